/*
 * Retrofit interface for three device calls on the tenant's site. Each is POSTed as a form to a
 * full URL passed per call through @Url, so no path comes from the base URL. All three send
 * device_id, device_type and token, and updateDeviceToken also sends active as an int. Results
 * come wrapped in Response, so callers check the HTTP status themselves.
 */
package api

import com.jallaren.boxbattlepro.data.network.model.PushSubscriptionStateDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** Device calls on the tenant's site, sent as forms with the fields the older screens use. */
interface PlayerApi {
    @FormUrlEncoded
    @POST
    suspend fun saveDevice(
        @Url url: String,
        @Field("device_id") deviceId: String,
        @Field("device_type") deviceType: String,
        @Field("token") deviceToken: String,
    ): Response<Unit>

    @FormUrlEncoded
    @POST
    suspend fun getPushSubscriptionState(
        @Url url: String,
        @Field("device_id") deviceId: String,
        @Field("device_type") deviceType: String,
        @Field("token") deviceToken: String,
    ): Response<PushSubscriptionStateDto>

    @FormUrlEncoded
    @POST
    suspend fun updateDeviceToken(
        @Url url: String,
        @Field("device_id") deviceId: String,
        @Field("device_type") deviceType: String,
        @Field("token") deviceToken: String,
        @Field("active") active: Int,
    ): Response<Unit>
}
