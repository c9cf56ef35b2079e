/*
 * Holds two final references as a value pair, with equality and hashing taken from both elements;
 * either element may be null.
 */
package app.client;

import java.io.Serializable;

/** Serializable pair of two values. */
public class Pair2<F, S> implements Serializable {
  public final F first;
  public final S second;

  public Pair2(F first, S second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class comparison means a subclass instance never equals a Pair2.
    if (o == null || Pair2.class != o.getClass()) return false;

    Pair2 pair2 = (Pair2) o;

    if (first != null ? !first.equals(pair2.first) : pair2.first != null) return false;
    return second != null ? second.equals(pair2.second) : pair2.second == null;
  }

  @Override
  public int hashCode() {
    // Null counts as 0, so Pair2(null, x) hashes to x.hashCode().
    int result = first != null ? first.hashCode() : 0;
    result = 31 * result + (second != null ? second.hashCode() : 0);
    return result;
  }
}
