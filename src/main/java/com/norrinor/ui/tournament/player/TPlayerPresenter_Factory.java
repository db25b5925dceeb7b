/*
 * Creates a new TPlayerPresenter on every get(), passing a ProManagerAPI from the provider to the
 * constructor and then running the members injector on the instance. With the no-op injector used
 * by DaggerTPlayerComponent, that second step changes nothing.
 */
package com.norrinor.ui.tournament.player;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TPlayerPresenter_Factory implements Factory<TPlayerPresenter> {
  private final MembersInjector<TPlayerPresenter> membersInjector;

  private final Provider<ProManagerAPI> proManagerApiProvider;

  @Override
  public TPlayerPresenter get() {
    return newInstance();
  }

  public TPlayerPresenter_Factory(MembersInjector<TPlayerPresenter> membersInjector, Provider<ProManagerAPI> proManagerApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert proManagerApiProvider != null;
    this.proManagerApiProvider = proManagerApiProvider;
  }

  public TPlayerPresenter newInstance() {
    // Constructor injection runs first, because field injection can only work on a fully built
    // object.
    return MembersInjectors.injectMembers(membersInjector, new TPlayerPresenter(proManagerApiProvider.get()));
  }

  public static Factory<TPlayerPresenter> create(MembersInjector<TPlayerPresenter> membersInjector, Provider<ProManagerAPI> proManagerApiProvider) {
    return new TPlayerPresenter_Factory(membersInjector, proManagerApiProvider);
  }
}
