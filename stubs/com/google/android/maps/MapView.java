// Stand-in for Google Maps v1 (com.google.android.maps): a plain view with no map tiles, holding a center, a zoom
// and overlays, with a Web-Mercator projection; it draws the overlays and hands taps to them.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The flag is ignored in this stub; Google Maps shows or hides its built-in zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	static double worldX(GeoPoint p, int zoom) {
		return 256.0 * (1 << zoom) * (p.getLongitudeE6() / 1e6 + 180) / 360;
	}

	static double worldY(GeoPoint p, int zoom) {
		double s = Math.sin(Math.toRadians(p.getLatitudeE6() / 1e6));
		return 256.0 * (1 << zoom) * (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI));
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null)
					out = new Point();
				out.x = (int) Math.round(worldX(in, zoom) - worldX(center, zoom) + getWidth() / 2.0);
				out.y = (int) Math.round(worldY(in, zoom) - worldY(center, zoom) + getHeight() / 2.0);
				return out;
			}
		};
	}

	GeoPoint fromPixels(int x, int y) {
		double size = 256.0 * (1 << zoom);
		double wx = worldX(center, zoom) + x - getWidth() / 2.0;
		double wy = worldY(center, zoom) + y - getHeight() / 2.0;
		double lon = wx / size * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay o : new ArrayList<Overlay>(overlays))
			o.draw(canvas, this, false, getDrawingTime());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drags never pan the map here, unlike Google Maps; only lifting a finger counts, as a
		// tap.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
		for (int i = overlays.size() - 1; i >= 0; i--)
			if (overlays.get(i).onTap(p, this))
				return true;
		return true;
	}
}
