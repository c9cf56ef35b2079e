/*
 * Holds a Transaction together with lists of tags and categories, all set once at construction.
 * The lists are stored and returned as given without copying, so a caller that changes a returned
 * list also changes this Rule's contents.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class Rule implements Serializable {

    final Transaction transaction;
    final ArrayList<String> tags;
    final ArrayList<String> categories;

    public Rule(Transaction transaction, ArrayList<String> tags, ArrayList<String> categories) {
        this.transaction = transaction;
        this.tags = tags;
        this.categories = categories;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "transaction=" + transaction +
                ",tags=" + tags +
                ",categories=" + categories +
                "}";
    }
}
