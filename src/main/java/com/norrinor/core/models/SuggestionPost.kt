/*
 * A BasePost whose JSON "entity" holds the Suggestion being posted, or null.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestionPost : BasePost() {
    @Expose
    @SerializedName("entity")
    var entity: Suggestion? = null
}
