/*
 * Creates a new TeamListPagePresenter on each get(), passing it an API taken from the provider and
 * then running the members injector on it.
 */
package com.norrinor.ui.tournament.teamList.page;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamListPagePresenter_Factory implements Factory<TeamListPagePresenter> {
  private final MembersInjector<TeamListPagePresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  public TeamListPagePresenter_Factory(
      MembersInjector<TeamListPagePresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider) {
    // These asserts check only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TeamListPagePresenter get() {
    // Nothing is cached, so two calls give two presenters. With the noOp injector the component
    // uses, injection changes nothing.
    return MembersInjectors.injectMembers(
        membersInjector, new TeamListPagePresenter(apiProvider.get()));
  }

  public static Factory<TeamListPagePresenter> create(
      MembersInjector<TeamListPagePresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider) {
    return new TeamListPagePresenter_Factory(membersInjector, apiProvider);
  }
}
