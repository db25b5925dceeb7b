/*
 * Exposes the team media presenter to the fragment that builds this component.
 */
package com.norrinor.ui.team.media;

public interface TeamMediaComponent {

    TeamMediaPresenter getPresenter();
}
