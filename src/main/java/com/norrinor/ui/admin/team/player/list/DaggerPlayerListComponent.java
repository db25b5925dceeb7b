/*
 * Builds player list presenters from an AppComponent. The builder requires an AppComponent, and
 * initialize wraps its proManagerAPI() in a provider. That provider feeds the presenter factory,
 * so each getPresenter call yields a presenter backed by whatever API the AppComponent returns at
 * that moment.
 */
package com.norrinor.ui.admin.team.player.list;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayerListComponent implements PlayerListComponent {
  private Provider<ProManagerAPI> proManagerAPIProvider;
  private Provider<PlayerListPresenter> presenterProvider;

  private DaggerPlayerListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.proManagerAPIProvider =
        new Factory<ProManagerAPI>() {
          // Captured once during initialize, so later changes to the builder do not reach this
          // provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            // A null from the app component throws here instead of reaching the presenter
            // constructor.
            return Preconditions.checkNotNull(appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // With a no-op members injector the presenter receives only its constructor argument; nothing
    // is injected after construction.
    this.presenterProvider = PlayerListPresenter_Factory.create(MembersInjectors.noOp(), proManagerAPIProvider);
  }

  @Override
  public PlayerListPresenter getPresenter() {
    // Not cached: each call goes through the factory and builds a new presenter.
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PlayerListComponent build() {
      // appComponent is the only required input, so build fails here before initialize could read
      // a null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayerListComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
