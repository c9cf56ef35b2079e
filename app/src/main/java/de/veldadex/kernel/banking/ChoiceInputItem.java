/*
 * Describes one choice input as a tagged value: type names the kind of choice, and the other
 * fields carry checkbox link text, segment labels, a switch element, one-of options and a
 * multiple-of item, plus the selected state as a string. The constructor accepts every field
 * whatever the type, so nothing here enforces which fields hold data for a given kind.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChoiceInputItem implements Serializable {
    /**
     * Readers should look at this before reading the kind-specific fields, because this class does
     * not check that type and the filled fields agree.
     */
    final ChoiceInputItemType type;

    /**
     * A plain String for every kind of choice, so any selection, whatever its kind, is carried as
     * text.
     */
    final String selectedState;

    final ArrayList<LinkTextElement> checkbox;

    final ArrayList<String> segments;

    final ChoiceSwitchInputItem switchElement;

    final ArrayList<String> oneOf;

    final MultipleOfInputItem multipleOf;

    public ChoiceInputItem(ChoiceInputItemType type,
            String selectedState,
            ArrayList<LinkTextElement> checkbox,
            ArrayList<String> segments,
            ChoiceSwitchInputItem switchElement,
            ArrayList<String> oneOf,
            MultipleOfInputItem multipleOf) {
        this.type = type;
        this.selectedState = selectedState;
        this.checkbox = checkbox;
        this.segments = segments;
        this.switchElement = switchElement;
        this.oneOf = oneOf;
        this.multipleOf = multipleOf;
    }

    public ArrayList<LinkTextElement> getCheckbox() {
        return checkbox;
    }

    public MultipleOfInputItem getMultipleOf() {
        return multipleOf;
    }

    public ArrayList<String> getOneOf() {
        return oneOf;
    }

    public ArrayList<String> getSegments() {
        return segments;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public ChoiceSwitchInputItem getSwitchElement() {
        return switchElement;
    }

    public ChoiceInputItemType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ChoiceInputItem{" +
                "type=" + this.type + "," +
                "selectedState=" + this.selectedState + "," +
                "checkbox=" + this.checkbox + "," +
                "segments=" + this.segments + "," +
                "switchElement=" + this.switchElement + "," +
                "oneOf=" + this.oneOf + "," +
                "multipleOf=" + this.multipleOf +
        "}";
    }
}
