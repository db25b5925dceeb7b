// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.FormModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of fields, shown one under the other.
 */
public class FormSectionController extends FormElementController {

    private final String title;
    private final List<FormElementController> elements = new ArrayList<>();

    public FormSectionController(Context context, String title) {
        super(context, title);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addElement(FormElementController element) {
        element.setModel(getModel());
        elements.add(element);
    }

    public List<FormElementController> getElements() {
        return elements;
    }

    public FormElementController getElement(String name) {
        for (FormElementController element : elements) {
            if (name.equals(element.getName())) return element;
        }
        return null;
    }

    @Override
    public void setModel(FormModel model) {
        super.setModel(model);
        for (FormElementController element : elements) {
            element.setModel(model);
        }
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            layout.addView(titleView);
        }
        for (FormElementController element : elements) {
            View elementView = element.getView();
            if (elementView.getParent() instanceof ViewGroup) {
                ((ViewGroup) elementView.getParent()).removeView(elementView);
            }
            layout.addView(elementView);
        }
        return layout;
    }

    @Override
    public void refresh() {
        for (FormElementController element : elements) {
            element.refresh();
        }
    }

    @Override
    public boolean isValidInput() {
        for (FormElementController element : elements) {
            if (!element.isValidInput()) return false;
        }
        return true;
    }

    @Override
    public void showValidationError() {
        for (FormElementController element : elements) {
            element.showValidationError();
        }
    }
}
