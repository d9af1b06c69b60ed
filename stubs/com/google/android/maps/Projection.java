// Stand-in for Google Maps v1 (com.google.android.maps): maps a point to the view's pixels.
package com.google.android.maps;

import android.graphics.Point;

/**
 * No fromPixels, unlike Maps v1.
 */
public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
