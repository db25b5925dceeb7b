/*
 * Dagger members injector for DocumentViewModel: the view model is built elsewhere and handed to
 * injectMembers, which sets norrinorAPI from one get() on the provider each time it is called.
 */
package com.norrinor.core.ui.document;

import com.norrinor.core.network.NorrinorAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the norrinorAPI field of an already constructed DocumentViewModel from its provider.
 */
public final class DocumentViewModel_MembersInjector implements MembersInjector<DocumentViewModel> {
  private final Provider<NorrinorAPI> norrinorAPIProvider;

  public DocumentViewModel_MembersInjector(Provider<NorrinorAPI> norrinorAPIProvider) {
    // The null check is an assert, so it runs only when assertions are enabled; otherwise a null
    // provider fails with NullPointerException when injectMembers calls get().
    assert norrinorAPIProvider != null;
    this.norrinorAPIProvider = norrinorAPIProvider;
  }

  public static MembersInjector<DocumentViewModel> create(Provider<NorrinorAPI> norrinorAPIProvider) {
    return new DocumentViewModel_MembersInjector(norrinorAPIProvider);
  }

  @Override
  public void injectMembers(DocumentViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.norrinorAPI = norrinorAPIProvider.get();
  }
}
