/*
 * Creates the login screen's view model from the Dagger login component, which is built on top of
 * the shared common component; it rejects every other view model class.
 */
package com.norrinor.login

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.norrinor.core.di.CommonInjector

internal class Factory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        // The cast to T is unchecked. It holds because only LoginViewModel or one of its
        // supertypes gets past this check.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return DaggerLoginComponent.builder()
                    .commonComponent(CommonInjector.getComponent())
                    .build()
                    .viewModel() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
