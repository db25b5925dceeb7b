/*
 * Pairs a Status with optional data and a message; because T is covariant, a Resource of a subtype
 * can pass as a Resource of its supertype.
 */
package com.norrinor.core.network

data class Resource<out T>(
        val status: Status,
        val data: T?,
        val message: String?) {
    companion object {
        fun <T> success(o: T): Resource<T> {
            return Resource(Status.SUCCESS, o, null)
        }

        /**
         * An error carries a message and may also keep earlier data.
         */
        fun <T> error(msg: String, o: T? = null): Resource<T> {
            return Resource(Status.ERROR, o, msg)
        }

        fun <T> loading(o: T? = null): Resource<T> {
            return Resource(Status.LOADING, o, null)
        }
    }
}
