/*
 * Implements Factory for PlayerCareerPresenter. On each get it pulls both API clients from their
 * providers, constructs a new presenter and passes it through the members injector. create is the
 * static entry point DaggerPlayerCareerComponent uses.
 */
package com.norrinor.ui.player;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayerCareerPresenter_Factory implements Factory<PlayerCareerPresenter> {
    private final MembersInjector<PlayerCareerPresenter> membersInjector;
    private final Provider<ProManagerAPI> proManagerApiProvider;
    private final Provider<NorrinorAPI> norrinorApiProvider;

    public PlayerCareerPresenter_Factory(
            MembersInjector<PlayerCareerPresenter> membersInjector,
            Provider<ProManagerAPI> proManagerApiProvider,
            Provider<NorrinorAPI> norrinorApiProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert proManagerApiProvider != null;
        this.proManagerApiProvider = proManagerApiProvider;
        assert norrinorApiProvider != null;
        this.norrinorApiProvider = norrinorApiProvider;
    }

    @Override
    public PlayerCareerPresenter get() {
        // The providers are asked again on every call, and each call returns a distinct presenter.
        return MembersInjectors.injectMembers(
                membersInjector,
                new PlayerCareerPresenter(proManagerApiProvider.get(), norrinorApiProvider.get()));
    }

    public static Factory<PlayerCareerPresenter> create(
            MembersInjector<PlayerCareerPresenter> membersInjector,
            Provider<ProManagerAPI> proManagerApiProvider,
            Provider<NorrinorAPI> norrinorApiProvider) {
        return new PlayerCareerPresenter_Factory(
                membersInjector, proManagerApiProvider, norrinorApiProvider);
    }
}
