/*
 * Supplies CutPhotoPresenter instances from an AppComponent. The Builder requires an AppComponent
 * before build. initialize then wraps its proManagerAPI and appState methods in providers that
 * reject null, and hands them to CutPhotoPresenter_Factory with a no-op members injector. Nothing
 * is cached, so each getPresenter call constructs a new presenter and asks the AppComponent again
 * for both dependencies.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCutPhotoComponent implements CutPhotoComponent {
  private Provider<ProManagerAPI> apiProvider;

  private Provider<AppState> appStateProvider;

  private Provider<CutPhotoPresenter> cutPhotoPresenterProvider;

  private DaggerCutPhotoComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.apiProvider =
        new Factory<ProManagerAPI>() {
          // Captured when initialize runs, so calling setAppComponent on the Builder afterwards
          // does not affect this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProManagerAPI get() {
            // A null from the AppComponent throws NullPointerException with this message instead
            // of reaching the presenter constructor.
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

    this.cutPhotoPresenterProvider =
        CutPhotoPresenter_Factory.create(
            MembersInjectors.<CutPhotoPresenter>noOp(), apiProvider, appStateProvider);
  }

  @Override
  public CutPhotoPresenter getPresenter() {
    return cutPhotoPresenterProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public CutPhotoComponent build() {
      // setAppComponent already rejects null, so this catches the case where it was never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCutPhotoComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
