/*
 * Contract that exposes the team-player presenter.
 */
package com.norrinor.ui.team.player;

public interface TeamPlayerComponent {

  TeamPlayerPresenter getPresenter();
}
