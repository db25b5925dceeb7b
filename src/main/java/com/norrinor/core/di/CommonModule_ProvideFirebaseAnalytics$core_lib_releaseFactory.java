/*
 * Dagger factory that hands out the FirebaseAnalytics instance from the module's provider method,
 * with no other dependencies.
 */
package com.norrinor.core.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory
    implements Factory<FirebaseAnalytics> {
  private final CommonModule module;

  public CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory(CommonModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    // A null from the module raises NullPointerException here instead of being passed on to the
    // analytics helper factory that consumes this binding.
    return Preconditions.checkNotNull(
        module.provideFirebaseAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseAnalytics> create(CommonModule module) {
    return new CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory(module);
  }
}
