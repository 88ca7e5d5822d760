/*
 * Draws a hexagonal status chart of six indoor readings as an Android view: fresh-air efficiency,
 * humidity, CO2, PM2.5, room temperature and hot-water temperature. onSizeChanged derives the
 * outer radius from the view size. Each onDraw first fills four lists of concentric hexagon
 * vertices, spaced `space` apart. It then writes labels along the innermost ring and values along
 * the middle rings. Last, it builds one closed path whose six edges each sit on a ring chosen by a
 * reading, coloured by the worst severity found. The setters only store readings, and every
 * drawing step indexes into the ring lists, so those lists must be filled first in every frame.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.Coordinate;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertex i of every hexagon lies at angle i * mCenterAngle from the positive x axis. With canvas y
 * pointing down, vertex 0 is at the right and the indices run clockwise on screen: 1 lower right,
 * 2 lower left, 3 left, 4 upper left, 5 upper right.
 */
public class PolygonSettingView extends View {

    //多边形边数
    private int mNum;
    //画笔颜色
    private int mColor;
    //画笔粗细
    private float mLineWidth;
    //多边形中心的角度
    private float mCenterAngle;

    //多边形的半径
    private float mRadius;

    /**
     * Set in onSizeChanged to 30% of half the smaller side, for example 90 px in a 600 px square
     * view; read only by drawSmallCircle.
     */
    private float mSmallCircleRadius;

    /**
     * Grey label paint, 11 dp, centre aligned; each label method resets its colour to grey before
     * drawing, so the attribute colour it starts with is replaced on first use.
     */
    private Paint mDescriptionTextPaint;
    /**
     * Grey dashed stroke using the attribute line width; its colour and dash pattern are fixed at
     * creation.
     */
    private Paint mHexagonPaintPaint;
    /**
     * Blue filled text paint, 13 dp, centre aligned, used for the numeric reading next to each
     * label.
     */
    private Paint mValuePaint;
    /**
     * Stroke for the reading polygon; drawDynamicStatePath overwrites its colour on every frame
     * according to the worst severity.
     */
    private Paint mDynamicStatePathPaint;

    /**
     * Allocated once and reset at the start of each drawDynamicStatePath call, so no Path is
     * created per frame.
     */
    private Path mDynamicStatePath;

    /**
     * 300 dp converted to pixels through the application context when the view is constructed,
     * used by handleMeasure as the preferred size.
     */
    private final int DEFAULT_MIN_WIDTH = DisplayUtil.dip2px(MyApplication.context, 300);
    private int mViewWidth;
    private int mViewHeight;

    //间距
    private int space = 65;
    // 2Π
    private final double mPiDouble = Math.PI * 2d;

    /**
     * Vertex lists for the four rings, refilled on every draw. The "fourth" list sits at mRadius -
     * space, the outermost ring, and "first" at mRadius - 4 * space, the innermost. Each holds
     * mNum points, and the drawing code reads indices 0 to 5.
     */
    List<Coordinate> fourthPathCoordinateList = new ArrayList<>();
    List<Coordinate> thirdPathCoordinateList= new ArrayList<>();
    List<Coordinate> secondPathCoordinateList= new ArrayList<>();
    List<Coordinate> firstPathCoordinateList = new ArrayList<>();

    //显示的 湿度值，显示 Co2值，pm2.5 ，热水温度，  新风效率，  室内温度
    private int  humidity= 50  , Co2=700 , pm25= 25 , hotWaterTemperature= 32 , freshAirEfficiency=62 , roomTemperature=28;


    /**
     * The twelve endpoints of the reading polygon, two per reading in the order fresh air,
     * humidity, CO2, PM2.5, room temperature, hot water.
     */
    List<Coordinate> dynamicStatePathCoordinateList = new ArrayList<>();

    /**
     * Hex colours picked by severity index: green for 0, yellow for 1, red for 2, defaultColor for
     * anything else.
     */
    String colorGreen = "#41BC79";
    String colorYellow = "#F4C01C";
    String colorRed = "#E0510A";
    String defaultColor = "#35A35C";
    String valueColor = "#0D56B1";
    /**
     * One severity index (0, 1 or 2) per reading, appended in the same order as the coordinate
     * pairs and reduced to its maximum by getMaxColorType.
     */
    List<Integer> colorTypeList = new ArrayList<>();



