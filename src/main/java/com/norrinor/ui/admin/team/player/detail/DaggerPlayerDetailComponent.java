/*
 * Builds the player-detail presenter from two dependencies taken from a parent AppComponent. A
 * Builder must receive that parent before build, and build throws IllegalStateException when it is
 * unset. initialize wraps the parent's API-client and AppState accessors in providers that fail on
 * null, and hands both to the presenter factory. getPresenter passes every call on to that factory
 * provider.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayerDetailComponent implements PlayerDetailComponent {
  private Provider<ProManagerAPI> playerApiProvider;

  private Provider<AppState> appStateProvider;

  private Provider<PlayerDetailPresenter> presenterProvider;

  private DaggerPlayerDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.playerApiProvider = new Factory<ProManagerAPI>() {
      // Reads the builder once, when initialize runs, so later get calls no longer depend on the
      // builder.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        // A null from the parent's accessor fails here, at lookup time, rather than inside the
        // presenter.
        return Preconditions.checkNotNull(
            appComponent.proManagerAPI(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.appStateProvider = new Factory<AppState>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AppState get() {
        return Preconditions.checkNotNull(
            appComponent.appState(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // With a no-op members injector, the presenter receives only what the two providers give its
    // constructor.
    this.presenterProvider =
        PlayerDetailPresenter_Factory.create(
            MembersInjectors.noOp(), playerApiProvider, appStateProvider);
  }

  @Override
  public PlayerDetailPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PlayerDetailComponent build() {
      // The check runs in build because setAppComponent may never be called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayerDetailComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
