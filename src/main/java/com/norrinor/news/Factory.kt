/*
 * Supplies NewsViewModel instances to ViewModelProviders by building a Dagger news component on
 * top of the shared common component and taking its view model; any other requested class is
 * rejected.
 */
package com.norrinor.news

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.norrinor.core.di.CommonInjector
import com.norrinor.news.di.DaggerNewsComponent

internal class Factory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if(modelClass.isAssignableFrom(NewsViewModel::class.java)) {
            // A fresh component is built on every call, so each call yields the view model that
            // component provides.
            return DaggerNewsComponent.builder()
                    .commonComponent(CommonInjector.getComponent())
                    .build()
                    .viewModel as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
