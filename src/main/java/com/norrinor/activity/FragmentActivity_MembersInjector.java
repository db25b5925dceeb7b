/*
 * Fills the three injected fields of a FragmentActivity from Dagger providers. The constructor, or
 * create() which just forwards to it, stores the providers once. Each injectMembers() call then
 * asks every provider for a fresh get() result, so whether activities share instances depends on
 * how those providers are scoped.
 */
package com.norrinor.activity;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;
import com.norrinor.utils.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentActivity_MembersInjector implements MembersInjector<FragmentActivity> {
  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Navigator> navigatorProvider;

  public FragmentActivity_MembersInjector(
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AppState> appStateProvider,
      Provider<Navigator> navigatorProvider) {
    // Asserts only fire with assertions enabled, so a null provider may otherwise surface later in
    // injectMembers(), not here.
    assert firebaseAnalyticsHelperProvider != null;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<FragmentActivity> create(
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AppState> appStateProvider,
      Provider<Navigator> navigatorProvider) {
    return new FragmentActivity_MembersInjector(
        firebaseAnalyticsHelperProvider, appStateProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(FragmentActivity instance) {
    // A null target fails fast with a clear message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; if one get() throws, the fields after it keep their
    // previous values.
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
    instance.appState = appStateProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
