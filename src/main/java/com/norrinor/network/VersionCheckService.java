/*
 * Asks the server about this app build and, on the main thread, shows a non-cancelable dialog for
 * the status it returns: 1 offers an update, 2 a critical update, -1 says the build is dropped,
 * and 0 shows nothing. The caller must set a listener and an activity before checkVersion. The
 * activity is held weakly and is read again at every dialog step. Update buttons open the store
 * page for this package, and the dropped dialog's other button finishes the activity. While the
 * dialog is up, its header image shakes again and again.
 */
package com.norrinor.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.VersionCheckResponse;

import java.lang.ref.WeakReference;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionCheckService {
    private ProManagerAPI api;
    /**
     * Weak so this service does not keep the activity alive; showDialog checks that it still
     * exists and is not finishing before building anything.
     */
    private WeakReference<Activity> activityRef;
    private OnVersionCheckedListener listener;

    public VersionCheckService(ProManagerAPI api) {
        this.api = api;
    }

    public void setVersionCheckedListener(OnVersionCheckedListener listener) {
        this.listener = listener;
    }

    public void setUITarget(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Both setters must have been called first, otherwise this throws RuntimeException before any
     * request is made; an activity that has been collected counts as unset.
     */
    public void checkVersion() {
        if (listener == null)
            throw new RuntimeException("You need to set the versionCheckedListener with .setVersionCheckedListener()");

        if (activityRef == null || activityRef.get() == null)
            throw new RuntimeException("You need to set the UITarget with .setUITarget()");

        // The request runs on the io scheduler and both handlers run on the Android main thread,
        // where the dialog's views are built and where new Handler() in showDialog finds a Looper.
        api.checkAppVersion(112)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleError);
    }

    /**
     * The listener is called only on a successful response that does not drop this version (-1),
     * after the dialog is shown or skipped, so callers waiting on it never hear about network errors.
     */
    private void handleResponse(VersionCheckResponse response) {
        showDialog(response.getMessage(), response.getStatus());
        if (response.getStatus() != -1) listener.onVersionChecked();
    }

    /**
     * Every error is printed; anything other than an HttpException with status 410 ends here with
     * no dialog.
     */
    private void handleError(Throwable e) {
        e.printStackTrace();

        if (e instanceof HttpException) {
            HttpException h = (HttpException) e;

            // 410 is HTTP Gone and is handled like a -1 response: the dropped dialog appears with
            // a null message, so its message text is empty.
            if (h.code() == 410) {
                showDialog(null, -1);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showDialog(String message, int status) {
        // Returns with no dialog for every status when the activity has been collected or is
        // finishing; handleResponse still calls the listener afterwards for statuses other than
        // -1.
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) return;

        // Inflate common dialog layout
        View dialogLayout = this.activityRef.get().getLayoutInflater().inflate(R.layout.dialog_version_check, null);

        // Set up common views
        FrameLayout dialogHeader = (FrameLayout) dialogLayout.findViewById(com.norrinor.R.id.header_bg);
        ImageView dialogHeaderImage = (ImageView) dialogLayout.findViewById(com.norrinor.R.id.header_image);
        TextView dialogTitle = (TextView) dialogLayout.findViewById(com.norrinor.R.id.title);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(com.norrinor.R.id.message);
        Button leftButton = (Button) dialogLayout.findViewById(com.norrinor.R.id.negative_button);
        Button rightButton = (Button) dialogLayout.findViewById(com.norrinor.R.id.positive_button);

        // Build default alert dialog builder with custom view
        final AlertDialog versionCheckAlertDialog = new AlertDialog.Builder(this.activityRef.get())
                .setView(dialogLayout)
                .setCancelable(false)
                .create();

        // Customize dialog based on status
        switch (status) {
            // Update available, ignore if user wants
            case 1:
                dialogHeaderImage.setImageResource(R.drawable.ic_sync_black_24dp);
                dialogHeader.setBackgroundColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.green_md_500));
                dialogTitle.setText(R.string.update_available);
                dialogMessage.setText(message);
                leftButton.setText(R.string.ignore);
                rightButton.setText(R.string.update);
                rightButton.setTextColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.green_md_500));
                leftButton.setTextColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.gray_500));
                // Opening the store does not dismiss the dialog. Because the dialog is not
                // cancelable, it is still there when the user comes back, and only the Ignore
                // button closes it.
                rightButton.setOnClickListener(this::onUpdateAvailableClick);
                leftButton.setOnClickListener(view -> dismissUpdateDialog(versionCheckAlertDialog, view));
                break;

            // Critical update, ignore if user wants
            case 2:
                dialogHeaderImage.setImageResource(R.drawable.ic_warning_black_24dp);
                dialogHeader.setBackgroundColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.yellow_500));
                dialogTitle.setText(R.string.update_critical_available);
                dialogMessage.setText(message);
                leftButton.setText(R.string.ignore);
                rightButton.setText(R.string.update);
                rightButton.setTextColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.green_md_500));
                leftButton.setTextColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.gray_500));
                rightButton.setOnClickListener(this::onCriticalUpdateClick);
                // Case 2 differs from case 1 only in header icon, header color and title; its two
                // click handlers do the same work as case 1's.
                leftButton.setOnClickListener(view -> dismissCriticalDialog(versionCheckAlertDialog, view));
                break;

            // App dropped, close request
            case -1:
                dialogHeaderImage.setImageResource(R.drawable.ic_error_outline_black_24dp);
                dialogHeader.setBackgroundColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.red_500));
                dialogTitle.setText(R.string.app_dropped_title);
                dialogMessage.setText(message);
                leftButton.setText(R.string.close_app);
                rightButton.setText(R.string.update);
                rightButton.setTextColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.green_md_500));
                leftButton.setTextColor(ContextCompat.getColor(this.activityRef.get(), com.norrinor.news.R.color.gray_500));
                rightButton.setOnClickListener(this::onDroppedUpdateClick);
                // For a dropped build the only ways out are the store or finishing the activity,
                // since neither button dismisses the dialog and it is not cancelable.
                leftButton.setOnClickListener(this::onCloseAppClick);
                break;

            // This version is supported
            case 0:
                // Status 0 returns before the dialog is shown and before the animation starts. A
                // status that matches no case falls out of the switch and shows the layout as
                // inflated, with no button listeners set.
                return;
        }

        // Show the dialog with the above customization
        versionCheckAlertDialog.show();

        // Start shake animation for dialog header image - replay it 700 ms after each run
        final Animation shakeAnimation = AnimationUtils.loadAnimation(this.activityRef.get(), R.anim.shake_dialog_update);
        // Each finished run posts the next one 700 ms later on a Handler bound to the main
        // thread's Looper, which is the thread this method runs on.
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(() -> playShake(shakeAnimation, dialogHeaderImage), 700);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Starts the first run; every later run is posted from onAnimationEnd.
        playShake(shakeAnimation, dialogHeaderImage);
    }

    //region Dialog Interaction
    private void onUpdateAvailableClick(View view) {
        openStore();
    }

    /**
     * Static because it needs only the dialog captured by the lambda; the clicked view is unused.
     */
    private static void dismissUpdateDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void onCriticalUpdateClick(View view) {
        openStore();
    }

    private static void dismissCriticalDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void onDroppedUpdateClick(View view) {
        openStore();
    }

    private void onCloseAppClick(View view) {
        this.activityRef.get().finish();
    }

    /**
     * Tries the market: URI first, which a store app can handle; when no activity handles it,
     * startActivity throws ActivityNotFoundException and the https details page for the same
     * package name opens instead.
     */
    private void openStore() {
        final String appPackageName = this.activityRef.get().getPackageName();

        try {
            this.activityRef.get().startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            this.activityRef.get().startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    //endregion

    //region Animation magic
    private static void playShake(Animation animation, ImageView imageView) {
        // Starts the animation only when it has not run yet or has finished, so a replay posted
        // while a run is still going does not cut that run short.
        if (!animation.hasStarted() || animation.hasEnded())
            imageView.startAnimation(animation);
    }
    //endregion

    public interface OnVersionCheckedListener {
        void onVersionChecked();
    }

}
