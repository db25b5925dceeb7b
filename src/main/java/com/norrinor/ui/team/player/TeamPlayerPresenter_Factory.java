/*
 * Creates a new TeamPlayerPresenter on every get(), passing in the API from apiProvider and then
 * running the members injector on the new instance. DaggerTeamPlayerComponent supplies a no-op
 * injector, so the constructor argument is the only dependency set.
 */
package com.norrinor.ui.team.player;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamPlayerPresenter_Factory implements Factory<TeamPlayerPresenter> {
  private final MembersInjector<TeamPlayerPresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  public TeamPlayerPresenter_Factory(
      MembersInjector<TeamPlayerPresenter> membersInjector, Provider<ProManagerAPI> apiProvider) {
    // These asserts run only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TeamPlayerPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new TeamPlayerPresenter(apiProvider.get()));
  }

  public static Factory<TeamPlayerPresenter> create(
      MembersInjector<TeamPlayerPresenter> membersInjector, Provider<ProManagerAPI> apiProvider) {
    return new TeamPlayerPresenter_Factory(membersInjector, apiProvider);
  }
}
