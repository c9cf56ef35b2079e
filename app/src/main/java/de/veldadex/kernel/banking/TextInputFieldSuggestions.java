/*
 * Suggestions for a text input field: one OptionInputItem for autofill and a list of further
 * options, both stored as given. TextInputItem carries one of these in its suggestions field.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class TextInputFieldSuggestions implements Serializable {

    final OptionInputItem autoFillOption;
    final ArrayList<OptionInputItem> options;

    public TextInputFieldSuggestions(OptionInputItem autoFillOption, ArrayList<OptionInputItem> options) {
        this.autoFillOption = autoFillOption;
        this.options = options;
    }

    public OptionInputItem getAutoFillOption() {
        return autoFillOption;
    }

    public ArrayList<OptionInputItem> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "TextInputFieldSuggestions{" +
                "autoFillOption=" + autoFillOption +
                ",options=" + options +
                "}";
    }
}
