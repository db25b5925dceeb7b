package com.norrinor.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.InfoMatch;
import com.norrinor.object.Team;
import com.norrinor.object.service.Report;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schermata dei risultati
 */


public class ReportMainFragment extends LegacyRestFragment {

    //region Dichiarazione variabili globali
    @BindView(R.id.reportBody)
    LinearLayout reportBodyLinearLayout;

    @BindView(R.id.plusAImg)
    ImageView plusAImageView;
    @BindView(R.id.plusBImg)
    ImageView plusBImageView;

    @BindView(R.id.minusAImg)
    ImageView minusAImageView;
    @BindView(R.id.minusBImg)
    ImageView minusBImageView;

    @BindView(R.id.scoreAText)
    EditText scoreAEditText;
    @BindView(R.id.scoreBText)
    EditText scoreBEditText;

    @BindView(R.id.cancelAImg)
    ImageView cancelAImageView;
    @BindView(R.id.cancelBImg)
    ImageView cancelBImageView;

    @BindView(R.id.reportInfoMatchBtn)
    LinearLayout reportInfoLinearLayout;

    @BindView(R.id.reportPlayerBtn)
    LinearLayout reportPlayerLinearLayout;

    @BindView(R.id.saveBtn)
    LinearLayout saveLinearLayout;

    @BindView(R.id.emptyBtn)
    LinearLayout emptyLinearLayout;

    @BindView(R.id.scoreBoxLayer)
    LinearLayout scoreBoxLinearLayout;

    @BindView(R.id.bonusBox)
    LinearLayout bonusBoxLinearLayout;

    @BindView(R.id.bonusText)
    TextView bonusTextview;

    @BindView(R.id.bonusAcheck)
    CheckBox bonusACheckBox;

    @BindView(R.id.bonusBcheck)
    CheckBox bonusBCheckBox;

    @BindView(R.id.nDayText)
    TextView nDayTextView;
    @BindView(R.id.teamAText)
    TextView teamATextView;
    @BindView(R.id.teamBText)
    TextView teamBTextView;

    @BindView(R.id.selectStatusBtn)
    LinearLayout selectStatusLinearLayout;
    @BindView(R.id.labelStatusText)
    TextView statusTextView;
    @BindView(R.id.matchStatusImg)
    ImageView matchStatusImageView;


    private View rootView;
    private FragmentActivity activity;
    private Toolbar toolbar;
    private String reportUrl;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog progressDialog;

    private boolean dirty;

    HashMap<String, String> params;
    private int matchId = 0;

    private Report reportModel;
    private Report report;

    //endregion


    //region Override Metodi di Classe

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept in a field because initViews and the key listener both depend on
        // it, so it must be inflated before those run.
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        this.activity = (FragmentActivity) getActivity();

