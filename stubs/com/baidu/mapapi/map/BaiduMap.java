// Stand-in for the map SDK's map controller (com.baidu.mapapi.map.BaiduMap). It keeps the
// overlays added to it and the camera (target, zoom, target screen point), converts between the
// view's pixels and coordinates through Projection, and calls its listeners: status change
// start/change/finish after every setMapStatus / animateMapStatus and pan gesture, "loaded" once
// the view first has a size, and click / marker click on taps. Camera changes take effect at once
// (no animation).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    private static final float WORLD_TILE = 256f;

    private final MapViewBase view;
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    /** Until a status is set the map shows the SDK's default centre, Beijing. */
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    /** Where the target is drawn; null means the centre of the view. */
    private Point targetScreen;
    private boolean myLocationEnabled;
    private boolean loaded;
    private boolean panning;

    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapViewBase view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(option.newOverlay(this));
        }
        overlays.addAll(added);
        redraw();
        return added;
    }

    public final void removeOverLays(List<Overlay> toRemove) {
        overlays.removeAll(toRemove);
        redraw();
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        overlays.clear();
        infoWindow = null;
        redraw();
    }

    public final void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        redraw();
    }

    /** Recorded only: the stand-in map has no location layer. */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        apply(update);
        notifyStatusChanged(OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final MapStatus getMapStatus() {
        WinRound winRound = new WinRound();
        winRound.right = view.getWidth();
        winRound.bottom = view.getHeight();
        Projection projection = getProjection();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(winRound.right, 0)))
                .include(projection.fromScreenLocation(new Point(0, winRound.bottom)))
                .build();
        return new MapStatus(target, zoom, targetScreenPoint(), winRound, bound);
    }

    public final Projection getProjection() {
        return new Projection(target, zoom, targetScreenPoint());
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private Point targetScreenPoint() {
        return targetScreen != null ? new Point(targetScreen)
                : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    private void apply(MapStatusUpdate update) {
        if (update.bounds != null) {
            LatLngBounds bounds = update.bounds;
            double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double fit = Math.min(Math.max(1, update.width) / (WORLD_TILE * spanX),
                    Math.max(1, update.height) / (WORLD_TILE * spanY));
            target = bounds.getCenter();
            zoom = clampZoom((float) (Math.log(fit) / Math.log(2)));
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        if (update.targetScreen != null) {
            targetScreen = new Point(update.targetScreen);
        }
        redraw();
    }

    private static float clampZoom(float value) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
    }

    private void notifyStatusChanged(int reason) {
        if (statusListener != null) {
            MapStatus status = getMapStatus();
            statusListener.onMapStatusChangeStart(status, reason);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void redraw() {
        view.invalidate();
    }

    void bringToTop(Marker marker) {
        if (overlays.remove(marker)) {
            overlays.add(marker);
            redraw();
        }
    }

    /** Called by the view when its size changes; the first non-zero size makes the map loaded. */
    void onViewSized(int width, int height) {
        if (!loaded && width > 0 && height > 0) {
            loaded = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedCallback != null) {
                        loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    /** Pan gesture: moves the map with the finger by (dx, dy) pixels. */
    void panBy(float dx, float dy) {
        Point centre = targetScreenPoint();
        target = getProjection().fromScreenLocation(new Point(Math.round(centre.x + dx), Math.round(centre.y + dy)));
        redraw();
        if (statusListener != null) {
            MapStatus status = getMapStatus();
            if (!panning) {
                statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
            }
            statusListener.onMapStatusChange(status);
        }
        panning = true;
    }

    void panEnded() {
        if (panning) {
            panning = false;
            if (statusListener != null) {
                statusListener.onMapStatusChangeFinish(getMapStatus());
            }
        }
    }

    /** Tap at a view pixel: the topmost marker whose icon covers it, else a map click. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        // The list is walked from its end, so where icons overlap, the marker drawn last gets the
        // tap. As in draw, zIndex is not considered here, unlike the SDK.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getResources());
            if (icon == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            if (x >= p.x - icon.getWidth() / 2 && x <= p.x + icon.getWidth() / 2
                    && y >= p.y - icon.getHeight() && y <= p.y) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** Draws the markers (bottom centre at their position) and the info window. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        // Markers are drawn in list order, so the one added last, or last moved by setToTop, lies
        // on top. Their zIndex plays no part here, unlike the SDK, which draws a higher zIndex
        // above a lower one.
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getIcon() != null) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.getIcon().getBitmap(view.getResources());
                if (icon != null) {
                    Point p = projection.toScreenLocation(marker.getPosition());
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                }
            }
        }
        if (infoWindow != null) {
            Point p = projection.toScreenLocation(infoWindow.position);
            canvas.drawBitmap(infoWindow.image, p.x - infoWindow.image.getWidth() / 2f,
                    p.y + infoWindow.yOffset - infoWindow.image.getHeight(), null);
        }
    }
}
