/*
 * Dagger members injector for SocialBarUtils: it keeps providers for AppState and Navigator. Each
 * injectMembers call fills the appState and navigator fields of an already built instance from one
 * get() of each.
 */
package com.norrinor.core.utils.socialbar;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialBarUtils_MembersInjector implements MembersInjector<SocialBarUtils> {
  private final Provider<AppState> appStateProvider;

  private final Provider<Navigator> navigatorProvider;

  public SocialBarUtils_MembersInjector(
      Provider<AppState> appStateProvider, Provider<Navigator> navigatorProvider) {
    // These checks are asserts, so they run only when assertions are enabled; otherwise a null
    // provider fails with NullPointerException during injection.
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SocialBarUtils> create(
      Provider<AppState> appStateProvider, Provider<Navigator> navigatorProvider) {
    return new SocialBarUtils_MembersInjector(appStateProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SocialBarUtils instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appState = appStateProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
