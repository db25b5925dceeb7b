/*
 * Dagger component that injects the tournament list fragment and activity, drawing on AppComponent
 * and TournamentListModule.
 */
package com.norrinor.ui.tournament.list

import com.norrinor.application.AppComponent
import dagger.Component

@Component(dependencies = [AppComponent::class], modules = [(TournamentListModule::class)])
interface TournamentListComponent {
    fun inject(fragment: TournamentListFragment)
    fun inject(tournamentListActivity: TournamentListActivity)
}
