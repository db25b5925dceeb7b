/*
 * Gives Dagger the ViewModelProvider.Factory that builds the tournament list view model from the
 * injected API and app state.
 */
package com.norrinor.ui.tournament.list

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import dagger.Module
import dagger.Provides

@Module
object TournamentListModule {

    @JvmStatic
    @Provides
    fun createFactory(proManagerAPI: ProManagerAPI, appState: AppState): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The requested class is ignored, so each call returns a new TournamentListViewModel cast
        // to T.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TournamentListViewModel(proManagerAPI, appState) as T
        }
    }
}
