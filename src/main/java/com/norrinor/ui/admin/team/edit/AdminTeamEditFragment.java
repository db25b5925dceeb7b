/*
 * Shows a form for adding a new team or editing the one passed in as an argument, and sends the
 * result to its presenter. onViewInitialized builds the component that createPresenter draws the
 * presenter from, so the component must exist before the presenter is requested. onViewCreated
 * prepares the toolbar and dialogs, then asks the presenter to load committees. The presenter
 * answers with showCommittees, then showSports, then onDataLoaded, which builds the form. The save
 * button reads the form model and calls saveTeam or updateTeam on the presenter, which later calls
 * goBack or showError.
 */
package com.norrinor.ui.admin.team.edit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.models.Committee;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.ArrayList;
import java.util.Map;

/**
 * The optional team argument selects the mode: null means a new team is built on save, non-null
 * means that same object is overwritten from the form and sent as an update.
 */
@FragmentWithArgs
public class AdminTeamEditFragment extends BaseMvpFragment<AdminTeamEditView, AdminTeamEditPresenter> implements AdminTeamEditView {

    @BindView(com.norrinor.R.id.form_elements_container)
    ViewGroup containerView;
    FormController formController;
    FragmentActivity activity;
    @BindView(com.norrinor.R.id.fab_save)
    FloatingActionButton saveButton;
    /**
     * Committee id to display name, filled by showCommittees; the committee selector is added only
     * when this map is non-null and non-empty.
     */
    private Map<Integer, String> committees;
    /**
     * Sport id to display name; buildForm and saveTeam read it without a null check, so showSports
     * must have set it first, which the presenter does right before onDataLoaded.
     */
    private Map<Integer, String> sports;
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Team team;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ProgressDialog uploadingDialog;
    /**
     * Set in onViewInitialized; providePresenter dereferences it, so it must be built before the
     * presenter is created.
     */
    AdminTeamEditComponent component;
    private ProgressDialog loadingDialog;

