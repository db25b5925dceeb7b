package com.norrinor.core.network.netErrors;

import android.content.Context;

import com.norrinor.core.R;

/**
 * Class to describe all kind of response errors.
 * It also translates in the prettiest format the specific message to the end user.
 */

public class APIError {

    private int statusCode;
    private String message;
    private String serverMessage;
    private APIErrorType errorType;
    private Context context;

    public APIError(Context context, APIErrorType errorType) {
        this.errorType = errorType;
        this.context = context;
    }

    public APIError(Context context, APIErrorType errorType, String serverMessage) {
        this.errorType = errorType;
        this.context = context;
        this.serverMessage = serverMessage;
    }

    public APIError(Context context, int statusCode, String message, String serverMessage,
                    APIErrorType errorType) {
        this.statusCode = statusCode;
        this.message = message;
        this.serverMessage = serverMessage;
        this.errorType = errorType;
        this.context = context;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns a nicer message for the user to see (or a default generic error in case it cannot
     * resolve the happened error).
     * Error messages from the server are used when specified or, otherwise, from the
     * application (localized).
     *
     * @return The error message that will be displayed to the user.
     */
    public String getErrorMessage() {
        // A message sent by the server always wins over the localized text, regardless of error
        // type or status code.
        if (serverMessage != null) {
            return serverMessage;
        }
        switch (errorType) {
            case LOGIN:
                // For LOGIN, status 404 gets the generic login text; every other code, including 0
                // when no status was set, is reported as wrong credentials.
                if (getStatusCode() == 404) {
                    return resolveString(R.string.login_generic_error);
                } else {
                    return resolveString(R.string.lg_login_wrong);
                }
            case NETWORK:
                return resolveString(R.string.error_connection_lost);
            // PARSING, GENERIC, INVALID_INPUT without a server message, and UNKNOWN all fall back
            // to the generic text.
            default:
                return resolveString(R.string.generic_error_message);
        }
    }

    /**
     * Needs a non-null Context; every constructor stores whichever one it is given.
     */
    private String resolveString(int resId) {
        return context.getString(resId);
    }
}
