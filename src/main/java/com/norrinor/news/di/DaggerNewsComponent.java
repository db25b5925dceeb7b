/*
 * Wires the news screen's objects by hand. initialize turns the CommonComponent's NorrinorAPI,
 * Retrofit and AppState into providers, builds a PagesAPI provider from NewsModule and the
 * Retrofit provider, and chains all of them into a NewsViewModel provider. Callers go through
 * builder(), set a CommonComponent, then call build(). After that, getViewModel asks that chain
 * for a view model. None of these providers cache, so each getViewModel call makes a new view
 * model and calls providePagesAPI again, while the shared objects come from whatever
 * CommonComponent returns.
 */
package com.norrinor.news.di;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.news.NewsViewModel;
import com.norrinor.news.NewsViewModel_Factory;
import com.norrinor.news.network.PagesAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerNewsComponent implements NewsComponent {
    private Provider<NorrinorAPI> norrinorAPIProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<PagesAPI> pagesAPIProvider;

    private Provider<AppState> appStateProvider;

    private Provider<NewsViewModel> newsViewModelProvider;

    private DaggerNewsComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.norrinorAPIProvider = new Factory<NorrinorAPI>() {
            // The component reference is copied into the anonymous provider when initialize runs,
            // so later changes to the builder do not reach it.
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public NorrinorAPI get() {
                // A null from CommonComponent fails here with a NullPointerException instead of
                // being handed on to the view model.
                return Preconditions.checkNotNull(
                        commonComponent.getNorrinorApi(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.retrofitProvider = new Factory<Retrofit>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public Retrofit get() {
                return Preconditions.checkNotNull(
                        commonComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.pagesAPIProvider =
                NewsModule_ProvideNewsAPIFactory.create(builder.newsModule, retrofitProvider);

        this.appStateProvider = new Factory<AppState>() {
            private final CommonComponent commonComponent = builder.commonComponent;

            @Override
            public AppState get() {
                return Preconditions.checkNotNull(
                        commonComponent.getAppState(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // This provider is built last because it needs the three providers above. The no-op
        // members injector means the view model gets only its constructor arguments.
        this.newsViewModelProvider =
                NewsViewModel_Factory.create(
                        MembersInjectors.noOp(),
                        norrinorAPIProvider,
                        pagesAPIProvider,
                        appStateProvider);
    }

    @Override
    public NewsViewModel getViewModel() {
        return newsViewModelProvider.get();
    }


    public static final class Builder {
        private NewsModule newsModule;

        private CommonComponent commonComponent;

        private Builder() {
        }

        public NewsComponent build() {
            // The builder has no setter for NewsModule, so build always creates a default one.
            // CommonComponent has no default and must be given before build.
            if (newsModule == null) {
                this.newsModule = new NewsModule();
            }
            if (commonComponent == null) {
                throw new IllegalStateException(
                        CommonComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerNewsComponent(this);
        }

        public Builder commonComponent(CommonComponent commonComponent) {
            this.commonComponent = Preconditions.checkNotNull(commonComponent);
            return this;
        }
    }
}
