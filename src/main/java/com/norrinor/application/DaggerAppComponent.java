/*
 * Builds the app's dependency graph and injects fields into its screens, services and view models.
 * The Builder takes a required CommonComponent and an optional ProManagerApiModule. build() then
 * runs initialize once, which creates every provider and MembersInjector in the order it depends
 * on. Values such as Retrofit, NorrinorAPI, AppState, Context, CommonConfig and FirebaseAnalytics
 * come from CommonComponent through small Factory adapters that ask the component on every get().
 * ProManagerAPI is the only provider here wrapped in DoubleCheck, so all its users share one
 * instance per component. The accessor and inject methods only delegate to these fields.
 */
package com.norrinor.application;

import android.content.Context;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.FragmentActivity_MembersInjector;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.activity.home.HomeActivityViewModel;
import com.norrinor.activity.home.HomeActivityViewModel_MembersInjector;
import com.norrinor.activity.home.HomeActivity_MembersInjector;
import com.norrinor.activity.splash.SplashActivity;
import com.norrinor.activity.splash.SplashActivity_MembersInjector;
import com.norrinor.activity.splash.SplashViewModel;
import com.norrinor.activity.splash.SplashViewModel_MembersInjector;
import com.norrinor.core.CommonConfig;
import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.di.Navigator_Factory;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.VersionCheckService;
import com.norrinor.network.VersionCheckService_Factory;
import com.norrinor.network.di.ProManagerApiModule;
import com.norrinor.network.di.ProManagerApiModule_ProvideProManagerAPIFactory;
import com.norrinor.service.MyFirebaseInstanceIdService;
import com.norrinor.service.MyFirebaseInstanceIdService_MembersInjector;
import com.norrinor.ui.committee.CommitteeChoiceDialog;
import com.norrinor.ui.committee.CommitteeChoiceDialog_MembersInjector;
import com.norrinor.utils.FirebaseAnalyticsHelper;
import com.norrinor.utils.FirebaseAnalyticsHelper_Factory;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * These injectors are assigned only in initialize and are used by the matching inject overloads.
   */
  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<MyFirebaseInstanceIdService>
      myFirebaseInstanceIdServiceMembersInjector;

  private MembersInjector<CommitteeChoiceDialog> committeeChoiceDialogMembersInjector;

  private MembersInjector<HomeActivityViewModel> homeActivityViewModelMembersInjector;

  private MembersInjector<SplashViewModel> splashViewModelMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<FragmentActivity> fragmentActivityMembersInjector;

  private Provider<ProManagerAPI> proManagerAPIProvider;

  private Provider<NorrinorAPI> norrinorAPIProvider;

  private Provider<AppState> appStateProvider;

  private Provider<Context> contextProvider;

  private Provider<Navigator> navigatorProvider;

  private Provider<CommonConfig> commonConfigProvider;

  private Provider<VersionCheckService> versionCheckServiceProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private DaggerAppComponent(Builder builder) {
    // Only checked when JVM assertions are on; build() always passes its own Builder anyway.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters. Each create call takes the provider fields by value at that
   * moment, so a provider must be assigned before any later factory receives it. For example,
   * retrofitProvider comes before proManagerAPIProvider, and contextProvider comes before
   * navigatorProvider. If they were swapped, a null provider would be captured.
   */
  private void initialize(final Builder builder) {

    this.retrofitProvider =
        new Factory<Retrofit>() {
          // The component is read from the Builder once, when this factory is created.
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public Retrofit get() {
            // If CommonComponent returns null, this throws NullPointerException with the given
            // message instead of passing null on.
            return Preconditions.checkNotNull(
                commonComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck memoizes the result. The first get() asks the module to build the API from the
    // Retrofit provided above, and every later get() returns that same object.
    this.proManagerAPIProvider =
        DoubleCheck.provider(
            ProManagerApiModule_ProvideProManagerAPIFactory.create(
                builder.proManagerApiModule, retrofitProvider));

    this.norrinorAPIProvider =
        new Factory<NorrinorAPI>() {
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public NorrinorAPI get() {
            return Preconditions.checkNotNull(
                commonComponent.getNorrinorApi(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.appStateProvider =
        new Factory<AppState>() {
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

    // Not wrapped in DoubleCheck here. The Context is pulled from CommonComponent whenever
    // Navigator_Factory produces a Navigator.
    this.navigatorProvider = Navigator_Factory.create(contextProvider);

    // Injectors receive providers, not values, so the dependencies are fetched each time
    // injectMembers runs.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(appStateProvider, navigatorProvider);

    this.myFirebaseInstanceIdServiceMembersInjector =
        MyFirebaseInstanceIdService_MembersInjector.create(norrinorAPIProvider, appStateProvider);

    this.committeeChoiceDialogMembersInjector =
        CommitteeChoiceDialog_MembersInjector.create(proManagerAPIProvider, appStateProvider);

    this.homeActivityViewModelMembersInjector =
        HomeActivityViewModel_MembersInjector.create(proManagerAPIProvider, appStateProvider);

    // Assigned before splashViewModelMembersInjector because that injector captures it.
    this.commonConfigProvider =
        new Factory<CommonConfig>() {
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public CommonConfig get() {
            return Preconditions.checkNotNull(
                commonComponent.getCommonConfig(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.splashViewModelMembersInjector =
        SplashViewModel_MembersInjector.create(
            norrinorAPIProvider,
            proManagerAPIProvider,
            appStateProvider,
            navigatorProvider,
            commonConfigProvider);

    // Shares the memoized ProManagerAPI with the dialog and view-model injectors.
    this.versionCheckServiceProvider =
        VersionCheckService_Factory.create(proManagerAPIProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(versionCheckServiceProvider, navigatorProvider);

    // Assigned just before the helper factory that captures it.
    this.firebaseAnalyticsProvider =
        new Factory<FirebaseAnalytics>() {
          private final CommonComponent commonComponent = builder.commonComponent;

          @Override
          public FirebaseAnalytics get() {
            return Preconditions.checkNotNull(
                commonComponent.getFirebaseAnalytics(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.firebaseAnalyticsHelperProvider =
        FirebaseAnalyticsHelper_Factory.create(firebaseAnalyticsProvider);

    this.fragmentActivityMembersInjector =
        FragmentActivity_MembersInjector.create(
            firebaseAnalyticsHelperProvider, appStateProvider, navigatorProvider);
  }

  /**
   * Returns the same memoized instance on every call.
   */
  @Override
  public ProManagerAPI proManagerAPI() {
    return proManagerAPIProvider.get();
  }

  /**
   * Unlike proManagerAPI(), this asks CommonComponent again on each call.
   */
  @Override
  public NorrinorAPI norrinorAPI() {
    return norrinorAPIProvider.get();
  }

  @Override
  public AppState appState() {
    return appStateProvider.get();
  }

  /**
   * Fills the injected fields of an object that already exists. It does not create the object.
   */
  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(MyFirebaseInstanceIdService myFirebaseInstanceIdService) {
    myFirebaseInstanceIdServiceMembersInjector.injectMembers(myFirebaseInstanceIdService);
  }

  @Override
  public void inject(CommitteeChoiceDialog committeeChoiceDialog) {
    committeeChoiceDialogMembersInjector.injectMembers(committeeChoiceDialog);
  }

  @Override
  public void inject(HomeActivityViewModel homeActivityViewModel) {
    homeActivityViewModelMembersInjector.injectMembers(homeActivityViewModel);
  }

  @Override
  public void inject(SplashViewModel splashViewModel) {
    splashViewModelMembersInjector.injectMembers(splashViewModel);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(FragmentActivity fragmentActivity) {
    fragmentActivityMembersInjector.injectMembers(fragmentActivity);
  }

  /**
   * This Builder has no setter for the module, so build() always uses a default
   * ProManagerApiModule.
   */
  public static final class Builder {
    private ProManagerApiModule proManagerApiModule;
    private CommonComponent commonComponent;

    private Builder() {}

    public AppComponent build() {
      if (proManagerApiModule == null) {
        this.proManagerApiModule = new ProManagerApiModule();
      }
      // CommonComponent has no default, so calling build() before setCommonComponent throws
      // IllegalStateException.
      if (commonComponent == null) {
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setCommonComponent(CommonComponent commonComponent) {
      // Rejects null here, so the error shows up at this call rather than later in build().
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
