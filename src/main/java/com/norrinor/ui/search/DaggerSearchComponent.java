/*
 * Builds the search screen's injection graph on top of an AppComponent, which must be handed to
 * the Builder before build() or build() throws IllegalStateException. initialize() wires providers
 * in dependency order: AppState and ProManagerAPI are read from the AppComponent, both feed the
 * view-model factory provider, and each members injector wraps the provider it needs. The two
 * inject() overloads then just delegate to those injectors, filling SearchFragment.appState or
 * SearchPageFragment.factory.
 */
package com.norrinor.ui.search;

import android.arch.lifecycle.ViewModelProvider;

import com.norrinor.application.AppComponent;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.ui.search.page.SearchPageFragment;
import com.norrinor.ui.search.page.SearchPageFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchComponent implements SearchComponent {
  private Provider<AppState> appStateProvider;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private Provider<ProManagerAPI> proManagerApiProvider;

  private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private MembersInjector<SearchPageFragment> searchPageFragmentMembersInjector;

  private DaggerSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before it is passed on, or the receiving
   * constructor would get null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not cached: every get() asks the AppComponent again and fails fast with a
    // NullPointerException if it returns null.
    this.appStateProvider = new Factory<AppState>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AppState get() {
        return Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(appStateProvider);

    this.proManagerApiProvider = new Factory<ProManagerAPI>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProManagerAPI get() {
        return Preconditions.checkNotNull(appComponent.proManagerAPI(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Combines both upstream providers, so the factory depends on AppState and ProManagerAPI being
    // wired first.
    this.viewModelFactoryProvider = SearchFragmentModule_ProvideSearchPageFragmentViewModelFactoryFactory.create(proManagerApiProvider, appStateProvider);

    this.searchPageFragmentMembersInjector = SearchPageFragment_MembersInjector.create(viewModelFactoryProvider);
  }

  @Override
  public void inject(SearchFragment fragment) {
    searchFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SearchPageFragment fragment) {
    searchPageFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public SearchComponent build() {
      // Guards against building without the parent component, which every provider reads from.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Rejects null at set time, so a null argument fails here rather than later in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
