/*
 * Dagger factory for AppState: each get() first resolves the analytics helper and the config from
 * their providers, then passes both to the module's provider method and rejects a null result.
 * Dependencies are pulled at get() time, not at construction, so the providers only need to exist
 * when the factory is created.
 */
package com.norrinor.core.di;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideAppState$core_lib_releaseFactory
    implements Factory<AppState> {
  private final CommonModule module;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<CommonConfig> commonConfigProvider;

  public CommonModule_ProvideAppState$core_lib_releaseFactory(
      CommonModule module,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<CommonConfig> commonConfigProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument surfaces later as
    // a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert firebaseAnalyticsHelperProvider != null;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    assert commonConfigProvider != null;
    this.commonConfigProvider = commonConfigProvider;
  }

  @Override
  public AppState get() {
    return Preconditions.checkNotNull(
        module.provideAppState(firebaseAnalyticsHelperProvider.get(), commonConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppState> create(
      CommonModule module,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<CommonConfig> commonConfigProvider) {
    return new CommonModule_ProvideAppState$core_lib_releaseFactory(
        module, firebaseAnalyticsHelperProvider, commonConfigProvider);
  }
}