    public AdminTeamEditFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_user_player;
    }

    @Override
    public AdminTeamEditPresenter createPresenter() {
        return  providePresenter();
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The builder throws IllegalStateException on build if no AppComponent was set, and
        // setAppComponent rejects null.
        component = DaggerAdminTeamEditComponent.builder()
                .setAppComponent(((NorrinorApp)getActivity().getApplication()).getAppComponent())
                .build();
    }

    public AdminTeamEditPresenter providePresenter() {
        // Each call returns a newly constructed presenter, because the component's provider
        // creates a fresh instance on every get.
        return component.getPresenter();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (FragmentActivity)getActivity();
        initViews();
        // Starts the load chain; the form is not built here but only once both committees and
        // sports have arrived through onDataLoaded.
        presenter.loadCommittees();
    }

    public void initViews(){
        if(mToolbar != null) {
            // The toolbar title follows the mode: edit when a team argument was supplied, add
            // otherwise.
            String title = team != null ? getString(R.string.admin_team_edit) : getString(R.string.admin_team_add);
            mToolbar.setTitle(title);
            activity.setSupportActionBar(mToolbar);
        }
        formController = new FormController(activity);
        uploadingDialog = new ProgressDialog(activity);
        uploadingDialog.setIndeterminate(false);
        uploadingDialog.setMessage(activity.getString(com.norrinor.stream.R.string.mc_uploading));

        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.splashscreen_extra_msg));
        loadingDialog.setIndeterminate(false);
    }

    @OnClick(com.norrinor.R.id.fab_save)
    public void saveClicked() {
        saveTeam();
    }

    public void buildForm() {
        // A single untitled section holds every field of the form.
        FormSectionController sectionController = new FormSectionController(activity, "");
        if(committees != null && committees.size() > 0) {
            // Labels come from values() and ids from keySet() of the same map, which iterate in
            // matching order, so the label at position i belongs to the id at position i.
            sectionController.addElement(new SelectionController(activity, "committee", getString(com.norrinor.beachsoccerostia.R.string.committee), true, "", new ArrayList<String>(committees.values()),
                    new ArrayList<Integer>(committees.keySet())));
        }
        sectionController.addElement(new SelectionController(activity, "sport", getString(R.string.sport), false, "", new ArrayList<String>(sports.values()),
                new ArrayList<Integer>(sports.keySet())));
        // The team name carries the asterisk in its label, and its value also drives whether the
        // save button is enabled.
        sectionController.addElement(new EditTextController(activity, "team_name", getString(R.string.setting_name_phname)+" *", "", true, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
        sectionController.addElement(new EditTextController(activity, "jersey_color_first", getString(R.string.admin_team_jersey_first), "", false, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
        sectionController.addElement(new EditTextController(activity, "jersey_color_second", getString(R.string.admin_team_jeresy_second), "", false, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
        sectionController.addElement(new EditTextController(activity, "president", getString(R.string.admin_team_president), "", false, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
        sectionController.addElement(new EditTextController(activity, "telephone", getString(R.string.admin_team_telephone), "", false, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));
        sectionController.addElement(new EditTextController(activity, "website", getString(R.string.admin_team_website), "", false, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES));

        formController.addSection(sectionController);
        // The section must be added before recreateViews so the container shows its elements;
        // values are then written through the model.
        formController.recreateViews(containerView);
        // Sport defaults to 0 so saveTeam always finds a value to parse even if the user never
        // touches the selector; edit mode overwrites it below.
        formController.getModel().setValue("sport", 0);
        if(team != null){
            // A committee is preselected only if the selector exists and the team actually has a
            // committee.
            if(committees != null && committees.size() > 0 && team.getCommittee() != null ) {
                int value = team.getCommittee().getId();
                formController.getModel().setValue("committee", value);
            }
            // Edit mode requires team.getSport() to be non-null.
            formController.getModel().setValue("sport", team.getSport().getId());
            formController.getModel().setValue("team_name", team.getName());
            formController.getModel().setValue("jersey_color_first", team.getUniformColorsA());
            formController.getModel().setValue("jersey_color_second", team.getUniformColorsB());
            formController.getModel().setValue("president", team.getPresident());
            formController.getModel().setValue("telephone", team.getTelephone());
            formController.getModel().setValue("website", team.getWebsite());

            // In edit mode the committee cannot be changed; saveTeam's edit branch also never
            // reads the committee, so the team keeps the one it was loaded with.
            if(committees != null && committees.size() > 0)
                ((SelectionController) formController.getElement("committee")).getSpinner().setEnabled(false);
        }


        // A missing or empty name starts the button disabled, which is always the case in add mode
        // since no name has been set yet.
        if(formController.getModel().getValue("team_name") == null || formController.getModel().getValue("team_name").toString().length() < 1){
            saveButton.setEnabled(false);
        }

        ((EditTextController) formController.getElement("team_name")).getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-blank text enables saving; for example "  " trims to length 0 and
                // disables the button.
                if (s.toString().trim().length() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Both branches copy the form into a Team, turning each null text value into "". Add mode also
     * sets the committee when one was chosen and calls saveTeam; edit mode mutates the argument
     * object and calls updateTeam.
     */
    public void saveTeam() {
        if(team == null) {
            Team newTeam = new Team();
            // The model value is parsed through its string form, for example an Integer 3 becomes
            // "3" and then 3, and that id is used to look up the sport name.
            int sportId =Integer.parseInt(formController.getModel().getValue("sport").toString());
            newTeam.setSport(new IdName(sportId , sports.get(sportId)));
            newTeam.setName(formController.getModel().getValue("team_name") == null ? "" : formController.getModel().getValue("team_name").toString());
            newTeam.setUniformColorsA(formController.getModel().getValue("jersey_color_first") == null ? "" :  formController.getModel().getValue("jersey_color_first").toString());
            newTeam.setUniformColorsB(formController.getModel().getValue("jersey_color_second") == null ? "" :  formController.getModel().getValue("jersey_color_second").toString());
            newTeam.setPresident(formController.getModel().getValue("president") == null ? "" :  formController.getModel().getValue("president").toString());
            newTeam.setTelephone(formController.getModel().getValue("telephone") == null ? "" :  formController.getModel().getValue("telephone").toString());
            newTeam.setWebsite(formController.getModel().getValue("website") == null ? "" :  formController.getModel().getValue("website").toString());
            // The committee value is null when no selector was added (no committees loaded), so
            // the new team is then saved without a committee.
            if(formController.getModel().getValue("committee") != null) {
                int selected = Integer.parseInt(formController.getModel().getValue("committee").toString());
                newTeam.setCommittee(new Committee(selected, committees.get(selected)));
            }
            presenter.saveTeam(newTeam);
        } else {
            int sportId =Integer.parseInt(formController.getModel().getValue("sport").toString());
            team.setSport(new IdName(sportId , sports.get(sportId)));
            team.setName(formController.getModel().getValue("team_name") == null ? "" : formController.getModel().getValue("team_name").toString());
            team.setUniformColorsA(formController.getModel().getValue("jersey_color_first") == null ? "" :  formController.getModel().getValue("jersey_color_first").toString());
            team.setUniformColorsB(formController.getModel().getValue("jersey_color_second") == null ? "" :  formController.getModel().getValue("jersey_color_second").toString());
            team.setPresident(formController.getModel().getValue("president") == null ? "" :  formController.getModel().getValue("president").toString());
            team.setTelephone(formController.getModel().getValue("telephone") == null ? "" :  formController.getModel().getValue("telephone").toString());
            team.setWebsite(formController.getModel().getValue("website") == null ? "" :  formController.getModel().getValue("website").toString());
            // Passes the same object that was handed to this fragment, now holding the edited
            // values.
            presenter.updateTeam(team);
        }
    }

    @Override
    public void goBack() {
        // Called by the presenter after a save or update completes; it leaves the screen the same
        // way the system back button would.
        getActivity().onBackPressed();
    }

    @Override
    public void showError() {
        Toast.makeText(getActivity(), R.string.generic_error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCommittees(Map<Integer, String> listOfCommittees) {
        // Only stores the map; the form is built later in buildForm.
        committees = listOfCommittees;
    }

    @Override
    public void showSports(Map<Integer, String> listOfSports) {
        sports = listOfSports;
    }

    @Override
    public void onDataLoaded() { buildForm();}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is consumed here and is not passed on to the superclass.
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
