// Part of the stand-in for the map SDK's map views (MapView, TextureMapView): the view they share.
// A plain FrameLayout that owns a BaiduMap, draws its markers and info window on a blank
// background, and turns drags into pans and taps into (marker) clicks while clickable. Its
// children stand for the SDK's own widgets in their order (map surface, logo, zoom controls,
// scale bar), so that callers may hide or remove them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

abstract class MapViewBase extends FrameLayout {

    private static final int BACKGROUND = Color.rgb(0xF1, 0xEF, 0xE8);

    private final BaiduMap map;
    private final View zoomControls;
    private final View scaleControl;
    private final GestureDetector gestures;

    MapViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        setWillNotDraw(false);
        setClickable(true);
        zoomControls = new View(context);
        scaleControl = new View(context);
        addView(new View(context));
        addView(new View(context));
        addView(zoomControls);
        addView(scaleControl);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.panBy(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tap(Math.round(e.getX()), Math.round(e.getY()));
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    // The stand-in draws on the view's own canvas and holds no rendering surface: pausing and
    // resuming have nothing to stop or restart, and destroying only drops the map's overlays.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onViewSized(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            map.panEnded();
        }
        return true;
    }
}
