/*
 * The kinds of suggestion that a Suggestion's type field can take.
 */
package com.norrinor.core.models

enum class SuggestionTypes {
    FOLLOW_TOURNAMENT,
    COMPLETE_PLAYER_PROFILE
}
