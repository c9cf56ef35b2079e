package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides methods and object for the look and feel of a transfer
 */
public abstract class PaymentParameter {

    /**
     * Checks if the payment is editable.
     */
    public abstract boolean isEditable();

    /**
     * Checks if the payment is deletable.
     */
    public abstract boolean isDeletable();

    /**
     * Checks if a synchronization is required.
     */
    public abstract boolean isSynchronizationRequired();

    /**
     * Returns the available currencies.
     */
    public abstract ArrayList<String> availableCurrencies();

    /**
     * converts the frontend value of a payment field into the backend value for a specific field
     * @param field the field type
     * @param value the value of the frontend to convert
     */
    public abstract PaymentParameterConversionResult convertFieldValue(PaymentFieldType field, String value);

    /**
     * returns the bank name, if available otherwise fallback
     * @param bankID identifier of the bank
     * @param fallback If no bank name is available, fallback will be returned
     */
    public abstract String getBankName(String bankID, String fallback);

    /**
     * returns the parameter of the payment field
     * @param field The field for which we need the parameter
     */
    public abstract PaymentFieldParameter getFieldParameter(PaymentFieldType field);

    /**
     * Returns the payment that the other methods' rules and checks apply to.
     */
    public abstract Payment payment();

    /**
     * Checks whether a BIC is required for the given IBAN.
     * @param iban The IBAN
     * @param isEURIBAN Whether the IBAN is a EUR IBAN
     */
    public abstract boolean isBICRequired(String iban, boolean isEURIBAN);

    /**
     * returns which methods of security are available for the account.
     */
    public abstract ArrayList<PaymentSelectableParameter> availableSecurityMethods();

    /**
     * returns which devices are available for the choosen security method.
     * @param method one of the available security methods.
     */
    public abstract ArrayList<PaymentSelectableParameter> availableSecurityDevices(PaymentSelectableParameter method);

    /**
     * returns which fields of the payment are editable.
     */
    public abstract PaymentEditableFieldParameters editableFields();

    /**
     * validates a field with the current parameter
     * @param field the field type
     * @param value the current value of the edit field
     */
    public abstract PaymentFieldValidationResponse validateField(PaymentFieldType field, String value);

    /**
     * Parameters for the direct debit form of the payment.
     */
    public abstract DirectDebitParameter directDebitParameter();

    /**
     * Parameters for the standing order form of the payment.
     */
    public abstract PaymentStandingOrderParameter standingOrderParameter();

    /**
     * Parameters for a payment executed on a scheduled date.
     */
    public abstract PaymentScheduledExecutionParameter scheduledExecutionParameter();

    /**
     * Java face of a native object. Every method forwards nativeRef, so the native object must
     * outlive all calls made through this proxy.
     */
    private static final class CppProxy extends PaymentParameter
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle points at nothing. It is rejected up front so no native call ever
            // receives it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first caller free the handle. An explicit destroy followed
            // by finalize, or two racing threads, still frees it once. Later calls still pass the
            // old nativeRef, so the other methods must not be used after destroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native object when the proxy is collected, if no one destroyed it
            // explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isEditable()
        {
            return native_isEditable(this.nativeRef);
        }
        @Override
        public boolean isDeletable()
        {
            return native_isDeletable(this.nativeRef);
        }
        @Override
        public boolean isSynchronizationRequired()
        {
            return native_isSynchronizationRequired(this.nativeRef);
        }
        @Override
        public ArrayList<String> availableCurrencies()
        {
            return native_availableCurrencies(this.nativeRef);
        }
        @Override
        public PaymentParameterConversionResult convertFieldValue(PaymentFieldType field, String value)
        {
            return native_convertFieldValue(this.nativeRef, field, value);
        }
        @Override
        public String getBankName(String bankID, String fallback)
        {
            // Per the method docs, fallback is returned when no bank name is known, so the result
            // is only as useful as the fallback given.
            return native_getBankName(this.nativeRef, bankID, fallback);
        }
        @Override
        public PaymentFieldParameter getFieldParameter(PaymentFieldType field)
        {
            return native_getFieldParameter(this.nativeRef, field);
        }
        @Override
        public Payment payment()
        {
            return native_payment(this.nativeRef);
        }
        @Override
        public boolean isBICRequired(String iban, boolean isEURIBAN)
        {
            // isEURIBAN comes from the caller; it is not derived from the iban here.
            return native_isBICRequired(this.nativeRef, iban, isEURIBAN);
        }
        @Override
        public ArrayList<PaymentSelectableParameter> availableSecurityMethods()
        {
            return native_availableSecurityMethods(this.nativeRef);
        }
        @Override
        public ArrayList<PaymentSelectableParameter> availableSecurityDevices(PaymentSelectableParameter method)
        {
            // Per its docs, method should be one of the items returned by
            // availableSecurityMethods.
            return native_availableSecurityDevices(this.nativeRef, method);
        }
        @Override
        public PaymentEditableFieldParameters editableFields()
        {
            return native_editableFields(this.nativeRef);
        }
        @Override
        public PaymentFieldValidationResponse validateField(PaymentFieldType field, String value)
        {
            // VALID and INVALID judge the input. FAILURE means the check itself could not run, so
            // it says nothing about the value.
            return native_validateField(this.nativeRef, field, value);
        }
        @Override
        public DirectDebitParameter directDebitParameter()
        {
            return native_directDebitParameter(this.nativeRef);
        }
        @Override
        public PaymentStandingOrderParameter standingOrderParameter()
        {
            return native_standingOrderParameter(this.nativeRef);
        }
        @Override
        public PaymentScheduledExecutionParameter scheduledExecutionParameter()
        {
            return native_scheduledExecutionParameter(this.nativeRef);
        }
        /**
         * Only _djinni_private_destroy calls this, behind its once-only guard.
         */
        private native void nativeDestroy(long nativeRef);
        private native boolean native_isEditable(long nativeRef);
        private native boolean native_isDeletable(long nativeRef);
        private native boolean native_isSynchronizationRequired(long nativeRef);
        private native ArrayList<String> native_availableCurrencies(long nativeRef);
        private native PaymentParameterConversionResult native_convertFieldValue(long nativeRef, PaymentFieldType field, String value);
        private native String native_getBankName(long nativeRef, String bankID, String fallback);
        private native PaymentFieldParameter native_getFieldParameter(long nativeRef, PaymentFieldType field);
        private native Payment native_payment(long nativeRef);
        private native boolean native_isBICRequired(long nativeRef, String iban, boolean isEURIBAN);
        private native ArrayList<PaymentSelectableParameter> native_availableSecurityMethods(long nativeRef);
        private native ArrayList<PaymentSelectableParameter> native_availableSecurityDevices(long nativeRef, PaymentSelectableParameter method);
        private native PaymentEditableFieldParameters native_editableFields(long nativeRef);
        private native PaymentFieldValidationResponse native_validateField(long nativeRef, PaymentFieldType field, String value);
        private native DirectDebitParameter native_directDebitParameter(long nativeRef);
        private native PaymentStandingOrderParameter native_standingOrderParameter(long nativeRef);
        private native PaymentScheduledExecutionParameter native_scheduledExecutionParameter(long nativeRef);
    }
}
