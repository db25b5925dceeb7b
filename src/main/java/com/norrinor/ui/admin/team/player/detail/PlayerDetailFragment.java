/*
 * Shows one player's details on an admin screen. The header fields come from the player, team and
 * teamName arguments, while certificate status, the membership list and membership types arrive
 * later through the PlayerDetailView methods. onViewInitialized builds the component that
 * createPresenter reads. Each onResume applies any photo URL reported by the crop screen, clears
 * the membership list and asks the presenter to reload the player's details. One BottomSheetDialog
 * serves two flows: the photo-source picker, which leads through GetPhotoService to the crop
 * screen, and the membership-type picker, whose choice calls requestMembership. The edit form, the
 * certificate screen and the crop screen all open in R.id.fragment_box.
 */
package com.norrinor.ui.admin.team.player.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.norrinor.network.resultModels.lists.MembershipItem;
import com.norrinor.network.resultModels.lists.MembershipTypeItem;
import com.norrinor.ui.admin.team.list.DetailsTransition;
import com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment;
import com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.UploadableImage;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the PlayerDetailView interface and controls its components
 */
@FragmentWithArgs
public class PlayerDetailFragment extends BaseMvpFragment implements PlayerDetailView,
        UploadableImage, SelectableImage, FlexibleAdapter.OnItemClickListener {

    /**
     * These views are assigned by the ViewBinding class and set back to null on unbind, so any
     * code that touches them must run while the view exists.
     */
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.player_photo)
    ImageView playerImageView;
    @BindView(R.id.player_birth_date)
    TextView playerBirthDateView;
    @BindView(R.id.player_name)
    TextView playerNameView;
    @BindView(R.id.player_team_name)
    TextView playerTeamNameView;
    @BindView(R.id.player_jersey_number)
    TextView playerJerseyNumberView;
    @BindView(R.id.player_role)
    TextView playerRoleView;
    @BindView(R.id.certificate_button)
    LinearLayout certificateView;
    @BindView(R.id.certificate_status_text)
    TextView certificateStatusTextView;
    @BindView(R.id.certificate_status_dot)
    ImageView certificateStatusImageView;
    @BindView(R.id.certificate_icon)
    ImageView certificateIcon;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.recyclerview)
    RecyclerView membershipRecyclerView;
    @BindView(R.id.membership_header)
    TextView membershipHeader;

    /**
     * teamName is used only for the header, while player and team are Parceler-bundled and supply
     * the team id and player id passed to every presenter call here.
     */
    @Arg
    String teamName;
    @Arg(bundler = ParcelerArgsBundler.class)
    Player player;
    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    /**
     * photoChanged and pendingPhotoPath hold an uploaded photo URL between showImageUrl and the
     * next applyPendingPhoto, so the image view is updated only after this fragment resumes.
     */
    private boolean photoChanged = false;
    private GetPhotoService<PlayerDetailFragment> photoService;
    /**
     * This one sheet is reused: onPlayerPhotoClicked and onItemClick each replace its content view
     * before it is shown.
     */
    BottomSheetDialog photoSheet;
    /**
     * membershipTypeAdapter starts with no items and is refilled by each showMembershipTypes call.
     */
    private FlexibleAdapter<MembershipTypeItem> membershipTypeAdapter;
    private List<MembershipItem> memberships;
    private FlexibleAdapter<MembershipItem> membershipAdapter;

    FragmentActivity activity;
    PlayerDetailComponent component;
    /**
     * Holds the last certificate passed to showCertificate, and onGoToCertificateClicked hands it
     * to the certificate screen.
     */
    Certificate certificate;
    private String pendingPhotoPath;

    /**
     * onCreators
     */

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The component must exist before createPresenter runs, since providePresenter reads it.
        component = DaggerPlayerDetailComponent.newBuilder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the edit action never appears.
        setHasOptionsMenu(true);
    }

    public PlayerDetailPresenter providePresenter() {
        // This dereferences component, so it throws NullPointerException if it runs before
        // onViewInitialized has set the component.
        return component.getPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending photo is applied before the reload, so a URL coming back from the crop
        // screen shows as soon as the user returns.
        applyPendingPhoto();
        // Empties the list while the details reload, and showMemberships later replaces it. The
        // adapter exists by now because onViewCreated runs before onResume.
        membershipAdapter.updateDataSet(Collections.emptyList());
        ((PlayerDetailPresenter) presenter).loadPlayerDetails(team.getId(), player.getPlayerId().intValue());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be the app's FragmentActivity, since the edit and crop flows call its
        // showFragment helpers.
        activity = (FragmentActivity) getActivity();
        photoService = new GetPhotoService<>(this);
        photoSheet = new BottomSheetDialog(getActivity());

        // The action bar is set only when the layout has a toolbar, and its title is the player's
        // name.
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            toolbar.setTitle(player.getName());
        }

        Glide.with(this).load(player.getPhotoUrl()).into(playerImageView);

        // The stored date is parsed with the shared app format and rewritten as day/month/year, so
        // a parsable date for 5 March 1990 shows as 05/03/1990. If parsing fails, the raw string
        // is shown unchanged.
        String birthDate = player.getBirthDate();
        try {
            Date date = Norrinor.dateFormat.parse(birthDate);
            birthDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        playerBirthDateView.setText(birthDate);
        playerNameView.setText(player.getName());
        playerTeamNameView.setText(teamName);

        // Jersey number and role must be non-null here, and an empty string is shown as a dash.
        if (player.getJerseyNumber().isEmpty()) {
            playerJerseyNumberView.setText("-");
        } else {
            playerJerseyNumberView.setText(player.getJerseyNumber());
        }

        if (player.getRole().isEmpty()) {
            playerRoleView.setText("-");
        } else {
            playerRoleView.setText(player.getRole());
        }

        // Populate lists
        if (membershipTypeAdapter == null) {
            membershipTypeAdapter = new FlexibleAdapter<>(null);
        }

        if (membershipAdapter == null) {
            // Passing this registers the fragment as the click listener, so row taps reach
            // onItemClick.
            membershipAdapter = new FlexibleAdapter<>(memberships, this);
        }

        membershipRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        membershipRecyclerView.setHasFixedSize(true);
        membershipRecyclerView.setAdapter(membershipAdapter);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_admin_team_player_detail;
    }

    /**
     * Options Menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_edit_item) {
            // The edit form gets the same team and player objects this screen shows.
            activity.showFragmentWithTag(new PlayerFormFragmentBuilder()
                    .withTeam(team)
                    .withPlayer(player)
                    .build(), R.id.fragment_box, "PLAYER_FORM");

            // Returning true marks the edit item as handled, and any other item falls through to
            // the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * PlayerDetailView interface
     */

    @Override
    public void showCertificateLoading() {
        certificateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMemberships(List<Membership> memberships) {
        // A null list leaves the current rows and the header untouched. An empty list clears the
        // rows but leaves the header as it was.
        if (memberships == null)
            return;

        if (!memberships.isEmpty())
            membershipHeader.setVisibility(View.VISIBLE);

        final List<MembershipItem> items = new ArrayList<>();
        for (Membership membership : memberships) {
            // Each membership is wrapped in a list item that keeps the original, which onItemClick
            // reads back with getMembership.
            items.add(new MembershipItem(membership));
        }

        if (membershipAdapter != null) {
            membershipAdapter.updateDataSet(items);
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showCertificate(Certificate certificate) {
        // Stored so the certificate screen opened from this row receives the same object.
        this.certificate = certificate;
        certificateView.setVisibility(View.VISIBLE);

        // Each status sets a label, a text color and a dot image, except MISSING, which sets only
        // the label and the gray dot and keeps the current text color.
        switch (certificate.getStatus()) {
            case VALID:
                certificateStatusTextView.setText(R.string.admin_player_certificate_status_valid);
                certificateStatusTextView.setTextColor(getResources().getColor(R.color.green_500));
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_statusdot_green)).into(certificateStatusImageView);
                break;
            case EXPIRED:
                certificateStatusTextView.setText(R.string.admin_player_certificate_status_expired);
                certificateStatusTextView.setTextColor(getResources().getColor(R.color.red_500));
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_statusdot_red)).into(certificateStatusImageView);
                break;
            case PENDING:
                certificateStatusTextView.setText(R.string.admin_player_certificate_status_pending);
                certificateStatusTextView.setTextColor(getResources().getColor(R.color.yellow_500));
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_statusdot_yellow)).into(certificateStatusImageView);
                break;
            case MISSING:
                certificateStatusTextView.setText(R.string.admin_player_certificate_status_missing);
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_statusdot_gray_24dp)).into(certificateStatusImageView);
                break;
        }

    }

    /**
     * UI Callbacks
     */

    @OnClick(R.id.certificate_button)
    public void onGoToCertificateClicked() {
        // Uses the certificate last stored by showCertificate.
        PlayerCertificateFragment fragment = new PlayerCertificateFragmentBuilder(certificate, player).build();

        // The icon's own transition name is separate from the name given to addSharedElement,
        // which is the name the entering screen is expected to use for its view.
        ViewCompat.setTransitionName(certificateIcon, "certificate_icon");

        // These transition classes exist only from Lollipop on, so older versions replace the
        // fragment without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setSharedElementEnterTransition(new DetailsTransition());
            fragment.setEnterTransition(new Fade());
            setExitTransition(new Fade());
            fragment.setSharedElementReturnTransition(new DetailsTransition());
        }

        // The back-stack entry lets Back return to this fragment, which resumes and reloads its
        // details.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addSharedElement(certificateIcon, "certificate_detail_image")
                .replace(R.id.fragment_box, fragment)
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.player_photo)
    public void onPlayerPhotoClicked() {
        // Inflated without a parent because the sheet becomes its container.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_change_photo_actions, null);

        final LinearLayout chooseFromExisting = (LinearLayout) view.findViewById(R.id.choose_existing_photo);
        final LinearLayout takeNewPhoto = (LinearLayout) view.findViewById(R.id.take_new_photo);

        // Setting the content discards any membership-types view that onItemClick left in the
        // shared sheet.
        photoSheet.setContentView(view);
        photoSheet.show();

        // Either option hides the sheet before GetPhotoService starts the gallery or camera
        // request.
        chooseFromExisting.setOnClickListener(view1 -> onGalleryOptionClicked(view1));
        takeNewPhoto.setOnClickListener(view1 -> onCameraOptionClicked(view1));
    }

    private void onGalleryOptionClicked(View view) {
        photoSheet.hide();
        photoService.requestPhoto(GetPhotoService.ActionType.FROM_GALLERY);
    }

    private void onCameraOptionClicked(View view) {
        photoSheet.hide();
        photoService.requestPhoto(GetPhotoService.ActionType.FROM_CAMERA);
    }

    /**
     * Get photo interface
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to GetPhotoService, whatever its request code.
        photoService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImagesSelected(GetPhotoService.ActionType actionType, String[] photoPaths) {
        // Only the first path is cropped, and an empty array does nothing. The crop screen gets
        // the player id, the PLAYER entity type and the tmid, and this fragment registers itself
        // as its UploadableImage.
        if (photoPaths.length > 0) {
            CutPhotoFragment fragment = new CutPhotoFragmentBuilder(player.getPlayerId(),
                    CutPhotoFragment.EntityType.PLAYER, photoPaths[0]).withTmid(player.getTmid()).build();
            fragment.setUploadableImage(this);

            activity.showFragment(fragment, R.id.fragment_box);
        }
    }

    /**
     * Upload photo interface
     */

    @Override
    public void showImageUrl(String imageUrl) {
        // Only records the URL here. The image view changes in applyPendingPhoto on the next
        // onResume, when this view is active again.
        photoChanged = true;
        pendingPhotoPath = imageUrl;
    }

    public void applyPendingPhoto() {
        // Writes the URL into the player argument object and clears the flag, so later resumes do
        // not load the photo again.
        if (photoChanged) {
            player.setPhotoUrl(pendingPhotoPath);
            Glide.with(getContext()).load(player.getPhotoUrl()).into(playerImageView);
            photoChanged = false;
        }
    }

    /**
     * Misc
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are passed on as well, so GetPhotoService can go on with a camera or
        // gallery request that needed a permission.
        photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Membership callbacks
     */

    @Override
    public boolean onItemClick(int position) {
        // position must index membershipAdapter's current items, and the tapped membership's
        // season id drives the types request.
        final Membership membership = membershipAdapter.getItem(position).getMembership();

        final View view = getActivity().getLayoutInflater().inflate(R.layout.sheet_dialog_membership_types, null);

        final RecyclerView typesRecycler = (RecyclerView) view.findViewById(R.id.recyclerview);
        typesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        typesRecycler.setHasFixedSize(true);
        // The shared types adapter is attached to a new list view on each tap, and it keeps its
        // old items until showMembershipTypes refills it.
        typesRecycler.setAdapter(membershipTypeAdapter);

        // The content is set but the sheet is not shown yet, because showMembershipTypes shows it
        // only when some types exist.
        photoSheet.setContentView(view);

        ((PlayerDetailPresenter) presenter).loadMembershipTypes(membership.getSeason().getId(), team.getId(),
                player.getPlayerId().intValue());

        return false;
    }

    @Override
    public void showMembershipTypes(int seasonId, List<MembershipType> types) {
        // Empty list
        if (types.isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.mc_something_wrong)
                    .setMessage(R.string.membership_unavailable)
                    .setPositiveButton(R.string.mc_ok, PlayerDetailFragment::dismissDialog)
                    .show();

        } else {
            photoSheet.show();
        }

        // The listener is rebound on every call so that it captures this call's seasonId, and a
        // later tap at position p requests the p-th type for that season.
        membershipTypeAdapter.mItemClickListener = position -> onMembershipTypeConfirmed(seasonId, position);

        // Fill adapter item list
        List<MembershipTypeItem> items = new ArrayList<>();
        for (MembershipType membershipType : types) {
            items.add(new MembershipTypeItem(membershipType));
        }

        membershipTypeAdapter.updateDataSet(items);
    }


    /**
     * Used as the alert's OK handler, and it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * position indexes the items set by the latest showMembershipTypes, and the type is read
     * before the sheet is hidden.
     */
    private boolean onMembershipTypeConfirmed(int seasonId, int position) {
        ((PlayerDetailPresenter) presenter).requestMembership(seasonId, team.getId(), player.getPlayerId().intValue(),
                membershipTypeAdapter.getItem(position).getMembershipType());

        photoSheet.hide();

        return false;
    }

    @Override
    public void showMembershipRequestResult(boolean status) {
        // The indefinite snackbar stays until its OK action is tapped. It uses green text and the
        // success message when status is true, and red text with the generic error otherwise.
        Snackbar.make(coordinatorLayout, status ? R.string.membership_request_successful : R.string.mc_something_wrong, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.mc_ok, PlayerDetailFragment::ignoreClick)
                .setActionTextColor(ContextCompat.getColor(getContext(), status ? R.color.green_500 : R.color.red_500))
                .show();
    }

    /**
     * Has no body, because a Snackbar already dismisses itself when its action is clicked.
     */
    private static void ignoreClick(View v) {
    }
}
