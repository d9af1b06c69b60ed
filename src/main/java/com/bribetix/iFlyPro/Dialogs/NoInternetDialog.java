/*
 * Shows a title-less dialog from the dlg_no_net layout whose single button first dismisses it and
 * then runs the caller's callback.
 */
package com.bribetix.iFlyPro.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.bribetix.iFlyPro.R;

public class NoInternetDialog extends Dialog {
	public interface DialogBtnCallback {
		void onButtonPressed();
	}

	public NoInternetDialog(Activity owner, final DialogBtnCallback callback) {
		super(owner);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_no_net);
		// Back cannot close it, so the user leaves only through btn_ok, which always runs the
		// callback after dismissing.
		setCancelable(false);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onButtonPressed();
			}
		});
	}
}
