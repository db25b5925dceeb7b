/*
 * Factory that builds a new Navigator on every get() from the context supplied by its provider; it
 * does no caching or null check.
 */
package com.norrinor.core.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<Context> contextProvider;

  public Navigator_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Navigator get() {
    return new Navigator(contextProvider.get());
  }

  public static Factory<Navigator> create(Provider<Context> contextProvider) {
    return new Navigator_Factory(contextProvider);
  }
}
