package com.norrinor.core.extensions

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.PowerManager

fun Context.isPortrait(): Boolean {
    return this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun Context.isPowerSaveMode2(): Boolean {
    // isPowerSaveMode exists only from API 21; older devices always report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isPowerSaveMode) {
            return true
        }
    }
    return false
}
