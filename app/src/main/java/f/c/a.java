/*
 * Memoizes a provider: the first get() creates the value under a lock, later calls return it from
 * a volatile field without locking, and a private sentinel marks not-yet-created. b wraps a
 * provider as such a Provider and a(P) as a Lazy; each skips the wrap when the argument already
 * has that form and throws NullPointerException on null.
 */
package f.c;

// Guarded by "this"
public final class a<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {

  private static final Object c = new Object();

  private volatile javax.inject.Provider<T> a;
  private volatile Object b = c;

  private a(javax.inject.Provider<T> provider) {
    this.a = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = b;
    if (result == c) {
      synchronized (this) {
        result = b;
        if (result == c) {
          result = a.get();
          // Rereads b since a re-entrant get() from a.get() may have stored a value; a different
          // one throws.
          b = result = a(b, result);

          /* Null out the reference to the provider. */
          a = null;
        }
      }
    }
    return (T) result;
  }

  /** Checks that the instance hasn't changed during initialization. */
  public static Object a(Object instance, Object result) {
    if (instance != c && instance != result) {
      throw new IllegalStateException("Scoped provider was invoked recursively "
          + "returning different results: "
          + instance
          + " & "
          + result
          + ". This is likely due to a circular dependency.");
    }

    return result;
  }

  public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> b(P provider) {
    c_2.a(provider);
    return (provider instanceof a) ? provider : new a<>(provider);
  }

  public static <P extends javax.inject.Provider<T>, T> dagger.Lazy<T> a(P provider) {
    //noinspection unchecked
    if (provider instanceof dagger.Lazy) {
      return (dagger.Lazy<T>) provider;
    }
    c_2.a(provider);
    return new a<T>(provider);
  }
}
