/*
 * Injects the VersionCheckService and Navigator fields of a SplashActivity. The static create()
 * forwards to the constructor, which keeps both providers, and each injectMembers() call then
 * pulls the current values from them.
 */
package com.norrinor.activity.splash;

import com.norrinor.core.di.Navigator;
import com.norrinor.network.VersionCheckService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<VersionCheckService> versionCheckServiceProvider;

  private final Provider<Navigator> navigatorProvider;

  public SplashActivity_MembersInjector(
      Provider<VersionCheckService> versionCheckServiceProvider,
      Provider<Navigator> navigatorProvider) {
    // Null providers are caught here only when assertions are on; otherwise injectMembers() fails on get().
    assert versionCheckServiceProvider != null;
    this.versionCheckServiceProvider = versionCheckServiceProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, the same object the constructor would give.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<VersionCheckService> versionCheckServiceProvider,
      Provider<Navigator> navigatorProvider) {
    return new SplashActivity_MembersInjector(versionCheckServiceProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Rejects a null activity before asking either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in order; a throwing get() on the first provider leaves navigator unset.
    instance.versionCheckService = versionCheckServiceProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
