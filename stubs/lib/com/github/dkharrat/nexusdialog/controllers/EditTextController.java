// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A free-text field; what is typed goes into the model as a String.
 */
public class EditTextController extends LabeledFieldController {

    private final String placeholder;
    private final int inputType;
    private boolean refreshing = false;

    public EditTextController(Context context, String name, String labelText, String placeholder,
                              boolean isRequired, int inputType) {
        super(context, name, labelText, isRequired);
        this.placeholder = placeholder;
        this.inputType = inputType;
    }

    public EditText getEditText() {
        return (EditText) getFieldView();
    }

    @Override
    protected View createFieldView() {
        final EditText editText = new EditText(getContext());
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        if (placeholder != null) editText.setHint(placeholder);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!refreshing && getModel() != null) getModel().setValue(getName(), s.toString());
            }
        });
        return editText;
    }

    @Override
    public void refresh() {
        EditText editText = getEditText();
        Object value = getModel() != null ? getModel().getValue(getName()) : null;
        String text = value != null ? value.toString() : "";
        if (!text.equals(editText.getText().toString())) {
            refreshing = true;
            editText.setText(text);
            refreshing = false;
        }
    }
}
