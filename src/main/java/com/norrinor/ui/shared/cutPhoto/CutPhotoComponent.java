/*
 * Exposes the presenter that the photo-crop screen uses for uploads.
 */
package com.norrinor.ui.shared.cutPhoto;

public interface CutPhotoComponent {
    CutPhotoPresenter getPresenter();
}
