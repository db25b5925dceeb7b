/*
 * Supplies a StreamAPI on request: each get() fetches the current Retrofit from its provider,
 * passes it to StreamModule.provideStreamAPI, and throws NullPointerException if the module
 * returns null; create is a static shortcut to the constructor.
 */
package com.norrinor.stream.di;

import com.norrinor.stream.network.StreamAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StreamModule_ProvideStreamAPIFactory implements Factory<StreamAPI> {
  private final StreamModule module;

  private final Provider<Retrofit> retrofitProvider;

  public StreamModule_ProvideStreamAPIFactory(
      StreamModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts are checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StreamAPI get() {
    return Preconditions.checkNotNull(
        module.provideStreamAPI(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StreamAPI> create(StreamModule module, Provider<Retrofit> retrofitProvider) {
    return new StreamModule_ProvideStreamAPIFactory(module, retrofitProvider);
  }
}
