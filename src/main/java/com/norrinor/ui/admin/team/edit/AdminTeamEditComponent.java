/*
 * Contract for the component that supplies the team edit screen's presenter.
 */
package com.norrinor.ui.admin.team.edit;

public interface AdminTeamEditComponent {
    AdminTeamEditPresenter getPresenter();
}
