/*
 * Holds one match as decoded from JSON by Gson: two teams with their scores, status, weather,
 * group, reaction, and the date and time as text. Match$$Parcelable carries it through Parcels
 * using its getters and setters. Natural ordering is by calendar day only, parsed from the date
 * text, while equals and hashCode use every field. formatTime adapts the stored time text to the
 * device's 12- or 24-hour setting.
 */
package com.norrinor.core.models;

import android.content.Context;
import android.text.format.DateFormat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Comparable is raw, so compareTo accepts any Object and throws ClassCastException when it is not
 * a Match.
 */
public class Match implements Comparable {
    /**
     * SerializedName binds each field to its JSON key; Expose only matters when the Gson instance
     * excludes fields without it.
     */
    @SerializedName("group")
    @Expose
    IdName group;

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("date")
    @Expose
    String date;
    @SerializedName("time")
    @Expose
    String time;
    @SerializedName("weather_id")
    @Expose
    int weatherId;
    @SerializedName("status_id")
    @Expose
    int statusId;
    @SerializedName("status_text")
    @Expose
    String statusText;
    @SerializedName("score_a")
    @Expose
    int scoreA;
    @SerializedName("score_b")
    @Expose
    int scoreB;
    @SerializedName("sport_group_id")
    @Expose
    int sportGroupId;
    @SerializedName("team_a")
    @Expose
    Team teamA;
    @SerializedName("team_b")
    @Expose
    Team teamB;
    @SerializedName("reaction")
    @Expose
    ReactionInfo reaction;

    @Override
    public int compareTo(Object another) {
        // Ordering ignores the time and every other field, so two matches on the same day compare
        // as 0 even when equals is false.
        return compareDate((Match) another);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Match)) return false;

        Match match = (Match) o;

        // Primitive fields are checked first as a cheap early exit; object fields then use
        // null-aware equals, where two nulls count as equal.
        if (getId() != match.getId()) return false;
        if (getStatusId() != match.getStatusId()) return false;
        if (getScoreA() != match.getScoreA()) return false;
        if (getScoreB() != match.getScoreB()) return false;
        if (getSportGroupId() != match.getSportGroupId()) return false;
        if (getWeatherId() != match.getWeatherId()) return false;
        if (getDate() != null ? !getDate().equals(match.getDate()) : match.getDate() != null)
            return false;
        if (getTime() != null ? !getTime().equals(match.getTime()) : match.getTime() != null)
            return false;
        if (getStatusText() != null ? !getStatusText().equals(match.getStatusText()) : match.getStatusText() != null)
            return false;
        if (getTeamA() != null ? !getTeamA().equals(match.getTeamA()) : match.getTeamA() != null)
            return false;
        if (getTeamB() != null ? !getTeamB().equals(match.getTeamB()) : match.getTeamB() != null)
            return false;
        if (getGroup() != null ? !getGroup().equals(match.getGroup()) : match.getGroup() != null)
            return false;
        return !(getReaction() != null ? !getReaction().equals(match.getReaction()) : match.getReaction() != null);

    }

    @Override
    public int hashCode() {
        // Combines the same thirteen fields that equals compares, multiplying the running value by
        // 31 at each step, with null objects adding 0. Equal matches therefore get equal hashes;
        // int overflow simply wraps.
        int result = getId();
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
        result = 31 * result + getStatusId();
        result = 31 * result + (getStatusText() != null ? getStatusText().hashCode() : 0);
        result = 31 * result + getScoreA();
        result = 31 * result + getScoreB();
        result = 31 * result + (getTeamA() != null ? getTeamA().hashCode() : 0);
        result = 31 * result + (getTeamB() != null ? getTeamB().hashCode() : 0);
        result = 31 * result + (getGroup() != null ? getGroup().hashCode() : 0);
        result = 31 * result + getSportGroupId();
        result = 31 * result + getWeatherId();
        result = 31 * result + (getReaction() != null ? getReaction().hashCode() : 0);
        return result;
    }

    public int compareDate(Match another) {
        // A new formatter is built on every call; parse reads the day from the start of the text
        // and ignores anything after it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = format.parse(this.getDate());
            Date anotherDate = format.parse(another.getDate());
            return date.compareTo(anotherDate);
        } catch (ParseException e) {
            // Unparsable date text prints the stack trace and falls through, so the pair is
            // treated as equal.
            e.printStackTrace();
        }
        return 0;
    }

    public int getSportGroupId() {
        return sportGroupId;
    }

    public void setSportGroupId(int sportGroupId) {
        this.sportGroupId = sportGroupId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public IdName getGroup() {
        return group;
    }

    public void setGroup(IdName group) {
        this.group = group;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScoreA() {
        return scoreA;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setScoreA(int scoreA) {
        this.scoreA = scoreA;
    }

    public int getScoreB() {
        return scoreB;
    }

    public void setScoreB(int scoreB) {
        this.scoreB = scoreB;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public Team getTeamA() {
        return teamA;
    }

    public void setTeamA(Team teamA) {
        this.teamA = teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public void setTeamB(Team teamB) {
        this.teamB = teamB;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ReactionInfo getReaction() {
        return reaction;
    }

    public void setReaction(ReactionInfo reaction) {
        this.reaction = reaction;
    }

    public String formatTime(Context context) {

        // With no explicit locale, both formatters use the device's default locale, which also
        // decides the AM/PM text.
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatFormat = new SimpleDateFormat("hh:mm a");
        boolean is24h = DateFormat.is24HourFormat(context);
        // A null time gives "-" whichever clock format the device uses.
        if (time == null) return "-";

        if (is24h) {
            // In 24-hour mode the stored text is returned as is, without being re-parsed; only an
            // empty string becomes "-".
            return time.isEmpty() ? "-" : time;
        }

        try {
            // For example, "18:05" parses as 6:05 pm and formats as "06:05" followed by the
            // locale's PM marker. Text that does not start with hours and minutes lands in the
            // catch and gives "-".
            Date result = parseFormat.parse(time);
            return formatFormat.format(result);
        } catch (ParseException e) {
            return "-";
        }
    }

}
