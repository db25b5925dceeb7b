/*
 * Uploads a batch of image URIs to one gallery through NorrinorAPI as a foreground service,
 * sending one multipart JPEG request per file. startUpload packs the URIs and gallery id into an
 * intent; onStartCommand checks them, shows the progress notification and calls uploadFiles, which
 * reads every file into memory before subscribing to all requests without waiting on one another.
 * Every completed request, successful or failed, bumps a shared counter; once it reaches the file
 * count the service stops itself. Local broadcasts tagged with the gallery id report the start,
 * completion and errors.
 */
package com.norrinor.core.services

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.norrinor.core.R
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.extensions.applySingleSchedulers
import com.norrinor.core.network.NorrinorAPI
import java.io.InputStream
import java.security.InvalidParameterException
import javax.inject.Inject
import kotlin.collections.emptyList
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadImageService : Service() {

    companion object {
        /**
         * The extra keys here must match the ones read in onStartCommand; a galleryId of 0 makes
         * that method throw.
         */
        fun startUpload(activity: Activity, filePaths: List<Uri>, galleryId: Int) {
            with(Intent(activity, UploadImageService::class.java)) {
                putParcelableArrayListExtra("filenames", ArrayList(filePaths))
                putExtra("gallery_id", galleryId)
                activity.startService(this)
            }
        }
    }

    @Inject
    lateinit var norrinorApi: NorrinorAPI

    /**
     * On Android O and later, onCreate swaps this for the id of the first existing channel
     * containing "misc", when one exists.
     */
    private var notificationChannelId = "global"

    private var galleryId: Int = 0
    private var filePaths: List<Uri> = emptyList()

    /**
     * Lazy because field initializers run before the service has a base context, and
     * getSystemService needs that context.
     */
    private val notificationManagerLazy: Lazy<NotificationManager> = lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val localBroadcastManagerLazy: Lazy<LocalBroadcastManager> = lazy {
        LocalBroadcastManager.getInstance(applicationContext)
    }

    private val notificationManager: NotificationManager
        get() = notificationManagerLazy.value

    private val localBroadcastManager: LocalBroadcastManager
        get() = localBroadcastManagerLazy.value

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart after the system killed the service brings no intent, so nothing is
        // left to upload.
        if (intent == null) {
            stopSelf()
            return Service.START_NOT_STICKY
        }
        galleryId = intent.getIntExtra("gallery_id", 0)
        // The !! throws when the intent carries no URI list.
        filePaths = intent.getParcelableArrayListExtra<Uri>("filenames")!!

        // Both checks throw from onStartCommand instead of stopping the service.
        if (galleryId == 0) throw InvalidParameterException("GalleryId must not be 0!")
        if (filePaths.isEmpty()) throw InvalidParameterException("No file to upload!")

        Log.d("ENJUploadImageService", "Starting upload file service\n${filePaths.size} files to upload")

        // 1567 is the progress notification id; updateProgressNotification reuses it, and the
        // finished and error notifications cancel it.
        startForeground(1567, buildProgressNotification())

        uploadFiles()

        // If the system kills and restarts the service, it calls back with a null intent, which
        // the branch above handles.
        return Service.START_STICKY
    }

    // routineAction: 0 = upload started, 1 = all uploads completed, 2 = error
    private fun broadcastUploadAction(routineAction: Int) {
        with(localBroadcastManager) {
            // Receivers match on this action string and read gallery_id and broadcast_action from
            // the extras.
            sendBroadcast(Intent("upload_image_broadcast").apply {
                putExtra("gallery_id", galleryId)
                putExtra("broadcast_action", routineAction)
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        val appComponent = CommonInjector.getComponent()
        appComponent.injectUploadImageService(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val channel = notificationManager?.notificationChannels?.firstOrNull { it.id.contains("misc") }
            notificationChannelId = channel?.id ?: "global"
        }
    }

    /**
     * Counts finished requests of both outcomes, so the finished notification's number includes
     * failures; for example, with 3 files, one failure and two successes, the count runs 1, 2, 3
     * and the service stops at 3.
     */
    private var uploadedCount = 0

    private fun uploadFiles() {
        Log.d("ENJUploadImageService", "Uploading files...")
        // The start broadcast goes out before the files are read, so it is sent even when
        // readFilesBytes then returns an empty list and no request is made.
        broadcastUploadAction(0)
        readFilesBytes().forEach {
            norrinorApi.uploadGalleryPhoto(galleryId,
                    MultipartBody.Part.createFormData(
                            "image",
                            "image.jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), it)
                    ))
                    .applySingleSchedulers()
                    .subscribe(
                            {
                                uploadedCount++
                                Log.d("ENJUploadImageService", "UPLOAD #$uploadedCount SUCCESSFUL")
                                // Whichever request finishes last ends the batch, whatever order
                                // they complete in.
                                if (uploadedCount >= filePaths.size) {
                                    broadcastUploadAction(1)
                                    showFinishedNotification()
                                    stopSelf()
                                } else {
                                    updateProgressNotification()
                                }
                            }, {
                        // Failures count toward the total too; without this the counter would
                        // never reach the file count and the service would keep running.
                        uploadedCount++
                        updateProgressNotification()
                        Log.e("ENJUploadImageService", "UPLOAD #$uploadedCount FAILED. Reason: ${it.message}")
                        broadcastUploadAction(2)
                        showErrorNotification()
                        // The service also ends when the last request to finish is a failure.
                        if (uploadedCount >= filePaths.size) stopSelf()
                    }
                    )
        }
    }

    /**
     * Bar maximum is the file count and progress is uploadedCount; 2 done of 5 shows "2 / 5".
     */
    private fun buildProgressNotification(): Notification = NotificationCompat.Builder(this, notificationChannelId).apply {
        setAutoCancel(true)
        setContentTitle(getString(R.string.uploading))
        setSmallIcon(android.R.drawable.stat_sys_upload)
        setContentText("$uploadedCount / ${filePaths.size}")
        setProgress(filePaths.size, uploadedCount, false)
    }.build()


    private fun showErrorNotification() {
        // The error notification uses its own id, 1568, so it stays after the progress one is
        // cancelled; the later setAutoCancel(false) overrides the earlier true.
        notificationManager.cancel(1567)
        val notification = NotificationCompat.Builder(this, notificationChannelId).apply {
            setAutoCancel(true)
            setContentTitle(getString(R.string.upload_error))
            setContentText(getString(R.string.try_again_later))
            setAutoCancel(false)
            setSmallIcon(android.R.drawable.stat_notify_error)
        }.build()
        notificationManager.notify(1568, notification)
    }

    private fun showFinishedNotification() {
        // The finished notification also gets a separate id, 1569, and its text is formatted with
        // uploadedCount.
        notificationManager.cancel(1567)
        val notification = NotificationCompat.Builder(this, notificationChannelId).apply {
            setAutoCancel(true)
            setContentTitle(getString(R.string.upload_finished))
            setContentText(getString(R.string.param_pictures_uploaded, uploadedCount))
            setAutoCancel(false)
            setSmallIcon(android.R.drawable.stat_sys_upload_done)
        }.build()
        notificationManager.notify(1569, notification)
    }

    private fun updateProgressNotification() {
        notificationManager.notify(1567, buildProgressNotification())
    }

    /**
     * Loads every file fully into memory and returns the byte arrays in the same order as
     * filePaths.
     */
    private fun readFilesBytes(): List<ByteArray> {
        val bytesList: MutableList<ByteArray> = mutableListOf()
        filePaths.forEach {
            val inputStream: InputStream
            try {
                inputStream = applicationContext.contentResolver
                        .openInputStream(it)!!
            } catch (e: Exception) {
                broadcastUploadAction(2)
                e.printStackTrace()
                // If any file can't be opened, nothing is uploaded at all and the service ends.
                stopSelf()
                return emptyList()
            }
            // use closes the stream even when readBytes throws, and that exception is not caught
            // here.
            inputStream.use {
                bytesList.add(it.readBytes())
            }
        }
        return bytesList
    }
}
