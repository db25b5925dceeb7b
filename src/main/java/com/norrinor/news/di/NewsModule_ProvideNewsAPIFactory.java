/*
 * Provides a PagesAPI by passing the Retrofit from its provider to NewsModule.providePagesAPI on
 * every get or provideNewsAPI call. It does no caching and rejects a null result.
 */
package com.norrinor.news.di;

import com.norrinor.news.network.PagesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NewsModule_ProvideNewsAPIFactory
        implements Factory {
    private final NewsModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NewsModule_ProvideNewsAPIFactory(NewsModule module,
                                            Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        return provideNewsAPI();
    }

    public PagesAPI provideNewsAPI() {
        // Retrofit is fetched again on every call. A null from the module throws a
        // NullPointerException carrying the given message.
        return Preconditions.checkNotNull(
                module.providePagesAPI(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PagesAPI> create(NewsModule module,
                                           Provider<Retrofit> retrofitProvider) {

        return new NewsModule_ProvideNewsAPIFactory(module, retrofitProvider);
    }
}
