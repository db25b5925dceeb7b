/*
 * Copies a ProManagerAPI and an AppState from the two providers into the dialog's package-visible
 * fields. The providers are asked again on every injectMembers call, so whether two dialogs share
 * instances depends on those providers. create is a plain shortcut for the constructor.
 */
package com.norrinor.ui.committee;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets proManagerAPI and appState on a CommitteeChoiceDialog; CommitteeChoiceDialog.onCreate calls
 * inject(this) before those fields are read.
 */
public final class CommitteeChoiceDialog_MembersInjector
    implements MembersInjector<CommitteeChoiceDialog> {
  private final Provider<ProManagerAPI> proManagerAPIProvider;
  private final Provider<AppState> appStateProvider;

  public CommitteeChoiceDialog_MembersInjector(
      Provider<ProManagerAPI> proManagerAPIProvider, Provider<AppState> appStateProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException in injectMembers.
    assert proManagerAPIProvider != null;
    this.proManagerAPIProvider = proManagerAPIProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<CommitteeChoiceDialog> create(
      Provider<ProManagerAPI> proManagerAPIProvider, Provider<AppState> appStateProvider) {
    return new CommitteeChoiceDialog_MembersInjector(proManagerAPIProvider, appStateProvider);
  }

  @Override
  public void injectMembers(CommitteeChoiceDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.proManagerAPI = proManagerAPIProvider.get();
    instance.appState = appStateProvider.get();
  }
}
