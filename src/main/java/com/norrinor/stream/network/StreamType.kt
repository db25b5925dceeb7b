package com.norrinor.stream.network

/**
 * The streams a StreamPageFragment can show: the organization's news, match and media posts, or
 * the news of one tournament.
 */
enum class StreamType {
    NEWS, MATCH, MEDIA, TOURNAMENT_NEWS
}
