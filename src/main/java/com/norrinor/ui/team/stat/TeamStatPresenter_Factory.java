/*
 * Creates TeamStatPresenter instances for Dagger. Each get takes a ProManagerAPI from the
 * provider, constructs a new presenter with it and passes it through the members injector.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamStatPresenter_Factory implements Factory<TeamStatPresenter> {
  private final MembersInjector<TeamStatPresenter> injector;

  private final Provider<ProManagerAPI> provider;

  /**
   * The asserts check only when Java assertions are enabled; otherwise a null argument shows up
   * later, in get.
   */
  public TeamStatPresenter_Factory(
      MembersInjector<TeamStatPresenter> injector, Provider<ProManagerAPI> provider) {
    assert injector != null;
    this.injector = injector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TeamStatPresenter get() {
    return MembersInjectors.injectMembers(injector, new TeamStatPresenter(provider.get()));
  }

  public static Factory<TeamStatPresenter> create(
      MembersInjector<TeamStatPresenter> injector, Provider<ProManagerAPI> provider) {
    return new TeamStatPresenter_Factory(injector, provider);
  }
}
