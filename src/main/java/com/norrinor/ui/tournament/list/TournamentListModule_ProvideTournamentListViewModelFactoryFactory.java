/*
 * Adapts TournamentListModule.createFactory to the Provider interface. Each get() reads a
 * ProManagerAPI and an AppState from their providers, passes them to the module method, and
 * returns the result. Nothing is cached, so every call runs createFactory again with freshly
 * fetched arguments.
 */
package com.norrinor.ui.tournament.list;

import android.arch.lifecycle.ViewModelProvider;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TournamentListModule_ProvideTournamentListViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final Provider<ProManagerAPI> proManagerApiProvider;

  private final Provider<AppState> appStateProvider;

  @Override
  public ViewModelProvider.Factory get() {
    return provideViewModelFactory();
  }

  public TournamentListModule_ProvideTournamentListViewModelFactoryFactory(Provider<ProManagerAPI> proManagerApiProvider, Provider<AppState> appStateProvider) {
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public ViewModelProvider.Factory provideViewModelFactory() {
    // The API is fetched before the state, and a null result throws NullPointerException with the
    // given message instead of reaching the fragment.
    return Preconditions.checkNotNull(TournamentListModule.createFactory(proManagerApiProvider.get(), appStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewModelProvider.Factory> create(Provider<ProManagerAPI> proManagerApiProvider, Provider<AppState> appStateProvider) {
    return new TournamentListModule_ProvideTournamentListViewModelFactoryFactory(proManagerApiProvider, appStateProvider);
  }
}
