/*
 * Draws filled circles of one colour just outside the chosen edges of a relative layout, so each
 * circle shows as a notch and the outline looks like a coupon. The constructor reads radius, gap,
 * colour, edge switches and a half-first-circle switch from XML, falling back to dp defaults, then
 * sets up a single paint. Each size change stores the width and height and calls calculate, which
 * works out how many circles fit along the horizontal and vertical edges and how many pixels are
 * left over. onDraw places circle centres from those counts and leftovers.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralneza.app.R;

/**
 * 功能：优惠卷样式，边缘绘制圆缺
 */

public class UICouponView extends RelativeLayout {

	
	/**
	 * 上下圆缺默认半径
	 */
	private static final int DEFAULT_SEMICIRCLE_RADIUS = 4;

	/**
	 * 上下圆缺默认间隔
	 */
	private static final int DEFAULT_SEMICIRCLE_GAP = 4;

	/**
	 * 上下圆缺颜色默认值--白色
	 */
	private static final int DEFAULT_SEMICIRCLE_COLOR = 0xFFFFFFFF;

	
	/**
	 * 半圆间隔
	 */
	private float semicircleGap = DEFAULT_SEMICIRCLE_GAP;

	/**
	 * 半圆，圆缺半径
	 */
	private float semicircleRadius = DEFAULT_SEMICIRCLE_RADIUS;

	/**
	 * 半圆颜色
	 */
	private int semicircleColor = DEFAULT_SEMICIRCLE_COLOR;

	/**
	 * 是否在顶部有圆缺*
	 */
	private boolean isSemicircleTop = true;

	/**
	 * 是否在低部有圆缺*
	 */
	private boolean isSemicircleBottom = true;

	/**
	 * 是否在左部有圆缺
	 */
	private boolean isSemicircleLeft = false;
	/**
	 * 是否在右部有圆缺
	 */
	private boolean isSemicircleRight = false;
	/**
	 * 第一个圆缺是否展示半个*
	 */
	private boolean isFirstSemicircleHalf = false;

	

	/**
	 * 半圆笔，仅需同一种颜色即可
	 */
	private Paint semicirclePaint;

	/**
	 * view宽度
	 */
	private int viewWidth;

	/**
	 * view 高度
	 */
	private int viewHeight;

	/**
	 * 剩余半圆长度X
	 */
	private int remindSemicircleX;
	/**
	 * 剩余半圆高度Y
	 */
	private int remindSemicircleY;
	/**
	 * X轴圆缺个数
	 */
	private int semicircleNumX;
	/**
	 * Y轴圆个数
	 */
	private int semicircleNumY;
	
	private Context mContext;

	public UICouponView(Context context) {
		this(context, null);
	}

