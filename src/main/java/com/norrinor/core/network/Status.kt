/*
 * The three states that NetworkState and Resource share to report a request's progress.
 */
package com.norrinor.core.network

enum class Status {
    LOADING, SUCCESS, ERROR
}
