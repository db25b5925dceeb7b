/*
 * Wires an AppComponent into a component whose presenter() yields an InfoPagePresenter on each
 * call. The Builder requires an AppComponent before build. initialize sets up a provider that asks
 * that AppComponent for NorrinorAPI on every get, and InfoPagePresenter_Factory combines it with a
 * no-op members injector, so the presenter receives its API only through its constructor.
 */
package com.norrinor.ui.info;

import com.norrinor.application.AppComponent;
import com.norrinor.core.network.NorrinorAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that builds InfoPagePresenter instances from the NorrinorAPI exposed by an AppComponent.
 */
public final class DaggerInfoComponent implements InfoComponent {
  private Provider<NorrinorAPI> norrinorAPIProvider;
  private Provider<InfoPagePresenter> presenterProvider;

  private DaggerInfoComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.norrinorAPIProvider =
        new Factory<NorrinorAPI>() {
          // Copied from the builder once, when the component is made, so later setAppComponent
          // calls on the same builder do not affect this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NorrinorAPI get() {
            // A null from appComponent.norrinorAPI() is turned into an exception here, not passed on
            // to the presenter.
            return Preconditions.checkNotNull(
                appComponent.norrinorAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        InfoPagePresenter_Factory.create(
            MembersInjectors.<InfoPagePresenter>noOp(), norrinorAPIProvider);
  }

  @Override
  public InfoPagePresenter presenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public InfoComponent build() {
      // Without an AppComponent there is no API source, so build fails early with
      // IllegalStateException; setAppComponent already rejects null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInfoComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
