package data;

import android.content.Context;

import api.PlayerApi;
import api.TenantApi;

import app.valnonia.repository.ValnoNiaRepository;

import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.OkHttpClient;

import tenant.TenantDomainStore;

/** The repository under the name the notifications prompt reads it by (NotificationClickListener). */
public class AppRepository extends ValnoNiaRepository {
    public AppRepository(Context context, TenantApi tenantApi, PlayerApi playerApi, OkHttpClient tokenSource, FirebaseMessaging messaging, TenantDomainStore localStore) {
        super(context, tenantApi, playerApi, tokenSource, messaging, localStore);
    }
}
