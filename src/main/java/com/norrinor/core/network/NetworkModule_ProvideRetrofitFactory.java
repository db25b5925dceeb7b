/*
 * Dagger factory for the Retrofit binding. get fetches Gson, the OkHttpClient and the config from
 * their providers and passes them to provideRetrofit. That method wires in the Rx call adapter,
 * the Gson converter, the client and the computed base URL.
 */
package com.norrinor.core.network;

import com.norrinor.core.CommonConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CommonConfig> configProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CommonConfig> configProvider) {
    // These null checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // Each get calls all three providers, and a base URL that cannot be parsed surfaces here as
    // Retrofit's IllegalArgumentException.
    return Preconditions.checkNotNull(
        module.provideRetrofit(
            gsonProvider.get(), okHttpClientProvider.get(), configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator mirroring the constructor.
   */
  public static Factory<Retrofit> create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CommonConfig> configProvider) {
    return new NetworkModule_ProvideRetrofitFactory(
        module, gsonProvider, okHttpClientProvider, configProvider);
  }
}
