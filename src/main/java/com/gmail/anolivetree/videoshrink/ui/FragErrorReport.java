/*
 * Shows a dialog that asks the user whether to send an error report. Yes builds a plain-text send
 * intent whose text is the stored error message, a blank line and the self-check output, then
 * starts it. Either button finishes the host activity. The message lives in the fragment's
 * arguments under "err", so it is still available after the fragment is recreated.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.SelfCheck;

public class FragErrorReport extends DialogFragment {
	
	/**
	 * Used when the fragment is recreated; the message comes back with the arguments.
	 */
	public FragErrorReport() {
	}

	/**
	 * Putting the message in the arguments rather than a field lets it survive recreation, when
	 * the system uses the no-argument constructor and restores the arguments.
	 */
	public FragErrorReport(String errorMessage) {
		Bundle arg = new Bundle();
		arg.putString("err", errorMessage);
		setArguments(arg);
	}
	
	private String  getErrorMessage() {
		return getArguments().getString("err");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.error_report_title);
		builder.setMessage(R.string.error_report_message);

		builder.setPositiveButton(R.string.error_report_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SelfCheck sc = new SelfCheck();
						// The class check runs first, and then the object's string form is
						// appended to the report text.
						sc.doClassCheck();
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT,
								getErrorMessage() + "\n\n" + sc.toString());

						startActivity(intent);
						getActivity().finish();
					}
				});

		builder.setNegativeButton(R.string.error_report_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining also finishes the activity, so both buttons end the screen the
						// same way.
						getActivity().finish();
					}
				});

		// Set on the fragment, whose setting the dialog takes over.
		setCancelable(false);

		// Since cancelling is disabled, back or an outside touch cannot close the dialog; the user
		// must pick one of the two buttons.
		return builder.create();
	}

}
