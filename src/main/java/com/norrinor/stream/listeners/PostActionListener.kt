/*
 * Callbacks for clicks on stream posts, one for each of news, gallery, match and suggestion
 * models.
 */
package com.norrinor.stream.listeners

import com.norrinor.core.models.Gallery
import com.norrinor.core.models.Match
import com.norrinor.core.models.News
import com.norrinor.core.models.Suggestion

interface PostActionListener {
    fun onNewsClicked(news: News)
    fun onGalleryClicked(gallery: Gallery)
    fun onMatchClicked(match: Match)
    fun onSuggestionClicked(suggestion: Suggestion)
}
