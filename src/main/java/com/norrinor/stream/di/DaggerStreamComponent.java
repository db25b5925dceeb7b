/*
 * Builds the object graph for the stream page: initialize wires every provider once, from the
 * parent CommonComponent's accessors and StreamModule's factories, and inject uses that wiring to
 * fill a StreamPageViewModel. The Builder must be given a CommonComponent before build, while
 * StreamModule is optional. Data flows from the common component's Retrofit into StreamAPI, from
 * StreamAPI and AppState into StreamRepository, and from those plus NorrinorAPI into the view
 * model.
 */
package com.norrinor.stream.di;

import android.content.Context;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.di.Navigator_Factory;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.socialbar.SocialBarUtils;
import com.norrinor.core.utils.socialbar.SocialBarUtils_MembersInjector;
import com.norrinor.stream.network.StreamAPI;
import com.norrinor.stream.network.StreamRepository;
import com.norrinor.stream.page.StreamPageViewModel;
import com.norrinor.stream.page.StreamPageViewModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Stream component. Its AppState, Context, NorrinorAPI and Retrofit all come from the
 * CommonComponent. Only StreamModule-owned bindings are built here, and they are not cached.
 */
public final class DaggerStreamComponent implements StreamComponent {
  private Provider<AppState> appStateProvider;

  private Provider<Context> contextProvider;

  private Provider<Navigator> navigatorProvider;

  private MembersInjector<SocialBarUtils> socialBarUtilsMembersInjector;

  private Provider<NorrinorAPI> apiProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<StreamAPI> streamAPIProvider;

  private Provider<StreamRepository> streamRepositoryProvider;

  private MembersInjector<StreamPageViewModel> streamPageViewModelMembersInjector;

  private DaggerStreamComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the current value of the provider fields it
   * uses, so a provider must be assigned before any factory that consumes it; moving
   * streamAPIProvider below streamRepositoryProvider, for example, would hand the repository
   * factory a null.
   */
  private void initialize(final Builder builder) {

    this.appStateProvider =
        new Factory<AppState>() {
          // The component reference is copied from the builder when this factory is made, so later
          // builder changes do not reach it; each get() asks the CommonComponent again and throws
          // NullPointerException if it returns null.
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public AppState get() {
            return Preconditions.checkNotNull(
                commonComponent.getAppState(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.contextProvider =
        new Factory<Context>() {
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                commonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.navigatorProvider = Navigator_Factory.create(contextProvider);

    this.socialBarUtilsMembersInjector =
        SocialBarUtils_MembersInjector.create(appStateProvider, navigatorProvider);

    this.apiProvider =
        new Factory<NorrinorAPI>() {
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public NorrinorAPI get() {
            return Preconditions.checkNotNull(
                commonComponent.getNorrinorApi(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.retrofitProvider =
        new Factory<Retrofit>() {
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public Retrofit get() {
            return Preconditions.checkNotNull(
                commonComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.streamAPIProvider =
        StreamModule_ProvideStreamAPIFactory.create(builder.streamModule, retrofitProvider);

    this.streamRepositoryProvider =
        StreamModule_ProvideStreamRepositoryFactory.create(
            builder.streamModule, streamAPIProvider, appStateProvider);

    this.streamPageViewModelMembersInjector =
        StreamPageViewModel_MembersInjector.create(
            apiProvider, appStateProvider, streamRepositoryProvider);
  }

  @Override
  public void inject(StreamPageViewModel fragment) {
    // Each call pulls fresh values through the chain: the repository factory asks for a StreamAPI,
    // that factory asks the CommonComponent for Retrofit, and StreamModule builds both results.
    streamPageViewModelMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private StreamModule streamModule;

    private CommonComponent commonComponent;

    private Builder() {}

    public StreamComponent build() {
      // A missing StreamModule is replaced by a default instance; a missing CommonComponent is an
      // error, because every bound value above depends on it.
      if (streamModule == null) {
        this.streamModule = new StreamModule();
      }
      if (commonComponent == null) {
        throw new IllegalStateException(
            CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerStreamComponent(this);
    }

    public Builder streamModule(StreamModule streamModule) {
      // Null is rejected here with NullPointerException, so build can only see an unset module,
      // never an explicitly null one.
      this.streamModule = Preconditions.checkNotNull(streamModule);
      return this;
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
