/*
 * Dagger factory for the OkHttpClient binding. It holds one provider per parameter of
 * provideOkHttpClient. On each get it reads all four in parameter order (cache, app state, config,
 * context) and passes them in, so every call builds a separate client with its own header
 * interceptor bound to those instances.
 */
package com.norrinor.core.network;

import android.content.Context;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.utils.AppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<CommonConfig> configProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<AppState> appStateProvider,
      Provider<CommonConfig> configProvider,
      Provider<Context> contextProvider) {
    // These null checks fire only when the runtime has assertions enabled; otherwise nulls pass
    // through to get.
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The lambda in provideOkHttpClient captures references to the AppState and CommonConfig
    // passed here and reads them on every request rather than copying values.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            cacheProvider.get(), appStateProvider.get(), configProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that adds no checks beyond the constructor's.
   */
  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<AppState> appStateProvider,
      Provider<CommonConfig> configProvider,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(
        module, cacheProvider, appStateProvider, configProvider, contextProvider);
  }
}
