/*
 * Dagger factory that creates a new TeamMediaPresenter on each get. It passes in the ProManagerAPI
 * from its provider and then runs the members injector on the new presenter.
 */
package com.norrinor.ui.team.media;

import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeamMediaPresenter_Factory implements Factory<TeamMediaPresenter> {
    private final MembersInjector<TeamMediaPresenter> membersInjector;

    private final Provider<ProManagerAPI> provider;

    public TeamMediaPresenter_Factory(
            MembersInjector<TeamMediaPresenter> membersInjector, Provider<ProManagerAPI> provider) {
        // Asserts fire only when JVM assertions are enabled; otherwise a null provider surfaces as
        // an exception in get instead.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public TeamMediaPresenter get() {
        // The provider is asked again on every call; DaggerTeamMediaComponent's provider fetches
        // the API from the app component each time.
        return MembersInjectors.injectMembers(membersInjector, new TeamMediaPresenter(provider.get()));
    }

    public static Factory<TeamMediaPresenter> create(
            MembersInjector<TeamMediaPresenter> membersInjector, Provider<ProManagerAPI> provider) {
        return new TeamMediaPresenter_Factory(membersInjector, provider);
    }
}
