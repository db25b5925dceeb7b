/*
 * Creates a new TournamentTeamPresenter on each get, passing the API taken from its provider and
 * then running the members injector on the new object. The provider is asked every time, so no
 * presenter or API instance is cached here.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TournamentTeamPresenter_Factory implements Factory<TournamentTeamPresenter> {
  private final MembersInjector<TournamentTeamPresenter> membersInjector;

  private final Provider<ProManagerAPI> proManagerApiProvider;

  public TournamentTeamPresenter_Factory(
      MembersInjector<TournamentTeamPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerApiProvider) {
    // These asserts run only with JVM assertions enabled; otherwise null arguments are accepted
    // here and fail later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
  }

  @Override
  public TournamentTeamPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new TournamentTeamPresenter(proManagerApiProvider.get()));
  }

  public static Factory<TournamentTeamPresenter> create(
      MembersInjector<TournamentTeamPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerApiProvider) {
    return new TournamentTeamPresenter_Factory(membersInjector, proManagerApiProvider);
  }
}
