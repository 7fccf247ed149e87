package com.fk.dialpad;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.contacts.adapter.ContactsAdapter;
import com.fk.contacts.data.ContactCursors;
import com.fk.contacts.model.ContactEntry;
import com.fk.util.FkUtils;

/**
 * The dial pad: digit keys and a number field, with the contacts matching the typed digits listed
 * above them. Each change of the number is reported to the host (OnValueChangeListener) together
 * with whether there is anything to dial (OnStateChangeListener). dial() calls the typed number; a
 * tap on a listed contact calls that contact.
 */
public class FkDialPadFragment extends Fragment implements View.OnClickListener, TextWatcher,
		LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	static final String TAG = FkDialPadFragment.class.getSimpleName();
	private static final String QUERY = "query";

	ContactsAdapter adapter;
	/** The swap of a delivered search cursor, while it waits to run on the UI thread. */
	Runnable pendingSwapTask;

	private final Handler handler = new Handler();
	private EditText numberField;
	private OnStateChangeListener stateListener;
	private OnValueChangeListener valueListener;
	private FkUtils helper;

	public FkDialPadFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host (FkHomeActivity) takes both reports.
		stateListener = (OnStateChangeListener) activity;
		valueListener = (OnValueChangeListener) activity;
		helper = FkUtils.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialpad, container, false);
		adapter = new ContactsAdapter(getActivity());
		ListView results = (ListView) view.findViewById(R.id.dialpad_results);
		results.setAdapter(adapter);
		results.setOnItemClickListener(this);

		numberField = (EditText) view.findViewById(R.id.dialpad_number);
		numberField.addTextChangedListener(this);
		view.findViewById(R.id.dialpad_delete).setOnClickListener(this);

		// The keys are the buttons of the rows of dialpad_keys; each adds its own text.
		ViewGroup keys = (ViewGroup) view.findViewById(R.id.dialpad_keys);
		for (int row = 0; row < keys.getChildCount(); row++) {
			ViewGroup keyRow = (ViewGroup) keys.getChildAt(row);
			for (int i = 0; i < keyRow.getChildCount(); i++) {
				keyRow.getChildAt(i).setOnClickListener(this);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialpad_delete) {
			Editable number = numberField.getText();
			if (number.length() > 0) {
				number.delete(number.length() - 1, number.length());
			}
		} else {
			numberField.append(((Button) v).getText());
		}
	}

	/**
	 * Places a call to the typed number. Nothing happens when the field is empty; a number that
	 * does not validate is refused with a toast.
	 */
	public void dial() {
		String number = numberField == null ? "" : numberField.getText().toString();
		if (TextUtils.isEmpty(number)) {
			return;
		}
		ContactEntry contact = new ContactEntry();
		contact.number = number;
		contact = helper.validateAndFormatNumber(getActivity(), contact);
		if (!contact.isValid) {
			FkUtils.showToast(getActivity(), getString(R.string.invalid_number));
			return;
		}
		((BaseActivity) getActivity()).showCallInitFrame(contact);
	}

	public void setAlpha(float alpha) {
		if (getView() != null) {
			getView().setAlpha(alpha);
		}
	}

	/**
	 * Clears the number, and with it the listed contacts.
	 */
	public void resetSearch() {
		if (numberField != null) {
			numberField.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String query = s.toString();
		valueListener.onValueChanged(query);
		stateListener.onStateChanged(query.length() > 0);
		if (query.length() > 0) {
			Bundle args = new Bundle();
			args.putString(QUERY, query);
			getLoaderManager().restartLoader(0, args, this);
		} else {
			getLoaderManager().destroyLoader(0);
			if (pendingSwapTask != null) {
				handler.removeCallbacks(pendingSwapTask);
				pendingSwapTask = null;
			}
			adapter.swapCursor(null);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return ContactCursors.getSearchCursor(getActivity(), args.getString(QUERY));
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A newer result replaces a swap that has not run yet.
		if (pendingSwapTask != null) {
			handler.removeCallbacks(pendingSwapTask);
		}
		pendingSwapTask = new CursorSwapTask(this, cursor);
		handler.post(pendingSwapTask);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		((BaseActivity) getActivity()).showCallInitFrame(helper.cursorToContact(cursor));
	}
}
