/*
 * Base class for post models, holding the post type, share URL and date string read from JSON.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BasePost {
    @SerializedName("type") @Expose var type: PostType? = null
    @SerializedName("share_url") @Expose var shareUrl: String = ""
    @SerializedName("date") @Expose var date: String = ""
}
