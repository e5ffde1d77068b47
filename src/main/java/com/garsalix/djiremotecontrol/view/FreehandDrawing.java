/*
 * Lets the user sketch a polyline or polygon with a finger and then edit its vertices. The host
 * forwards touch events to drawMotion. While dragFlag is false, moves are collected into graphics
 * and drawn as a smooth curve. On lift, drawLines thins the points with the Douglas–Peucker
 * method, rebuilds the path from straight segments and switches to editing, where a touch grabs
 * the nearest vertex or visible midpoint and dropping a point near deleteArea removes it. In
 * polygon mode the closed outline is filled, and self-crossings are drawn as red circles and
 * reported through the OnBtnClick listener.
 */
package com.garsalix.djiremotecontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnovan.commonlib.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * graphics holds the vertices in view pixels. The midpoint list, path and crossing list are all
 * derived from it and rebuilt after each change.
 */
public class FreehandDrawing extends View {
    private Paint paint, fPaint;
    private Path mPath;
    /**
     * Scratch output of douglasPkAlg, cleared on each call and sorted into a new list before being
     * returned.
     */
    private final ArrayList<PointF> result = new ArrayList<PointF>();
    /**
     * Crossing points between non-adjacent polygon edges, refilled by findInterception and drawn
     * in onDraw.
     */
    private final ArrayList<PointF> interceptions = new ArrayList<PointF>();
    /**
     * Last point reached by the freehand curve, used as the control point of the next quadTo.
     */
    private float mX, mY;
    private static final int KEY_POINT = 0;//首位关键点
    private static final int MID_POINT = 1;//中位点
    private static final int POINT_RANGE = 100;//中位点显示范围
    private static final int MID_POINT_SIZE = 20;//mid大小
    private static final int POINT_SIZE = 36;//关键点大小
    private static final boolean DITHER = true;
    public static final String EDIT_LINE_COLOR = "#4ec400";
    public static final String EDIT_FILLING_COLOR = "#7fd4edba";
    /**
     * Douglas–Peucker threshold in pixels: a point farther than this from its chord is kept.
     */
    private static final int DISTANCE_TOLERANCE = 20;//抽稀过滤率
    public static final int TOUCH_TOLERANCE = 70;
    /**
     * Radius in pixels around deleteArea within which a dragged point is flagged and, on release,
     * removed.
     */
    public static final int DELETE_RANGE = 130;
    /**
     * Freehand points beyond this count are dropped, though the curve keeps following the finger.
     */
    private static final int SIZE_LIMIT = 150;
    public ArrayList<PointF> graphics = new ArrayList<PointF>();
    /**
     * Entry i lies between vertices i and i+1. In polygon mode one extra entry covers the closing
     * segment.
     */
    public ArrayList<midPointStatus> midPoints = new ArrayList<midPointStatus>();//携带show属性的新数据源
    public static final int LINE_WIDTH = 8;
    /**
     * false means a new stroke is being drawn; true means existing vertices are being edited.
     * drawLines sets it and reset clears it.
     */
    public boolean dragFlag = false;
    public static final int POLYLINE_MODE = 0;
    public static final int POLYGON_MODE = 1;
    public int modeFlag = POLYLINE_MODE;
    /**
     * When true, onDraw draws vertex handles, midpoints and crossings on top of the path.
     */
    private Boolean over = false;
    /**
     * Replaced in the constructor by a point measured from the display's right edge.
     */
    private PointF deleteArea = new PointF(TOUCH_TOLERANCE, TOUCH_TOLERANCE);//删除区域
    private Paint mid;
    private Paint lPaint;
    private boolean isNotified; //是否在地图提示 在线上
    private Paint iPaint;
    /**
     * Records whether onReset already fired since the finger left the delete area, so it fires
     * once per exit.
     */
    private boolean color = false;
    private OnBtnClick listener;

