/*
 * Search categories, one pager page each, in declaration order.
 */
package com.norrinor.ui.search

import org.parceler.Parcel

@Parcel
enum class SearchType {
    TOURNAMENT,
    PLAYER,
    TEAM
}
