/*
 * Gson model for one membership record: a date string, a numeric status and its season.
 * getStatusBadge turns the status into a dot drawable and a label for display.
 */
package com.norrinor.network.resultModels;

import android.content.Context;
import android.util.Pair;

import com.norrinor.beachsoccerostia.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Membership {
    @Expose
    @SerializedName(value = "date")
    String date;

    @Expose
    @SerializedName(value = "status")
    int status;

    @Expose
    @SerializedName(value = "season")
    Season season;

    public Season getSeason() {
        return season;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The cases are not in number order: 1 is valid (green), 3 pending (yellow), 2 expired (red).
     * Status 0, which Gson leaves when JSON has no status, falls to default and shows the gray
     * missing badge.
     */
    public Pair<Integer,String> getStatusBadge(Context context) {
        switch (status) {
            case 1:
                return Pair.create(R.drawable.ic_statusdot_green, context.getString(com.norrinor.core.R.string.admin_player_certificate_status_valid));

            case 3:
                return Pair.create(R.drawable.ic_statusdot_yellow, context.getString(com.norrinor.core.R.string.admin_player_certificate_status_pending));

            case 2:
                return Pair.create(R.drawable.ic_statusdot_red, context.getString(com.norrinor.core.R.string.admin_player_certificate_status_expired));

            default:
                return Pair.create(R.drawable.ic_statusdot_gray_24dp, context.getString(com.norrinor.core.R.string.admin_player_certificate_status_missing));
        }
    }
}
