/*
 * Dagger factory that supplies the RxBus from the module's provider method, throwing
 * NullPointerException if it returns null.
 */
package com.norrinor.core.di;

import com.norrinor.core.bus.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideRxBus$core_lib_releaseFactory implements Factory<RxBus> {
  private final CommonModule module;

  public CommonModule_ProvideRxBus$core_lib_releaseFactory(CommonModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxBus get() {
    // The component caches the result in DoubleCheck, so repeated get() calls through it return
    // one bus with one replay buffer.
    return Preconditions.checkNotNull(
        module.provideRxBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxBus> create(CommonModule module) {
    return new CommonModule_ProvideRxBus$core_lib_releaseFactory(module);
  }
}
