/*
 * Supplies OrgChooserAPI instances by passing the Retrofit from its provider to the module's
 * provideOrgChooserAPI method. The component wraps this factory in DoubleCheck, so caching happens
 * there, not here.
 */
package com.norrinor.organizationchooser.di;

import com.norrinor.organizationchooser.network.OrgChooserAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OrganizationChooserModule_ProvidesOrgChooserApiFactory implements Factory {
  private final OrganizationChooserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OrganizationChooserModule_ProvidesOrgChooserApiFactory(OrganizationChooserModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {  
    // Delegates to the typed method below, so every call reaches the module afresh.
    return provideOrgChooserApi();
  }

  public static Factory<OrgChooserAPI> create(OrganizationChooserModule module, Provider<Retrofit> retrofitProvider) {  
    return new OrganizationChooserModule_ProvidesOrgChooserApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link OrganizationChooserModule#provideOrgChooserAPI(Retrofit)}. */
  public OrgChooserAPI provideOrgChooserApi() {  
    // retrofitProvider.get() is evaluated on every call, and a null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideOrgChooserAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
