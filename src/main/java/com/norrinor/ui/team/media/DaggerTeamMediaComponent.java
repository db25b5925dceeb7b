/*
 * Dagger component that turns an AppComponent into TeamMediaPresenter instances. The builder
 * requires the AppComponent, and initialize wires a provider that pulls ProManagerAPI from it into
 * the presenter factory. getPresenter then returns a newly built presenter on each call.
 */
package com.norrinor.ui.team.media;

import com.norrinor.application.AppComponent;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTeamMediaComponent implements TeamMediaComponent {
    private Provider<ProManagerAPI> apiProvider;
    private Provider<TeamMediaPresenter> presenterProvider;

    private DaggerTeamMediaComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Asks the app component for the API on every get, not once, and throws if that component
        // method returns null.
        this.apiProvider = new Factory<ProManagerAPI>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProManagerAPI get() {
                return Preconditions.checkNotNull(
                        appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // A no-op members injector is used because the presenter gets nothing beyond its
        // constructor argument.
        this.presenterProvider = TeamMediaPresenter_Factory.create(MembersInjectors.noOp(), apiProvider);
    }

    @Override
    public TeamMediaPresenter getPresenter() {
        return presenterProvider.get();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public TeamMediaComponent build() {
            // build fails at once when appComponent was never set, before any provider is created.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerTeamMediaComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null app component is rejected here, so build's check only catches the case where
            // this setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
