/*
 * Routes a fragment to the argument injector of its own Builder by comparing the fragment's
 * canonical class name with a fixed list of names. On a match it casts the target to that exact
 * class and passes it to the builder's static injectArguments or inject method, which reads the
 * fragment's argument Bundle into its fields. The method then returns at once, so only one entry
 * ever runs. A fragment whose name matches no entry is left untouched and raises no error.
 */
package com.hannesdorfmann.fragmentargs;

/**
 * FragmentArgs.inject looks this class up by name and hands it every fragment that asks for its
 * arguments; each fragment with arguments goes to the injector of its own Builder.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object target) {
    // getCanonicalName gives the exact declared class, so a subclass of a listed fragment has its
    // own name and matches no entry. An anonymous or local class yields null, which equals no
    // literal and falls through every check.
    String targetName = target.getClass().getCanonicalName();

    // The literal is the receiver of equals, so a null targetName gives false instead of throwing.
    // The cast on the next line cannot fail, because the name matched exactly.
    if ("com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment".equals(targetName)) {
      com.norrinor.ui.admin.team.detail.AdminTeamDetailFragmentBuilder.injectArguments((com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment) target);
      return;
    }
    if ("com.norrinor.ui.admin.team.edit.AdminTeamEditFragment".equals(targetName)) {
      com.norrinor.ui.admin.team.edit.AdminTeamEditFragmentBuilder.injectArguments((com.norrinor.ui.admin.team.edit.AdminTeamEditFragment) target);
      return;
    }
    if ("com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment".equals(targetName)) {
      com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragmentBuilder.injectArguments((com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment) target);
      return;
    }
    if ("com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment".equals(targetName)) {
      com.norrinor.ui.admin.team.player.detail.PlayerDetailFragmentBuilder.injectArguments((com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment) target);
      return;
    }
    if ("com.norrinor.ui.admin.team.player.importing.PlayerImportFragment".equals(targetName)) {
      // For this fragment and several others the builder's entry point is named inject rather than
      // injectArguments. Each call must use the name that its builder declares.
      com.norrinor.ui.admin.team.player.importing.PlayerImportFragmentBuilder.inject((com.norrinor.ui.admin.team.player.importing.PlayerImportFragment) target);
      return;
    }
    if ("com.norrinor.ui.admin.team.player.list.PlayerListFragment".equals(targetName)) {
      com.norrinor.ui.admin.team.player.list.PlayerListFragmentBuilder.inject((com.norrinor.ui.admin.team.player.list.PlayerListFragment) target);
      return;
    }
    if ("com.norrinor.ui.player.PlayerCareerFragment".equals(targetName)) {
      com.norrinor.ui.player.PlayerCareerFragmentBuilder.inject((com.norrinor.ui.player.PlayerCareerFragment) target);
      return;
    }
    if ("com.norrinor.ui.shared.cutPhoto.CutPhotoFragment".equals(targetName)) {
      com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder.inject((com.norrinor.ui.shared.cutPhoto.CutPhotoFragment) target);
      return;
    }
    if ("com.norrinor.ui.shared.playerForm.PlayerFormFragment".equals(targetName)) {
      com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder.inject((com.norrinor.ui.shared.playerForm.PlayerFormFragment) target);
      return;
    }
    if ("com.norrinor.ui.team.TeamCareerFragment".equals(targetName)) {
      com.norrinor.ui.team.TeamCareerFragmentBuilder.inject((com.norrinor.ui.team.TeamCareerFragment) target);
      return;
    }
    if ("com.norrinor.ui.team.media.TeamMediaFragment".equals(targetName)) {
      com.norrinor.ui.team.media.TeamMediaFragmentBuilder.inject((com.norrinor.ui.team.media.TeamMediaFragment) target);
      return;
    }
    if ("com.norrinor.ui.team.player.TeamPlayerFragment".equals(targetName)) {
      com.norrinor.ui.team.player.TeamPlayerFragmentBuilder.inject((com.norrinor.ui.team.player.TeamPlayerFragment) target);
      return;
    }
    if ("com.norrinor.ui.team.stat.TeamStatFragment".equals(targetName)) {
      com.norrinor.ui.team.stat.TeamStatFragmentBuilder.inject((com.norrinor.ui.team.stat.TeamStatFragment) target);
      return;
    }
    if ("com.norrinor.ui.team.tournament.TeamTournamentFragment".equals(targetName)) {
      com.norrinor.ui.team.tournament.TeamTournamentFragmentBuilder.injectArguments((com.norrinor.ui.team.tournament.TeamTournamentFragment) target);
      return;
    }
    if ("com.norrinor.ui.tournament.document.TournamentDocumentFragment".equals(targetName)) {
      com.norrinor.ui.tournament.document.TournamentDocumentFragmentBuilder.injectArguments((com.norrinor.ui.tournament.document.TournamentDocumentFragment) target);
      return;
    }
    if ("com.norrinor.ui.tournament.player.TPlayerFragment".equals(targetName)) {
      com.norrinor.ui.tournament.player.TPlayerFragmentBuilder.inject((com.norrinor.ui.tournament.player.TPlayerFragment) target);
      return;
    }
    if ("com.norrinor.ui.tournament.team.TournamentTeamFragment".equals(targetName)) {
      com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder.injectArguments((com.norrinor.ui.tournament.team.TournamentTeamFragment) target);
      return;
    }
    if ("com.norrinor.ui.tournament.teamList.TeamListFragment".equals(targetName)) {
      com.norrinor.ui.tournament.teamList.TeamListFragmentBuilder.inject((com.norrinor.ui.tournament.teamList.TeamListFragment) target);
      return;
    }
    // This is the last entry. A fragment with arguments that is not listed here reaches the end of
    // the method and keeps its fields at their defaults, so each such fragment needs its own
    // block.
    if ("com.norrinor.ui.tournament.teamList.page.TeamListPageFragment".equals(targetName)) {
      com.norrinor.ui.tournament.teamList.page.TeamListPageFragmentBuilder.injectArguments((com.norrinor.ui.tournament.teamList.page.TeamListPageFragment) target);
      return;
    }
  }
}
