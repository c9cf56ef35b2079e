/*
 * Shows an ImageView's drawable as a center-cropped circle: updateBitmap turns the drawable into a
 * Bitmap and updateLayout wraps it in a BitmapShader, whose matrix it fits into the image bounds.
 * onDraw then paints an optional fill circle, the bitmap circle, an optional border ring and
 * centred white text. Image setters go through updateBitmap, while size, padding and border
 * changes call updateLayout directly. The initialized and setupPending flags hold back any
 * updateLayout that arrives before setup() has run, then setup() replays it. With the circular
 * transformation disabled, drawing falls back to ImageView's own onDraw.
 */
package de.veldadex.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norvonor.veldadex.android.R;

import de.veldadex.kernel.log.DebugLog;

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView
{

    /**
     * Used only when a non-bitmap drawable has to be rendered into a new bitmap.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * The only scale type accepted; cropping is done by the shader matrix, not by ImageView.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    /**
     * Stays false until setup() runs; updateLayout calls before that only set setupPending.
     */
    private boolean initialized;
    private boolean setupPending;
    private Bitmap bitmap;
    private final Paint bitmapPaint;
    private final RectF borderBounds;
    private final Paint borderPaint;
    private boolean circularTransformationDisabled;
    private final Paint fillPaint;
    private final RectF imageBounds;
    private BitmapShader shader;
    private final Matrix shaderMatrix;
    private final Paint textPaint;
    /**
     * Added to the centre y so the text's glyph box, not its baseline, sits on the circle's
     * centre.
     */
    private float textBaselineOffset;

    // Attributes
    private int borderColor;
    private boolean borderOverlay;
    private int borderWidth;
    private ColorFilter colorFilter;
    private int fillColor;
    private int textSize;
    private String text;

    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * circleRadius is for the fill and image circles; borderRadius is for the centre line of the
     * border stroke.
     */
    private float circleRadius;
    private float borderRadius;


    /**
     * No attributes are read here, so textSize stays 0 until setTextSize and a later updateLayout.
     */
    public CircleImageView(Context context)
    {
        super(context);
        bitmapPaint = new Paint();
        borderPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint();
        imageBounds = new RectF();
        borderBounds = new RectF();
        shaderMatrix = new Matrix();
        borderColor = 0;
        borderWidth = 0;
        fillColor = 0;
        text = "";
        setup();
    }

    private void applyColorFilter()
    {
        Paint paint = bitmapPaint;
        if(paint != null)
            paint.setColorFilter(colorFilter);
    }

    /**
     * Largest centred square inside the padding, e.g. a 200x100 view with no padding gives a side
     * of 100 and the rect (50, 0, 150, 100).
     */
    private RectF getSquareBounds()
    {
        int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int availableHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (float)(availableWidth - sideLength) / 2.0F;
        float top = getPaddingTop() + (float)(availableHeight - sideLength) / 2.0F;
        return new RectF(left, top, left + (float)sideLength, top + (float)sideLength);
    }

    private void setup()
    {
        // Calls super directly because this class's setScaleType override only validates and never
        // passes the value on.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        initialized = true;
        if(setupPending)
        {
            updateLayout();
            setupPending = false;
        }
    }

    private void updateBitmap()
    {
        if(circularTransformationDisabled)
            bitmap = null;
        else
            bitmap = toBitmap(getDrawable());
        updateLayout();
    }

    private void updateLayout()
    {
        if(!initialized)
        {
            setupPending = true;
            return;
        }
        // Before the first measure the size is zero; onSizeChanged calls back in once real
        // dimensions exist.
        if(getWidth() == 0 && getHeight() == 0)
            return;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        textPaint.setColor((Color.WHITE));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        // For ascent -30 and descent 10 this gives 40 / 2 - 10 = 10, so the baseline drops 10
        // below the centre.
        textBaselineOffset = (textPaint.descent() - textPaint.ascent()) / 2.0F - textPaint.descent();

        borderBounds.set(getSquareBounds());
        // A stroke straddles its path, so the radius loses half the border width, e.g. a 100-wide
        // square with border 4 gives 48 and an outer edge at 50.
        borderRadius = Math.min((borderBounds.height() - borderWidth) / 2.0F, (borderBounds.width() - borderWidth) / 2.0F);
        imageBounds.set(borderBounds);

        // Without overlay, the image is inset one pixel less than the border, so it runs one pixel
        // under the ring; with overlay the ring is drawn over the full image.
        if(!borderOverlay && borderWidth > 0)
            imageBounds.inset(borderWidth - 1.0F, borderWidth - 1.0F);

        circleRadius = Math.min(imageBounds.height() / 2.0F, imageBounds.width() / 2.0F);
        // With no bitmap the paint's shader is left alone; onDraw checks bitmap, not shader,
        // before drawing.
        if(bitmap != null)
        {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setShader(shader);
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            updateShaderMatrix();
            applyColorFilter();
        }
        invalidate();
    }

    private void updateShaderMatrix()
    {
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying; for a 200x100 bitmap in 100x100 bounds,
        // 20000 > 10000, so scale = 1 and dx = -50, cropping 50 pixels from each side.
        if(bitmapWidth * imageBounds.height() > imageBounds.width() * (float)bitmapHeight)
        {
            scale = imageBounds.height() / (float)bitmapHeight;
            dx = (imageBounds.width() - (float)bitmapWidth * scale) * 0.5F;
        } else
        {
            scale = imageBounds.width() / (float)bitmapWidth;
            dy = (imageBounds.height() - (float)bitmapHeight * scale) * 0.5F;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets get 0.5 added and are truncated to whole pixels, then shifted to the image
        // bounds' top-left corner.
        shaderMatrix.postTranslate((int)(dx + 0.5F) + imageBounds.left, (int)(dy + 0.5F) + imageBounds.top);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getBorderWidth()
    {
        return borderWidth;
    }

    @Override
    public ColorFilter getColorFilter()
    {
        return colorFilter;
    }

    public int getFillColor()
    {
        return fillColor;
    }

    @Override
    public ScaleType getScaleType()
    {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // When disabled, ImageView draws the drawable and the fill, border and text are skipped.
        if(circularTransformationDisabled)
        {
            super.onDraw(canvas);
            return;
        }
        // Order matters: fill first, then bitmap and border, then text, so each later layer covers
        // the earlier ones.
        if(fillColor != 0)
            canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY(), circleRadius, fillPaint);
        if(bitmap != null)
            canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY(), circleRadius, bitmapPaint);
        if(borderWidth > 0)
            canvas.drawCircle(borderBounds.centerX(), borderBounds.centerY(), borderRadius, borderPaint);
        // TextUtils.isEmpty also treats null as empty, which matters because setText and the XML
        // attribute can leave text null.
        if(!TextUtils.isEmpty(text)){
            canvas.drawText(text,imageBounds.centerX(), imageBounds.centerY()+ textBaselineOffset,textPaint );
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    /**
     * Only false is accepted, since the circle is fitted into whatever square the view gets.
     */
    @Override
    public void setAdjustViewBounds(boolean flag)
    {
        if(flag)
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        else
            return;
    }

    /**
     * Colour changes need only a redraw; width and overlay changes alter the geometry, so those
     * setters run updateLayout.
     */
    public void setBorderColor(int color)
    {
        if (color != this.borderColor)
        {
            this.borderColor = color;
            this.borderPaint.setColor(this.borderColor);
            invalidate();
        }
    }

    public void setBorderOverlay(boolean overlay)
    {
        if (overlay != this.borderOverlay)
        {
            this.borderOverlay = overlay;
            updateLayout();
        }
    }

    public void setBorderWidth(int width)
    {
        if (width != this.borderWidth)
        {
            this.borderWidth = width;
            updateLayout();
        }
    }

    /**
     * Compared by reference and not forwarded to ImageView, so it tints only bitmapPaint and not
     * the fallback drawing.
     */
    @Override
    public void setColorFilter(ColorFilter filter)
    {
        if(filter == colorFilter)
        {
            return;
        } else
        {
            colorFilter = filter;
            applyColorFilter();
            invalidate();
            return;
        }
    }

    public void setDisableCircularTransformation(boolean disable)
    {
        if (disable != this.circularTransformationDisabled) {
            this.circularTransformationDisabled = disable;
            updateBitmap();
        }
    }

    public void setFillColor(int color)
    {
        if (color != this.fillColor) {
            this.fillColor = color;
            this.fillPaint.setColor(this.fillColor);
            invalidate();
        }
    }

    @Deprecated
    public void setFillColorResource(int colorRes)
    {
        setFillColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Each image setter lets ImageView store the image first, because updateBitmap reads it back
     * through getDrawable().
     */
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        super.setImageBitmap(bitmap);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resID)
    {
        super.setImageResource(resID);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri)
    {
        super.setImageURI(uri);
        updateBitmap();
    }

    /**
     * Padding shrinks the square from getSquareBounds, so the bounds and shader matrix must be
     * rebuilt.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);
        updateLayout();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom)
    {
        super.setPaddingRelative(start, top, end, bottom);
        updateLayout();
    }

    /**
     * Rejects any other scale type with an exception; setup() sets CENTER_CROP through super
     * instead.
     */
    @Override
    public void setScaleType(ScaleType scaleType)
    {
        if(scaleType != DEFAULT_SCALE_TYPE)
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{
                scaleType
            }));
        else
            return;
    }

    /**
     * A null argument always passes the check, so text can become null.
     */
    public void setText(String newText)
    {
        if ((newText == null) || (!newText.equals(this.text)))
        {
            this.text = newText;
            invalidate();
        }
    }

    /**
     * Only stored: textPaint picks it up on the next updateLayout, after a size, padding, border
     * or image change.
     */
    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    private Bitmap toBitmap(Drawable drawable)
    {
        if(drawable == null)
            return null;
        // Returns the drawable's own bitmap object, not a copy made here.
        if(drawable instanceof android.graphics.drawable.BitmapDrawable)
            return ((BitmapDrawable)drawable).getBitmap();
        Bitmap converted;
        try
        {
            if(drawable instanceof android.graphics.drawable.ColorDrawable)
                converted = Bitmap.createBitmap(2, 2, BITMAP_CONFIG); // a ColorDrawable has no intrinsic size
            else
                converted = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),BITMAP_CONFIG);
            Canvas canvas = new Canvas(converted);
            // Changes the drawable's own bounds to fill the new bitmap before drawing into it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return converted;
        }
        catch (Exception ex)
        {
            DebugLog.INSTANCE.logException(ex, null, null);
            return null;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        bitmapPaint = new Paint();
        borderPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint();
        imageBounds = new RectF();
        borderBounds = new RectF();
        shaderMatrix = new Matrix();
        borderColor = 0;
        borderWidth = 0;
        fillColor = 0;
        text = "";
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        borderWidth = arr.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = arr.getColor(R.styleable.CircleImageView_border_color, 0);
        borderOverlay = arr.getBoolean(R.styleable.CircleImageView_border_overlay, false);
        fillColor = arr.getColor(R.styleable.CircleImageView_fill_color, 0);
        // getString returns null when the attribute is absent, which onDraw treats as no text.
        text = arr.getString(R.styleable.CircleImageView_text);
        // Falls back to the text_in_circle_size_big dimension when text_size is not set.
        textSize = arr.getDimensionPixelSize(R.styleable.CircleImageView_text_size,
                getResources().getDimensionPixelSize(R.dimen.text_in_circle_size_big));

        // The TypedArray must be recycled once all attributes have been read, so no reads may
        // follow this line.
        arr.recycle();

        // Runs after all attributes are read, so a layout deferred during construction is rebuilt
        // with them.
        setup();
    }

}
