/*
 * Builds TournamentDocumentPresenter instances for the tournament document screen from an
 * AppComponent. The builder must receive an AppComponent before build(). initialize() then wires a
 * ProManagerAPI provider that reads from that AppComponent and a presenter factory that takes the
 * provider. Each presenter() call goes through that factory, so it returns a new presenter every
 * time.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DaggerTournamentDocumentComponent implements TournamentDocumentComponent {
  /**
   * Assigned once in initialize(); it creates a new presenter on every get().
   */
  private Provider<TournamentDocumentPresenter> presenterProvider;
  private Provider<ProManagerAPI> managerProvider;

  private DaggerTournamentDocumentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: managerProvider must exist before it is handed to the presenter factory
   * below.
   */
  private void initialize(final Builder builder) {

    this.managerProvider =
        new Factory<ProManagerAPI>() {
          // Read from the builder once, so later changes to the builder do not affect this
          // component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            // ProManagerAPI is fetched from AppComponent on every get() rather than cached here. A
            // null result fails with a NullPointerException carrying this message.
            return Preconditions.checkNotNull(
                appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The no-op members injector means the presenter receives only its constructor argument.
    this.presenterProvider =
        TournamentDocumentPresenter_Factory.create(
            MembersInjectors.<TournamentDocumentPresenter>noOp(), managerProvider);
  }

  @Override
  public TournamentDocumentPresenter presenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TournamentDocumentComponent build() {
      // build() fails here if setAppComponent was never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTournamentDocumentComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // A null AppComponent is rejected immediately, not at build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
