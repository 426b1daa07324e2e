// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status and my-location data it is
// given and hands them back (nothing is drawn, so the my-location layer's switch and look change
// nothing); the event methods (clickMap, doubleClickMap, clickMarker, drawFrame) deliver a user's tap
// or a rendered frame to the listeners the app set, as the map renderer would.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus);
	}

	private static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Projection projection = new Projection();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private MyLocationData myLocationData;
	private OnMapClickListener clickListener;
	private OnMapDoubleClickListener doubleClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapDrawFrameCallback drawFrameCallback;

	BaiduMap() {
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** The overlays on the map, in the order they were added. */
	public final List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public final void clear() {
		overlays.clear();
	}

	public final void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status, MIN_ZOOM, MAX_ZOOM);
	}

	public final MapStatus getMapStatus() {
		return status;
	}

	public final Projection getProjection() {
		return projection;
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public final MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public final void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
		drawFrameCallback = callback;
	}

	/** A tap on the map at point (no POI there). */
	public final void clickMap(LatLng point) {
		if (clickListener != null) {
			clickListener.onMapClick(point);
		}
	}

	/** A tap on a POI of the base map; returns whether the app handled it. */
	public final boolean clickPoi(MapPoi poi) {
		return clickListener != null && clickListener.onMapPoiClick(poi);
	}

	/** A double tap on the map at point. */
	public final void doubleClickMap(LatLng point) {
		if (doubleClickListener != null) {
			doubleClickListener.onMapDoubleClick(point);
		}
	}

	/** A tap on a marker; only a marker that is on the map can be tapped. Returns the listener's answer. */
	public final boolean clickMarker(Marker marker) {
		return overlays.contains(marker) && markerClickListener != null
				&& markerClickListener.onMarkerClick(marker);
	}

	/** One rendered frame (there is no GL context here, so gl is null). */
	public final void drawFrame() {
		if (drawFrameCallback != null) {
			drawFrameCallback.onMapDrawFrame(null, status);
		}
	}
}
