/*
 * Holds English, Spanish and Italian text; toString picks one by the default locale's language and
 * returns an empty string for any other language, such as French.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

class LocalizedString(
    @SerializedName("en") @Expose var en: String = "",
    @SerializedName("es") @Expose var es: String = "",
    @SerializedName("it") @Expose var it: String = "",
) {
    override fun toString(): String =
        when (Locale.getDefault().language) {
            "en" -> en
            "es" -> es
            "it" -> it
            else -> ""
        }
}
