/*
 * Fills the two dependency fields of an AdminTeamListViewModel from providers given at
 * construction. The component calls create once and then injectMembers for each view model. Every
 * injectMembers call asks each provider again, so the provider decides whether the view model gets
 * a shared or a fresh value.
 */
package com.norrinor.ui.admin.team.list;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdminTeamListViewModel_MembersInjector
    implements MembersInjector<AdminTeamListViewModel> {
  private final Provider<ProManagerAPI> proManagerApiProvider;
  private final Provider<AppState> appStateProvider;

  public AdminTeamListViewModel_MembersInjector(
      Provider<ProManagerAPI> proManagerApiProvider, Provider<AppState> appStateProvider) {
    // These asserts only run when assertions are enabled; without them, a null provider first
    // shows up as a NullPointerException inside injectMembers.
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<AdminTeamListViewModel> create(
      Provider<ProManagerAPI> proManagerApiProvider, Provider<AppState> appStateProvider) {
    return new AdminTeamListViewModel_MembersInjector(proManagerApiProvider, appStateProvider);
  }

  @Override
  public void injectMembers(AdminTeamListViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.proManagerAPI = proManagerApiProvider.get();
    instance.appState = appStateProvider.get();
  }
}
