/*
 * Builds a NewsViewModel each time it is asked. get and provideNewsViewModel each pull a
 * NorrinorAPI, a PagesAPI and an AppState from their providers, pass them to the constructor, then
 * run the members injector on the new instance. DaggerNewsComponent gets this factory through
 * create and passes a no-op injector. Nothing is cached, so two calls give two view models.
 */
package com.norrinor.news;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.news.network.PagesAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NewsViewModel_Factory
        implements Factory {
    private final MembersInjector<NewsViewModel> membersInjector;
    private final Provider<NorrinorAPI> norrinorAPIProvider;
    private final Provider<PagesAPI> pagesAPIProvider;
    private final Provider<AppState> appStateProvider;

    public NewsViewModel_Factory(MembersInjector<NewsViewModel> membersInjector,
                                 Provider<NorrinorAPI> norrinorAPIProvider,
                                 Provider<PagesAPI> pagesAPIProvider,
                                 Provider<AppState> appStateProvider) {
        // These assertions check the arguments only when the JVM runs with assertions enabled.
        // Otherwise a null provider is stored and only fails later, at the first get.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert norrinorAPIProvider != null;
        this.norrinorAPIProvider = norrinorAPIProvider;
        assert pagesAPIProvider != null;
        this.pagesAPIProvider = pagesAPIProvider;
        assert appStateProvider != null;
        this.appStateProvider = appStateProvider;
    }

    @Override
    public Object get() {
        return provideNewsViewModel();
    }

    public NewsViewModel provideNewsViewModel() {
        return MembersInjectors.injectMembers(membersInjector, new NewsViewModel(norrinorAPIProvider.get(), pagesAPIProvider.get(), appStateProvider.get()));
    }

    public static Factory<NewsViewModel> create(MembersInjector<NewsViewModel> membersInjector,
                                                Provider<NorrinorAPI> norrinorAPIProvider,
                                                Provider<PagesAPI> pagesAPIProvider,
                                                Provider<AppState> appStateProvider) {

        return new NewsViewModel_Factory(membersInjector, norrinorAPIProvider, pagesAPIProvider, appStateProvider);
    }
}
