/*
 * Injects a SearchFragment by assigning its appState field from the provider held since
 * construction.
 */
package com.norrinor.ui.search;

import com.norrinor.core.utils.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<AppState> appStateProvider;

  public SearchFragment_MembersInjector(Provider<AppState> appStateProvider) {
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<AppState> appStateProvider) {
    return new SearchFragment_MembersInjector(appStateProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // A null fragment is rejected explicitly; otherwise each call pulls a fresh value from the
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.appState = appStateProvider.get();
    }
  }
}
