package app.format.token;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import de.veldadex.kernel.banking.LinkTextElement;

import java.util.List;

/** Static service class for creating CharSequences with HTML links. */
public class LinkTextFormatter {

    private final static String SPACE = " ";

    /**
     * Creates a Spanned from a collection of link text elements.
     *
     * @param linkTextElements a list of LinkTextElement
     * @return {@link Spanned} the resulting spanned
     */
    public static Spanned fromLinks(List<LinkTextElement> linkTextElements) {
        StringBuilder htmlString = new StringBuilder();
        String spacer = "";
        // Elements are joined by a single space. An empty list gives an empty Spanned.
        for (LinkTextElement linkText : linkTextElements) {
            htmlString.append(spacer);
            if (linkText.getLink() == null) {
                htmlString.append(toHtmlLineBreaks(linkText.getText()));
            } else {
                htmlString.append("<a href=\"").append(TextUtils.htmlEncode(linkText.getLink())).append("\">")
                        .append(toHtmlLineBreaks(linkText.getText()))
                        .append("</a>");
            }
            spacer = SPACE;
        }
        return Html.fromHtml(htmlString.toString());
    }

    /** Helper method to support line breaks. */
    private static String toHtmlLineBreaks(String text) {
        // Html.fromHtml collapses raw newlines into whitespace, so they must become explicit br
        // tags to be kept.
        return TextUtils.htmlEncode(text).replace("\n", "<br />");
    }

    /**
     * Implements a link movement method that supports link activation at link  areas only.
     *
     * A link is only activated when the touch lies within the bounds of the touched line's text.
     */
    public static class TappableLinkMovementMethod extends LinkMovementMethod {

        public interface LinkClickListener {
            boolean onLinkClicked(String linkClicked);
        }

        private final LinkClickListener linkListener;
        /**
         * This RectF is reused on every touch, so no new one is allocated per event.
         */
        private final RectF linkBounds = new RectF();

        public TappableLinkMovementMethod(LinkClickListener linkListener) {
            this.linkListener = linkListener;
        }

        /**
         * Finds the clickable span at the specified TextView touch event.
         * @return the clickable span at the specified TextView touch event or null if none found
         */
        private ClickableSpan findClickableSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding the
            // current scroll.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only resolving tap target if the touch point was within the line bounds
            linkBounds.left   = layout.getLineLeft(line);
            linkBounds.top    = layout.getLineTop(line);
            linkBounds.right  = linkBounds.left + layout.getLineWidth(line);
            linkBounds.bottom = layout.getLineBottom(line);
            if (!linkBounds.contains(x, y)) {
                return null;
            }

            // When spans overlap at the offset, the first one returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            return null != link && link.length > 0 ? link[0] : null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ClickableSpan link = findClickableSpanAt(widget, buffer, event);
                // Only URL spans on ACTION_UP go to the listener. Other spans, and URLs the
                // listener declines, fall through to the default LinkMovementMethod handling,
                // which does not apply the line-bounds check.
                if (link instanceof URLSpan) {
                    String url = ((URLSpan) link).getURL();
                    boolean successfullyHandled = linkListener.onLinkClicked(url);
                    if (successfullyHandled) {
                        return true;
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
