/*
 * An abstract interface to contract cancellation. It supplies checkbox link texts, the available
 * cancellation parameters, sender fields for one parameter, per-field input validation, a preview
 * and the actual send. The private CppProxy subclass forwards each call to a matching native
 * method, passing its stored nativeRef first, and returns whatever that method gives back. Most
 * result types pair a nullable ModelError with a nullable payload, so callers check both after
 * each call. No call order is enforced here.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancelContractModel {
    /**
     * Fixed provider ids kept as strings. This class only declares them.
     */
    public static final String PROVIDERIDBLINGBLING = "296333";

    public static final String PROVIDERIDGEZ = "95472";

    public static final String PROVIDERIDTELEKOM = "1";

    /**
     * Public setting-key strings. This class itself reads and writes no settings with them.
     */
    public static final String SETTINGKEYFINANCIALPLANCREATEDDATE = "cancelContractCreatedDate";

    public static final String SETTINGKEYFINANCIALPLANDELIVERYURL = "cancelContractDeliveryURL";

    public static final String SETTINGKEYFINANCIALPLANSENTDATE = "cancelContractSentDate";

    public static final String SETTINGKEYFINANCIALPLANSTATUSTITLE = "cancelContractStatusTitle";

    public static final String SETTINGKEYTERMSOFUSEACCEPTED = "cancelContractTermsOfUseAccepted";

    public abstract CancelContractLinkTexts linkTexts();

    public abstract CancelContractParametersResult parameters();

    /**
     * preview and sendCancellation take the same four arguments. The preview result carries its
     * payload as a byte array.
     */
    public abstract CancelContractPreviewResult preview(CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields);

    public abstract CancelContractSendCancellationResult sendCancellation(CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields);

    public abstract CancelContractSenderFields senderFields(CancelContractParameter parameter);

    public abstract void testUseProviderID(String provider);

    public abstract boolean usesStaging();

    /**
     * Checks one input string against one InputField and reports the outcome through
     * InputFieldValidationResult. The rules themselves live on the native side.
     */
    public abstract InputFieldValidationResult validateInput(String input, InputField field);

    private static final class CppProxy extends CancelContractModel
    {
        /**
         * The constructor rejects zero, so every CppProxy holds a non-zero native reference.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag ensures the native object is freed at most once, even if this method
            // and finalize() run on different threads.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * The garbage collector calls finalize(), which frees the native side if no explicit
         * destroy has already done so.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public CancelContractLinkTexts linkTexts()
        {
            return native_linkTexts(this.nativeRef);
        }
        private native CancelContractLinkTexts native_linkTexts(long _nativeRef);

        @Override
        public CancelContractParametersResult parameters()
        {
            return native_parameters(this.nativeRef);
        }
        private native CancelContractParametersResult native_parameters(long _nativeRef);

        @Override
        public CancelContractPreviewResult preview(CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields)
        {
            // nativeRef keeps its value after _djinni_private_destroy, so a call made after
            // destroy would still pass it to native code. The proxy must not be used once
            // destroyed.
            return native_preview(this.nativeRef, parameter, address, body, fields);
        }
        private native CancelContractPreviewResult native_preview(long _nativeRef, CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields);

        @Override
        public CancelContractSendCancellationResult sendCancellation(CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields)
        {
            return native_sendCancellation(this.nativeRef, parameter, address, body, fields);
        }
        private native CancelContractSendCancellationResult native_sendCancellation(long _nativeRef, CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields);

        @Override
        public CancelContractSenderFields senderFields(CancelContractParameter parameter)
        {
            return native_senderFields(this.nativeRef, parameter);
        }
        private native CancelContractSenderFields native_senderFields(long _nativeRef, CancelContractParameter parameter);

        @Override
        public void testUseProviderID(String provider)
        {
            native_testUseProviderID(this.nativeRef, provider);
        }
        private native void native_testUseProviderID(long _nativeRef, String provider);

        @Override
        public boolean usesStaging()
        {
            return native_usesStaging(this.nativeRef);
        }
        private native boolean native_usesStaging(long _nativeRef);

        @Override
        public InputFieldValidationResult validateInput(String input, InputField field)
        {
            return native_validateInput(this.nativeRef, input, field);
        }
        private native InputFieldValidationResult native_validateInput(long _nativeRef, String input, InputField field);

        private native void nativeDestroy(long nativeRef);
    }
}
