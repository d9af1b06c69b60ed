/*
 * Parses degree-minute-second text into signed decimal degrees, one method for latitude and one
 * for longitude. Both strip stray characters, find the degree, minute and second marks, and
 * compute D + M/60 + S/3600, returning 0 when anything fails to parse.
 */
package com.elsaVan.utils;

import android.util.Log;

public class DegreeToGeo {

	public static double degreeToLatitude(String x_ltlat) {
		double y_ltlat = 0.00;
		try {
			// Removes the listed character pair and surrounding whitespace before any index is
			// taken.
			x_ltlat = x_ltlat.replace("\u00c3\u201a", "").trim();
			Debugger.debug("x_ltlat in : " + x_ltlat);
			x_ltlat = x_ltlat.replace("\\", "");
			int x_latsign = 1;
			if (x_ltlat.endsWith("S")) {
				x_latsign = -1;
			}
			// Tries the two-character sequence first, falling back to the plain degree sign;
			// minutes always start after the first plain degree sign.
			int x_pos1 = x_ltlat.indexOf("\u00c2\u00b0");

			if (x_pos1 < 0) {
				x_pos1 = x_ltlat.indexOf("\u00b0");
			}

			int x_pos2 = x_ltlat.indexOf("'");
			int x_pos3 = x_ltlat.indexOf("\"");
			float x_deg1 = Float.parseFloat(x_ltlat.substring(0, x_pos1));
			float x_min1 = Float.parseFloat(x_ltlat.substring(x_ltlat.indexOf("\u00b0") + 1, x_pos2));
			float x_sec1;
			// Without a double-quote mark, seconds run to the end, minus a trailing hemisphere
			// letter.
			if (x_pos3 < 0) {
				int end = x_ltlat.length();
				if (x_ltlat.endsWith("S") || x_ltlat.endsWith("N")) {
					end = x_ltlat.length() - 1;
				}
				x_sec1 = Float.parseFloat(x_ltlat.substring(x_pos2 + 1, end));
			} else {
				x_sec1 = Float.parseFloat(x_ltlat.substring(x_pos2 + 1, x_pos3));
			}

			// E.g. 40°38'23"S gives 40 + 38/60 + 23/3600 ≈ 40.6397, times -1 for S gives -40.6397.
			y_ltlat = (x_deg1 + x_min1 / 60 + x_sec1 / 3600) * x_latsign;
			Log.d("new_ltlat", Double.toString(y_ltlat));
		} catch (Exception e) {
			// Any exception, including a missing mark or null input, yields 0.
			y_ltlat = 0;
		}

		return y_ltlat;
	}

	public static double degreeToLongitude(String x_ltlon) {
		double y_ltlon = 0;
		try {
			x_ltlon = x_ltlon.replace("\u00c3\u201a", "").trim();
			Debugger.debug("Xlatlon in : " + x_ltlon);
			x_ltlon = x_ltlon.replace("\\", "");
			int x_lonsign = 1;
			if (x_ltlon.endsWith("W")) {
				x_lonsign = -1;
			}
			int x_pos1 = x_ltlon.indexOf("\u00c2\u00b0");

			if (x_pos1 < 0) {
				x_pos1 = x_ltlon.indexOf("\u00b0");
			}

			int x_pos2 = x_ltlon.indexOf("'");
			int x_pos3 = x_ltlon.indexOf("\"");
			float x_deg2 = Float.parseFloat(x_ltlon.substring(0, x_pos1));
			float x_min2 = Float.parseFloat(x_ltlon.substring(x_ltlon.indexOf("\u00b0") + 1, x_pos2));
			float x_sec2;
			if (x_pos3 != -1)
				x_sec2 = Float.parseFloat(x_ltlon.substring(x_pos2 + 1, x_pos3));
			else {
				int end = x_ltlon.length();
				if (x_ltlon.endsWith("W") || x_ltlon.endsWith("E")) {
					end = x_ltlon.length() - 1;
				}
				x_sec2 = Float.parseFloat(x_ltlon.substring(x_pos2 + 1, end));
			}

			y_ltlon = (x_deg2 + x_min2 / 60 + x_sec2 / 3600) * x_lonsign;

			// Forces a negative result for W even when the degree part was already written
			// negative.
			if (x_lonsign == -1) {
				if (y_ltlon > 0) {
					y_ltlon *= -1;
				}

			}

			Log.e("new_ltlon", y_ltlon + "");
		} catch (Exception e) {
			y_ltlon = 0;
		}

		return y_ltlon;
	}
}
