/*
 * Player data model that Gson fills from JSON, using the keys named in each @SerializedName.
 * Player$$Parcelable copies the same fields in and out through the getters and setters. getAge
 * derives a whole-year age from the birthDate string. copyFrom overwrites only part of the fields
 * from another Player.
 */
package com.norrinor.core.models;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Player {

    /**
     * Boxed so an absent id stays null; the parcel code writes a null marker for it rather than a
     * number.
     */
    @Expose
    @SerializedName(value = "id")
    private Integer playerId;
    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "surname")
    private String surname;
    @Expose
    @SerializedName(value = "birth_date")
    private String birthDate;
    @Expose
    @SerializedName(value = "gender_id")
    private String genderId;
    @Expose
    @SerializedName(value = "gender_text")
    private String genderText;
    /**
     * Nullable like playerId, and written to the parcel with the same null marker.
     */
    @Expose
    @SerializedName(value = "tmid")
    private Integer tmid;
    @Expose
    @SerializedName(value = "role")
    private String role;
    @Expose
    @SerializedName(value = "photourl")
    private String photoUrl;
    @Expose
    @SerializedName(value = "photourl_mask")
    private String photoUrlMask;
    @Expose
    @SerializedName(value = "jerseyNumber")
    private String jerseyNumber;
    /**
     * Primitive, so it stays false when the JSON has no "is_staff" key.
     */
    @Expose
    @SerializedName(value = "is_staff")
    private boolean isStaff;
    @Expose
    @SerializedName(value = "country_code")
    private String countryCode;

    @Expose
    @SerializedName(value = "take_part")
    private boolean takePart;

    @Expose
    @SerializedName(value = "is_regular")
    private boolean isRegular;

    /**
     * Returns "-" for a null, empty, "0000-00-00" or unparseable birth date, and otherwise the
     * whole years between birthDate and now as a string. Both Calendars use the default time zone
     * and locale. With a year difference of 24, today on the 10th of the birth month and a
     * birthday on the 15th, the day check lowers the result to 23.
     */
    @SuppressLint("SimpleDateFormat")
    public String getAge() {
        if (birthDate == null || birthDate.isEmpty() || birthDate.equals("0000-00-00")) {
            return "-";
        }

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            // Only the leading "yyyy-MM-dd" part must parse, so text after a valid date is
            // ignored; a failed parse logs the stack trace and yields "-".
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(birthDate);
            dob.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }

        // one year less while this year's birthday has not come yet
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // An earlier month lowers the age by one; within the birth month the day of month decides.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)) {
            if (today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        }
        return String.valueOf(age);
    }

    /**
     * Copies id, name, birth date, both gender fields, tmid, role, photo URL and jersey number.
     * Surname, country code, photoUrlMask, isStaff, takePart and isRegular keep this Player's own
     * values. source must not be null.
     */
    public void copyFrom(Player source) {
        playerId = source.playerId;
        name = source.name;
        birthDate = source.birthDate;
        genderId = source.genderId;
        genderText = source.genderText;
        tmid = source.tmid;
        role = source.role;
        photoUrl = source.photoUrl;
        jerseyNumber = source.jerseyNumber;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public String getGenderText() {
        return genderText;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public Integer getTmid() {
        return tmid;
    }

    public void setTmid(Integer tmid) {
        this.tmid = tmid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public void setJerseyNumber(String jerseyNumber) {
        this.jerseyNumber = jerseyNumber;
    }

    public boolean isStaff() {
        return isStaff;
    }

    public void setStaff(boolean staff) {
        isStaff = staff;
    }

    public String getPhotoUrlMask() {
        return photoUrlMask;
    }

    public void setPhotoUrlMask(String photoUrlMask) {
        this.photoUrlMask = photoUrlMask;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isTakePart() {
        return takePart;
    }

    public void setTakePart(boolean takePart) {
        this.takePart = takePart;
    }

    public boolean isRegular() {
        return isRegular;
    }

    public void setRegular(boolean regular) {
        isRegular = regular;
    }
}
