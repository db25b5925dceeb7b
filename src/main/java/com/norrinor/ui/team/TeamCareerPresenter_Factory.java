/*
 * Dagger factory that creates a new TeamCareerPresenter on each get. It passes in the
 * ProManagerAPI from its provider and then runs the members injector on the new presenter.
 */
package com.norrinor.ui.team;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamCareerPresenter_Factory implements Factory<TeamCareerPresenter> {
    private final MembersInjector<TeamCareerPresenter> membersInjector;

    private final Provider<ProManagerAPI> provider;

    public TeamCareerPresenter_Factory(
            MembersInjector<TeamCareerPresenter> membersInjector, Provider<ProManagerAPI> provider) {
        // Asserts fire only when JVM assertions are enabled; otherwise a null provider surfaces as
        // an exception in get instead.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public TeamCareerPresenter get() {
        // The provider is asked again on every call, so each presenter receives whatever API
        // instance the provider returns at that moment.
        return MembersInjectors.injectMembers(membersInjector, new TeamCareerPresenter(provider.get()));
    }

    public static Factory<TeamCareerPresenter> create(
            MembersInjector<TeamCareerPresenter> membersInjector, Provider<ProManagerAPI> provider) {
        return new TeamCareerPresenter_Factory(membersInjector, provider);
    }
}
