/*
 * get asks norrinorAPIProvider for an API on every call, so whether presenters share one depends
 * on that provider; with DaggerInfoComponent it is whatever AppComponent.norrinorAPI returns. The
 * members injector runs after construction, and DaggerInfoComponent passes a no-op one.
 */
package com.norrinor.ui.info;

import com.norrinor.core.network.NorrinorAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new InfoPagePresenter on each get, with a new NorrinorAPI taken from the provider.
 */
public final class InfoPagePresenter_Factory implements Factory<InfoPagePresenter> {
  private final MembersInjector<InfoPagePresenter> membersInjector;

  private final Provider<NorrinorAPI> norrinorAPIProvider;

  public InfoPagePresenter_Factory(
      MembersInjector<InfoPagePresenter> membersInjector, Provider<NorrinorAPI> norrinorAPIProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument shows up on the
    // first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert norrinorAPIProvider != null;
    this.norrinorAPIProvider = norrinorAPIProvider;
  }

  @Override
  public InfoPagePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new InfoPagePresenter(norrinorAPIProvider.get()));
  }

  public static Factory<InfoPagePresenter> create(
      MembersInjector<InfoPagePresenter> membersInjector, Provider<NorrinorAPI> norrinorAPIProvider) {
    return new InfoPagePresenter_Factory(membersInjector, norrinorAPIProvider);
  }
}
