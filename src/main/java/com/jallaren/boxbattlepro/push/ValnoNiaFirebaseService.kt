/*
 * Turns incoming Firebase push messages that carry a link into a system notification that opens
 * MainActivity on that link, unless this app's process is in the foreground. Messages without a
 * usable link are only logged. On creation, the service builds its Hilt component lazily through
 * generatedComponent and takes the repository from it. onNewToken relies on that repository: it
 * launches NewTokenAction on an IO scope that onDestroy cancels. A token that arrives while the
 * repository is still unset is neither stored nor registered.
 */
package com.jallaren.boxbattlepro.push

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import app.valnonia.repository.ValnoNiaRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jallaren.boxbattlepro.MainActivity
import com.jallaren.boxbattlepro.R
import di.ServiceCImpl
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.ServiceComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ValnoNiaFirebaseService : FirebaseMessagingService(), GeneratedComponentManager<Any> {
    /**
     * Volatile together with the lock gives double-checked creation. The unsynchronized read skips
     * locking once the manager exists, and the second check inside the lock stops two threads from
     * both creating one.
     */
    @Volatile
    private var componentManager: ServiceComponentManager? = null

    private val lock = Any()
    private var initialized = false
    private var pushRepository: ValnoNiaRepository? = null
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("ValnoNiaPushService", "Push message received from=${message.from}, data=${message.data}")

        // Link keys are tried in the order href, link, url, and the first one that is non-blank
        // after trimming wins. For example, href "  " with link "/x" yields "/x".
        val href = message.data["href"].clean()
            ?: message.data["link"].clean()
            ?: message.data["url"].clean()

        if (href == null) {
            Log.d("ValnoNiaPushService", "Push payload is empty. Notification will not be shown.")
            return
        }

        // The title falls back from the data map to the notification block to the app name. The
        // body falls back the same way, but ends with the link itself.
        val payload = PushPayload(
            title = message.data["title"].clean() ?: message.notification?.title ?: getString(R.string.app_name),
            body = message.data["body"].clean() ?: message.notification?.body ?: href,
            href = href
        )

        val activityManager = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        val runningProcesses = activityManager?.runningAppProcesses.orEmpty()
        // Only a running process of this package at foreground importance suppresses the
        // notification. If there is no ActivityManager, the list is empty and the notification is
        // shown.
        val isForeground = runningProcesses.any {
            it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
        if (isForeground) {
            Log.d("ValnoNiaPushService", "App is in foreground. Skip system notification.")
            return
        }

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it is missing, so later messages reuse the existing
        // one.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(channel)
        }

        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity can receive the link instead of
        // a new one being stacked. The URL travels both as the intent data and in two extras.
        val intent = Intent(this, MainActivity::class.java).apply {
            action = "com.jallaren.boxbattlepro.action.OPEN_PUSH"
            data = Uri.parse(payload.href)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("push_url", payload.href)
            putExtra("href", payload.href)
        }

        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The link's hashCode serves as both the request code and the notification id. A repeat of
        // the same link therefore replaces its earlier notification and, through
        // FLAG_UPDATE_CURRENT, its pending intent. Different links stay separate unless their
        // hashes collide.
        val pendingIntent = PendingIntent.getActivity(this, payload.href.hashCode(), intent, pendingFlags)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(payload.title)
            .setContentText(payload.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(payload.body))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        NotificationManagerCompat.from(this).notify(payload.href.hashCode(), notification)
    }

    override fun onNewToken(token: String) {
        serviceScope.launch(block = NewTokenAction(this, token))
    }

    override fun onCreate() {
        // The repository is fetched from the Hilt component once per instance. NewTokenAction
        // reads it later.
        if (!initialized) {
            initialized = true
            val component = generatedComponent() as ServiceCImpl
            pushRepository = component.singleton.repositoryProvider.get() as ValnoNiaRepository
        }
        super.onCreate()
    }

    override fun onDestroy() {
        // Cancelling the scope stops any token save or registration still running when the service
        // is destroyed.
        serviceScope.cancel()
        super.onDestroy()
    }

    // Trims the value and treats blank text as absent.
    private fun String?.clean(): String? = this?.trim()?.takeIf { it.isNotBlank() }

    private companion object {
        const val CHANNEL_ID = "valnonia_push_channel"
    }

    /** Stores a new FCM token, then registers the device with it. */
    private class NewTokenAction(
        private val service: ValnoNiaFirebaseService,
        private val token: String,
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val repository = service.pushRepository ?: return
            // The token is written before registerDevice runs, so it stays stored even if
            // registration throws.
            repository.localStore.preferences.edit { putString("firebase_token", token) }
            repository.registerDevice()
        }
    }
}

/**
 * All three fields are non-null because of the fallbacks applied when the payload is built.
 */
private data class PushPayload(val title: String, val body: String, val href: String)
