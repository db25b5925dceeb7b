package com.norrinor.activity.home;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets HomeActivityViewModel's API and app state from providers on each injection call.
 */
public final class HomeActivityViewModel_MembersInjector
    implements MembersInjector<HomeActivityViewModel> {
  private final Provider<ProManagerAPI> apiProvider;

  private final Provider<AppState> appStateProvider;

  public HomeActivityViewModel_MembersInjector(
      Provider<ProManagerAPI> apiProvider, Provider<AppState> appStateProvider) {
    // Assert-based checks; with assertions off a null provider fails only at injection time in
    // injectMembers().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<HomeActivityViewModel> create(
      Provider<ProManagerAPI> apiProvider, Provider<AppState> appStateProvider) {
    return new HomeActivityViewModel_MembersInjector(apiProvider, appStateProvider);
  }

  @Override
  public void injectMembers(HomeActivityViewModel instance) {
    // A null instance throws before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // proManagerAPI is filled before appState; if its get() throws, appState stays untouched.
    instance.proManagerAPI = apiProvider.get();
    instance.appState = appStateProvider.get();
  }
}
