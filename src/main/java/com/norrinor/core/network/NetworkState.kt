/*
 * Holds a Status plus msgResId; the private constructor allows only the companion's values.
 */
package com.norrinor.core.network

data class NetworkState
private constructor(
        val status: Status, // status of the network
        val msgResId: Int = 0) {
    companion object {
        val success = NetworkState(Status.SUCCESS)
        val loading = NetworkState(Status.LOADING)
        /**
         * Only error sets msgResId; success and loading keep it at 0.
         */
        fun error(msgResId: Int) = NetworkState(Status.ERROR, msgResId)
    }
}
