/*
 * Draws a six-sided gauge for six readings. Four concentric rings of vertices are computed around
 * the view centre, the sides are labelled with the readings' names and some of their values, and
 * one closed outline is drawn. Each reading's side of that outline lies on the ring picked by the
 * reading's band. onMeasure and onSizeChanged fix the size and outer radius, and init builds the
 * paints from XML attributes. Every onDraw rebuilds the four vertex lists before any label or
 * outline method reads them, and the outline's colour follows the worst band among the six
 * readings.
 */
package com.mitanex.wy.customjz;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.Coordinatejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertex lists and the outline lists are rebuilt on every onDraw, so they hold coordinates
 * from the latest draw only; the public setters just store readings for the next draw.
 */
public class PolygonSettingViewjz extends View {

    private int mViewWidth;
    private int mViewHeight;
    private int mNum;
    private int mColor;
    /**
     * Outer radius in pixels, set in onSizeChanged to 95% of half the smaller side; every ring is
     * inset from it by a multiple of space.
     */
    private float mRadius;
    /**
     * 30% of half the smaller side; read only by drawSmallCircle.
     */
    private float mSmallCircleRadius;
    /**
     * 每个圆心角的弧度
     */
    private float mCenterAngle;
    /**
     * Stroke width from the XML attribute; without attributes it stays 0, which Paint draws as a
     * one-pixel hairline.
     */
    private float mLineWidth;
    /**
     * In pixels, 300 dp: room for the four rings.
     */
    private final int DEFAULT_MIN_WIDTH = DisplayUtil.dip2px(MyApplication.context, 300);
    private final double mPiDouble = Math.PI * 2;
    /**
     * Shared by every description label, drawSmallCircle and drawPolygon; the label methods set
     * its colour on each call, so whatever colour they last set carries over to the other two.
     */
    private Paint mDescriptionTextPaint;
    private Paint mHexagonPaintPaint;
    private Paint mValuePaint;
    /**
     * Ring spacing in pixels. init overwrites the 65 with 16 dp, and the four vertex lists are
     * inset by 1 to 4 times this value.
     */
    private int space = 65;
    /**
     * Outermost ring, inset one space; the third, second and first lists are inset two, three and
     * four spaces, so firstPathCoordinateList is the innermost ring.
     */
    List<Coordinatejz> fourthPathCoordinateList = new ArrayList<>();
    List<Coordinatejz> thirdPathCoordinateList = new ArrayList<>();
    List<Coordinatejz> secondPathCoordinateList = new ArrayList<>();
    List<Coordinatejz> firstPathCoordinateList = new ArrayList<>();
    /**
     * Readings shown until the setters replace them; with these defaults the outline comes out in
     * colorYellow, as traced in drawDynamicStatePath.
     */
    private int humidity = 50;
    private int Co2 = 700;
    private int pm25 = 25;
    private int hotWaterTemperature = 32;
    private int freshAirEfficiency = 62;
    private int roomTemperature = 28;
    /**
     * Outline points, two per reading in side order, rebuilt on every draw.
     */
    List<Coordinatejz> dynamicStatePathCoordinateList = new ArrayList<>();
    private Paint mDynamicStatePathPaint;
    private Path mDynamicStatePath;
    /**
     * Colour strings for band types 0, 1 and 2; defaultColor covers any other type and valueColor
     * is used for the number text.
     */
    String colorGreen = "#41BC79";
    String colorYellow = "#F4C01C";
    String colorRed = "#E0510A";
    String defaultColor = "#35A35C";
    String valueColor = "#0D56B1";
    /**
     * One band type per reading: 0 for the inner two rings, 1 for the third, 2 for the outermost.
     * The largest picks the outline colour.
     */
    List<Integer> colorTypeList = new ArrayList<>();

    public PolygonSettingViewjz(Context context) {
        this(context, null);
    }

