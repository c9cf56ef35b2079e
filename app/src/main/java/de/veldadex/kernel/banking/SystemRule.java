/*
 * Node in a tree of system rules. Each rule has a path of strings, a name, an identifier, a flag
 * for excluding it from reporting, and a list of child SystemRule objects.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class SystemRule implements Serializable {

    final ArrayList<String> path;
    final String name;
    final String identifier;
    /**
     * Children are full SystemRule objects, so toString and serialization walk the whole subtree
     * below this rule. All lists are stored and returned without copying.
     */
    final ArrayList<SystemRule> subRules;
    final boolean shouldExcludeFromReporting;

    public SystemRule(ArrayList<String> path, String name, String identifier, ArrayList<SystemRule> subRules, boolean shouldExcludeFromReporting) {
        this.path = path;
        this.name = name;
        this.identifier = identifier;
        this.subRules = subRules;
        this.shouldExcludeFromReporting = shouldExcludeFromReporting;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPath() {
        return path;
    }

    public boolean getShouldExcludeFromReporting() {
        return shouldExcludeFromReporting;
    }

    public ArrayList<SystemRule> getSubRules() {
        return subRules;
    }

    @Override
    public String toString() {
        return "SystemRule{" +
                "path=" + path +
                ",name=" + name +
                ",identifier=" + identifier +
                ",subRules=" + subRules +
                ",shouldExcludeFromReporting=" + shouldExcludeFromReporting +
                "}";
    }
}
