package com.norrinor.ui.tournament.teamList;

/**
 * Exposes the presenter that TeamListFragment pulls from the graph.
 */
public interface TeamListComponent {
  /**
   * Returns injected presenter
   */
  TeamListPresenter presenter();
}
