/*
 * Declares the single entry point through which the player career screen obtains its presenter.
 */
package com.norrinor.ui.player;

public interface PlayerCareerComponent {

    PlayerCareerPresenter getPresenter();

}
