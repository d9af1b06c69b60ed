/*
 * Lets the user pick a rating from one to five stars and then press next. Ratings of three or more
 * open the app's store page; lower ones, or no star at all, show an apology dialog whose Continue
 * button hands the rating to CommonFunctions.AppRating. Either path records a rate attempt first.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.PrefUtils;
import com.bribetix.iFlyPro.R;

public class AppRatingActivity extends Activity {
	int rating = 0;
	/**
	 * View ids in display order; the listener relies on this order to fill the stars up to the
	 * clicked one.
	 */
	final int stars[] = { R.id.star1, R.id.star2, R.id.star3, R.id.star4,
			R.id.star5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_rating_screen);
		for (int i = 0; i < stars.length; i++) {
			this.findViewById(stars[i]).setOnClickListener(starListner);
		}
		final PrefUtils utils = PrefUtils.getInstance(getBaseContext());
		this.findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						// Called before the branch, so the attempt is recorded whatever rating was
						// chosen.
						utils.setMaxRateAttemptCount();
						// Only 3 to 5 qualify; 0 (no star tapped), 1 and 2 take the feedback path.
						if (rating > 2) {
							// The market: scheme with this package name opens the app's page in
							// the store app.
							Intent goToMarket = new Intent(Intent.ACTION_VIEW)
									.setData(Uri
											.parse("market://details?id="
													+ getPackageName()));
							startActivity(goToMarket);
							finish();
						} else {
							new AlertDialog.Builder(AppRatingActivity.this)
									.setTitle("")
									.setMessage(
											" We are sorry you are not very satisfied with the iFly app. Your feedback is VERY important and will help us make improvements. We read and respond to each one, so please send in your comment. Thank you!")
									.setPositiveButton(
											"Continue",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													CommonFunctions.AppRating(
															AppRatingActivity.this,
															rating);
													finish();

												}
											}).create().show();
						}
					}
				});
	}

	// Fills the stars up to the clicked one and counts them as the rating
	View.OnClickListener starListner = new View.OnClickListener() {

		public void onClick(View v) {
			// Recomputed from scratch on every tap, so picking a lower star lowers the rating.
			rating = 0;
			int drawable = R.drawable.staricon_f;
			for (int i = 0; i < stars.length; i++) {
				findViewById(stars[i]).setBackgroundResource(drawable);
				if (drawable == R.drawable.staricon_f) {
					rating++;
				}
				// The switch to the empty icon happens after the current star is drawn and
				// counted. Tapping the third star gives filled, filled, filled, then empty, empty,
				// so the rating is 3.
				if (stars[i] == v.getId()) {
					drawable = R.drawable.staricon_n;
				}
			}

		}
	};
}
