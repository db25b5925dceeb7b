/*
 * Dagger factory that returns the Context produced by the module's provider method, throwing if
 * that method yields null; it has no dependencies beyond the module.
 */
package com.norrinor.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideApplicationContext$core_lib_releaseFactory
    implements Factory<Context> {
  private final CommonModule module;

  public CommonModule_ProvideApplicationContext$core_lib_releaseFactory(CommonModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // The module is called on every get(); DaggerCommonComponent wraps this factory in DoubleCheck
    // so the module is called once.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(CommonModule module) {
    return new CommonModule_ProvideApplicationContext$core_lib_releaseFactory(module);
  }
}
