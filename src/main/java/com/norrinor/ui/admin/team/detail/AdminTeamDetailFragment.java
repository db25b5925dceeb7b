/*
 * Shows one Team's details on an admin screen and lets the user edit the team, open its player
 * list or replace its photo. onViewCreated fills the collapsing header, badge and text fields from
 * the team argument, using a placeholder text for blank fields. Photo replacement runs in steps:
 * the bottom sheet picks a source, GetPhotoService returns paths through onImagesSelected, a
 * CutPhotoFragment is shown with this fragment as its UploadableImage, showImageUrl records the
 * result, and onResume applies it. Activity and permission results must be forwarded to
 * GetPhotoService for that flow to finish.
 */
package com.norrinor.ui.admin.team.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseFragment;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragment;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragmentBuilder;
import com.norrinor.ui.admin.team.player.list.PlayerListFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.UploadableImage;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

@FragmentWithArgs
public class AdminTeamDetailFragment extends BaseFragment
  implements UploadableImage, SelectableImage {
    @BindView(com.norrinor.core.R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.norrinor.R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(com.norrinor.R.id.teamPhoto)
    ImageView teamPhotoImageView;

    @BindView(com.norrinor.R.id.team_detail_uniform_icon)
    ImageView uniformImageView;

    @BindView(com.norrinor.R.id.teamBadge)
    ImageView teamBadgeImageView;

    @BindView(com.norrinor.R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(com.norrinor.R.id.team_detail_first_jeresy_color)
    TextView firstColor;

    @BindView(com.norrinor.R.id.team_detail_second_jersey_color)
    TextView secondColor;

    @BindView(com.norrinor.R.id.team_detail_president)
    TextView president;

    @BindView(com.norrinor.R.id.team_detail_phone)
    TextView phoneNumber;

    @BindView(com.norrinor.R.id.team_detail_website)
    TextView website;

    /**
     * The host activity, photo helper and bottom sheet are created in onViewCreated, so the click
     * handlers and result callbacks below assume the view already exists.
     */
    FragmentActivity activity;
    GetPhotoService<AdminTeamDetailFragment> getPhotoService;
    BottomSheetDialog photoDialog;

    /**
     * Set by showImageUrl and cleared by onResume once the image is loaded; the path is only read
     * while the flag is true.
     */
    private boolean pendingPhotoUpdate = false;
    private String pendingPhotoPath;

    /**
     * Stored by AdminTeamDetailFragmentBuilder and read back by its injectArguments; onViewCreated
     * dereferences it, so it must be present before the view is built.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_admin_team;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called and the edit item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException unless the host is
        // com.norrinor.activity.FragmentActivity, which supplies setSupportActionBar and
        // showFragment.
        activity = (FragmentActivity) getActivity();
        getPhotoService = new GetPhotoService<>(this);
        activity.setSupportActionBar(toolbar);
        photoDialog = new BottomSheetDialog(getActivity());
        collapsingToolbarLayout.setTitle(team.getName());
        if(team.getTeamPhoto() != null && !team.getTeamPhoto().isEmpty()) {
            Glide.with(getContext())
                        .load(team.getTeamPhoto())
                        .into(teamPhotoImageView);
        } else {
            // With no photo, the header is shrunk to a fixed 200dp before the placeholder is
            // loaded; on a screen with density 2.0, for example, applyDimension gives 400.0 and
            // the cast stores 400 pixels, truncating any fraction.
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            layoutParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,  getResources().getDisplayMetrics());
            appBarLayout.requestLayout();
            Glide.with(getContext())
                    .load(R.drawable.team_no_photo)
                    .into(teamPhotoImageView);
        }
        // Text is set even when blank; showUndefinedForEmptyFields runs last, so its placeholder
        // overwrites null or empty values.
        firstColor.setText(team.getUniformColorsA());
        secondColor.setText(team.getUniformColorsB());
        Glide.with(getContext())
                .load(team.getBadgeImg())
                .into(teamBadgeImageView);
        Glide.with(getContext())
                .load(R.drawable.ic_jersey_80dp)
                .into(uniformImageView);
        president.setText(team.getPresident());
        phoneNumber.setText(team.getTelephone());
        website.setText(team.getWebsite());
        showUndefinedForEmptyFields();
    }

    private void showUndefinedForEmptyFields(){
        // Each check treats null and the empty string alike, so a value made only of spaces is
        // shown as is.
        String undefinedField = getString(com.norrinor.core.R.string.undefined_field);
        if(team.getUniformColorsA() == null || team.getUniformColorsA().isEmpty()) firstColor.setText(undefinedField);
        if(team.getUniformColorsB() == null || team.getUniformColorsB().isEmpty()) secondColor.setText(undefinedField);
        if(team.getPresident() == null || team.getPresident().isEmpty()) president.setText(undefinedField);
        if(team.getTelephone() == null || team.getTelephone().isEmpty()) phoneNumber.setText(undefinedField);
        if(team.getWebsite()== null || team.getWebsite().isEmpty()) website.setText(undefinedField);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == com.norrinor.R.id.menu_edit_item) {
            // The edit screen is built from the current team, including any photo path applied in
            // onResume, and replaces this fragment in fragment_box; addToBackStack lets Back
            // return here.
            AdminTeamEditFragment adminTeamEditFragment = new AdminTeamEditFragmentBuilder()
                        .setTeam(team)
                        .build();
            getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(com.norrinor.R.id.fragment_box, adminTeamEditFragment)
                        .addToBackStack(null)
                        .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(com.norrinor.R.id.playerListButton)
    public void onPlayerListClicked() {
        // The team and its name are passed as arguments; activity is set in onViewCreated, so this
        // handler must not fire before then.
        activity.showFragment(new PlayerListFragmentBuilder(team, team.getName()).build(),
                com.norrinor.R.id.fragment_box);
    }

    @OnClick(com.norrinor.R.id.team_photo_fab)
    public void onChangeFotoClick() {
        // A new sheet layout is inflated on every click and set into the single reused dialog, so
        // the listeners are always attached to the views currently shown.
        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_change_photo_actions,  null);
        LinearLayout chooseFromGallery = (LinearLayout) bottomSheetView.findViewById(com.norrinor.R.id.choose_existing_photo);
        LinearLayout takePhoto = (LinearLayout) bottomSheetView.findViewById(com.norrinor.R.id.take_new_photo);
        photoDialog.setContentView(bottomSheetView);
        photoDialog.show();
        chooseFromGallery.setOnClickListener(this::pickFromGallery);
        takePhoto.setOnClickListener(this::takePhoto);
    }

    private void pickFromGallery(View view) {
        // The sheet is hidden, not dismissed, so photoDialog can be shown again on the next click.
        photoDialog.hide();
        getPhotoService.requestPhoto(GetPhotoService.ActionType.FROM_GALLERY);
    }

    private void takePhoto(View view) {
        photoDialog.hide();
        getPhotoService.requestPhoto(GetPhotoService.ActionType.FROM_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; GetPhotoService then receives the result so it can complete a request
        // started by requestPhoto.
        getPhotoService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImagesSelected(GetPhotoService.ActionType action, String[] paths) {
        // Only the first path is used; an empty array does nothing, so the sheet closes without
        // any change.
        if(paths.length > 0){
            CutPhotoFragment cutPhotoFragment = new CutPhotoFragmentBuilder(team.getId(), CutPhotoFragment.EntityType.TEAM, paths[0]).build();
            // Registering this fragment as the UploadableImage is how the cropped result comes
            // back, through showImageUrl.
            cutPhotoFragment.setUploadableImage(this);
            activity.showFragment(cutPhotoFragment, com.norrinor.R.id.fragment_box);
        }
    }

    @Override
    public void showImageUrl(String path) {
        // The new photo is shown in onResume, once this fragment is visible again.
        pendingPhotoUpdate = true;
        pendingPhotoPath = path;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingPhotoUpdate){
            // Writing the path into team keeps the header and any later edit screen in step with
            // the new photo; resetting the flag stops later resumes from reloading it.
            team.setTeamPhoto(pendingPhotoPath);
            Glide.with(getContext())
                        .load(team.getTeamPhoto())
                        .into(teamPhotoImageView);
            pendingPhotoUpdate = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so GetPhotoService can continue a request that needed a runtime permission.
        getPhotoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
