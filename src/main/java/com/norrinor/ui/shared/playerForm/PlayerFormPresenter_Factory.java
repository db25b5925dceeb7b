/*
 * Creates PlayerFormPresenter instances for dependency injection. It keeps a providers for the API
 * and for AppState plus a members injector, and get() combines them into a new presenter.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayerFormPresenter_Factory implements Factory<PlayerFormPresenter> {
  private final MembersInjector<PlayerFormPresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  private final Provider<AppState> appStateProvider;

  public PlayerFormPresenter_Factory(MembersInjector<PlayerFormPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider, Provider<AppState> appStateProvider) {
    // These asserts run only when assertions are enabled, so null arguments are not rejected
    // otherwise.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public PlayerFormPresenter get() {
    // Every get() call makes a new presenter; nothing is cached.
    return MembersInjectors.injectMembers(membersInjector, new PlayerFormPresenter(apiProvider.get(), appStateProvider.get()));
  }

  /**
   * Static entry point that wraps the three dependencies in a new factory.
   */
  public static Factory<PlayerFormPresenter> create(
      MembersInjector<PlayerFormPresenter> membersInjector, Provider<ProManagerAPI> apiProvider,
      Provider<AppState> appStateProvider) {
    return new PlayerFormPresenter_Factory(membersInjector, apiProvider, appStateProvider);
  }
}
