/*
 * Gallery owner kinds; fromString("team") gives TEAM, and toString gives "team" back.
 */
package com.norrinor.core.models

enum class GalleryEntityType {
    TOURNAMENT,
    TEAM;

    companion object {
        fun fromString(str: String) = valueOf(str.uppercase())
    }

    override fun toString() = super.toString().lowercase()
}
