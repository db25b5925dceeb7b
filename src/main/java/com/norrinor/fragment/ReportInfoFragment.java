/*
 * Edits the general details of a match report (date, time, weather, note and field) on a Report
 * built from the REPORT_JSON argument, then posts it to the match report endpoint. onCreateView
 * parses the arguments, reads the auth headers and builds the URL; initViews must then run before
 * populateViews, because populateViews writes into the views that initViews finds. The date, time,
 * weather, note, field and clear handlers write both to the views and to report.getInfoMatch() and
 * set dirty. confirmExit reads dirty to decide whether leaving by back key or toolbar needs
 * confirmation. On a successful save, onSuccess copies the values into the fragment tagged
 * REPORT_MAIN_TAG and pops back; onError ends loading and closes the progress dialog.
 */
package com.norrinor.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Field;
import com.norrinor.object.InfoMatch;
import com.norrinor.object.service.Report;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request plumbing comes from LegacyRestFragment: postJson sends, getRequestTag and
 * getResponseJson read the reply, and onStart, onSuccess and onError receive it.
 */
public class ReportInfoFragment extends LegacyRestFragment {
    private Toolbar               toolbar;
    private CoordinatorLayout     coordinatorLayout;
    private ProgressDialog        progressDialog;
    private TextView              dateText;
    /**
     * This is the device's locale date format and is used only for display; stored dates go
     * through Norrinor.dateFormat.
     */
    private DateFormat            dateFormat;
    private MaterialBetterSpinner fieldSpinner;
    private TextView              timeText;
    private ImageView             weather1;
    private ImageView             weather2;
    private ImageView             weather3;
    private ImageView             weather4;
    private ImageView             weather5;
    private ImageView             weather6;
    private TextView              weatherText;
    private EditText              noteEditText;

    private LinearLayout   refereeBox;
    private LinearLayout   fieldBox;
    private EditText       refereeEditText;
    private FragmentActivity activity;
    private View           rootView;
    /**
     * Stays null when the arguments are missing or hold unparseable JSON. The handlers that change
     * it check it and getInfoMatch for null first.
     */
    private Report         report;
    private String         url;

    /**
     * Set by edits to date, time, weather, note and field, and by clearing. Text typed into
     * refereeEditText does not set it.
     */
    private boolean dirty;

