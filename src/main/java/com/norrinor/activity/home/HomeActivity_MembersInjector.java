/*
 * Injects the AppState and Navigator fields of a HomeActivity, taking a fresh get() from each
 * stored provider on every injectMembers() call.
 */
package com.norrinor.activity.home;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<AppState> appStateProvider;

  private final Provider<Navigator> navigatorProvider;

  public HomeActivity_MembersInjector(
      Provider<AppState> appStateProvider, Provider<Navigator> navigatorProvider) {
    // These are assertions only; with them disabled, a null provider is stored and fails later on
    // get().
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<AppState> appStateProvider, Provider<Navigator> navigatorProvider) {
    return new HomeActivity_MembersInjector(appStateProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null activity is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // appState is set first; if its provider throws, navigator is left unset.
    instance.appState = appStateProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
