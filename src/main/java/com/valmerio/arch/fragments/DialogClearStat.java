/*
 * Confirms and then deletes every score record stored on the device in the c.data_all table, which
 * is the combined table that Data writes a copy of each score into. onCreateDialog builds a
 * warning dialog whose delete button calls onClick, while cancel has no listener and just closes
 * it. onClick starts an asynchronous local-datastore query, deletes each object it finds, and
 * shows the count in a toast.
 */
package com.valmerio.arch.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.valmerio.arch.R;
import com.valmerio.arch.model.c;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class DialogClearStat extends DialogFragment implements
		DialogInterface.OnClickListener {
	private EditText editName;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		editName = new EditText(getActivity());
		editName.setText(Ctx.getSp().getString(c.set_user_name, c.getDeviceName()));
		return new AlertDialog.Builder(getActivity())
				.setTitle(Ctx.getAppContext().getString(R.string.Warning))
				.setMessage(Ctx.getAppContext().getString(R.string.Delete_local_stat))
				.setPositiveButton(Ctx.getAppContext().getString(R.string.DELETE), this)
				.setNegativeButton(Ctx.getAppContext().getString(R.string.CANCEL),
						null).create();
	}

	/**
	 * This listener is set only on the positive button, so position isn't checked and any call
	 * here means delete.
	 */
	public void onClick(DialogInterface dialog, int position) {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(c.data_all);
		// Reads only objects pinned on the device, such as those Data.saveLocal stores, not
		// records on the server.
		query.fromLocalDatastore();
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> scoreList, ParseException e) {
				if (e == null) {
					Log.d("score", "Retrieved " + scoreList.size() + " scores");

					for (ParseObject score : scoreList) {
						// Each delete runs in the background and is not awaited, so the toast
						// below counts objects found, not confirmed deletions.
						score.deleteInBackground();
					}
                    Toast.makeText(Ctx.getAppContext(), "Deleted " + scoreList.size() + " scores", Toast.LENGTH_SHORT).show();
				} else {
                    Toast.makeText(Ctx.getAppContext(), "Error", Toast.LENGTH_SHORT).show();

					Log.d("score", "Error: " + e.getMessage());
				}
			}
		});
		// Dismisses at once; the callback uses the application context for its toasts, so it still
		// runs after the dialog is gone.
		dialog.dismiss();
	}
}
