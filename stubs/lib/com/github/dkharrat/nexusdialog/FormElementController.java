// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;

/**
 * One element of a form: it builds its view once, on first request, and shows the model's value
 * for its name.
 */
public abstract class FormElementController {

    private final Context context;
    private final String name;
    private FormModel model;
    private View view;

    protected FormElementController(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public FormModel getModel() {
        return model;
    }

    public void setModel(FormModel model) {
        this.model = model;
    }

    /** The element's view, built on first call. */
    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract View createView();

    /** Updates the view from the model. */
    public abstract void refresh();

    /** Whether the current value is acceptable. */
    public boolean isValidInput() {
        return true;
    }

    /** Shows the element's validation error, if any (none by default). */
    public void showValidationError() {
    }
}
