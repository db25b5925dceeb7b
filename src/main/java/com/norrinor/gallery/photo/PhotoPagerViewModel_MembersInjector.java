/*
 * Injects only the galleryApi field into a PhotoPagerViewModel. It takes a value from the
 * GalleryAPI provider on every injectMembers call and throws NullPointerException for a null
 * target.
 */
package com.norrinor.gallery.photo;

import com.norrinor.gallery.api.GalleryAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoPagerViewModel_MembersInjector implements MembersInjector<PhotoPagerViewModel> {
  private final Provider<GalleryAPI> galleryAPI;

  public PhotoPagerViewModel_MembersInjector(Provider<GalleryAPI> galleryAPIProvider) {
    // This check is an assertion and has no effect unless assertions are enabled.
    assert galleryAPIProvider != null;
    this.galleryAPI = galleryAPIProvider;
  }

  public static MembersInjector<PhotoPagerViewModel> create(Provider<GalleryAPI> galleryAPIProvider) {
    return new PhotoPagerViewModel_MembersInjector(galleryAPIProvider);
  }

  @Override
  public void injectMembers(PhotoPagerViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.galleryApi = galleryAPI.get();
  }
}
