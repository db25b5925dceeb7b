/*
 * Exposes the InfoPagePresenter source that InfoPageFragment draws its presenters from.
 */
package com.norrinor.ui.info;

public interface InfoComponent {

    InfoPagePresenter presenter();

}
