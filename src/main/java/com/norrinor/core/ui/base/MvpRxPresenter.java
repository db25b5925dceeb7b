/*
 * Presenter base that subscribes to an RxJava Observable on the io scheduler and delivers its
 * results on the Android main thread to abstract hooks. It holds one subscriber: a new
 * subscribeToData cancels the previous one, and detach without instance retention clears it.
 * Unlike the LCE variant, completion and error do not clear the field, and no view calls are made
 * here.
 */
package com.norrinor.core.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base Presenter for Views that extend from MvpView. Includes functionality to subscribe to
 * Observable.
 */
public abstract class MvpRxPresenter<V extends MvpView, M>
        extends MvpBasePresenter<V> {

    protected Subscriber<M> subscriber;

    protected void clearSubscription() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        subscriber = null;
    }

    public void subscribeToData(Observable<M> observable) {
        clearSubscription();
        subscriber = new Subscriber<M>() {
            @Override
            public void onCompleted() {
                onLoadCompleted();
            }

            @Override
            public void onError(Throwable e) {
                MvpRxPresenter.this.onLoadError(e);
            }

            @Override
            public void onNext(M model) {
                onDataReceived(model);
            }
        };

        // Every hook below is therefore called on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the subscription outlives the detach, so hooks may fire while
        // no view is attached.
        if (!retainInstance) {
            clearSubscription();
        }
    }

    /**
     * Called once per emitted item. Implementations should check isViewAttached before touching
     * the view.
     */
    protected abstract void onDataReceived(M data);

    protected abstract void onLoadError(Throwable error);

    /**
     * Not called after onLoadError, since an Observable ends with either completion or error, not
     * both.
     */
    protected abstract void onLoadCompleted();
}
