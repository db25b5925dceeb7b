// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;

/**
 * A field with a label above it; a required field must hold a non-empty value. Subclasses make
 * the field view.
 */
public abstract class LabeledFieldController extends FormElementController {

    private final String labelText;
    private final boolean required;
    private View fieldView;
    private TextView errorView;

    protected LabeledFieldController(Context context, String name, String labelText, boolean isRequired) {
        super(context, name);
        this.labelText = labelText;
        this.required = isRequired;
    }

    public String getLabel() {
        return labelText;
    }

    public boolean isRequired() {
        return required;
    }

    /** Makes the view that edits the value. */
    protected abstract View createFieldView();

    /** The view that edits the value, made on first call. */
    public View getFieldView() {
        if (fieldView == null) {
            fieldView = createFieldView();
        }
        return fieldView;
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(labelText);
        layout.addView(label);
        layout.addView(getFieldView());
        errorView = new TextView(getContext());
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);
        return layout;
    }

    @Override
    public boolean isValidInput() {
        if (!required) return true;
        Object value = getModel() != null ? getModel().getValue(getName()) : null;
        return value != null && !value.toString().trim().isEmpty();
    }

    @Override
    public void showValidationError() {
        getView();
        if (isValidInput()) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setText(labelText + " is required");
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
