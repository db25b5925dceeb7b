/*
 * Builds a new TeamTournamentPresenter on every get call, using the API the provider returns, and
 * passes it through the members injector. DaggerTeamTournamentComponent supplies a no-op injector,
 * so the constructor does all the setup.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamTournamentPresenter_Factory implements Factory<TeamTournamentPresenter> {
  private final MembersInjector<TeamTournamentPresenter> membersInjector;

  private final Provider<ProManagerAPI> provider;

  public TeamTournamentPresenter_Factory(
      MembersInjector<TeamTournamentPresenter> membersInjector, Provider<ProManagerAPI> provider) {
    // These asserts only run when assertions are enabled; otherwise a null argument fails later,
    // at get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TeamTournamentPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new TeamTournamentPresenter(provider.get()));
  }

  public static Factory<TeamTournamentPresenter> create(
      MembersInjector<TeamTournamentPresenter> membersInjector, Provider<ProManagerAPI> provider) {
    return new TeamTournamentPresenter_Factory(membersInjector, provider);
  }
}
