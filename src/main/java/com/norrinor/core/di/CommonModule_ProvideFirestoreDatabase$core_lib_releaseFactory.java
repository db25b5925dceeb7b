/*
 * Dagger factory that returns the FirebaseFirestore instance built by the module's provider method
 * and rejects a null result.
 */
package com.norrinor.core.di;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory
    implements Factory<FirebaseFirestore> {
  private final CommonModule module;

  public CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory(CommonModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirebaseFirestore get() {
    // Called on every get(); DaggerCommonComponent adds DoubleCheck so the module runs once per
    // component.
    return Preconditions.checkNotNull(
        module.provideFirestoreDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseFirestore> create(CommonModule module) {
    return new CommonModule_ProvideFirestoreDatabase$core_lib_releaseFactory(module);
  }
}
