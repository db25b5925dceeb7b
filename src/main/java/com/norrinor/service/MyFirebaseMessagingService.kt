package com.norrinor.service

import android.app.PendingIntent
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norrinor.activity.splash.SplashActivity
import com.norrinor.beachsoccerostia.R
import com.norrinor.network.resultModels.notification.Notification
import com.orhanobut.hawk.Hawk
import org.parceler.Parcels

/**
 * Turns a received push into a notification on the channel of its action; tapping it opens the
 * splash with the notification, which home then routes to its screen. Each push adds one to the
 * badge count.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // A push that does not parse is dropped entirely, with no notification and no badge
        // change.
        val notification = Notification.parseFromPush(message.data, this) ?: return
        // The badge count starts from 0 when none has been stored yet.
        Notification.updateBadgeCount(this, Hawk.get(Notification.badgeCountKey, 0) + 1)

        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP reuses the splash if
        // it is already in the task.
        val open = Intent(this, SplashActivity::class.java)
                .putExtra(Notification.parcelKey, Parcels.wrap(notification))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code is the notification id, so each notification keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT puts the new extras into an earlier one with the same
        // id.
        val tap = PendingIntent.getActivity(this, notification.notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Posting with the same id replaces a notification that is still shown instead of adding a
        // second one.
        NotificationManagerCompat.from(this).notify(notification.notificationId,
                NotificationCompat.Builder(this, notification.action.getChannel().id)
                        .setSmallIcon(R.drawable.login_logo)
                        .setContentTitle(notification.title)
                        .setContentText(notification.body)
                        .setAutoCancel(true)
                        .setContentIntent(tap)
                        .build())
    }
}
