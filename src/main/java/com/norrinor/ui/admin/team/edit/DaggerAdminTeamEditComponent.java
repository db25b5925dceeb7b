/*
 * Builds team edit presenters from the application's AppComponent, taking the API client and
 * AppState from it. The Builder must receive a non-null AppComponent before build. Each provider
 * reads from the AppComponent every time it is asked. getPresenter therefore yields a new
 * presenter on each call.
 */
package com.norrinor.ui.admin.team.edit;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAdminTeamEditComponent implements AdminTeamEditComponent {
  private Provider<ProManagerAPI> apiProvider;

  private Provider<AppState> appStateProvider;

  private Provider<AdminTeamEditPresenter> presenterProvider;

  private DaggerAdminTeamEditComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The lookup happens on every get rather than once, and a null result from the AppComponent
    // throws NullPointerException with the given message.
    this.apiProvider =
        new Factory<ProManagerAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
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

    // The no-op members injector means the presenter gets its dependencies only through its
    // constructor.
    this.presenterProvider =
        AdminTeamEditPresenter_Factory.create(
            MembersInjectors.<AdminTeamEditPresenter>noOp(), apiProvider, appStateProvider);
  }

  @Override
  public AdminTeamEditPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public AdminTeamEditComponent build() {
      // Building without calling setAppComponent fails here instead of later inside a provider.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAdminTeamEditComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // A null AppComponent is rejected immediately with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
