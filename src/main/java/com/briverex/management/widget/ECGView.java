/*
 * Draws chart paper, a grid twelve large squares wide with each square split five by five, and
 * wraps a sample trace across it row by row. setData sets gain, paper speed and duration and
 * derives the number of grid rows, and onMeasure makes the height that many square rows for the
 * measured width. onDraw reads its scales from these fields, so the trace follows the last setData
 * call; with the default 12 rows the view is as tall as it is wide.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ECGView extends View {

    /**
     * Samples per second: with speed 25 each sample advances 25 / 250 = 0.1 mm, so a 60 mm row
     * holds 600 samples.
     */
    private static float SAMPLE_RATE = 250; //颗粒度
    /**
     * Sample value drawn on each row's baseline; larger values plot above it.
     */
    private static short BASE_LINE = 2048; //基线

    private float gain = 5; //增益
    private float speed = 12.5f; //纸速
    private List<Short> dataList = new ArrayList<>();
    private int lines = 12,duration = 10;
    private int width = 0,height = 0;
    private Paint gridPaint = new Paint(); //大网格画笔
    private Paint gridPaint2 = new Paint(); //小网格画笔
    private Paint wavePaint = new Paint(); //波形画笔

    public ECGView(Context context) {
        super(context);
    }

    public ECGView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ECGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /** 设置数据 */
    public void setData(int duration,float gain, float speed, List<Short> dataList) {
        this.dataList = dataList;
        this.gain = gain;
        this.speed = speed;
        this.duration = duration;
        // Rows of trace at 60 mm each plus two, times a band of 3 large squares, or 6 above gain
        // 10: speed 25, duration 10 and gain 5 give (4.17 + 2) × 3 = 18.5, cut to 18.
        this.lines = (int) ((speed * duration / 60f + 2) * (gain > 10 ? 6f : 3f));//计算波形行数

        //重绘波形
        invalidate();
        // Sets a size from the last measured width before requestLayout remeasures through
        // onMeasure; before the first layout the width is 0, so this height is 0.
        setMeasuredDimension(width,height = (int)(this.lines * width / 12f));
        requestLayout();
    }

    /** 设置数据 */
    public void setData(float gain, float speed) {
        this.gain = gain;
        this.speed = speed;
        // The same row count as the other setData, with the bands onDraw uses: 6 or 3 large squares.
        this.lines = (int) ((speed * duration / 60f + 2) * (gain > 10 ? 6f : 3f));//计算波形行数
        //重绘波形
        invalidate();
        setMeasuredDimension(width,height =this.lines * width/12);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        gridPaint.setAntiAlias(true); // 抗锯齿
        gridPaint.setStrokeWidth(2);//画笔宽度
        gridPaint.setColor(Color.rgb(240,143,143));//画笔颜色

        gridPaint2.setAntiAlias(true); // 抗锯齿
        gridPaint2.setStrokeWidth(1);//画笔宽度
        gridPaint2.setColor(Color.rgb(240,143,143));//画笔颜色

        wavePaint.setStrokeWidth(2.4f);//画笔宽度
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.BLACK);

        float mmWidth = width * 1f / 12;   //算出大网格宽度
        canvas.drawColor(Color.TRANSPARENT); //底色

        // 画大网格竖线
        for(int i = 0; i <= 12; ++i) {
            float horizontalX = mmWidth * i;
            canvas.drawLine(horizontalX, 0, horizontalX, height, gridPaint);

            //画小网格竖线
            if (i < 12) {
                for(int j = 1; j < 5; ++j) {
                    float currentX = horizontalX + j * (mmWidth / 5);
                    canvas.drawLine(currentX, 0, currentX, height, gridPaint2);
                }
            }
        }

        // 画大网格横线
        for(int i = 0; i <= lines; ++i) {
            float verticalY = mmWidth * i;
            canvas.drawLine(0, verticalY, width, verticalY, gridPaint);

            //画小网格横线
            if (i < lines) {
                for(int j = 1; j < 5; ++j) {
                    float currentY = verticalY + j * (mmWidth / 5);
                    canvas.drawLine(0, currentY, width, currentY, gridPaint2);
                }
            }
        }


        // 开始划线
        int lineNum = 1;

        // The first baseline sits one band below the top, leaving the top band empty.
        float yOffset = mmWidth * ((gain > 10 ? 6 : 3) * lineNum); //-y轴尺宽的偏移量
        float xOffset = mmWidth * 12 * lineNum; //一行波形的宽度，超过后换行

        // Each sample moves the trace speed / SAMPLE_RATE mm, and a large square is 5 mm, so a row
        // holds 60 mm of paper whatever the view width.
        float xScale = mmWidth / 5 * speed / SAMPLE_RATE;//x轴每一个点的尺寸
        // One sample unit moves the trace gain / 1000 mm, so at gain 10 a step of 100 units is 1
        // mm.
        float yScale = mmWidth / 5 * gain / 1000;

        float currentX = 0; //数据点位置，初始为0

        for (int i = 1; i < dataList.size(); ++i) {

            //画线段支持换行
            canvas.drawLine(currentX, yOffset + (BASE_LINE - dataList.get(i - 1)) * yScale, //线段起点
                            currentX + xScale, yOffset + (BASE_LINE - dataList.get(i)) * yScale, //线段终点
                            wavePaint); //画笔

            currentX += xScale;
            // xOffset equals the view width, so a row wraps at the right edge and the trace moves
            // down one band.
            if (currentX >= xOffset) {
                currentX -= xOffset; //x轴位置换行
                yOffset += mmWidth * (gain > 10 ? 6 : 3);  //y轴位置换行
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the width spec is used; the height follows as one large square per row, e.g. width
        // 1080 with 18 rows gives 1620.
        setMeasuredDimension(width, height = this.lines * width/12);
    }
}
