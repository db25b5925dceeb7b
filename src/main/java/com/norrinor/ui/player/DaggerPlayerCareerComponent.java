/*
 * Supplies PlayerCareerPresenter instances built from two API clients that an AppComponent
 * exposes. The Builder collects the AppComponent and build checks that it was set. The constructor
 * then wires two providers that read from it, plus a PlayerCareerPresenter_Factory over those
 * providers. getPresenter asks that factory for an instance.
 */
package com.norrinor.ui.player;

import com.norrinor.application.AppComponent;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayerCareerComponent implements PlayerCareerComponent {
    private Provider<ProManagerAPI> proManagerApiProvider;
    private Provider<NorrinorAPI> norrinorApiProvider;
    private Provider<PlayerCareerPresenter> presenterProvider;

    private DaggerPlayerCareerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each get reads the API from the AppComponent at call time rather than holding one, and
        // throws if the component returns null.
        this.proManagerApiProvider = new Factory<ProManagerAPI>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProManagerAPI get() {
                return Preconditions.checkNotNull(
                        appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.norrinorApiProvider = new Factory<NorrinorAPI>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public NorrinorAPI get() {
                return Preconditions.checkNotNull(
                        appComponent.norrinorAPI(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // The no-op members injector means the presenter receives its dependencies only through
        // its constructor arguments.
        this.presenterProvider = PlayerCareerPresenter_Factory.create(
                MembersInjectors.<PlayerCareerPresenter>noOp(), proManagerApiProvider, norrinorApiProvider);
    }

    @Override
    public PlayerCareerPresenter getPresenter() {
        // Each call goes through the factory, which constructs a new presenter every time, so
        // callers must keep the instance they receive.
        return presenterProvider.get();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public PlayerCareerComponent build() {
            // Both providers read builder.appComponent, so build refuses to continue until
            // setAppComponent has been called; the setter already rejects null, so this is the
            // only case that throws.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerPlayerCareerComponent(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
