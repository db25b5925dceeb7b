/*
 * Dagger members injector for ReactionsHelper: it holds providers for a Context and a
 * CommonConfig. Each injectMembers call sets both fields on an already built helper, context
 * first, from one get() of each provider.
 */
package com.norrinor.core.utils;

import android.content.Context;

import com.norrinor.core.CommonConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactionsHelper_MembersInjector implements MembersInjector<ReactionsHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CommonConfig> configProvider;

  public ReactionsHelper_MembersInjector(
      Provider<Context> contextProvider, Provider<CommonConfig> configProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  public static MembersInjector<ReactionsHelper> create(
      Provider<Context> contextProvider, Provider<CommonConfig> configProvider) {
    return new ReactionsHelper_MembersInjector(contextProvider, configProvider);
  }

  @Override
  public void injectMembers(ReactionsHelper instance) {
    // A null instance fails with NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.commonConfig = configProvider.get();
  }
}
