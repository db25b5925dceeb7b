/*
 * Callback through which GetPhotoService hands chosen image paths to its fragment.
 */
package com.norrinor.ui.shared.getPhoto;

public interface SelectableImage {

    void onImagesSelected(GetPhotoService.ActionType action, String[] images);
}
