/*
 * Builds LoginViewModel instances from a CommonComponent. The Builder requires that component,
 * initialize wraps its getNorrinorApi and getAppState in providers, and LoginViewModel_Factory
 * passes both to the view model's constructor. No fields are injected after construction, so a
 * no-op members injector is supplied.
 */
package com.norrinor.login;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<NorrinorAPI> norrinorAPI;

  private Provider<AppState> appState;

  private Provider<LoginViewModel> loginViewModel;

  private DaggerLoginComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * norrinorAPI and appState must be assigned before the view model factory that captures them.
   */
  private void initialize(final Builder builder) {  
    this.norrinorAPI = new Factory<NorrinorAPI>() {
      // The builder's component is captured now, but getNorrinorApi is only called when a view
      // model is requested. A null result from it throws NullPointerException.
      private final CommonComponent commonComponent = builder.commonComponent;

      @Override
      public NorrinorAPI get() {  
        return Preconditions.checkNotNull(commonComponent.getNorrinorApi(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.appState = new Factory<AppState>() {
      private final CommonComponent commonComponent = builder.commonComponent;

      @Override
      public AppState get() {  
        return Preconditions.checkNotNull(commonComponent.getAppState(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // MembersInjectors.noOp leaves each new view model unchanged after its constructor runs.
    this.loginViewModel = LoginViewModel_Factory.create(MembersInjectors.noOp(), norrinorAPI, appState);
  }

  @Override
  public LoginViewModel viewModel() {
    return loginViewModel.get();
  }

  public static final class Builder {
    private CommonComponent commonComponent;

    private Builder() {}

    public LoginComponent build() {  
      if (commonComponent == null) {  
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
