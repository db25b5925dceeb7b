/*
 * Wires the tournament list screen's dependencies from a parent AppComponent. A Builder takes the
 * parent, build() constructs the component, and initialize() chains providers so each inject call
 * fills a field on the activity or the fragment. The activity receives AppState straight from the
 * parent. The fragment receives a ViewModelProvider.Factory built from the parent's ProManagerAPI
 * and AppState. No provider here caches, so each injection asks the parent again and gets a fresh
 * factory.
 */
package com.norrinor.ui.tournament.list;

import android.arch.lifecycle.ViewModelProvider;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTournamentListComponent implements TournamentListComponent {
  private Provider<AppState> appStateProvider;

  private MembersInjector<TournamentListActivity> tournamentListActivityMembersInjector;

  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private MembersInjector<TournamentListFragment> tournamentListFragmentMembersInjector;

  private DaggerTournamentListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must exist before the injector or factory that captures it
   * is created, or that object would capture null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Delegates to the parent on every get(). A null from appState() throws
    // NullPointerException here, so it is never injected.
    this.appStateProvider = new Factory<AppState>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AppState get() {
        return Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.tournamentListActivityMembersInjector = TournamentListActivity_MembersInjector.create(appStateProvider);

    // Same pattern as appStateProvider: it reads the parent's ProManagerAPI on every get() and
    // rejects null.
    this.proManagerApiProvider = new Factory<ProManagerAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        return Preconditions.checkNotNull(appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The activity injector and this factory share appStateProvider, yet each calls appState()
    // separately whenever it runs.
    this.viewModelFactoryProvider = TournamentListModule_ProvideTournamentListViewModelFactoryFactory.create(proManagerApiProvider, appStateProvider);

    this.tournamentListFragmentMembersInjector = TournamentListFragment_MembersInjector.create(viewModelFactoryProvider);
  }

  @Override
  public void inject(TournamentListActivity activity) {
    tournamentListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TournamentListFragment fragment) {
    tournamentListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public TournamentListComponent build() {
      // appComponent(...) is not enforced by the type system, so skipping it fails here at build
      // time rather than on the first inject.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTournamentListComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null up front, so build() sees null only when this setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
