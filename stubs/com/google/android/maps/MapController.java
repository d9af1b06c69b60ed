// Stand-in for Google Maps v1 (com.google.android.maps): moves and zooms its MapView.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Ignores latSpanE6, unlike Google Maps, which fits both spans.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = 21;
		int width = Math.max(mapView.getWidth(), 256);
		while (zoom > 1 && 256.0 * (1 << zoom) * Math.abs(lonSpanE6) / 360e6 > width)
			zoom--;
		setZoom(zoom);
	}
}
