/*
 * Builds the user's settings screen, with a toolbar, an avatar header and a list of setting
 * categories fed by a single GET request. onCreateView inflates the layout, creates the photo
 * service, wires the views and starts the request. The inherited onStart, onSuccess and onError
 * callbacks hide the header and show the loader, fill the adapter with categories and then hide
 * the loader. The change-photo button lets the user pick gallery or camera through
 * GetPhotoService, and the first chosen image opens a CutPhotoFragment. Through showImageUrl, that
 * crop fragment can reload the avatar with Glide.
 */
package com.norrinor.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.SettingAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.utils.AppState;
import com.norrinor.object.Category;
import com.norrinor.object.Setting;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragmentBuilder;
import com.norrinor.ui.shared.cutPhoto.UploadableImage;
import com.norrinor.ui.shared.getPhoto.GetPhotoService;
import com.norrinor.ui.shared.getPhoto.SelectableImage;

import de.hdodenhof.circleimageview.CircleImageView;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends LegacyRestFragment implements UploadableImage, SelectableImage {

  /**
   * Both are filled once in onCreateView from the activity and sent unchanged by loadSettings.
   */
  private HashMap<String, String> requestParams;
  private String requestUrl;
  private SettingAdapter settingAdapter;
  private CoordinatorLayout coordinatorLayout;
  private AppCompatButton changePhotoButton;
  private Toolbar toolbar;
  private CircleImageView avatarImage;
  private LinearLayout settingsHeader;
  /**
   * It takes this fragment as its SelectableImage target, so onImagesSelected below is where
   * chosen pictures arrive.
   */
  GetPhotoService<SettingsFragment> photoService;
  private View rootView;
  private AppState appState;
  private FragmentActivity activity;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_settings, container, false);
    activity = (FragmentActivity) getActivity();
    if(activity != null) {
      // initViews reads appState right away to hand the current user to the adapter.
      appState = activity.appState;
    }
    // Created before initViews, which wires the change-photo button to a listener that uses this
    // service.
    photoService = new GetPhotoService<>(this);
    // These must be set before loadSettings runs, because it sends them directly.
    requestParams = activity.getRequestParams();
    requestUrl = activity.getString(R.string.ep_get_setting);

    // Setting up views.
    initViews();

    // Load Settings.
    loadSettings();

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    // The avatar is reloaded on every resume, not only at creation, so a changed user photo shows
    // again when the fragment comes back.
    toolbar.setTitle(activity.getString(com.norrinor.core.R.string.drawer_settings));
    refreshAvatar();
  }

  private void initViews() {
    changePhotoButton =
        (AppCompatButton) rootView.findViewById(com.norrinor.R.id.changePhotoBtn);
    settingsHeader = (LinearLayout) rootView.findViewById(com.norrinor.R.id.settingsHeader);
    avatarImage = (CircleImageView) rootView.findViewById(com.norrinor.R.id.avatarSettingsImage);
    toolbar = (Toolbar) rootView.findViewById(com.norrinor.core.R.id.toolbar);
    // The toolbar becomes the action bar here, so the title set in onResume is shown on it.
    activity.setSupportActionBar(toolbar);
    refreshAvatar();
    coordinatorLayout =
        (CoordinatorLayout) rootView.findViewById(com.norrinor.login.R.id.coordinatorLayout);
    android.support.v7.widget.RecyclerView recyclerView = (RecyclerView) rootView.findViewById(com.norrinor.stream.R.id.recyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter starts empty; onSuccess appends categories to it once the response arrives.
    settingAdapter = new SettingAdapter(activity, coordinatorLayout, new ArrayList<>(), appState.getUser());
    recyclerView.setAdapter(settingAdapter);
    changePhotoButton.setOnClickListener(view -> showPhotoOptions(view));
  }

  private void showPhotoOptions(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setItems(new String[] {
        activity.getString(com.norrinor.core.R.string.gl_take_gallery),
        activity.getString(com.norrinor.core.R.string.gl_take_photo)
    }, (dialog, which) -> onPhotoSourceSelected(dialog, which));
    builder.show();
  }

  /**
   * which is the position in the items array built in showPhotoOptions: 0 is gallery, 1 is camera,
   * and any other value does nothing. Reordering that array means changing these cases too.
   */
  private void onPhotoSourceSelected(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        photoService.requestPhoto(GetPhotoService.ActionType.FROM_GALLERY);
        break;
      case 1:
        photoService.requestPhoto(GetPhotoService.ActionType.FROM_CAMERA);
        break;
      default:
        break;
    }
  }

  private void loadSettings() {
    get(requestUrl, "REST_GET_SETTINGS", requestParams);
  }

  @Override protected void onStart(Message msg) {
    // The header stays hidden until a successful settings response makes it visible again.
    settingsHeader.setVisibility(View.GONE);
    activity.showLoader();
  }

  @Override protected void onSuccess(Message msg) {

    String tag = getRequestTag();
    JSONObject json = getResponseJson();

    try {
      if (tag.equals("REST_GET_SETTINGS")) {
        // Managing avatar.
        JsonTool.optString(json, "avatar");

        settingsHeader.setVisibility(View.VISIBLE);

        JSONArray listCategory = JsonTool.optJSONArray(json, "category");

        // If the response has no category array, the list gets only the reset entry added below.
        if (listCategory != null) {
          for (int i = 0; i < listCategory.length(); i++) {
            JSONObject setting = listCategory.getJSONObject(i);
            settingAdapter.addCategory(new Category(setting));
          }
        }

        // A local entry with key reset_tooltip is always appended after the server categories. For
        // example, a response with two categories leaves three in the adapter.
        Setting reset =
            new Setting(getString(com.norrinor.core.R.string.restore_hints), "reset_tooltip",
                getString(com.norrinor.core.R.string.more));
        settingAdapter.addCategory(new Category(Collections.singletonList(reset)));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    activity.hideLoader();
  }

  @Override protected void onError(Message msg) {
    activity.hideLoader();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    photoService.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onImagesSelected(GetPhotoService.ActionType actionType, String[] images) {
    // Only the first selected image is cropped. Nothing happens when the array is empty or no user
    // is logged in.
    if (images.length > 0 && activity.appState.getUser() != null) {
      CutPhotoFragment fragment = new CutPhotoFragmentBuilder(
          activity.appState.getUser().getId(),
          CutPhotoFragment.EntityType.USER,
          images[0])
          .build();
      // Passing this fragment lets the crop screen call showImageUrl with the new picture's URL.
      fragment.setUploadableImage(this);
      activity.showFragment(fragment, com.norrinor.R.id.fragment_box);
    }
  }

  private void refreshAvatar() {
    if (activity.appState.getUser() != null) {
      loadAvatar(activity.appState.getUser().getPhoto());
    }
  }

  private void loadAvatar(String avatarUrl) {
    // Glide.with(this) ties the image request to this fragment's lifecycle.
    Glide.with(this)
        .load(avatarUrl)
        .into(avatarImage);
  }

  @Override
  public void showImageUrl(String url) {
    loadAvatar(url);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    photoService.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
