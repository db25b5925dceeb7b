package com.norrinor.extensions

import com.norrinor.BuildConfig

/**
 * True only for the build flavor named "norrinor"; the comparison is case-sensitive.
 */
fun isNorrinor() = BuildConfig.FLAVOR == "norrinor"

/**
 * True for the white-label flavours, which show their own animated logo on the splash screen.
 */
fun isBrandedFlavor() = !isNorrinor()

/**
 * True when the build is not tied to one organization (ORG_ID 0), so the user follows and
 * switches between several.
 */
fun isMultiOrgFlavor() = BuildConfig.ORG_ID <= 0

fun isBeachSoccerOstia() = BuildConfig.FLAVOR == "beachsoccerostia"

/**
 * Switching organization is offered only where the build is not tied to one organization.
 */
fun canSwitchOrganization() = isMultiOrgFlavor()
