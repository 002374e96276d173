package com.priledor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image inside the largest circle that fits the view (member
 * avatars). addBlueRing() draws a blue ring around that circle.
 */
public class BezelImageView extends ImageView {
    /** The app's own blue, the colour its progress bars are tinted with. */
    private static final int RING_COLOR = 0xFF00BBE1;

    private final Path mOutside = new Path();
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mBlueRing;

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(RING_COLOR);
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void addBlueRing() {
        mBlueRing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;

        // The image is drawn into a layer, then everything outside the circle is cleared.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mOutside.reset();
        mOutside.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(mOutside, mClearPaint);
        canvas.restoreToCount(layer);

        if (mBlueRing) {
            canvas.drawCircle(cx, cy, radius - mRingPaint.getStrokeWidth() / 2, mRingPaint);
        }
    }
}
