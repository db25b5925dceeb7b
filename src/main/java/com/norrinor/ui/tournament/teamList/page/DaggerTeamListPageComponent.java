/*
 * Builds TeamListPagePresenter instances for the team list page by chaining two providers: one
 * asks the supplied AppComponent for its ProManagerAPI, and the presenter factory wraps that one.
 * The Builder must receive an AppComponent before build(). The providers are wired once in
 * initialize, and after that presenter() only delegates.
 */
package com.norrinor.ui.tournament.teamList.page;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamListPageComponent implements TeamListPageComponent {
  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<TeamListPagePresenter> presenterProvider;

  private DaggerTeamListPageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Reads builder.appComponent once at wiring time. Each get() then asks that component for the
    // API again, and a null result fails with a NullPointerException before it can reach the
    // presenter.
    this.proManagerApiProvider =
        new Factory<ProManagerAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            return Preconditions.checkNotNull(
                appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        TeamListPagePresenter_Factory.create(
            MembersInjectors.noOp(), proManagerApiProvider);
  }

  @Override
  public TeamListPagePresenter presenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TeamListPageComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeamListPageComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
