/*
 * Defines the player list screen as a load, content and error view over a list of players.
 */
package com.norrinor.ui.admin.team.player.list;

import com.norrinor.core.models.Player;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface PlayerListView extends MvpLceView<List<Player>> {
}
