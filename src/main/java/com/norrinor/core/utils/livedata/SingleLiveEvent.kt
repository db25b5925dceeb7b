/*
 * A LiveData that delivers each value once: setValue raises a pending flag, and every observer is
 * wrapped so it fires only if it clears that flag first.
 */
package com.norrinor.core.utils.livedata

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val tag: String = "SingleLiveEvent"
    private val pending: AtomicBoolean = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {

        if (hasObservers()) {
            Log.w(tag, "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward only the first change after each new value
        super.observe(owner, Observer {
            // Because the swap is atomic, with several observers only the first to run gets the
            // value and the rest see false.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(o: T?) {
        pending.set(true)
        super.setValue(o)
    }

    /**
     * Sets a null value.
     */
    fun clearValue() {
        setValue(null)
    }
}
