/*
 * Exposes the player form presenter that the generated component builds.
 */
package com.norrinor.ui.shared.playerForm;

public interface PlayerFormComponent {

    PlayerFormPresenter getPresenter();
}
