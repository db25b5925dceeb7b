/*
 * Exposes the PlayerImportPresenter to its fragment; the shown implementation builds a new
 * presenter on each getPresenter call.
 */
package com.norrinor.ui.admin.team.player.importing;

public interface PlayerImportComponent {

    PlayerImportPresenter getPresenter();
}
