/*
 * Adapts GalleryModule.createGalleryApi to a Dagger Factory. Each get asks the Retrofit provider
 * for an instance, hands it to the module, and returns the result, or throws NullPointerException
 * if the module returns null.
 */
package com.norrinor.gallery.di;

import com.norrinor.gallery.api.GalleryAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GalleryModule_ProvideGalleryAPIFactory implements Factory<GalleryAPI> {
  private final GalleryModule module;

  private final Provider<Retrofit> retrofit;

  public GalleryModule_ProvideGalleryAPIFactory(GalleryModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofit = retrofitProvider;
  }

  @Override
  public GalleryAPI get() {
    // Nothing is cached here, so every get calls retrofit.get() and createGalleryApi again.
    return Preconditions.checkNotNull(module.createGalleryApi(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GalleryAPI> create(GalleryModule module, Provider<Retrofit> retrofitProvider) {  
    return new GalleryModule_ProvideGalleryAPIFactory(module, retrofitProvider);
  }
}
