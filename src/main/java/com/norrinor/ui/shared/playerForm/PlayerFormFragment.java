package com.norrinor.ui.shared.playerForm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.CityList;
import com.norrinor.core.models.IdValueResult;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseViewStateFragment;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.norrinor.network.resultModels.playerForm.PossibleValue;
import com.facebook.FacebookSdk;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.DatePickerController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import it.telvitec.mclibmodule.tools.Toolbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles adding a team player, editing one, or editing the player linked to a user. Which mode
 * applies depends on the team, player and selectedId arguments.
 */
@FragmentWithArgs
public class PlayerFormFragment extends BaseViewStateFragment
        implements PlayerFormView, FilterableSearchableSelectionController.FilterChangedCallback {

    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Team team;

    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Player player;

    @Arg(required = false)
    Integer selectedId;

    //Views
    @BindView ProgressBar   progressWheel;
    @BindView FloatingActionButton fab;
    @BindView Toolbar       toolbar;
    @BindView ViewGroup     formContainer;

    //State
    private FormController formController;
    private PlayerFormViewState viewState;
    private List<PlayerFormField> fields;
    private Integer playerId = null;
    private List<String> cityFieldNames = new ArrayList<>();

    //Other
    private PlayerFormComponent component;
    private FragmentActivity activity;

    @Override
    public MvpPresenter at() {
        return buildPresenter();
    }

    public PlayerFormPresenter buildPresenter() {
        return component.getPresenter();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        e(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (FragmentActivity) t();
        formController = new FormController(r());

        if(player != null)
            playerId = player.getPlayerId();

        //Determine state (add or edit)
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            if(playerId == null)
                toolbar.setTitle("Aggiunta Giocatore");
            else
                toolbar.setTitle("Modifica Giocatore");

            // selectedId takes priority over the add and edit titles.
            if(selectedId != null)
                toolbar.setTitle("Giocatore");
        }

        if (team != null)
            viewState.setTeamId(team.getId());

        // viewState must already exist here; as() creates it.
        viewState.setPlayerId(playerId);
        viewState.setUserId(selectedId);
    }

    @Override
    protected void onViewInitialized() {
        // Must run before at() asks the component for the presenter.
        component = DaggerPlayerFormComponent.builder()
                .appComponent(((NorrinorApp) FacebookSdk.f()).getAppComponent())
                .build();
    }

    @Override
    public ViewState as() {
        viewState = new PlayerFormViewState();
        return viewState;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player_form;
    }

    @OnClick
    public void onFormSubmitClicked()
    {
        // Only a valid form is copied back into the fields and sent; otherwise the errors are
        // shown.
        if(formController.e()) {
            for(PlayerFormField field:fields)
            {
                // Date values go back to the server format; all other values are sent as their
                // toString().
                if(field.getType() == PlayerFormField.FieldType.DATE)
                {
                    Date date = (Date) (formController.a().c(field.getName()));
                    field.setValue(Norrinor.dateFormat.format(date));
                }
                else
                    field.setValue(formController.a().c(field.getName()).toString());
            }

            // selectedId marks the user mode; if absent, playerId chooses edit or create.
            if(selectedId == null) {
                if (playerId == null)
                    ((PlayerFormPresenter) ag).saveNewPlayer(team, fields);
                else
                    ((PlayerFormPresenter) ag).editPlayer(team, playerId,fields);
            }
            else
            {
                ((PlayerFormPresenter) ag).editUserPlayer(selectedId, fields);
            }
        }
        else
            formController.f();
    }

    @Override
    public void I() {
        super.I();
        loadForm();
    }

    public void loadForm()
    {
        viewState.setLoadingState();
        showLoading();
        // At most one of these three branches runs. Any other mix of ids only shows the loader.
        if(viewState.getTeamId()!=null && viewState.getPlayerId()==null && viewState.getUserId() == null) {
            ((PlayerFormPresenter) ag).loadNewPlayerForm(viewState.getTeamId());
        }
        if(viewState.getTeamId()!=null && viewState.getPlayerId()!=null && viewState.getUserId() == null) {
            ((PlayerFormPresenter) ag).loadEditPlayerForm(viewState.getTeamId(), viewState.getPlayerId());
        }
        if(viewState.getTeamId()==null && viewState.getPlayerId()==null && viewState.getUserId()!= null) {
            ((PlayerFormPresenter) ag).loadUserPlayerForm(viewState.getUserId());
        }
    }

    @Override
    public void p_() {

    }

    //region PlayerFormView
    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void showFormFields(List<PlayerFormField> fields) {
        // Stored for showForm, fillFormValues and submit, so showForm must not run before this.
        this.fields = fields;
    }

    @Override
    public void showForm() {
        viewState.setFormShownState();
        fab.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);

        FormSectionController personalDataSection = new FormSectionController(r(), "");

        for (PlayerFormField field: fields)
        {
            switch (field.getType())
            {
                case TEXT:
                    EditTextController etc = new EditTextController(r(), field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    personalDataSection.a(etc);
                    break;
                case SELECT:
                    List<String> values = new ArrayList<>();
                    for(PossibleValue value : field.getPossibleValues())
                    {
                        values.add(value.getValue());
                    }

                    List<Integer> ids = new ArrayList<>();
                    for(PossibleValue value : field.getPossibleValues())
                    {
                        // Ids must be numeric strings, or parseInt throws.
                        ids.add(Integer.parseInt(value.getId()));
                    }

                    SelectionController selection = new SelectionController(r(), field.getName(), field.getLabel(),field.getRequired(),"",values,ids);
                    personalDataSection.a(selection);
                    break;
                case NUMERIC:
                    EditTextController numEditText = new EditTextController(r(), field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_CLASS_NUMBER);
                    personalDataSection.a(numEditText);
                    break;
                case PHONE:
                    EditTextController phoneEditText = new EditTextController(r(), field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_CLASS_PHONE);
                    personalDataSection.a(phoneEditText);
                    break;
                case MAIL:
                    EditTextController editText = new EditTextController(activity, field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                    personalDataSection.a(editText);
                    break;
                case DATE:
                    // Display format only; submit converts the date back with Norrinor.dateFormat.
                    SimpleDateFormat format = Toolbox.createDateFormat("/", "dd", "MMM", "yyyy");
                    DatePickerController dateController = new DatePickerController(r(), field.getName(), field.getLabel(),
                            field.getRequired(), format);
                    personalDataSection.a(dateController);
                    break;
                case CITY:
                    // These names are kept so showCities can find the city controllers.
                    cityFieldNames.add(field.getName());
                    FilterableSearchableSelectionController selectCityController = new FilterableSearchableSelectionController(r(), field.getName(), field.getLabel(), field.getRequired(),
                    field.getValueText(),
                            new ArrayList<IdValueResult>(),
                            this);
                    selectCityController.setAllowOther(false);
                    personalDataSection.a(selectCityController);
                    break;
            }
        }

        formController.a(personalDataSection);

        // Attached before the values are filled, then attached again after.
        attachFormContainer();
        fillFormValues();
        attachFormContainer();
    }

    private void attachFormContainer() {
        if (formContainer != null)
            formController.a(formContainer);
    }

    private void fillFormValues() {
        for (PlayerFormField field : fields) {
            EditTextController editTextController;
            SelectionController selectController;
            FilterableSearchableSelectionController citySearchController;
            DatePickerController datepickerController;

            switch (field.getType()) {
                case TEXT:
                    formController.a().b(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.a(field.getName());
                    editTextController.m().setEnabled(field.getEditable());
                    break;
                case NUMERIC:
                    formController.a().b(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.a(field.getName());
                    editTextController.m().setEnabled(field.getEditable());
                    break;
                case PHONE:
                    formController.a().b(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.a(field.getName());
                    editTextController.m().setEnabled(field.getEditable());
                    break;
                case MAIL:
                    formController.a().b(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.a(field.getName());
                    editTextController.m().setEnabled(field.getEditable());
                    break;
                case SELECT:
                    // A SELECT value must parse as an int id.
                    formController.a().b(field.getName(), Integer.parseInt(field.getValue()));
                    selectController = (SelectionController) formController.a(field.getName());
                    selectController.m().setEnabled(field.getEditable());
                    break;
                case CITY:
                    // "0" marks no city and shows an empty field. Any other value is not written
                    // into the model.
                    if(field.getValue().equalsIgnoreCase("0"))
                        formController.a().b(field.getName(), "");
                    citySearchController = (FilterableSearchableSelectionController) formController.a(field.getName());
                    citySearchController.m().setEnabled(field.getEditable());
                    break;
                case DATE:
                    Date date = null;
                    try {
                        // An unparseable date is logged and the field stays empty.
                        date = Norrinor.dateFormat.parse(field.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if(date != null)
                        formController.a().b(field.getName(), date);

                    datepickerController = (DatePickerController) formController.a(field.getName());
                    datepickerController.m().setEnabled(field.getEditable());
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveSuccess() {
        t().onBackPressed();
    }

    //endregion
    @Override
    public void onFilterChanged(String currentFilter) {
        // Searches start from two characters; shorter text leaves the list as it is.
        if(currentFilter.length()>=2)
            ((PlayerFormPresenter) ag).searchCities(currentFilter);
    }

    @Override
    public void showCities(CityList cityList) {
        List<IdValueResult> currentList = cityList.getCities();
        // Only the first city field with an open dialog gets the results.
        for(String fieldName : cityFieldNames)
        {
            FilterableSearchableSelectionController controller = (FilterableSearchableSelectionController) formController.a(fieldName);
            if(controller.dialog != null)
            {
                controller.setItems(currentList);
                return;
            }
        }
    }

    @Override
    public void showPlayer(Player player) {
        // Only updates a player passed in as an argument; otherwise the result is dropped.
        if(this.player != null)
            this.player.copyFrom(player);
    }
}
