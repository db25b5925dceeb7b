/*
 * Sets the activity's appState field from the provider fixed at construction, calling get() once
 * per injectMembers call.
 */
package com.norrinor.ui.tournament.list;

import com.norrinor.core.utils.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TournamentListActivity_MembersInjector implements MembersInjector<TournamentListActivity> {
  private final Provider<AppState> appStateProvider;

  public TournamentListActivity_MembersInjector(Provider<AppState> appStateProvider) {
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<TournamentListActivity> create(Provider<AppState> appStateProvider) {
    return new TournamentListActivity_MembersInjector(appStateProvider);
  }

  @Override
  public void injectMembers(TournamentListActivity instance) {
    // A null activity fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appState = appStateProvider.get();
  }
}
