/*
 * Exposes the presenter source that TPlayerFragment uses; DaggerTPlayerComponent implements it.
 */
package com.norrinor.ui.tournament.player;

interface TPlayerComponent {
    TPlayerPresenter getPresenter();
}
