/*
 * One screen edits a single user setting, chosen by the "TYPE" argument: name, city, birthday,
 * gender or password. onCreateView inflates that type's layout and finds its inputs, then
 * initViews prefills them from the "VALUE" JSON argument and wires their listeners. Confirm builds
 * the type's parameters in saveSetting and posts them to the setting endpoint with ":type"
 * replaced. onStart shows a progress dialog; onSuccess closes the screen, and for a password only
 * when the server reports success, storing any new token. Views belonging to other types stay
 * null, and each type's branch touches only its own.
 */
package com.norrinor.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.GooglePlace;
import it.telvitec.mclibmodule.tools.PlacesAutoCompleteAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends LegacyRestFragment {

    private FragmentActivity activity;

    private View rootView;
    private Toolbar toolbar;

    private ProgressDialog progressDialog;

    private String settingType; //Setting identifier code
    private String settingTitle; //Setting title shown in the toolbar
    /**
     * Stays null when VALUE is absent or fails to parse; the prefill then falls back to empty
     * text, zero date parts or gender 0.
     */
    private JSONObject settingValue; //Setting current value to load when the screen is shown

    //Name
    private EditText firstNameInput;
    private EditText lastNameInput;

    //City
    private AutoCompleteTextView cityInput;
    private TextView findLocationButton;
    /**
     * Latitude and longitude start at 0 and change only when a suggestion is picked or the
     * find-location button finds an address, so confirming a city without either sends 0 for both.
     */
    public float latitude;
    private float longitude;

    //Birthday
    private DatePicker datePicker;

    //Gender
    private ImageView manImage;
    private ImageView womanImage;
    private TextView genderText;
    /**
     * 0 at start, 1 for man and 2 for woman; 3 results from tapping the selected image again, and
     * setGender shows any value other than 1 or 2 as no gender.
     */
    private int gender = 0;

    //Password
    private EditText oldPasswordInput;
    private EditText newPasswordInput;

    //Buttons
    private TextView confirmButton;
    private TextView cancelButton;

    private HashMap<String, String> restHeaders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (FragmentActivity) getActivity();

        //Retrieve the setting type and value
        Bundle bundle = getArguments();
        if(bundle != null) {
            settingType = bundle.getString("TYPE");
            settingTitle = bundle.getString("TITLE");
            if(bundle.getString("VALUE") != null) {
                try {
                    settingValue = new JSONObject(bundle.getString("VALUE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //Use the correct view
        switch(settingType) {
            case "name":
                rootView = inflater.inflate(R.layout.fragment_set_name, container, false);
                firstNameInput = (EditText) rootView.findViewById(R.id.set_firstname);
                lastNameInput = (EditText) rootView.findViewById(R.id.set_lastname);
                break;

            case "city":
                rootView = inflater.inflate(R.layout.fragment_set_city, container, false);
                // Called before the find-location button can be pressed, since that handler reads
                // activity.getLastLocation.
                activity.enableLocation();
                findLocationButton = (TextView) rootView.findViewById(R.id.findLocation);
                break;

            case "birthday":
                rootView = inflater.inflate(R.layout.fragment_set_birthday, container, false);
                break;

            case "gender":
                rootView = inflater.inflate(R.layout.fragment_set_gender, container, false);
                manImage = (ImageView) rootView.findViewById(R.id.manImg);
                womanImage = (ImageView) rootView.findViewById(R.id.womanImg);
                genderText = (TextView) rootView.findViewById(R.id.genderText);
                break;

            case "password":
                rootView = inflater.inflate(R.layout.fragment_set_password, container, false);
                oldPasswordInput = (EditText) rootView.findViewById(R.id.set_password_old);
                newPasswordInput = (EditText) rootView.findViewById(R.id.set_password_new);
                break;

            default:
                break;
        }

        // Looked up on whichever layout was inflated, so every setting layout must carry both
        // button ids.
        confirmButton = (TextView) rootView.findViewById(R.id.confirmBtn);
        cancelButton = (TextView) rootView.findViewById(R.id.cancelBtn);

        restHeaders = activity.getAuthHeaders();

        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the TITLE argument and is set again on each resume.
        toolbar.setTitle(settingTitle);
    }

    private void initViews() {

        //use the toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        activity.setupToolbar(toolbar);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.splashscreen_extra_msg));

        //Prefill the correct view
        try {
            // One try covers every case: a key missing from VALUE throws, skipping the rest of
            // that case, though the buttons are still wired afterwards. For example, a name VALUE
            // without "lastname" throws before either setText, so both inputs stay empty.
            switch (settingType) {
                case "name":
                    String firstname = "";
                    String lastname = "";
                    if (settingValue != null) {
                        firstname = settingValue.getString("firstname");
                        lastname = settingValue.getString("lastname");
                    }
                    firstNameInput.setText(firstname);
                    lastNameInput.setText(lastname);
                    break;

                case "city":
                    String city = "";
                    if (settingValue != null) {
                        city = settingValue.getString("city");
                    }

                    cityInput = (AutoCompleteTextView) rootView.findViewById(R.id.cityAutoCompleteText);

                    final PlacesAutoCompleteAdapter adapter = new PlacesAutoCompleteAdapter(activity,
                            R.layout.city_item, R.string.GOOGLE_CLIENT_API_KEY);
                    // Limits the suggestions to three results and sets a minimum input length of
                    // three.
                    adapter.setMaxResults(3);
                    adapter.setMinLength(3);

                    cityInput.clearFocus();
                    cityInput.setAdapter(adapter);
                    cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // fetchDetails hands the chosen place's JSON to
                                // storePlaceCoordinates, which stores the coordinates that
                                // saveSetting later sends.
                                adapter.fetchDetails(position, json -> storePlaceCoordinates(json));
                                activity.hideKeyboard();
                            } catch (Exception e) {
                            }
                        }

                        // Writes the outer fragment's latitude and longitude; a parse failure
                        // leaves the previous values.
                        private void storePlaceCoordinates(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                GooglePlace place = new GooglePlace(jsonObject);
                                latitude = place.getLatitude();
                                longitude = place.getLongitude();
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    findLocationButton.setOnClickListener(v -> onFindLocationClick(v));

                    // Only a non-empty stored city is shown, so an empty one leaves the box blank
                    // for typing.
                    if (city != null && !city.isEmpty()) {
                        cityInput.setText(city);
                    }

                    break;

                case "birthday":
                    datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
                    int day = 0;
                    int month = 0;
                    int year = 0;
                    if (settingValue != null) {
                        day = Integer.parseInt(settingValue.getString("day"));
                        month = Integer.parseInt(settingValue.getString("month"));
                        year = Integer.parseInt(settingValue.getString("year"));
                    }
                    // All three parts must be non-zero, or the picker keeps its own default date.
                    // The stored month is 1-based and DatePicker's is 0-based: day 5, month 3,
                    // year 1990 becomes updateDate(1990, 2, 5), which is March.
                    if (day != 0 && month != 0 && year != 0) {
                        datePicker.updateDate(year, month - 1, day);
                    }
                    break;

                case "gender":
                    int storedGender = 0;
                    if (settingValue != null) {
                        storedGender = Integer.parseInt(settingValue.getString("gender"));
                    }
                    // Applies the stored code to the images and label before the click listeners
                    // are attached.
                    setGender(storedGender);

                    manImage.setOnClickListener(v -> onManClick(v));
                    womanImage.setOnClickListener(v -> onWomanClick(v));
                    break;

                case "password":
                    break;

                default:
                    break;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    private void onFindLocationClick(View v) {
        // Nothing happens while the activity has no last location.
        Location lastLocation = activity.getLastLocation();
        if(lastLocation != null) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one address; an IOException leaves the list null, so the text
                // and coordinates are left unchanged.
                addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(addresses != null && addresses.size() > 0) {
                // The text is the locality and the country joined by a comma, while the
                // coordinates come from the device fix and not from the address.
                cityInput.setText(addresses.get(0).getLocality() + ", " + addresses.get(0).getCountryName());

                latitude = (float)lastLocation.getLatitude();
                longitude = (float)lastLocation.getLongitude();
            }
        }
    }

    private void onManClick(View v) {
        // Toggles: when man is not selected, tapping selects it (1); tapping it again clears it
        // (3). From 2, a tap gives 1; from 1, a tap gives 3.
        if(gender != 1) {
            setGender(1);
        } else {
            setGender(3);
        }
    }

    private void onWomanClick(View v) {
        if(gender != 2) {
            setGender(2);
        } else {
            setGender(3);
        }
    }

    private void onConfirmClick(View v) {

        //Send the new setting to the server
        saveSetting();

    }

    private void onCancelClick(View v) {
        popBackStackIfNeeded();
    }

    /**
     * Always sends "type", plus the keys for that type; the same type replaces ":type" in the
     * endpoint.
     */
    private void saveSetting() {

        //Setup the REST params
        HashMap<String, String> restParams = new HashMap<>();
        restParams.put("type", settingType);

        //Fill the params for the setting type
        switch (settingType) {
            case "name":
                restParams.put("firstname", firstNameInput.getText().toString());
                restParams.put("lastname", lastNameInput.getText().toString());
                break;

            case "city":
                // The floats become strings by concatenation, so an unset city sends "0.0" for
                // both.
                restParams.put("lat", latitude + "");
                restParams.put("lng", longitude + "");
                break;

            case "birthday":
                // datePicker is assigned only while the birthday case is prefilled, hence the
                // check.
                if (datePicker != null) {
                    restParams.put("day", datePicker.getDayOfMonth() + "");
                    // Converts the 0-based picker month back to the 1-based form read at prefill,
                    // so March goes out as "3".
                    restParams.put("month", (datePicker.getMonth() + 1) + "");
                    restParams.put("year", datePicker.getYear() + "");
                }
                break;

            case "gender":
                restParams.put("gender", gender + "");
                break;

            case "password":
                restParams.put("old_pass", oldPasswordInput.getText().toString());
                restParams.put("new_pass", newPasswordInput.getText().toString());
                break;

            default:
                break;
        }


        //Call the proper REST API
        postWithHeaders(RestClient.replaceParam(activity.getString(R.string.ep_post_setting), ":type", settingType),
                "REST_SAVE_SETTING", restHeaders, restParams);

    }

    /**
     * Stores the code and updates both images' selected state and the label together, so they
     * never disagree with the field.
     */
    private void setGender(int gender) {
        this.gender = gender;
        switch(gender) {
            case 1: //Male
                manImage.setSelected(true);
                womanImage.setSelected(false);
                genderText.setText(activity.getString(R.string.se_man));
                break;
            case 2: //Female
                manImage.setSelected(false);
                womanImage.setSelected(true);
                genderText.setText(activity.getString(R.string.se_woman));
                break;
            default:
                manImage.setSelected(false);
                womanImage.setSelected(false);
                genderText.setText(activity.getString(R.string.se_no_gender));
        }
    }


    @Override
    protected void onStart(Message msg) {
        // A REST_GET_NOTIFICATION request refreshes the activity's notifications instead of
        // blocking the screen; any other request shows the progress dialog.
        if(getRequestTag().equals("REST_GET_NOTIFICATION")) {
            activity.refreshNotifications();
        } else {
            progressDialog.show();
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        String requestTag = getRequestTag();
        JSONObject obj = getResponseJson();

        //Check the request type
        switch(requestTag) {
            case "REST_SAVE_SETTING":


                //If the setting is the password
                // it will handle the token update

                if(settingType.equals("password")) {
                    try {
                        // On success, a non-empty "token" replaces the one held in
                        // activity.appState; on failure, the server's "message" is shown in a
                        // dialog and the screen stays open.
                        if(obj.getBoolean("success")) {
                            String newToken = obj.getString("token");
                            if(newToken != null && !newToken.isEmpty()) {
                                activity.appState.setToken(newToken);
                            }
                            //Then close the screen
                            popBackStackIfNeeded();
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(obj.getString("message"))
                                    .setPositiveButton(R.string.mc_ok, (di, i) -> dismissDialog(di, i))
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //In other cases just close the screen
                    popBackStackIfNeeded();
                }
                // Runs after every branch of this case, whether the screen closed or stays open.
                progressDialog.dismiss();
                activity.hideProgress();
                break;

        }
    }

    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    @Override
    protected void onError(Message msg) {
        // On a failed request the screen stays open with the inputs as typed.
        activity.hideProgress();
        progressDialog.dismiss();
    }

}
