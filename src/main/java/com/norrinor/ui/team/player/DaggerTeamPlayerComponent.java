/*
 * Builds the team-player presenter from the application-wide component. The builder must receive
 * an AppComponent before build(). initialize() then wraps that component's API accessor in a
 * provider and feeds it to the presenter factory, so each getPresenter() call returns a new
 * presenter.
 */
package com.norrinor.ui.team.player;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamPlayerComponent implements TeamPlayerComponent {
  private Provider<TeamPlayerPresenter> presenterProvider;

  private Provider<ProManagerAPI> managerApiProvider;

  private DaggerTeamPlayerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.managerApiProvider =
        new Factory<ProManagerAPI>() {
          // Captured once at initialization, so later calls to setComponent on the builder do not
          // reach this provider.
          private final AppComponent component = builder.component;

          @Override
          public ProManagerAPI get() {
            // Throws NullPointerException with this message if the app component returns null,
            // rather than passing null into the presenter.
            return Preconditions.checkNotNull(
                component.proManagerAPI(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        TeamPlayerPresenter_Factory.create(MembersInjectors.noOp(), managerApiProvider);
  }

  @Override
  public TeamPlayerPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {}

    public TeamPlayerComponent build() {
      // Fails fast when setComponent was never called.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeamPlayerComponent(this);
    }

    public Builder setComponent(AppComponent component) {
      // Null is rejected here, so the check in build() only catches a missing call.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
