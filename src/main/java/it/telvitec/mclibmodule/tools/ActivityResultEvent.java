package it.telvitec.mclibmodule.tools;

import android.content.Intent;

/**
 * An activity result as posted on the ActivityResultBus, so that fragments can receive it.
 */
public class ActivityResultEvent {

    private final int requestCode;
    private final int resultCode;
    /**
     * Null when the result came without an intent.
     */
    private final Intent data;

    /**
     * The codes are kept as received, so subscribers match them against the request code they
     * started with.
     */
    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
