// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here serves: the platform starts the app's
// messaging service (intent action com.google.firebase.MESSAGING_EVENT) with a message's data as extras; this hands it to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Main thread here; FCM uses a background thread.
        if (intent != null && intent.getExtras() != null) onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
