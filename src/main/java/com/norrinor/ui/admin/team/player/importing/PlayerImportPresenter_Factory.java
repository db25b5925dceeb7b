/*
 * Creates PlayerImportPresenter instances for DaggerPlayerImportComponent. get builds a new
 * presenter from the current ProManagerAPI provider value and then runs the members injector,
 * which that component supplies as a no-op. create is the static entry the component uses.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayerImportPresenter_Factory implements Factory<PlayerImportPresenter> {
  private final MembersInjector<PlayerImportPresenter> membersInjector;

  private final Provider<ProManagerAPI> proManagerApiProvider;

  @Override
  public PlayerImportPresenter get() {
    return createPresenter();
  }

  public PlayerImportPresenter_Factory(
      MembersInjector<PlayerImportPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerApiProvider) {
    // These asserts run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
  }

  /**
   * Nothing is cached, so every call constructs a new presenter.
   */
  public PlayerImportPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new PlayerImportPresenter(proManagerApiProvider.get()));
  }

  public static Factory<PlayerImportPresenter> create(
      MembersInjector<PlayerImportPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerApiProvider) {
    return new PlayerImportPresenter_Factory(membersInjector, proManagerApiProvider);
  }
}
