package com.norrinor.login

/**
 * Process-wide mutable settings; logoRes stays null until assigned.
 */
object LoginLibConfig {
    var showBackButton: Boolean = false
    var logoRes:Int? = null
}
