/*
 * Dagger members injector that sets the norrinorApi field of an UploadImageService from a
 * provider. create builds one, and injectMembers asks the provider for a value on each call.
 */
package com.norrinor.core.services;

import com.norrinor.core.network.NorrinorAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadImageService_MembersInjector implements MembersInjector<UploadImageService> {
  private final Provider<NorrinorAPI> norrinorApiProvider;

  public UploadImageService_MembersInjector(Provider<NorrinorAPI> norrinorApiProvider) {
    // The assert only runs when assertions are enabled, so a null provider may otherwise pass
    // until injectMembers calls get.
    assert norrinorApiProvider != null;
    this.norrinorApiProvider = norrinorApiProvider;
  }

  public static MembersInjector<UploadImageService> create(Provider<NorrinorAPI> norrinorApiProvider) {
    return new UploadImageService_MembersInjector(norrinorApiProvider);
  }

  @Override
  public void injectMembers(UploadImageService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so norrinorApi must stay visible to this package-level class.
    instance.norrinorApi = norrinorApiProvider.get();
  }
}
