/*
 * Builds TournamentTeamPresenter instances from an AppComponent supplied through the Builder.
 * initialize wires a provider that asks the AppComponent for the ProManagerAPI on every get, and
 * passes that provider to the presenter factory. getPresenter then asks the factory, so each call
 * yields a new presenter. setAppComponent must be called before build, or build throws
 * IllegalStateException.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTournamentTeamComponent implements TournamentTeamComponent {
  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<TournamentTeamPresenter> presenterProvider;

  private DaggerTournamentTeamComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures the AppComponent once at wiring time. Each get asks it again for the API and
    // rejects a null result with a NullPointerException.
    this.proManagerApiProvider = new Factory<ProManagerAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        return Preconditions.checkNotNull(
          appComponent.proManagerAPI(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // The injector is a no-op, so the presenter is only built through its constructor with the
    // API.
    this.presenterProvider =
        TournamentTeamPresenter_Factory.create(
            MembersInjectors.<TournamentTeamPresenter>noOp(), proManagerApiProvider);
  }

  @Override
  public TournamentTeamPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TournamentTeamComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTournamentTeamComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
