/*
 * Draws a six-sided status chart for six readings: fresh-air efficiency, humidity, CO2, PM2.5,
 * room temperature and hot-water temperature. onSizeChanged sets the outer radius. Each onDraw
 * then rebuilds four concentric vertex rings around the view centre, writes gray labels along the
 * innermost ring's edges, and writes the current numbers along the second and third rings' edges.
 * Last, it strokes an outline where each reading's edge sits on the inner ring in its best band
 * and on outer rings as it worsens. The outline colour is the worst band among the six readings,
 * and the setters only store values that appear on the next onDraw.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.Coordinate;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AIO5PolygonSettingView extends View {


    /**
     * handleMeasure uses this both as the wrap_content cap and as the UNSPECIFIED size; it is
     * resolved once per instance from the application context.
     */
    private final int DEFAULT_MIN_WIDTH = DisplayUtil.dip2px(MyApplication.context, 300); // 默认的最小宽度

    private Paint mDescriptionTextPaint;//描述文字的画笔
    /**
     * Stroke paint for the status outline; drawDynamicStatePath sets its colour on every frame
     * from the worst band, so the mColor given at init never reaches the screen.
     */
    private Paint mDynamicStatePathPaint;//根据各项数值绘制的多边形的画笔
    /**
     * Paint for the numeric readings; it is centred so each number sits at the middle of its edge.
     */
    private Paint mValuePaint;
