package it.telvitec.mclibmodule.tools;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Process-wide Otto bus that carries ActivityResultEvents from the activity to the fragments
 * registered on it.
 */
public class ActivityResultBus extends Bus {

    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static ActivityResultBus instance;

    private ActivityResultBus() {
        // ANY allows posting from any thread; Otto delivers on the posting thread.
        super(ThreadEnforcer.ANY);
    }

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }
}
