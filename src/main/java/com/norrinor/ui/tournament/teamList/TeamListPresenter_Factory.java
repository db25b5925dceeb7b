/*
 * Creates TeamListPresenter instances for Dagger. Each get pulls a ProManagerAPI from apiProvider,
 * constructs a new presenter with it and then runs membersInjector on that presenter.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamListPresenter_Factory implements Factory<TeamListPresenter> {
  private final MembersInjector<TeamListPresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  public TeamListPresenter_Factory(
      MembersInjector<TeamListPresenter> membersInjector, Provider<ProManagerAPI> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TeamListPresenter get() {
    // No instance is cached, so every call yields a separate presenter with its own subscription
    // state.
    return MembersInjectors.injectMembers(
        membersInjector, new TeamListPresenter(apiProvider.get()));
  }

  public static Factory<TeamListPresenter> create(
      MembersInjector<TeamListPresenter> membersInjector, Provider<ProManagerAPI> apiProvider) {
    return new TeamListPresenter_Factory(membersInjector, apiProvider);
  }
}
