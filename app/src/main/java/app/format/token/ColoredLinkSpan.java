package app.format.token;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvonor.veldadex.android.R;

public class ColoredLinkSpan extends ClickableSpan {

    private final boolean underlined;
    private final boolean colored;
    private final Context context;

    /**
     * Creates a new colored link span.
     *
     * @param context to get style resources.
     * @param underlined used if underling link style is wanted
     * @param colored used if primary color link color is wanted
     */
    public ColoredLinkSpan(Context context, boolean underlined, boolean colored) {
        this.context = context;
        this.underlined = underlined;
        this.colored = colored;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the default link color and underline, and both are overridden
        // below. Colors are resolved from the context on every draw state update.
        super.updateDrawState(ds);

        ds.setUnderlineText(this.underlined);
        if(this.colored) {
            ds.setColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
        }else{
            ds.setColor(ContextCompat.getColor(this.context, R.color.coal));
        }
    }

    /** Clicks on this span do nothing. */
    @Override
    public void onClick(View widget) {

    }

}
