/*
 * Exposes the presenter that the team list page fragment asks for.
 */
package com.norrinor.ui.tournament.teamList.page;

public interface TeamListPageComponent
{
    TeamListPagePresenter presenter();
}
