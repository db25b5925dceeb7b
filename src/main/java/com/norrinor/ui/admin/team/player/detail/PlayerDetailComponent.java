/*
 * Exposes the player-detail presenter as this feature's single lookup point.
 */
package com.norrinor.ui.admin.team.player.detail;

public interface PlayerDetailComponent {
  PlayerDetailPresenter getPresenter();

}
