// Stand-in for LikeButton (com.like, jd-alexander), which no registry here serves.
package com.like;

/**
 * Told when the user taps a LikeButton on (liked) or off (unLiked).
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
