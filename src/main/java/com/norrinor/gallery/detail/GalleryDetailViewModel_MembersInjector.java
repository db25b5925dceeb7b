/*
 * Fills the three dependency fields of an existing GalleryDetailViewModel from providers given at
 * construction, as a Dagger MembersInjector. The owning component creates it once through create
 * and calls injectMembers for each view model it is handed. Each call pulls a new value from every
 * provider, so whether instances are shared depends on what those providers return.
 */
package com.norrinor.gallery.detail;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.gallery.api.GalleryAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryDetailViewModel_MembersInjector implements MembersInjector<GalleryDetailViewModel> {
  private final Provider<NorrinorAPI> norrinorAPI;
  private final Provider<GalleryAPI> galleryAPI;
  private final Provider<Navigator> navigator;

  public GalleryDetailViewModel_MembersInjector(Provider<NorrinorAPI> norrinorAPIProvider,
                                                Provider<GalleryAPI> galleryAPIProvider, Provider<Navigator> navigatorProvider) {
    // These checks are Java assertions, so they only run when assertions are enabled. Otherwise a
    // null provider is stored, and the NullPointerException surfaces on the first injectMembers
    // call.
    assert norrinorAPIProvider != null;
    this.norrinorAPI = norrinorAPIProvider;
    assert galleryAPIProvider != null;
    this.galleryAPI = galleryAPIProvider;
    assert navigatorProvider != null;
    this.navigator = navigatorProvider;
  }

  public static MembersInjector<GalleryDetailViewModel> create(Provider<NorrinorAPI> norrinorAPIProvider,
                                                              Provider<GalleryAPI> galleryAPIProvider, Provider<Navigator> navigatorProvider) {
    return new GalleryDetailViewModel_MembersInjector(norrinorAPIProvider, galleryAPIProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(GalleryDetailViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay visible to this package. Providers are read
    // in this order, so if one throws, the fields after it keep their old values.
    instance.norrinorApi = norrinorAPI.get();
    instance.galleryApi = galleryAPI.get();
    instance.navigator = navigator.get();
  }
}
