package com.norrinor.login

/**
 * Process-wide mutable settings; fallbackId stays null until assigned.
 */
object LoginLibConfig {
    var isEnabled: Boolean = false
    var fallbackId:Int? = null
}
