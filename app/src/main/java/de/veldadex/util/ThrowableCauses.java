package de.veldadex.util;

public class ThrowableCauses {
    /**
     * Checks if the throwable was caused by the exception of type
     * causeType class.
     *
     * @param t Throwable to check for caused exception.
     * @param causeType The causing exception class.
     * @return True, if the causing exception could be found.
     */
    public static boolean hasCauseOfType(Throwable t, Class causeType) {
        // Only the causes are checked, never t itself; the recursion stops at the first throwable
        // without a cause.
        if (t.getCause() == null) {
            return false;
        }
        return causeType.isInstance(t.getCause()) || hasCauseOfType(t.getCause(), causeType);
    }
}
