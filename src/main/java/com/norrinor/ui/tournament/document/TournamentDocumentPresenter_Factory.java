/*
 * Creates a new TournamentDocumentPresenter on every get(), passing it the API from apiProvider
 * and then running the members injector over it. DaggerTournamentDocumentComponent obtains it
 * through create() with a no-op injector. So presenters carry only the constructor dependency.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TournamentDocumentPresenter_Factory
    implements Factory<TournamentDocumentPresenter> {
  private final MembersInjector<TournamentDocumentPresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  public TournamentDocumentPresenter_Factory(
      MembersInjector<TournamentDocumentPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider) {
    // These asserts reject null only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TournamentDocumentPresenter get() {
    // apiProvider.get() runs once per presenter, so each presenter asks its provider for the API
    // afresh.
    return MembersInjectors.injectMembers(
        membersInjector, new TournamentDocumentPresenter(apiProvider.get()));
  }

  public static Factory<TournamentDocumentPresenter> create(
      MembersInjector<TournamentDocumentPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider) {
    return new TournamentDocumentPresenter_Factory(membersInjector, apiProvider);
  }
}
