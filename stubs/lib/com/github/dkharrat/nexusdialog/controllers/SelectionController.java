// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down of items; the model holds the value paired with the chosen item (null while the
 * prompt is chosen).
 */
public class SelectionController extends LabeledFieldController {

    private final String prompt;
    private final List<String> items;
    private final List<?> values;

    public SelectionController(Context context, String name, String labelText, boolean isRequired,
                               String prompt, List<String> items, List<?> values) {
        super(context, name, labelText, isRequired);
        this.prompt = prompt;
        this.items = items;
        this.values = values;
    }

    public Spinner getSpinner() {
        return (Spinner) getFieldView();
    }

    @Override
    protected View createFieldView() {
        Spinner spinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);
        List<String> entries = new ArrayList<>();
        entries.add(prompt != null ? prompt : "");
        entries.addAll(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getModel() == null) return;
                Object value = position == 0 ? null : values.get(position - 1);
                Object current = getModel().getValue(getName());
                // Position 0 shown for a value that matches no item keeps that value.
                if (position == 0 && current != null && values.indexOf(current) < 0) return;
                getModel().setValue(getName(), value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    @Override
    public void refresh() {
        Object value = getModel() != null ? getModel().getValue(getName()) : null;
        int index = value != null ? values.indexOf(value) : -1;
        getSpinner().setSelection(index >= 0 ? index + 1 : 0);
    }
}
