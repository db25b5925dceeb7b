/*
 * Fills an OrganizationSearchViewModel's orgChooserAPI, appState and navigator fields from three
 * providers captured at creation. The component builds one such injector and reuses it for every
 * search view model it injects.
 */
package com.norrinor.organizationchooser.search;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;
import com.norrinor.organizationchooser.network.OrgChooserAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrganizationSearchViewModel_MembersInjector implements MembersInjector<OrganizationSearchViewModel> {
  private final Provider<OrgChooserAPI> orgChooserApiProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Parameter order differs from the detail injector, with app state before navigator here, so
   * calls to create must follow this signature.
   */
  public OrganizationSearchViewModel_MembersInjector(Provider<OrgChooserAPI> orgChooserApiProvider, Provider<AppState> appStateProvider, Provider<Navigator> navigatorProvider) {  
    assert orgChooserApiProvider != null;
    this.orgChooserApiProvider = orgChooserApiProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<OrganizationSearchViewModel> create(Provider<OrgChooserAPI> orgChooserApiProvider, Provider<AppState> appStateProvider, Provider<Navigator> navigatorProvider) {  
      return new OrganizationSearchViewModel_MembersInjector(orgChooserApiProvider, appStateProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(OrganizationSearchViewModel instance) {  
    // A null instance is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are read from the providers at injection time, not at construction, so lazily
    // computing providers, such as the component's common-component factories, are first called
    // here.
    instance.orgChooserAPI = orgChooserApiProvider.get();
    instance.appState = appStateProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
