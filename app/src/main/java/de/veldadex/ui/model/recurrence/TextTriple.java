/*
 * Immutable serializable holder of three strings, any of which may be null, compared and hashed
 * field by field in order.
 */
package de.veldadex.ui.model.recurrence;

import java.io.Serializable;

public class TextTriple implements Serializable {

    public final String first;
    public final String second;
    public final String third;

    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TextTriple.class != o.getClass()) return false;

        TextTriple triple = (TextTriple) o;

        // Each field is compared null-safely: two nulls match, and a null never matches a non-null
        // string.
        if (first != null ? !first.equals(triple.first) : triple.first != null) return false;
        if (second != null ? !second.equals(triple.second) : triple.second != null) return false;
        return third != null ? third.equals(triple.third) : triple.third == null;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so a triple of three nulls hashes to 0.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }
}
