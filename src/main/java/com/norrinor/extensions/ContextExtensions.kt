/*
 * Looks up a string resource by its name at runtime, returning null when none exists and
 * formatting it with fillerArray when given.
 */
package com.norrinor.extensions

import android.content.Context

fun Context.getStringByName(name: String, fillerArray: Array<String>?): String? {
    val resourceId = resources.getIdentifier(name, "string", packageName)
    return when {
        resourceId == 0 -> null
        fillerArray == null -> getString(resourceId)
        else -> getString(resourceId, *fillerArray)
    }
}
