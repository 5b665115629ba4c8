/*
 * Stand-in for the Baidu map SDK's BaiduMap (the map behind a MapView), written from the map
 * screens' calls (MapActivity, DinnerMapActivity, FragmentRestaurantDetails, FragmentMapNearby).
 *
 * Nothing is drawn. The map keeps the markers, the status (centre and zoom) and the listeners the
 * code gives it, and calls those listeners as the real map would:
 * - a status change (setMapStatus / animateMapStatus) takes effect at once; the status-change
 *   listener's start, change and finish are posted to the main looper;
 * - the loaded callback is posted once, when the MapView is first attached to a window;
 * - snapshot posts a blank bitmap of the view's size.
 * The host taps with performMarkerClick, performMapClick and performMapPoiClick, and finds the
 * markers with getMarkers().
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		/** True when the click is consumed. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/** True when the click is consumed. */
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	/** The status of a new map: centre 0,0 at zoom level 12. */
	private static final float DEFAULT_ZOOM = 12f;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM);
	private boolean loaded;

	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Adds a marker (the only overlay the code makes) and returns it. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** The duration is not played out: the change is reported as the plain one is. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		changeStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void snapshot(final SnapshotReadyCallback callback) {
		final int width = Math.max(1, mapView.getWidth());
		final int height = Math.max(1, mapView.getHeight());
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSnapshotReady(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	// ---- for the host: what the map holds, and taps ----

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** A tap on a marker: calls the marker click listener; false when none is set. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** A tap on the map at a point. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** A tap on a point of interest; false when no listener is set. */
	public boolean performMapPoiClick(MapPoi poi) {
		return mapClickListener != null && mapClickListener.onMapPoiClick(poi);
	}

	// ---- for MapView and Projection ----

	/** Called (posted) by the MapView when it is first attached to a window. */
	void onMapLoaded() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	int getViewWidth() {
		return mapView.getWidth();
	}

	int getViewHeight() {
		return mapView.getHeight();
	}

	private void changeStatus(MapStatusUpdate update) {
		final MapStatus before = status;
		final MapStatus after = new MapStatus(update.target, update.zoom);
		status = after;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusChangeListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(before);
					listener.onMapStatusChange(after);
					listener.onMapStatusChangeFinish(after);
				}
			}
		});
	}
}
