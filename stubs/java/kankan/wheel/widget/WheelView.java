// Small stand-in for android-wheel's WheelView, written from the app's calls.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel of text items: drag or fling it, it settles on the nearest item, and the
 * changing listeners hear of every change of the current item.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 200;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    /** Scroll position in pixels; the item at the centre is position / itemHeight. */
    private int position;
    private float lastY;
    private float downY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF222222);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scroller.forceFinished(true);
        position = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once; an index outside the adapter is ignored.
     */
    public void setCurrentItem(int index) {
        // An index outside the items is always dropped in this stub, which has no cyclic mode; the
        // library's WheelView, when set to cyclic, wraps such an index around into range instead.
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        position = index * itemHeight;
        setCurrent(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void setCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /** Scrolls to a pixel position within the items; the current item follows the centre. */
    private void scrollToPosition(int newPosition) {
        int max = Math.max(0, (getItemsCount() - 1) * itemHeight);
        position = Math.max(0, Math.min(max, newPosition));
        if (getItemsCount() > 0) {
            setCurrent((position + itemHeight / 2) / itemHeight);
        }
        invalidate();
    }

    /** Settles the wheel on the current item. */
    private void justify() {
        int target = currentItem * itemHeight;
        if (position != target) {
            scroller.startScroll(0, position, 0, target - position, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToPosition(scroller.getCurrY());
            if (scroller.isFinished()) {
                justify();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            downY = lastY = event.getY();
            dragging = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                scrollToPosition(position - (int) (event.getY() - lastY));
                lastY = event.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            if (dragging && Math.abs(velocity) > minFlingVelocity) {
                scroller.fling(0, position, 0, -velocity, 0, 0, 0,
                        (getItemsCount() - 1) * itemHeight);
                invalidate();
            } else if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
                // A tap on an item above or below the centre brings it to the centre.
                int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                // The library's WheelView does not move on a tap: it only tells its clicking
                // listeners which item was tapped. This stub has no clicking listeners and scrolls
                // the tapped item to the centre instead.
                int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + steps));
                scroller.startScroll(0, position, 0, target * itemHeight - position, JUSTIFY_DURATION);
                invalidate();
            } else {
                justify();
            }
            break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, (int) textPaint.measureText(viewAdapter.getItemText(i).toString()));
        }
        width += getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int innerHeight = getHeight() - top - getPaddingBottom();
        float centerY = top + innerHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerIndex = position / itemHeight;
        int first = Math.max(0, centerIndex - visibleItems / 2 - 1);
        int last = Math.min(getItemsCount() - 1, centerIndex + visibleItems / 2 + 1);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + innerHeight);
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * itemHeight - position;
            // Items fade as they move away from the centre.
            float distance = Math.abs(itemCenter - centerY) / Math.max(1f, innerHeight / 2f);
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance)));
            CharSequence text = TextUtils.ellipsize(viewAdapter.getItemText(i), textPaint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(text.toString(), centerX,
                    itemCenter - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        canvas.restore();
        // Lines above and below the selected row.
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, linePaint);
    }
}
