/*
 * Loads a player form described by the server, builds form controls for each field and sends the
 * edited values back through PlayerFormPresenter. The arguments choose the mode: a team alone adds
 * a player, a team with a player edits that player, and a selectedId alone edits a user's player.
 * onViewCreated copies these ids into the view state, and loadForm asks the presenter for the
 * matching form on every resume. showForm relies on the list stored by showFormFields, builds one
 * control per field and fills them from the server values, while city fields fetch choices through
 * showCities as the user types.
 */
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

@FragmentWithArgs
public class PlayerFormFragment extends BaseViewStateFragment
        implements PlayerFormView, FilterableSearchableSelectionController.FilterChangedCallback {

    /**
     * Optional argument; together with player and selectedId it picks the mode used by loadForm
     * and onFormSubmitClicked.
     */
    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Team team;

    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Player player;

    /**
     * When set, the title becomes Giocatore and submit calls editUserPlayer; loadForm loads the
     * user form only when team and player are both absent.
     */
    @Arg(required = false)
    Integer selectedId;

    //Views
    @BindView(com.norrinor.R.id.progressWheel) ProgressBar   progressWheel;
    @BindView(com.norrinor.R.id.fab_save) FloatingActionButton fab;
    @BindView(com.norrinor.R.id.toolbar) Toolbar       toolbar;
    @BindView(com.norrinor.R.id.form_view_group) ViewGroup     formContainer;

    //State
    private FormController formController;
    private PlayerFormViewState viewState;
    private List<PlayerFormField> fields;
    /**
     * Copied from the player argument in onViewCreated; null means a new player is being added.
     */
    private Integer playerId = null;
    /**
     * Names of the CITY fields in the current form, rebuilt by showForm so showCities can find
     * their controllers.
     */
    private List<String> cityFieldNames = new ArrayList<>();

    //Other
    private PlayerFormComponent component;
    private FragmentActivity activity;

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    public PlayerFormPresenter buildPresenter() {
        return component.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so its fields and view state survive
        // them.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity has to be this app's FragmentActivity, or the cast throws
        // ClassCastException.
        activity = (FragmentActivity) getActivity();
        formController = new FormController(getContext());

        if(player != null)
            playerId = player.getPlayerId();

        //Determine state (add or edit)
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            // The title follows playerId for add or edit, and a non-null selectedId then overrides
            // both.
            if(playerId == null)
                toolbar.setTitle("Aggiunta Giocatore");
            else
                toolbar.setTitle("Modifica Giocatore");

            if(selectedId != null)
                toolbar.setTitle("Giocatore");
        }

        // The team id comes only from the argument; without a team, only the user-player branch of
        // loadForm can match.
        if (team != null)
            viewState.setTeamId(team.getId());

        // viewState must already exist here; createViewState() creates it.
        viewState.setPlayerId(playerId);
        viewState.setUserId(selectedId);
    }

    @Override
    protected void onViewInitialized() {
        // Must run before createPresenter() asks the component for the presenter.
        component = DaggerPlayerFormComponent.builder()
                .appComponent(((NorrinorApp) FacebookSdk.getApplicationContext()).getAppComponent())
                .build();
    }

    @Override
    public ViewState createViewState() {
        // The created state is also kept in a field because onViewCreated and loadForm read and
        // write it directly.
        viewState = new PlayerFormViewState();
        return viewState;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player_form;
    }

    @OnClick(com.norrinor.R.id.fab_save)
    public void onFormSubmitClicked()
    {
        // Invalid input only shows the form's errors. Valid input first copies model values into
        // the PlayerFormField list, which is what the presenter receives.
        if(formController.isValidInput()) {
            for(PlayerFormField field:fields)
            {
                // Date values go back to the server format; all other values are sent as their
                // toString(), and one the model doesn't hold (a city left as it was) keeps the
                // server's.
                if(field.getType() == PlayerFormField.FieldType.DATE)
                {
                    Date date = (Date) (formController.getModel().getValue(field.getName()));
                    if(date != null)
                        field.setValue(Norrinor.dateFormat.format(date));
                }
                else if(formController.getModel().getValue(field.getName()) != null)
                    field.setValue(formController.getModel().getValue(field.getName()).toString());
            }

            // selectedId takes precedence and edits the user's player; otherwise a null playerId
            // saves a new player for the team and a set one edits that player.
            if(selectedId == null) {
                if (playerId == null)
                    ((PlayerFormPresenter) presenter).saveNewPlayer(team, fields);
                else
                    ((PlayerFormPresenter) presenter).editPlayer(team, playerId,fields);
            }
            else
            {
                ((PlayerFormPresenter) presenter).editUserPlayer(selectedId, fields);
            }
        }
        else
            formController.showValidationErrors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The form is requested again on every resume, not only on first creation.
        loadForm();
    }

    public void loadForm()
    {
        viewState.setLoadingState();
        showLoading();
        // At most one branch can match. A state matching none, such as a team together with a
        // selectedId, leaves only the loading indicator showing.
        if(viewState.getTeamId()!=null && viewState.getPlayerId()==null && viewState.getUserId() == null) {
            ((PlayerFormPresenter) presenter).loadNewPlayerForm(viewState.getTeamId());
        }
        if(viewState.getTeamId()!=null && viewState.getPlayerId()!=null && viewState.getUserId() == null) {
            ((PlayerFormPresenter) presenter).loadEditPlayerForm(viewState.getTeamId(), viewState.getPlayerId());
        }
        if(viewState.getTeamId()==null && viewState.getPlayerId()==null && viewState.getUserId()!= null) {
            ((PlayerFormPresenter) presenter).loadUserPlayerForm(viewState.getUserId());
        }
    }

    @Override
    public void onNewViewStateInstance() {

    }

    //region PlayerFormView
    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void showFormFields(List<PlayerFormField> fields) {
        // Only stores the list; showForm builds the controls from it, so this call has to come
        // first.
        this.fields = fields;
    }

    @Override
    public void showForm() {
        viewState.setFormShownState();
        fab.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);

        // A new controller discards the previous form and its model, so values come only from
        // fillFormValues below.
        formController = new FormController(getContext());
        cityFieldNames.clear();

        FormSectionController personalDataSection = new FormSectionController(getContext(), "");

        for (PlayerFormField field: fields)
        {
            switch (field.getType())
            {
                case TEXT:
                    EditTextController etc = new EditTextController(getContext(), field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    personalDataSection.addElement(etc);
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
                        // Ids arrive as strings and are parsed, so a non-numeric id throws
                        // NumberFormatException; ids and labels line up index by index.
                        ids.add(Integer.parseInt(value.getId()));
                    }

                    SelectionController selection = new SelectionController(getContext(), field.getName(), field.getLabel(),field.getRequired(),"",values,ids);
                    personalDataSection.addElement(selection);
                    break;
                case NUMERIC:
                    EditTextController numEditText = new EditTextController(getContext(), field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_CLASS_NUMBER);
                    personalDataSection.addElement(numEditText);
                    break;
                case PHONE:
                    EditTextController phoneEditText = new EditTextController(getContext(), field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_CLASS_PHONE);
                    personalDataSection.addElement(phoneEditText);
                    break;
                case MAIL:
                    EditTextController editText = new EditTextController(activity, field.getName(), field.getLabel(), "",
                            field.getRequired(), InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                    personalDataSection.addElement(editText);
                    break;
                case DATE:
                    // Display format only; submit converts the date back with Norrinor.dateFormat.
                    SimpleDateFormat format = Toolbox.createDateFormat("/", "dd", "MMM", "yyyy");
                    DatePickerController dateController = new DatePickerController(getContext(), field.getName(), field.getLabel(),
                            field.getRequired(), format);
                    personalDataSection.addElement(dateController);
                    break;
                case CITY:
                    cityFieldNames.add(field.getName());
                    // The server's value text becomes the hint, and the choice list starts empty
                    // until showCities fills it after a search.
                    FilterableSearchableSelectionController selectCityController = new FilterableSearchableSelectionController(getContext(), field.getName(), field.getLabel(), field.getRequired(),
                    field.getValueText(),
                            new ArrayList<IdValueResult>(),
                            this);
                    // Free text isn't offered, so a city has to be picked from the search results.
                    selectCityController.setAllowOther(false);
                    personalDataSection.addElement(selectCityController);
                    break;
            }
        }

        formController.addSection(personalDataSection);

        // Views are created, the model is filled and the views are created again; fillFormValues
        // reaches each controller's field view, and the second pass rebuilds the views from the
        // filled model.
        attachFormContainer();
        fillFormValues();
        attachFormContainer();
    }

    private void attachFormContainer() {
        if (formContainer != null)
            formController.recreateViews(formContainer);
    }

    private void fillFormValues() {
        for (PlayerFormField field : fields) {
            EditTextController editTextController;
            SelectionController selectController;
            FilterableSearchableSelectionController citySearchController;
            DatePickerController datepickerController;

            // Text-like fields take the server value as is. SELECT parses it to the Integer id
            // that SelectionController uses, CITY only clears a value of "0", and DATE parses it
            // with Norrinor.dateFormat and leaves the field empty when parsing fails.
            switch (field.getType()) {
                case TEXT:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.getElement(field.getName());
                    editTextController.getFieldView().setEnabled(field.getEditable());
                    break;
                case NUMERIC:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.getElement(field.getName());
                    editTextController.getFieldView().setEnabled(field.getEditable());
                    break;
                case PHONE:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.getElement(field.getName());
                    editTextController.getFieldView().setEnabled(field.getEditable());
                    break;
                case MAIL:
                    formController.getModel().setValue(field.getName(), field.getValue());
                    editTextController = (EditTextController) formController.getElement(field.getName());
                    editTextController.getFieldView().setEnabled(field.getEditable());
                    break;
                case SELECT:
                    formController.getModel().setValue(field.getName(), Integer.parseInt(field.getValue()));
                    selectController = (SelectionController) formController.getElement(field.getName());
                    selectController.getFieldView().setEnabled(field.getEditable());
                    break;
                case CITY:
                    // A city value of "0" shows as empty; any other city value stays out of the
                    // model, so the field shows the server's text as its hint.
                    if(field.getValue().equalsIgnoreCase("0"))
                        formController.getModel().setValue(field.getName(), "");
                    citySearchController = (FilterableSearchableSelectionController) formController.getElement(field.getName());
                    citySearchController.getFieldView().setEnabled(field.getEditable());
                    break;
                case DATE:
                    Date date = null;
                    try {
                        date = Norrinor.dateFormat.parse(field.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if(date != null)
                        formController.getModel().setValue(field.getName(), date);

                    datepickerController = (DatePickerController) formController.getElement(field.getName());
                    datepickerController.getFieldView().setEnabled(field.getEditable());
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
        // A successful save closes the screen as if Back were pressed.
        getActivity().onBackPressed();
    }

    //endregion
    @Override
    public void onFilterChanged(String currentFilter) {
        // Runs on the controller's Timer thread; searches start at two characters, so "R" does
        // nothing and "Ro" searches.
        if(currentFilter.length()>=2)
            ((PlayerFormPresenter) presenter).searchCities(currentFilter);
    }

    @Override
    public void showCities(CityList cityList) {
        List<IdValueResult> currentList = cityList.getCities();
        // The results go only to the first city field whose dialog is open, recognised by its
        // non-null dialog; with no open dialog they are dropped.
        for(String fieldName : cityFieldNames)
        {
            FilterableSearchableSelectionController controller = (FilterableSearchableSelectionController) formController.getElement(fieldName);
            if(controller.dialog != null)
            {
                controller.setItems(currentList);
                return;
            }
        }
    }

    @Override
    public void showPlayer(Player player) {
        // Updates the player argument in place with the loaded data and does nothing when the
        // screen had no player.
        if(this.player != null)
            this.player.copyFrom(player);
    }
}
