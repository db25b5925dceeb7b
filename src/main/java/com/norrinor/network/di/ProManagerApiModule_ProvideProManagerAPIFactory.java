/*
 * Supplies ProManagerAPI by passing the Retrofit from its provider to the module's
 * provideProManagerAPI on each get call. A null result from the module fails with the message
 * below instead of being returned. create is a static shortcut for the constructor.
 */
package com.norrinor.network.di;

import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProManagerApiModule_ProvideProManagerAPIFactory implements Factory<ProManagerAPI> {
  private final ProManagerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ProManagerApiModule_ProvideProManagerAPIFactory(ProManagerApiModule module, Provider<Retrofit> retrofitProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // as given and fail later in get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProManagerAPI get() {  
    return Preconditions.checkNotNull(
        module.provideProManagerAPI(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProManagerAPI> create(ProManagerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ProManagerApiModule_ProvideProManagerAPIFactory(module, retrofitProvider);
  }
}
