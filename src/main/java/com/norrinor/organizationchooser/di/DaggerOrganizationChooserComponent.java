/*
 * Wires the organization chooser's dependencies. A Builder takes a required CommonComponent, and
 * initialize then builds providers that derive OrgChooserAPI and Navigator from the common ones.
 * Those providers feed three members injectors, and each inject method hands its target to the
 * matching injector. All wiring happens once in the constructor, so a component keeps one provider
 * graph for its lifetime.
 */
package com.norrinor.organizationchooser.di;

import android.content.Context;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.di.Navigator_Factory;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.organizationchooser.detail.OrganizationDetailViewModel;
import com.norrinor.organizationchooser.detail.OrganizationDetailViewModel_MembersInjector;
import com.norrinor.organizationchooser.network.OrgChooserAPI;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity_MembersInjector;
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel;
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Component for the organization chooser: it draws Retrofit, AppState, Context and NorrinorAPI from
 * a CommonComponent and builds the rest itself.
 */
public final class DaggerOrganizationChooserComponent implements OrganizationChooserComponent {
  private Provider<Retrofit> retrofitProvider;

  private Provider<OrgChooserAPI> orgChooserApiProvider;

  private Provider<AppState> appStateProvider;

  private Provider<Context> contextProvider;

  private Provider<Navigator> navigatorProvider;

  private MembersInjector<OrganizationSearchViewModel> organizationSearchViewModelMembersInjector;

  private Provider<NorrinorAPI> norrinorAPIProvider;

  private MembersInjector<OrganizationDetailViewModel> organizationDetailViewModelMembersInjector;

  private MembersInjector<OrganizationSearchActivity> organizationSearchActivityMembersInjector;

  /**
   * Private, so Builder.build is the only way in, and it runs only after the common component has
   * been checked.
   */
  private DaggerOrganizationChooserComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: each provider or injector is built from providers assigned earlier in this
   * method and captures them at that moment. Moving an assignment below one of its users would
   * pass null into that create call.
   */
  private void initialize(final Builder builder) {  
    // Each get() asks the common component again and turns a null result into a
    // NullPointerException with the message below; nothing is cached at this level.
    this.retrofitProvider = new Factory() {
      // The component is copied out of the builder when this factory is created, so later changes
      // to the builder do not reach it.
      private final CommonComponent component = builder.component;

      @Override
      public Object get() {
        return createRetrofit();
      }

      public Retrofit createRetrofit() {  
        return Preconditions.checkNotNull(component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // DoubleCheck memoises the factory's result, so provideOrgChooserAPI runs at most once per
    // component, and both view model injectors share that one OrgChooserAPI.
    this.orgChooserApiProvider = DoubleCheck.provider(OrganizationChooserModule_ProvidesOrgChooserApiFactory.create(builder.module, retrofitProvider));
    this.appStateProvider = new Factory() {
      private final CommonComponent component = builder.component;

      @Override
      public Object get() {
        return createAppState();
      }

      public AppState createAppState() {  
        return Preconditions.checkNotNull(component.getAppState(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.contextProvider = new Factory() {
      private final CommonComponent component = builder.component;

      @Override
      public Object get() {
        return createContext();
      }

      public Context createContext() {  
        return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Navigator is built from the Context supplied by the common component.
    this.navigatorProvider = Navigator_Factory.create(contextProvider);
    this.organizationSearchViewModelMembersInjector = OrganizationSearchViewModel_MembersInjector.create(orgChooserApiProvider, appStateProvider, navigatorProvider);
    this.norrinorAPIProvider = new Factory() {
      private final CommonComponent component = builder.component;

      @Override
      public Object get() {
        return createNorrinorAPI();
      }

      public NorrinorAPI createNorrinorAPI() {  
        return Preconditions.checkNotNull(component.getNorrinorApi(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The detail view model receives the same navigator and app state providers as the search view
    // model.
    this.organizationDetailViewModelMembersInjector = OrganizationDetailViewModel_MembersInjector.create(orgChooserApiProvider, norrinorAPIProvider, navigatorProvider, appStateProvider);
    this.organizationSearchActivityMembersInjector = OrganizationSearchActivity_MembersInjector.create(navigatorProvider);
  }

  @Override
  public void inject(OrganizationSearchViewModel organizationSearchViewModel) {  
    organizationSearchViewModelMembersInjector.injectMembers(organizationSearchViewModel);
  }

  @Override
  public void inject(OrganizationDetailViewModel organizationDetailViewModel) {  
    organizationDetailViewModelMembersInjector.injectMembers(organizationDetailViewModel);
  }

  @Override
  public void inject(OrganizationSearchActivity organizationSearchActivity) {  
    organizationSearchActivityMembersInjector.injectMembers(organizationSearchActivity);
  }

  public static final class Builder {
    private OrganizationChooserModule module;

    private CommonComponent component;

    private Builder() {  
    }

    /**
     * A null module is always replaced by a new OrganizationChooserModule; a missing
     * CommonComponent is the only case that fails, with an IllegalStateException naming the type.
     */
    public OrganizationChooserComponent build() {  
      if (module == null) {
        this.module = new OrganizationChooserModule();
      }
      if (component == null) {
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOrganizationChooserComponent(this);
    }

    public Builder commonComponent(CommonComponent component) {  
      // A null argument throws a NullPointerException here immediately, rather than later at
      // build.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
