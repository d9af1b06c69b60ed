/*
 * Offers the Pro upgrade. The upgrade button dismisses the dialog and buys AppConstants.PRO_SKU
 * through PlayBilling.purchase, whose boolean result is handled right away. On success the
 * app-wide IFlyApplication.appState becomes Pro, a success toast shows and the listener, if given,
 * is told. Otherwise a toast says the lite app stays as it is. The other button only dismisses.
 */
package com.bribetix.iFlyPro.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.vending.billing.PlayBilling;
import com.bribetix.iFlyPro.AppConstants;
import com.bribetix.iFlyPro.IFlyApplication;
import com.bribetix.iFlyPro.R;
import com.bribetix.iFlyPro.GambitUtils.AppState;
import com.bribetix.iFlyPro.GooglePlayIAPUtils.OnIapResultListener;

public class UpgradeToProDialog extends Dialog {
	private final Activity owner;
	private final OnIapResultListener listener;

	public UpgradeToProDialog(Activity owner, OnIapResultListener listener) {
		super(owner);
		this.owner = owner;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_upgrade_to_pro);
		findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// PlayBilling.purchase returns the outcome directly, so the result is handled
				// within this same click.
				onPurchaseResult(PlayBilling.purchase(AppConstants.PRO_SKU));
			}
		});
		findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void onPurchaseResult(boolean paid) {
		if (!paid) {
			Toast.makeText(owner, "The payment was not completed. " + owner.getString(R.string.app_name_lite) + " stays as it is.", Toast.LENGTH_LONG).show();
			return;
		}
		// Set before the listener runs, so the listener already sees Pro.
		IFlyApplication.appState = AppState.Pro;
		Toast.makeText(owner, R.string.dlg_msg_payment_success, Toast.LENGTH_LONG).show();
		if (listener != null)
			listener.onIapResult();
	}

	// The billing stand-in answers at once, so no purchase result comes back through the owner.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
