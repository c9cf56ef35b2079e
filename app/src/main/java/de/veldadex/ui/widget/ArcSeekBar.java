/*
 * A read-only arc gauge built on a seek bar: initPaints removes the thumb, disables touch and sets
 * the max to 180, so the max doubles as the track's sweep in degrees and progress is the filled
 * sweep. Callers pass percentages: setProgress scales them into degrees, and setAnimatedProgress
 * runs an ObjectAnimator on the "progress" property, which feeds percentages back through that
 * same override. setAnimatedProgress also picks a gradient from four colour bands.
 * setWidthPercentage sizes the oval and the layout params from the display width, so it needs an
 * Activity context and existing layout params.
 */
package de.veldadex.ui.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.format.token.UiFormatter;

import com.norvonor.veldadex.android.R;

public class ArcSeekBar extends AppCompatSeekBar
{

    private ObjectAnimator animator;
    private int maxWidth;
    private Paint progressPaint;
    private Shader progressGradient;
    /**
     * Default arc bounds are a square of UiFormatter.scaleByDensity(240) inset by 10 on every
     * side; setOval and setWidthPercentage replace it.
     */
    private RectF oval = new RectF(10,10,UiFormatter.scaleByDensity(240.0F)-10, UiFormatter.scaleByDensity(240.0F)-10);
    /**
     * Canvas angles run clockwise from three o'clock, so 180 starts at nine o'clock and a
     * 180-degree sweep passes over the top to three o'clock.
     */
    private int startAngle = 180;
    private int progressStrokeWidth = 20;
    private int strokeWidth = 10;
    private int trackColor = Color.LTGRAY;
    private int progressColor = Color.LTGRAY;
    private Paint trackPaint;

    public ArcSeekBar(Context context)
    {
        super(context);
        initPaints();
    }

    public ArcSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Runs from every constructor, after the field initializers, so the paints take the default
     * colour and width fields.
     */
    private void initPaints()
    {
        trackPaint = new Paint();
        trackPaint.setAntiAlias( true );
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap( Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias( true );
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle( Paint.Style.STROKE);
        progressPaint.setStrokeCap( Paint.Cap.ROUND);

        if(progressGradient != null){
            progressPaint.setShader(progressGradient);
        } else {
            progressPaint.setColor(progressColor);
        }

        // A max of 180 makes progress equal to degrees of sweep, which onDraw passes straight to
        // drawArc.
        this.setMax(180);
        this.setThumb( null);
        this.setEnabled(false);
    }

    private void setProgressGradient(Shader progressGradient)
    {
        this.progressGradient = progressGradient;
        progressPaint.setShader(progressGradient);
    }

    /**
     * Draws the track arc and the progress arc.
     * @param canvas Canvas
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draw the arcs
        canvas.drawArc(oval, startAngle, this.getMax(), false, trackPaint);
        // The progress arc shares the oval and start angle with the track, so it covers the track
        // from the same end.
        canvas.drawArc(oval, startAngle, this.getProgress(), false, progressPaint);

        invalidate();
    }


    /**
     * Takes a percentage from 0 to 100, not degrees; any running animation is cancelled first, so
     * two animators never fight over progress.
     */
    public void setAnimatedProgress(final int percentage)
    {
        if(animator!=null){
            animator.cancel();
            animator = null;
        }

        // The gradient runs diagonally from the origin to the layout-param width and height, so
        // layout params must already be set.
        this.setProgressGradient(new LinearGradient(0,0,getLayoutParams().width,getLayoutParams().height,
                getResources().getColor(getGradientStartColorRes(percentage)),
                getResources().getColor(getGradientEndColorRes(percentage)), Shader.TileMode.CLAMP));

        // The start value converts the current degrees back to a percentage, e.g. progress 90 of
        // max 180 gives 50, because the animator's values pass through setProgress, which expects
        // percentages.
        animator = ObjectAnimator.ofInt(this, "progress", getProgress() * 100 / getMax(), percentage);
        animator.setDuration(800);
        animator.start();
    }

    /**
     * Bands are inclusive at the top, e.g. 25 picks the leafy colour, 60 orange and 76 rust; it
     * must stay in step with getGradientStartColorRes.
     */
    private int getGradientEndColorRes(float percentage)
    {
        if(percentage <= 25.0F){
            return R.color.leafy_gradient_end;
        } else if (percentage <= 50.0F){
            return R.color.lemon_gradient_end;
        } else if (percentage <= 75.0F){
            return R.color.orange_gradient_end;
        } else {
            return R.color.rust_gradient_end;
        }
    }

    private int getGradientStartColorRes(float percentage)
    {
        if(percentage <= 25.0F){
            return R.color.leafy_gradient_start;
        } else if (percentage <= 50.0F){
            return R.color.lemon_gradient_start;
        } else if (percentage <= 75.0F){
            return R.color.orange_gradient_start;
        } else {
            return R.color.rust_gradient_start;
        }
    }

    /**
     * Does not call super; the value only caps the width in setWidthPercentage, where zero or less
     * means no cap.
     */
    @Override
    public void setMaxWidth(int maxWidth)
    {
        this.maxWidth = maxWidth;
    }

    public void setOval(RectF rectF)
    {
        oval = rectF;
    }

    @Override
    public synchronized void setProgress(int percentage)
    {
        // Scales a percentage to degrees with integer division, e.g. 50 gives 180 * 50 / 100 = 90.
        super.setProgress( getMax() * percentage / 100);
    }

    /**
     * Each style setter updates both the field and the live paint, so the change shows on the next
     * draw.
     */
    public void setProgressColor(int color)
    {
        progressColor = color;
        progressPaint.setColor(color);
    }

    public void setProgressStrokeWidth(int width)
    {
        progressStrokeWidth = width;
        progressPaint.setStrokeWidth(width);
    }

    public void setStartAngle(int angle)
    {
        startAngle = angle;
    }

    public void setStrokeWidth(int width)
    {
        strokeWidth = width;
        trackPaint.setStrokeWidth(width);
    }

    public void setTrackColor(int color)
    {
        trackColor = color;
        trackPaint.setColor(color);
    }

    /**
     * The percentage is a fraction of display width: 0.5 on a 1080-pixel display gives 540, capped
     * to 400 if maxWidth is 400.
     */
    public void setWidthPercentage(float percentage)
    {
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        float width;
        if (maxWidth > 0 && display.getWidth() * percentage > maxWidth)
            width = maxWidth;
        else
            width = percentage * display.getWidth();

        float radius = width / 2.0F;
        // height only covers the part of the circle that the arc sweeps
        float height = ((float)(radius * Math.abs(Math.sin(Math.toRadians(getMax() / 2.0D - 90.0D)))) + radius);
        // The oval stays the full circle square, because drawArc needs the whole circle's bounds
        // even when only the top half is drawn.
        oval = new RectF(0.0F, 0.0F, width + 0.0F, width + 0.0F);
        getLayoutParams().width = Math.round(width + 0.0F);
        getLayoutParams().height = Math.round(height + 0.0F);
    }

}