        // Bind views
        ButterKnife.bind(this, rootView);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves matchId at 0, and the report URL is then built with "0" as
            // the match id.
            this.matchId = arguments.getInt("MATCH_ID", 0);
        }

        // Build report url and authentication headers
        reportUrl = RestClient.replaceParam(activity.getString(R.string.ep_match_report), ":mid",
                                            this.matchId + "");
        // The same header map is reused for both the GET that loads the report and the POST that
        // saves it.
        params = activity.getAuthHeaders();

        // Inizializza
        initViews();

        //region Carica il report
        loadReport();
        //endregion

        return rootView;
    }

    /**
     * Only renames the toolbar when initViews has already run and stored it; before that the
     * field is null and the call just defers to super.
     */
    @Override
    public void onResume() {

        // Call super
        super.onResume();

        // Rename toolbar fragment
        if (toolbar != null) {
            toolbar.setTitle(activity.getString(com.norrinor.core.R.string.manage));
        }
    }

    /**
     * initViews: Metodo di inizializzazione dell'interfaccia grafica
     */
    public void initViews() {

        // Intercetta il tasto indietro
        rootView.setFocusableInTouchMode(true);
        // The root view must hold focus for its key listener to receive the back key; without
        // focus, back would skip the unsaved-changes check.
        rootView.requestFocus();

        rootView.setOnKeyListener((v, keyCode, event) -> this.handleKey(v, keyCode, event));

        // Inizializza la toolbar
        this.toolbar = rootView.findViewById(com.norrinor.core.R.id.toolbar);
        this.activity.setSupportActionBar(toolbar);
        this.toolbar.setNavigationOnClickListener(v -> this.onNavigationClick(v));

        // Inizializza snackbar
        coordinatorLayout = rootView.findViewById(com.norrinor.login.R.id.coordinatorLayout);

        //region Caricamento iniziale contenuto del report
        // Crea il "please wait"
        activity.showLoading();
        // Body and bonus box stay hidden until refreshView runs, so half-filled controls are never
        // shown while the report loads.
        reportBodyLinearLayout.setVisibility(LinearLayout.GONE);
        bonusBoxLinearLayout.setVisibility(LinearLayout.GONE);
        //endregion

        // Crea il dialog
        this.progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the user cannot dismiss it while a save is in flight; only the REST
        // callbacks close it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(com.norrinor.core.R.string.loading_edit));

        //region Inizializza i listener
        plusAImageView.setOnClickListener(v -> this.onPlusAClick(v));
        plusBImageView.setOnClickListener(v -> this.onPlusBClick(v));

        minusAImageView.setOnClickListener(v -> this.onMinusAClick(v));
        minusBImageView.setOnClickListener(v -> this.onMinusBClick(v));

        cancelAImageView.setOnClickListener(v -> this.onCancelAClick(v));
        cancelBImageView.setOnClickListener(v -> this.onCancelBClick(v));

        reportInfoLinearLayout.setOnClickListener(v -> this.onReportInfoClick(v));
        reportPlayerLinearLayout.setOnClickListener(v -> this.onReportPlayerClick(v));
        saveLinearLayout.setOnClickListener(v -> this.onSaveClick(v));
        emptyLinearLayout.setOnClickListener(v -> this.onEmptyClick(v));
        //endregion
    }

    /**
     * handleKey:  Metodo, intercetta il tasto indietro
     * keyCode : Codice del tasto premuto
     */
    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN keeps one back press from opening the exit dialog twice,
        // once on press and once on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            // Returning true consumes the back key, so the activity does not pop the fragment
            // before confirmExit decides.
            return true;
        }

        return false;
    }

    /**
     * onNavigationClick: Metodo,  intercetta il click sulla navigazione della toolbar
     */
    private void onNavigationClick(View view) {
        confirmExit();
    }
    //endregion




    //region Gestione pulsanti Plus e Minus

    /**
     * onPlusAClick: Metodo,  intercetta il click sul "Più" della squadra "A"
     */
    private void onPlusAClick(View view) {
        // Text that does not parse, such as an empty field or non-digits, counts as 0, so one
        // press on plus shows 1.
        int score = 0;
        try {
            score = Integer.parseInt(scoreAEditText.getText().toString());
        }
        catch (Exception e) {
            score = 0;
        }
        dirty = true;
        score++;
        scoreAEditText.setText(score + "");
        // The model is updated along with the text field; onSaveClick reads the fields again
        // anyway before sending.
        this.reportModel.getTeamA().setScore(score);
    }

    /**
     * onPlusBClick: Metodo,  intercetta il click sul "Più" della squadra "B"
     */
    private void onPlusBClick(View view) {
        int score = 0;
        try {
            score = Integer.parseInt(scoreBEditText.getText().toString());
        }
        catch (Exception e) {
            score = 0;
        }
        dirty = true;
        score++;
        scoreBEditText.setText(score + "");
        this.reportModel.getTeamB().setScore(score);
    }

    /**
     * onMinusAClick: Metodo,  intercetta il click sul "Meno" della squadra "A"
     */
    private void onMinusAClick(View view) {
        int score = 0;
        try {
            score = Integer.parseInt(scoreAEditText.getText().toString());
        }
        catch (Exception e) {
            score = 0;
        }
        // Scores never go below zero; at 0 the press does nothing and does not mark the report
        // dirty.
        if (score > 0) {
            dirty = true;
            score--;
            scoreAEditText.setText(score + "");
            this.reportModel.getTeamA().setScore(score);
        }
    }

    /**
     * onMinusBClick: Metodo,  intercetta il click sul "Meno" della squadra "B"
     */
    private void onMinusBClick(View view) {
        int score = 0;
        try {
            score = Integer.parseInt(scoreBEditText.getText().toString());
        }
        catch (Exception e) {
            score = 0;
        }
        if (score > 0) {
            dirty = true;
            score--;
            scoreBEditText.setText(score + "");
            this.reportModel.getTeamB().setScore(score);
        }
    }

    /**
     * onCancelAClick: Metodo,  intercetta il click sulla "Cancella" della squadra "A"
     */
    private void onCancelAClick(View view) {
        // Cancel resets to zero but leaves dirty unchanged, so a reset alone does not trigger the
        // exit confirmation.
        scoreAEditText.setText("0");
        this.reportModel.getTeamA().setScore(0);
    }

    /**
     * onCancelBClick: Metodo,  intercetta il click sulla "Cancella" della squadra "B"
     */
    private void onCancelBClick(View view) {
        scoreBEditText.setText("0");
        this.reportModel.getTeamB().setScore(0);
    }

    //endregion


    //region  Click Pulsanti
    /**
     * onReportInfoClick: Metodo,  intercetta il click sul pulsante delle informazioni del match
     */
    private void onReportInfoClick(View view) {

        // Istanzia il fragment di inserimento dati del report
        ReportInfoFragment fragment = new ReportInfoFragment();

        // Passa il modello
        Bundle b = new Bundle();
        b.putInt("MATCH_ID", matchId);
        // The pushed fragment gets the report as loaded, not reportModel, although here both refer
        // to the same object.
        b.putString("REPORT_JSON", report.toJson());
        fragment.setArguments(b);

        // Apri il fragment nel contenitore
        activity.openFragment(fragment, com.norrinor.R.id.fragment_box);
    }

    /**
     * onReportPlayerClick: Metodo,  intercetta il click sul pulsante per la scelta giocatori
     */
    private void onReportPlayerClick(View view) {

        // Istanzia il fragment di inserimento dati del report
        ReportTeamFragment fragment = new ReportTeamFragment();

        // Passa il modello
        Bundle b = new Bundle();
        b.putInt("MATCH_ID", matchId);
        b.putString("REPORT_JSON", report.toJson());
        fragment.setArguments(b);

        // Apri il fragment nel contenitore
        activity.openFragment(fragment, com.norrinor.R.id.fragment_box, "TAG_TEAMS");
    }

    /**
     * onSaveClick: Metodo,  intercetta il click sulla pulsante save
     */
    private void onSaveClick(View view) {

        // Rileggo i valori delle edit text e li applico al model del report
        FragmentActivity.getBus().post(true);
        // The save dialog stays up until onSuccess or onError dismisses it.
        progressDialog.show();// Mostra un dialog indefinito.

        if (scoreAEditText != null) {
            int scoreA = 0;
            try {
                scoreA = Integer.parseInt(scoreAEditText.getText().toString());
            }
            catch (Exception e) {
                scoreA = 0;
            }
            // Writing the parsed value back normalizes the field; for example "abc" is shown as
            // "0" and sent as 0.
            scoreAEditText.setText("" + scoreA);
            reportModel.getTeamA().setScore(scoreA);
        }

        if (scoreBEditText != null) {
            int scoreB = 0;
            try {
                scoreB = Integer.parseInt(scoreBEditText.getText().toString());
            }
            catch (Exception e) {
                scoreB = 0;
            }
            scoreBEditText.setText("" + scoreB);
            reportModel.getTeamB().setScore(scoreB);
        }

        // Invia il report
        JSONObject reportObject = null;
        try {
            // If serialization fails, reportObject stays null and is still passed to postJson.
            reportObject = new JSONObject(reportModel.toJson());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        String url = activity.getString(R.string.ep_match_report_info);
        postJson(RestClient.replaceParam(url, ":mid", this.matchId), "REST_POST_MATCH_REPORT", params,
                 reportObject);
    }

    /**
     * onEmptyClick: Metodo,  intercetta il click sul pulsante di svuotamento
     */
    private void onEmptyClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false).setTitle(activity.getString(
                com.norrinor.core.R.string.title_emply)).setMessage(activity.getString(com.norrinor.core.R.string.body_emply)).setPositiveButton(activity.getString(com.norrinor.core.R.string.confirm_emply),
                                                                                    (dialog, id) -> this.onEmptyConfirmed(dialog, id)).setNegativeButton(getString(
                com.norrinor.core.R.string.close_emply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * onEmptyConfirmed: Metodo,  svuota il report dopo la conferma
     */
    private void onEmptyConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        dirty = true;
        // Emptying sets status 1, the first option of the status list, and clears both scores and
        // all bonus flags before redrawing.
        this.reportModel.getInfoMatch().setMatchStatus(1);

        this.reportModel.getTeamB().setScore(0);
        this.reportModel.getTeamA().setScore(0);
        this.reportModel.getInfoMatch().setWonInOvertime(false);
        this.reportModel.getTeamA().setBonus(false);
        this.reportModel.getTeamB().setBonus(false);

        this.refreshView();
    }

    /**
     * confirmExit: Conferma di uscita senza salvare le modifiche
     */
    private void confirmExit() {
        // The prompt appears only after a tracked edit; with no changes, back or navigation closes
        // at once.
        if (dirty) {
            new AlertDialog.Builder(activity).setCancelable(false).setTitle(activity.getString(com.norrinor.core.R.string.title_exitnosave)).setMessage(activity
                                                                                                                  .getString(
                                                                                                                          com.norrinor.core.R.string.body_exitnosave)).setPositiveButton(
                    activity.getString(com.norrinor.stream.R.string.mc_yes),
                    (dialog, id) -> this.onExitConfirmed(dialog, id)).setNegativeButton(getString(
                    com.norrinor.stream.R.string.mc_cancel),
                                                                            (dialog, id) -> ReportMainFragment.dismissDialog(
                                                                                    dialog, id)).show();
        }
        else {
            closeFragment();
        }
    }

    /**
     * onExitConfirmed: Metodo per uscita confermata
     */
    private void onExitConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        closeFragment();
    }

    /**
     *  dismissDialog: Metodo per dismiss dialog
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * closeFragment: Metodo, chiude il report tornando alla schermata precedente
     */
    private void closeFragment() {
        popBackStackIfNeeded();
    }
    //endregion


    //region Caricamento Dati Report da API

    /**
     * loadReport: Metodo,  effettua una chiamata per reperire il report del match
     */
    private void loadReport() {
        // The API is called only when no model is held yet; otherwise the view is rebuilt from
        // memory.
        if (reportModel == null) {
            get(reportUrl, "REST_GET_MATCH_REPORT", params);
        }
        else {
            this.refreshView();
        }
    }

    //endregion


    //region Gestione Listener sullo Stato del Report

    /**
     * setStatusStyle: Metodo,  imposta il pulsante dello stato
     */
    private void setStatusStyle(int bgSelector, int textColorId, int imageResource, boolean enableScores) {
        selectStatusLinearLayout.setBackgroundResource(bgSelector);

        // The colour is read through getContext() instead of activity, so it depends on whatever that
        // call returns.
        final int color = getContext().getResources().getColor(textColorId);
        statusTextView.setTextColor(color);
        matchStatusImageView.setImageResource(imageResource);

        // Abilita o disabilita i controlli dei punteggi
        setScoreEnabled(enableScores);
    }

    /**
     * updateStatus: Metodo,  imposta il pulsante dello stato in base allo stato del match
     */
    private void updateStatus() {
        // Controlla lo stato
        if (reportModel != null && reportModel.getInfoMatch() != null && reportModel.getTeamA() != null && reportModel.getTeamB() != null) {
            // Every case calls setStatusStyle, so scores are editable for statuses 2, 3 and the
            // default, and locked for 4 to 8.
            switch (this.reportModel.getInfoMatch().getMatchStatus()) {
                case 2: // In corso
                    setStatusStyle(R.drawable.selector_btn_greenlight, android.R.color.white,
                                   R.drawable.ic_matchstatus_ongoing_white_24dp, true );
                    statusTextView.setText(com.norrinor.core.R.string.re_in_corso);
                    break;
                case 3: // Giocata
                    setStatusStyle(R.drawable.selector_btn_green, android.R.color.white,
                                   R.drawable.ic_matchstatus_played_white_24dp, true );
                    statusTextView.setText(com.norrinor.core.R.string.re_giocata);
                    break;
                case 4: // Sospesa
                    setStatusStyle(R.drawable.selector_btn_red, android.R.color.white,
                                   R.drawable.ic_matchstatus_pause_white_24dp, false );
                    statusTextView.setText(com.norrinor.core.R.string.re_sospesa);
                    break;
                // Status 5 can be displayed here but is not in the list offered by onStatusClick,
                // so users cannot pick it.
                case 5: // Rinviata
                    setStatusStyle(R.drawable.selector_btn_yellow, com.norrinor.login.R.color.gray_800,
                                   R.drawable.ic_matchstatus_postponed_black_24dp, false );
                    statusTextView.setText(com.norrinor.core.R.string.re_rinviata);
                    break;
                case 6: // Perdita a tavolino
                case 7: // Perdita a tavolino A
                case 8: // Perdita a tavolino B
                    setStatusStyle(R.drawable.selector_btn_yellow, com.norrinor.login.R.color.gray_800,
                                   R.drawable.ic_matchstatus_pat_black_24dp, false );
                    final String lostMessage = getContext().getString(com.norrinor.core.R.string.re_lost_deafult_for);
                    // Statuses 6 to 8 share one style; only the label differs. 6 names both teams,
                    // 7 names team A and 8 names team B.
                    if (this.reportModel.getInfoMatch().getMatchStatus() == 6) {
                        statusTextView.setText(com.norrinor.core.R.string.re_lost_deafult_both);
                    }
                    else if (this.reportModel.getInfoMatch().getMatchStatus() == 7) {
                        statusTextView
                                .setText(lostMessage + " " + this.reportModel.getTeamA().getName());
                    }
                    else  {
                        statusTextView
                                .setText(lostMessage + " " + this.reportModel.getTeamB().getName());
                    }
                    break;
                default:
                    setStatusStyle(R.drawable.selector_btn_yellow, com.norrinor.login.R.color.gray_800,
                                   R.drawable.ic_matchstatus_unplayed_black_24dp, true );
                    statusTextView.setText(com.norrinor.core.R.string.re_da_disputare);
                    break;
            }
        }

    }

    /**
     * setScoreEnabled: Metodo,  imposta i bottoni del punteggio 
     */
    private void setScoreEnabled(boolean enabled) {
        
        // Enable / disable buttons
        minusAImageView.setEnabled(enabled);
        plusAImageView.setEnabled(enabled);
        cancelAImageView.setEnabled(enabled);
        scoreAEditText.setEnabled(enabled);

        minusBImageView.setEnabled(enabled);
        plusBImageView.setEnabled(enabled);
        cancelBImageView.setEnabled(enabled);
        scoreBEditText.setEnabled(enabled);

        // Show the score layer only when the scores are disabled
        scoreBoxLinearLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    //endregion


    //region Gestione delle update dei punteggi

    /**
     * refreshView: Aggiorna la schermata con i dati del Report
     */
    public void refreshView() {

        // Recupera il modello dell'oggetto
        if (this.reportModel != null) {
            Team teamA = this.reportModel.getTeamA();
            Team teamB = this.reportModel.getTeamB();
            InfoMatch infoMatch = this.reportModel.getInfoMatch();

            // Custom setup per ogni tipologia di sport
            if (infoMatch != null) {
                final int sportGroup = infoMatch.getSportGroup();

                // Sport group 9 shows a bonus checkbox per team; group 4 shows a single overtime
                // checkbox, and only when the match can tie.
                if (sportGroup == 9) {
                    bonusBoxLinearLayout.setVisibility(LinearLayout.VISIBLE);
                    bonusTextview.setText(com.norrinor.core.R.string.punto_bonus);
                    bonusACheckBox.setChecked(teamA != null && teamA.isBonus());
                    bonusBCheckBox.setChecked(teamB != null && teamB.isBonus());

                    bonusACheckBox.setOnClickListener(v -> this.onTeamABonusClick(v));
                    bonusBCheckBox.setOnClickListener(v -> this.onTeamBBonusClick(v));
                }
                else if ((sportGroup == 4 || sportGroup == 4) && infoMatch.isCanTie()) {
                    bonusBoxLinearLayout.setVisibility(LinearLayout.VISIBLE);
                    bonusTextview.setText(com.norrinor.core.R.string.vinta_supplementari);
                    bonusACheckBox.setChecked(infoMatch.isWonInOvertime());
                    // Only checkbox A is used for the overtime flag, so checkbox B is hidden.
                    bonusBCheckBox.setVisibility(LinearLayout.GONE);

                    bonusACheckBox.setOnClickListener(
                            v -> this.onSupplementaryBonusClick(v));
                }
                else {
                    bonusBoxLinearLayout.setVisibility(LinearLayout.GONE);
                }

                // Nascondi / mostra pulsante del roster
                if (sportGroup == 1 && !infoMatch.isTeamIsPlayer()) {
                    reportPlayerLinearLayout.setVisibility(LinearLayout.VISIBLE);
                }
                else {
                    reportPlayerLinearLayout.setVisibility(LinearLayout.GONE);
                }

                //region Gestione dello stato del match
                this.updateStatus();

                // Visualizza che giorno del torneo si sta giocando
                nDayTextView.setText(infoMatch.getNday());
                //endregion
            }


            // Solo se ci sono le squadre
            if (teamA != null && teamB != null) {
                teamATextView.setText("" + teamA.getName());
                scoreAEditText.setText("" + teamA.getScore());

                teamBTextView.setText("" + teamB.getName());
                scoreBEditText.setText("" + teamB.getScore());

                // The listener captures these Team objects, so the status list labels use the
                // names present when refreshView last ran.
                selectStatusLinearLayout.setOnClickListener(v -> this.onStatusClick(teamA, teamB, v));
            }
        }

        // Alla fine di tutto, rendi visibile la fragment
        reportBodyLinearLayout.setVisibility(LinearLayout.VISIBLE);
        // The body is revealed and loading hidden even when reportModel is null, which leaves a
        // blank form.
        activity.hideLoading();
    }
    //endregion

    //region Gestione Selezione Bonus Squadra A
    private void onTeamABonusClick(View view) {
        // Negazione del valore impostato
        dirty = true;
        // The flag is toggled from the model, not from the checkbox state; each refresh sets the
        // checkbox from the model.
        this.reportModel.getTeamA().setBonus(!this.reportModel.getTeamA().isBonus());
    }
    //endregion

    //region Gestione Selezione Bonus Squadra B
    private void onTeamBBonusClick(View view) {
        dirty = true;
        this.reportModel.getTeamB().setBonus(!this.reportModel.getTeamB().isBonus());
    }
    //endregion

    //region Gestione selezione bonus Supplementari
    private void onSupplementaryBonusClick(View view) {
        dirty = true;
        this.reportModel.getInfoMatch().setWonInOvertime(!this.reportModel.getInfoMatch().isWonInOvertime());
    }
    //endregion



    //region Selezione dello stato del match
    /**
     * onStatusClick: Metodo, intercetta il click per la scelta dello stato del match
     */
    private void onStatusClick(Team teamA, Team teamB, View btn) {

        // Crea il dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(com.norrinor.core.R.string.view_match_status));

        // Passa la lista
        String list[] = {activity.getString(com.norrinor.core.R.string.re_da_disputare),
                activity.getString(com.norrinor.core.R.string.re_in_corso),
                activity.getString(com.norrinor.core.R.string.re_giocata),
                activity.getString(com.norrinor.core.R.string.re_sospesa),
                activity.getString(com.norrinor.core.R.string.re_lost_deafult_both),
                activity.getString(com.norrinor.core.R.string.re_lost_deafult_for) + " " + teamA.getName(),
                activity.getString(com.norrinor.core.R.string.re_lost_deafult_for) + " " + teamB.getName(),};
        // The ids match the list entries by index, such as position 4 giving status 6. Status 5 is
        // not offered, and both arrays must keep the same length.
        int options_ids[] = {1, 2, 3, 4, 6, 7, 8};
        builder.setItems(list, (dialog, id) -> this.onStatusSelected(options_ids, dialog, id));

        // Crea l'alert
        builder.show();
    }


    /**
     * onStatusSelected: Metodo, imposta lo stato selezionato dall'utente.
     */
    private void onStatusSelected(int options_ids[], DialogInterface dialog, int position) {
        // Picking a status does not set dirty, so a status change alone exits without a prompt.
        this.reportModel.getInfoMatch().setMatchStatus(options_ids[position]);
        // Only the status styling is redrawn, not the scores; switching to a locked status keeps
        // the scores already entered.
        this.updateStatus();
    }
    //endregion


    //region Callback delle risposte REST

    /**
     * onStart: Metodo, inizio della chiamata
     */
    @Override
    protected void onStart(Message message) {
        String tag = getRequestTag();
        // Only the initial load shows the loading screen; the save uses progressDialog.
        if (tag.equals("REST_GET_MATCH_REPORT")) {
            // Mostra il caricamento
            activity.showLoading();
        }
    }

    /**
     * onSuccess: Metodo,  che intercetta la rispota della chiamata
     */
    @Override
    protected void onSuccess(Message message) {
        String tag = getRequestTag();
        JSONObject jsonObject = getResponseJson();
        try {
            // In base alla richiesta
            if (tag.equals("REST_GET_MATCH_REPORT")) {
                JSONObject reportObject = JsonTool.getJsonObject(jsonObject, "report");
                // A response without a "report" object leaves the model null, and the loading
                // stays visible until hideLoading below.
                if (reportObject != null) {
                    Report report = new Report(reportObject);
                    // report and reportModel are assigned the same instance, so edits to the model
                    // also show through getReport().
                    this.report = report;
                    this.reportModel = report;
                    this.refreshView();
                }
            }
            else if (tag.equals("REST_POST_MATCH_REPORT")) {
                progressDialog.dismiss();
                // On success the fragment closes without clearing dirty; on failure the "errors"
                // text is shown and the form stays open.
                if (JsonTool.getBoolean(jsonObject, "success")) {
                    closeFragment();
                }
                else {
                    Snackbar.make(coordinatorLayout, JsonTool.getString(jsonObject,
                                                                               "errors", ""),
                                        Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Nasconde il caricamento
        activity.hideLoading();
    }

    /**
     * onError: Metodo, chiamata con errore
     */
    @Override
    protected void onError(Message message) {
        // Chiude il dialog di salvataggio se aperto
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nasconde il caricamento
        activity.hideLoading();
    }

    /**
     * Returns the same object that is edited on screen, or null before the load finishes.
     */
    public Report getReport() {
        return this.report;
    }
    //endregion
}