    public FreehandDrawing(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(POINT_SIZE);


        iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iPaint.setColor(Color.RED);
        iPaint.setStrokeJoin(Paint.Join.ROUND);
        iPaint.setStrokeCap(Paint.Cap.ROUND);
        iPaint.setStrokeWidth(5);
        iPaint.setStyle(Paint.Style.STROKE);


        mid = new Paint(Paint.ANTI_ALIAS_FLAG);
        mid.setColor(Color.BLACK);
        mid.setStrokeJoin(Paint.Join.ROUND);
        mid.setStrokeCap(Paint.Cap.ROUND);
        mid.setStrokeWidth(MID_POINT_SIZE);

        lPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lPaint.setColor(Color.parseColor(EDIT_LINE_COLOR));
        lPaint.setStyle(Paint.Style.STROKE);
        lPaint.setStrokeJoin(Paint.Join.ROUND);
        lPaint.setStrokeCap(Paint.Cap.ROUND);
        lPaint.setStrokeWidth(LINE_WIDTH);
        lPaint.setDither(DITHER);

        fPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fPaint.setColor(Color.parseColor(EDIT_FILLING_COLOR));
        fPaint.setStyle(Paint.Style.FILL);

        int displayWidth = BaseUtil.getDisplayWidth(context);
        //删除区域坐标 x,y赋值
        int width = displayWidth - convertDipOrPx(context, 24);
        int height = convertDipOrPx(context, 243);
        deleteArea = new PointF(width, height);
        mPath = new Path();
    }

    public FreehandDrawing(Context context, AttributeSet attrs) {
        // Attributes are ignored; all paints and sizes are fixed by the one-argument constructor.
        this(context);
    }

    public FreehandDrawing(Context context, AttributeSet attrs, Paint paint) {
        // The extra paint argument is not used.
        this(context, attrs);
    }

    public static ArrayList getSingle(ArrayList list) {
        // Returns a new list holding each element once, in first-seen order, with equality decided
        // by equals. The contains check makes this quadratic in list size.
        ArrayList newList = new ArrayList(); // 声明一个集合
        Iterator it = list.iterator(); // 产生一个Iterator对象
        Object obj = null;
        while (it.hasNext()) {
            obj = it.next();
            if (!newList.contains(obj)) { // 如果newList中不包含obj对象，则添加
                newList.add(obj);
            }
        }
        return newList;
    }

