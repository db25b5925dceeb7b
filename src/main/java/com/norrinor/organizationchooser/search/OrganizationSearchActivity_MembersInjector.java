/*
 * Sets the navigator field of an OrganizationSearchActivity from the provider given at creation,
 * after rejecting a null activity with a NullPointerException.
 */
package com.norrinor.organizationchooser.search;

import com.norrinor.core.di.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrganizationSearchActivity_MembersInjector implements MembersInjector<OrganizationSearchActivity> {
  private final Provider<Navigator> navigatorProvider;

  public OrganizationSearchActivity_MembersInjector(Provider<Navigator> navigatorProvider) {  
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<OrganizationSearchActivity> create(Provider<Navigator> navigatorProvider) {  
      return new OrganizationSearchActivity_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(OrganizationSearchActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether two activities share a Navigator depends
    // on the provider passed in.
    instance.navigator = navigatorProvider.get();
  }
}
