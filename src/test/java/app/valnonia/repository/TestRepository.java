package app.valnonia.repository;

import android.content.Context;

import api.PlayerApi;
import api.PushCookieInterceptor;
import api.TenantApi;

import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tenant.TenantDomainStore;

/** The repository wired as the app's singleton bindings wire it (valnonia_prefs, cookie interceptor, auth base URL). */
public final class TestRepository {
    public static ValnoNiaRepository create(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PushCookieInterceptor()).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://auth.api.example/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        TenantDomainStore store = new TenantDomainStore(context.getSharedPreferences("valnonia_prefs", Context.MODE_PRIVATE));
        return new ValnoNiaRepository(context, retrofit.create(TenantApi.class), retrofit.create(PlayerApi.class),
                client, FirebaseMessaging.getInstance(), store);
    }
}
