/*
 * Gives the search component a ViewModel factory built from the injected API and app state.
 */
package com.norrinor.ui.search

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import com.norrinor.ui.search.page.SearchPageViewModel
import dagger.Module
import dagger.Provides

@Module
object SearchFragmentModule {

    @JvmStatic
    @Provides
    fun createFactory(proManagerAPI: ProManagerAPI, appState: AppState): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // modelClass is not checked; each call builds a new SearchPageViewModel from the
                // two dependencies.
                return SearchPageViewModel(proManagerAPI, appState) as T
            }
        }
    }
}
