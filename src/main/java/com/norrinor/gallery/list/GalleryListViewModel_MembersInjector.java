/*
 * Sets the galleryApi and navigator fields of an already constructed GalleryListViewModel, drawing
 * each value from its provider at the moment injectMembers runs.
 */
package com.norrinor.gallery.list;

import com.norrinor.core.di.Navigator;
import com.norrinor.gallery.api.GalleryAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryListViewModel_MembersInjector implements MembersInjector<GalleryListViewModel> {
  private final Provider<GalleryAPI> galleryAPI;

  private final Provider<Navigator> navigator;

  public GalleryListViewModel_MembersInjector(Provider<GalleryAPI> galleryAPIProvider, Provider<Navigator> navigatorProvider) {  
    assert galleryAPIProvider != null;
    this.galleryAPI = galleryAPIProvider;
    assert navigatorProvider != null;
    this.navigator = navigatorProvider;
  }

  public static MembersInjector<GalleryListViewModel> create(Provider<GalleryAPI> galleryAPIProvider, Provider<Navigator> navigatorProvider) {  
    return new GalleryListViewModel_MembersInjector(galleryAPIProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(GalleryListViewModel instance) {  
    // The null target is rejected before either provider is touched, so a failed call has no side
    // effects on the providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // galleryApi is set before navigator. If galleryAPI.get() throws, navigator is left as it was.
    instance.galleryApi = galleryAPI.get();
    instance.navigator = navigator.get();
  }
}
