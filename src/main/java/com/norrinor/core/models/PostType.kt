/*
 * Kinds of post; the JSON names and toString both give the lowercase constant name, so ADV becomes
 * adv.
 */
package com.norrinor.core.models

import com.google.gson.annotations.SerializedName

enum class PostType {
    @SerializedName("suggestion") SUGGESTION,
    @SerializedName("news") NEWS,
    @SerializedName("match") MATCH,
    @SerializedName("album") ALBUM,
    @SerializedName("video") VIDEO,
    @SerializedName("adv") ADV;

    override fun toString() = super.toString().lowercase()
}
