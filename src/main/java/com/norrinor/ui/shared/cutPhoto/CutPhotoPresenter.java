/*
 * Uploads an original and a processed JPEG for a user, team or player, and reports progress and
 * the resulting photo URL to the attached view. Each upload method first cancels any running
 * upload, shows progress, and builds a subscriber for its result type. It then wraps both byte
 * arrays as multipart parts named image and processed, and subscribes to the API call on the io
 * scheduler with results delivered on the main thread. The three subscriber fields are shared
 * state: cancelSubscriptions stops whichever are still active, and detachView also calls it when
 * the view is not retained.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CutPhotoPresenter  extends MvpBasePresenter<CutPhotoView> implements MvpPresenter<CutPhotoView> {

    /**
     * One field per result type; a field keeps its last subscriber after that upload ends, and
     * cancelSubscriptions skips ones already unsubscribed.
     */
    private Subscriber<User> userSubscriber;
    private Subscriber<Team> teamSubscriber;
    private Subscriber<Player> playerSubscriber;

    private final ProManagerAPI api;
    /**
     * Only the user upload writes to it, storing the returned User.
     */
    private final AppState appState;

    public CutPhotoPresenter(ProManagerAPI api, AppState userSession ) {
        this.api = api;
        this.appState = userSession;
    }

    public void uploadUserPhoto(byte[] image, byte[] processedImage, String photoType, Integer userId) {
        // Cancelling first stops an earlier upload's callbacks from hiding progress or showing a
        // stale URL during this one.
        cancelSubscriptions();

        if (isViewAttached()) {
            getView().showProgress();
        }

        // Progress is hidden on completion and on error.
        userSubscriber = new Subscriber<User>() {
            @Override
            public void onCompleted() {
                // Every view call checks isViewAttached because the response arrives
                // asynchronously and the view may have detached meanwhile; with no view, the
                // result is dropped and onUploadComplete is not called.
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onUploadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only progress is hidden on failure; onUploadComplete is not called.
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }

            @Override
            public void onNext(User user) {
                onUserReceived(user);
            }

            // The user is stored in appState only while a view is attached, so a response arriving
            // after detach leaves the stored user unchanged.
            public void onUserReceived(User user) {
                if (isViewAttached()) {
                    appState.setUser(user);

                    getView().showImageUrl(user.getPhoto());
                }
            }
        };


        // Four parts are sent: the two images as image.jpg and processed.jpg form-data files, then
        // photoType and userId as plain-text bodies; userId.toString() throws NullPointerException
        // if userId is null.
        Observable<User> call = api.uploadUserImage(
                MultipartBody.Part.createFormData(
                        "image",
                        "image.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), image)),
                MultipartBody.Part.createFormData(
                        "processed",
                        "processed.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), processedImage)),
                RequestBody.create(MediaType.parse("text/plain"), photoType),
                RequestBody.create(MediaType.parse("text/plain"), userId.toString()));

        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(mainThread) delivers callbacks on the thread where view methods may be called.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSubscriber);

    }

    public void uploadTeamPhoto(byte[] image, byte[] processedImage, Integer teamId) {
        cancelSubscriptions();

        if (isViewAttached()) {
            getView().showProgress();
        }

        teamSubscriber = new Subscriber<Team>() {
            @Override
            public void onCompleted() {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onUploadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }

            @Override
            public void onNext(Team team) {
                onTeamReceived(team);
            }

            // Team results are only displayed; appState is not updated.
            public void onTeamReceived(Team team) {
                if (isViewAttached()) {
                    getView().showImageUrl(team.getTeamPhoto());
                }
            }
        };

        // Unlike the user upload, the team id goes to the API as an Integer argument rather than a
        // text body, and no photo type is sent.
        Observable<Team> call = api.uploadTeamImage(
                teamId,
                MultipartBody.Part.createFormData(
                        "image",
                        "image.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), image)),
                MultipartBody.Part.createFormData(
                        "processed",
                        "processed.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), processedImage)));

        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamSubscriber);
    }

    public void uploadPlayerPhoto(byte[] image, byte[] processedImage, Integer teamId, Integer playerId) {

        cancelSubscriptions();

        if (isViewAttached()) {
            getView().showProgress();
        }

        playerSubscriber = new Subscriber<Player>() {
            @Override
            public void onCompleted() {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onUploadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }

            @Override
            public void onNext(Player player) {
                onPlayerReceived(player);
            }

            public void onPlayerReceived(Player player) {
                if (isViewAttached()) {
                    getView().showImageUrl(player.getPhotoUrl());
                }
            }
        };

        // Both teamId and playerId are passed as arguments alongside the same two image parts.
        Observable<Player> call = api.uploadTeamPlayerImage(
                teamId,
                playerId,
                MultipartBody.Part.createFormData(
                        "image",
                        "image.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), image)),
                MultipartBody.Part.createFormData(
                        "processed",
                        "processed.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), processedImage)));

        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playerSubscriber);
    }

    /**
     * All three types are cancelled whichever upload is starting, so switching between user, team
     * and player uploads also stops the previous one.
     */
    private void cancelSubscriptions() {
        if (userSubscriber != null && !userSubscriber.isUnsubscribed()) {
            userSubscriber.unsubscribe();
        }

        if (teamSubscriber != null && !teamSubscriber.isUnsubscribed()) {
            teamSubscriber.unsubscribe();
        }

        if (playerSubscriber != null && !playerSubscriber.isUnsubscribed()) {
            playerSubscriber.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the presenter survives a configuration change, so the upload
        // keeps running and its result goes to whichever view is attached when it arrives.
        if (!retainInstance) {
            cancelSubscriptions();
        }
    }

}
