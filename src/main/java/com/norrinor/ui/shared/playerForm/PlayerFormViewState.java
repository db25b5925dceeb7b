/*
 * Holds the player form's screen state and its team, player and user ids so the view can be put
 * back in the same state after it is re-created. apply() shows either loading or the form,
 * depending on the last state set.
 */
package com.norrinor.ui.shared.playerForm;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class PlayerFormViewState implements ViewState<PlayerFormView> {
  /**
   * The ids are only stored and returned; apply() does not use them.
   */
  private Integer teamId, playerId, userId;

  /**
   * A new view state shows loading until setFormShownState() is called.
   */
  State state = State.STATE_LOADING;

  @Override
  public void apply(PlayerFormView view, boolean retained) {
    // STATE_FORM_EDITED has no case, so apply() does nothing for it.
    switch (state) {
      case STATE_LOADING:
        view.showLoading();
        break;
      case STATE_SHOW_FORM:
        view.showForm();
        break;
    }
  }

  public Integer getPlayerId() {
    return playerId;
  }

  public void setPlayerId(Integer playerId) {
    this.playerId = playerId;
  }

  public Integer getTeamId() {
    return teamId;
  }

  public void setTeamId(Integer teamId) {
    this.teamId = teamId;
  }

  public void setLoadingState() {
    state = State.STATE_LOADING;
  }

  public void setFormShownState() {
    state = State.STATE_SHOW_FORM;
  }

  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  enum State {
    STATE_LOADING,
    STATE_SHOW_FORM,
    STATE_FORM_EDITED
  }
}
