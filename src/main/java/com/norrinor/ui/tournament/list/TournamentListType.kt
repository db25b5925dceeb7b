package com.norrinor.ui.tournament.list

/**
 * Which tournaments a list page shows; sent to the server as the "type" query of the tournament
 * list request.
 */
enum class TournamentListType {
    /**
     * The view model also passes null on as the type when none has been set.
     */
    SUGGESTED,
    FOLLOWED
}