/*
     多边形内部的正最大半径
    */
    private float mRadius;

    /**
     * Full turn in radians; dividing it by mNum gives the angle between neighbouring vertices.
     */
    private final double mPiDouble = Math.PI * 2;

    private int mViewWidth;
    private int mViewHeight;

    /**
     * Set only from XML attributes; with no attributes it keeps the float default 0.
     */
    private float mLineWidth;
    /**
     * Vertex count: at least 3 when read from attributes, 6 otherwise. The drawing code reads
     * vertex indices 0 to 5, so it relies on at least six vertices.
     */
    private int mNum;
    private int mColor;
    /**
     * Angle step per vertex; with six vertices it is 2π/6 ≈ 1.047 rad, i.e. 60°.
     */
    private float mCenterAngle;

    /**
     * Circle radius at 30% of half the shorter side; only drawSmallCircle reads it.
     */
    private float mSmallCircleRadius;

    /**
     * Gap between rings; the 65 here is replaced by 16 dp in init before any layout happens.
     */
    private int space = 65;

    /**
     * Vertex rings rebuilt on every draw: fourth is outermost at mRadius - space, third at mRadius
     * - 2·space, second at mRadius - 3·space, first innermost at mRadius - 4·space. For a 600 px
     * square at density 2, mRadius = 285 and space = 32, giving radii 253, 221, 189 and 157.
     */
    List<Coordinate> fourthPathCoordinateList = new ArrayList<>();
    List<Coordinate> thirdPathCoordinateList = new ArrayList<>();
    List<Coordinate> secondPathCoordinateList = new ArrayList<>();
    List<Coordinate> firstPathCoordinateList = new ArrayList<>();

    /**
     * Readings shown in the chart; the defaults give green on four edges and yellow on room and
     * hot-water temperature, so the outline starts yellow.
     */
    private int humidity = 50;
    private int Co2 = 700;
    private int pm25 = 25;
    private int hotWaterTemperature = 32;
    private int freshAirEfficiency = 62;
    private int roomTemperature = 28;

    /**
     * One Path reused across frames and reset before each rebuild.
     */
    private Path mDynamicStatePath;
    /**
     * Two points per reading (start and end of its edge), so twelve points per frame in the fixed
     * order of the six readings.
     */
    List<Coordinate> dynamicStatePathCoordinateList = new ArrayList<>();

    /**
     * Colour strings are parsed with Color.parseColor each time they are applied.
     */
    String colorGreen = "#41BC79";
    String colorYellow = "#F4C01C";
    String colorRed = "#E0510A";
    String defaultColor = "#35A35C";
    String valueColor = "#0D56B1";

    /**
     * Band of each reading in outline order: 0 = green, 1 = yellow, 2 = red; getMaxColorType reads
     * the largest.
     */
    List<Integer> colorTypeList = new ArrayList<>();

    /**
     * 构造方法
     */
    public AIO5PolygonSettingView(Context context) {
        this(context, null);
    }

    public AIO5PolygonSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every creation path goes through the same init.
     */
    public AIO5PolygonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must run before the paint setup below, because initPaint and initDynamicStatePathPaint
        // read mColor and mLineWidth.
        initAttr(context, attrs, defStyleAttr);//初始化属性
        // Renders this view through a software layer instead of the hardware-accelerated pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();
        initValuePaint();
        initDynamicStatePathPaint();
        initDynamicStatePath();
        // 16 dp ring gap. When the shorter side is under about 135 dp, mRadius - 4·space turns
        // negative, and the innermost ring's vertices land on the opposite side of the centre.
        space = DisplayUtil.dip2px(MyApplication.context,16);
    }


    private void initDynamicStatePath() {
        mDynamicStatePath = new Path();

    }

    //初始化画笔
    private void initPaint() {
        // Shared by the description labels, drawPolygon and drawSmallCircle; whatever colour was
        // set last is what the next user draws with.
        mDescriptionTextPaint = new Paint();
        mDescriptionTextPaint.setAntiAlias(true); // 抗锯齿
        mDescriptionTextPaint.setStyle(Paint.Style.FILL); // 画笔属性
        // With CENTER alignment, drawTextOnPath centres each label along the length of its edge.
        mDescriptionTextPaint.setTextAlign(Paint.Align.CENTER);
        int textSize = DisplayUtil.dip2px(MyApplication.context, 11);
        mDescriptionTextPaint.setTextSize(textSize);
        // Each label method sets gray before drawing, so mColor only lasts until the first label
        // is drawn.
        mDescriptionTextPaint.setColor(mColor);
        mDescriptionTextPaint.setStrokeWidth(mLineWidth); // 线宽
    }

    private void initValuePaint() {
        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true); // 抗锯齿
        mValuePaint.setStyle(Paint.Style.FILL); // 画笔属性
        mValuePaint.setColor(Color.parseColor(valueColor));
        mValuePaint.setStrokeWidth(1); // 线宽
        int textSize = DisplayUtil.dip2px(MyApplication.context, 13);
        mValuePaint.setTextSize(textSize);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initDynamicStatePathPaint() {
        mDynamicStatePathPaint = new Paint();
        mDynamicStatePathPaint.setAntiAlias(true);
        mDynamicStatePathPaint.setStyle(Paint.Style.STROKE);
        mDynamicStatePathPaint.setColor(mColor);
        // Rounds joins with an 8 px radius, which softens the steps where neighbouring edges sit
        // on different rings.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(8);
        mDynamicStatePathPaint.setPathEffect(cornerPathEffect);
        // Stroke is 3 dp wide, converted to px through DisplayUtil.
        int strokeWidth = DisplayUtil.dip2px(MyApplication.context,3);
        mDynamicStatePathPaint.setStrokeWidth(strokeWidth);

    }

    //初始化属性
    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        int defColor = Color.argb(255, 0, 0, 0); // 黑色
        // Example: 1.5 dp at density 3.0 gives 4.5 + 0.5 = 5.0, so 5 px.
        int defWidth = dip2px(context, 1.5F); // 线宽1.5dp，需要转为为px,因为系统认px为单位

        // 使用自定义属性
        if (attrs != null) {
            // 获得自定义属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PolygonSettingView, defStyleAttr, 0);
            // 获取颜色
            mColor = ta.getColor(0, defColor);  // 第二个参数是默认颜色
            // 获取边数，默认值设成6
            int temp = ta.getInt(2, 6);
            // Values below three are raised to three, e.g. 2 becomes 3; larger values pass through
            // unchanged.
            mNum = temp <= 3 ? 3 : temp;
            // 获取线宽
            mLineWidth = ta.getDimension(1, defWidth);  // 第二个参数是默认值

            // 记得回收
            ta.recycle();
        }
        // 不使用相应的属性
        else {
            // Without attributes the outline colour defaults to black and the vertex count to six;
            // mLineWidth is not assigned.
            mColor = defColor;
            mNum = 6;
        }

        // 计算外接多边形的每条边的弧度 = 2*Pi/边数
        mCenterAngle = (float) (mPiDouble / mNum);

    }

    //计算尺寸,多边形外接圆的半径
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        //外接正多边形的半径取宽和高最小的一边为准
        mRadius = (Math.min(mViewWidth, mViewHeight) / 2f) * 0.95f;
        mSmallCircleRadius = (Math.min(mViewWidth, mViewHeight) / 2f) * 0.3f;
    }


    //绘制多边形
    @Override
    protected void onDraw(Canvas canvas) {
        // Coordinates below are relative to the centre after translate, because every ring vertex
        // is computed around (0, 0).
        super.onDraw(canvas);
        // 移动画布，以View的中心作为画幅的中心
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        // The four ring calls must run first: every label, value and outline call below indexes
        // these lists.
        drawFourthPath(canvas);
        drawThirdPath(canvas);
        drawSecondPath(canvas);
        drawFirstPath(canvas);
        // Labels and values are drawn before the outline, so the stroked outline paints over any
        // text it crosses.
        drawFreshAirDescriptionText(canvas);
        drawHumidityDescriptionText(canvas);
        drawCo2DescriptionText(canvas);
        drawPm25DescriptionText(canvas);
        drawRoomTemperatureDescriptionText(canvas);
        drawHotWaterTemperatureDescriptionText(canvas);
        drawFreshAirValueText(canvas);
        drawHumidityValueText(canvas);
        drawCo2ValueText(canvas);
        drawPm25ValueText(canvas);
        drawRoomTemperatureValueText(canvas);
        drawHotWaterTemperatureValueText(canvas);
        drawFreshAirImage(canvas);
        // Drawn last so it lies on top of all text.
        drawDynamicStatePath(canvas);
    }

    /**
     * Fills a disc at the centre with the shared description paint, in whatever colour that paint
     * last had.
     */
    private void drawSmallCircle(Canvas canvas) {
        // 画中心小圆
        canvas.drawCircle(0, 0, mSmallCircleRadius, mDescriptionTextPaint);
    }

    //画多边形
    private void drawPolygon(Canvas canvas) {

        // Draws one regular polygon on radius mRadius itself, outside all four rings, using the
        // shared description paint.
        float x = 0f;
        float y = 0f;
        Path polygonPath = new Path();
        //绘制正多边形
        polygonPath.reset();
        // Runs from 1 to mNum, so the last vertex at angle mNum·mCenterAngle = 2π falls on the
        // same spot as angle 0.
        for (int i = 1; i <= mNum; i++) {

            // 求出第i个点的坐标
            x = (float) (mRadius * Math.cos(mCenterAngle * i)) ;
            y = (float) (mRadius * Math.sin(mCenterAngle * i)) ;

            // 将第i个点放到路径中
            if (i == 1) {
                polygonPath.moveTo(x, y);
            } else {
                polygonPath.lineTo(x, y);
            }
        }
        // Joins the last vertex back to the first.
        polygonPath.close();    //不是必须的，防止误操作
        canvas.drawPath(polygonPath, mDescriptionTextPaint);    //画出大的多边形
    }

    /**
     * Fills the outer ring with mNum vertices at radius mRadius - space. The first vertex is at
     * angle 0, right of centre. Since the canvas y axis points down, vertex 1 lies below-right: at
     * radius 253, x = 253·cos60° = 126.5 and y = 253·sin60° ≈ 219.1.
     */
    private void drawFourthPath(Canvas canvas) {
        float x = 0f;
        float y = 0f;
        // Cleared first so the list holds exactly mNum points each frame and indices 0 to mNum-1
        // keep their meaning.
        fourthPathCoordinateList.clear();
        //计算最外层正多边形的顶点
        for (int i = 0; i < mNum; i++) {

            // 求出第i个点的坐标
            x = (float) ( (mRadius-space) * Math.cos(mCenterAngle * i));
            y = (float) ((mRadius -space) * Math.sin(mCenterAngle * i));

            // 保存第i个点的坐标
            if (i == 0) {
                fourthPathCoordinateList.add(new Coordinate(x, y));
            } else {
                fourthPathCoordinateList.add(new Coordinate(x, y));
            }
        }
    }

    /**
     * Same construction as the outer ring, at radius mRadius - 2·space.
     */
    private void drawThirdPath(Canvas canvas) {
        float x = 0f;
        float y = 0f;
        thirdPathCoordinateList.clear();
        //计算第三层正多边形的顶点
        for (int i = 0; i < mNum; i++) {

            // 求出第i个点的坐标
            x = (float) ( (mRadius-space*2) * Math.cos(mCenterAngle * i));
            y = (float) ((mRadius -space*2) * Math.sin(mCenterAngle * i));

            // 保存第i个点的坐标
            if (i == 0) {
                thirdPathCoordinateList.add(new Coordinate(x, y));
            } else {
                thirdPathCoordinateList.add(new Coordinate(x, y));
            }
        }
    }

    /**
     * Same construction at radius mRadius - 3·space.
     */
    private void drawSecondPath(Canvas canvas) {
        float x = 0f;
        float y = 0f;
        secondPathCoordinateList.clear();
        //计算第二层正多边形的顶点
        for (int i = 0; i < mNum; i++) {

            // 求出第i个点的坐标
            x = (float) ( (mRadius-space*3) * Math.cos(mCenterAngle * i));
            y = (float) ((mRadius -space*3) * Math.sin(mCenterAngle * i));

            // 保存第i个点的坐标
            if (i == 0) {
                secondPathCoordinateList.add(new Coordinate(x, y));
            } else {
                secondPathCoordinateList.add(new Coordinate(x, y));
            }
        }
    }

    /**
     * Innermost ring at radius mRadius - 4·space; the labels and the best-band edges use it.
     */
    private void drawFirstPath(Canvas canvas) {
        float x = 0f;
        float y = 0f;
        firstPathCoordinateList.clear();
        //计算最内层正多边形的顶点
        for (int i = 0; i < mNum; i++) {

            // 求出第i个点的坐标
            x = (float) ( (mRadius-space*4) * Math.cos(mCenterAngle * i));
            y = (float) ((mRadius -space*4) * Math.sin(mCenterAngle * i));

            // 保存第i个点的坐标
            if (i == 0) {
                firstPathCoordinateList.add(new Coordinate(x, y));
            } else {
                firstPathCoordinateList.add(new Coordinate(x, y));
            }
        }
    }

    /**
     * Builds the outline one edge per reading. Reading k uses vertices k and k+1 (the last reading
     * wraps to 0), taken from the ring its band selects. Neighbouring readings share a vertex
     * index, so when they pick different rings the outline steps radially between them. With the
     * defaults, fresh air ends on the second ring at vertex 1 while humidity starts on the first
     * ring at vertex 1.
     */
    private void drawDynamicStatePath(Canvas canvas) {
        dynamicStatePathCoordinateList.clear();
        colorTypeList.clear();
        int colorType = 0;
        //新风效率
        if (freshAirEfficiency >= 65) {
            Coordinate startPoint = firstPathCoordinateList.get(0);
            Coordinate endPoint = firstPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (freshAirEfficiency < 65 && freshAirEfficiency >= 60) {
            Coordinate startPoint = secondPathCoordinateList.get(0);
            Coordinate endPoint = secondPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (freshAirEfficiency < 60 && freshAirEfficiency >= 55) {
            Coordinate startPoint = thirdPathCoordinateList.get(0);
            Coordinate endPoint = thirdPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else if (freshAirEfficiency < 55 && freshAirEfficiency >= 50) {
            Coordinate startPoint = fourthPathCoordinateList.get(0);
            Coordinate endPoint = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        } else {
            Coordinate startPoint = fourthPathCoordinateList.get(0);
            Coordinate endPoint = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        }

        //湿度
        if (humidity < 20) {
            Coordinate startPoint = fourthPathCoordinateList.get(1);
            Coordinate endPoint = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        } else if (humidity >= 20 && humidity < 30) {
            Coordinate startPoint = thirdPathCoordinateList.get(1);
            Coordinate endPoint = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else if (humidity >= 30 && humidity < 40) {
            Coordinate startPoint = secondPathCoordinateList.get(1);
            Coordinate endPoint = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (humidity >= 40 && humidity <= 60) {
            Coordinate startPoint = firstPathCoordinateList.get(1);
            Coordinate endPoint = firstPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (humidity > 60 && humidity <= 70) {
            Coordinate startPoint = secondPathCoordinateList.get(1);
            Coordinate endPoint = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (humidity >= 70 && humidity < 80) {
            Coordinate startPoint = thirdPathCoordinateList.get(1);
            Coordinate endPoint = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else if (humidity >= 80) {
            Coordinate startPoint = fourthPathCoordinateList.get(1);
            Coordinate endPoint = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        }

        //co2
        if (Co2 <= 700) {
            Coordinate startPoint = firstPathCoordinateList.get(2);
            Coordinate endPoint = firstPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (Co2 > 700 && Co2 <= 1000) {
            Coordinate startPoint = secondPathCoordinateList.get(2);
            Coordinate endPoint = secondPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (Co2 > 1000 && Co2 <= 1500) {
            Coordinate startPoint = thirdPathCoordinateList.get(2);
            Coordinate endPoint = thirdPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else if (Co2 > 1500 && Co2 <= 2000) {
            Coordinate startPoint = fourthPathCoordinateList.get(2);
            Coordinate endPoint = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        } else {
            Coordinate startPoint = fourthPathCoordinateList.get(2);
            Coordinate endPoint = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        }

        //pm25
        if (pm25 <= 25) {
            Coordinate startPoint = firstPathCoordinateList.get(3);
            Coordinate endPoint = firstPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (pm25 > 25 && pm25 <= 37.5) {
            Coordinate startPoint = secondPathCoordinateList.get(3);
            Coordinate endPoint = secondPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (pm25 > 37.5 && pm25 <= 50) {
            Coordinate startPoint = thirdPathCoordinateList.get(3);
            Coordinate endPoint = thirdPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else if (pm25 > 50 && pm25 <= 75) {
            Coordinate startPoint = fourthPathCoordinateList.get(3);
            Coordinate endPoint = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        } else {
            Coordinate startPoint = fourthPathCoordinateList.get(3);
            Coordinate endPoint = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        }

        //roolTemperature
        if (roomTemperature >= 25 && roomTemperature <= 27) {
            Coordinate startPoint = firstPathCoordinateList.get(4);
            Coordinate endPoint = firstPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (roomTemperature >= 24 && roomTemperature < 28) {
            Coordinate startPoint = secondPathCoordinateList.get(4);
            Coordinate endPoint = secondPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (roomTemperature >= 23 && roomTemperature < 29) {
            Coordinate startPoint = thirdPathCoordinateList.get(4);
            Coordinate endPoint = thirdPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else {
            Coordinate startPoint = fourthPathCoordinateList.get(4);
            Coordinate endPoint = fourthPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        }
        //热水温度
        if (hotWaterTemperature > 50) {
            Coordinate startPoint = firstPathCoordinateList.get(5);
            Coordinate endPoint = firstPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (hotWaterTemperature > 40) {
            Coordinate startPoint = secondPathCoordinateList.get(5);
            Coordinate endPoint = secondPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 0;

            colorTypeList.add(colorType);
        } else if (hotWaterTemperature > 30) {
            Coordinate startPoint = thirdPathCoordinateList.get(5);
            Coordinate endPoint = thirdPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 1;

            colorTypeList.add(colorType);
        } else if (hotWaterTemperature <= 30) {
            Coordinate startPoint = fourthPathCoordinateList.get(5);
            Coordinate endPoint = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        } else {
            Coordinate startPoint = fourthPathCoordinateList.get(5);
            Coordinate endPoint = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(startPoint);
            dynamicStatePathCoordinateList.add(endPoint);
            colorType = 2;

            colorTypeList.add(colorType);
        }

        // Reset so the previous frame's segments do not build up in the reused path.
        mDynamicStatePath.reset();
        // The first point starts the path with moveTo; the other eleven are joined with lineTo, so
        // a shared vertex index on two different rings becomes a radial link.
        for (int i = 0; i < dynamicStatePathCoordinateList.size(); i++) {
            if (i == 0) {
                Coordinate coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.moveTo(coordinate.getX(), coordinate.getY());
            } else {
                Coordinate coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.lineTo(coordinate.getX(), coordinate.getY());
            }
        }
        // Closes from the hot-water end at vertex 0 back to the fresh-air start at vertex 0, which
        // may lie on a different ring.
        mDynamicStatePath.close();


        // With the defaults the bands are 0, 0, 0, 0, 1, 1, so the maximum is 1 and the outline is
        // yellow.
        int maxColorType = getMaxColorType();


        if (maxColorType == 0) {
            mDynamicStatePathPaint.setColor(Color.parseColor(colorGreen));
        } else if (maxColorType == 1) {
            mDynamicStatePathPaint.setColor(Color.parseColor(colorYellow));
        } else if (maxColorType == 2) {
            mDynamicStatePathPaint.setColor(Color.parseColor(colorRed));
        } else {
            mDynamicStatePathPaint.setColor(Color.parseColor(defaultColor));
        }

        canvas.drawPath(mDynamicStatePath, mDynamicStatePathPaint);    //画出小的多边形
    }

    /**
     * Linear scan for the largest band. Because it starts at 0, an empty list gives 0, i.e. green.
     */
    private int getMaxColorType() {
       int maxColorType = 0;
       if (colorTypeList != null) {
           int length = colorTypeList.size();
           for (int i = 0; i < length; i++) {
               int currentColorType = colorTypeList.get(i);
               if(currentColorType >  maxColorType) {
                   maxColorType = currentColorType;
               }
           }
       }
       return maxColorType;
    }

    private void drawRoomTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(4).getX(), firstPathCoordinateList.get(4).getY());
        path.lineTo(firstPathCoordinateList.get(5).getX(), firstPathCoordinateList.get(5).getY());
        // The paint is shared, so each label sets its own gray before drawing.
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        String descriptionString = MyApplication.context.getString(R.string.roomTemp);
        canvas.drawTextOnPath(descriptionString + " \u2103", path, 0, -8, mDescriptionTextPaint);
    }

    /**
     * The edge runs from vertex 0 to 5. A vOffset of +24 places the label on the other side of the
     * line, toward the chart's centre, keeping the R.string.carbonNeut text plus " %" clear of the
     * ring.
     */
    private void drawHotWaterTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(0).getX(), firstPathCoordinateList.get(0).getY());
        path.lineTo(firstPathCoordinateList.get(5).getX(), firstPathCoordinateList.get(5).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        String descriptionString = MyApplication.context.getString(R.string.carbonNeut);
        canvas.drawTextOnPath(descriptionString + " %", path, 0, 24, mDescriptionTextPaint);
    }

    /**
     * Fresh-air label on the edge from vertex 1 to 0. The path direction sets the direction the
     * text reads, and +24 pushes it off the line toward the centre.
     */
    private void drawFreshAirDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(1).getX(), firstPathCoordinateList.get(1).getY());
        path.lineTo(firstPathCoordinateList.get(0).getX(), firstPathCoordinateList.get(0).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        String descriptionString = MyApplication.context.getString(R.string.EFF);
        canvas.drawTextOnPath(descriptionString + " %", path, 0, 24, mDescriptionTextPaint);
    }

    /**
     * Humidity label along the bottom edge, from vertex 1 to 2, 8 px off the line.
     */
    private void drawHumidityDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(1).getX(), firstPathCoordinateList.get(1).getY());
        path.lineTo(firstPathCoordinateList.get(2).getX(), firstPathCoordinateList.get(2).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        String descriptionString = MyApplication.context.getString(R.string.humidity2);
        canvas.drawTextOnPath(descriptionString + " %", path, 0, -8, mDescriptionTextPaint);
    }

    /**
     * Fixed CO2 label on the edge from vertex 2 to 3; it is not taken from resources.
     */
    private void drawCo2DescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(2).getX(), firstPathCoordinateList.get(2).getY());
        path.lineTo(firstPathCoordinateList.get(3).getX(), firstPathCoordinateList.get(3).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath("Co2 ppm", path, 0, -8, mDescriptionTextPaint);
    }

    private void drawPm25DescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(3).getX(), firstPathCoordinateList.get(3).getY());
        path.lineTo(firstPathCoordinateList.get(4).getX(), firstPathCoordinateList.get(4).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath("Pm2.5 ug/m\u00B3", path, 0, -8, mDescriptionTextPaint);
    }

    //测量宽高,非精确模式下最大取默认最小宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super is replaced immediately by the per-axis results from handleMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = handleMeasure(widthMeasureSpec);
        int height = handleMeasure(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    /**
     * EXACTLY returns the given size. AT_MOST caps at DEFAULT_MIN_WIDTH, so wrap_content gives at
     * most 300 dp, room for the four rings. UNSPECIFIED returns 300 dp. Width and height are handled
     * independently, so the view need not be square.
     */
    private int handleMeasure(int measureSpec) {
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(measureSpec);    // 获取测量模式
        int specSize = MeasureSpec.getSize(measureSpec);    // 获取测量尺寸

        // 精确值模式
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        // 最大值模式
        else if (specMode == MeasureSpec.AT_MOST) {
            // Example at density 2: an AT_MOST limit of 1000 px gives min(600, 1000) = 600 px.
            result = Math.min(DEFAULT_MIN_WIDTH, specSize);
        }
        return result;

    }

    // dip转化px——工具方法
    public static int dip2px(Context context, float dip) {
        // Adds 0.5 before truncating to round to the nearest pixel; 1.5 dp at density 3.0 gives 5
        // px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }


    /**
     * Fresh-air number on the third ring's edge from vertex 1 to 0, 8 px off the line; ""+int
     * turns the reading into text.
     */
    private void drawFreshAirValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(thirdPathCoordinateList.get(1).getX(), thirdPathCoordinateList.get(1).getY());
        path.lineTo(thirdPathCoordinateList.get(0).getX(), thirdPathCoordinateList.get(0).getY());

        canvas.drawTextOnPath(""+freshAirEfficiency, path, 0, -8, mValuePaint);
    }

    private void drawFreshAirImage(Canvas canvas) {
    }

    /**
     * Humidity number on the second ring's edge from vertex 1 to 2.
     */
    private void drawHumidityValueText(Canvas canvas) {
           Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(1).getX(), secondPathCoordinateList.get(1).getY());
        path.lineTo(secondPathCoordinateList.get(2).getX(), secondPathCoordinateList.get(2).getY());
                canvas.drawTextOnPath(""+humidity, path, 0, -8, mValuePaint);
    }

    /**
     * CO2 number on the second ring's edge from vertex 2 to 3.
     */
    private void drawCo2ValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(2).getX(), secondPathCoordinateList.get(2).getY());
        path.lineTo(secondPathCoordinateList.get(3).getX(), secondPathCoordinateList.get(3).getY());
        canvas.drawTextOnPath(""+Co2, path, 0, -8, mValuePaint);
    }

    /**
     * PM2.5 number on the second ring's edge from vertex 3 to 4.
     */
    private void drawPm25ValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(3).getX(), secondPathCoordinateList.get(3).getY());
        path.lineTo(secondPathCoordinateList.get(4).getX(), secondPathCoordinateList.get(4).getY());
        canvas.drawTextOnPath(""+pm25, path, 0, -8, mValuePaint);
    }
    /**
     * Room-temperature number on the second ring's edge from vertex 4 to 5.
     */
    private void drawRoomTemperatureValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(4).getX(), secondPathCoordinateList.get(4).getY());
        path.lineTo(secondPathCoordinateList.get(5).getX(), secondPathCoordinateList.get(5).getY());
        canvas.drawTextOnPath(""+roomTemperature, path, 0, -8, mValuePaint);
    }
    /**
     * Hot-water number on the third ring's edge from vertex 0 to 5.
     */
    private void drawHotWaterTemperatureValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(thirdPathCoordinateList.get(0).getX(), thirdPathCoordinateList.get(0).getY());
        path.lineTo(thirdPathCoordinateList.get(5).getX(), thirdPathCoordinateList.get(5).getY());
        canvas.drawTextOnPath(""+hotWaterTemperature, path, 0, -8, mValuePaint);
    }

    /**
     * Stores the reading only; there is no range check, since every int falls into some band. The
     * chart shows it on the next onDraw.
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
