/*
 * Turns a throwable from a network call into an APIError, choosing the error type and any display
 * message from the throwable's class. For HTTP failures it tries to read the JSON error body as
 * EnjError and keeps that message. APIError.getErrorMessage later prefers such a message over its
 * localized strings.
 */
package com.norrinor.core.network.netErrors;

import android.content.Context;

import com.norrinor.core.exceptions.InvalidInputException;
import com.norrinor.core.models.EnjError;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class NetErrorUtils {

    /**
     * Creates an APIError with the appropriate message and type to be displayed.
     *
     * @param t    Throwable which originated an error
     * @param type Type of API in which the error occurred
     * @return APIError instance
     */
    public static APIError createApiError(Throwable t, APIErrorType type, Context context) {
        // UnknownHostException is a subclass of IOException, so it must be tested before the
        // IOException branch. Otherwise a lost connection would be reported as PARSING.
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            String errorResponse = null;
            try {
                // Any failure is caught and leaves errorResponse null, so the error falls back to
                // a localized message. This covers a missing body, unreadable JSON or I/O while
                // reading.
                EnjError errorResp = new Gson().fromJson(
                        httpException.response().errorBody()
                                .string(), EnjError.class);
                errorResponse = errorResp.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller's type is used only in this branch. For example, a 404 with type LOGIN
            // and no server message resolves to login_generic_error.
            return new APIError(context, httpException.code(), httpException.getMessage(),
                    errorResponse, type);

        } else if (t instanceof UnknownHostException) {
            return new APIError(context, APIErrorType.NETWORK);
        } else if (t instanceof IOException) {
            return new APIError(context, APIErrorType.PARSING);
        } else if (t instanceof InvalidInputException) {
            return new APIError(context, APIErrorType.INVALID_INPUT,
                    ((InvalidInputException) t).resolveMessage(context));
        } else {
            return new APIError(context, APIErrorType.UNKNOWN);
        }
    }
}
