/*
 * Supplies a StreamRepository on request by combining two other providers: each get() obtains a
 * StreamAPI and then an AppState, hands both to StreamModule.provideStreamRepository, and rejects
 * a null result with NullPointerException. Nothing is kept between calls, so each get() yields
 * whatever the module returns for freshly fetched inputs.
 */
package com.norrinor.stream.di;

import com.norrinor.core.utils.AppState;
import com.norrinor.stream.network.StreamAPI;
import com.norrinor.stream.network.StreamRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StreamModule_ProvideStreamRepositoryFactory implements Factory<StreamRepository> {
  private final StreamModule module;

  private final Provider<StreamAPI> streamAPIProvider;

  private final Provider<AppState> appStateProvider;

  public StreamModule_ProvideStreamRepositoryFactory(
      StreamModule module,
      Provider<StreamAPI> streamAPIProvider,
      Provider<AppState> appStateProvider) {
    // Without enabled Java assertions these checks are skipped, and a null provider would only
    // fail inside get().
    assert module != null;
    this.module = module;
    assert streamAPIProvider != null;
    this.streamAPIProvider = streamAPIProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public StreamRepository get() {
    return Preconditions.checkNotNull(
        module.provideStreamRepository(streamAPIProvider.get(), appStateProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StreamRepository> create(
      StreamModule module,
      Provider<StreamAPI> streamAPIProvider,
      Provider<AppState> appStateProvider) {
    return new StreamModule_ProvideStreamRepositoryFactory(
        module, streamAPIProvider, appStateProvider);
  }
}
