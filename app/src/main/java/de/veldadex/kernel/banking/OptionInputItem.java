package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One option that is part of a set of options.
 */
public final class OptionInputItem implements Serializable {

    /** The id of this option. */
    final String id;

    /** Optional title for the option. */
    final String title;

    /** Optional list of aliases. */
    final ArrayList<String> aliases;

    /** Whether this option is preselected. */
    final boolean selected;

    /** Optional link to more information about the option. */
    final String infoLink;

    /**
     * Only id is required per the field docs; title, aliases and infoLink are optional. selected
     * marks an initial choice. Nothing stops several options starting selected, even beyond an
     * enclosing MultipleOfInputItem's maximum.
     */
    public OptionInputItem(String id, String title, ArrayList<String> aliases, boolean selected, String infoLink) {
        this.id = id;
        this.title = title;
        this.aliases = aliases;
        this.selected = selected;
        this.infoLink = infoLink;
    }

    /** Optional list of aliases. */
    public ArrayList<String> getAliases() {
        return aliases;
    }

    /** The id of this option. */
    public String getId() {
        return id;
    }

    /** Optional link to more information about the option. */
    public String getInfoLink() {
        return infoLink;
    }

    /** Whether this option is preselected. */
    public boolean getSelected() {
        return selected;
    }

    /** Optional title for the option. */
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "OptionInputItem{" + "id=" + id + "," + "title=" + title + "," + "aliases=" + aliases + "," + "selected=" + selected + "," + "infoLink=" + infoLink + "}";
    }
}
