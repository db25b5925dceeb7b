/*
 * Fills the two injected fields of a MyFirebaseInstanceIdService: the constructor stores a
 * NorrinorAPI provider and an AppState provider, and each injectMembers call asks both for a value
 * and writes it into the instance.
 */
package com.norrinor.service;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseInstanceIdService_MembersInjector
    implements MembersInjector<MyFirebaseInstanceIdService> {
  private final Provider<NorrinorAPI> apiProvider;

  private final Provider<AppState> appStateProvider;

  public MyFirebaseInstanceIdService_MembersInjector(
      Provider<NorrinorAPI> apiProvider, Provider<AppState> appStateProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is kept
    // and fails only at injection.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<MyFirebaseInstanceIdService> create(
      Provider<NorrinorAPI> apiProvider, Provider<AppState> appStateProvider) {
    return new MyFirebaseInstanceIdService_MembersInjector(apiProvider, appStateProvider);
  }

  @Override
  public void injectMembers(MyFirebaseInstanceIdService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.norrinorAPI = apiProvider.get();
    instance.appState = appStateProvider.get();
  }
}
