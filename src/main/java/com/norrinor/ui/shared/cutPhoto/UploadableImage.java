/*
 * Declares a single callback for displaying an image by its URL.
 */
package com.norrinor.ui.shared.cutPhoto;

public interface UploadableImage {
    void showImageUrl(String url);
}
