/*
 * Shows a game-sheet roster of Player objects in a RecyclerView, one row per person, with a
 * participation checkbox or red-card icon, role, jersey number and heart icon, and lets the user
 * edit jersey numbers. The adapter works on the very list passed to its constructor. Checkbox
 * changes and confirmed jersey edits write into those Player objects, while addPlayer and
 * clearPlayers change the list and notify the view. Tapping an enabled row opens an AlertDialog
 * with a numeric field, and closing that dialog in any way hides the soft keyboard. getPlayers and
 * getStaff split the same list by the staff flag.
 */
package com.norrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter per la gestione della lista dei giocatori di una distinta gara
 */
public class GameSheetAdapter extends RecyclerView.Adapter<GameSheetAdapter.ViewHolder> {

    /**
     * Activity used as the dialog context and as the source of strings, screen density, current
     * focus and the input method service.
     */
    private Activity activity;
    /**
     * Same list instance the caller passed in, not a copy, so the caller sees every takePart and
     * jersey change made through the rows.
     */
    public ArrayList<Player> players;

    /**
     * Caches the views of one row_gamesheet row so each bind does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public LinearLayout touchLayer;
        public CheckBox playerCheck;
        public ImageView redCardImage;
        public TextView roleText;
        public TextView fieldText;
        public TextView jerseyText;
        public ImageView heartImage;

        public ViewHolder(View v) {
            super(v);
            touchLayer = (LinearLayout) v.findViewById(R.id.touchLayer);
            label = (TextView) v.findViewById(R.id.labelText);
            playerCheck = (CheckBox) v.findViewById(R.id.playerCheck);
            redCardImage = (ImageView) v.findViewById(R.id.redCardImage);
            fieldText = (TextView) v.findViewById(R.id.fieldText);
            roleText = (TextView) v.findViewById(R.id.roleText);
            heartImage = (ImageView) v.findViewById(R.id.heartImage);
            jerseyText = (TextView) v.findViewById(R.id.magliaPlayer);
        }
    }

    public GameSheetAdapter(Activity activity, ArrayList<Player> players) {

        this.players = players;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gamesheet, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder playerHolder, final int position) {

        final Player playerObject = players.get(position);

        // A null entry binds nothing, so the recycled holder keeps whatever the previous row
        // showed.
        if (playerObject != null) {

            // mostra l'etichetta discriminante
            if (playerObject.hasLabel()) {

                // The label text depends on the staff flag: staff rows get dis_staff and everyone
                // else gets dis_players.
                playerHolder.label.setText(playerObject.isStaff() ? R.string.dis_staff : R.string.dis_players);
                playerHolder.label.setVisibility(View.VISIBLE);
            } else {

                playerHolder.label.setVisibility(View.GONE);
            }

            // mostra la checkbox se il giocatore non è squalificato e imposta i listener
            if (!playerObject.isSentOff()) {

                //listener checkbox
                CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> {

                    // Stores the new state in the list entry at the bound position. It also
                    // enables the touch layer only while the player takes part, which decides
                    // whether the jersey dialog can be opened.
                    players.get(position).setTakePart(isChecked);
                    playerHolder.touchLayer.setEnabled(isChecked);
                };

                // The listener is replaced before setChecked so that, on a recycled holder,
                // setChecked cannot fire the previous row's listener and write this row's value
                // into the wrong player. If the state does change, the new listener only stores
                // the value the player already has.
                playerHolder.playerCheck.setOnCheckedChangeListener(checkListener);
                playerHolder.playerCheck.setChecked(playerObject.isTakePart());
                playerHolder.playerCheck.setVisibility(View.VISIBLE);
                // Sent-off players get the red-card image instead of the checkbox, so their
                // takePart flag cannot be changed from the row.
                playerHolder.redCardImage.setVisibility(View.GONE);
            } else {

                playerHolder.playerCheck.setVisibility(View.GONE);
                playerHolder.redCardImage.setVisibility(View.VISIBLE);
            }

            // setta il campo del giocatore
            playerHolder.fieldText.setText(playerObject.getName());

            // setta il ruolo se esiste
            String ruolo = playerObject.getRole();
            // Both a null role and an empty role hide the role view instead of showing blank text.
            if (ruolo != null && ruolo.length() != 0) {

                playerHolder.roleText.setText(ruolo);
                playerHolder.roleText.setVisibility(View.VISIBLE);
            } else {

                playerHolder.roleText.setVisibility(View.GONE);
            }

            // setta la maglia del giocatore
            if (playerObject.getJerseyNumber() == null || playerObject.getJerseyNumber().isEmpty()) {

                // A missing or empty jersey is shown as "-", the same placeholder the dialog
                // writes after an empty entry.
                playerHolder.jerseyText.setText("-");
            } else {
                playerHolder.jerseyText.setText(playerObject.getJerseyNumber());
            }

            // setta il cuore o lo nasconde
            playerHolder.heartImage.setVisibility(playerObject.isCertificateCheck() ? View.VISIBLE : View.GONE);

            //onClick per aprire il dialog delle maglie
            playerHolder.touchLayer.setOnClickListener(v -> onJerseyClick(playerObject, position, playerHolder, v));

            // abilita/disabilita la possibilita' di mettere il numero maglia
            playerHolder.touchLayer.setEnabled(playerObject.isTakePart());
        }
    }

    /**
     * Opens the dialog with the player's current jersey, or with an empty field when the jersey is
     * null; the clicked view is not used.
     */
    private void onJerseyClick(Player playerObject, int position, ViewHolder holder, View v) {

        String currentJersey = playerObject.getJerseyNumber() != null ? playerObject.getJerseyNumber() : "";
        showJerseyDialog(position, holder, currentJersey);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including staff and null entries.
        return players.size();
    }

