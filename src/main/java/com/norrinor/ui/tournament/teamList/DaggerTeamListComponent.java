/*
 * Builds a TeamListPresenter from the ProManagerAPI that an AppComponent exposes. Callers go
 * through Builder, and setAppComponent must be called before build. build passes the builder to
 * initialize, which captures the AppComponent in an API provider and hands that provider to
 * TeamListPresenter_Factory. presenter() then asks that factory for an instance.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamListComponent implements TeamListComponent {
  private Provider<ProManagerAPI> proManagerAPIProvider;

  private Provider<TeamListPresenter> presenterProvider;

  private DaggerTeamListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Calls appComponent.proManagerAPI() on every get and throws if it returns null.
    this.proManagerAPIProvider = new Factory<ProManagerAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        return Preconditions.checkNotNull(appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.presenterProvider = TeamListPresenter_Factory.create(MembersInjectors.noOp(), proManagerAPIProvider);
  }

  @Override
  public TeamListPresenter presenter() {
    // The factory keeps no instance, so each call returns a new presenter.
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TeamListComponent build() {
      // setAppComponent already rejects null, so this only catches a builder on which it was never
      // called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeamListComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
