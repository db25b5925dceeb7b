/*
 * Holds one members injector and two providers for the factory's whole life. DaggerLoginComponent
 * creates it once in initialize and calls get for every view model it hands out.
 */
package com.norrinor.login;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds LoginViewModel from norrinorAPI and appState, then runs the members injector on the new
 * instance.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * This injector runs only after the constructor, so it can fill fields but never constructor
   * arguments.
   */
  private final MembersInjector<LoginViewModel> membersInjector;

  private final Provider<NorrinorAPI> norrinorAPI;

  private final Provider<AppState> appState;

  public LoginViewModel_Factory(MembersInjector<LoginViewModel> membersInjector, Provider<NorrinorAPI> norrinorAPIProvider,
                                Provider<AppState> appStateProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert norrinorAPIProvider != null;
    this.norrinorAPI = norrinorAPIProvider;
    assert appStateProvider != null;
    this.appState = appStateProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are read in argument order, norrinorAPI before appState.
    // MembersInjectors.injectMembers returns the same instance it was given, so with a noOp
    // injector the result is the freshly constructed view model, untouched.
    return MembersInjectors.injectMembers(membersInjector, new LoginViewModel(norrinorAPI.get(),
        appState.get()));
  }

  public static Factory<LoginViewModel> create(MembersInjector<LoginViewModel> membersInjector, Provider<NorrinorAPI> norrinorAPIProvider, Provider<AppState> appStateProvider) {
    return new LoginViewModel_Factory(membersInjector, norrinorAPIProvider, appStateProvider);
  }
}
