// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog), which no registry here serves.
package com.github.dkharrat.nexusdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of a form, by field name. Listeners hear of every change.
 */
public class FormModel {

    public interface OnValueChangeListener {
        void onValueChanged(String name, Object oldValue, Object newValue);
    }

    private final Map<String, Object> values = new HashMap<>();
    private final List<OnValueChangeListener> listeners = new ArrayList<>();

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        Object oldValue = values.put(name, value);
        boolean changed = oldValue == null ? value != null : !oldValue.equals(value);
        if (changed) {
            for (OnValueChangeListener listener : new ArrayList<>(listeners)) {
                listener.onValueChanged(name, oldValue, value);
            }
        }
    }

    public void addOnValueChangeListener(OnValueChangeListener listener) {
        listeners.add(listener);
    }
}
