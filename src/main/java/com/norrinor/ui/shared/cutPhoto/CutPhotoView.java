/*
 * Callbacks the presenter uses to report upload progress, result URL and completion.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface CutPhotoView extends MvpView {
    void showProgress();
    void hideProgress();
    void showImageUrl(String url);
    void onUploadComplete();
}
