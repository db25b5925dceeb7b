/*
 * Form field that shows the chosen value in a read-only EditText and, on click or focus, opens a
 * dialog with a search box over a list of names. Typing can add an Other row at the top, and after
 * a pause of searchDelay milliseconds the text goes to the FilterChangedCallback; the owner can
 * then push new choices through setItems. Picking a row writes the matching item's id, or null,
 * into the form model and the chosen text into the field. The watcher, setItems and the click
 * handler all share displayNames, the adapter, items and hasOtherOption.
 */
package com.norrinor.ui.shared.playerForm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.IdValueResult;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A controller that allows the user to select an item from a list of choices.
 * An EditText shows the selected value, but keypad input is disabled and instead,
 * an AlertDialog is displayed when the user clicks on the field.
 */
public class FilterableSearchableSelectionController extends LabeledFieldController {
	private final int textId;
	private final String hint;
	/**
	 * Receives the trimmed search text on a Timer thread, not on the UI thread.
	 */
	FilterChangedCallback callback;
	private boolean allowOther = true;

	/**
	 * Non-null only while the selection dialog is open, so a click while it shows opens nothing
	 * new. It is package-private so the owner can tell which controller's dialog is showing.
	 */
	Dialog dialog = null;
	/**
	 * Backs the adapter, so changes here followed by notifyDataSetChanged change the list; while
	 * hasOtherOption is true, index 0 holds the Other row.
	 */
	List<String> displayNames;
	ArrayAdapter<String> adapter;
	private List<IdValueResult> items = null;
	private boolean hasOtherOption = false;
	private long searchDelay = 300; //ms

	public FilterableSearchableSelectionController(Context context,
	                                               String name,
	                                               String label,
	                                               boolean mandatory,
	                                               String hint,
	                                               List<IdValueResult> items,
	                                               FilterChangedCallback callback) {
		super(context, name, label, mandatory);
		textId = FormController.generateViewId();
		this.hint = hint;
		this.items = items;
		this.callback = callback;

		displayNames = new ArrayList<String>();
		// items must be non-null; each IdValueResult contributes its value as a display name, in
		// order.
		for(IdValueResult item : this.items)
			displayNames.add(item.getValue());

		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, displayNames);
	}

	/**
	 * Sets whether the typed search text is offered as an "Other" entry that isn't in the list.
	 * Enabled by default.
	 */
	public void setAllowOther(boolean allowOther) {
		this.allowOther = allowOther;
	}


	@Override
	protected View createFieldView() {
		final EditText text = new EditText(getContext());
		text.setId(textId);
		text.setSingleLine(true);
		text.setInputType(InputType.TYPE_CLASS_TEXT);
		// With no key listener the keyboard can't edit the text, so the value changes only through
		// the dialog.
		text.setKeyListener(null);

		//show dialog on click
		text.setOnClickListener((v) -> {
			showSelectionDialog(getContext(), text);
		});

		//show dialog on focus, but don't hide it on defocus
		text.setOnFocusChangeListener((view, hasFocus) -> {
			if (hasFocus) {
				showSelectionDialog(getContext(), text);
			}
		});

		if (hint != null) {
			text.setHint(hint);
		}
		updateText(text);
		return text;
	}

	private void showSelectionDialog(Context context, EditText field) {
		if (dialog == null) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
			builder.setTitle(getLabel());

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.searchable_listview, null);
			final EditText autocompleteField = (EditText) view.findViewById(com.norrinor.R.id.search_field);

			autocompleteField.addTextChangedListener(new TextWatcher() {
				Timer timer = new Timer();

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {

					final String text = s.toString().trim();
					final String textLowerCase = text.toLowerCase(Locale.getDefault());

					// Removes the previous keystroke's Other row first, so the list never holds
					// more than one Other row.
					if (hasOtherOption)
						displayNames.remove(0);
					hasOtherOption = false;

					//Offer the typed text as "Other", unless it already matches the only listed item
					if (allowOther && !text.isEmpty() &&
							!(displayNames.size() == 1 &&
							displayNames.get(0).equalsIgnoreCase(textLowerCase)))
					{
						// For example, typing " Rom " puts Other (Rom) at index 0, ahead of the
						// names.
						displayNames.add(0, "Other (" + text + ")");

						hasOtherOption = true;
					}
					adapter.notifyDataSetChanged();

					//Do a asynchronous search
					//Timer triggered when the user stops writing for a time greater than searchDelay
					timer.cancel();
					// Cancelling the previous Timer drops its pending task, so only the text
					// present after a 300 ms pause reaches the callback; every keystroke starts a
					// new Timer thread.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							callback.onFilterChanged(text);
						}
					}, searchDelay);

				}
			});

			ListView listView = (ListView) view.findViewById(com.norrinor.R.id.selection_list);


			listView.setAdapter(adapter);
			listView.setOnItemClickListener((parent, clickedView, position, id) -> {
				// Get the selected item text from ListView
				String selectedItem;
				// While hasOtherOption is true, row 0 stands for the raw, untrimmed search text
				// rather than its label.
				if(hasOtherOption && position ==0)
					selectedItem = autocompleteField.getText().toString();
				else
					selectedItem = adapter.getItem(position);

				// The model value is reset to null and then set to the id of each item whose value
				// equals the selection, ignoring case. With duplicates the last match wins, and
				// text matching no item leaves null.
				getModel().setValue(getName(), null);
				for(IdValueResult item: items)
				{
					if(item.getValue().equalsIgnoreCase(selectedItem))
					{
						getModel().setValue(getName(),item.getId());
					}
				}
				field.setText(selectedItem);
				dialog.dismiss();
			});

			builder.setView(view);
			builder.setInverseBackgroundForced(true);
			dialog = builder.create();
			// The lambda parameter shadows the field, hence the explicit outer reference; clearing
			// the field lets the next click or focus build a fresh dialog.
			dialog.setOnDismissListener((dialog) -> {
				FilterableSearchableSelectionController.this.dialog = null;
			});
			dialog.show();
		}
	}

	private EditText getTextField() {
		// Finds the EditText by the id generated in the constructor, so getView() must already
		// exist.
		return (EditText) getView().findViewById(textId);
	}

	private void updateText(EditText text) {
		String selectedValue = (String) getModel().getValue(getName());
		// An absent model value shows as an empty field.
		String displayText = selectedValue != null ? selectedValue : "";
		text.setText(displayText);
	}

	@Override
	public void refresh() {
		updateText(getTextField());
	}

	public void setItems(List<IdValueResult> items)
	{
		this.items = items;
		// Keeps the current Other row at the front when the choices are replaced, so the index-0
		// rule for hasOtherOption still holds.
		String otherRow = hasOtherOption ? displayNames.get(0) : null;
		displayNames.clear();
		if (otherRow != null)
			displayNames.add(otherRow);
		for(IdValueResult item : this.items)
			displayNames.add(item.getValue());
		adapter.notifyDataSetChanged();
	}

	public interface FilterChangedCallback{
		void onFilterChanged(String currentFilter);
	}
}
