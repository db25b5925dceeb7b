/*
 * Fills the injectable fields of an OrganizationDetailViewModel from four providers supplied at
 * creation. The component calls create once with its providers and then calls injectMembers for
 * each detail view model it is asked to inject. Each call pulls a value from every provider again,
 * so whether instances are shared depends on the provider, not on this class.
 */
package com.norrinor.organizationchooser.detail;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.organizationchooser.network.OrgChooserAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrganizationDetailViewModel_MembersInjector implements MembersInjector<OrganizationDetailViewModel> {
  private final Provider<OrgChooserAPI> orgChooserApiProvider;

  private final Provider<NorrinorAPI> norrinorApiProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppState> appStateProvider;

  public OrganizationDetailViewModel_MembersInjector(Provider<OrgChooserAPI> orgChooserApiProvider, Provider<NorrinorAPI> norrinorApiProvider, Provider<Navigator> navigatorProvider, Provider<AppState> appStateProvider) {  
    // These asserts check only when Java assertions are enabled; otherwise a null provider
    // surfaces only as a NullPointerException inside injectMembers.
    assert orgChooserApiProvider != null;
    this.orgChooserApiProvider = orgChooserApiProvider;
    assert norrinorApiProvider != null;
    this.norrinorApiProvider = norrinorApiProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<OrganizationDetailViewModel> create(Provider<OrgChooserAPI> orgChooserApiProvider, Provider<NorrinorAPI> norrinorApiProvider, Provider<Navigator> navigatorProvider, Provider<AppState> appStateProvider) {  
      return new OrganizationDetailViewModel_MembersInjector(orgChooserApiProvider, norrinorApiProvider, navigatorProvider, appStateProvider);
  }

  @Override
  public void injectMembers(OrganizationDetailViewModel instance) {  
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must not be private in OrganizationDetailViewModel;
    // the order of these lines sets the order in which the providers are first asked for values.
    instance.chooserAPI = orgChooserApiProvider.get();
    instance.norrinorAPI = norrinorApiProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.appState = appStateProvider.get();
  }
}