    /**
     * Code-only constructor: no attributes, so initAttr falls back to black, six sides and a line
     * width of 0.
     */
    public PolygonSettingView(Context context) {
        this(context, null);
    }

    public PolygonSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * All constructors funnel here, so init runs exactly once per instance.
     */
    public PolygonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        //初始化自定义属性
        initAttr(context, attrs, defStyleAttr);
        // Draws this view on a software layer instead of through hardware acceleration. initAttr
        // above must run before the paint setup below, because those paints copy mColor and
        // mLineWidth when they are created.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        //实例化公有画笔
        initPaint();
        initHexagonPaint();
        initValuePaint();
        initDynamicStatePathPaint();
        initDynamicStatePath();

        // Replaces the field's initial 65 with 16 dp in pixels, for example 32 px at density 2.
        // Ring k is then drawn at mRadius - k * space.
        space = DisplayUtil.dip2px(MyApplication.context, 16);

    }

    private void initDynamicStatePath() {

        mDynamicStatePath = new Path();
    }


    private void initPaint() {
        mDescriptionTextPaint = new Paint();
        mDescriptionTextPaint.setAntiAlias(true);
        mDescriptionTextPaint.setStyle(Paint.Style.FILL);
        mDescriptionTextPaint.setTextAlign(Paint.Align.CENTER);
        int sign_text_size = DisplayUtil.dip2px(MyApplication.context, 11);
        mDescriptionTextPaint.setTextSize(sign_text_size);
        mDescriptionTextPaint.setColor(mColor);
        mDescriptionTextPaint.setStrokeWidth(mLineWidth);
    }

    /**
     * Built here with a 5 px on, 5 px off dash; no draw call in onDraw uses this paint.
     */
    private void initHexagonPaint() {
        mHexagonPaintPaint = new Paint();
        mHexagonPaintPaint.setAntiAlias(true);
        mHexagonPaintPaint.setStyle(Paint.Style.STROKE);
        mHexagonPaintPaint.setColor( Color.parseColor("#D9E0E1"));
        //5,5虚线的模式
        PathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        mHexagonPaintPaint.setPathEffect(effect);
        mHexagonPaintPaint.setStrokeWidth(mLineWidth);
    }

    private void initValuePaint() {
        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setColor(Color.parseColor(valueColor));
        mValuePaint.setStrokeWidth(1);
        int sign_text_size = DisplayUtil.dip2px(MyApplication.context, 13.0f);
        mValuePaint.setTextSize(sign_text_size);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * CornerPathEffect rounds every corner of the stroked path with an 8 px radius, which softens
     * the jumps where adjacent edges sit on different rings.
     */
    private void initDynamicStatePathPaint() {
        mDynamicStatePathPaint = new Paint();
        mDynamicStatePathPaint.setAntiAlias(true);
        mDynamicStatePathPaint.setStyle(Paint.Style.STROKE);
        mDynamicStatePathPaint.setColor(mColor);
        //圆角弧度
        PathEffect effect = new CornerPathEffect(8);
        mDynamicStatePathPaint.setPathEffect(effect);
        int path_width = DisplayUtil.dip2px(MyApplication.context, 3f);
        mDynamicStatePathPaint.setStrokeWidth(path_width);
    }

    /**
     * 初始化属性
     *
     */
    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // Opaque black, used when no attribute set is given or the colour attribute is absent.
        int defaultColor = Color.argb(255, 0, 0, 0);
        float defaultWidth = dip2px(context, 1.5f);
        if (attrs != null) {
            // Indices 0, 1 and 2 read below are positions in the PolygonSettingView styleable
            // array; defStyleAttr lets a theme supply defaults.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PolygonSettingView, defStyleAttr, 0);
            mColor = typedArray.getColor(0, defaultColor);
            mNum = typedArray.getInt(2, 6);
            // Counts below 6 are raised to 6, because the drawing code reads vertices 0 to 5.
            // Larger counts pass through unchanged.
            if (mNum < 6) {
                mNum = 6;
            }
            // Read before recycle, which must come last because the TypedArray may not be used
            // afterwards.
            mLineWidth = typedArray.getDimension(1, defaultWidth);
            typedArray.recycle();
        } else {
            mColor = defaultColor;
            // Without attributes mLineWidth stays 0, which Android paints draw as a one-pixel
            // hairline. mCenterAngle is derived after the clamp, so six sides give 2π/6, that is
            // 60 degrees per vertex.
            mNum = 6;
        }

        //计算每个顶点的弧度
        mCenterAngle = (float) (mPiDouble / mNum);
    }

    /**
     * Runs before the first draw and on every resize, so radii are always recomputed from the
     * current size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;

        // 95% of half the smaller side keeps the outer vertices inside the view: a 600 x 400 px
        // view gives 400 / 2 * 0.95 = 190 px. If this falls below 4 * space, the innermost ring
        // gets a negative radius and its points mirror through the centre.
        mRadius = Math.min(mViewWidth, mViewHeight) / 2f * 0.95f;
        mSmallCircleRadius = Math.min(mViewWidth, mViewHeight) / 2f * 0.3f;
    }

    /**
     * Order matters. The origin moves to the view centre, the four ring lists are refilled, and
     * only then do the label, value and polygon steps index into those lists. The polygon is drawn
     * last, so it paints over the text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画布平移到控件中心
        canvas.translate(mViewWidth / 2, mViewHeight / 2);

        // These four calls draw nothing; they refill the shared vertex lists for the current
        // mRadius and space.
        drawFourthPath(canvas);
        drawThirdPath(canvas);
        drawSecondPath(canvas);
        drawFirstPath(canvas);

        // Labels use the innermost ring's edges, one edge per reading, in the same edge order as
        // the polygon.
        drawFreshAirDescriptionText(canvas); // 新风效率
        drawHumidityDescriptionText(canvas);
        drawCo2DescriptionText(canvas);
        drawPm25DescriptionText(canvas);
        drawRoomTemperatureDescriptionText(canvas); // 室内温度
        drawHotWaterTemperatureDescriptionText(canvas); // 热水温度   // 碳中和资产

        // Values sit on the second ring, except fresh air and hot water, which sit on the third.
        drawFreshAirValueText(canvas);    // 新风效率
        drawHumidityValueText(canvas);
        drawCo2ValueText(canvas);
        drawPm25ValueText(canvas);
        drawRoomTemperatureValueText(canvas); // 室内温度
        drawHotWaterTemperatureValueText(canvas); // 热水温度

        drawFreshAirImage(canvas);


        // Reads all four ring lists and the six reading fields, so every setter's value takes
        // effect only on the next onDraw.
        drawDynamicStatePath(canvas);

    }


    /**
     * 画中心小圆
     *
     * @param canvas
     */
    private void drawSmallCircle(Canvas canvas) {
        // Filled with the label paint at the canvas origin, which onDraw has moved to the view
        // centre.
        canvas.drawCircle(0, 0, mSmallCircleRadius, mDescriptionTextPaint);
    }


    /**
     * 画多边形
     *
     * @param canvas
     */
    private void drawPolygon(Canvas canvas) {
        // Loops i from 1 to mNum. At i = mNum the angle is 2π, the same point as angle 0, and
        // close() then joins back to the first vertex. The outline uses the full mRadius.
        Path path = new Path();
        path.reset();
        for (int i = 1; i <= mNum; i++) {
            float x = (float) (mRadius * Math.cos(mCenterAngle * i));
            float y = (float) (mRadius * Math.sin(mCenterAngle * i));
            if (i == 1) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, mDescriptionTextPaint);


    }


    private void drawFourthPath(Canvas canvas) {

        // The clear is required because this runs on every draw; otherwise points from earlier
        // frames or sizes would stay at indices 0 to 5 and later readers would use stale
        // positions.
        fourthPathCoordinateList.clear();

        for (int i = 0; i < mNum; i++) {
            // Outermost ring. With mRadius 285 and space 32, the radius is 253, so vertex 0 is at
            // (253, 0) and vertex 1 at about (126.5, 219.1).
            float x = (float) ((mRadius - space) * Math.cos(mCenterAngle * i));
            float y = (float) ((mRadius - space) * Math.sin(mCenterAngle * i));
            if (i == 0) {
                fourthPathCoordinateList.add(new Coordinate(x , y));
            } else {
                fourthPathCoordinateList.add(new Coordinate(x , y));
            }
        }
    }


    private void drawThirdPath(Canvas canvas) {

        thirdPathCoordinateList.clear();

        for (int i = 0; i < mNum; i++) {
            // Second ring from the outside: mRadius - 2 * space, for example 285 - 64 = 221.
            float x = (float) ((mRadius - space * 2) * Math.cos(mCenterAngle * i));
            float y = (float) ((mRadius - space * 2) * Math.sin(mCenterAngle * i));
            if (i == 0) {
                thirdPathCoordinateList.add(new Coordinate(x , y));
            } else {
                thirdPathCoordinateList.add(new Coordinate(x , y));
            }
        }
    }

    private void drawSecondPath(Canvas canvas) {

        secondPathCoordinateList.clear();

        for (int i = 0; i < mNum; i++) {
            // mRadius - 3 * space, for example 285 - 96 = 189; the humidity, CO2, PM2.5 and room
            // temperature values are written on this ring.
            float x = (float) ((mRadius - space * 3) * Math.cos(mCenterAngle * i));
            float y = (float) ((mRadius - space * 3) * Math.sin(mCenterAngle * i));
            if (i == 0) {
                secondPathCoordinateList.add(new Coordinate(x , y));
            } else {
                secondPathCoordinateList.add(new Coordinate(x , y));
            }
        }
    }

    private void drawFirstPath(Canvas canvas) {

        firstPathCoordinateList.clear();

        for (int i = 0; i < mNum; i++) {
            // Innermost ring at mRadius - 4 * space, for example 285 - 128 = 157. Labels and the
            // best-band polygon edges use it.
            float x = (float) ((mRadius - space * 4) * Math.cos(mCenterAngle * i));
            float y = (float) ((mRadius - space * 4) * Math.sin(mCenterAngle * i));
            if (i == 0) {
                firstPathCoordinateList.add(new Coordinate(x , y));
            } else {
                firstPathCoordinateList.add(new Coordinate(x , y));
            }
        }
    }

    /**
     * 按各项数值画出封闭的动态路径
     * @param canvas
     */
    private void drawDynamicStatePath(Canvas canvas) {


        // Both lists are rebuilt every call, so one call always produces exactly 12 coordinates
        // and 6 severities.
        dynamicStatePathCoordinateList.clear();
        colorTypeList.clear();

        int colorType = 0; //默认为绿色

        // Each block below picks one ring for one hexagon edge: the innermost ring for the best
        // band and the outer rings as the reading worsens. It appends that ring's two vertices for
        // the edge and records severity 0, 1 or 2.
        if ( freshAirEfficiency >= 65 ) {

            Coordinate coordinate1 = firstPathCoordinateList.get(0);
            Coordinate coordinate2 = firstPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);
        } else if (freshAirEfficiency < 65 && freshAirEfficiency >= 60) {

            // 60 to 64 land on the second-innermost ring with severity 0. 55 to 59 give the next
            // ring out with severity 1, and anything under 55 gives the outermost ring with
            // severity 2.
            Coordinate coordinate1 = secondPathCoordinateList.get(0);
            Coordinate coordinate2 = secondPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);
        } else if (freshAirEfficiency < 60 && freshAirEfficiency >= 55) {

            Coordinate coordinate1 = thirdPathCoordinateList.get(0);
            Coordinate coordinate2 = thirdPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);
        } else if (freshAirEfficiency < 55 && freshAirEfficiency >= 50) {


            Coordinate coordinate1 = fourthPathCoordinateList.get(0);
            Coordinate coordinate2 = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);
        } else {


            Coordinate coordinate1 = fourthPathCoordinateList.get(0);
            Coordinate coordinate2 = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);
        }

        // Humidity is banded both ways around 40 to 60. Lower readings step outward at 30 to 39,
        // then 20 to 29, then under 20; higher readings step outward at 61 to 70, then 71 to 79,
        // then 80 and above.
        if ( humidity < 20 ){



            Coordinate coordinate1 = fourthPathCoordinateList.get(1);
            Coordinate coordinate2 = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        } else if ( humidity >= 20 && humidity < 30 ){

            Coordinate coordinate1 = thirdPathCoordinateList.get(1);
            Coordinate coordinate2 = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);

        } else if ( humidity >= 30 && humidity < 40 ){

            Coordinate coordinate1 = secondPathCoordinateList.get(1);
            Coordinate coordinate2 = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( humidity >= 40 && humidity <= 60 ){

            Coordinate coordinate1 = firstPathCoordinateList.get(1);
            Coordinate coordinate2 = firstPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( humidity > 60 && humidity <= 70 ){

            // 70 itself satisfies this test first, so it takes the severity 0 ring; the next
            // branch only receives 71 to 79.
            Coordinate coordinate1 = secondPathCoordinateList.get(1);
            Coordinate coordinate2 = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( humidity >= 70 && humidity < 80 ){

            Coordinate coordinate1 = thirdPathCoordinateList.get(1);
            Coordinate coordinate2 = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);

        } else if ( humidity >= 80 ){


            Coordinate coordinate1 = fourthPathCoordinateList.get(1);
            Coordinate coordinate2 = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        }

        // Bands by upper bound: up to 700 innermost, 701 to 1000 next, 1001 to 1500 yellow, and
        // above 1500 the outermost ring in red.
        if ( Co2 <= 700 ){

            Coordinate coordinate1 = firstPathCoordinateList.get(2);
            Coordinate coordinate2 = firstPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( Co2 > 700 && Co2 <= 1000 ){

            Coordinate coordinate1 = secondPathCoordinateList.get(2);
            Coordinate coordinate2 = secondPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( Co2 > 1000 && Co2 <= 1500 ){

            Coordinate coordinate1 = thirdPathCoordinateList.get(2);
            Coordinate coordinate2 = thirdPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);

        } else if ( Co2 > 1500 && Co2 <= 2000 ){

            Coordinate coordinate1 = fourthPathCoordinateList.get(2);
            Coordinate coordinate2 = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        } else {

            Coordinate coordinate1 = fourthPathCoordinateList.get(2);
            Coordinate coordinate2 = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        }

        // pm25 is an int, so the 37.5 bounds split at whole numbers: 26 to 37 take the
        // second-innermost ring and 38 to 50 the yellow ring.
        if ( pm25 <= 25 ){

            Coordinate coordinate1 = firstPathCoordinateList.get(3);
            Coordinate coordinate2 = firstPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( pm25 > 25 && pm25 <= 37.5 ){

            Coordinate coordinate1 = secondPathCoordinateList.get(3);
            Coordinate coordinate2 = secondPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( pm25 > 37.5 && pm25 <= 50 ){

            Coordinate coordinate1 = thirdPathCoordinateList.get(3);
            Coordinate coordinate2 = thirdPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);

        } else if ( pm25 > 50 && pm25 <= 75 ){

            Coordinate coordinate1 = fourthPathCoordinateList.get(3);
            Coordinate coordinate2 = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        } else {


            Coordinate coordinate1 = fourthPathCoordinateList.get(3);
            Coordinate coordinate2 = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        }

        // The branches are tested in order, so the bands are effectively 25 to 27, then only 24,
        // then 23 or 28. The default 28 fails the first two tests and lands on the yellow ring.
        // Anything else, such as 22 or 29, takes the outermost ring.
        if ( roomTemperature >= 25 && roomTemperature <= 27 ){

            Coordinate coordinate1 = firstPathCoordinateList.get(4);
            Coordinate coordinate2 = firstPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( roomTemperature >= 24 && roomTemperature < 28 ){

            Coordinate coordinate1 = secondPathCoordinateList.get(4);
            Coordinate coordinate2 = secondPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( roomTemperature >= 23 && roomTemperature < 29 ){

            Coordinate coordinate1 = thirdPathCoordinateList.get(4);
            Coordinate coordinate2 = thirdPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);

        } else {

            Coordinate coordinate1 = fourthPathCoordinateList.get(4);
            Coordinate coordinate2 = fourthPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        }

        // This edge runs from vertex 5 back to vertex 0, so it closes the hexagon. With the
        // default 32, the 30 to 34 band applies, giving the second ring from the outside and
        // severity 1.
        if ( hotWaterTemperature >= 40 ){

            Coordinate coordinate1 = firstPathCoordinateList.get(5);
            Coordinate coordinate2 = firstPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( hotWaterTemperature < 40 && hotWaterTemperature >= 35 ){

            Coordinate coordinate1 = secondPathCoordinateList.get(5);
            Coordinate coordinate2 = secondPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 0;
            colorTypeList.add(colorType);

        } else if ( hotWaterTemperature < 35 && hotWaterTemperature >= 30 ){

            Coordinate coordinate1 = thirdPathCoordinateList.get(5);
            Coordinate coordinate2 = thirdPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 1;
            colorTypeList.add(colorType);

        }else if ( hotWaterTemperature < 30 && hotWaterTemperature >= 25 ){

            Coordinate coordinate1 = fourthPathCoordinateList.get(5);
            Coordinate coordinate2 = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        }else {


            Coordinate coordinate1 = fourthPathCoordinateList.get(5);
            Coordinate coordinate2 = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate1);
            dynamicStatePathCoordinateList.add(coordinate2);

            colorType = 2;
            colorTypeList.add(colorType);

        }



        // The first point starts the contour and every other point is joined with a line.
        // Consecutive pairs on different rings therefore get a connecting segment at the shared
        // vertex, producing the stepped outline.
        mDynamicStatePath.reset();
        for (int i = 0 ; i < dynamicStatePathCoordinateList.size(); i++ ) {
            if ( i == 0 ){
                Coordinate coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.moveTo(coordinate.getX(), coordinate.getY());
            } else {
                Coordinate coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.lineTo(coordinate.getX(), coordinate.getY());
            }

        }

        // Joins the last point, vertex 0 of the hot-water ring, back to vertex 0 of the fresh-air
        // ring.
        mDynamicStatePath.close();


        // 查找最大值
        int maxColorType = getMaxColorType();
        // The worst severity wins. With the defaults the list is [0, 0, 0, 0, 1, 1], so the
        // maximum is 1 and the outline is yellow.
        if ( maxColorType== 0 ){
            mDynamicStatePathPaint.setColor( Color.parseColor(colorGreen) );
        } else if ( maxColorType == 1) {
            mDynamicStatePathPaint.setColor( Color.parseColor(colorYellow) );
        } else if (maxColorType == 2) {
            mDynamicStatePathPaint.setColor( Color.parseColor(colorRed) );
        } else {

            mDynamicStatePathPaint.setColor( Color.parseColor(defaultColor) );
        }

        // Stroked with the rounded-corner paint; because it is the last call in onDraw, it lies
        // over the labels and values.
        canvas.drawPath(mDynamicStatePath, mDynamicStatePathPaint);

    }

    /**
     * Starts at 0 and keeps the largest entry, so an empty list yields 0, which is green.
     */
    private int getMaxColorType(){

        int maxColorType = 0;

        if (colorTypeList != null ) {

            for (int i = 0, size = colorTypeList.size(); i < size; i++) {

                Integer colorTypeInt = colorTypeList.get(i);
                if (colorTypeInt > maxColorType) {
                    maxColorType = colorTypeInt;
                }
            }
        }

        return maxColorType;
    }

    private void drawRoomTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();

        // The label edge runs from vertex 4 to vertex 5, the top edge. Text follows the path
        // direction and is centred along it, and the vertical offset of -8 shifts it perpendicular
        // to the edge.
        Coordinate firstCoordinate100 = firstPathCoordinateList.get(4);
        Coordinate firstCoordinate6 = firstPathCoordinateList.get(5);

        path.moveTo( firstCoordinate100.getX() , firstCoordinate100.getY() );
        path.lineTo( firstCoordinate6.getX() , firstCoordinate6.getY() );

        mDescriptionTextPaint.setColor( Color.parseColor( "#999999" ) );
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.roomTemp) + " ℃", path, 0, -8, mDescriptionTextPaint);
    }

    private void drawHotWaterTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();

        // Uses the hot-water edge between vertices 0 and 5, but shows the carbonNeut string. The
        // path here runs from 0 to 5, the reverse of the polygon's order.
        Coordinate firstCoordinate0 = firstPathCoordinateList.get(0);
        Coordinate firstCoordinate6 = firstPathCoordinateList.get(5);

        path.moveTo( firstCoordinate0.getX() , firstCoordinate0.getY() );
        path.lineTo( firstCoordinate6.getX() , firstCoordinate6.getY() );

        mDescriptionTextPaint.setColor( Color.parseColor( "#999999" ) );

        // An offset of 24 moves the text to the opposite side of the edge from the -8 used by most
        // labels; the two right-hand labels both use 24.
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.carbonNeut) + " %", path, 0, 24, mDescriptionTextPaint);
    }

    private void drawFreshAirDescriptionText(Canvas canvas) {
        Path path = new Path();

        // The path runs from vertex 1 to vertex 0, the reverse of the polygon's order, which sets
        // the reading direction of the text on this edge.
        Coordinate firstCoordinate1 = firstPathCoordinateList.get(1);
        Coordinate firstCoordinate0 = firstPathCoordinateList.get(0);

        path.moveTo( firstCoordinate1.getX() , firstCoordinate1.getY() );
        path.lineTo( firstCoordinate0.getX() , firstCoordinate0.getY() );

        mDescriptionTextPaint.setColor( Color.parseColor( "#999999" ) );

        canvas.drawTextOnPath(MyApplication.context.getString(R.string.EFF) + " %", path, 0, 24, mDescriptionTextPaint);
    }


    private void drawHumidityDescriptionText(Canvas canvas) {
        Path path = new Path();

        Coordinate firstCoordinate1 = firstPathCoordinateList.get(1);
        Coordinate firstCoordinate2 = firstPathCoordinateList.get(2);

        // The bottom edge runs from vertex 1 to vertex 2, right to left on screen, so the text
        // follows that direction.
        path.moveTo( firstCoordinate1.getX() , firstCoordinate1.getY() );
        path.lineTo( firstCoordinate2.getX() , firstCoordinate2.getY() );

        mDescriptionTextPaint.setColor( Color.parseColor( "#999999" ) );

        canvas.drawTextOnPath(MyApplication.context.getString(R.string.humidity2) + " %", path, 0, -8, mDescriptionTextPaint);
    }

    private void drawCo2DescriptionText(Canvas canvas) {
        Path path = new Path();

        Coordinate firstCoordinate2 = firstPathCoordinateList.get(2);
        Coordinate firstCoordinate3 = firstPathCoordinateList.get(3);

        path.moveTo( firstCoordinate2.getX() , firstCoordinate2.getY() );
        path.lineTo( firstCoordinate3.getX() , firstCoordinate3.getY() );

        mDescriptionTextPaint.setColor( Color.parseColor( "#999999" ) );

        // Fixed text with no string resource lookup, so it is not localised; the PM2.5 label below
        // works the same way.
        canvas.drawTextOnPath("Co2 ppm", path, 0, -8, mDescriptionTextPaint);
    }

    private void drawPm25DescriptionText(Canvas canvas) {
        Path path = new Path();

        Coordinate firstCoordinate3 = firstPathCoordinateList.get(3);
        Coordinate firstCoordinate4 = firstPathCoordinateList.get(4);

        path.moveTo( firstCoordinate3.getX() , firstCoordinate3.getY() );
        path.lineTo( firstCoordinate4.getX() , firstCoordinate4.getY() );

        mDescriptionTextPaint.setColor( Color.parseColor( "#999999" ) );

        canvas.drawTextOnPath("Pm2.5 ug/m³", path, 0, -8, mDescriptionTextPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's result is replaced straight away; width and height are each measured
        // independently with the same 300 dp preference.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = handleMeasure(widthMeasureSpec);
        int height = handleMeasure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * For example, at density 2 the preference is 600 px. An AT_MOST spec of 500 px yields 500,
     * while an EXACTLY spec of 800 px yields 800.
     */
    private int handleMeasure(int measureSpec) {
        // EXACTLY uses the given size. AT_MOST, as with wrap_content, is capped at 300 dp, room
        // for the four rings. UNSPECIFIED always gives 300 dp.
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }


    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel: 1.5 dp at density 3
     * gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



    private void drawFreshAirValueText(Canvas canvas) {
        Path path = new Path();

        // The fresh-air value goes on the third ring's vertex 1 to 0 edge, one ring further out
        // than the other values.
        Coordinate firstCoordinate1 = thirdPathCoordinateList.get(1);
        Coordinate firstCoordinate0 = thirdPathCoordinateList.get(0);

        path.moveTo( firstCoordinate1.getX() , firstCoordinate1.getY() );
        path.lineTo( firstCoordinate0.getX() , firstCoordinate0.getY() );

        canvas.drawTextOnPath(freshAirEfficiency + "", path, 0, -8, mValuePaint);
    }


    private void drawHumidityValueText(Canvas canvas) {
        Path path = new Path();

        // The value is converted to text by string concatenation and drawn with the blue value
        // paint on the second ring.
        Coordinate firstCoordinate1 = secondPathCoordinateList.get(1);
        Coordinate firstCoordinate2 = secondPathCoordinateList.get(2);

        path.moveTo( firstCoordinate1.getX() , firstCoordinate1.getY() );
        path.lineTo( firstCoordinate2.getX() , firstCoordinate2.getY() );

        canvas.drawTextOnPath(humidity + "", path, 0, -8 , mValuePaint);
    }

    private void drawCo2ValueText(Canvas canvas) {
        Path path = new Path();

        Coordinate firstCoordinate2 = secondPathCoordinateList.get(2);
        Coordinate firstCoordinate3 = secondPathCoordinateList.get(3);

        path.moveTo( firstCoordinate2.getX() , firstCoordinate2.getY() );
        path.lineTo( firstCoordinate3.getX() , firstCoordinate3.getY() );

        canvas.drawTextOnPath(Co2 + "", path, 0, -8, mValuePaint);
    }

    private void drawPm25ValueText(Canvas canvas) {
        Path path = new Path();

        Coordinate firstCoordinate3 = secondPathCoordinateList.get(3);
        Coordinate firstCoordinate4 = secondPathCoordinateList.get(4);

        path.moveTo( firstCoordinate3.getX() , firstCoordinate3.getY() );
        path.lineTo( firstCoordinate4.getX() , firstCoordinate4.getY() );

        canvas.drawTextOnPath(pm25 + "", path, 0, -8, mValuePaint);
    }



    private void drawRoomTemperatureValueText(Canvas canvas) {
        Path path = new Path();

        Coordinate firstCoordinate4 = secondPathCoordinateList.get(4);
        Coordinate firstCoordinate5 = secondPathCoordinateList.get(5);

        path.moveTo( firstCoordinate4.getX() , firstCoordinate4.getY() );
        path.lineTo( firstCoordinate5.getX() , firstCoordinate5.getY() );

        canvas.drawTextOnPath(roomTemperature + "", path, 0, -8, mValuePaint);
    }

    private void drawHotWaterTemperatureValueText(Canvas canvas) {
        Path path = new Path();

        // Uses the third ring from vertex 0 to 5, matching the direction of the hot-water label.
        Coordinate firstCoordinate5 = thirdPathCoordinateList.get(0);
        Coordinate firstCoordinate6 = thirdPathCoordinateList.get(5);

        path.moveTo( firstCoordinate5.getX() , firstCoordinate5.getY() );
        path.lineTo( firstCoordinate6.getX() , firstCoordinate6.getY() );

        canvas.drawTextOnPath(hotWaterTemperature + "", path, 0, -8, mValuePaint);
    }


    private void drawFreshAirImage(Canvas canvas) {

    }


    /**
     * The setters below only store the reading. None of them requests a redraw, so the chart
     * changes on the next onDraw, and each new value also picks the ring and colour of its polygon
     * edge there.
     */
    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setCo2(int co2) {
        Co2 = co2;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public void setHotWaterTemperature(int hotWaterTemperature) {
        this.hotWaterTemperature = hotWaterTemperature;
    }

    public void setFreshAirEfficiency(int freshAirEfficiency) {
        this.freshAirEfficiency = freshAirEfficiency;
    }

    public void setRoomTemperature(int roomTemperature) {
        this.roomTemperature = roomTemperature;
    }



}
