/*
 * Declares the single injection entry point that fills an AdminTeamListViewModel's dependencies.
 */
package com.norrinor.ui.admin.team.list;

public interface AdminTeamsListComponent {

  void inject(AdminTeamListViewModel viewModel);

}
