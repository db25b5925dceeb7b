/*
 * Dagger factory for the NorrinorAPI binding: get hands a Retrofit from its provider to
 * provideNorrinorApi, which asks Retrofit to create the interface proxy.
 */
package com.norrinor.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies NorrinorAPI from the module and a lazily read Retrofit provider.
 */
public final class NetworkModule_ProvideNorrinorApiFactory implements Factory<NorrinorAPI> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNorrinorApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails on the first get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NorrinorAPI get() {
    // A null proxy raises a NullPointerException carrying the message below instead of reaching
    // injection sites.
    return Preconditions.checkNotNull(
        module.provideNorrinorApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NorrinorAPI> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNorrinorApiFactory(module, retrofitProvider);
  }
}
