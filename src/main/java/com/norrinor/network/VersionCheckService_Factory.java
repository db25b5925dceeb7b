/*
 * Builds a VersionCheckService for dependency injection, asking the ProManagerAPI provider for its
 * value on each get call, so each call returns a new service.
 */
package com.norrinor.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionCheckService_Factory implements Factory<VersionCheckService> {
  private final Provider<ProManagerAPI> apiProvider;

  public VersionCheckService_Factory(Provider<ProManagerAPI> apiProvider) {  
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public VersionCheckService get() {  
    return new VersionCheckService(apiProvider.get());
  }

  public static Factory<VersionCheckService> create(Provider<ProManagerAPI> apiProvider) {  
    return new VersionCheckService_Factory(apiProvider);
  }
}
