// Stand-in for Google Maps v1 (com.google.android.maps): draws a marker for each item and hit-tests taps on them.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private int count;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight(), d.getIntrinsicWidth() / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		count = size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = new Point();
		for (int i = 0; i < count; i++) {
			mapView.getProjection().toPixels(createItem(i).point, p);
			canvas.save();
			canvas.translate(p.x, p.y);
			// Every item gets the default marker in this stub, whereas Google Maps draws an item's
			// own marker when it has one.
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		Point t = new Point(), p = new Point();
		mapView.getProjection().toPixels(tapped, t);
		for (int i = 0; i < count; i++) {
			mapView.getProjection().toPixels(createItem(i).point, p);
			Rect r = new Rect(marker.getBounds());
			r.offset(p.x, p.y);
			if (r.contains(t.x, t.y))
				return onTap(i);
		}
		return false;
	}
}
