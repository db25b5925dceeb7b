/*
 * Fills three injected fields of a StreamPageViewModel: the constructor keeps providers for
 * NorrinorAPI, AppState and StreamRepository, and injectMembers reads one value from each, in that
 * order, and assigns it to the instance. Because every provider is queried on every call, each
 * injected view model gets whatever its providers return at that moment.
 */
package com.norrinor.stream.page;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.stream.network.StreamRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamPageViewModel_MembersInjector
    implements MembersInjector<StreamPageViewModel> {
  private final Provider<NorrinorAPI> apiProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<StreamRepository> streamRepositoryProvider;

  public StreamPageViewModel_MembersInjector(
      Provider<NorrinorAPI> apiProvider,
      Provider<AppState> appStateProvider,
      Provider<StreamRepository> streamRepositoryProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert streamRepositoryProvider != null;
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  public static MembersInjector<StreamPageViewModel> create(
      Provider<NorrinorAPI> apiProvider,
      Provider<AppState> appStateProvider,
      Provider<StreamRepository> streamRepositoryProvider) {
    return new StreamPageViewModel_MembersInjector(
        apiProvider, appStateProvider, streamRepositoryProvider);
  }

  @Override
  public void injectMembers(StreamPageViewModel instance) {
    // A null target fails before any provider is asked, so a bad call triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.norrinorAPI = apiProvider.get();
    instance.appState = appStateProvider.get();
    instance.repository = streamRepositoryProvider.get();
  }
}
