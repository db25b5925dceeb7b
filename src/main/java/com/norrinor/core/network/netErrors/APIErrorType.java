package com.norrinor.core.network.netErrors;

/**
 * Describes the type of API Error that occurred
 */

public enum APIErrorType {
    /** Error when parsing data */
    PARSING,
    /** error related to login */
    LOGIN,
    /** generic error */
    GENERIC,
    /** error related to not having access to the network */
    NETWORK,
    /** error related to input data (validation errors of input data) */
    INVALID_INPUT,
    /** error of unknown type */
    UNKNOWN
}