    /**
     * If the model holds one of these placeholders at save time, onSaveClicked sends "" instead.
     */
    private final String              emptyDate = "--/--/----";
    private final String              emptyTime = "--:--";
    /**
     * Stays 0 without arguments; it replaces :mid in url.
     */
    private       int                 matchId   = 0;
    /**
     * Comes from the activity and is sent with the save POST.
     */
    HashMap<String, String> headers;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Init
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. report, matchId and url must exist before the views are used, and
     * initViews must find the views before populateViews fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_report_info, container, false);

        // Get the parent activity
        activity = (FragmentActivity) getActivity();

        // Get the extras passed to the fragment
        Bundle args = getArguments();
        // Without arguments, report stays null and matchId stays 0; the layout still inflates, but
        // populateViews fills nothing.
        if (args != null) {
            matchId = args.getInt("MATCH_ID", 0);
            // The "" default makes the JSONObject constructor throw, and the catch below then
            // leaves report null.
            String jsonString = args.getString("REPORT_JSON", "");
            try {
                JSONObject matchJSON = new JSONObject(jsonString);
                // The editable data sits under the "report" key of the passed JSON.
                report = new Report(JsonTool.optJSONObject(matchJSON, "report"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Obtain the Headers
        headers = activity.getAuthHeaders();

        // Get the main URL
        url = RestClient.replaceParam(activity.getString(R.string.ep_match_report_info), ":mid", "" + matchId);

        // Set up the toolbar and the views
        initViews();

        // Populate the views
        populateViews();

        // Return the root view
        return rootView;
    }

    /**
     * Re-applies the title each time the fragment resumes; toolbar is null only if initViews has
     * not run.
     */
    @Override
    public void onResume() {
        // Call the parent
        super.onResume();

        // Refresh the title
        if (toolbar != null) {
            // Set the toolbar title
            toolbar.setTitle(activity.getString(com.norrinor.core.R.string.re_info_match));
        }
    }

    /**
     * Sets up the toolbar, finds the views and binds their listeners.
     */
    public void initViews() {
        //Make sure the rootView is focusable
        rootView.setFocusableInTouchMode(true);
        // rootView must hold focus to receive the hardware key events the listener below
        // intercepts.
        rootView.requestFocus();

        //Intercept back events from hardware keyboard
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action is handled, so one press opens confirmExit once instead of
                // on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    confirmExit();
                    // Consuming the event keeps the press from reaching the default back handling,
                    // which would leave without the unsaved-changes check.
                    return true;
                }

                // Any other key goes on to normal handling.
                return false;
            }
        });

        // Initialize the toolbar
        toolbar = (Toolbar) rootView.findViewById(com.norrinor.core.R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // The navigation icon follows the same unsaved-changes check as the back key.
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);

        activity.setupToolbar();

        // Find the Coordinator Layout
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(com.norrinor.login.R.id.coordinatorLayout);

        // Build SPINNERS
        fieldSpinner = (MaterialBetterSpinner) rootView.findViewById(com.norrinor.R.id.fieldSpinner);

        // Build adapters
        fieldSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{activity.getResources().getString(com.norrinor.core.R.string.nessun_campo)}));

        // Build SPINNERS DEFAULT TEXT
        fieldSpinner.setText(activity.getResources().getString(com.norrinor.core.R.string.nessun_campo));

        // Get the simple date format
        dateFormat = android.text.format.DateFormat.getDateFormat(activity);

        // Build the progress dialog
        progressDialog = new ProgressDialog(activity);
        // Non-cancelable, so it stays up until onSuccess or onError dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(com.norrinor.core.R.string.loading_edit));

        // Find the date and time btn
        LinearLayout dateBtn = (LinearLayout) rootView.findViewById(com.norrinor.R.id.dateBtn);
        // onDateBtnClick parses this text with dateFormat, so it must hold device-format text for
        // the picker to start on the shown date.
        dateText = (TextView) rootView.findViewById(com.norrinor.R.id.dateText);
        LinearLayout timeBtn = (LinearLayout) rootView.findViewById(com.norrinor.R.id.timeBtn);
        timeText = (TextView) rootView.findViewById(com.norrinor.R.id.timeText);

        // Find the weather icons
        weather1 = (ImageView) rootView.findViewById(com.norrinor.R.id.weather_1);
        weather2 = (ImageView) rootView.findViewById(com.norrinor.R.id.weather_2);
        weather3 = (ImageView) rootView.findViewById(com.norrinor.R.id.weather_3);
        weather4 = (ImageView) rootView.findViewById(com.norrinor.R.id.weather_4);
        weather5 = (ImageView) rootView.findViewById(com.norrinor.R.id.weather_5);
        weather6 = (ImageView) rootView.findViewById(com.norrinor.R.id.weather_6);
        // updateWeatherSelection hides this label whenever the selection is refreshed.
        weatherText = (TextView) rootView.findViewById(com.norrinor.R.id.weatherText);

        // Find the notes
        noteEditText = (EditText) rootView.findViewById(com.norrinor.R.id.noteEditText);

        // Find the referee and field boxes
        refereeBox = (LinearLayout) rootView.findViewById(com.norrinor.R.id.refereeBox);
        // populateViews hides both boxes once the model is loaded.
        fieldBox = (LinearLayout) rootView.findViewById(com.norrinor.R.id.fieldBox);

        // Find the REFEREE view
        refereeEditText = (EditText) rootView.findViewById(com.norrinor.R.id.refereeEditText);

        // Find the save button
        LinearLayout saveBtn = (LinearLayout) rootView.findViewById(com.norrinor.R.id.saveBtn);

        // Find the empty button
        LinearLayout emptyBtn = (LinearLayout) rootView.findViewById(com.norrinor.R.id.emptyBtn);

        // Bind functions to click events
        dateBtn.setOnClickListener(this::onDateBtnClick);
        timeBtn.setOnClickListener(this::onTimeBtnClick);
        // Each icon has its own toggle, which sets weather to that icon's code or back to 0.
        weather1.setOnClickListener(this::toggleWeather1);
        weather2.setOnClickListener(this::toggleWeather2);
        weather3.setOnClickListener(this::toggleWeather3);
        weather4.setOnClickListener(this::toggleWeather4);
        weather5.setOnClickListener(this::toggleWeather5);
        weather6.setOnClickListener(this::toggleWeather6);
        // Saving posts the current model; the date, time, weather and field are already written
        // there by their handlers.
        saveBtn.setOnClickListener(this::onSaveClicked);
        // Clearing asks for confirmation first, through onEmptyClicked.
        emptyBtn.setOnClickListener(this::onEmptyClicked);
    }

    private void onToolbarNavigationClick(View v) {
        // Check if unsave or exit
        confirmExit();
    }

    /**
     * Opens the picker on the date currently shown. An empty label or one the device format cannot
     * parse, such as the "--/--/----" placeholder, leaves the calendar on today.
     */
    private void onDateBtnClick(View v) {
        // Build a date picker
        Calendar calendar = Calendar.getInstance();

        // Update the calendar with the existing time
        String dateString = dateText.getText().toString();
        if (!dateString.isEmpty()) {
            try {
                calendar.setTime(dateFormat.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Build the dialog
        DatePickerDialog dialog;
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged;
        // onDateSet adds one.
        dialog = new DatePickerDialog(activity, this::onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Open the dialog
        dialog.show();
    }

    /**
     * Builds an unpadded year-month-day string. For example, picker month 5 and day 9 give year +
     * "-6-9", which Norrinor.dateFormat parses. The stored value is then re-formatted by
     * Norrinor.dateFormat, so it follows that format rather than the hand-built string.
     */
    private void onDateSet(DatePicker view, int year, int month, int day) {
        // Adjust month
        month++;

        // Prepare the date
        Date date = null;
        // Both strings stay "" if parsing fails, so the label is cleared and the model gets "",
        // while dirty is still set.
        String niceDate = "";
        String unfDate = "";
        try {
            // The parsed date is formatted twice: with the device format for display, and with
            // Norrinor.dateFormat for the stored value.
            date = Norrinor.dateFormat.parse(year + "-" + month + "-" + day);
            if (date != null) {
                // The device-format text is what onDateBtnClick later parses to seed the picker.
                niceDate = dateFormat.format(date);
                unfDate = Norrinor.dateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // File is dirty
        dirty = true;

        // Update the date text
        dateText.setText(niceDate);

        // Update the match object
        if (report != null && report.getInfoMatch() != null) {
            // Without a report only the label changes; nothing reaches the saved data.
            report.getInfoMatch().setUnfDate(unfDate);
        }
    }

    /**
     * A label that "HH:mm" cannot parse, such as the "--:--" placeholder, leaves the calendar at
     * the current time. Only the hour and minute are read from the parsed value.
     */
    private void onTimeBtnClick(View v) {
        // Parse current string
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(timeText.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Build the Time Picker dialog
        TimePickerDialog dialog;
        // The final true selects a 24-hour picker, matching the HH:mm pattern.
        dialog = new TimePickerDialog(activity, this::onTimeSet, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        // Open the dialog
        dialog.show();
    }

    /**
     * Normalises the picked values through "HH:mm". For example, hour 9 and minute 5 build "9:5",
     * which parses because ':' separates the fields, and formats back as "09:05".
     */
    private void onTimeSet(TimePicker view, int hour, int minute) {
        // Set the text with new time!
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date time = null;
        try {
            time = sdf.parse(hour + ":" + minute);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays "" if parsing fails, which clears both the label and the model time.
        String timeFormatted = "";
        if (time != null) {
            // Format the time for display
            timeFormatted = sdf.format(time);
        }

        // File is dirty
        dirty = true;

        // Update the time text
        timeText.setText(timeFormatted);

        // Update the match object
        if (report != null && report.getInfoMatch() != null) {
            // The model gets the same zero-padded text that the label shows.
            report.getInfoMatch().setTime(timeFormatted);
        }
    }

    /**
     * Tapping the selected icon clears weather to 0, and tapping any other icon replaces the code.
     * For example, weather 3 becomes 1 after tapping icon 1, and 1 becomes 0 after tapping it
     * again.
     */
    private void toggleWeather1(View v) {
        // Toggle value
        if (report != null && report.getInfoMatch() != null) {
            if (report.getInfoMatch().getWeather() == 1) {
                report.getInfoMatch().setWeather(0);
            } else {
                report.getInfoMatch().setWeather(1);
            }

            // File is dirty
            dirty = true;

            // Update the weather selection
            updateWeatherSelection();
        }
    }

    /**
     * weather holds a single code, so selecting 2 implicitly deselects whichever icon was selected
     * before.
     */
    private void toggleWeather2(View v) {
        // Toggle value
        if (report != null && report.getInfoMatch() != null) {
            if (report.getInfoMatch().getWeather() == 2) {
                report.getInfoMatch().setWeather(0);
            } else {
                report.getInfoMatch().setWeather(2);
            }

            // File is dirty
            dirty = true;

            // Update the weather selection
            updateWeatherSelection();
        }
    }

    /**
     * Without a report a tap does nothing: dirty stays as it was and the icons are not refreshed.
     */
    private void toggleWeather3(View v) {
        // Toggle value
        if (report != null && report.getInfoMatch() != null) {
            if (report.getInfoMatch().getWeather() == 3) {
                report.getInfoMatch().setWeather(0);
            } else {
                report.getInfoMatch().setWeather(3);
            }

            // File is dirty
            dirty = true;

            // Update the weather selection
            updateWeatherSelection();
        }
    }

    /**
     * The icons are refreshed from the model after the change, not toggled directly, so the view
     * always mirrors the stored code.
     */
    private void toggleWeather4(View v) {
        // Toggle value
        if (report != null && report.getInfoMatch() != null) {
            if (report.getInfoMatch().getWeather() == 4) {
                report.getInfoMatch().setWeather(0);
            } else {
                report.getInfoMatch().setWeather(4);
            }

            // File is dirty
            dirty = true;

            // Update the weather selection
            updateWeatherSelection();
        }
    }

    private void toggleWeather5(View v) {
        // Toggle value
        if (report != null && report.getInfoMatch() != null) {
            if (report.getInfoMatch().getWeather() == 5) {
                report.getInfoMatch().setWeather(0);
            } else {
                report.getInfoMatch().setWeather(5);
            }

            // File is dirty
            dirty = true;

            // Update the weather selection
            updateWeatherSelection();
        }
    }

    private void toggleWeather6(View v) {
        // Toggle value
        if (report != null && report.getInfoMatch() != null) {
            if (report.getInfoMatch().getWeather() == 6) {
                report.getInfoMatch().setWeather(0);
            } else {
                report.getInfoMatch().setWeather(6);
            }

            // File is dirty
            dirty = true;

            // Update the weather selection
            updateWeatherSelection();
        }
    }

    /**
     * Only referee and note are read from text fields here. Without a report the tap does nothing
     * and no progress dialog is shown.
     */
    private void onSaveClicked(View v) {
        // Ensure match is set
        if (report != null && report.getInfoMatch() != null) {

            // Show the progress dialog
            progressDialog.show();

            // Update the match values - note: date and time should already have changed
            report.getInfoMatch().setReferee(refereeEditText.getText().toString());
            report.getInfoMatch().setNote(noteEditText.getText().toString());

            // If the time is not specified, send an empty string
            if (report.getInfoMatch().getTime().equals(emptyTime)) {
                // Placeholder text in the model is turned into an empty value before sending, so
                // the server gets "" rather than "--:--".
                report.getInfoMatch().setTime("");
            }
            // If the date is not specified, send an empty string
            if (report.getInfoMatch().getUnfDate().equals(emptyDate)) {
                // The same rule applies to the date placeholder, compared against the stored date
                // string.
                report.getInfoMatch().setUnfDate("");
            }

            // Obtain the JSON object from the Report
            JSONObject reportJSON = null;
            try {
                // The JSON built here is posted under the tag REST_POST_MATCH_REPORT, which
                // onSuccess matches to recognise the reply.
                reportJSON = new JSONObject(report.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Send the request to the server using POST
            postJson(url, "REST_POST_MATCH_REPORT", headers, reportJSON);
        }
    }

    /**
     * The dialog is non-cancelable, so it closes only through a button. Confirming runs
     * onEmptyConfirmed; the negative button only dismisses it.
     */
    private void onEmptyClicked(View v) {
        // Build the dialog
        new AlertDialog.Builder(activity).setCancelable(false).setTitle(activity.getString(com.norrinor.core.R.string.title_emply)).setMessage(activity.getString(com.norrinor.core.R.string.body_emply)).setPositiveButton(activity.getString(com.norrinor.core.R.string.confirm_emply), this::onEmptyConfirmed).setNegativeButton(getString(com.norrinor.core.R.string.close_emply), ReportInfoFragment::onEmptyCancelled).show();
    }

    /**
     * Resets every edited value in the model and then refills the views from it. With weather 0,
     * updateWeatherSelection deselects all six icons.
     */
    private void onEmptyConfirmed(DialogInterface dialog, int which) {
        // Close the dialog
        dialog.dismiss();

        // Nothing to clear without a report
        if (report == null || report.getInfoMatch() == null) {
            // In that case nothing changes and dirty keeps its value.
            return;
        }

        // Set dirty to true
        dirty = true;

        // Clear the match values
        report.getInfoMatch().setUnfDate("");
        report.getInfoMatch().setTime("");
        report.getInfoMatch().setReferee("");
        // Passing index -1 clears the field choice together with the other values.
        report.getInfoMatch().selectFieldByIndex(-1);
        report.getInfoMatch().setWeather(0);
        report.getInfoMatch().setNote("");

        // Re-populate views
        populateViews();
    }

    /**
     * Static because closing the dialog needs no fragment state.
     */
    private static void onEmptyCancelled(DialogInterface dialog, int which) {
        // Close the dialog
        dialog.dismiss();
    }

    /**
     * Edits live only in this fragment's own Report until a save succeeds, so leaving after
     * confirmation discards them. The main fragment's report is not touched.
     */
    private void confirmExit() {
        // If nothing changed, go straight back
        if (!dirty) {
            // With no changes, leaving needs no dialog.
            popBackStackIfNeeded();
        }
        // Else, ask confirmation from the user
        else {
            // Build the dialog
            new AlertDialog.Builder(activity).setCancelable(false).setTitle(activity.getString(com.norrinor.core.R.string.title_exitnosave)).setMessage(activity.getString(com.norrinor.core.R.string.body_exitnosave)).setPositiveButton(activity.getString(com.norrinor.stream.R.string.mc_yes), this::onExitConfirmed).setNegativeButton(getString(com.norrinor.stream.R.string.mc_cancel), ReportInfoFragment::onExitCancelled).show();
        }
    }

    /**
     * Confirming leaves without saving.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        // Close the dialog
        dialog.dismiss();

        // Move out of this fragment
        popBackStackIfNeeded();
    }

    /**
     * Cancelling keeps the user on the form with the edits intact.
     */
    private static void onExitCancelled(DialogInterface dialog, int which) {
        // Close the dialog
        dialog.dismiss();
    }

    /**
     * Codes 1 to 6 select exactly one matching icon, and any other value, including 0, deselects
     * all six. The custom label is hidden even when there is no report.
     */
    private void updateWeatherSelection() {
        // Hide custom message
        weatherText.setVisibility(View.INVISIBLE);

        // Check match for null
        if (report != null && report.getInfoMatch() != null) {
            // Each case sets all six icons explicitly, so no earlier selection survives a change.
            switch (report.getInfoMatch().getWeather()) {
                case 1:
                    weather1.setSelected(true);
                    weather2.setSelected(false);
                    weather3.setSelected(false);
                    weather4.setSelected(false);
                    weather5.setSelected(false);
                    weather6.setSelected(false);
                    break;
                case 2:
                    weather1.setSelected(false);
                    weather2.setSelected(true);
                    weather3.setSelected(false);
                    weather4.setSelected(false);
                    weather5.setSelected(false);
                    weather6.setSelected(false);
                    break;
                case 3:
                    weather1.setSelected(false);
                    weather2.setSelected(false);
                    weather3.setSelected(true);
                    weather4.setSelected(false);
                    weather5.setSelected(false);
                    weather6.setSelected(false);
                    break;
                case 4:
                    weather1.setSelected(false);
                    weather2.setSelected(false);
                    weather3.setSelected(false);
                    weather4.setSelected(true);
                    weather5.setSelected(false);
                    weather6.setSelected(false);
                    break;
                case 5:
                    weather1.setSelected(false);
                    weather2.setSelected(false);
                    weather3.setSelected(false);
                    weather4.setSelected(false);
                    weather5.setSelected(true);
                    weather6.setSelected(false);
                    break;
                case 6:
                    weather1.setSelected(false);
                    weather2.setSelected(false);
                    weather3.setSelected(false);
                    weather4.setSelected(false);
                    weather5.setSelected(false);
                    weather6.setSelected(true);
                    break;
                // Codes outside 1 to 6, such as 0 after clearing, deselect every icon.
                default:
                    weather1.setSelected(false);
                    weather2.setSelected(false);
                    weather3.setSelected(false);
                    weather4.setSelected(false);
                    weather5.setSelected(false);
                    weather6.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Copies the model into the views. The stored date is converted from Norrinor.dateFormat to
     * the device format, while the time is shown as stored. Without a report or InfoMatch no view
     * is filled, but loading still ends.
     */
    public void populateViews() {

        // Update info
        if(report!=null) {
            InfoMatch infoMatch = report.getInfoMatch();
            if(infoMatch!=null) {
                // Set the date
                String unfDate = infoMatch.getUnfDate();
                String formattedDate = "";
                // An empty stored date skips parsing and shows an empty label; a date that cannot
                // be parsed also ends up empty.
                if (!unfDate.isEmpty()) {
                    try {
                        Date date = Norrinor.dateFormat.parse(unfDate);
                        formattedDate = dateFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // An empty label later makes onDateBtnClick fall back to today.
                dateText.setText(formattedDate);

                // Set the time
                String time = infoMatch.getTime();
                // The stored time is shown unformatted, so onTimeBtnClick can seed its picker only
                // if the value parses as HH:mm.
                timeText.setText(time);

                // Populate REFEREE
                refereeEditText.setText(infoMatch.getReferee());

                // Populate NOTE
                noteEditText.setText(infoMatch.getNote());
                // The watcher is attached after setText, so loading the stored note does not mark
                // the form dirty; only later typing does.
                noteEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // File is dirty
                        dirty = true;
                    }
                });

                // Build ADAPTERS
                ArrayAdapter<String> fieldsAdapter;

                // Initialize the spinner adapter
                fieldsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, Field.buildNameArray(report.getInfoMatch().getFields(), activity.getString(com.norrinor.core.R.string.nessun_campo)));

                // Assign the adapters
                fieldSpinner.setAdapter(fieldsAdapter);

                // Hide the referee and field boxes
                refereeBox.setVisibility(View.GONE);
                // Both boxes are hidden after being filled, so the referee and field controls are
                // not visible here.
                fieldBox.setVisibility(View.GONE);

                // Update the weather selection
                updateWeatherSelection();

                // LISTEN for changes in THE SPINNERS
                fieldSpinner.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The field names come from Field.buildNameArray with the nessun_campo
                        // label added. Text equal to the current selection is ignored, which keeps
                        // setting the same name from marking the form dirty. Any other text
                        // selects the field with that name.
                        if (report != null && report.getInfoMatch() != null && !report.getInfoMatch().getSelectedField().equals(s.toString())) {
                            report.getInfoMatch().selectFieldByName(s.toString());
                            dirty = true;
                        }
                    }
                });
            }
        }

        // Runs whether or not a report exists, so the activity's loading state always ends here.
        activity.finishLoading();
    }

    /**
     * Nothing to do at request start; onSaveClicked already showed the progress dialog.
     */
    @Override
    protected void onStart(Message msg) {

    }

    /**
     * Only the REST_POST_MATCH_REPORT tag is handled. A true "success" flag copies the values over
     * and pops back. Otherwise the "errors" string, or "" when absent, is shown in a snackbar and
     * the form stays open.
     */
    @Override
    protected void onSuccess(Message msg) {
        // Get request info
        String tag = getRequestTag();
        JSONObject resJSON = getResponseJson();

        // Choose the right action
        if (tag.equals("REST_POST_MATCH_REPORT")) {

            // Close the progress dialog
            progressDialog.dismiss();

            // Check whether the request succeeded
            if (JsonTool.optBoolean(resJSON, "success")) {

                // Get the original fragment
                ReportMainFragment rmt = (ReportMainFragment) activity.getSupportFragmentManager().findFragmentByTag("REPORT_MAIN_TAG");

                // Update the original match instance with all the value in the memento
                if (rmt != null) {
                    // The six saved values are copied one by one into the main fragment's
                    // InfoMatch, so it shows them without reloading. If no fragment has that tag,
                    // the copy is skipped and the pop still happens.
                    rmt.getReport().getInfoMatch().setTime(report.getInfoMatch().getTime());
                    rmt.getReport().getInfoMatch().setUnfDate(report.getInfoMatch().getUnfDate());
                    rmt.getReport().getInfoMatch().setReferee(report.getInfoMatch().getReferee());
                    rmt.getReport().getInfoMatch().setFields(report.getInfoMatch().getFields());
                    rmt.getReport().getInfoMatch().setWeather(report.getInfoMatch().getWeather());
                    rmt.getReport().getInfoMatch().setNote(report.getInfoMatch().getNote());
                }

                // Return!
                popBackStackIfNeeded();
            } else {

                // Build feedback notification using the server response
                Snackbar.make(coordinatorLayout, JsonTool.optString(resJSON, "errors", ""), Snackbar.LENGTH_SHORT).show();
            }
        }

        // Loading ends for every reply, whichever tag it carries.
        activity.finishLoading();
    }

    @Override
    protected void onError(Message msg) {
        // No message is shown on failure. The dialog is dismissed so the form becomes usable
        // again, with the edits and dirty left as they were.
        activity.finishLoading();

        // Close the progress dialog
        progressDialog.dismiss();
    }
}
