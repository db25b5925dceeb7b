/*
 * Lists the callbacks PlayerFormPresenter uses to drive the player form screen: loading, showing
 * the form and its fields, listing cities, reporting a saved or returned player, and reporting
 * errors.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.core.models.CityList;
import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlayerFormView extends MvpView {

  void showLoading();

  void showFormFields(List<PlayerFormField> fields);

  void showCities(CityList cityList);

  void showSaveSuccess();

  void showForm();

  void showPlayer(Player player);

  void showError(Throwable e);
}
