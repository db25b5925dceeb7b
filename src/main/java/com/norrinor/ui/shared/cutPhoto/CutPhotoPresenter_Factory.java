/*
 * Builds CutPhotoPresenter instances for dependency injection. get reads a fresh ProManagerAPI and
 * AppState from their providers on each call and constructs a new presenter from them. It then
 * passes the presenter through the members injector before returning it.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CutPhotoPresenter_Factory implements Factory<CutPhotoPresenter> {
  private final MembersInjector<CutPhotoPresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  private final Provider<AppState> appStateProvider;

  public CutPhotoPresenter_Factory(
      MembersInjector<CutPhotoPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider,
      Provider<AppState> appStateProvider) {
    // assert statements run only when JVM assertions are enabled; otherwise these null checks are
    // skipped.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public CutPhotoPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new CutPhotoPresenter(apiProvider.get(), appStateProvider.get()));
  }

  /**
   * Static entry point that DaggerCutPhotoComponent uses to wire its presenter provider.
   */
  public static Factory<CutPhotoPresenter> create(
      MembersInjector<CutPhotoPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider,
      Provider<AppState> appStateProvider) {
    return new CutPhotoPresenter_Factory(membersInjector, apiProvider, appStateProvider);
  }
}
