/*
 * An ImageView that draws a red circle badge with a white count near its top-right corner whenever
 * the count is positive. setNum stores the count and asks for a redraw, and onDraw sizes and
 * places the badge from the view's width and padding.
 */
package com.ixviza.novel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumImageView extends ImageView {
    private int num = 0;
    private float textSize, radius;
    private int paddingRight, paddingTop;

    public NumImageView(Context context) {
        super(context);

    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * invalidate schedules onDraw, so the badge updates on the next frame. Zero or a negative
     * count draws no badge.
     */
    public void setNum(int num) {
        this.num = num;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (num > 0) {

            /*
             * 根据图片宽度给圆半径赋值  给字体赋值
             */
            radius = getWidth() / 6;
            // getWidth() / 6 is integer division, so a width of 64 gives radius 10. Single digits
            // get textSize radius + 5 (15), and larger counts get radius (10).
            textSize = num < 10 ? radius + 5 : radius;

            // The circle centre is inset by half of each padding, using integer halves, so 4px of
            // right padding moves it 2px left.
            paddingRight = this.getPaddingRight();
            paddingTop = this.getPaddingTop();

            /*
             *	创建画笔 设置参数
             */
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Opaque red: the leading FF is full alpha.
            paint.setColor(0xFFFF4444);
            paint.setStyle(Paint.Style.FILL);

            /*
             *	画红色的圆形
             */
            canvas.drawCircle(getWidth() - radius - paddingRight / 2, radius + paddingTop / 2, radius, paint);

            //设置白色字体
            paint.setColor(Color.WHITE);
            // Counts of 99 or more are drawn as "99". The x position moves left by a quarter of
            // textSize for one digit and by half for two, and the baseline sits at radius +
            // textSize / 3 so the digits look centred in the circle.
            paint.setTextSize(textSize);

            /*  开始画白色的字  */
            canvas.drawText(num < 99 ? "" + num : "99", num < 10 ? getWidth() - radius - textSize / 4 - paddingRight / 2 : getWidth() - radius - textSize / 2 - paddingRight / 2, radius + textSize / 3 + paddingTop / 2, paint);
        }
    }
}
