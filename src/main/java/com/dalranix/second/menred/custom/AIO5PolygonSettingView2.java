/*
 * Draws a hexagonal status chart for six readings on a canvas centred on the view. Four concentric
 * rings of vertices are rebuilt on every onDraw from the radii set in onSizeChanged: the innermost
 * ring's text positions hold the metric labels, and the second ring's hold the numbers and icons.
 * Each reading owns one edge: fresh-air efficiency 0–1, humidity 1–2, CO2 2–3, PM2.5 3–4, room
 * temperature 4–5 and hot-water temperature 5–0. Its value picks the ring that edge is drawn on,
 * the innermost for green bands and outer rings for yellow and red. The chosen edges are joined
 * into one closed stroke coloured by the worst band, so the vertex lists must be filled before any
 * label or stroke method reads them.
 */
package com.dalranix.second.menred.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.Coordinate;
import com.dalranix.second.menred.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * After onDraw's translate the origin is the view centre and y grows downward, so vertex i at
 * angle i·mCenterAngle walks clockwise on screen, starting from the point on the right.
 */
public class AIO5PolygonSettingView2 extends View {

    /**
     * 画笔
     */
    private Paint mDescriptionTextPaint;

    /**
     * 动态状态的画笔
     */
    private Paint mDynamicStatePathPaint;


    /**
     * 动态状态的路径
     */
    private Path mDynamicStatePath;

    /**
     * 值画笔
     */
    private Paint mValuePaint;

    /**
     * 视图的宽高
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * 大圆半径  多边形到中心的最大距离
     */
    private float mRadius;

    /**
     * 文字距离中心的距离
     */
    private float mTextRadius;

    /**
     * 小圆的半径, 由大圆控制. 占大圆的1/3
     */
    private float mSmallCircleRadius;

    /**
     * 圆心角度, 由边数控制
     */
    private float mCenterAngle;

    /**
     * 边数
     */
    private int mNum;

    /**
     * 线宽
     */
    private float mLineWidth;
    /**
     * 默认色值
     */
    private int mColor;


    Path path;

    /**
     * Value text size in pixels; it is kept so the value labels on edges 1→0 and 0→5 can push
     * their baseline by valueTextSize − 6, about one line of text clear of the edge.
     */
    int valueTextSize;


    /**
     * 最小默认值
     */
    private final int DEFAULT_MIN_WIDTH = DisplayUtil.dip2px(MyApplication.context, 300);


    /**
     * Gap in pixels between rings; ring k sits about k·space inside the outer radius. The starting
     * 65 is replaced by 16 dp in init, before any draw.
     */
    private int space = 65;

    public AIO5PolygonSettingView2(Context context) {
        this(context, null);
    }

    public AIO5PolygonSettingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Java runs this initialiser before the constructor body, so initAttr can already divide it by
     * mNum.
     */
    private final double mPiDouble = Math.PI * 2;

