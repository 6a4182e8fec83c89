/*
 * Registers one notification channel per Channel entry on Android O and later, then posts and
 * cancels notifications by id. Each notification is tinted with an app color and customized by the
 * caller's suspend block. On O and later, install must run before notify, or the channel will not
 * exist.
 */
package com.obnerex.community.drawer

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.obnerex.community.R

class DrawerManager internal constructor(private val application: Application) {
    /**
     * The id is the channel id, and the enum name becomes the channel name users see.
     */
    enum class Channel(val id: String) { Push("Push") }

    internal fun install() {
        // Channels exist only from O on, so on older versions install does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = application.getSystemService(NotificationManager::class.java)!!
            Channel.values().forEach {
                notificationManager.createNotificationChannel(
                    NotificationChannel(it.id, it.name, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
    }

    /**
     * The block runs after the color and priority are set, so it can override them. Posting again
     * with the same id replaces the earlier notification.
     */
    suspend fun notify(id: Int, channel: Channel, block: suspend NotificationCompat.Builder.()->Unit) {
        val color = application.resources.getColor(R.color.facadeSplash, application.theme)
        val notificationManager = NotificationManagerCompat.from(application)
        val builder = NotificationCompat.Builder(application, channel.id)
            .setColor(color)
            .setPriority(3)
            .apply { block() }
        notificationManager.notify(id, builder.build())
    }

    fun cancel(id: Int) {
        NotificationManagerCompat.from(application).cancel(id)
    }
}
