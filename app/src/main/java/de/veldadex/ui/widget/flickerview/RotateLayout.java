/*
 * Measures, lays out and draws one child rotated by a whole-degree angle about the layout centre.
 * onMeasure sizes the layout to the child's rotated bounding box. onLayout centres the child and
 * rebuilds the rotation matrix when the angle or size has changed. dispatchDraw rotates the
 * canvas, and dispatchTouchEvent maps touch points through the matrix before handing them on.
 * setAngle marks the matrix dirty and requests layout, so onLayout recomputes it.
 */
package de.veldadex.ui.widget.flickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Rotates its single child by a given angle.
 */
public class RotateLayout extends ViewGroup {

    /**
     * Scratch objects are reused on every layout and touch event so these paths allocate nothing;
     * matrix, destRect and clipRect hold the results of the last matrix rebuild.
     */
    private final Matrix matrix = new Matrix();
    private final Rect clipRect = new Rect();
    private final RectF sourceRect = new RectF();
    private final RectF destRect = new RectF();
    private final float[] touchPoints = new float[2];
    private final float[] mappedPoints = new float[2];

    private int angle = 0;
    /**
     * Starts true so the first onLayout builds the matrix even when changed is false.
     */
    private boolean layoutDirty = true;

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The angle by which to rotate our single child. In degrees.
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Sets the angle by which the single child view should be rotated.
     *
     * @param angle the angle in degrees.
     */
    public void setAngle(int angle) {
        // An equal angle returns early, skipping a needless layout and redraw.
        if (this.angle != angle) {
            this.angle = angle;

            layoutDirty = true;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns the single child view which is being rotated.
     */
    public View getView() {
        // Only the first child counts; onMeasure and onLayout never touch further children.
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = getView();
        if (view != null) {
            // For 90 or 270 degrees, and -90 since abs is taken of the remainder, the specs are
            // swapped for the child and its size is reported swapped. Example: a 100x40 child at
            // 90 degrees makes the layout 40x100.
            if (Math.abs(angle % 180) == 90) {
                measureChild(view, heightMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(ViewGroup.resolveSize(view.getMeasuredHeight(), widthMeasureSpec),
                                     ViewGroup.resolveSize(view.getMeasuredWidth(), heightMeasureSpec));
            }
            else if (Math.abs(angle % 180) == 0) {
                // 0 or 180 degrees keep the child's own orientation, so no swap is needed.
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(ViewGroup.resolveSize(view.getMeasuredWidth(), widthMeasureSpec),
                                     ViewGroup.resolveSize(view.getMeasuredHeight(), heightMeasureSpec));
            }
            else {
                // For other angles the child is measured unconstrained, because the parent specs
                // describe the rotated box, not the child.
                measureChild(view, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                             MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // The axis-aligned box of the rotated rectangle is w|cos|+h|sin| by w|sin|+h|cos|,
                // rounded up. Example: a 100x40 child at 45 degrees gives ceil(70.71+28.28)=99 for
                // each side.
                int boundingWidth = (int) Math.ceil(view.getMeasuredWidth() * Math.abs(Math.cos(getRadians())) +
                                         view.getMeasuredHeight() * Math.abs(Math.sin(getRadians())));

                int boundingHeight = (int) Math.ceil(view.getMeasuredWidth() * Math.abs(Math.sin(getRadians())) +
                                          view.getMeasuredHeight() * Math.abs(Math.cos(getRadians())));

                // resolveSize lets an EXACTLY spec replace the box and an AT_MOST spec cap it.
                setMeasuredDimension(ViewGroup.resolveSize(boundingWidth, widthMeasureSpec),
                                     ViewGroup.resolveSize(boundingHeight, heightMeasureSpec));
            }
        }
        else {
            // Without a child, the default ViewGroup measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // In case width or height is changed, update our matrix, too.
        if (layoutDirty || changed) {
            // update source rect according to current width and height
            RectF src = sourceRect;
            // The whole layout rectangle is rotated about its centre; destRect receives the
            // rotated bounds and clipRect the rounded version.
            src.set(0, 0, width, height);

            // Calculate our destination coordinates
            RectF dst = destRect;
            matrix.setRotate(angle, src.centerX(), src.centerY());
            matrix.mapRect(dst, src);
            dst.round(clipRect);
            layoutDirty = false;
        }

        View view = getView();
        if (view != null) {
            // Place a child in the middle of the layout
            int left = (width - view.getMeasuredWidth()) / 2;
            int top = (height - view.getMeasuredHeight()) / 2;
            // The child keeps its measured size and is centred, even when that means negative
            // offsets. Example: a 100x40 child in a 40x100 layout sits at left -30, top 30, and
            // the canvas rotation turns it into place.
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // The canvas turns by the negative angle, so a positive angle turns the child
        // counter-clockwise on screen. save and restore keep the rotation out of later drawing.
        canvas.rotate(-angle, getWidth() / 2.0f, getHeight() / 2.0f);
        super.dispatchDraw(canvas);

        canvas.restore();
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect r) {
        // The whole layout is invalidated rather than only the child's dirty rectangle, which is
        // given in unrotated coordinates.
        invalidate();
        return super.invalidateChildInParent(location, r);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Map the touch coordinates into the rotated child space
        touchPoints[0] = ev.getX();
        touchPoints[1] = ev.getY();
        // touchPoints keeps the original coordinates so the event can be restored after dispatch,
        // leaving it as the caller passed it.
        matrix.mapPoints(mappedPoints, touchPoints);
        ev.setLocation(mappedPoints[0], mappedPoints[1]);

        // Dispatch the event and restore coordinates.
        boolean result = super.dispatchTouchEvent(ev);
        ev.setLocation(touchPoints[0], touchPoints[1]);

        return result;
    }

    private Double getRadians() {
        // Converts degrees to radians. Example: 45 * 2 * PI / 360 = PI/4, about 0.785.
        return angle * 2 * Math.PI / 360;
    }
}
