// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.controllers.FormSectionController;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: sections of field controllers over one FormModel. The views are placed into a container
 * by recreateViews; every value set in the model is shown by its field.
 */
public class FormController {

    private final Context context;
    private final FormModel model = new FormModel();
    private final List<FormSectionController> sections = new ArrayList<>();

    public FormController(Context context) {
        this.context = context;
        model.addOnValueChangeListener(new FormModel.OnValueChangeListener() {
            @Override
            public void onValueChanged(String name, Object oldValue, Object newValue) {
                FormElementController element = getElement(name);
                if (element != null) element.refresh();
            }
        });
    }

    /** A fresh id for a view made by a controller. */
    public static int generateViewId() {
        return View.generateViewId();
    }

    public Context getContext() {
        return context;
    }

    public FormModel getModel() {
        return model;
    }

    public void addSection(FormSectionController section) {
        section.setModel(model);
        sections.add(section);
    }

    public List<FormSectionController> getSections() {
        return sections;
    }

    /** The field controller with the given name, or null. */
    public FormElementController getElement(String name) {
        for (FormSectionController section : sections) {
            FormElementController element = section.getElement(name);
            if (element != null) return element;
        }
        return null;
    }

    /** Puts the views of all sections into the container, replacing what it held. */
    public void recreateViews(ViewGroup containerView) {
        containerView.removeAllViews();
        for (FormSectionController section : sections) {
            View sectionView = section.getView();
            if (sectionView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sectionView.getParent()).removeView(sectionView);
            }
            containerView.addView(sectionView);
            section.refresh();
        }
    }

    /** Whether every field holds an acceptable value (required fields are filled). */
    public boolean isValidInput() {
        for (FormSectionController section : sections) {
            if (!section.isValidInput()) return false;
        }
        return true;
    }

    /** Shows the error of each field whose value is not acceptable. */
    public void showValidationErrors() {
        for (FormSectionController section : sections) {
            section.showValidationError();
        }
    }
}
