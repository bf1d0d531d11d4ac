// Stand-in for the outside library WheelPicker (class com.aigestudio.wheelpicker.WheelPicker): a View, used in
// layout files, that shows a vertical wheel of items with the selected one in the middle. Dragging or
// flinging the wheel moves it; when the finger lifts, the item it will settle on becomes selected and, if it
// is another item, the listener is told.
package com.aigestudio.wheelpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Rows shown at once: the selected one and three on each side. */
    private static final int VISIBLE_ITEMS = 7;
    /** How long (s) a fling keeps its start speed when working out where the wheel stops. */
    private static final float FLING_SECONDS = 0.3f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator settleAnimator;
    private final int touchSlop;
    private final int itemHeight;

    private List<?> data;
    private OnItemSelectedListener listener;

    private boolean indicator;
    private int indicatorColor = Color.LTGRAY;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean curtain;
    private boolean atmospheric;

    /** How far (px) the wheel has turned: item i is in the middle at offset i * itemHeight. */
    private int offset;
    private int selectedPosition;

    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        // The attributes are passed only to View, so custom wheel attributes set in a layout file
        // are ignored in this stub, unlike the library, which reads its own attributes such as
        // text size, colours and visible item count from them.
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    /**
     * Shows the items (each drawn as String.valueOf(item)); the first one becomes selected, without telling
     * the listener. The same list may be passed again after it was changed.
     */
    public void setData(List<?> data) {
        this.data = data;
        stopSettling();
        offset = 0;
        selectedPosition = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return data == null ? 0 : data.size();
    }

    private int maxOffset() {
        return Math.max(0, count() - 1) * itemHeight;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, maxOffset()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int contentHeight = getHeight() - top - getPaddingBottom();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = top + contentHeight / 2f;
        float selectedTop = centerY - itemHeight / 2f;
        float selectedBottom = centerY + itemHeight / 2f;

        if (curtain) {
            // The curtain is drawn in the indicator colour at low alpha in this stub, while the
            // library gives the curtain a colour of its own.
            linePaint.setColor(indicatorColor);
            linePaint.setAlpha(40);
            canvas.drawRect(getPaddingLeft(), selectedTop, getWidth() - getPaddingRight(), selectedBottom, linePaint);
        }
        if (indicator) {
            linePaint.setColor(indicatorColor);
            canvas.drawLine(getPaddingLeft(), selectedTop, getWidth() - getPaddingRight(), selectedTop, linePaint);
            canvas.drawLine(getPaddingLeft(), selectedBottom, getWidth() - getPaddingRight(), selectedBottom, linePaint);
        }

        int count = count();
        if (count == 0) {
            return;
        }
        int middle = Math.round(offset / (float) itemHeight);
        int half = contentHeight / itemHeight / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + contentHeight);
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(itemCenter - centerY);
            textPaint.setColor(distance < itemHeight / 2f ? selectedItemTextColor : itemTextColor);
            if (atmospheric) {
                // Rows fade out towards the top and bottom edges.
                float fade = Math.max(0f, 1f - distance / (contentHeight / 2f + itemHeight / 2f));
                textPaint.setAlpha((int) (255 * (0.2f + 0.8f * fade)));
            }
            canvas.drawText(String.valueOf(data.get(i)), centerX, itemCenter + baselineShift, textPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                downY = event.getY();
                lastY = downY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                }
                if (dragging) {
                    offset = clamp(offset - Math.round(event.getY() - lastY));
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = dragging ? velocityTracker.getYVelocity() : 0;
                settle(offset - Math.round(velocity * FLING_SECONDS));
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(offset);
                releaseTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    /** Selects the item nearest to the given offset and turns the wheel to it. */
    private void settle(int target) {
        int position = Math.round(clamp(target) / (float) itemHeight);
        // The listener is told here, as the finger lifts and before the wheel has turned to the
        // item, whereas the library tells it only once the scroll has come to rest.
        select(position);
        int end = position * itemHeight;
        if (end == offset) {
            return;
        }
        settleAnimator = ValueAnimator.ofInt(offset, end);
        settleAnimator.setDuration(250);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void select(int position) {
        if (position < 0 || position >= count() || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }
}
