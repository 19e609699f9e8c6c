/*
 * Draws the image, then a gray full-circle track and a blue progress arc over it, using one Paint
 * that is recolored between the two calls. setProgress invalidates the view so that onDraw picks
 * up the new value.
 */
package quanedor.xinweitech.cn.quanedor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import quanedor.xinweitech.cn.quanedor.R;

/**
 * An image with a progress ring around it: progress 0..100 fills the ring clockwise from the top.
 */
public class AroundCircleView extends ImageView {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mProgress;

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke is not clipped at the edges. At
        // density 2 the stroke is 12 px, so a 100 px view gets the rect 6..94.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(getResources().getColor(R.color.sp_gray));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.font_text_blue));
        // A start angle of -90 is 12 o'clock. Progress 25 sweeps 25 * 360 / 100 = 90 degrees,
        // ending at 3 o'clock.
        canvas.drawArc(mRect, -90, mProgress * 360 / 100f, false, mPaint);
    }
}
