/*
 * Lets the player list screen get its presenter without knowing how it is built.
 */
package com.norrinor.ui.admin.team.player.list;

public interface PlayerListComponent {
  PlayerListPresenter getPresenter();
}
