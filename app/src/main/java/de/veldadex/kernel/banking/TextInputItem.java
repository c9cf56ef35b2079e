/*
 * A text input item that combines an InputField with how suggestions for it are offered. It holds
 * the precondition and item IDs the suggestions depend on, whether a suggestion is optional, and
 * the current suggestions. The suggestionsType value, NONE, INLINE or PAGE, selects the style. The
 * ID fields hold string identifiers, not object references, so matching them to other objects
 * happens outside this class.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class TextInputItem implements Serializable {

    final InputField text;
    final TextInputItemSuggestionsType suggestionsType;
    /**
     * Precondition IDs kept as plain strings; nothing in this class links them to a
     * SuggestionPreconditionValidator.
     */
    final ArrayList<String> suggestionPreconditionIDs;
    /**
     * A single ID, unlike the two lists. The constructor does not check it, so it can be null.
     */
    final String suggestionsDependencyItemID;
    final ArrayList<String> suggestionsRequiredCompletedItemIDs;
    final boolean isSuggestionOptional;
    final TextInputFieldSuggestions suggestions;

    /**
     * Seven positional parameters. suggestionPreconditionIDs and
     * suggestionsRequiredCompletedItemIDs are both ArrayList of String, so swapping them still
     * compiles.
     */
    public TextInputItem(InputField text, TextInputItemSuggestionsType suggestionsType, ArrayList<String> suggestionPreconditionIDs, String suggestionsDependencyItemID, ArrayList<String> suggestionsRequiredCompletedItemIDs, boolean isSuggestionOptional, TextInputFieldSuggestions suggestions) {
        this.text = text;
        this.suggestionsType = suggestionsType;
        this.suggestionPreconditionIDs = suggestionPreconditionIDs;
        this.suggestionsDependencyItemID = suggestionsDependencyItemID;
        this.suggestionsRequiredCompletedItemIDs = suggestionsRequiredCompletedItemIDs;
        this.isSuggestionOptional = isSuggestionOptional;
        this.suggestions = suggestions;
    }

    public boolean getIsSuggestionOptional() {
        return isSuggestionOptional;
    }

    public ArrayList<String> getSuggestionPreconditionIDs() {
        return suggestionPreconditionIDs;
    }

    public TextInputFieldSuggestions getSuggestions() {
        return suggestions;
    }

    public String getSuggestionsDependencyItemID() {
        return suggestionsDependencyItemID;
    }

    public ArrayList<String> getSuggestionsRequiredCompletedItemIDs() {
        return suggestionsRequiredCompletedItemIDs;
    }

    public TextInputItemSuggestionsType getSuggestionsType() {
        return suggestionsType;
    }

    public InputField getText() {
        return text;
    }

    @Override
    public String toString() {
        return "TextInputItem{" +
                "text=" + text +
                ",suggestionsType=" + suggestionsType +
                ",suggestionPreconditionIDs=" + suggestionPreconditionIDs +
                ",suggestionsDependencyItemID=" + suggestionsDependencyItemID +
                ",suggestionsRequiredCompletedItemIDs=" + suggestionsRequiredCompletedItemIDs +
                ",isSuggestionOptional=" + isSuggestionOptional +
                ",suggestions=" + suggestions +
                "}";
    }
}
