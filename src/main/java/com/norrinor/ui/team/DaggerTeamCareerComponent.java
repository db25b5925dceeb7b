/*
 * Builds the dependency graph for the team career screen from an AppComponent. The Builder
 * requires the AppComponent; initialize() wraps its proManagerAPI() in a provider and passes that
 * to the presenter factory, which getPresenter() then calls.
 */
package com.norrinor.ui.team;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamCareerComponent implements TeamCareerComponent {
  private Provider<ProManagerAPI> apiProvider;

  private Provider<TeamCareerPresenter> presenterProvider;

  private DaggerTeamCareerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The API is fetched from appComponent on every get(), not once when the provider is created.
    this.apiProvider =
        new Factory<ProManagerAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            // A null API from the AppComponent throws a NullPointerException with this message.
            return Preconditions.checkNotNull(
                appComponent.proManagerAPI(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider = TeamCareerPresenter_Factory.create(MembersInjectors.noOp(), apiProvider);
  }

  @Override
  public TeamCareerPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TeamCareerComponent build() {
      // Calling build() without setAppComponent() fails here, before any provider is created.
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeamCareerComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // A null appComponent is rejected at once, so build() never sees a null value that was
      // passed in.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
