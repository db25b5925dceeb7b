/*
 * Wraps a suggestion's JSON "type" as a SuggestionTypes value, or null when it is absent.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Suggestion(
        @field:Expose
        @field:SerializedName("type")
        var type: SuggestionTypes? = null
)
