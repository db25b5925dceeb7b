package com.norrinor.extensions

import com.norrinor.BuildConfig

/**
 * True only for the build flavor named "norrinor"; the comparison is case-sensitive.
 */
fun isNorrinor() = BuildConfig.FLAVOR == "norrinor"
