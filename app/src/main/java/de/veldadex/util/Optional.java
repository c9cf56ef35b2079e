/*
 * Mutable holder for a value that may be absent; the value counts as present only when it is not
 * null.
 */
package de.veldadex.util;

import java.util.Objects;

public class Optional<T> {
  private T value;

  public static <T> Optional<T> of(T value) {
    // There is no null check here, so of(null) yields an empty holder, the same as empty().
    Optional<T> optional = new Optional<>();
    optional.setValue(value);
    return optional;
  }

  /** The value when it is not null, else empty. */
  public static <T> Optional<T> fromNullable(T value) {
    return value == null ? Optional.<T>empty() : Optional.of(value);
  }

  public static <T> Optional<T> empty() {
    return new Optional<>();
  }

  public T get() {
    return value;
  }

  public Boolean isPresent() {
    return value!=null;
  }

  public Boolean isEmpty() {
    return value==null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only instances of exactly this class can be equal, and two empty holders are equal.
    if (o == null || Optional.class != o.getClass()) return false;
    Optional<?> optional = (Optional<?>) o;
    return Objects.equals(value, optional.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(value);
  }

  @Override
  public String toString() {
    return "Optional{" +
      "object=" + value + '}';
  }

  /**
   * Any holder can change its state after creation; setting null makes it empty.
   */
  public void setValue(T value) {
    this.value = value;
  }
}
