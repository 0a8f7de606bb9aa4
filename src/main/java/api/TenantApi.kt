package api

import com.jallaren.boxbattlepro.data.network.model.TenantDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** Company lookup on the Retrofit base URL: a company code gives its site's domain, an unknown code 404. */
interface TenantApi {
    @GET("tenant/{code}/")
    suspend fun getTenant(@Path("code") code: String): Response<TenantDto>
}
