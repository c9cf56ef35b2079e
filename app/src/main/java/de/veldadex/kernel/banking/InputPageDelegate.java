/*
 * Defines the operations an input flow needs: loading a page by id, accepting its completed
 * values, validating a field, offering text suggestions, and checking suggestion preconditions.
 * The nested CppProxy implements every method by passing its stored native handle, along with the
 * arguments, to a matching native method, so the work runs outside Java. Each proxy owns one
 * handle and rejects a zero handle at construction. It releases the handle through nativeDestroy
 * at most once, either when _djinni_private_destroy is called or when the garbage collector
 * finalizes the object.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InputPageDelegate {
    public abstract InputPageError completed(String pageID, ArrayList<InputPageCompletion> values);

    public abstract InputPage page(String pageID);

    public abstract TextInputFieldSuggestions textInputSuggestions(TextInputItem item, String key);

    public abstract InputFieldValidationResult validateInput(InputField field);

    public abstract SuggestionPreconditionValidator validateSuggestionPrecondition(TextInputItem item, String suggestion);

    public abstract SuggestionPreconditionValidator validateSuggestionWithCompletedItems(TextInputItem item);

    /**
     * Holds the native handle as a plain long, and every override below forwards it unchanged as
     * the first argument.
     */
    private static final class CppProxy extends InputPageDelegate {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, before any native call can receive it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet does the check and the mark in one atomic step, so an explicit destroy
            // racing with finalize, or two threads calling destroy, still release the handle only
            // once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            // Releases the handle if no explicit destroy already did; super.finalize runs
            // afterwards, so the base class's cleanup still takes place.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public InputPageError completed(String pageID, ArrayList<InputPageCompletion> values) {
            return native_completed(this.nativeRef, pageID, values);
        }

        /**
         * The native side gets the handle first, which lets it find the object this proxy forwards
         * to.
         */
        private native InputPageError native_completed(long _nativeRef, String pageID, ArrayList<InputPageCompletion> values);

        @Override
        public InputPage page(String pageID) {
            return native_page(this.nativeRef, pageID);
        }

        private native InputPage native_page(long _nativeRef, String pageID);

        @Override
        public TextInputFieldSuggestions textInputSuggestions(TextInputItem item, String key) {
            return native_textInputSuggestions(this.nativeRef, item, key);
        }

        private native TextInputFieldSuggestions native_textInputSuggestions(long _nativeRef, TextInputItem item, String key);

        @Override
        public InputFieldValidationResult validateInput(InputField field) {
            return native_validateInput(this.nativeRef, field);
        }

        private native InputFieldValidationResult native_validateInput(long _nativeRef, InputField field);

        @Override
        public SuggestionPreconditionValidator validateSuggestionPrecondition(TextInputItem item, String suggestion) {
            return native_validateSuggestionPrecondition(this.nativeRef, item, suggestion);
        }

        private native SuggestionPreconditionValidator native_validateSuggestionPrecondition(long _nativeRef, TextInputItem item, String suggestion);

        @Override
        public SuggestionPreconditionValidator validateSuggestionWithCompletedItems(TextInputItem item) {
            return native_validateSuggestionWithCompletedItems(this.nativeRef, item);
        }

        private native SuggestionPreconditionValidator native_validateSuggestionWithCompletedItems(long _nativeRef, TextInputItem item);

        private native void nativeDestroy(long nativeRef);
    }
}
