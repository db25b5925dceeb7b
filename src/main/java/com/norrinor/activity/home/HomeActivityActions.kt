/*
 * Names the one-shot UI commands that HomeActivityViewModel emits.
 */
package com.norrinor.activity.home

enum class HomeActivityActions { SHOW_ORG_CONTENT, SHOW_COMMITTEE_DIALOG, GOTO_SPLASH }
