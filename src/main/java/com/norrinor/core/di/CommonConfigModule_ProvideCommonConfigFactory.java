/*
 * Dagger factory that obtains CommonConfig by calling the module's provider method on each get()
 * and rejects a null result; any caching comes from the wrapper the component puts around it.
 */
package com.norrinor.core.di;

import com.norrinor.core.CommonConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonConfigModule_ProvideCommonConfigFactory implements Factory<CommonConfig> {
  private final CommonConfigModule module;

  public CommonConfigModule_ProvideCommonConfigFactory(CommonConfigModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CommonConfig get() {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCommonConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonConfig> create(CommonConfigModule module) {
    return new CommonConfigModule_ProvideCommonConfigFactory(module);
  }
}
