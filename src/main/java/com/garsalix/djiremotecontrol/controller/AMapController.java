/*
 * Adapts the AMap SDK to the app's map callback interface. Callers pass coordinates as double
 * arrays and get map objects back as plain Object handles, which the methods here cast back to SDK
 * types. The constructor takes the map out of the MapView, sets up location display, gestures and
 * listeners, and then notifies any registered layers. Map clicks, camera moves, location fixes and
 * map load are passed on to every layer in mLayerList, in the order the layers were added.
 * Polygons made by addPolygon are also kept so clearMissionGraphical can remove them together, and
 * the drone marker is created once and then reused.
 */
package com.garsalix.djiremotecontrol.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.callback.UAMapCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.view.FreehandDrawing;

import java.util.ArrayList;
import java.util.List;

public class AMapController implements UAMapCallback, AMap.OnMyLocationChangeListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    /**
     * Kept so freehand drawing views can be added on top of the map; mAMap is taken from it once
     * in initHandle.
     */
    private final MapView mapView;
    private final Context mContext;
    private MyLocationStyle myLocationStyle;
    /**
     * The drone marker; it stays null until the first setDjiMarker call creates it, and later
     * calls move the same marker.
     */
    private Marker uavmarker;

    /**
     * Layers receive every forwarded map event in the order they were added.
     */
    private final List<LayerAMapBaseCallback> mLayerList = new ArrayList<>();
    /**
     * Only polygons created through addPolygon are tracked here, which is what
     * clearMissionGraphical removes.
     */
    private final List<Polygon> polygons = new ArrayList<>();
    private AMap mAMap;

    /**
     * initHandle must run before anything touches mAMap; every method that uses the map depends on
     * a non-null MapView here.
     */
    public AMapController(Context context, MapView mapView) {
        mContext = context;
        this.mapView = mapView;
        initHandle(mapView);
        initCallBack();
    }

    /**
     * At construction the layer list is still empty, so this loop does nothing then. onMapLoaded
     * calls it again, so a layer added before load gets mapCallback once from addLayer and once
     * when the map finishes loading.
     */
    private void initCallBack() {
        if (mContext != null) {
            for (int i = 0; i < mLayerList.size(); i++) {
                mLayerList.get(i).mapCallback(mContext, this);
            }
        }
    }

    @Override
    public void addLayer(LayerAMapBaseCallback layer) {
        // The layer is registered and handed the controller right away, so it can add objects
        // before the map has loaded.
        mLayerList.add(layer);
        layer.mapCallback(mContext, this);
    }

    @Override
    public double[] getCurrentLatlng() {
        // This returns the centre of the camera view as [lat, lng], not the device position;
        // getMapLocation gives the device position.
        CameraPosition cameraPosition = mAMap.getCameraPosition();
        return new double[]{cameraPosition.target.latitude, cameraPosition.target.longitude};
    }

    @Override
    public Location getMapLocation() {
        return mAMap.getMyLocation();
    }

    @Override
    public float getMapZoom() {
        return mAMap.getCameraPosition().zoom;
    }

    @Override
    public void mapMoveCamera(double lat, double lng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        mAMap.moveCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(double lat, double lng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        mAMap.animateCamera(cameraUpdate);
    }

    @Override
    public void mapMoveCamera(List<double[]> points, int padding) {
        // Padding is the pixel margin kept between the bounds and the map edges. For example,
        // points at [30.0, 120.0] and [30.1, 120.2] frame both corners.
        LatLngBounds.Builder builder = getLatLngBuilder(points);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        mAMap.moveCamera(cameraUpdate);
    }

    private LatLngBounds.Builder getLatLngBuilder(List<double[]> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point is read as [latitude, longitude].
        for (double[] point : points) {
            builder.include(new LatLng(point[0], point[1]));
        }
        return builder;
    }

    @Override
    public void setMarkerRotateAngle(Object marker, float angle) {
        ((Marker) marker).setRotateAngle(angle);
    }

    @Override
    public void markerSet(Object marker, double lat, double lng, boolean visible, int resId) {
        //实例化动画实体
        Marker uavmarker = (Marker) marker;
        // The linear translate animation moves the marker from where it is now to latLng over 7000
        // ms. The final setPosition also places the marker at the target.
        LatLng latLng = new LatLng(lat, lng);
        TranslateAnimation animation = new TranslateAnimation(latLng);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(7000);//设置动画持续时间
        uavmarker.setAnimation(animation);
        //设置无人机可见
        uavmarker.setVisible(visible);
        //设置无人机标注图片
        uavmarker.setIcon(BitmapDescriptorFactory.fromResource(resId));
        //开始移动
        uavmarker.startAnimation();
        uavmarker.setPosition(latLng);
    }

    @Override
    public void markerSet(Object uavmarker, double lat, double lng, boolean visible, View view) {
        //实例化动画实体
        Marker uavMarker = (Marker) uavmarker;
        // Same steps as the resource-icon overload, but the icon is rendered from a View.
        LatLng latLng = new LatLng(lat, lng);
        TranslateAnimation animation = new TranslateAnimation(latLng);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(7000);//设置动画持续时间
        uavMarker.setAnimation(animation);
        //设置无人机可见
        uavMarker.setVisible(visible);
        //设置无人机标注图片
        uavMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        //开始移动
        uavMarker.startAnimation();
        uavMarker.setPosition(latLng);
    }

    @Override
    public void setObjectPosition(Object object, double lat, double lng) {
        // A null handle, or a type other than MarkerOptions or Marker, is left unchanged.
        // MarkerOptions are accepted so a position can be set before the marker is added.
        if (object == null) return;
        LatLng latLng = new LatLng(lat, lng);
        if (object instanceof MarkerOptions) {
            ((MarkerOptions) object).position(latLng);
        } else if (object instanceof Marker) {
            ((Marker) object).setPosition(latLng);
        }
    }

    @Override
    public void setObjectVisible(Object object, boolean visible) {
        // Unknown handle types are ignored without error; a MultiPointOverlay, for example, is not
        // handled here.
        if (object == null) return;
        if (object instanceof GroundOverlay) {
            ((GroundOverlay) object).setVisible(visible);
        } else if (object instanceof Marker) {
            ((Marker) object).setVisible(visible);
        } else if (object instanceof Circle) {
            ((Circle) object).setVisible(visible);
        } else if (object instanceof Polygon) {
            ((Polygon) object).setVisible(visible);
        } else if (object instanceof Polyline) {
            ((Polyline) object).setVisible(visible);
        } else if (object instanceof Text) {
            ((Text) object).setVisible(visible);
        }
    }

    @Override
    public void setMarkerImg(Object marker, int resMarker) {
        ((Marker) marker).setIcon(BitmapDescriptorFactory.fromResource(resMarker));
    }

    @Override
    public Object setObjectView(Object object, View view) {
        // The same handle is returned so callers can keep using it; a null input gives null.
        if (object == null) return null;
        if (object instanceof GroundOverlay) {
            ((GroundOverlay) object).setImage(BitmapDescriptorFactory.fromView(view));
        } else if (object instanceof Marker) {
            ((Marker) object).setIcon(BitmapDescriptorFactory.fromView(view));
        } else if (object instanceof MarkerOptions) {
            ((MarkerOptions) object).icon(BitmapDescriptorFactory.fromView(view));
        } else if (object instanceof MultiPointOverlayOptions) {
            ((MultiPointOverlayOptions) object).icon(BitmapDescriptorFactory.fromView(view));
        }
        return object;
    }

    @Override
    public void setObjectZindex(Object object, float zIndex) {
        if (object == null) return;
        if (object instanceof GroundOverlay) {
            ((GroundOverlay) object).setZIndex(zIndex);
        } else if (object instanceof Marker) {
            ((Marker) object).setZIndex(zIndex);
        } else if (object instanceof Circle) {
            ((Circle) object).setZIndex(zIndex);
        } else if (object instanceof Polygon) {
            ((Polygon) object).setZIndex(zIndex);
        } else if (object instanceof Polyline) {
            ((Polyline) object).setZIndex(zIndex);
        } else if (object instanceof Text) {
            ((Text) object).setZIndex(zIndex);
        }
    }

    @Override
    public void setObjectSnippet(Object object, String snippet) {
        // Besides markers, MarkerOptions and MultiPointItem entries are supported, so text can be
        // attached before adding or to multi-point items.
        if (object == null) return;
        if (object instanceof Marker) {
            ((Marker) object).setSnippet(snippet);
        } else if (object instanceof MarkerOptions) {
            ((MarkerOptions) object).snippet(snippet);
        } else if (object instanceof MultiPointItem) {
            ((MultiPointItem) object).setSnippet(snippet);
        }
    }

    @Override
    public void setObjectTitle(Object object, String title) {
        if (object == null) return;
        if (object instanceof Marker) {
            ((Marker) object).setTitle(title);
        } else if (object instanceof MarkerOptions) {
            ((MarkerOptions) object).title(title);
        } else if (object instanceof MultiPointItem) {
            ((MultiPointItem) object).setTitle(title);
        }
    }

    @Override
    public boolean isContain(double[] latlng, Object object) {
        // Unlike the rest of this class, the array is read as [longitude, latitude]. Anything that
        // is not a Polygon counts as containing the point, so the result is true.
        LatLng latLng = new LatLng(latlng[1], latlng[0]);
        if (object instanceof Polygon) {
            return ((Polygon) object).contains(latLng);
        }
        return true;
    }

    @Override
    public boolean isAbroad() {
        return mAMap.getCameraPosition().isAbroad;
    }

    /**
     * farLeft and nearRight are opposite corners of the visible region. With rotate and tilt
     * gestures turned off in initHandle, the view stays north-up and flat, so these two corners
     * span the area on screen.
     */
    public LatLngBounds cameraChangeFinish() {
        VisibleRegion visibleRegion = mAMap.getProjection().getVisibleRegion();
        LatLng latLngFarLeft = visibleRegion.farLeft;
        LatLng latLngNearRight = visibleRegion.nearRight;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLngFarLeft);
        builder.include(latLngNearRight);
        return builder.build();
    }

    @Override
    public Object addLine(List<double[]> linePoints, int lineColor, int lineWidth) {
        return mAMap.addPolyline(new PolylineOptions()
                .addAll(getLatlngs(linePoints))
                .color(lineColor)
                .width(lineWidth));
    }


    /**
     * Points are read as [lat, lng]; the polygon is also added to the list that
     * clearMissionGraphical empties.
     */
    @Override
    public Object addPolygon(List<double[]> points, int fillColor, int strokeColor, int strokeWidth) {
        List<LatLng> latLngs = getLatlngs(points);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        // A zero value leaves the SDK default in place. This means a fully transparent colour, 0,
        // can't be asked for: fillColor 0 skips the fillColor call.
        if (fillColor != 0) {
            polygonOptions.fillColor(fillColor);
        }
        if (strokeColor != 0) {
            polygonOptions.strokeColor(strokeColor);
        }
        if (strokeWidth != 0) {
            polygonOptions.strokeWidth(strokeWidth);
        }
        Polygon polygon = mAMap.addPolygon(polygonOptions);
        polygons.add(polygon);
        return polygon;
    }

    @Override
    public Object addLine(Object polyline, double[] point, int lineColor, int lineWidth) {
        // The polyline's current options are read, one [lat, lng] point is appended, and they are
        // applied back. Width and colour are reapplied on every call, so the last call sets the
        // style for the whole line.
        Polyline aMapPolyline = (Polyline) polyline;
        PolylineOptions options = aMapPolyline.getOptions();
        options.add(new LatLng(point[0], point[1]))
                .width(lineWidth)
                .color(lineColor);
        aMapPolyline.setOptions(options);
        return polyline;
    }


    private List<LatLng> getLatlngs(List<double[]> linePoints) {
        List<LatLng> latLngs = new ArrayList<>();
        for (double[] point : linePoints) {
            latLngs.add(new LatLng(point[0], point[1]));
        }
        return latLngs;
    }

    @Override
    public Object addMarker(double lat, double lng, int resId, float[] anchor) {
        // anchor needs at least two values, x then y as fractions of the icon size; {0.5f, 0.5f}
        // centres the icon on the coordinate.
        return mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .anchor(anchor[0], anchor[1]));
    }

    @Override
    public Object addMarker(double lat, double lng, View view, float[] anchor) {
        return mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromView(view))
                .anchor(anchor[0], anchor[1]));

    }


    @Override
    public Object addMarker(double lat, double lng, int resId, float[] anchor, float zIndex, String snippet) {
        return mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .zIndex(zIndex)
                .snippet(snippet)
                .anchor(anchor[0], anchor[1]));
    }

    @Override
    public Object lineaddlatlng(Object polylineOption, double lat, double lng) {
        PolylineOptions polyline = (PolylineOptions) polylineOption;
        polyline.add(new LatLng(lat, lng));
        return polylineOption;
    }

    @Override
    public Object lineSetOption(Object polyline, Object polylineOption) {
        Polyline aMapPolyline = (Polyline) polyline;
        aMapPolyline.setOptions((PolylineOptions) polylineOption);
        return polyline;
    }

    @Override
    public Object getLineOption(List<double[]> linePoints, int lineColor, int lineWidth) {
        // This builds options without drawing anything, unlike addLine, which adds the polyline to
        // the map right away.
        return new PolylineOptions()
                .addAll(getLatlngs(linePoints))
                .color(lineColor)
                .width(lineWidth);
    }

    @Override
    public double[] screenToLatlng(Point point) {
        // A screen pixel is converted through the current projection into [lat, lng]; the result
        // changes whenever the camera moves.
        LatLng latLng = mAMap.getProjection().fromScreenLocation(point);
        return new double[]{latLng.latitude, latLng.longitude};
    }

    @Override
    public float getMarkerZIndex(Object object) {
        return ((Marker) object).getZIndex();
    }

    @Override
    public String getMarkerSnippet(Object object) {
        return ((Marker) object).getSnippet();
    }

    @Override
    public String getMarkerId(Object object) {
        return ((Marker) object).getId();
    }

    @Override
    public double[] getMarkerPosition(Object marker) {
        // A null marker gives a zero-length array, so callers must check the length before reading
        // [0] and [1].
        if (marker == null) return new double[]{};
        LatLng latLng = ((Marker) marker).getPosition();
        return new double[]{latLng.latitude, latLng.longitude};
    }

    @Override
    public void removeObject(Object object) {
        // Null and unknown types are ignored. A MultiPointOverlay is both removed and destroyed;
        // every other type only gets remove().
        if (object == null) return;
        if (object instanceof GroundOverlay) {
            ((GroundOverlay) object).remove();
        } else if (object instanceof Marker) {
            ((Marker) object).remove();
        } else if (object instanceof Circle) {
            ((Circle) object).remove();
        } else if (object instanceof Polygon) {
            ((Polygon) object).remove();
        } else if (object instanceof Polyline) {
            ((Polyline) object).remove();
        } else if (object instanceof TileOverlay) {
            ((TileOverlay) object).remove();
        } else if (object instanceof Text) {
            ((Text) object).remove();
        } else if (object instanceof MultiPointOverlay) {
            MultiPointOverlay multiPointOverlay = (MultiPointOverlay) object;
            multiPointOverlay.remove();
            multiPointOverlay.destroy();
        }
    }

    @Override
    public void mapAddView(FreehandDrawing view) {
        mapView.addView(view);
    }

    @Override
    public Point toScreenLocation(double[] latlng) {
        // The input is [lat, lng]; the returned pixel point is relative to the map view.
        return mAMap.getProjection().toScreenLocation(new LatLng(latlng[0], latlng[1]));
    }

    /**
     * Also called from onMyLocationChange after its zero-coordinate check; null fixes are dropped
     * here too.
     */
    public void locationChange(Location location) {
        if (location == null) return;

        for (int i = 0; i < mLayerList.size(); i++) {
            mLayerList.get(i).locationChange(mContext, location);
        }
    }

    @Override
    public void setDjiMarker(double latitude, double longitude, float heading) {
        // The marker is placed or updated first, and then the camera animates to it at zoom 19, so
        // each drone update re-centres the map.
        setUavMarker(new LatLng(latitude, longitude), heading);
        animateCamera(latitude, longitude, 19);
    }

    @Override
    public ArrayList<LatLng> numToLatlng(ArrayList<double[]> points) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (points == null) return latLngs;
        for (double[] point : points) {
            latLngs.add(new LatLng(point[0], point[1]));
        }
        return latLngs;
    }

    @Override
    public ArrayList<double[]> latlngToNum(ArrayList<LatLng> latlngs) {
        ArrayList<double[]> points = new ArrayList<>();
        if (latlngs == null) return points;
        for (LatLng latLng : latlngs) {
            points.add(new double[]{latLng.latitude, latLng.longitude});
        }
        return points;
    }

    @Override
    public void clearMissionGraphical() {
        for (Polygon polygon : polygons) {
            removeObject(polygon);
        }
        polygons.clear();
    }

    private void setUavMarker(LatLng latLng, float heading) {
        // The first call creates the marker with the fly icon, anchored at its centre so rotation
        // turns it around the drone position. Later calls only move and rotate the marker.
        if (uavmarker == null) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_fly))
                    .rotateAngle(heading)
                    .anchor(0.5f, 0.5f);
            uavmarker = mAMap.addMarker(markerOption);
        } else {
            uavmarker.setPosition(latLng);
            uavmarker.setRotateAngle(heading);
        }
    }

    private void initHandle(MapView mapView) {
        if (mapView != null) {
            mAMap = mapView.getMap();
            mAMap.setTrafficEnabled(false);
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            // Tracking starts with location type 4 and a 10000 ms update interval;
            // onMyLocationChange switches the type to 5 after the first non-zero fix.
            myLocationStyle.myLocationType(4);
            myLocationStyle.strokeColor(Color.argb(50, 0, 0, 180));
            myLocationStyle.radiusFillColor(Color.argb(30, 0, 0, 180));
            myLocationStyle.strokeWidth(1.0f);
            myLocationStyle.interval(10 * 1000);
            // Registering this class as listener is what drives onMyLocationChange and so feeds
            // location to the layers.
            mAMap.setMyLocationStyle(myLocationStyle);
            mAMap.setOnMyLocationChangeListener(this);
            // The zoom is set to 13 here and set to 13 again after the UI settings; both calls
            // give the same starting zoom.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
            mAMap.showBuildings(false);
            // Turning off rotation and tilt keeps the view north-up and flat, which
            // cameraChangeFinish relies on when it builds bounds from two corners.
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setScaleControlsEnabled(true);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            mAMap.setMyLocationEnabled(true);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnCameraChangeListener(this);
            // The map projection is shared through the config singleton so code without this
            // controller can convert coordinates.
            UCloudConfig.getInstance().setProjection(mAMap.getProjection());
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // One [lat, lng] array is shared by all layers, so a layer that changes it changes what
        // the next layer sees.
        double[] num = new double[]{point.latitude, point.longitude};
        for (int i = 0; i < mLayerList.size(); i++) {
            mLayerList.get(i).getMapClick(num);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) return;

        // 定位回调监听
        if (location.getLongitude() != 0 || location.getLatitude() != 0) {
            locationChange(location);
            if (myLocationStyle != null) {
                // The style is reapplied only when the type or interval differs, so later fixes
                // don't call setMyLocationStyle each time.
                if (myLocationStyle.getMyLocationType() != 5) {
                    myLocationStyle.myLocationType(5);
                    mAMap.setMyLocationStyle(myLocationStyle);
                }
                if (myLocationStyle.getInterval() != 10 * 1000) {
                    myLocationStyle.interval(10 * 1000);
                    mAMap.setMyLocationStyle(myLocationStyle);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The layers are notified again once the map has loaded, so layers added before loading
        // get mapCallback with the map ready.
        initCallBack();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Each layer gets the camera centre on every step of a move, while onCameraChangeFinish
        // sends it only once the move ends.
        double lat = cameraPosition.target.latitude;
        double lng = cameraPosition.target.longitude;
        for (int i = 0; i < mLayerList.size(); i++) {
            mLayerList.get(i).cameraChange(lat, lng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The centre when the move ends is sent to each layer; cameraChangeFinish() can be called
        // for the matching visible bounds.
        double lat = cameraPosition.target.latitude;
        double lng = cameraPosition.target.longitude;
        for (int i = 0; i < mLayerList.size(); i++) {
            mLayerList.get(i).cameraChangeFinish(lat, lng);
        }
    }
}
