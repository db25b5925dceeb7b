/*
 * Wraps a Retrofit HttpException and parses its error body, once in init, into an EnjError using
 * the shared Gson instance; errorCode and message then read from that EnjError. When the body is
 * absent, unreadable or not valid JSON, the default EnjError is kept.
 */
package com.norrinor.core.network.error

import android.util.Log
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.EnjError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

class EnjNetworkException(exception: HttpException) : Throwable() {

    private val httpException = exception

    private val gson: Gson = CommonInjector.getComponent().gson

    private var error: EnjError = EnjError()

    val errorCode: String?
        get() = error.code

    override val message: String?
        get() = error.message

    init {
        try {
            // Gson returns null for a null string, so the elvis keeps the default; string() reads
            // the OkHttp body to its end.
            error = gson.fromJson(httpException.response()?.errorBody()?.string(), EnjError::class.java) ?: error
        } catch (e: JsonParseException) {
            Log.e("EnjNetworkException", e.toString())
        } catch (e: IOException) {
            Log.e("EnjNetworkException", e.toString())
        }
    }
}
