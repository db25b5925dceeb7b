/*
 * Dagger factory for FirebaseAnalyticsHelper: get() first asks its FirebaseAnalytics provider for
 * an instance, then passes it to the module's provider method. The analytics instance is resolved
 * on each get(), so whichever wrapper the provider has decides whether helpers share one instance.
 */
package com.norrinor.core.di;

import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory
    implements Factory<FirebaseAnalyticsHelper> {
  private final CommonModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory(
      CommonModule module, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    assert module != null;
    this.module = module;
    assert firebaseAnalyticsProvider != null;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    // In DaggerCommonComponent both this factory and its analytics provider are
    // DoubleCheck-wrapped, so the first get() builds the analytics instance and the helper once.
    return Preconditions.checkNotNull(
        module.provideFirebaseAnalyticsHelper(firebaseAnalyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseAnalyticsHelper> create(
      CommonModule module, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory(
        module, firebaseAnalyticsProvider);
  }
}
