/*
 * A post that carries a Video under the JSON key "entity". Equality and hash depend only on that
 * video, and no BasePost state takes part in them.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoPost extends BasePost {

    public Video getVideo() {
        return video;
    }

    @Expose
    @SerializedName(value = "entity")
    Video video;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoPost)) return false;

        VideoPost videoPost = (VideoPost) o;

        // Two posts with null videos are equal, and super.equals is never consulted.
        return getVideo() != null ? getVideo().equals(videoPost.getVideo()) : videoPost.getVideo() == null;
    }

    @Override
    public int hashCode() {
        return getVideo() != null ? getVideo().hashCode() : 0;
    }
}
