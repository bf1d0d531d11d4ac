/*
 * Draws an ImageView's picture inside a circle by clipping the canvas on each draw and then
 * letting ImageView draw as usual.
 */
package com.pribedor.carwaiter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: an ImageView whose picture is drawn clipped to the largest circle centred in its
 * content area (inside the padding).
 */
public class XCRoundImageView extends ImageView {

    private final Path mClipPath = new Path();

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the shorter content side: a 200x120 view with 10 px padding gives content 180x100,
        // radius 50, centre (100, 60).
        float radius = Math.min(width, height) / 2f;

        // The path is reused across draws, so reset drops the old circle, which matters after a
        // resize.
        mClipPath.reset();
        mClipPath.addCircle(left + width / 2f, top + height / 2f, radius, Path.Direction.CW);

        // Restoring the saved state keeps the clip off what View.draw paints after onDraw.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
