/*
 * Exposes the presenter for the team statistics screen.
 */
package com.norrinor.ui.team.stat;

public interface TeamStatComponent {
    TeamStatPresenter presenter();
}
