/*
 * Wires the core library's dependency graph: a Builder collects the modules, build() checks them,
 * and initialize() turns each binding into a provider field. Every provider field except navigator
 * is wrapped in DoubleCheck, so its object is created on first get() and reused for the
 * component's life. Inject methods hand existing objects to member injectors built from these
 * providers, and getters expose the cached instances directly.
 */
package com.norrinor.core.di;

import android.content.Context;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.bus.RxBus;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.network.NetworkModule;
import com.norrinor.core.network.NetworkModule_ProvideNorrinorApiFactory;
import com.norrinor.core.network.NetworkModule_ProvideGsonFactory;
import com.norrinor.core.network.NetworkModule_ProvideOkHttpCacheFactory;
import com.norrinor.core.network.NetworkModule_ProvideOkHttpClientFactory;
import com.norrinor.core.network.NetworkModule_ProvideRetrofitFactory;
import com.norrinor.core.services.UploadImageService;
import com.norrinor.core.services.UploadImageService_MembersInjector;
import com.norrinor.core.ui.document.DocumentViewModel;
import com.norrinor.core.ui.document.DocumentViewModel_MembersInjector;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.norrinor.core.utils.ReactionsHelper;
import com.norrinor.core.utils.ReactionsHelper_MembersInjector;
import com.norrinor.core.utils.socialbar.SocialBarUtils;
import com.norrinor.core.utils.socialbar.SocialBarUtils_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerCommonComponent implements CommonComponent {
  /**
   * Each DoubleCheck-wrapped provider returns the same instance on every get() after the first.
   */
  private Provider<Context> context;

  private Provider<CommonConfig> commonConfig;

  private MembersInjector<ReactionsHelper> reactionsHelperMembersInjector;

  private Provider<FirebaseAnalytics> firebaseAnalytics;

  private Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelper;

  private Provider<AppState> appState;

  /**
   * Not cached: each get() on this field builds a new Navigator from the cached context.
   */
  private Provider<Navigator> navigator;

  private MembersInjector<SocialBarUtils> socialBarUtilsMembersInjector;

  private Provider<Gson> gson;

  private Provider<Cache> okHttpCache;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<Retrofit> retrofit;

  private Provider<NorrinorAPI> norrinorApi;

  private MembersInjector<UploadImageService> uploadImageServiceMembersInjector;

  private MembersInjector<DocumentViewModel> documentViewModelMembersInjector;

  private Provider<FirebaseFirestore> firebaseFirestore;

  private Provider<RxBus> rxBus;

  /**
   * Private so instances come only from Builder.build(), which has already validated the modules
   * that initialize() reads.
   */
  private DaggerCommonComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order: each factory captures the current value of the fields
   * passed to it, so a field used before its assignment would be captured as null and fail later.
   * For example, appState must follow firebaseAnalyticsHelper and commonConfig, and okHttpClient
   * must follow okHttpCache, appState, commonConfig and context.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module objects are read from the builder once here, so changing the builder afterwards
    // does not affect this component.
    this.context =
        DoubleCheck.provider(CommonModule_ProvideApplicationContext$core_lib_releaseFactory.create(builder.commonModule));

    this.commonConfig =
        DoubleCheck.provider(
            CommonConfigModule_ProvideCommonConfigFactory.create(builder.commonConfigModule));

    this.reactionsHelperMembersInjector =
        ReactionsHelper_MembersInjector.create(this.context, commonConfig);

    this.firebaseAnalytics =
        DoubleCheck.provider(CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory.create(builder.commonModule));

    this.firebaseAnalyticsHelper =
        DoubleCheck.provider(CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory.create(builder.commonModule, firebaseAnalytics));

    // The first getAppState() call runs this factory, which gets firebaseAnalyticsHelper (building
    // firebaseAnalytics first) and commonConfig; all three are created once and reused later.
    this.appState = DoubleCheck.provider(CommonModule_ProvideAppState$core_lib_releaseFactory.create(builder.commonModule, this.firebaseAnalyticsHelper, commonConfig));

    // Passed unwrapped, so every get() on it yields a new Navigator built with the shared context.
    this.navigator = Navigator_Factory.create(this.context);

    this.socialBarUtilsMembersInjector =
        SocialBarUtils_MembersInjector.create(this.appState, this.navigator);

    this.gson =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));

    // Depends on context, which is already assigned above; networkModule is not null here because
    // build() supplies a default.
    this.okHttpCache =
        DoubleCheck.provider(NetworkModule_ProvideOkHttpCacheFactory.create(builder.networkModule, this.context));

    this.okHttpClient = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create
            (builder.networkModule, this.okHttpCache, this.appState, commonConfig, this.context));

    this.retrofit =
        DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create
                (builder.networkModule, this.gson, this.okHttpClient, commonConfig));

    this.norrinorApi =
        DoubleCheck.provider(NetworkModule_ProvideNorrinorApiFactory.create
                (builder.networkModule, this.retrofit));

    this.uploadImageServiceMembersInjector =
        UploadImageService_MembersInjector.create(this.norrinorApi);

    this.documentViewModelMembersInjector =
        DocumentViewModel_MembersInjector.create(this.norrinorApi);

    this.firebaseFirestore =
        DoubleCheck.provider(CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory.create(builder.commonModule));

    this.rxBus =
        DoubleCheck.provider(CommonModule_ProvideRxBus$core_lib_releaseFactory.create(builder.commonModule));
  }

  /**
   * Fills the members of an already constructed object through the injector prepared in
   * initialize(); the caller keeps ownership of the object.
   */
  @Override
  public void injectReactionsHelper(ReactionsHelper reactionsHelper) {
    reactionsHelperMembersInjector.injectMembers(reactionsHelper);
  }

  @Override
  public void injectSocialBarUtils(SocialBarUtils socialBarUtils) {
    socialBarUtilsMembersInjector.injectMembers(socialBarUtils);
  }

  @Override
  public void injectUploadImageService(UploadImageService uploadImageService) {
    uploadImageServiceMembersInjector.injectMembers(uploadImageService);
  }

  @Override
  public void injectDocumentViewModel(DocumentViewModel viewModel) {
    documentViewModelMembersInjector.injectMembers(viewModel);
  }

  /**
   * Getters delegate to cached providers: the first call constructs the object and its
   * dependencies, and later calls return that same instance.
   */
  @Override
  public FirebaseAnalyticsHelper getFirebaseAnalyticsHelper() {
    return firebaseAnalyticsHelper.get();
  }

  @Override
  public NorrinorAPI getNorrinorApi() {
    return norrinorApi.get();
  }

  @Override
  public AppState getAppState() {
    return appState.get();
  }

  @Override
  public Context getContext() {
    return context.get();
  }

  @Override
  public FirebaseAnalytics getFirebaseAnalytics() {
    return firebaseAnalytics.get();
  }

  @Override
  public CommonConfig getCommonConfig() {
    return commonConfig.get();
  }

  @Override
  public Gson getGson() {
    return gson.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofit.get();
  }

  /**
   * Collects modules before construction; CommonModule and CommonConfigModule have no defaults and
   * must be set, while NetworkModule is optional.
   */
  public static final class Builder {
    private CommonModule commonModule;

    private CommonConfigModule commonConfigModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Checks the required modules and throws IllegalStateException naming the missing one, then
     * fills in a default NetworkModule only if none was set. For example, a builder given only a
     * CommonModule fails on the CommonConfigModule check.
     */
    public CommonComponent build() {
      if (commonModule == null) {
        throw new IllegalStateException(CommonModule.class.getCanonicalName() + " must be set");
      }
      if (commonConfigModule == null) {
        throw new IllegalStateException(
            CommonConfigModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerCommonComponent(this);
    }

    /**
     * Setters reject null with NullPointerException at call time; calling one twice keeps only the
     * last module.
     */
    public Builder setCommonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder setCommonConfigModule(CommonConfigModule commonConfigModule) {
      this.commonConfigModule = Preconditions.checkNotNull(commonConfigModule);
      return this;
    }
  }
}
