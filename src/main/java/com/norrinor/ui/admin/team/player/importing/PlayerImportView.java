/*
 * Adds the two import steps to the standard loading, content and error view: asking the user to
 * confirm and reporting success.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.core.models.Player;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface PlayerImportView extends MvpLceView<List<Player>> {

    void showImportConfirmation(Player player);

    void showImportSuccess();
}
