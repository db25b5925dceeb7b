/*
 * Extends the LCE view with an empty-state toggle and appendMedia, which TeamMediaPresenter uses
 * for every page after the first.
 */
package com.norrinor.ui.team.media;

import com.norrinor.network.resultModels.Media;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamMediaView extends MvpLceView<List<Media>> {

    void showEmptyState();

    void hideEmptyState();

    void appendMedia(List<Media> items);
}
