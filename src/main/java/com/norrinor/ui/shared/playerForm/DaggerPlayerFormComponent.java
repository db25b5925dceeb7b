/*
 * Wires PlayerFormPresenter to its two dependencies, ProManagerAPI and AppState, both taken from a
 * parent AppComponent. The Builder must receive the AppComponent before build(). The constructor
 * then runs initialize once, creating providers that forward to the parent component and a
 * presenter provider built on them, and getPresenter reads from that provider.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayerFormComponent implements PlayerFormComponent {
  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<AppState> appStateProvider;

  private Provider<PlayerFormPresenter> presenterProvider;

  private DaggerPlayerFormComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each get() asks the AppComponent again; a null return throws NullPointerException with the
    // given message.
    this.proManagerApiProvider =
        new Factory<ProManagerAPI>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            return Preconditions.checkNotNull(
                appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.appStateProvider =
        new Factory<AppState>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AppState get() {
            return Preconditions.checkNotNull(
                appComponent.appState(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The presenter comes from the generated factory with these two providers and a no-op members
    // injector, so no field injection takes place.
    this.presenterProvider =
        PlayerFormPresenter_Factory.create(
            MembersInjectors.<PlayerFormPresenter>noOp(), proManagerApiProvider, appStateProvider);
  }

  @Override
  public PlayerFormPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PlayerFormComponent build() {
      // build() throws IllegalStateException unless appComponent(...) was called first, and
      // appComponent itself rejects null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayerFormComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
