/*
 * Builds an AlertDialog around a plain EditText. The fragment itself is the positive button's
 * listener, so onClick runs only for OK.
 */
package com.valmerio.arch.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.valmerio.arch.MainActivity;
import com.valmerio.arch.R;
import com.valmerio.arch.model.c;

/**
 * Asks for the player's name, prefilled with the saved name or the device name. OK hands the text
 * to MainActivity.onUserSelectValue; cancel has a null listener and changes nothing.
 */
public class DialogUserName extends DialogFragment implements
		DialogInterface.OnClickListener {
	private EditText editName;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		editName = new EditText(getActivity());
		// With no name saved under c.set_user_name, the field shows the manufacturer and model
		// from c.getDeviceName.
		editName.setText(Ctx.getSp().getString(c.set_user_name, c.getDeviceName()));
		return new AlertDialog.Builder(getActivity())
				.setTitle(Ctx.getAppContext().getString(R.string.User_name))
				.setView(editName)
				.setPositiveButton(Ctx.getAppContext().getString(R.string.OK), this)
				.setNegativeButton(Ctx.getAppContext().getString(R.string.CANCEL),
						null).create();
	}

	/**
	 * Casts the host to MainActivity, so the dialog works only inside that activity; the field's
	 * whole text is passed on, even when it is empty.
	 */
	public void onClick(DialogInterface dialog, int position) {
		((MainActivity) getActivity()).onUserSelectValue(editName.getText().toString());
		dialog.dismiss();
	}
}
