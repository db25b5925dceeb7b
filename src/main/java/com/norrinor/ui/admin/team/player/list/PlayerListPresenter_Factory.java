/*
 * Builds a PlayerListPresenter on each get call, pulling a ProManagerAPI from its provider and
 * then running the members injector on the new instance. create only wraps the constructor, and
 * the asserts reject null inputs only when assertions are enabled.
 */
package com.norrinor.ui.admin.team.player.list;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayerListPresenter_Factory implements Factory<PlayerListPresenter> {
  private final MembersInjector<PlayerListPresenter> membersInjector;

  private final Provider<ProManagerAPI> proManagerAPIProvider;

  public PlayerListPresenter_Factory(
      MembersInjector<PlayerListPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerAPIProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert proManagerAPIProvider != null;
    this.proManagerAPIProvider = proManagerAPIProvider;
  }

  @Override
  public PlayerListPresenter get() {
    // Construction comes before member injection, so injected members are not yet set while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        membersInjector, new PlayerListPresenter(proManagerAPIProvider.get()));
  }

  public static Factory<PlayerListPresenter> create(
      MembersInjector<PlayerListPresenter> membersInjector,
      Provider<ProManagerAPI> proManagerAPIProvider) {
    return new PlayerListPresenter_Factory(membersInjector, proManagerAPIProvider);
  }
}
