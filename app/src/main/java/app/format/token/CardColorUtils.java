/*
 * Packs a bank card color into one ARGB int and marks the last occurrence of a phrase in a text
 * with a styled link span.
 */
package app.format.token;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import de.veldadex.kernel.banking.BankCardColor;

public class CardColorUtils {

    public static int toArgb(BankCardColor cardColor) {
        if(cardColor == null || cardColor.getIsDefault()) {
            return 0;
        }
        // Each rounded channel is shifted into its own byte, e.g. alpha 255, red 16, green 0 and
        // blue 1 give 0xFF100001.
        return (Math.round(cardColor.getAlpha()) << 24) | (Math.round(cardColor.getRed()) << 16) | (Math.round(cardColor.getGreen()) << 8) | Math.round(cardColor.getBlue());
    }

    public static CharSequence applyLinkSpan(Context context, String originalText, String linkText, boolean underline, boolean colored) {
        // Only the last match is marked; when linkText does not occur, start is -1 and the text
        // comes back as a plain String.
        int start = originalText.lastIndexOf(linkText);
        int end = start + linkText.length();
        if(start < 0 || end > originalText.length()) {
            return originalText;
        } else {
            SpannableString spannableString = new SpannableString(originalText);
            spannableString.setSpan(new ColoredLinkSpan(context, underline, colored), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

}
