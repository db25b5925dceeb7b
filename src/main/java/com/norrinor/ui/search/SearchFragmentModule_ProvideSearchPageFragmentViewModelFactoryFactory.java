/*
 * Provides a ViewModelProvider.Factory by handing the current ProManagerAPI and AppState to
 * SearchFragmentModule.createFactory on every get(). Nothing is cached, so each call to get()
 * yields a freshly created factory.
 */
package com.norrinor.ui.search;

import android.arch.lifecycle.ViewModelProvider;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchFragmentModule_ProvideSearchPageFragmentViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final Provider<ProManagerAPI> proManagerApiProvider;

  private final Provider<AppState> appStateProvider;

  public SearchFragmentModule_ProvideSearchPageFragmentViewModelFactoryFactory(Provider<ProManagerAPI> proManagerApiProvider, Provider<AppState> appStateProvider) {
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // Both upstream get() calls run first; a null result from createFactory is turned into a
    // NullPointerException.
    return Preconditions.checkNotNull(SearchFragmentModule.createFactory(proManagerApiProvider.get(), appStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewModelProvider.Factory> create(Provider<ProManagerAPI> proManagerApiProvider, Provider<AppState> appStateProvider) {
    return new SearchFragmentModule_ProvideSearchPageFragmentViewModelFactoryFactory(proManagerApiProvider, appStateProvider);
  }
}