    //dp px转换
    public static int convertDipOrPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 25 dp at density 1.5 gives 37.5 + 0.5 = 38.
        return (int) (dip * scale + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Returns true for every event. The view does not read touches itself, so the host must
     * forward them here. y is clamped at 0, x is not.
     */
    public boolean drawMotion(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (y < 0) y = 0;
        if (!dragFlag) {
            switch (event.getAction()) {
                // The down point itself is not added to graphics; only later moves are. Clearing
                // over hides the handles while drawing.
                case MotionEvent.ACTION_DOWN:
                    over = false;
                    touchStart(x, y);//mPath.moveTo
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (graphics.size() < SIZE_LIMIT)
                        graphics.add(new PointF(x, y));
                    // Deduplication builds a fresh list, so graphics is replaced on every move.
                    graphics = getSingle(graphics);
                    touchMove(x, y); //mPath.quadTo
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Turns the raw stroke into straight segments and switches to editing mode.
                    drawLines();
                    over = true;
                    invalidate();
                    break;
                default:
                    break;
            }
        } else {
            //拖动模式
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // If nothing lies within TOUCH_TOLERANCE the type is -1, so no branch here or
                    // on move or release changes graphics.
                    movingPoint = findClosestPoint(x, y);
                    if (movingPoint.pointType == KEY_POINT) {
                        graphics.set(movingPoint.id, new PointF(x, y));
                        refreshLines(graphics);
                        invalidate();
                    }
                    if (movingPoint.pointType == MID_POINT) {
                        // Grabbing midpoint i inserts a vertex at i+1, between vertices i and i+1.
                        // For the polygon's closing midpoint, i is the last index, so the vertex
                        // is appended between last and first. Later moves update that inserted
                        // vertex.
                        graphics.add(movingPoint.id + 1, new PointF(x, y));
                        refreshLines(graphics);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Inside the area, onChange fires on every move and re-arms color. Outside,
                    // onReset fires only on the first move after leaving.
                    if (distance(new PointF(x, y), deleteArea) < DELETE_RANGE) {
                        // 若移动至删除区域，通知监听器进行标记
                        if (listener != null) {
                            listener.onChange();
                            color = false;
                        }
                    } else {
                        // 若移出删除区域，取消标记
                        if (color == false) {
                            if (listener != null) {
                                color = true;
                                listener.onReset();
                            }
                        }
                    }
                    if (movingPoint.pointType == KEY_POINT) {
                        graphics.set(movingPoint.id, new PointF(x, y));
                        refreshLines(graphics);
                        invalidate();
                    } else if (movingPoint.pointType == MID_POINT) {
                        graphics.set(movingPoint.id + 1, new PointF(x, y));
                        refreshLines(graphics);
                        invalidate();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The listener is called without a null check, so setCallBack must come before
                    // editing.
                    listener.onReset();

                    if (graphics.size() == 1) {
                        // With one vertex left, everything is cleared and drawing mode returns, so
                        // the next touch starts a new stroke.
                        reset();        //只有一个点，说明这是初始点 为起点
                        break;
                    }
                    // For a midpoint grab, the removed vertex is the one inserted on touch down,
                    // so the outline returns to its earlier shape.
                    if (distance(new PointF(x, y), deleteArea) < DELETE_RANGE) {  //如果移动至删除区域。删除点
                        if (movingPoint.pointType == KEY_POINT) {
                            graphics.remove(movingPoint.id);
                            refreshLines(graphics);
                            invalidate();
                        } else if (movingPoint.pointType == MID_POINT) {
                            graphics.remove(movingPoint.id + 1);
                            refreshLines(graphics);
                            invalidate();
                        }
                        break;
                    }
                    // Outside the delete area, the grabbed point is committed at the release
                    // position.
                    if (movingPoint.pointType == KEY_POINT) {
                        graphics.set(movingPoint.id, new PointF(x, y));
                        refreshLines(graphics);
                        invalidate();
                    } else if (movingPoint.pointType == MID_POINT) {
                        graphics.set(movingPoint.id + 1, new PointF(x, y));
                        refreshLines(graphics);
                    }
                    break;
            }
        }
        return true;
    }

    private void touchStart(float x, float y) {
        // Starts a fresh curve, discarding earlier path content.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touchMove(float x, float y) {
        // Using the previous sample as the control point smooths the curve between touch samples.
        mPath.quadTo(mX, mY, x, y);
        mX = x;
        mY = y;
    }

    private touched movingPoint;

    /**
     * 手绘模式下的line、polygon
     */
    private void drawLines() {
        if (graphics.size() == 0) return;
        // Thinning and midpoints need at least two points, so a single tap leaves one vertex with
        // no segments.
        if (graphics.size() > 1) {
            graphics = douglasPkAlg(); //抽稀
            findMidPoint(graphics);
        }
        mPath.reset();
        if (graphics.size() > 0)
            mPath.moveTo(graphics.get(0).x, graphics.get(0).y);
        for (int index = 1; index < graphics.size(); index++) {
            mPath.lineTo(graphics.get(index).x, graphics.get(index).y);
        }
        // Only polygons are closed and checked for self-crossings. isNotified is true when at
        // least one crossing was found.
        if (modeFlag == POLYGON_MODE) {
            mPath.close();
            findInterception();
            isNotified = interceptions.size() > 0;
            invalidate();
        }
        // From here on drawMotion treats touches as vertex edits.
        dragFlag = true;
    }

    /**
     * 刷新drawLines()状态 支持点击中位点重新生成线
     *
     * @param newPoints 新的点集
     */
    public void refreshLines(ArrayList<PointF> newPoints) {
        // Requires a non-empty list, since the path starts at index 0. Midpoints are rebuilt first
        // so the next hit test sees the new segments.
        findMidPoint(newPoints);
        mPath.reset();
        mPath.moveTo(newPoints.get(0).x, newPoints.get(0).y);
        over = true;
        // The list is adopted, not copied, so graphics and the caller's list are the same object.
        graphics = newPoints;
        for (int index = 1; index < newPoints.size(); index++) {
            mPath.lineTo(newPoints.get(index).x, newPoints.get(index).y);
        }
        if (modeFlag == POLYGON_MODE) {
            findInterception();
            mPath.close();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //线的底色
        canvas.drawPath(mPath, lPaint);
        if (modeFlag == POLYGON_MODE)
            //面的底色
            canvas.drawPath(mPath, fPaint);
        // Handles appear only once a stroke is finished, so none show while drawing.
        if (over == true) {
            if (graphics.size() > 0) {
                for (int i = 0; i < graphics.size(); i++) {
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);
                    // Each vertex is a white disc of radius 14 ringed by a black circle of radius
                    // 16.
                    canvas.drawCircle(graphics.get(i).x, graphics.get(i).y, 14, paint);
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2f);
                    canvas.drawCircle(graphics.get(i).x, graphics.get(i).y, 16, paint);
                }
                for (int i = 0; i < midPoints.size(); i++) {
                    // Midpoints of segments 100 px or shorter are hidden and cannot be grabbed.
                    if (midPoints.get(i).show)
                        canvas.drawPoint(midPoints.get(i).x, midPoints.get(i).y, mid);
                }
                if (interceptions.size() > 0 && !isNotified) {
                    isNotified = true;
                } else if (interceptions.size() == 0 && isNotified) {
                    isNotified = false;
                }
                // The crossing count is reported on every redraw, zero included, so the host can
                // clear its warning. The listener must already be set.
                listener.getInterception(interceptions.size());
                for (int i = 0; i < interceptions.size(); i++) {
                    canvas.drawCircle(interceptions.get(i).x, interceptions.get(i).y, 50, iPaint);
                }
            }
        }
    }

    private void findMidPoint(ArrayList<PointF> newPoints) {
        midPoints.clear();
        for (int index = 0; index < newPoints.size() - 1; index++) {
            // Example: vertices (0,0) and (200,0) give a shown midpoint (100,0), since the segment
            // is 200 px. Vertices (0,0) and (80,0) give a hidden midpoint at (40,0).
            float midX = (newPoints.get(index).x + newPoints.get(index + 1).x) / 2;
            float midY = (newPoints.get(index).y + newPoints.get(index + 1).y) / 2;
            boolean show = false;
            if (distance(newPoints.get(index), newPoints.get(index + 1)) > POINT_RANGE)
                show = true;
            midPoints.add(new midPointStatus(new PointF(midX, midY), show));
        }
        // This reads index 0, so in polygon mode the list must not be empty.
        if (modeFlag == POLYGON_MODE) {
            //闭合
            float midX = (newPoints.get(0).x + newPoints.get(newPoints.size() - 1).x) / 2;
            float midY = (newPoints.get(0).y + newPoints.get(newPoints.size() - 1).y) / 2;
            boolean show = false;
            if (distance(newPoints.get(0), newPoints.get(newPoints.size() - 1)) > POINT_RANGE) show = true;
            midPoints.add(new midPointStatus(new PointF(midX, midY), show));
        }
    }

    /**道格拉斯算法
     * 根据 distance 进行抽稀/过滤
     *
     * @return 返回抽稀后的点
     */
    private ArrayList<PointF> douglasPkAlg() {
        Stack<ArrayList<PointF>> stack = new Stack<ArrayList<PointF>>();
        ArrayList<Double> tempdis = new ArrayList<Double>();
        double max = 0, off = DISTANCE_TOLERANCE;
        int record;
        ArrayList<PointF> midlist;
        result.clear();

        //首先将头尾noice的点计算并剔除，将剩下的点进队列栈
        for (int i = 1; i < graphics.size() - 1; i++) {
            // tempdis[j] is the distance of interior point j+1 from the chord joining the first
            // and last points.
            tempdis.add(disPointToLine(graphics.get(0), graphics.get(graphics.size() - 1), graphics.get(i)));
        }
        if (tempdis.size() > 0) {
            max = tempdis.get(0);
        }
        // record is the index in graphics of the farthest interior point, hence j+1 below.
        record = 1;
        for (int j = 1; j < tempdis.size(); j++) {
            if (tempdis.get(j) > max) {
                max = tempdis.get(j);
                record = j + 1;
            }
        }
        // Example: (0,0), (50,30), (100,0) puts the middle point 30 px off the chord, above 20, so
        // all three stay. At (50,10) it is 10 px off, so only the two ends remain.
        if (max > off) {
            // Both halves share the split point. The first point is added once up front, and each
            // finished piece adds only its last point, so no point repeats. The stack pops the
            // later half first, so pointSort restores the order.
            stack.push(subList(0, record, graphics));
            stack.push(subList(record, graphics.size() - 1, graphics));
            result.add(graphics.get(0));
            while (stack.size() != 0) {
                tempdis.clear();
                midlist = new ArrayList<PointF>();
                midlist.addAll(stack.pop());
                // A two-point piece has no interior left, so only its end is kept.
                if (midlist.size() == 2) {
                    result.add(midlist.get(1));
                    continue;
                }
                max = 0;
                for (int j = 1; j < midlist.size() - 1; j++)
                    tempdis.add(disPointToLine(midlist.get(0), midlist.get(midlist.size() - 1), midlist.get(j)));
                max = tempdis.get(0);
                record = 1;
                for (int j = 1; j < tempdis.size(); j++) {
                    if (tempdis.get(j) > max) {
                        max = tempdis.get(j);
                        record = j + 1;
                    }
                }
                if (max > off) {
                    stack.push(subList(0, record, midlist));
                    stack.push(subList(record, midlist.size() - 1, midlist));
                } else {
                    // Within tolerance, the interior points of this piece are dropped and only its
                    // end is kept.
                    result.add(midlist.get(midlist.size() - 1));
                }
            }
        } else {
            // With two points, or all interior points near the chord, the stroke reduces to its
            // two ends.
            result.add(graphics.get(0));
            result.add(graphics.get(graphics.size() - 1));
        }

        return pointSort(result);
    }

    /**
     * 按照统一的点集顺序排序
     */
    private ArrayList<PointF> pointSort(ArrayList<PointF> orderpt) {
        ArrayList<PointF> newOrderpt = new ArrayList<PointF>();
        // Keeps the points of graphics found in orderpt, in graphics' order. contains compares
        // with equals.
        for (int i = 0; i < graphics.size(); i++) {
            if (orderpt.contains(graphics.get(i))) {
                newOrderpt.add(graphics.get(i));
            }
        }
        return newOrderpt;
    }

    /**
     * 获得start到end间的所有点集合
     */
    private ArrayList<PointF> subList(int start, int end, ArrayList<PointF> pt) {
        ArrayList<PointF> newPoint = new ArrayList<PointF>();
        newPoint.addAll(pt);
        int pos = pt.size();
        // With start 0 the copy keeps indices 0 through end: for 5 points and end 2, end becomes
        // 3, then 4, removing two tail points. Otherwise the first start points are removed and
        // end is unused.
        if (start == 0) {
            while (++end < pos) {
                newPoint.remove(newPoint.get(newPoint.size() - 1));
            }
        } else {
            for (int i = 0; i < start; i++) {
                newPoint.remove(0);
            }
        }
        return newPoint;
    }

    /**
     * 求点到直线的距离
     */
    protected double disPointToLine(PointF pt1, PointF pt2, PointF pt) {
        double a, b, c, p, s;
        // Height of the triangle over base pt1–pt2, using Heron's area. For (0,0), (4,0), (0,3)
        // the sides are 4, 5, 3 and the half-perimeter is 6, so the area is √36 = 6 and the
        // distance is 2·6/4 = 3.
        a = distance(pt1, pt2);
        b = distance(pt2, pt);
        c = distance(pt1, pt);
        p = (a + b + c) / 2;
        s = Math.sqrt(p * (p - a) * (p - b) * (p - c));
        return 2 * s / a;
    }

    /**
     * 求两点距离
     */
    public double distance(PointF pt1, PointF pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));
    }

    /**
     * 取交点 （圆）
     */
    private void findInterception() {
        // Tests each pair of edges that share no vertex in the closed ring, where edges are i→i+1
        // plus last→0. The first loop pairs edge 0→1 with inner edges, skipping the closing edge,
        // which touches vertex 0. The second pairs each later edge with edges at least two ahead,
        // then with the closing edge. For four vertices this checks 0→1 against 2→3 and 1→2
        // against 3→0.
        int size = graphics.size();
        interceptions.clear();
        for (int m = 2; m < size - 1; m++) {
            if (isIntercept(graphics.get(0), graphics.get(1), graphics.get(m), graphics.get(m + 1))) {
                calculateInterception(graphics.get(0), graphics.get(1), graphics.get(m), graphics.get(m + 1));
            }
        }
        for (int m = 1; m < graphics.size() - 2; m++) {
            for (int n = 2; n < graphics.size() - m - 1; n++) {
                if (isIntercept(graphics.get(m), graphics.get(m + 1), graphics.get(m + n), graphics.get(m + n + 1))) {
                    calculateInterception(graphics.get(m), graphics.get(m + 1), graphics.get(m + n), graphics.get(m + n + 1));
                }
            }
            if (isIntercept(graphics.get(m), graphics.get(m + 1), graphics.get(graphics.size() - 1), graphics.get(0))) {
                calculateInterception(graphics.get(m), graphics.get(m + 1), graphics.get(graphics.size() - 1), graphics.get(0));
            }
        }
    }

    private void calculateInterception(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        PointF pt = new PointF();
        // Intersection of the two lines through the segments, in determinant form. isIntercept has
        // already placed it on both segments.
        pt.x = (float) (((pt1.x * pt2.y - pt1.y * pt2.x) * (pt3.x - pt4.x) - (pt1.x - pt2.x) * (pt3.x * pt4.y - pt3.y * pt4.x)) / ((pt1.x - pt2.x) * (pt3.y - pt4.y) - (pt1.y - pt2.y) * (pt3.x - pt4.x)));
        pt.y = (float) (((pt1.x * pt2.y - pt1.y * pt2.x) * (pt3.y - pt4.y) - (pt1.y - pt2.y) * (pt3.x * pt4.y - pt3.y * pt4.x)) / ((pt1.x - pt2.x) * (pt3.y - pt4.y) - (pt1.y - pt2.y) * (pt3.x - pt4.x)));
        interceptions.add(pt);
    }

    private boolean isIntercept(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        // The bounding boxes must overlap, and each segment's ends must not lie strictly on the
        // same side of the other's line. Zero products let touching or collinear segments count as
        // crossing.
        if (largerX(pt1, pt2) >= smallerX(pt3, pt4) && largerX(pt3, pt4) >= smallerX(pt1, pt2)
                && largerY(pt1, pt2) >= smallerY(pt3, pt4) && largerY(pt3, pt4) >= smallerY(pt1, pt2)
                && multiply(pt3, pt2, pt1) * multiply(pt2, pt4, pt1) >= 0 && multiply(pt1, pt4, pt3) * multiply(pt4, pt2, pt3) >= 0)
            return true;
        else
            return false;
    }

    private float multiply(PointF sp, PointF ep, PointF op) {
        // Cross product of (sp−op) and (ep−op). Its sign gives the turn direction, and it is zero
        // when the three points are collinear.
        return ((sp.x - op.x) * (ep.y - op.y) - (ep.x - op.x) * (sp.y - op.y));
    }

    private float largerX(PointF pt1, PointF pt2) {
        return pt1.x > pt2.x ? pt1.x : pt2.x;
    }

    private float largerY(PointF pt1, PointF pt2) {
        return pt1.y > pt2.y ? pt1.y : pt2.y;
    }

    private float smallerX(PointF pt1, PointF pt2) {
        return pt1.x < pt2.x ? pt1.x : pt2.x;
    }

    private float smallerY(PointF pt1, PointF pt2) {
        return pt1.y < pt2.y ? pt1.y : pt2.y;
    }

    private touched findClosestPoint(float x, float y) {
        ArrayList<closestPoint> candidates = new ArrayList<closestPoint>();
        double dist;
        //先找最小距离的关键点累计和中位点累计
        //keypoint
        for (int i = 0; i < graphics.size(); i++) {
            dist = distance(new PointF(x, y), graphics.get(i));
            // Vertices within TOUCH_TOLERANCE px are candidates, as are shown midpoints within it.
            if (dist < TOUCH_TOLERANCE) {
                candidates.add(new closestPoint(i, dist, KEY_POINT));
            }
        }
        for (int i = 0; i < midPoints.size(); i++) {
            dist = distance(new PointF(x, y), midPoints.get(i).pt);
            if (dist < TOUCH_TOLERANCE && midPoints.get(i).show) {
                candidates.add(new closestPoint(i, dist, MID_POINT));
            }
        }

        if (candidates.size() < 1) {
            // No candidate gives type -1, which drawMotion ignores.
            return new touched(-1, 0);
        } else if (candidates.size() == 1) {
            return new touched(candidates.get(0).type, candidates.get(0).id);
        } else {
            //只取最小的
            double mindist = candidates.get(0).distance;
            closestPoint minclp = candidates.get(0);
            for (int i = 0; i < candidates.size(); i++) {
                // Strict comparison keeps the first of equal distances. Vertices are listed before
                // midpoints, so a vertex wins a tie.
                if (candidates.get(i).distance < mindist) {
                    mindist = candidates.get(i).distance;
                    minclp = candidates.get(i);
                }
            }
            return new touched(minclp.type, minclp.id);
        }
    }

    public void reset() {
        graphics.clear();
        midPoints.clear();
        mPath.reset();
        invalidate();
        // Clearing dragFlag makes the next touch draw a new freehand stroke instead of editing.
        dragFlag = false;
        interceptions.clear();
    }

    public void modeChangeReset() {
        // Unlike reset, this leaves dragFlag and over unchanged.
        graphics.clear();
        midPoints.clear();
        mPath.reset();
        interceptions.clear();
        invalidate();
    }

    /**
     * Hit-test result: pointType is KEY_POINT, MID_POINT or -1. For KEY_POINT, id indexes
     * graphics; for MID_POINT, it indexes midPoints.
     */
    static class touched {
        public int pointType;
        public int id;

        public touched(int type, int i) {
            pointType = type;
            id = i;
        }
    }


    static class closestPoint {
        public int id;
        public int type;
        public double distance;

        public closestPoint(int i, double d, int t) {
            id = i;
            distance = d;
            type = t;
        }
    }

    public static class midPointStatus {
        public PointF pt;
        public boolean show;
        public float x;
        public float y;

        /**
         * x and y are copied from pt at construction and do not follow later changes to pt.
         */
        public midPointStatus(PointF p, boolean s) {
            pt = p;
            show = s;
            x = pt.x;
            y = pt.y;
        }
    }

    /**
     * onChange: the dragged point is over the delete area. onReset: it left the area or was
     * released. getInterception: the crossing count from each redraw.
     */
    public interface OnBtnClick {
        void onChange();

        void onReset();

        void getInterception(int number);
    }

    public void setCallBack(OnBtnClick listener) {
        this.listener = listener;
    }
}
