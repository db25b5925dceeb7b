/*
 * Fills the fragment's factory field from the stored provider. In DaggerTournamentListComponent
 * that provider builds a new factory on each get(), so every injection gives the fragment a new
 * instance.
 */
package com.norrinor.ui.tournament.list;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TournamentListFragment_MembersInjector implements MembersInjector<TournamentListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TournamentListFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TournamentListFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TournamentListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TournamentListFragment instance) {
    // Null fragments are refused before any factory is built.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = viewModelFactoryProvider.get();
  }
}
