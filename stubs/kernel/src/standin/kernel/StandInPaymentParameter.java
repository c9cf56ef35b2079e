// Stand-in for the banking kernel's payment parameter of one account (what getPaymentParameters
// answers): the SEPA rules the app asks it for. Fields keep the SEPA character set, an IBAN is
// checked by its length and ISO 13616 check digits, a BIC by its form; a transfer can be scheduled
// within a year, a standing order monthly. Direct debits are not offered by the stand-in's banks.
package standin.kernel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import de.veldadex.kernel.banking.DirectDebitParameter;
import de.veldadex.kernel.banking.Payment;
import de.veldadex.kernel.banking.PaymentEditableFieldParameters;
import de.veldadex.kernel.banking.PaymentFieldParameter;
import de.veldadex.kernel.banking.PaymentFieldType;
import de.veldadex.kernel.banking.PaymentFieldValidationResponse;
import de.veldadex.kernel.banking.PaymentParameter;
import de.veldadex.kernel.banking.PaymentParameterConversionResult;
import de.veldadex.kernel.banking.PaymentScheduledExecutionParameter;
import de.veldadex.kernel.banking.PaymentSelectableParameter;
import de.veldadex.kernel.banking.PaymentSelectableStandingOrderInterval;
import de.veldadex.kernel.banking.PaymentStandingOrderParameter;
import de.veldadex.kernel.banking.Value;

final class StandInPaymentParameter extends PaymentParameter {
    /** The characters a SEPA payment may carry. */
    static final String SEPA_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ ";

    private final String currency;

    StandInPaymentParameter(String currency) {
        this.currency = currency;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isSynchronizationRequired() {
        return false;
    }

    @Override
    public ArrayList<String> availableCurrencies() {
        ArrayList<String> currencies = new ArrayList<>();
        currencies.add(currency);
        return currencies;
    }

    /** IBAN and BIC lose their spaces and are written in capitals; other fields lose what SEPA can't carry. */
    @Override
    public PaymentParameterConversionResult convertFieldValue(PaymentFieldType field, String value) {
        String text = value == null ? "" : value;
        if (field == PaymentFieldType.IBAN || field == PaymentFieldType.BIC) {
            String converted = text.replace(" ", "").toUpperCase(Locale.ROOT);
            return new PaymentParameterConversionResult(converted, !converted.equals(text.replace(" ", "")), false);
        }
        StringBuilder kept = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (SEPA_CHARACTERS.indexOf(c) >= 0) kept.append(c);
        }
        return new PaymentParameterConversionResult(kept.toString(), false, kept.length() != text.length());
    }

    @Override
    public String getBankName(String bankID, String fallback) {
        return fallback;
    }

    @Override
    public PaymentFieldParameter getFieldParameter(PaymentFieldType field) {
        switch (field) {
            case NAME: return new PaymentFieldParameter(field, 1, 70, SEPA_CHARACTERS, new ArrayList<>());
            case IBAN: return new PaymentFieldParameter(field, 15, 34, SEPA_CHARACTERS, new ArrayList<>());
            case BIC: return new PaymentFieldParameter(field, 8, 11, SEPA_CHARACTERS, new ArrayList<>());
            case REASON: return new PaymentFieldParameter(field, 0, 140, SEPA_CHARACTERS, new ArrayList<>());
            default: return new PaymentFieldParameter(field, 0, 35, SEPA_CHARACTERS, new ArrayList<>());
        }
    }

    @Override
    public Payment payment() {
        return new Payment("", "", "", new Value(Transactions.decimal(java.math.BigDecimal.ZERO), currency), "", null, null, null, "");
    }

    /** Outside the euro area's IBANs a BIC is needed. */
    @Override
    public boolean isBICRequired(String iban, boolean isEURIBAN) {
        return !isEURIBAN;
    }

    @Override
    public ArrayList<PaymentSelectableParameter> availableSecurityMethods() {
        ArrayList<PaymentSelectableParameter> methods = new ArrayList<>();
        methods.add(new PaymentSelectableParameter("TAN", true, "TAN"));
        return methods;
    }

    @Override
    public ArrayList<PaymentSelectableParameter> availableSecurityDevices(PaymentSelectableParameter method) {
        return new ArrayList<>();
    }

    @Override
    public PaymentEditableFieldParameters editableFields() {
        ArrayList<PaymentFieldType> fields = new ArrayList<>();
        fields.add(PaymentFieldType.NAME);
        fields.add(PaymentFieldType.IBAN);
        fields.add(PaymentFieldType.BIC);
        fields.add(PaymentFieldType.REASON);
        return new PaymentEditableFieldParameters(fields, true, true);
    }

    /** FAILURE: the field is refused (too short or long, characters SEPA can't carry, a wrong IBAN or BIC). */
    @Override
    public PaymentFieldValidationResponse validateField(PaymentFieldType field, String value) {
        String text = value == null ? "" : value.replace(field == PaymentFieldType.IBAN || field == PaymentFieldType.BIC ? " " : "\u0000", "");
        PaymentFieldParameter parameter = getFieldParameter(field);
        if (field == PaymentFieldType.BIC && text.isEmpty()) return PaymentFieldValidationResponse.VALID;
        if (text.length() < parameter.getMinLength() || text.length() > parameter.getMaxLength()) return PaymentFieldValidationResponse.FAILURE;
        if (!convertFieldValue(field, text).getResult().equals(field == PaymentFieldType.IBAN || field == PaymentFieldType.BIC
                ? text.toUpperCase(Locale.ROOT) : text)) return PaymentFieldValidationResponse.FAILURE;
        if (field == PaymentFieldType.IBAN && !ibanChecks(text.toUpperCase(Locale.ROOT))) return PaymentFieldValidationResponse.FAILURE;
        if (field == PaymentFieldType.BIC && !text.toUpperCase(Locale.ROOT).matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?")) {
            return PaymentFieldValidationResponse.FAILURE;
        }
        return PaymentFieldValidationResponse.VALID;
    }

    /** ISO 13616: country, check digits, then the account; moved to the end and read as a number, it leaves 1 modulo 97. */
    static boolean ibanChecks(String iban) {
        if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) digits.append(Character.digit(c, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    @Override
    public DirectDebitParameter directDebitParameter() {
        return null;
    }

    @Override
    public PaymentStandingOrderParameter standingOrderParameter() {
        ArrayList<PaymentSelectableStandingOrderInterval> intervals = new ArrayList<>();
        intervals.add(new PaymentSelectableStandingOrderInterval("MONTHLY", true, "BK_Monthly", "BK_Monthly", true));
        return new PaymentStandingOrderParameter(true, new Date(), inAYear(), new ArrayList<>(), intervals, new ArrayList<>());
    }

    @Override
    public PaymentScheduledExecutionParameter scheduledExecutionParameter() {
        return new PaymentScheduledExecutionParameter(true, new Date(), inAYear(), new ArrayList<>(), false);
    }

    private static Date inAYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTime();
    }
}
