/*
 * Builds PlayerDetailPresenter instances for dependency injection. Each get call pulls a
 * ProManagerAPI and an AppState from their providers, constructs a new presenter with them, then
 * runs the members injector on it. The static create method is how a component obtains this
 * factory.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayerDetailPresenter_Factory implements Factory<PlayerDetailPresenter> {
  private final MembersInjector<PlayerDetailPresenter> membersInjector;

  private final Provider<ProManagerAPI> proManagerApiProvider;

  private final Provider<AppState> appStateProvider;

  @Override
  public PlayerDetailPresenter get() {
    return createPresenter();
  }

  public PlayerDetailPresenter_Factory(
      MembersInjector<PlayerDetailPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerApiProvider,
      Provider<AppState> appStateProvider) {
    // These assert checks run only when Java assertions are enabled. Otherwise null arguments are
    // accepted here and only surface in createPresenter.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  /**
   * The providers are queried on every call, so nothing is cached: each call yields a new
   * presenter built from whatever instances the providers return at that moment.
   */
  public PlayerDetailPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new PlayerDetailPresenter(proManagerApiProvider.get(), appStateProvider.get()));
  }

  public static Factory<PlayerDetailPresenter> create(
      MembersInjector<PlayerDetailPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerApiProvider,
      Provider<AppState> appStateProvider) {
    return new PlayerDetailPresenter_Factory(membersInjector, proManagerApiProvider, appStateProvider);
  }
}
