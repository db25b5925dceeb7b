/*
 * Wires the team statistics screen together. The builder takes an AppComponent, and initialize
 * wraps that component's ProManagerAPI in a provider. presenter() then asks a TeamStatPresenter
 * factory built on that provider for a presenter.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamStatComponent implements TeamStatComponent {
  private Provider<ProManagerAPI> proManagerAPIProvider;

  private Provider<TeamStatPresenter> presenterProvider;

  private DaggerTeamStatComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Reads the API from the AppComponent on every get and throws if it returns null, so a
    // presenter never receives a null API.
    this.proManagerAPIProvider = new Factory<ProManagerAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        return Preconditions.checkNotNull(
            appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The factory has no scope, so each presenter() call builds a new TeamStatPresenter. The no-op
    // injector means nothing is set on the presenter after its constructor.
    this.presenterProvider =
        TeamStatPresenter_Factory.create(
            MembersInjectors.<TeamStatPresenter>noOp(), proManagerAPIProvider);
  }

  @Override
  public TeamStatPresenter presenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TeamStatComponent build() {
      // Fails fast unless setAppComponent was called before build; setAppComponent itself rejects
      // null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeamStatComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
