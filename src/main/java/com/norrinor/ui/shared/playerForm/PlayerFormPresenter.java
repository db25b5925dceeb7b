/*
 * Loads the player form's fields, searches cities and submits player changes through the API, then
 * passes the results to the attached PlayerFormView. Each public entry point maps to a private
 * helper whose combination of null and non-null ids picks one API call. All network work runs on
 * the io scheduler and is delivered on the Android main thread. The three subscriber fields are
 * shared state: every new request first cancels all three, so only the latest request of any kind
 * can reach the view.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.core.models.CityList;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerFormPresenter extends MvpBasePresenter<PlayerFormView> {
  ProManagerAPI api;
  AppState appState;
  /**
   * Each subscriber is kept only so cancelSubscriptions() can unsubscribe it, and it is replaced
   * on every new request of its kind.
   */
  private Subscriber<List<PlayerFormField>> formSubscriber;
  private Subscriber<Player> playerSubscriber;
  private Subscriber<CityList> citySubscriber;

  public PlayerFormPresenter(ProManagerAPI api, AppState appState) {
    this.api = api;
    this.appState = appState;
  }

  public void loadNewPlayerForm(Integer teamId) {
    fetchFormFields(teamId, null, null);
  }

  public void loadEditPlayerForm(Integer teamId, Integer playerId) {
    fetchFormFields(teamId, playerId, null);
  }

  public void loadUserPlayerForm(Integer userId) {
    fetchFormFields(null, null, userId);
  }

  /**
   * The ids decide which form is loaded. For example, teamId 5 with the other two null asks for
   * the new-player form of team 5, and teamId 5 with playerId 9 asks for the edit form.
   */
  private void fetchFormFields(final Integer teamId, final Integer playerId, final Integer userId) {
    // Starting a form load also cancels any pending city search or player submit.
    cancelSubscriptions();

    formSubscriber = new Subscriber<List<PlayerFormField>>() {
      @Override public void onNext(List<PlayerFormField> pff) {
        showFormFields(pff);
      }

      @Override public void onCompleted() {
        // Each callback checks isViewAttached() before getView(), since the view may be detached by the time results
        // arrive.
        if (PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showForm();
        }
      }

      @Override public void onError(Throwable e) {
        if (PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showError(e);
        }
      }

      public void showFormFields(List<PlayerFormField> pff) {
        if (PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showFormFields(pff);
        }
      }
    };

    // If no branch below matches, for example playerId set while teamId is null, fields stays
    // null, nothing is subscribed and the view gets no callback.
    Observable<List<PlayerFormField>> fields = null;

    if (teamId != null && playerId == null && userId == null) {
      fields = api.getAdminTeamNewPlayerFormFields(teamId);
    }
    if (teamId != null && playerId != null && userId == null) {
      fields = api.getAdminTeamEditPlayerFormFields(teamId, playerId);
    }
    // userId only selects this branch; the request itself is made with the selected organization
    // id from appState.
    if (teamId == null && playerId == null && userId != null) {
      fields = api.getUserPlayerFormFields(appState.getSelectedOrgId());
    }

    if (fields != null) {
      fields.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(formSubscriber);
    }
  }

  /**
   * Calling this cancels a form load or player submit that is still running, as well as any
   * earlier search.
   */
  public void searchCities(String searchString) {
    cancelSubscriptions();

    citySubscriber = new Subscriber<CityList>() {
      // Completion and errors are ignored here, so a failed search leaves the view without any
      // cities callback.
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {

      }

      @Override public void onNext(CityList cityList) {
        showCities(cityList);
      }

      public void showCities(CityList cityList) {
        if (PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showCities(cityList);
        }
      }
    };

    api.getFilteredCities(searchString)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(citySubscriber);
  }

  public void saveNewPlayer(Team team, List<PlayerFormField> fields) {
    submitPlayer(team, null, null, fields);
  }

  public void editPlayer(Team team, Integer playerId, List<PlayerFormField> fields) {
    submitPlayer(team, playerId, null, fields);
  }

  public void editUserPlayer(Integer userId, List<PlayerFormField> fields) {
    submitPlayer(null, null, userId, fields);
  }

  /**
   * The ids choose between creating, editing an admin team's player and editing the user's own
   * player. The presenter sends nothing when fields is null or when playerId and userId are both
   * set.
   */
  private void submitPlayer(final Team team, final Integer playerId, final Integer userId, List<PlayerFormField> fields) {
    cancelSubscriptions();

    playerSubscriber = new Subscriber<Player>() {
      @Override public void onNext(Player p) {
        showPlayer(p);
      }

      @Override public void onCompleted() {
        if (PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showSaveSuccess();
        }
      }

      @Override public void onError(Throwable e) {
        if (PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showError(e);
        }
      }

      // The view gets the returned player only when an existing player was edited.
      public void showPlayer(Player player) {
        if (playerId != null && PlayerFormPresenter.this.isViewAttached()) {
          PlayerFormPresenter.this.getView().showPlayer(player);
        }
        // Only a new admin team player raises the team's count, for example from 11 to 12. The
        // Team object passed in is changed in place.
        if (team != null && playerId == null && userId == null) {
          team.setPlayersCount(team.getPlayersCount()+1);
        }
      }
    };

    Observable<Player> result = null;

    if (fields != null) {
      if (playerId == null && userId == null) {
        // The admin paths call team.getId(), so team must not be null when userId is null.
        result = api.saveNewAdminTeamPlayer(team.getId(), fields);
      }
      if (playerId != null && userId == null) {
        result = api.editExistingAdminTeamPlayer(team.getId(), playerId, fields);
      }
      if (playerId == null && userId != null) {
        result = api.editUserPlayer(appState.getSelectedOrgId(), fields);
      }
    }

    if (result != null) {
      result
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(playerSubscriber);
    }
  }

  /**
   * Unsubscribing stops any further callbacks from the old requests. A subscriber that is null or
   * already unsubscribed is skipped.
   */
  private void cancelSubscriptions() {
    if (formSubscriber != null && !formSubscriber.isUnsubscribed()) {
      formSubscriber.unsubscribe();
    }
    if (playerSubscriber != null && !playerSubscriber.isUnsubscribed()) {
      playerSubscriber.unsubscribe();
    }
    if (citySubscriber != null && !citySubscriber.isUnsubscribed()) {
      citySubscriber.unsubscribe();
    }
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // When retainInstance is true the view is only being re-created, so running requests keep
    // going and deliver to the next attached view.
    if (!retainInstance) {
      // view finishes -> destroyed!
      cancelSubscriptions();
    }
  }
}
