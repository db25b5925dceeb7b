/*
 * Presenter base that runs an RxJava Observable on the io scheduler and delivers its results on
 * the Android main thread to a loading-content-error view. The view gets showLoading before
 * subscribing, setData for each item, showContent on completion and showError on failure. At most
 * one subscriber is held. Each subscribeToData cancels the previous one, and completion, error or
 * a non-retained detach clears it.
 */
package com.norrinor.core.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base Presenter for Views that extend from MvpLceView. Includes functionality to subscribe to
 * Observable.
 */
public abstract class MvpLceRxPresenter<V extends MvpLceView<M>, M>
        extends MvpBasePresenter<V> implements MvpPresenter<V> {

    protected Subscriber<M> subscriber;

    protected void clearSubscription() {
        // Unsubscribing stops further callbacks from a load that is still running; nulling the
        // field makes later calls skip the check.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        this.subscriber = null;
    }

    public void subscribeToData(Observable<M> observable, final boolean pullToRefresh) {
        if (isViewAttached()) {
            // The view switches to loading before the old load is cancelled, so a refresh over a
            // running load still shows its spinner.
            getView().showLoading(pullToRefresh);
        }
        clearSubscription();
        this.subscriber = new Subscriber<M>() {

            // Keeps the flag this load started with and passes it to showError, so the view can
            // tell a pull-to-refresh failure from a first load.
            private boolean pullToRefreshFlag = pullToRefresh;

            @Override
            public void onCompleted() {
                onLoadCompleted();
            }

            @Override
            public void onError(Throwable e) {
                onLoadError(e, pullToRefreshFlag);
            }

            @Override
            public void onNext(M data) {
                onDataReceived(data);
            }
        };

        // Callbacks arrive on the main thread, so the on* methods may touch the view directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    protected void onLoadCompleted() {
        if (isViewAttached()) {
            getView().showContent();
        }
        clearSubscription();
    }

    protected void onLoadError(Throwable error, boolean pullToRefresh) {
        if (isViewAttached()) {
            getView().showError(error, pullToRefresh);
        }
        // After an error the subscriber is dropped, so a retry needs a new subscribeToData call.
        clearSubscription();
    }

    protected void onDataReceived(M data) {
        if (isViewAttached()) {
            // Called once per emitted item, and each call replaces the view's data.
            getView().setData(data);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the load keeps running across detach. Its callbacks then skip
        // the view because isViewAttached is false, so results arriving while detached are
        // dropped, not queued.
        if (!retainInstance) {
            clearSubscription();
        }
    }
}