	public UICouponView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UICouponView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stored before the attribute reads because dp2Px, used for the defaults, gets display
		// density through this context.
		mContext = context;
		// Each lookup falls back to the field's initial value, with the radius and gap defaults
		// converted from dp to pixels first.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UICouponView,defStyle, 0);
		semicircleRadius = typedArray.getDimensionPixelSize(2, dp2Px(DEFAULT_SEMICIRCLE_RADIUS));
		semicircleGap = typedArray.getDimensionPixelSize(1, dp2Px(DEFAULT_SEMICIRCLE_GAP));
		semicircleColor = typedArray.getColor(3, DEFAULT_SEMICIRCLE_COLOR);
		isSemicircleTop = typedArray.getBoolean(4, isSemicircleTop);
		isSemicircleBottom = typedArray.getBoolean(5, isSemicircleBottom);
		isSemicircleLeft = typedArray.getBoolean(6, isSemicircleLeft);
		isSemicircleRight = typedArray.getBoolean(7, isSemicircleRight);
        isFirstSemicircleHalf = typedArray.getBoolean(0, isFirstSemicircleHalf);
		typedArray.recycle();
		// Runs after the attribute reads because the paint takes its colour from semicircleColor.
		InitView(context);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	    // Circle counts and leftovers are computed only here, so drawing uses the most recent
	    // size.
	    calculate();
	}

	/**
	 * 初始化控件相关参数
	 */
	private void InitView(Context context) {
		// A layout group skips onDraw unless told otherwise, which would leave out the semicircles
		// when the view has no background.
		setWillNotDraw(false);
		semicirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		semicirclePaint.setDither(true);
		semicirclePaint.setColor(semicircleColor);
		semicirclePaint.setStyle(Paint.Style.FILL);

	}


    /**
     *dp值转成像素值
     */

    private int dp2Px(float float_value) {
        // Adding 0.5 before the int cast rounds to nearest for positive input: 4 dp at density 1.5
        // gives 6.0 + 0.5, cast to 6, and at density 2.625 it gives 10.5 + 0.5 = 11.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (float_value * scale + 0.5f);
    }
    
    /**
     *像素值转成dp
     */

    private int px2Dp(float float_value) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (float_value / scale + 0.5f);
    }

    /**
     * 计算剩余位置，误差均摊可控范围
     */
    private void  calculate() {
        if (isSemicircleTop || isSemicircleBottom) {
            // Each circle takes a diameter plus a gap, and one extra gap is reserved for the far
            // end. With width 103, radius 4 and gap 4 the step is 12, so 99 / 12 gives 8 circles
            // and 99 % 12 leaves 3 px.
            remindSemicircleX=(int) ((viewWidth-semicircleGap)%(semicircleRadius*2+semicircleGap));
            semicircleNumX=(int) ((viewWidth-semicircleGap)/(semicircleRadius*2+semicircleGap));
            // With a half first circle, one more circle is placed at the starting edge and the
            // leftover is not used in drawing.
            if(isFirstSemicircleHalf){
                semicircleNumX ++;
            }

        }

        if (isSemicircleLeft || isSemicircleRight) {
            // The same sum on the height, for the left and right edges.
            remindSemicircleY=(int) ((viewHeight-semicircleGap)%(semicircleRadius*2+semicircleGap));
            semicircleNumY=(int) ((viewHeight-semicircleGap)/(semicircleRadius*2+semicircleGap));
            if(isFirstSemicircleHalf){
                semicircleNumY ++;
            }
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (isSemicircleTop) {
            for (int i = 0; i < semicircleNumX; i++) {
                if(isFirstSemicircleHalf){
                    // Centres sit 5 px outside the top edge. The first one sits on the left edge,
                    // so only its right half shows.
                    float left =  (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(left, -5, semicircleRadius, semicirclePaint);
                }else{
                    // Centres start one gap and one radius in, shifted by half the leftover using
                    // integer division so the spare pixels split between both ends. In the example
                    // above the first centre is 4 + 4 + 1 = 9, then 21, 33 and so on up to 93,
                    // leaving 5 px before the first circle and 6 px after the last.
                    float left =  (semicircleGap+semicircleRadius+remindSemicircleX/2) + (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(left, -5, semicircleRadius, semicirclePaint);
                }

            }
        }

        // Bottom notches mirror the top row, using the same x positions with centres 5 px below
        // the bottom edge.
        if (isSemicircleBottom) {
            for (int i = 0; i < semicircleNumX; i++) {
                if(isFirstSemicircleHalf){
                    float left =  (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(left, viewHeight+5, semicircleRadius, semicirclePaint);
                }else {
                    float left = (semicircleGap+semicircleRadius+remindSemicircleX/2) + (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(left, viewHeight+5, semicircleRadius, semicirclePaint);
                }
            }
        }

        // Side columns repeat the row logic on the y axis with the vertical count and leftover,
        // centres 5 px outside the side edge.
        if (isSemicircleLeft) {
            for (int i = 0; i < semicircleNumY; i++) {
                if(isFirstSemicircleHalf){
                    float top =  (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(-5, top, semicircleRadius, semicirclePaint);
                }else {
                    float top =  (semicircleGap+semicircleRadius+remindSemicircleY/2) + (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(-5, top, semicircleRadius, semicirclePaint);
                }

            }
        }

        if (isSemicircleRight) {
            for (int i = 0; i < semicircleNumY; i++) {
                if(isFirstSemicircleHalf){
                    float top = (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(viewWidth+5, top, semicircleRadius, semicirclePaint);
                }else {
                    float top = (semicircleGap+semicircleRadius+remindSemicircleY/2) + (semicircleGap+semicircleRadius*2) * i ;
                    canvas.drawCircle(viewWidth+5, top, semicircleRadius, semicirclePaint);
                }
            }
        }
    }

}
