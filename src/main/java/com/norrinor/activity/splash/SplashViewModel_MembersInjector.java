/*
 * Injects the five dependencies a SplashViewModel uses: the two API clients, the app state, the
 * navigator and the common configuration. The constructor stores one provider per field, create()
 * wraps it, and injectMembers() sets each field from its provider's get() in a fixed order.
 */
package com.norrinor.activity.splash;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<NorrinorAPI> norrinorApiProvider;

  private final Provider<ProManagerAPI> proManagerApiProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<CommonConfig> commonConfigProvider;

  public SplashViewModel_MembersInjector(
      Provider<NorrinorAPI> norrinorApiProvider,
      Provider<ProManagerAPI> proManagerApiProvider,
      Provider<AppState> appStateProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CommonConfig> commonConfigProvider) {
    // All five null checks are assertions; with them disabled, nulls pass construction and fail in
    // injectMembers().
    assert norrinorApiProvider != null;
    this.norrinorApiProvider = norrinorApiProvider;
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert commonConfigProvider != null;
    this.commonConfigProvider = commonConfigProvider;
  }

  /**
   * Parameters are passed through in the same order as the constructor's, which matches the field
   * order used in injectMembers().
   */
  public static MembersInjector<SplashViewModel> create(
      Provider<NorrinorAPI> norrinorApiProvider,
      Provider<ProManagerAPI> proManagerApiProvider,
      Provider<AppState> appStateProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CommonConfig> commonConfigProvider) {
    return new SplashViewModel_MembersInjector(
        norrinorApiProvider, proManagerApiProvider, appStateProvider, navigatorProvider, commonConfigProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    // The null check runs before any get(), so a null target never triggers provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The five fields are filled one by one; if a get() throws partway, the earlier fields stay
    // set and the later ones keep their old values.
    instance.norrinorAPI = norrinorApiProvider.get();
    instance.proManagerAPI = proManagerApiProvider.get();
    instance.appState = appStateProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.commonConfig = commonConfigProvider.get();
  }
}
