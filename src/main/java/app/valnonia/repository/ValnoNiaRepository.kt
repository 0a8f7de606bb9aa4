/*
 * Identifies the device to a tenant's server and keeps that server's push-notification state in
 * step with the phone. A device ID and a Firebase token are cached in the tenant store's
 * preferences, so each is looked up only once. The push flag lives in the same preferences.
 * loadTenantDomain checks a domain through the tenant API. registerDevice and sendPushToken need a
 * stored tenant domain, a token and a cookie containing "user_id" for that domain's base URL. If
 * any of these is missing, they return quietly, and their network failures are swallowed.
 */
package app.valnonia.repository

import android.content.Context
import android.provider.Settings
import android.util.Log
import android.webkit.CookieManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import api.PlayerApi
import api.TenantApi
import com.google.firebase.messaging.FirebaseMessaging
import com.jallaren.boxbattlepro.data.network.model.TenantDto
import errors.TenantNotFoundException
import kotlinx.coroutines.suspendCancellableCoroutine
import model.TenantDomain
import tenant.TenantDomainStore
import okhttp3.OkHttpClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

open class ValnoNiaRepository(
    private val context: Context,
    private val tenantApi: TenantApi,
    private val playerApi: PlayerApi,
    @JvmField val httpClient: OkHttpClient,
    private val messaging: FirebaseMessaging,
    @JvmField val localStore: TenantDomainStore,
) {
    companion object {
        fun toBaseUrl(domain: String): String =
            "https://${domain.trim().removePrefix("https://").removePrefix("http://")}"
    }

    /**
     * Returns the cached ID when present; otherwise reads ANDROID_ID and caches it only if
     * non-empty, so this can return an empty string and will retry next time.
     */
    fun getDeviceId(): String {
        val saved = localStore.preferences.getString("android_device_id", null)?.trim()
        if (!saved.isNullOrEmpty()) return saved

        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID,
        ).orEmpty().trim()
        if (androidId.isNotEmpty()) {
            localStore.preferences.edit { putString("android_device_id", androidId) }
        }

        return androidId
    }

    // Listeners run on the main thread, as the Task API does by default.
    suspend fun fetchFirebaseToken(): String? = suspendCancellableCoroutine { continuation ->
        messaging.token
            .addOnSuccessListener { continuation.resume(it) }
            .addOnFailureListener { continuation.resumeWithException(it) }
    }

    /**
     * A cached token wins; a failed or blank fetch is logged or ignored and yields null, which
     * makes both callers skip their request.
     */
    suspend fun getFirebaseToken(): String? {
        val saved = localStore.preferences.getString("firebase_token", null)?.trim()
        if (!saved.isNullOrEmpty()) return saved

        val fetchedToken = runCatching { fetchFirebaseToken()?.trim().orEmpty() }
            .onFailure { Log.w("ValnoNiaRepository", "Failed to fetch Firebase token", it) }
            .getOrNull()
            .orEmpty()
        if (fetchedToken.isEmpty()) return null

        localStore.preferences.edit { putString("firebase_token", fetchedToken) }
        return fetchedToken
    }

    /**
     * A non-successful response or an empty body both become TenantNotFoundException; only a found
     * tenant overwrites the stored domain, saved trimmed.
     */
    @Throws(TenantNotFoundException::class)
    suspend fun loadTenantDomain(domain: String): TenantDomain {
        val response = tenantApi.getTenant(domain)
        if (!response.isSuccessful) throw TenantNotFoundException()
        val tenant: TenantDto = response.body() ?: throw TenantNotFoundException()

        localStore.preferences.edit { putString("tenant_domain", tenant.domain.trim()) }

        return TenantDomain(tenant.domain)
    }

    suspend fun registerDevice() {
        val tenantDomain = localStore.getTenantDomain() ?: return

        val deviceId = getDeviceId()
        val firebaseToken = getFirebaseToken() ?: return
        val baseUrl = toBaseUrl(tenantDomain)
        // A plain substring test on the cookie header: without a "user_id" cookie for this base
        // URL, nothing is sent.
        val cookies = CookieManager.getInstance().getCookie(baseUrl).orEmpty()
        if ("user_id" !in cookies) return

        // The save call's result and any failure are ignored; the subscription query below runs
        // regardless.
        runCatching {
            playerApi.saveDevice(
                url = "$baseUrl/game/api/v3/players/device_save/",
                deviceId = deviceId,
                deviceType = "android",
                deviceToken = firebaseToken,
            )
        }

        val pushResponse = runCatching {
            playerApi.getPushSubscriptionState(
                url = "$baseUrl/game/api/v3/players/device_subscribe_state/",
                deviceId = deviceId,
                deviceType = "android",
                deviceToken = firebaseToken,
            )
        }.getOrNull()
        // A failed or unsuccessful query leaves the stored push flag as it was.
        if (pushResponse == null || !pushResponse.isSuccessful) return
        val pushStateDto = pushResponse.body()
        // A null body counts as inactive; the server must report the subscription as both existing
        // and active.
        val isPushActive = pushStateDto != null && pushStateDto.exist && pushStateDto.active
        localStore.preferences.edit {
            putBoolean("push_notification_active", isPushActive)
        }
        // When the system has notifications turned off but the server still has the subscription
        // active, this tells the server inactive and also stores false.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled() && isPushActive) {
            sendPushToken(false)
        }
    }

    /** Registers the device again: its token and the server's subscription state. */
    suspend fun sendPushToken(active: Boolean) {
        // Stored before any check, so the flag changes even when the server update below is
        // skipped.
        localStore.preferences.edit { putBoolean("push_notification_active", active) }

        val tenantDomain = localStore.getTenantDomain() ?: return
        val deviceId = getDeviceId()
        val firebaseToken = getFirebaseToken() ?: return
        val baseUrl = toBaseUrl(tenantDomain)
        val cookies = CookieManager.getInstance().getCookie(baseUrl).orEmpty()
        if ("user_id" !in cookies) return

        // Failures are swallowed, so the stored flag can differ from the server's state.
        runCatching {
            playerApi.updateDeviceToken(
                url = "$baseUrl/game/api/v3/players/device_token_update/",
                deviceId = deviceId,
                deviceType = "android",
                deviceToken = firebaseToken,
                active = if (active) 1 else 0,
            )
        }
    }
}
