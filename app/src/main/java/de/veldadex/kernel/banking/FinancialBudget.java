/*
 * Immutable budget definition: an identifier, an icon string, a display name, a list of
 * FinancialRecurrence entries and a list of category strings.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class FinancialBudget implements Serializable {
    /**
     * Both lists are kept by reference, so the final fields fix which lists are held but not what
     * they contain; a caller that needs a snapshot must copy them first.
     */
    public FinancialBudget(
            String identifier,
            String icon,
            String name,
            ArrayList<FinancialRecurrence> recurrences,
            ArrayList<String> automaticCategories) {
        this.identifier = identifier;
        this.icon = icon;
        this.name = name;
        this.recurrences = recurrences;
        this.automaticCategories = automaticCategories;
    }

    public ArrayList<String> getAutomaticCategories() {
        return automaticCategories;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FinancialRecurrence> getRecurrences() {
        return recurrences;
    }

    /**
     * Prints both lists element by element using their toString, so a long recurrence or category
     * list produces a long string.
     */
    @Override
    public String toString() {
        return "FinancialBudget{" +
                "identifier=" + identifier +
                ",icon=" + icon +
                ",name=" + name +
                ",recurrences=" + recurrences +
                ",automaticCategories=" + automaticCategories +
        "}";
    }

    /*package*/ final String identifier;
    /*package*/ final String icon;
    /*package*/ final String name;
    /*package*/ final ArrayList<FinancialRecurrence> recurrences;
    /*package*/ final ArrayList<String> automaticCategories;
}
