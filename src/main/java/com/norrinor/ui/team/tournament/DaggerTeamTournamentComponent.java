/*
 * Wires a TeamTournamentPresenter from an AppComponent. The Builder must be given the
 * AppComponent, and initialize wraps it in a provider that asks it for the ProManagerAPI on each
 * request. That provider feeds the presenter factory, so each getPresenter call builds a new
 * presenter with the API the AppComponent returns at that moment.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamTournamentComponent implements TeamTournamentComponent {
  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<TeamTournamentPresenter> presenterProvider;

  private DaggerTeamTournamentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The anonymous factory copies the builder's AppComponent once, so later Builder calls do not
    // affect it. It asks for the API on every get and throws if the AppComponent returns null.
    this.proManagerApiProvider =
        new Factory<ProManagerAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            return Preconditions.checkNotNull(appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        TeamTournamentPresenter_Factory.create(
            MembersInjectors.<TeamTournamentPresenter>noOp(), proManagerApiProvider);
  }

  @Override
  public TeamTournamentPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TeamTournamentComponent build() {
      // initialize dereferences the AppComponent only when a presenter is requested, so without
      // this check a missing component would fail later, at the first getPresenter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeamTournamentComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
