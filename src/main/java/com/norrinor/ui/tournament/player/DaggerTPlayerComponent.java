/*
 * Builds TPlayerPresenter instances for the player screen from a parent AppComponent. The Builder
 * requires the parent, and initialize() wraps the parent's proManagerAPI() in a provider.
 * getPresenter() goes through TPlayerPresenter_Factory, so each call returns a new presenter
 * holding a ProManagerAPI read from the parent at that moment.
 */
package com.norrinor.ui.tournament.player;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTPlayerComponent implements TPlayerComponent {
  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<TPlayerPresenter> tPlayerPresenterProvider;

  private DaggerTPlayerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.proManagerApiProvider = new Factory<ProManagerAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        return Preconditions.checkNotNull(appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // With the no-op members injector the presenter gets only its constructor argument, and no
    // fields are injected afterwards.
    this.tPlayerPresenterProvider = TPlayerPresenter_Factory.create(MembersInjectors.<TPlayerPresenter>noOp(), proManagerApiProvider);
  }

  @Override
  public TPlayerPresenter getPresenter() {
    return tPlayerPresenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public TPlayerComponent build() {
      // Fails early if appComponent(...) was not called, since the provider would otherwise hold a
      // null parent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTPlayerComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
