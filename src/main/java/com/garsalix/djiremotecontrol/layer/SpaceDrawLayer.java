/*
 * Lays a freehand drawing view over the map so the user can sketch an area in screen pixels. When
 * the finger lifts, the sketched vertices are converted to map coordinates through mMapControl and
 * expanded by Util.setOptions into a route, which is drawn as a green line. While the camera
 * moves, the overlay is cleared and the shape is drawn as a native map polygon or polyline
 * instead. Once the camera settles, the stored coordinates are projected back to pixels and the
 * overlay is restored. isCameraChangeFinish gates all touch handling. mapCallback must run before
 * any touch or camera event, because every map call goes through mMapControl.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.PolygonBean;
import com.garsalix.djiremotecontrol.callback.UAMapCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerAMapBaseCallback;
import com.garsalix.djiremotecontrol.utils.Util;
import com.garsalix.djiremotecontrol.view.FreehandDrawing;
import com.garsalix.fslog.FsLog;

import java.util.ArrayList;
import java.util.Arrays;

public class SpaceDrawLayer implements LayerAMapBaseCallback, View.OnTouchListener, FreehandDrawing.OnBtnClick {
    private final Context context;
    private FreehandDrawing freehand;
    /**
     * Map objects returned by mMapControl: polyline and polygon are drawn while the camera moves,
     * and line is the generated route, which is reused across redraws.
     */
    private Object polyline;
    private Object polygon;
    private Object line;
    private boolean isFromFlyPlan = false;
    private boolean touchMode = false; //是否点击了编辑绘制按钮
    private boolean dragPoint = false;
    private boolean isCameraChangeFinish = false; //视图改变是否完成flag
    /**
     * Coordinate arrays from mMapControl.screenToLatlng, one per sketched vertex; camera-move
     * redraws and reprojection both read from this list.
     */
    private ArrayList<double[]> geoPosList;
    private ArrayList<PointF> screenPosList;
    private static final int POLYGON_FILL_COLOR = Color.argb(80, 212, 236, 186); //编辑面域填充色
    private static final int POLYGON_STOKE_COLOR = Color.argb(255, 78, 196, 0); //编辑线域边线色
    private static final int POLYGON_STOKE_WIDTH = 5; //编辑线域边线粗细
    private static final String EDIT_BACKGROUND_COLOR = "#25000000"; //编辑线域背景色
    private boolean firstLoad = true;
    private static final int SHOW_DELETE_FLIGHT = 1;
    private static final int SHOW_DRAW_FLIGHT = 2;
    private static final int DRAW_POINT_FLIGHT = 3;
    private static final int TOUCH_FLAG_DEFAULT = 0;
    private static final int TOUCH_FLAG_MAP = 1;
    private static final int TOUCH_FLAG_POINT = 2;
    private static final int TOUCH_FLAG_ANOTHER_POINT = 3;
    /**
     * TOUCH_FLAG_MAP hands the gesture to the map, TOUCH_FLAG_POINT means a vertex is being
     * dragged, and TOUCH_FLAG_ANOTHER_POINT means a second finger lifted, so the rest of the
     * gesture is ignored.
     */
    private int touchFlag = TOUCH_FLAG_DEFAULT;



    private UAMapCallback mMapControl;
    public SpaceDrawLayer(Context context) {


        this.context = context;
        initMap();
        initView();
        initData();
    }

    //地图相关 -----------------------< map -------------------------< map -----------------------<
    private void initMap() {
        freehand = new FreehandDrawing(context);
        freehand.setCallBack(this);
    }

    public void initData(){
        freehand.setOnTouchListener(this);
        geoPosList = new ArrayList<>();
        screenPosList = new ArrayList<>();
    }
    private void initView() {
        // drawPoly treats modeFlag 1 as a filled area and 0 as a line, so the layer starts in area
        // mode.
        freehand.modeFlag = 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == freehand) {
            return onTouchFreehand(event);
        }
        return false;
    }

    //高亮绘制区域触碰监听事件
    private boolean onTouchFreehand(MotionEvent event) {
        // Cleared by mapCameraChange, so the overlay ignores touches until the camera stops and
        // the points are reprojected.
        if (!isCameraChangeFinish) {
            return false;
        }
        boolean result = false;
        PointF touchPoint = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            //第一个点按下触发此事件
            case MotionEvent.ACTION_DOWN:
                // After a miss in drag mode, every later down returns false so the map keeps
                // panning, until mapCameraChangeFinish resets the flag.
                if (touchFlag == TOUCH_FLAG_MAP) {
                    return false;
                } else if (touchFlag == TOUCH_FLAG_POINT) {
                    return true;
                }
                // When editing is off, the event falls through to the map.
                if (!touchMode) {
                    return false;
                }
                // In drag mode a press must land within 70 pixels of a vertex or an edge midpoint;
                // otherwise the flag switches to map and result stays false.
                if (freehand.dragFlag) {
                    for (int i = 0; i < freehand.graphics.size(); i++) {
                        if (freehand.distance(freehand.graphics.get(i), touchPoint) < 70) {
                            touchFlag = TOUCH_FLAG_POINT;
                            dragPoint = true;
                            freehand.drawMotion(event);
                            return true;
                        }
                    }
                    for (int i = 0; i < freehand.midPoints.size(); i++) {
                        if (freehand.distance(freehand.midPoints.get(i).pt, touchPoint) < 70) {
                            dragPoint = true;
                            touchFlag = TOUCH_FLAG_POINT;
                            freehand.drawMotion(event);
                            return true;
                        }
                    }
                    touchFlag = TOUCH_FLAG_MAP;
                    dragPoint = false;
                } else {
                    freehand.drawMotion(event);
                    result = true;
                }
                break;
            //在第一个点按下后拖动时会触发此方法
            case MotionEvent.ACTION_MOVE:
                // After a second finger lifts, the remaining finger's moves are swallowed so the
                // shape isn't distorted.
                if (touchFlag == TOUCH_FLAG_ANOTHER_POINT) {
                    return true;
                }
                result = true;
                freehand.drawMotion(event);
                break;
            //当有另一点抬起时触发此方法
            case MotionEvent.ACTION_POINTER_UP:
                touchFlag = TOUCH_FLAG_ANOTHER_POINT;
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that ended through a lifted second finger only resets the flag,
                // without recomputing the route.
                if (touchFlag == TOUCH_FLAG_ANOTHER_POINT) {
                    touchFlag = TOUCH_FLAG_DEFAULT;
                    result = true;
                    return result;
                }
                touchFlag = TOUCH_FLAG_DEFAULT;
                result = true;
                freehand.drawMotion(event);
                setViewShow(SHOW_DELETE_FLIGHT);
                // Converts the final vertices to coordinates and rebuilds the route line.
                screenToGeo(freehand.graphics);
                break;
            default:
                FsLog.d("" + event.getAction());
        }
        return result;
    }

    public void screenToGeo(ArrayList<PointF> graphics) {
        if (geoPosList == null) {
            geoPosList = new ArrayList<>();
        } else {
            geoPosList.clear();
        }
        for (int i = 0; i < graphics.size(); i++) {
            // Pixel positions are truncated to whole pixels, so 12.9 becomes 12.
            int x = (int) graphics.get(i).x;
            int y = (int) graphics.get(i).y;
            Point point = new Point(x, y);
            double[] latLng = mMapControl.screenToLatlng(point);
            geoPosList.add(latLng);
        }
        // Runs even when the list is empty; ChartRoutes then returns without drawing.
        ChartRoutes(geoPosList);
    }

    private void ChartRoutes(ArrayList<double[]> latLngList) {
        if (latLngList.size() == 0) {
            return;
        }
        PolygonBean polygonBean = new PolygonBean();
        // The route is generated with a fixed rotation of 10 and spacing of 5, which are passed to
        // Util.setOptions.
        polygonBean.setPolygon(mMapControl.numToLatlng(latLngList));
        polygonBean.setRotate(10);
        polygonBean.setSpace(5);
        ArrayList<LatLng> list = Util.setOptions(polygonBean);

        if (list == null) return;
        ArrayList<double[]> routesList = mMapControl.latlngToNum(list);
        // An existing route line is updated in place through a new option, so repeated sketches
        // never stack lines; clearData nulls it, so the next route adds a fresh one.
        if (line != null) {
            Object lineOption = mMapControl.getLineOption(routesList,
                    ContextCompat.getColor(context, R.color.green), 7);
            mMapControl.lineSetOption(line, lineOption);
        } else {
            line = mMapControl.addLine(routesList, ContextCompat.getColor(context, R.color.green), 7);
        }
    }

    public void setTouchMode(boolean mode) {
        touchMode = mode;
    }

    private void setModeFlag(int modeFlag) {
        freehand.modeFlag = modeFlag;
    }

    public void setViewShow(int viewShow) {
        // Only DRAW_POINT_FLIGHT changes anything, clearing the overlay background; the other
        // values pass through with no effect.
        if (viewShow == DRAW_POINT_FLIGHT) {
            freehand.setBackgroundColor(0);
        }
    }

    //绘制多边形
    private void drawPoly(){
        //绘制线段
        if (freehand.modeFlag == 0) {
            // Both shapes are drawn from geoPosList at z-index 0.2, which is lower than the line's
            // 8-pixel stroke width.
            polyline = mMapControl.addLine(geoPosList, POLYGON_STOKE_COLOR, 8);
            mMapControl.setObjectZindex(polyline,0.2f);
            //绘制面域
        } else if (freehand.modeFlag == 1) {
            polygon = mMapControl.addPolygon(geoPosList, POLYGON_FILL_COLOR , POLYGON_STOKE_COLOR, POLYGON_STOKE_WIDTH);
            mMapControl.setObjectZindex(polygon,0.2f);
        }
    }

    //重新加载高亮编辑区域
    private void geoToScreen() {
        //将经纬度集合 转换为 屏幕坐标系集合
        freehand.graphics.clear();
        // After the first call, screenPosList and freehand.graphics are the same list object, so
        // clearing one also clears the other.
        screenPosList.clear();
        for (int i = 0; i < geoPosList.size(); i++) {
            double[] latLng = geoPosList.get(i);
            Point point = mMapControl.toScreenLocation(latLng);
            screenPosList.add(new PointF(point));
        }

        FsLog.d(screenPosList.toString());
        // The overlay now shares this list, so later drag edits change the reprojected points
        // directly.
        freehand.graphics = screenPosList;
        // The native shapes from drawPoly are removed now that the overlay shows the area again.
        if (polyline != null) {
            mMapControl.removeObject(polyline);
        }
        if (polygon != null) {
            mMapControl.removeObject(polygon);
        }
        if (freehand.graphics.size() > 0) {
            freehand.refreshLines(freehand.graphics);
        }
        isFromFlyPlan = false;
    }

    //地图加载完毕 初始化相关配置
    private void mapLoaded() {
        // Marks the camera as settled so touches are accepted right after the map loads.
        isCameraChangeFinish = true;
        if (!isFromFlyPlan) {
            freehand.setBackgroundColor(0);
        }
        //默认方法撒点
        handleDrawArea();
    }


    //去重
    private ArrayList<double[]> removeDuplicate(ArrayList<double[]> geoPosList) {
        // Returns null for a null or empty list; otherwise it removes later duplicates in place
        // and returns the same list.
        if (geoPosList == null || geoPosList.size() == 0) return null;
        for (int i = 0; i < geoPosList.size() - 1; i++) {
            // Scanning j from the end means a removal never shifts an index the loop has yet to
            // visit.
            for (int j = geoPosList.size() - 1; j > i; j--) {
                if (Arrays.equals(geoPosList.get(j), geoPosList.get(i))) {
                    //删除相同的内容
                    geoPosList.remove(j);
                }
            }
        }
        return geoPosList;
    }
    /**
     * 删除
     */
    public void clearData(){
        if (geoPosList == null) {
            geoPosList = new ArrayList<>();
        } else {
            geoPosList.clear();
        }
        if (screenPosList == null) {
            screenPosList = new ArrayList<>();
        } else {
            screenPosList.clear();
        }
        // polyline and polygon are removed from the map but keep their references, whereas line is
        // nulled.
        freehand.reset();
        if (polyline != null) {
            mMapControl.removeObject(polyline);
        }
        if (polygon != null) {
            mMapControl.removeObject(polygon);
        }
        if (line != null) {
            mMapControl.removeObject(line);
            line = null;
        }
    }

    //删除面域事件
    public void handleDrawClearEvent() {
        clearData();
        setViewShow(SHOW_DRAW_FLIGHT);
    }

    //绘制线域事件
    private void handleDrawLine() {
        setViewShow(SHOW_DRAW_FLIGHT);
        clearData();
        setModeFlag(0);


    }

    //绘制面域事件
    public void handleDrawArea() {
        setViewShow(SHOW_DRAW_FLIGHT);
        // Clears before switching mode, so any previous sketch and route are discarded and editing
        // is turned off.
        clearData();
        setTouchMode(false);
        setModeFlag(1);

    }


    //编辑绘制事件
    public void handleEditCheckEvent(boolean flag) {
        // true enables touch and tints the overlay; false also resets the overlay's mode state and
        // clears the tint.
        touchMode = flag;
        if (flag) {
            freehand.setBackgroundColor(Color.parseColor("#25000000"));
        } else {
            freehand.modeChangeReset();
            freehand.setBackgroundColor(0);
        }
    }


    //-----------------------------------------------------< 地图回调 --------------------------------------------------------------------------
    //地图相机位置切换中会调用这个方法
    private void mapCameraChange() {
        if (touchMode) {
            // Runs once per camera move: clearing isCameraChangeFinish stops repeats until
            // mapCameraChangeFinish sets it again.
            if (!dragPoint && isCameraChangeFinish) {
                if (isFromFlyPlan) {
                    return;
                }
                freehand.setBackgroundColor(0);
                drawPoly();
                freehand.modeChangeReset();
                isCameraChangeFinish = false;
            }
        }
    }

    //地图相机位置切换完成时会调用这个方法
    private void mapCameraChangeFinish() {
        //解决手指触屏切换地图状态bug
        if (touchFlag == TOUCH_FLAG_MAP) {
            touchFlag = TOUCH_FLAG_DEFAULT;
        }
        if (touchMode) {
            // Pairs with mapCameraChange; it only acts if that method cleared the flag, then
            // reprojects the points and re-enables touch.
            if (!dragPoint && !isCameraChangeFinish) {
                if (isFromFlyPlan) {
                    return;
                }
                freehand.setBackgroundColor(Color.parseColor(EDIT_BACKGROUND_COLOR));
                geoToScreen();
                isCameraChangeFinish = true;
            }
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onChange() {

    }


    @Override
    public void mapCallback(Context context, UAMapCallback mapControl) {
        mMapControl = mapControl;
        // firstLoad ensures the overlay view is added to the map only once, whether mapCallback or
        // cameraChangeFinish arrives first.
        if (freehand != null && mMapControl != null && firstLoad) {
            mMapControl.mapAddView(freehand);
            firstLoad = false;
        }
        // Each map callback resets the layer to an empty area sketch through handleDrawArea.
        mapLoaded();
    }

    @Override
    public void getInterception(int interception) {

    }

    @Override
    public void cameraChange(double latitude, double longitude) {
        mapCameraChange();
    }

    @Override
    public void cameraChangeFinish(double latitude, double longitude) {
        // Adds the overlay here too, in case the camera settles before mapCallback has attached
        // it.
        if (freehand != null && mMapControl != null && firstLoad) {
            mMapControl.mapAddView(freehand);
            firstLoad = false;
        }
        mapCameraChangeFinish();
    }

    @Override
    public void locationChange(Context context, Location location) {

    }

    @Override
    public void getMapClick(double[] location) {

    }
    //-----------------------------------------------------< 地图回调 -------------------------------------
}
