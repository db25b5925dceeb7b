/*
 * Lists settings as RecyclerView rows grouped into categories. A row with a non-empty key starts a
 * category and shows it as a label, and the separator under a row is hidden when the next row
 * starts a category. The value text comes from the setting's JSON, chosen by its type. A tap
 * dispatches on the same type: edit types open SettingFragment, "player" opens a player form for
 * the current user, privacy and terms open WebFragment with a path from the JSON, and
 * "reset_tooltip" resets hint counters. addCategory and insertSetting append to the shared
 * settings list with one insert notification per row.
 */
package com.norrinor.adapter;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.TooltipManager;
import com.norrinor.fragment.SettingFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.object.Category;
import com.norrinor.object.Setting;
import com.norrinor.ui.shared.playerForm.PlayerFormFragment;
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder;

import it.telvitec.mclibmodule.activity.MaterialActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {
    /**
     * Holds the very list passed to the constructor, so inserts here also change the caller's
     * list.
     */
    public ArrayList<Setting> settings;
    private MaterialActivity activity;
    private User user;
    private CoordinatorLayout coordinatorLayout;

    /**
     * user may be null, in which case tapping a "player" row does nothing.
     */
    public SettingAdapter(MaterialActivity activity, CoordinatorLayout coordinatorLayout, ArrayList<Setting> settings, User user) {
        this.coordinatorLayout = coordinatorLayout;
        this.settings = settings;
        this.activity = activity;
        this.user = user;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout touchLayer;
        public TextView categoryLabel;
        public TextView titleText;
        public TextView valueText;
        public ImageView arrowImg;
        public View settingSeparator;

        public ViewHolder(View itemView) {
            super(itemView);
            touchLayer = (LinearLayout) itemView.findViewById(com.norrinor.R.id.touchLayer);
            categoryLabel = (TextView) itemView.findViewById(com.norrinor.R.id.categoryLbl);
            titleText = (TextView) itemView.findViewById(com.norrinor.R.id.titleText);
            valueText = (TextView) itemView.findViewById(com.norrinor.R.id.valueText);
            arrowImg = (ImageView) itemView.findViewById(com.norrinor.R.id.arrowImg);
            settingSeparator = itemView.findViewById(com.norrinor.R.id.settingSepartor);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_setting, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Setting setting = settings.get(position);
        if (setting != null) {
            // getKey must not return null; an empty key means the row continues the current
            // category without a label.
            if (!setting.getKey().isEmpty()) {
                holder.categoryLabel.setVisibility(View.VISIBLE);
                holder.categoryLabel.setText(setting.getKey());
            } else {
                holder.categoryLabel.setVisibility(View.GONE);
            }
            // No separator above the next category label
            if (position < settings.size() - 1 && !settings.get(position + 1).getKey().isEmpty()) {
                holder.settingSeparator.setVisibility(View.GONE);
            } else {
                holder.settingSeparator.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(setting.getTitle());
            // Starts as an empty string, so types without a value case of their own (password,
            // reset_tooltip or any other) show an empty value line.
            String value = "";
            try {
                switch (setting.getType()) {
                    case "name":
                        // getString throws JSONException if either key is missing; the catch below
                        // then hides the value line.
                        value = setting.getJsonValue().getString("firstname") + " " + setting.getJsonValue().getString("lastname");
                        break;
                    case "birthday":
                        Calendar c = Calendar.getInstance();
                        // The JSON month is 1-based while Calendar months are 0-based, so "3"
                        // becomes index 2, March; the time fields keep the current time but only
                        // the date is formatted.
                        c.set(Integer.valueOf(setting.getJsonValue().getString("year")), Integer.valueOf(setting.getJsonValue().getString("month")) - 1, Integer.valueOf(setting.getJsonValue().getString("day")));
                        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                        value = df.format(c.getTime());
                        break;
                    case "gender":
                        // Codes 0, 1 and 2 map to strings; any other code leaves the value empty.
                        switch (Integer.parseInt(setting.getJsonValue().getString("gender"))) {
                            case 0:
                                value = activity.getString(com.norrinor.core.R.string.se_no_gender);
                                break;
                            case 1:
                                value = activity.getString(com.norrinor.core.R.string.se_man);
                                break;
                            case 2:
                                value = activity.getString(com.norrinor.core.R.string.se_woman);
                                break;
                        }
                        break;
                    case "city":
                        value = setting.getJsonValue().getString("city");
                        break;
                    case "password":
                        break;
                    case "reset_tooltip":
                        // This row acts in place when tapped rather than opening a screen, so its
                        // arrow is hidden.
                        holder.arrowImg.setVisibility(View.GONE);
                        break;
                }
                if (value != null) {
                    holder.valueText.setText(value);
                    holder.valueText.setVisibility(View.VISIBLE);
                } else {
                    holder.valueText.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                holder.valueText.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // Rebound on every bind so a recycled row always dispatches the setting now shown.
            holder.touchLayer.setOnClickListener((View view) -> {
                onSettingClick(setting, view);
            });
        }
    }

    private void onSettingClick(Setting setting, View view) {
        // Types not listed here do nothing on tap.
        switch (setting.getType()) {
            case "name":
            case "birthday":
            case "gender":
            case "city":
            case "password":
                SettingFragment settingFragment = new SettingFragment();
                Bundle args = new Bundle();
                args.putString("TYPE", setting.getType());
                args.putString("TITLE", setting.getTitle());
                // A password row sends no VALUE; the other edit types send their JSON as a string.
                if (!setting.getType().equals("password"))
                    args.putString("VALUE", setting.getJsonValue().toString());
                settingFragment.setArguments(args);
                activity.showFragment(settingFragment, com.norrinor.R.id.fragment_box);
                break;
            case "player":
                if (user == null) return;
                // The user id is a string parsed with Integer.valueOf, which throws
                // NumberFormatException if it is not numeric.
                PlayerFormFragment playerForm = new PlayerFormFragmentBuilder().withUserId(Integer.valueOf(user.getId())).build();
                activity.showFragment(playerForm, com.norrinor.R.id.fragment_box);
                break;
            case "privacy_policy":
            case "terms":
                // Any exception, such as a missing "path" key, is only printed, and no screen
                // opens.
                try {
                    String endpoint = setting.getJsonValue().getString("path");
                    WebFragment flavourTerms = new WebFragment();
                    Bundle flavourArgs = new Bundle();
                    flavourArgs.putString("HTML_TITLE", setting.getTitle());
                    flavourArgs.putString("HTML_TYPE", "FROM_ENDPOINT");
                    flavourArgs.putString("HTML_ENDPOINT", endpoint);
                    flavourTerms.setArguments(flavourArgs);
                    activity.showFragment(flavourTerms, com.norrinor.R.id.fragment_box);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "reset_tooltip":
                TooltipManager.INSTANCE.resetAllShowCounts();
                // The Snackbar is anchored to the CoordinatorLayout passed to the constructor.
                Snackbar.make(coordinatorLayout, com.norrinor.core.R.string.hints_restored, Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot, not the setting.
        return position;
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    public void addCategory(Category category) {
        // Only the category's settings become rows; the category label comes from each setting's
        // non-empty key.
        for (final Setting setting : category.getSettings()) {
            insertSetting(setting, settings.size());
        }
    }

    public void insertSetting(Setting setting, int position) {
        // position must be between 0 and size inclusive; otherwise ArrayList.add throws
        // IndexOutOfBoundsException.
        settings.add(position, setting);
        notifyItemInserted(position);
    }

}
