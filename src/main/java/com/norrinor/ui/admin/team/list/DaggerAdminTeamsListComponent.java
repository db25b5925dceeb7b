/*
 * Wires the view model's dependencies from the application-wide AppComponent. The Builder must be
 * given an AppComponent before build, or build throws. initialize then wraps the two AppComponent
 * getters in providers and passes them to the members injector, which inject uses for each view
 * model. The providers call AppComponent on every get, so each injection asks for the current
 * values.
 */
package com.norrinor.ui.admin.team.list;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAdminTeamsListComponent implements AdminTeamsListComponent {
  private Provider<ProManagerAPI> proManagerApiProvider;
  private Provider<AppState> appStateProvider;
  private MembersInjector<AdminTeamListViewModel> adminTeamListViewModelMembersInjector;

  private DaggerAdminTeamsListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.proManagerApiProvider =
        new Factory<ProManagerAPI>() {
          // Each factory captures the AppComponent when initialize runs, so later changes to the
          // builder do not reach this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            // A null from the AppComponent fails here with a NullPointerException instead of being
            // injected.
            return Preconditions.checkNotNull(
                appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.appStateProvider =
        new Factory<AppState>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AppState get() {
            return Preconditions.checkNotNull(
                appComponent.appState(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.adminTeamListViewModelMembersInjector =
        AdminTeamListViewModel_MembersInjector.create(proManagerApiProvider, appStateProvider);
  }

  @Override
  public void inject(AdminTeamListViewModel viewModel) {
    adminTeamListViewModelMembersInjector.injectMembers(viewModel);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public AdminTeamsListComponent build() {
      // setAppComponent already rejects null, so this only fires when setAppComponent was never
      // called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAdminTeamsListComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
