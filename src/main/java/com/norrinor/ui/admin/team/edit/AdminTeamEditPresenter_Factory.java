/*
 * Creates a new AdminTeamEditPresenter from the API and AppState providers each time one is
 * requested, then passes it through a members injector. It holds only providers and no presenter
 * instance.
 */
package com.norrinor.ui.admin.team.edit;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AdminTeamEditPresenter_Factory implements Factory<AdminTeamEditPresenter> {
  private final MembersInjector<AdminTeamEditPresenter> membersInjector;

  private final Provider<ProManagerAPI> apiProvider;

  private final Provider<AppState> appStateProvider;

  public AdminTeamEditPresenter_Factory(
      MembersInjector<AdminTeamEditPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider,
      Provider<AppState> appStateProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later
    // inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public AdminTeamEditPresenter get() {
    // Nothing is cached, so each get builds a separate presenter with whatever the providers
    // return at that moment.
    return MembersInjectors.injectMembers(
        membersInjector, new AdminTeamEditPresenter(apiProvider.get(), appStateProvider.get()));
  }

  public static Factory<AdminTeamEditPresenter> create(
      MembersInjector<AdminTeamEditPresenter> membersInjector,
      Provider<ProManagerAPI> apiProvider,
      Provider<AppState> appStateProvider) {
    return new AdminTeamEditPresenter_Factory(membersInjector, apiProvider, appStateProvider);
  }
}
