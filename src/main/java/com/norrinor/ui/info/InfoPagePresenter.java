/*
 * Loads the social link list through NorrinorAPI and tells the attached InfoPageView which links
 * to show. loadSocialLinks hands the request to the inherited subscribeToData, and onDataReceived
 * maps each link type to a show method. Completion and load errors change nothing on screen.
 */
package com.norrinor.ui.info;

import com.norrinor.core.models.SocialLinkList;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.ui.base.MvpRxPresenter;

public class InfoPagePresenter extends MvpRxPresenter<InfoPageView, SocialLinkList> {

    NorrinorAPI api;

    public InfoPagePresenter(NorrinorAPI api) {
        this.api = api;
    }

    @Override
    protected void onLoadCompleted() {

    }

    @Override
    protected void onDataReceived(SocialLinkList data) {
        // With no view attached, the received list is dropped.
        if (isViewAttached()) {
            for (SocialLinkList.SocialLink socialLink : data.getSocialLinks()) {
                String url = socialLink.getUrl();
                // Types other than these four fall through the switch and are ignored.
                switch (socialLink.getType()) {
                    case FACEBOOK:
                        getView().showFacebook(url);
                        break;
                    case TWITTER:
                        getView().showTwitter(url);
                        break;
                    case GPLUS:
                        getView().showGoogle(url);
                        break;
                    case YOUTUBE:
                        getView().showYoutube(url);
                        break;
                }
            }
            // The text appears whenever the list is non-empty, even if no link matched one of the
            // four types.
            if (data.getSocialLinks().size() > 0) {
                getView().showSocialText();
            }
        }
    }

    @Override
    protected void onLoadError(Throwable error) {
    }

    public void loadSocialLinks() {
        subscribeToData(api.getSocialLinkList());
    }
}
