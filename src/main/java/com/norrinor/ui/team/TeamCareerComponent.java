/*
 * Dagger component interface that hands out the team career presenter.
 */
package com.norrinor.ui.team;

public interface TeamCareerComponent {

  TeamCareerPresenter getPresenter();
}
