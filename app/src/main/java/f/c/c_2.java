/*
 * Null-check helpers that return the argument unchanged or throw NullPointerException, optionally
 * with the given message.
 */
package f.c;

public final class c_2 {

  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T a(T reference, String errorMessage)
  {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }

}
