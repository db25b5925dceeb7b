/*
 * Wires the player import screen's presenter from an application-wide AppComponent. Builder
 * collects the AppComponent, build creates the component, and initialize sets up a chain of
 * providers. The API provider asks the AppComponent for its ProManagerAPI, and the presenter
 * provider feeds that into PlayerImportPresenter_Factory. getPresenter returns a newly built
 * presenter on each call.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayerImportComponent implements PlayerImportComponent {
  private Provider<ProManagerAPI> proManagerAPIProvider;

  private Provider<PlayerImportPresenter> presenterProvider;

  private DaggerPlayerImportComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.proManagerAPIProvider =
        new Factory<ProManagerAPI>() {
          // The AppComponent is read from the builder once, when initialize runs, so later changes
          // to the builder do not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            // The AppComponent is asked on every get. A null result throws a NullPointerException
            // with this message instead of passing null on to the presenter.
            return Preconditions.checkNotNull(
                appComponent.proManagerAPI(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        PlayerImportPresenter_Factory.create(
            MembersInjectors.<PlayerImportPresenter>noOp(), proManagerAPIProvider);
  }

  @Override
  public PlayerImportPresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PlayerImportComponent build() {
      // setAppComponent is the one required step, and building without it throws
      // IllegalStateException naming the missing type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayerImportComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