    private Context mContext;
    /**
     * init relies on field initialisers such as valueColor and mPiDouble, which Java runs after
     * super() returns and before this body.
     */
    public AIO5PolygonSettingView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, attrs, defStyle);
    }

    /**
     * Outermost ring, radius mRadius·1.04 − space; it has no text list because no label is placed
     * on it.
     */
    List<Coordinate> fourthPathCoordinateList = new ArrayList<>();

    /**
     * Third ring, radius mRadius·1.01 − 2·space; the text list holds the same angles at
     * mTextRadius·1.01 − 2·space.
     */
    List<Coordinate> thirdPathCoordinateList = new ArrayList<>();
    List<Coordinate> thirdTextCoordinateList = new ArrayList<>();

    /**
     * Second ring, radius mRadius − 3·space; its text list anchors the value labels and both
     * bitmaps.
     */
    List<Coordinate> secondPathCoordinateList = new ArrayList<>();
    List<Coordinate> secondTextCoordinateList = new ArrayList<>();

    /**
     * Innermost ring, radius mRadius − 4·space; its text list anchors the metric labels.
     */
    List<Coordinate> firstPathCoordinateList = new ArrayList<>();
    List<Coordinate> firstTextCoordinateList = new ArrayList<>();

    /**
     * Default readings. With these, fresh air, humidity, CO2 and PM2.5 fall in green bands and
     * room (28) and hot water (32) in yellow ones, so the first draw strokes yellow.
     */
    private int humidity = 50;
    private int Co2 = 700;
    private int pm25 = 25;
    private int hotWaterTemperature = 32;
    private int freshAirEfficiency = 62;
    private int roomTemperature = 28;
    /**
     * -1 means no icon is drawn; any other value is passed to BitmapFactory.decodeResource as a
     * resource id.
     */
    private int fengSpeedIcon = -1;

    /**
     * initAttr has to run first, because the label and stroke paints copy mColor and mLineWidth
     * from it.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 获得自定义属性.
        initAttr(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();
        initValuePaint();

        initDynamicStatePathPaint();
        initDynamicStatePath();
        space = DisplayUtil.dip2px(MyApplication.context, 16);
    }

    private void initDynamicStatePath() {
        mDynamicStatePath = new Path();
    }

    /**
     * The CENTER alignment centres each label on its edge path. Every description method
     * overwrites the colour with the key-text colour, so mColor only lasts until the first draw.
     */
    private void initPaint() {

        // 文字
        mDescriptionTextPaint = new Paint();
        mDescriptionTextPaint.setAntiAlias(true);
        mDescriptionTextPaint.setStyle(Paint.Style.FILL);
        mDescriptionTextPaint.setTextAlign(Paint.Align.CENTER);
        int textSize = DisplayUtil.dip2px(MyApplication.context, 11);
        mDescriptionTextPaint.setTextSize(textSize);
        mDescriptionTextPaint.setColor(mColor);
        mDescriptionTextPaint.setStrokeWidth(mLineWidth);
    }

    /**
     * The grey value paint is built from valueColor, and it also serves as the paint for the
     * optional icon bitmap.
     */
    private void initValuePaint() {
        // 文字
        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setColor(Color.parseColor(valueColor));
        mValuePaint.setStrokeWidth(1);
        valueTextSize = DisplayUtil.dip2px(MyApplication.context, 13);
        mValuePaint.setTextSize(valueTextSize);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

    }


    /**
     * CornerPathEffect(8) rounds every joint of the status stroke with an 8 px radius, including
     * the radial steps between rings. drawDynamicStatePath resets the colour on every frame.
     */
    private void initDynamicStatePathPaint() {
        mDynamicStatePathPaint = new Paint();
        mDynamicStatePathPaint.setAntiAlias(true);
        mDynamicStatePathPaint.setStyle(Paint.Style.STROKE);
        mDynamicStatePathPaint.setColor(mColor);
        CornerPathEffect effects = new CornerPathEffect(8);
        mDynamicStatePathPaint.setPathEffect(effects);

        int width = DisplayUtil.dip2px(MyApplication.context, 2);

        mDynamicStatePathPaint.setStrokeWidth(width);
    }


    /**
     * Styleable entries are read by index: 0 colour, 1 line width, 2 side count. Without attrs,
     * mLineWidth keeps its default of 0.
     */
    private void initAttr(Context context, AttributeSet attrs, int defStyle) {

        int defaultColor = Color.argb(255, 0, 0, 0);
        // Example: 1.5 dp at density 3 gives 4.5 + 0.5, truncated to 5 px.
        int defaultLineWidth = dip2px(context, 1.5f);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PolygonSettingView, defStyle, 0);
            mColor = array.getColor(0, defaultColor);
            mNum = array.getInt(2, 6);
            // Counts below six are raised to six, because the drawing reads vertices 0 to 5.
            if (mNum < 6) {  //没必要设置太少的边数
                mNum = 6;
            }
            mLineWidth = array.getDimension(1, defaultLineWidth);
            array.recycle();
        } else {
            mColor = defaultColor;
            mNum = 6;
        }

        // For six sides this is π/3 (60°). With more sides the chart still reads only vertices
        // 0–5, so edge 5→0 cuts across the vertices left over.
        mCenterAngle = (float) (mPiDouble / mNum);
    }

    /**
     * Example for 600×600 px with space = 32 px: mRadius = 270 and mTextRadius = 273, so the rings
     * sit at 248.8, 208.7, 174 and 142 px. If mRadius drops below 4·space (a side under about 142
     * dp), the innermost radius turns negative and its vertices land on the opposite side.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获得View的宽, 高.
        mViewWidth = w;
        mViewHeight = h;
        mRadius = Math.min(w, h) / 2.0f * 0.9f;
        mTextRadius = Math.min(mViewWidth, mViewHeight) / 2.0f * 0.91f;
        mSmallCircleRadius = Math.min(mViewWidth, mViewHeight) / 2.0f * 0.3f;
    }

    /**
     * The four ring methods must stay ahead of everything else, since the label, stroke, value and
     * icon methods all index their lists. The rotate(-90) further down stays in effect for the
     * rest of this method.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 移动坐标系
        canvas.translate(mViewWidth / 2, mViewHeight / 2);


        // 计算各层多边形的顶点
        drawFourthPath(canvas);

        drawThirdPath(canvas);

        drawSecondPath(canvas);

        drawFirstPath(canvas);


        // 画描述文字
        drawFreshAirDescriptionText(canvas);
        drawHumidityDescriptionText(canvas);
        drawCo2DescriptionText(canvas);
        drawPm25DescriptionText(canvas);
        drawRoomTemperatureDescriptionText(canvas);
        drawHotWaterTemperatureDescriptionText(canvas);

        // 画动态状态路径
        drawDynamicStatePath(canvas);

        // 画值
        drawFreshAirValueText(canvas);
        drawCo2ValueText(canvas);
        drawPm25ValueText(canvas);
        drawHotWaterTemperatureValueText(canvas);

        // From here, local (x, y) shows on screen at (y, −x). Second-ring vertex 0, (174, 0) in
        // the example, appears straight above the centre over the room-temperature edge, and
        // vertex 3 straight below by the humidity edge. Text drawn after this is turned with the
        // canvas.
        canvas.rotate(-90);
        drawRoomTemperatureValueText(canvas);
        drawHumidityValueText(canvas);

        setTZHGXImage(canvas);

        setFengSpeedImage(canvas);
    }

    /**
     * Adds a further 60° to the −90° left by onDraw, so this bitmap uses the same anchor as
     * setTZHGXImage but in a frame turned −30°. The closing rotate(-60) restores −90°.
     */
    private void setFengSpeedImage(Canvas canvas) {
        if (fengSpeedIcon != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), fengSpeedIcon);

            int imageLeft = (int) (secondTextCoordinateList.get(1).getX() * 1.05);
            int imageTop = (int) (secondTextCoordinateList.get(1).getY() * 1.05);

            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rect2 = new Rect(imageLeft, imageTop, bitmap.getWidth() + imageLeft, bitmap.getHeight() + imageTop);
            canvas.rotate(60);
            canvas.drawBitmap(bitmap, rect, rect2, mValuePaint);
            canvas.rotate(-60);
        }

    }

    /**
     * Anchors the bitmap's top-left corner 5% beyond second-ring text vertex 1. In the example,
     * (88.5, 153.3)·1.05 truncates to (92, 160), which the −90° frame puts at (160, −92) from the
     * centre, up and to the right. The bitmap keeps its own pixel size.
     */
    private void setTZHGXImage(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.tzhgxl_icon);
        int imageLeft = (int) (secondTextCoordinateList.get(1).getX() * 1.05);
        int imageTop = (int) (secondTextCoordinateList.get(1).getY() * 1.05);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rect2 = new Rect(imageLeft, imageTop, bitmap.getWidth() + imageLeft, bitmap.getHeight() + imageTop);
        canvas.drawBitmap(bitmap, rect, rect2, new Paint());
    }


    /**
     * Fills fourthPathCoordinateList only and draws nothing on the canvas. Both branches add the
     * same point, so the list ends with mNum vertices, with vertex 0 on the positive x-axis.
     */
    private void drawFourthPath(Canvas canvas) {
        fourthPathCoordinateList.clear();
        for (int i = 0; i < mNum; i++) {
            float curX = (float) (Math.cos(mCenterAngle * i) * (mRadius * 1.04 - space));
            float curY = (float) (Math.sin(i * mCenterAngle) * (mRadius * 1.04 - space));

            if (i == 0) {
                fourthPathCoordinateList.add(new Coordinate(curX, curY));
            } else {
                fourthPathCoordinateList.add(new Coordinate(curX, curY));
            }
        }
    }

    /**
     * Same vertex build for the third ring plus its text positions. In the example the ring radius
     * is 270·1.01 − 64 = 208.7 and the text radius is 273·1.01 − 64 ≈ 211.7.
     */
    private void drawThirdPath(Canvas canvas) {
        // 第三层多边形的顶点坐标
        thirdPathCoordinateList.clear();
        thirdTextCoordinateList.clear();
        for (int i = 0; i < mNum; i++) {
            float curX = (float) (Math.cos(mCenterAngle * i) * (mRadius * 1.01 - space * 2));
            float curTextX = (float) (Math.cos(mCenterAngle * i) * (mTextRadius * 1.01 - space * 2));
            float curY = (float) (Math.sin(mCenterAngle * i) * (mRadius * 1.01 - space * 2));
            float curTextY = (float) (Math.sin(i * mCenterAngle) * (mTextRadius * 1.01 - space * 2));

            if (i == 0) {
                thirdPathCoordinateList.add(new Coordinate(curX, curY));
                thirdTextCoordinateList.add(new Coordinate(curTextX, curTextY));
            } else {
                thirdPathCoordinateList.add(new Coordinate(curX, curY));
                thirdTextCoordinateList.add(new Coordinate(curTextX, curTextY));
            }
        }
    }

    /**
     * Second ring: 270 − 96 = 174 px for the vertices and 273 − 96 = 177 px for the text positions
     * in the example.
     */
    private void drawSecondPath(Canvas canvas) {
        // 第二层多边形的顶点坐标
        secondPathCoordinateList.clear();
        secondTextCoordinateList.clear();
        for (int i = 0; i < mNum; i++) {
            float curX = (float) (Math.cos(mCenterAngle * i) * (mRadius - space * 3));
            float curTextX = (float) (Math.cos(mCenterAngle * i) * (mTextRadius - space * 3));
            float curY = (float) (Math.sin(mCenterAngle * i) * (mRadius - space * 3));
            float curTextY = (float) (Math.sin(i * mCenterAngle) * (mTextRadius - space * 3));

            if (i == 0) {
                secondPathCoordinateList.add(new Coordinate(curX, curY));
                secondTextCoordinateList.add(new Coordinate(curTextX, curTextY));
            } else {
                secondPathCoordinateList.add(new Coordinate(curX, curY));
                secondTextCoordinateList.add(new Coordinate(curTextX, curTextY));
            }
        }
    }

    /**
     * Innermost ring: 270 − 128 = 142 px and 273 − 128 = 145 px in the example.
     */
    private void drawFirstPath(Canvas canvas) {
        firstPathCoordinateList.clear();
        firstTextCoordinateList.clear();

        for (int i = 0; i < mNum; i++) {
            float curX = (float) (Math.cos(mCenterAngle * i) * (mRadius - space * 4));
            float curTextX = (float) (Math.cos(mCenterAngle * i) * (mTextRadius - space * 4));
            float curY = (float) (Math.sin(mCenterAngle * i) * (mRadius - space * 4));
            float curTextY = (float) (Math.sin(i * mCenterAngle) * (mTextRadius - space * 4));

            if (i == 0) {
                firstPathCoordinateList.add(new Coordinate(curX, curY));
                firstTextCoordinateList.add(new Coordinate(curTextX, curTextY));
            } else {
                firstPathCoordinateList.add(new Coordinate(curX, curY));
                firstTextCoordinateList.add(new Coordinate(curTextX, curTextY));
            }
        }
    }


    /**
     * Holds references into the ring lists and is rebuilt after they are refilled on each draw, so
     * it never points at an earlier frame's vertices.
     */
    List<Coordinate> dynamicStatePathCoordinateList = new ArrayList<>();

    /**
     * Stroke colours for colour types 0, 1 and 2; defaultColor is used for any other type.
     */
    String colorGreen = "#41BC79";
    String colorYellow = "#F4C01C";
    String colorRed = "#E0510A";

    String defaultColor = "#35A35C";
    String valueColor = "#B4B5B6";


    /**
     * One entry per reading, in edge order: 0 green, 1 yellow, 2 red.
     */
    List<Integer> colorTypeList = new ArrayList<>();

    /**
     * Each of the six blocks adds exactly two points, the edge's endpoints on the ring chosen by
     * the reading's band, plus one colour type, because each block's branches together cover every
     * int. Where neighbouring readings pick different rings, the line steps radially between rings
     * at their shared vertex.
     */
    private void drawDynamicStatePath(Canvas canvas) {
        dynamicStatePathCoordinateList.clear();
        colorTypeList.clear();

        // Bands: 65 and up innermost green, 60–64 second ring green, 55–59 third ring yellow,
        // below 55 outermost red (the 50–54 branch and the else give the same result).
        if (freshAirEfficiency >= 65) {
            Coordinate firstCoordinate = firstPathCoordinateList.get(0);
            Coordinate secondCoordinate = firstPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (freshAirEfficiency < 65 && freshAirEfficiency >= 60) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(0);
            Coordinate secondCoordinate = secondPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (freshAirEfficiency < 60 && freshAirEfficiency >= 55) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(0);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else if (freshAirEfficiency < 55 && freshAirEfficiency >= 50) {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(0);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        } else {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(0);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        }

        // ----------------湿度--------------
        if (humidity < 20) {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(1);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        } else if (humidity >= 20 && humidity < 30) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(1);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else if (humidity >= 30 && humidity < 40) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(1);
            Coordinate secondCoordinate = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (humidity >= 40 && humidity <= 60) {
            Coordinate firstCoordinate = firstPathCoordinateList.get(1);
            Coordinate secondCoordinate = firstPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (humidity > 60 && humidity <= 70) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(1);
            Coordinate secondCoordinate = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (humidity >= 70 && humidity < 80) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(1);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else if (humidity >= 80) {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(1);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        }

        // ----------------Co2--------------
        if (Co2 <= 700) {
            Coordinate firstCoordinate = firstPathCoordinateList.get(2);
            Coordinate secondCoordinate = firstPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (Co2 > 700 && Co2 <= 1000) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(2);
            Coordinate secondCoordinate = secondPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (Co2 > 1000 && Co2 <= 1500) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(2);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else if (Co2 > 1500 && Co2 <= 2000) {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(2);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        } else {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(2);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        }

        // Pm25
        if (pm25 <= 25) {
            Coordinate firstCoordinate = firstPathCoordinateList.get(3);
            Coordinate secondCoordinate = firstPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (pm25 > 25 && pm25 <= 37.5) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(3);
            Coordinate secondCoordinate = secondPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (pm25 > 37.5 && pm25 <= 50) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(3);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else if (pm25 > 50 && pm25 <= 75) {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(3);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        } else {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(3);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        }

        // RoomTemperature
        if (roomTemperature >= 25 && roomTemperature <= 27) {
            Coordinate firstCoordinate = firstPathCoordinateList.get(4);
            Coordinate secondCoordinate = firstPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (roomTemperature >= 24 && roomTemperature < 28) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(4);
            Coordinate secondCoordinate = secondPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (roomTemperature >= 23 && roomTemperature < 29) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(4);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(4);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        }

        // HotWaterTemperature
        if (hotWaterTemperature > 50) {
            Coordinate firstCoordinate = firstPathCoordinateList.get(5);
            Coordinate secondCoordinate = firstPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (hotWaterTemperature > 40) {
            Coordinate firstCoordinate = secondPathCoordinateList.get(5);
            Coordinate secondCoordinate = secondPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(0);
        } else if (hotWaterTemperature > 30) {
            Coordinate firstCoordinate = thirdPathCoordinateList.get(5);
            Coordinate secondCoordinate = thirdPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(1);
        } else if (hotWaterTemperature <= 30) {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(5);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        } else {
            Coordinate firstCoordinate = fourthPathCoordinateList.get(5);
            Coordinate secondCoordinate = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(firstCoordinate);
            dynamicStatePathCoordinateList.add(secondCoordinate);
            colorTypeList.add(2);
        }


        // reset drops the previous frame's outline. close() joins the last point, hot water's
        // vertex 0, back to fresh air's vertex 0, which may lie on a different ring.
        mDynamicStatePath.reset();
        for (int i = 0; i < dynamicStatePathCoordinateList.size(); i++) {
            if (i == 0) {
                Coordinate coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.moveTo(coordinate.getX(), coordinate.getY());
            } else {
                Coordinate coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.lineTo(coordinate.getX(), coordinate.getY());
            }
        }
        mDynamicStatePath.close();


        // With the default readings the types are 0, 0, 0, 0, 1, 1, so the maximum of 1 selects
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


        canvas.drawPath(mDynamicStatePath, mDynamicStatePathPaint);

    }

    /**
     * Starts at 0, so an empty list returns 0 (green); otherwise it returns the highest type in
     * the list.
     */
    private int getMaxColorType() {
        int maxColorType = 0;
        if (colorTypeList != null) {
            int size = colorTypeList.size();
            for (int i = 0; i < size; i++) {
                int tempColorType = colorTypeList.get(i);
                if (tempColorType > maxColorType) {
                    maxColorType = tempColorType;
                }
            }
        }
        return maxColorType;
    }

    /**
     * Labels run along innermost-ring text edges. A vOffset of −8 lifts the baseline toward the
     * left of the travel direction (upward for a rightward edge), and 30 pushes it to the other
     * side. This one travels 4→5 along the top edge, heading right.
     */
    private void drawRoomTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstTextCoordinateList.get(4).getX(), firstTextCoordinateList.get(4).getY());
        path.lineTo(firstTextCoordinateList.get(5).getX(), firstTextCoordinateList.get(5).getY());
        mDescriptionTextPaint.setColor(getResources().getColor(R.color.aio5_key_text_color));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.roomTemp) + " ℃", path, 0, -8, mDescriptionTextPaint);
    }

    /**
     * Travels 0→5 with the +30 offset, so the text sits on the opposite side of the baseline from
     * the −8 labels.
     */
    private void drawHotWaterTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstTextCoordinateList.get(0).getX(), firstTextCoordinateList.get(0).getY());
        path.lineTo(firstTextCoordinateList.get(5).getX(), firstTextCoordinateList.get(5).getY());
        mDescriptionTextPaint.setColor(getResources().getColor(R.color.aio5_key_text_color));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.carbonNeut2) + "%", path, 0, 30, mDescriptionTextPaint);
    }

    /**
     * Runs from vertex 1 to vertex 0, against the increasing order most other labels follow, and
     * also uses the +30 offset.
     */
    private void drawFreshAirDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstTextCoordinateList.get(1).getX(), firstTextCoordinateList.get(1).getY());
        path.lineTo(firstTextCoordinateList.get(0).getX(), firstTextCoordinateList.get(0).getY());
        mDescriptionTextPaint.setColor(getResources().getColor(R.color.aio5_key_text_color));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.EFF) + "%", path, 0, 30, mDescriptionTextPaint);
    }

    /**
     * Travels 1→2 along the bottom edge, which heads left on screen.
     */
    private void drawHumidityDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstTextCoordinateList.get(1).getX(), firstTextCoordinateList.get(1).getY());
        path.lineTo(firstTextCoordinateList.get(2).getX(), firstTextCoordinateList.get(2).getY());
        mDescriptionTextPaint.setColor(getResources().getColor(R.color.aio5_key_text_color));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.humidity2) + " %", path, 0, -8, mDescriptionTextPaint);
    }


    /**
     * The label is a fixed string rather than a resource, so it is not localised.
     */
    private void drawCo2DescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstTextCoordinateList.get(2).getX(), firstTextCoordinateList.get(2).getY());
        path.lineTo(firstTextCoordinateList.get(3).getX(), firstTextCoordinateList.get(3).getY());
        mDescriptionTextPaint.setColor(getResources().getColor(R.color.aio5_key_text_color));
        canvas.drawTextOnPath("CO2 ppm", path, 0, -8, mDescriptionTextPaint);
    }


    private void drawPm25DescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstTextCoordinateList.get(3).getX(), firstTextCoordinateList.get(3).getY());
        path.lineTo(firstTextCoordinateList.get(4).getX(), firstTextCoordinateList.get(4).getY());
        mDescriptionTextPaint.setColor(getResources().getColor(R.color.aio5_key_text_color));
        canvas.drawTextOnPath("PM2.5 ug/m³", path, 0, -8, mDescriptionTextPaint);
    }


    /**
     * Width and height are resolved separately, so the view can be non-square; onSizeChanged then
     * sizes the rings from the shorter side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = handleMeasure(widthMeasureSpec);
        int height = handleMeasure(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size. AT_MOST is capped at 300 dp, room for the four rings, e.g.
     * wrap_content in a 200 dp parent gives 200. UNSPECIFIED gives 300 dp.
     */
    private int handleMeasure(int measureSpec) {
        int width;
        int specMode = MeasureSpec.getMode(measureSpec);    // 测量类型
        int specSize = MeasureSpec.getSize(measureSpec);    // 传入的布局文件设置的大小

        if (specMode == MeasureSpec.EXACTLY) {              // match_parent ,accurate
            width = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {          // wrap_content
                width = Math.min(DEFAULT_MIN_WIDTH, specSize);
            } else {                                    // unspecified  是一种未知的测量模式，我们通常可以给它指定一个默认值
                width = DEFAULT_MIN_WIDTH;
            }
        }
        return width;
    }

    /**
     * Adding 0.5 before the cast rounds a positive value to the nearest pixel: 1.5 dp at density 2
     * gives 3.0 + 0.5, so 3 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Centred on second-ring text edge 1→0 and pushed valueTextSize − 6 px to the same side as its
     * label's +30 offset, so the number sits beside the label.
     */
    private void drawFreshAirValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondTextCoordinateList.get(1).getX(), secondTextCoordinateList.get(1).getY());
        path.lineTo(secondTextCoordinateList.get(0).getX(), secondTextCoordinateList.get(0).getY());
        canvas.drawTextOnPath("" + freshAirEfficiency, path, 0, valueTextSize - 6, mValuePaint);
    }

    /**
     * Placed by drawText at second-ring vertex 3 in the −90° frame, just below the centre by the
     * humidity edge. The +8 along local x moves it 8 px up on screen, toward the centre.
     */
    private void drawHumidityValueText(Canvas canvas) {
        canvas.drawText("" + humidity, secondPathCoordinateList.get(3).getX() + 8, secondPathCoordinateList.get(3).getY(), mValuePaint);
    }

    /**
     * Edge 2→3 on the second-ring text positions with −12, the same side as the CO2 label's −8,
     * but closer to the centre.
     */
    private void drawCo2ValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondTextCoordinateList.get(2).getX(), secondTextCoordinateList.get(2).getY());
        path.lineTo(secondTextCoordinateList.get(3).getX(), secondTextCoordinateList.get(3).getY());
        canvas.drawTextOnPath("" + Co2, path, 0, -12, mValuePaint);
    }

    /**
     * Same placement rule as the CO2 value, on edge 3→4.
     */
    private void drawPm25ValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondTextCoordinateList.get(3).getX(), secondTextCoordinateList.get(3).getY());
        path.lineTo(secondTextCoordinateList.get(4).getX(), secondTextCoordinateList.get(4).getY());
        canvas.drawTextOnPath("" + pm25, path, 0, -12, mValuePaint);
    }

    /**
     * Second-ring vertex 0 in the −90° frame lands above the centre. Subtracting 4 along local x
     * moves the text 4 px down on screen, toward the centre.
     */
    private void drawRoomTemperatureValueText(Canvas canvas) {
        canvas.drawText("" + roomTemperature, secondPathCoordinateList.get(0).getX() - 4, secondPathCoordinateList.get(0).getY(), mValuePaint);
    }

    /**
     * Edge 0→5 with the same valueTextSize − 6 push as the fresh-air value.
     */
    private void drawHotWaterTemperatureValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondTextCoordinateList.get(0).getX(), secondTextCoordinateList.get(0).getY());
        path.lineTo(secondTextCoordinateList.get(5).getX(), secondTextCoordinateList.get(5).getY());
        canvas.drawTextOnPath("" + hotWaterTemperature, path, 0, valueTextSize - 6, mValuePaint);
    }

    /**
     * This and the other reading setters only store the value and do not invalidate, so the change
     * appears at the next draw.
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

    public int getFengSpeedIcon() {
        return fengSpeedIcon;
    }

    /**
     * Pass -1 to stop drawing the icon; any other value has to be a resource id that
     * decodeResource can load.
     */
    public void setFengSpeedIcon(int fengSpeedIcon) {
        this.fengSpeedIcon = fengSpeedIcon;
    }
}
