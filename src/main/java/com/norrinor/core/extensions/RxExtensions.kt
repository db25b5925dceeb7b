/*
 * Rx 1 helpers for Single and Completable. applySchedulers runs the upstream work on the io
 * scheduler and delivers results on the Android main thread. catchNetworkError rewraps a Retrofit
 * HttpException as EnjNetworkException and passes every other error through unchanged, so the
 * stream still fails either way.
 */
package com.norrinor.core.extensions

import com.norrinor.core.network.error.EnjNetworkException
import retrofit2.HttpException
import rx.Completable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Single<T>.applySingleSchedulers(): Single<T> =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.catchNetworkError(): Single<T> =
    this.onErrorResumeNext { e ->
        if (e is HttpException) {
            Single.error(EnjNetworkException(e))
        } else {
            Single.error(e)
        }
    }

fun Completable.applyCompletableSchedulers(): Completable =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun Completable.catchNetworkError(): Completable =
    this.onErrorResumeNext { e ->
        if (e is HttpException) {
            Completable.error(EnjNetworkException(e))
        } else {
            Completable.error(e)
        }
    }
