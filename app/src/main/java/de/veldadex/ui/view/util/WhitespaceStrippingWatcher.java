package de.veldadex.ui.view.util;

import android.text.Editable;
import android.text.TextWatcher;

import app.format.token.UiFormatter;

/**
 * Reports each edit with all whitespace removed; the before and after callbacks do nothing.
 */
public class WhitespaceStrippingWatcher implements TextWatcher {
    private TextChangeListener listener;

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        StringBuilder builder = new StringBuilder(sequence.toString());

        // The formatted text only feeds the length calculation; the listener gets the stripped,
        // unformatted text.
        String ibanString = UiFormatter.formatIban(builder.toString().replaceAll("\\s",""));

        TextChangeListener textChangeListener = listener;
        // The last argument is count, the number of characters this edit inserted.
        if(textChangeListener != null) textChangeListener.onTextUpdated(builder.toString().replaceAll("\\s",""), computeRemainingLength(ibanString, start, before, count), count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the number of characters of the formatted text that follow the changed range,
     * or -2 if the change parameters match none of the handled cases.
     */
    private int computeRemainingLength(CharSequence actualIban, int start, int lengthBefore, int lengthAfter) {
        // Clamp the start to the length of the formatted text.
        if (start > actualIban.length()) start = actualIban.length();

        // Text replaced from the beginning.
        if(start == 0 && lengthBefore > 0){
            if(lengthAfter == 0)
                return actualIban.toString().length();
            else
                return 0;
        }
        // Text inserted at the beginning, or any change further in.
        if((start == 0 && lengthBefore == 0) || start > 0){
            // Clamp so substring stays in range, e.g. length 10, start 9, two inserted gives 10
            // and returns 0.
            int thresholdedStart = start + lengthAfter > actualIban.toString().length() ? actualIban.toString().length() : start + lengthAfter;
            return actualIban.toString().substring(thresholdedStart).length();
        }
        // Reached only for a negative start, or start 0 with a negative lengthBefore.
        return -2;
    }
}
