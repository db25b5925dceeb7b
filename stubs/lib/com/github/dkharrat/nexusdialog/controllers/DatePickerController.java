// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date field: a tap opens a date picker, the model holds the chosen Date and the field shows it
 * in the display format.
 */
public class DatePickerController extends LabeledFieldController {

    private final SimpleDateFormat displayFormat;

    public DatePickerController(Context context, String name, String labelText, boolean isRequired,
                                SimpleDateFormat displayFormat) {
        super(context, name, labelText, isRequired);
        this.displayFormat = displayFormat;
    }

    @Override
    protected View createFieldView() {
        final EditText editText = new EditText(getContext());
        editText.setSingleLine(true);
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        return editText;
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        Object value = getModel() != null ? getModel().getValue(getName()) : null;
        if (value instanceof Date) calendar.setTime((Date) value);
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (getModel() != null) getModel().setValue(getName(), picked.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void refresh() {
        Object value = getModel() != null ? getModel().getValue(getName()) : null;
        ((EditText) getFieldView()).setText(value instanceof Date ? displayFormat.format((Date) value) : "");
    }
}
