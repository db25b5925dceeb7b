package com.norrinor.ui.info;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Interface for interacting with the view in the MVP structure
 */
public interface InfoPageView extends MvpView {

  /**
   * Each show method receives the link URL, which may have no scheme.
   */
  void showFacebook(String url);

  void showTwitter(String url);

  void showGoogle(String url);

  void showYoutube(String url);

  void showSocialText();
}
