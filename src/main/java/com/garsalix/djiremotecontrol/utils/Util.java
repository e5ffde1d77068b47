/*
 * Mostly plans a back-and-forth scan path over a polygon: setOptions rotates the polygon by
 * -rotate around its bounding-box center, cuts the rotated shape with evenly spaced lines of
 * latitude, turns the first two crossings of each line into a segment whose direction alternates,
 * then rotates the points back by +rotate. Rotation goes through the shared map Projection in
 * whole screen pixels, so results depend on the current map view. The rest makes the status bar
 * transparent, can insert a spacer view as tall as the status bar, and reads that height.
 */
package com.garsalix.djiremotecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.bean.IntervalBean;
import com.garsalix.djiremotecontrol.bean.PolygonBean;
import com.garsalix.djiremotecontrol.bean.PolygonBounds;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.fslog.FsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Util {
    //根据多边形、旋转角和间隔生成往返扫描线上的点
    public static ArrayList<LatLng> setOptions(PolygonBean bean) {
        if (bean == null) {
            return null;
        }

        //1.根据polygon生成矩形边框
        PolygonBounds bounds = createPolygonBounds(bean.getPolygon());

        //2.根据矩形边框和旋转量生成旋转过后的多边形
        ArrayList<LatLng> polygonRotate = createRotatePolygon(bean.getPolygon(), bounds, -bean.getRotate());
        if (polygonRotate == null) {
            return null;
        }

        //3.根据旋转后的多边形生成矩形边框
        PolygonBounds boundsRotate = createPolygonBounds(polygonRotate);

        //4.根据旋转后矩形框和间隔生成遍历直线
        IntervalBean inter = createLats(boundsRotate, bean.getSpace());

        // insertPoint is reused for each scan line, while resultPoints collects two points for
        // each line that crosses at least two edges.
        ArrayList<LatLng> insertPoint = new ArrayList<>();
        ArrayList<LatLng> resultPoints = new ArrayList<>();
        int k = 0;

        //5.遍历直线和多边形相交点
        for (int i = 0; i < inter.getSteps(); i++) {
            insertPoint.clear();
            k = 0;
            // Visits every edge from vertex k-1 to vertex k; wrapIndex turns k == size into 0, so
            // for 4 vertices the edges are 0-1, 1-2, 2-3 and the closing edge 3-0.
            while (k < polygonRotate.size()) {
                k++;
                int endIndex = wrapIndex(k, polygonRotate.size());
                LatLng point = createInlinePoint(new double[]{polygonRotate.get(k - 1).longitude, polygonRotate.get(k - 1).latitude},
                        new double[]{polygonRotate.get(endIndex).longitude, polygonRotate.get(endIndex).latitude},
                        boundsRotate.getNorthLat() - i * inter.getLats());
                if (point != null) {
                    insertPoint.add(point);
                }
            }
            // Only the first two crossings in edge order are used, and lines with fewer than two
            // are dropped.
            if (insertPoint.size() >= 2) {
                if (i % 2 != 0) {
                    resultPoints.add(new LatLng(insertPoint.get(0).latitude, Math.max(insertPoint.get(0).longitude, insertPoint.get(1).longitude)));
                    resultPoints.add(new LatLng(insertPoint.get(0).latitude, Math.min(insertPoint.get(0).longitude, insertPoint.get(1).longitude)));
                } else {
                    resultPoints.add(new LatLng(insertPoint.get(0).latitude, Math.min(insertPoint.get(0).longitude, insertPoint.get(1).longitude)));
                    resultPoints.add(new LatLng(insertPoint.get(0).latitude, Math.max(insertPoint.get(0).longitude, insertPoint.get(1).longitude)));
                }
            }
        }

        // Rotates back around the center of the unrotated bounds, the same pivot as the forward
        // turn, so the path lines up with the original polygon.
        return createRotatePolygon(resultPoints, bounds, bean.getRotate());
    }

    /**
     * 根据多边形latlng生成多边形矩形边框
     *
     * @param latlngs 多边形顶点
     * @return 矩形边框
     */
    private static PolygonBounds createPolygonBounds(ArrayList<LatLng> latlngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latlngs.size(); i++) {
            builder.include(latlngs.get(i));
        }
        LatLng northeast = builder.build().northeast;//东北方向
        LatLng southwest = builder.build().southwest;//西南方向
        PolygonBounds bounds = new PolygonBounds();
        // Corners are kept in the order top-left, top-right, bottom-right, bottom-left; createLats
        // reads indices 0 and 3, so this order must not change.
        List<LatLng> polygonList = Arrays.asList(
                new LatLng(northeast.latitude, southwest.longitude),    //左上
                northeast,  //右上
                new LatLng(southwest.latitude, northeast.longitude),    //右下
                southwest);  //左下
        // The arithmetic midpoint of the box serves as the rotation pivot.
        bounds.setCenter(new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2));
        bounds.setLatlngs(polygonList);
        bounds.setNorthLat(northeast.latitude);
        return bounds;
    }

    /**
     * 根据旋转角度生成新的latlngs
     *
     * @param originLatlngs 原始坐标
     * @param polygonRect   矩形边框，以其中心为旋转中心
     * @param rotate        要旋转的角度
     * @return 旋转后的坐标集合
     */
    private static ArrayList<LatLng> createRotatePolygon(ArrayList<LatLng> originLatlngs, PolygonBounds polygonRect, int rotate) {
        Projection projection = UCloudConfig.getInstance().getProjection();
        ArrayList<LatLng> result = new ArrayList<>();
        // Both the pivot and every point are converted to int screen pixels, so rotated positions
        // snap to whole pixels.
        Point center = projection.toScreenLocation(polygonRect.getCenter());
        for (int i = 0; i < originLatlngs.size(); i++) {
            Point latlng = projection.toScreenLocation(originLatlngs.get(i));
            // Scale factors of 1 leave only the rotation.
            Point point = transform(latlng.x, latlng.y, center.x, center.y, rotate, 1, 1);
            LatLng convert = projection.fromScreenLocation(point);
            result.add(convert);
        }
        return result;
    }

    /**
     * 计算绕中心点旋转并缩放后的点
     *
     * @param x      原始点x
     * @param y      原始点y
     * @param sx     旋转中心x
     * @param sy     旋转中心y
     * @param rotate 旋转角度
     * @param zx     x方向缩放
     * @param zy     y方向缩放
     * @return 旋转后的点
     */
    private static Point transform(int x, int y, int sx, int sy, int rotate, int zx, int zy) {
        // Applies the 2D rotation matrix about (sx, sy) after converting degrees to radians; since
        // screen y points down, a positive angle turns clockwise on screen: (10, 0) about (0, 0)
        // by 90 becomes (0, 10).
        double u = rotate * Math.PI / 180;
        double x2 = sx + zx * ((x - sx) * Math.cos(u) - (y - sy) * Math.sin(u));
        double y2 = sy + zy * ((x - sx) * Math.sin(u) + (y - sy) * Math.cos(u));
        // The int casts truncate toward zero, so 4.9 becomes 4.
        return new Point((int) x2, (int) y2);
    }

    /**
     * 生成平行线的纬度集合
     *
     * @param rect  矩形边框
     * @param space 间隔
     * @return 平行线条数及纬度间隔
     */
    private static IntervalBean createLats(PolygonBounds rect, int space) {
        // Top-left and bottom-left share a longitude, so their distance is the box's north-south
        // height in meters.
        LatLng topLeft = (LatLng) rect.getLatlngs().get(0);
        LatLng bottomLeft = (LatLng) rect.getLatlngs().get(3);
        // The span in meters is divided by space and then by 2. For example, 200 m with space 10
        // gives 10 lines. A span shorter than 2 * space gives num 0, and then latStep is not
        // finite.
        int num = (int) (AMapUtils.calculateLineDistance(topLeft, bottomLeft) / space / 2);
        double latStep = (topLeft.latitude - bottomLeft.latitude) / num;
        return new IntervalBean(num, latStep);
    }

    //求纬度线与线段AB的交点，不相交时返回null
    private static LatLng createInlinePoint(double[] latlngA, double[] latlngB, double lats) {
        // Edges of equal latitude are skipped, which also avoids dividing by zero below.
        if ((latlngA[1] - latlngB[1]) != 0) {
            // Interpolates longitude along AB at latitude lats: A (lng 0, lat 0), B (lng 10, lat
            // 10) and lats 4 give 0 + 4 * (-10) / (-10) = 4.
            double result = latlngA[0] + (lats - latlngA[1]) * (latlngA[0] - latlngB[0]) / (latlngA[1] - latlngB[1]);
            // A latitude outside the edge's latitude range is rejected. Endpoints count as inside,
            // so a vertex on the line can be reported by both of its edges.
            if (lats > latlngA[1] && lats > latlngB[1]) {
                return null;
            } else if (lats < latlngA[1] && lats < latlngB[1]) {
                return null;
            } else {
                return new LatLng(lats, result);
            }
        }
        return null;
    }

    //下标越界处理
    private static int wrapIndex(int i, int num) {
        // Folds an index that is out of range by at most one lap: for num 4, 4 becomes 0 and -1
        // becomes 3.
        if (i > num - 1) {
            return i - num;
        } else if (i < 0) {
            return num + i;
        }
        return i;
    }

    //隐藏状态栏
    public static void hideStatusBarView(Activity activity) {
        try {
            // The second setSystemUiVisibility below replaces this flag set, leaving
            // LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR, so content draws under a transparent bar
            // with dark icons.
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);

            View statusBarView = new View(activity);
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }

    /**
     * Same status bar setup as the overload above, plus a spacer view that keeps mainView content
     * below the bar.
     */
    public static void hideStatusBarView(Activity activity, LinearLayout mainView, boolean bTransparent) {
        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);

            View statusBarView = new View(activity);
            if (bTransparent) {
                statusBarView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // When not transparent, the spacer shows the bg_res_top drawable behind the status
                // bar.
                statusBarView.setBackgroundResource(R.drawable.bg_res_top);
            }

            // The spacer fills the width and takes the status bar height, which is 0 if that
            // dimension cannot be found.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight(activity));

            // Index 0 puts the spacer above every existing child of mainView.
            mainView.addView(statusBarView, 0, params);
        } catch (Exception e) {
            FsLog.e(e.toString());
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension "status_bar_height" by name; a missing resource gives id
        // 0, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
