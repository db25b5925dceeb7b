/*
 * Injects a SearchPageFragment by assigning its factory field from the view-model factory provider
 * supplied at construction.
 */
package com.norrinor.ui.search.page;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPageFragment_MembersInjector implements MembersInjector<SearchPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SearchPageFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SearchPageFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SearchPageFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SearchPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The provider is queried on every injection, so two fragments injected in turn each get the
      // result of a separate get() call.
      instance.factory = viewModelFactoryProvider.get();
    }
  }
}