    /**
     * Mostra una dialog per aggiungere manualmente il numero di maglia di un giocatore
     *
     * @param adapterPosition posizione del giocatore nella lista
     * @param holder holder della recyclerview, necessario per
     *               visualizzare il nuovo numero di maglia
     * @param jersey numero di maglia del giocatore
     */
    private void showJerseyDialog(final int adapterPosition, final ViewHolder holder, String jersey) {

        // Built on the stored activity, which must still be showing when a row is tapped.
        AlertDialog.Builder insertJerseyDialog = new AlertDialog.Builder(activity);
        insertJerseyDialog.setTitle(activity.getString(R.string.dis_jersey));
        final String actualJersey = jersey != null ? jersey : "";

        final EditText inputJersey = new EditText(activity);
        // converte i dp in pixel a seconda della densità del tipo di schermo
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts 15 dp to pixels, rounded to the nearest pixel. At density 2.0 this is 15 * 2.0
        // + 0.5 = 30.5, truncated to 30. The result is used as padding on all four sides of the
        // field.
        final int dpAsPixels = (int) (15 * scale + 0.5f);
        // Number input brings up the numeric keyboard, so typed jerseys are digit strings.
        inputJersey.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Makes the field about three characters wide.
        inputJersey.setEms(3);
        inputJersey.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The field is prefilled with the current jersey, so confirming without typing keeps it.
        inputJersey.setText(actualJersey);

        // rende visibile l'edittext
        insertJerseyDialog.setView(inputJersey, dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        insertJerseyDialog.setPositiveButton(activity.getString(R.string.mc_ok), (dialog, which) -> {

            String inputedJersey = inputJersey.getText().toString();
            // The text is stored even when empty, which clears the jersey. The row is then updated
            // through the captured holder without a notify call.
            players.get(adapterPosition).setJerseyNumber(inputedJersey);
            if (inputedJersey.isEmpty()) {

                holder.jerseyText.setText("-");
            } else {

                holder.jerseyText.setText(inputedJersey);
            }

            dialog.dismiss();
        });

        // The negative button only closes the dialog and leaves the player unchanged.
        insertJerseyDialog.setNegativeButton(activity.getString(R.string.mc_no), GameSheetAdapter::dismissDialog);
        // Runs however the dialog closes, including a back press or a tap outside, so the keyboard
        // opened for the field does not stay up.
        insertJerseyDialog.setOnDismissListener(dialog -> hideKeyboard(dialog));
        insertJerseyDialog.show();
    }

    /**
     * Chiude la dialog
     */
    private static void dismissDialog(DialogInterface dialog, int whichButton) {

        dialog.dismiss();
    }

    /**
     * Nasconde la tastiera
     */
    private void hideKeyboard(DialogInterface dialog) {

        // Uses whichever view of the activity has focus; when no view has focus, the keyboard is
        // left as it is.
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {

            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Aggiunge il giocatore al recyclerview
     *
     * @param player giocatore da aggiungere
     */
    public void addPlayer(Player player) {

        // Appending uses the current size as the index, so a list of 5 gets the new player at
        // index 5.
        final int newPosition = players.size();
        insertPlayer(player, newPosition);
    }

    /**
     * Aggiunge il giocatore al recyclerview alla posizione indicata
     *
     * @param player giocatore da aggiungere
     * @param position posizione dove aggiungere il giocatore
     */
    private void insertPlayer(Player player, int position) {

        // ArrayList.add throws IndexOutOfBoundsException for a position outside 0..size;
        // notifyItemInserted then animates only that row.
        players.add(position, player);
        notifyItemInserted(position);
    }

    /**
     * Svuota il recyclerview
     */
    public void clearPlayers() {

        // The size is read before clearing because afterwards it is 0, and the removal notice
        // needs the old count.
        final int size = players.size();
        players.clear();
        notifyItemRangeRemoved(0, size);
    }

    public List<Player> getPlayers() {

        // Returns a new list of the non-staff entries in list order; the Player objects are
        // shared, so editing them still changes the adapter's rows.
        List<Player> squadPlayers = new ArrayList<>();
        for (Player player : players) {

            if (!player.isStaff())
                squadPlayers.add(player);
        }

        return squadPlayers;
    }

    public List<Player> getStaff () {

        // Mirror of getPlayers: returns a new list holding only the staff entries.
        List<Player> staffMembers = new ArrayList<>();
        for (Player player : players) {

            if (player.isStaff())
                staffMembers.add(player);
        }

        return staffMembers;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts with inserts instead of following a player.
        return position;
    }
}