    public PolygonSettingViewjz(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, passing null attributes or style 0 as needed.
     */
    public PolygonSettingViewjz(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        init(context, attrs, i);
    }

    private void init(Context context, AttributeSet attrs, int i) {
        // initAttr must run first because the paints read mColor and mLineWidth when they are
        // built.
        initAttr(context, attrs, i);
        // Draws this view in software rather than on a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();
        initHexagonPaint();
        initValuePaint();
        initDynamicStatePathPaint();
        initDynamicStatePath();
        // Replaces the field's initial 65 pixels; the vertex methods read space on every draw.
        space = DisplayUtil.dip2px(MyApplication.context, 16f);
    }

    private void initDynamicStatePath() {
        mDynamicStatePath = new Path();
    }

    private void initPaint() {
        mDescriptionTextPaint = new Paint();
        mDescriptionTextPaint.setAntiAlias(true);
        mDescriptionTextPaint.setStyle(Paint.Style.FILL);
        mDescriptionTextPaint.setTextAlign(Paint.Align.CENTER);
        int textSize = DisplayUtil.dip2px(MyApplication.context, 11f);
        mDescriptionTextPaint.setTextSize(textSize);
        // Only the starting colour; each description label method replaces it on every draw.
        mDescriptionTextPaint.setColor(mColor);
        mDescriptionTextPaint.setStrokeWidth(mLineWidth);
    }

    private void initHexagonPaint() {
        mHexagonPaintPaint = new Paint();
        mHexagonPaintPaint.setAntiAlias(true);
        mHexagonPaintPaint.setStyle(Paint.Style.STROKE);
        mHexagonPaintPaint.setColor(Color.parseColor("#D9E0E1"));
        // Dashes of 5 pixels drawn and 5 skipped, starting at phase 0.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        mHexagonPaintPaint.setPathEffect(dashPathEffect);
        mHexagonPaintPaint.setStrokeWidth(mLineWidth);
    }

    private void initValuePaint() {
        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setColor(Color.parseColor(valueColor));
        mValuePaint.setStrokeWidth(1);
        int textSize = DisplayUtil.dip2px(MyApplication.context, 13f);
        mValuePaint.setTextSize(textSize);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initDynamicStatePathPaint() {
        mDynamicStatePathPaint = new Paint();
        mDynamicStatePathPaint.setAntiAlias(true);
        mDynamicStatePathPaint.setStyle(Paint.Style.STROKE);
        // Starting colour only; drawDynamicStatePath sets the colour from the band types before
        // each draw.
        mDynamicStatePathPaint.setColor(mColor);
        // Rounds each corner of the outline with an 8-pixel radius, softening the steps where the
        // outline moves between rings.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(8);
        mDynamicStatePathPaint.setPathEffect(cornerPathEffect);
        int strokeWidth = DisplayUtil.dip2px(MyApplication.context, 3f);
        mDynamicStatePathPaint.setStrokeWidth(strokeWidth);
    }

    private void initAttr(Context context, AttributeSet attrs, int i) {
        // Opaque black; this local int hides the String field defaultColor of the same name.
        int defaultColor = Color.argb(255, 0, 0, 0);
        int defaultLineWidth = dip2px(context, 1.5f);
        if (attrs != null) {
            // Values are read by index into the styleable array: 0 colour, 1 line width, 2 vertex
            // count.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PolygonSettingViewjz, i, 0);
            mColor = typedArray.getColor(0, defaultColor);
            mNum = typedArray.getInt(2, 6);
            // Counts below 6 are raised to 6, because the drawing code reads vertices 0 to 5 of
            // every ring.
            if (mNum < 6) {
                mNum = 6;
            }
            mLineWidth = typedArray.getDimension(1, defaultLineWidth);
            typedArray.recycle();
        } else {
            mColor = defaultColor;
            mNum = 6;
        }
        // Angle between neighbouring vertices: with mNum 6 this is 2π/6 ≈ 1.047 rad, 60 degrees.
        mCenterAngle = (float) (mPiDouble / mNum);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Example: a 300 x 400 pixel view gives mRadius = 150 * 0.95 = 142.5 and
        // mSmallCircleRadius = 150 * 0.3 = 45.
        mRadius = Math.min(mViewWidth, mViewHeight) / 2.0f * 0.95f;
        mSmallCircleRadius = Math.min(mViewWidth, mViewHeight) / 2.0f * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The four vertex methods must run before the label and outline methods, which read their
        // lists; they compute coordinates only and draw nothing.
        super.onDraw(canvas);
        // Moves the origin to the centre using integer division (a 301-pixel width gives 150), so
        // every vertex coordinate is relative to the centre.
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        //计算四层六边形的顶点坐标
        drawFourthPath(canvas);
        drawThirdPath(canvas);
        drawSecondPath(canvas);
        drawFirstPath(canvas);
        //绘制各边描述文本
        drawFreshAirDescriptionText(canvas);
        drawHumidityDescriptionText(canvas);
        drawCo2DescriptionText(canvas);
        drawPm25DescriptionText(canvas);
        drawRoomTemperatureDescriptionText(canvas);
        drawHotWaterTemperatureDescriptionText(canvas);

        // Only four values are labelled from here: fresh air and hot water on third-ring sides,
        // CO2 and PM2.5 on second-ring sides.
        drawFreshAirValueText(canvas);
        drawCo2ValueText(canvas);
        drawPm25ValueText(canvas);
        drawHotWaterTemperatureValueText(canvas);
        drawFreshAirImage(canvas);

        //绘制动态变化的范围
        drawDynamicStatePath(canvas);
    }

    private void drawFreshAirImage(Canvas canvas) {
    }

    private void drawSmallCircle(Canvas canvas) {
        // Filled circle of radius mSmallCircleRadius at the centre, in whatever colour
        // mDescriptionTextPaint last had.
        canvas.drawCircle(0, 0, mSmallCircleRadius, mDescriptionTextPaint);
    }

    private void drawPolygon(Canvas canvas) {
        Path path = new Path();
        path.reset();
        // Runs i from 1 to mNum; vertex mNum lies at angle 2π, the same point as vertex 0, so
        // every vertex is covered and close() joins the last side.
        for (int i = 1; i <= mNum; i++) {
            float x = (float) (Math.cos(i * mCenterAngle) * mRadius);
            float y = (float) (Math.sin(i * mCenterAngle) * mRadius);
            if (i == 1) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        // The description paint has FILL style, so the polygon is filled rather than outlined.
        canvas.drawPath(path, mDescriptionTextPaint);
    }

    private void drawFourthPath(Canvas canvas) {
        // Clearing first keeps the list at exactly mNum entries across redraws.
        fourthPathCoordinateList.clear();
        //最外层的顶点坐标集合
        for (int i = 0; i < mNum; i++) {
            Coordinatejz coordinate;
            // Vertex i sits at angle i·mCenterAngle on radius mRadius − space. With mRadius 142.5,
            // space 16 and mNum 6, vertex 0 is (126.5, 0) and vertex 1 is (63.25, 109.55); canvas
            // y points down, so rising i steps clockwise on screen.
            float x = (float) (Math.cos(i * mCenterAngle) * (mRadius - space));
            float y = (float) (Math.sin(i * mCenterAngle) * (mRadius - space));
            if (i == 0) {
                coordinate = new Coordinatejz(x, y);
                fourthPathCoordinateList.add(coordinate);
            } else {
                coordinate = new Coordinatejz(x, y);
                fourthPathCoordinateList.add(coordinate);
            }
        }
    }

    private void drawThirdPath(Canvas canvas) {
        thirdPathCoordinateList.clear();
        //中间层的顶点坐标集合
        for (int i = 0; i < mNum; i++) {
            Coordinatejz coordinate;
            // Radius mRadius − 2·space, 110.5 in the example of drawFourthPath.
            float x = (float) (Math.cos(i * mCenterAngle) * (mRadius - space * 2));
            float y = (float) (Math.sin(i * mCenterAngle) * (mRadius - space * 2));
            if (i == 0) {
                coordinate = new Coordinatejz(x, y);
                thirdPathCoordinateList.add(coordinate);
            } else {
                coordinate = new Coordinatejz(x, y);
                thirdPathCoordinateList.add(coordinate);
            }
        }
    }

    private void drawSecondPath(Canvas canvas) {
        secondPathCoordinateList.clear();
        //次内层的顶点坐标集合
        for (int i = 0; i < mNum; i++) {
            Coordinatejz coordinate;
            // Radius mRadius − 3·space, 94.5 in that example.
            float x = (float) (Math.cos(i * mCenterAngle) * (mRadius - space * 3));
            float y = (float) (Math.sin(i * mCenterAngle) * (mRadius - space * 3));
            if (i == 0) {
                coordinate = new Coordinatejz(x, y);
                secondPathCoordinateList.add(coordinate);
            } else {
                coordinate = new Coordinatejz(x, y);
                secondPathCoordinateList.add(coordinate);
            }
        }
    }

    private void drawFirstPath(Canvas canvas) {
        firstPathCoordinateList.clear();
        //最里面层的顶点坐标集合
        for (int i = 0; i < mNum; i++) {
            Coordinatejz coordinate;
            // Radius mRadius − 4·space, 78.5 in that example. The rings keep their order only
            // while mRadius exceeds 4·space: with mRadius 50 and space 16 this gives −14, which
            // plots at distance 14 on the opposite side, outside the second ring at 2.
            float x = (float) (Math.cos(i * mCenterAngle) * (mRadius - space * 4));
            float y = (float) (Math.sin(i * mCenterAngle) * (mRadius - space * 4));
            if (i == 0) {
                coordinate = new Coordinatejz(x, y);
                firstPathCoordinateList.add(coordinate);
            } else {
                coordinate = new Coordinatejz(x, y);
                firstPathCoordinateList.add(coordinate);
            }
        }
    }

    //绘制动态变化的范围
    private void drawDynamicStatePath(Canvas canvas) {
        // Each reading adds the two vertices of its side (k and k+1, with 5 and 0 for the last)
        // from the ring its band selects, plus one band type. Every branch chain covers all int
        // values, so the lists end with 12 points and 6 types.
        dynamicStatePathCoordinateList.clear();
        colorTypeList.clear();
        //绘制新风
        if (freshAirEfficiency >= 65) {
            Coordinatejz coordinate = firstPathCoordinateList.get(0);
            Coordinatejz coordinate1 = firstPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (freshAirEfficiency < 65 && freshAirEfficiency >= 60) {
            Coordinatejz coordinate = secondPathCoordinateList.get(0);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (freshAirEfficiency < 60 && freshAirEfficiency >= 55) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(0);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else if (freshAirEfficiency < 55 && freshAirEfficiency >= 50) {
            Coordinatejz coordinate = fourthPathCoordinateList.get(0);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        } else {
            Coordinatejz coordinate = fourthPathCoordinateList.get(0);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(1);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        }
        //湿度
        if (humidity < 20) {
            Coordinatejz coordinate = fourthPathCoordinateList.get(1);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        } else if (humidity >= 20 && humidity < 30) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(1);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else if (humidity >= 30 && humidity < 40) {
            Coordinatejz coordinate = secondPathCoordinateList.get(1);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (humidity >= 40 && humidity <= 60) {
            Coordinatejz coordinate = firstPathCoordinateList.get(1);
            Coordinatejz coordinate1 = firstPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (humidity > 60 && humidity <= 70) {
            Coordinatejz coordinate = secondPathCoordinateList.get(1);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (humidity >= 70 && humidity < 80) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(1);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else if (humidity >= 80) {
            Coordinatejz coordinate = fourthPathCoordinateList.get(1);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(2);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        }
        //Co2
        if (Co2 <= 700) {
            Coordinatejz coordinate = firstPathCoordinateList.get(2);
            Coordinatejz coordinate1 = firstPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (Co2 > 700 && Co2 <= 1000) {
            Coordinatejz coordinate = secondPathCoordinateList.get(2);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (Co2 > 1000 && Co2 <= 1500) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(2);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else if (Co2 > 1500 && Co2 <= 2000) {
            Coordinatejz coordinate = fourthPathCoordinateList.get(2);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        } else {
            Coordinatejz coordinate = fourthPathCoordinateList.get(2);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(3);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        }
        //PM 2.5
        if (pm25 <= 25) {
            Coordinatejz coordinate = firstPathCoordinateList.get(3);
            Coordinatejz coordinate1 = firstPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (pm25 > 25 && pm25 <= 37.5) {
            Coordinatejz coordinate = secondPathCoordinateList.get(3);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (pm25 > 37.5 && pm25 <= 50) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(3);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else if (pm25 > 50 && pm25 <= 75) {
            Coordinatejz coordinate = fourthPathCoordinateList.get(3);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        } else {
            Coordinatejz coordinate = fourthPathCoordinateList.get(3);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(4);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        }
        //RoomTemperature
        if (roomTemperature >= 25 && roomTemperature <= 27) {
            Coordinatejz coordinate = firstPathCoordinateList.get(4);
            Coordinatejz coordinate1 = firstPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (roomTemperature >= 24 && roomTemperature < 28) {
            Coordinatejz coordinate = secondPathCoordinateList.get(4);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (roomTemperature >= 23 && roomTemperature < 29) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(4);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else {
            Coordinatejz coordinate = fourthPathCoordinateList.get(4);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(5);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        }
        //HotWaterTemperature
        if (hotWaterTemperature >= 40) {
            Coordinatejz coordinate = firstPathCoordinateList.get(5);
            Coordinatejz coordinate1 = firstPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (hotWaterTemperature < 40 && hotWaterTemperature >= 35) {
            Coordinatejz coordinate = secondPathCoordinateList.get(5);
            Coordinatejz coordinate1 = secondPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(0);
        } else if (hotWaterTemperature < 35 && hotWaterTemperature >= 30) {
            Coordinatejz coordinate = thirdPathCoordinateList.get(5);
            Coordinatejz coordinate1 = thirdPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(1);
        } else if (hotWaterTemperature < 30 && hotWaterTemperature >= 25) {
            Coordinatejz coordinate = fourthPathCoordinateList.get(5);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        } else {
            Coordinatejz coordinate = fourthPathCoordinateList.get(5);
            Coordinatejz coordinate1 = fourthPathCoordinateList.get(0);
            dynamicStatePathCoordinateList.add(coordinate);
            dynamicStatePathCoordinateList.add(coordinate1);
            colorTypeList.add(2);
        }

        // Reset drops the previous draw's outline. Each reading ends on the vertex index where the
        // next begins, so a change of ring shows as a step along that spoke, and close() joins the
        // last point (vertex 0) to the first (also vertex 0).
        mDynamicStatePath.reset();
        for (int i = 0; i < dynamicStatePathCoordinateList.size(); i++) {
            if (i == 0) {
                Coordinatejz coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.moveTo(coordinate.getX(), coordinate.getY());
            } else {
                Coordinatejz coordinate = dynamicStatePathCoordinateList.get(i);
                mDynamicStatePath.lineTo(coordinate.getX(), coordinate.getY());
            }
        }
        mDynamicStatePath.close();

        // The worst band decides the colour. The defaults give types 0, 0, 0, 0, 1, 1 (fresh air
        // 62 on the second ring; humidity 50, CO2 700 and PM2.5 25 innermost; room 28 and hot
        // water 32 on the third ring), so the max is 1 and colorYellow is used.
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
     * Largest entry of colorTypeList; it starts at 0, so an empty list also yields 0.
     */
    private int getMaxColorType() {
        int max = 0;
        if (colorTypeList == null) {
            return max;
        }
        for (int i = 0, length = colorTypeList.size(); i < length; i++) {
            int colorType = colorTypeList.get(i);
            if (max < colorType) {
                max = colorType;
            }
        }
        return max;
    }

    /**
     * Side 4→5 runs left to right along the top of the innermost ring. A negative vOffset moves
     * text to the left of the path's direction, which here is up and away from the centre.
     */
    private void drawRoomTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(4).getX(), firstPathCoordinateList.get(4).getY());
        path.lineTo(firstPathCoordinateList.get(5).getX(), firstPathCoordinateList.get(5).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.roomTemp) + " ℃", path, 0, -8, mDescriptionTextPaint);
    }

    /**
     * Side 0→5 is traced from vertex 0, so the text runs upward on the upper-right side. In that
     * direction a positive offset points away from the centre, and 24 pixels keeps the glyphs,
     * which rise toward the centre, off the ring.
     */
    private void drawHotWaterTemperatureDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(0).getX(), firstPathCoordinateList.get(0).getY());
        path.lineTo(firstPathCoordinateList.get(5).getX(), firstPathCoordinateList.get(5).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.hotWater) + " ℃", path, 0, 24, mDescriptionTextPaint);
    }

    /**
     * Side 1→0 is likewise traced upward on the lower-right side, so the same positive 24-pixel
     * offset keeps the label outside the ring.
     */
    private void drawFreshAirDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(1).getX(), firstPathCoordinateList.get(1).getY());
        path.lineTo(firstPathCoordinateList.get(0).getX(), firstPathCoordinateList.get(0).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.EFF) + " %", path, 0, 24, mDescriptionTextPaint);
    }

    /**
     * Traced from vertex 1 to 2, right to left along the bottom, so the −8 offset moves the label
     * below the side, away from the centre.
     */
    private void drawHumidityDescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(1).getX(), firstPathCoordinateList.get(1).getY());
        path.lineTo(firstPathCoordinateList.get(2).getX(), firstPathCoordinateList.get(2).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath(MyApplication.context.getString(R.string.humidity2) + " %", path, 0, -8, mDescriptionTextPaint);
    }

    /**
     * Lower-left side traced from vertex 2 to 3; with this direction −8 also points away from the
     * centre.
     */
    private void drawCo2DescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(2).getX(), firstPathCoordinateList.get(2).getY());
        path.lineTo(firstPathCoordinateList.get(3).getX(), firstPathCoordinateList.get(3).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath("Co2 ppm", path, 0, -8, mDescriptionTextPaint);
    }

    /**
     * Upper-left side traced from vertex 3 to 4; −8 again points away from the centre.
     */
    private void drawPm25DescriptionText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(firstPathCoordinateList.get(3).getX(), firstPathCoordinateList.get(3).getY());
        path.lineTo(firstPathCoordinateList.get(4).getX(), firstPathCoordinateList.get(4).getY());
        mDescriptionTextPaint.setColor(Color.parseColor("#999999"));
        canvas.drawTextOnPath("Pm2.5 ug/m³", path, 0, -8, mDescriptionTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is overwritten below. Each dimension is handled on its own by
        // handleMeasure, so the view need not be square, and onSizeChanged then takes the radius
        // from the smaller side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = handleMeasure(widthMeasureSpec);
        int height = handleMeasure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size. AT_MOST is capped at 300 dp, so wrap_content never exceeds it.
     * UNSPECIFIED gives 300 dp.
     */
    private int handleMeasure(int measureSpec) {
        int model = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        int result = DEFAULT_MIN_WIDTH;
        switch (model) {
            case MeasureSpec.EXACTLY:
                result = value;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(DEFAULT_MIN_WIDTH, value);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = DEFAULT_MIN_WIDTH;
                break;
        }
        return result;
    }

    /**
     * Rounds to the nearest pixel: 1.5 dp at density 3.0 gives 4.5 + 0.5 = 5.0, cast to 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Value on side 1→0 of the third ring. That side is traced upward, so the −8 offset here moves
     * the text toward the centre.
     */
    private void drawFreshAirValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(thirdPathCoordinateList.get(1).getX(), thirdPathCoordinateList.get(1).getY());
        path.lineTo(thirdPathCoordinateList.get(0).getX(), thirdPathCoordinateList.get(0).getY());
        canvas.drawTextOnPath("" + freshAirEfficiency, path, 0, -8, mValuePaint);
    }

    /**
     * Humidity value on side 1→2 of the second ring, offset 8 pixels away from the centre.
     */
    private void drawHumidityValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(1).getX(), secondPathCoordinateList.get(1).getY());
        path.lineTo(secondPathCoordinateList.get(2).getX(), secondPathCoordinateList.get(2).getY());
        canvas.drawTextOnPath("" + humidity, path, 0, -8, mValuePaint);
    }

    /**
     * Side 2→3 of the second ring; −8 places the number on its outer side.
     */
    private void drawCo2ValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(2).getX(), secondPathCoordinateList.get(2).getY());
        path.lineTo(secondPathCoordinateList.get(3).getX(), secondPathCoordinateList.get(3).getY());
        canvas.drawTextOnPath("" + Co2, path, 0, -8, mValuePaint);
    }

    /**
     * Side 3→4 of the second ring, offset outward like the CO2 value.
     */
    private void drawPm25ValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(3).getX(), secondPathCoordinateList.get(3).getY());
        path.lineTo(secondPathCoordinateList.get(4).getX(), secondPathCoordinateList.get(4).getY());
        canvas.drawTextOnPath("" + pm25, path, 0, -8, mValuePaint);
    }

    /**
     * Side 4→5 of the second ring, offset upward, away from the centre.
     */
    private void drawRoomTemperatureValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(secondPathCoordinateList.get(4).getX(), secondPathCoordinateList.get(4).getY());
        path.lineTo(secondPathCoordinateList.get(5).getX(), secondPathCoordinateList.get(5).getY());
        canvas.drawTextOnPath("" + roomTemperature, path, 0, -8, mValuePaint);
    }

    /**
     * Side 0→5 of the third ring, traced upward; −8 here moves the number toward the centre.
     */
    private void drawHotWaterTemperatureValueText(Canvas canvas) {
        Path path = new Path();
        path.moveTo(thirdPathCoordinateList.get(0).getX(), thirdPathCoordinateList.get(0).getY());
        path.lineTo(thirdPathCoordinateList.get(5).getX(), thirdPathCoordinateList.get(5).getY());
        canvas.drawTextOnPath("" + hotWaterTemperature, path, 0, -8, mValuePaint);
    }

    /**
     * Stores the reading only; nothing here asks the view to redraw, so the new band shows on the
     * next onDraw.
     */
    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    /**
     * Read by the side 2→3 bands, where up to 700 keeps the innermost ring.
     */
    public void setCo2(int co2) {
        Co2 = co2;
    }

    /**
     * Read by the side 3→4 bands, where up to 25 keeps the innermost ring.
     */
    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    /**
     * Read by the side 5→0 bands, where 40 and up keeps the innermost ring.
     */
    public void setHotWaterTemperature(int hotWaterTemperature) {
        this.hotWaterTemperature = hotWaterTemperature;
    }

    /**
     * Read by the side 0→1 bands, where 65 and up keeps the innermost ring.
     */
    public void setFreshAirEfficiency(int freshAirEfficiency) {
        this.freshAirEfficiency = freshAirEfficiency;
    }

    /**
     * Read by the nested side 4→5 bands, where only 25–27 keeps the innermost ring.
     */
    public void setRoomTemperature(int roomTemperature) {
        this.roomTemperature = roomTemperature;
    }
}
