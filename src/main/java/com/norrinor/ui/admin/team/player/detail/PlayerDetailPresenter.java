/*
 * Loads a player's detail screen for an admin. Depending on the current user's permissions, it
 * fetches the player's certificate and current team memberships side by side, and it also fetches
 * membership types and sends membership requests when asked. Each network call runs on the io
 * scheduler and delivers on the main thread, where results go to the attached PlayerDetailView.
 * Every callback checks isViewAttached, so results that arrive after the view has detached are
 * dropped. loadPlayerDetails is the entry point, and a successful membership request reloads the
 * membership list.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.MembershipType;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerDetailPresenter extends MvpBasePresenter<PlayerDetailView> {

    private ProManagerAPI proManagerApi;
    private AppState appState;

    public PlayerDetailPresenter(ProManagerAPI proManagerApi, AppState appState) {
        this.proManagerApi = proManagerApi;
        this.appState = appState;
    }

    public void loadPlayerDetails(int teamId, int userId) {

        if (isViewAttached()) {
            getView().showLoading();
        }

        // Permissions are read from the shared AppState on each call, and each flag gates one
        // request. With neither permission, loading is hidden at once and no request is made.
        boolean canViewCertificate = appState.hasPermission(User.UserPermissions.MANAGE_CERTIFICATE);
        boolean canViewMemberships = appState.hasPermission(User.UserPermissions.MANAGE_MEMBERSHIP);

        if (!canViewCertificate && !canViewMemberships) {
            if (isViewAttached()) {
                getView().hideLoading();
            }

            return;
        }

        // showCertificateLoading is called only in this branch, so the view gets a certificate
        // spinner only when a certificate will be fetched.
        if (canViewCertificate) {
            if (isViewAttached()) {
                getView().showCertificateLoading();
            }

            loadCertificate(userId);
        }

        // Both requests can run at once, and each one hides the general loading indicator when it
        // ends, so the first to finish hides it. For example, if memberships arrive before the
        // certificate, showMemberships hides loading while the certificate is still pending behind
        // its own showCertificateLoading.
        if (canViewMemberships) {
            loadMemberships(teamId, userId);
        }
    }

    //---------------------------------------------------------------------------------------------
    // Certificates
    //---------------------------------------------------------------------------------------------

    private void loadCertificate(int userId) {

        // The request runs on the io scheduler and its callbacks run on the main thread, so every
        // view call here happens on the UI thread.
        proManagerApi.getPlayerCertificate(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Certificate>() {
                    // General loading is hidden when the stream completes or fails.
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingOnError(e);
                    }

                    @Override
                    public void onNext(Certificate certificate) {
                        handleCertificate(certificate);
                    }

                    public void handleCertificate(Certificate certificate) {
                        if (isViewAttached()) {
                            getView().showCertificate(certificate);
                        }
                    }
                });
    }

    //---------------------------------------------------------------------------------------------
    // Membership
    //---------------------------------------------------------------------------------------------

    private void loadMemberships(int teamId, int userId) {

        // observeOn comes before subscribeOn here. In RxJava the position of subscribeOn does not
        // change where the request starts, so this runs on io and delivers on the main thread like
        // the certificate chain. Success shows the list and errors hide loading.
        proManagerApi.getCurrentMemberships(teamId, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showMemberships, this::hideLoadingOnError);
    }

    /**
     * Shared error handler for the certificate and membership loads: it prints the stack trace and
     * hides the general loading indicator, so the screen leaves its loading state on failure too.
     */
    private void hideLoadingOnError(Throwable throwable) {
        throwable.printStackTrace();
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    /**
     * Loading is hidden before the list is shown. The raw List is handed to the view's
     * List<Membership> parameter as an unchecked conversion.
     */
    private void showMemberships(List memberships) {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showMemberships(memberships);
        }
    }

    /**
     * seasonId is passed through to the view with the list of types.
     */
    void loadMembershipTypes(int seasonId, int teamId, int userId) {
        // The lambda captures seasonId, so the value travels with the result to the view. Errors
        // are only printed and leave the view unchanged.
        proManagerApi.getAvailablePlayerMembershipTypes(seasonId, teamId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showMembershipTypes(seasonId, list), Throwable::printStackTrace);
    }

    private void showMembershipTypes(int seasonId, List membershipTypes) {
        if (isViewAttached()) {
            getView().showMembershipTypes(seasonId, membershipTypes);
        }
    }

    void requestMembership(int seasonId, int teamId, int userId, MembershipType membershipType) {
        // The completion action takes no value, so success is signalled by the stream completing
        // rather than by an emitted item.
        proManagerApi.sendMembershipRequest(seasonId, teamId, userId, membershipType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onMembershipRequested(teamId, userId), e -> onMembershipRequestFailed(e));
    }

    /**
     * On success the memberships are fetched again so the new request shows up, and the view gets
     * true. Both steps happen only while a view is attached.
     */
    private void onMembershipRequested(int teamId, int userId) {
        if (isViewAttached()) {
            loadMemberships(teamId, userId);
            getView().showMembershipRequestResult(true);
        }
    }

    /**
     * Failure is reported to the view as false. The stack trace is printed only when a view is
     * attached.
     */
    private void onMembershipRequestFailed(Throwable e) {
        if (isViewAttached()) {
            getView().showMembershipRequestResult(false);
            e.printStackTrace();
        }
    }
}
