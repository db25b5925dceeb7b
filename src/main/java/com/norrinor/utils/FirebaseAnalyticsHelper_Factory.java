/*
 * Supplies a new FirebaseAnalyticsHelper on each get(), built around whatever FirebaseAnalytics
 * instance the provider returns at that moment. create() is the static entry point for wiring it.
 */
package com.norrinor.utils;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseAnalyticsHelper_Factory implements Factory<FirebaseAnalyticsHelper> {
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public FirebaseAnalyticsHelper_Factory(Provider<FirebaseAnalytics> analyticsProvider) {
    // Checked only when assertions are enabled.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    return new FirebaseAnalyticsHelper(analyticsProvider.get());
  }

  public static Factory<FirebaseAnalyticsHelper> create(
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new FirebaseAnalyticsHelper_Factory(analyticsProvider);
  }
}
