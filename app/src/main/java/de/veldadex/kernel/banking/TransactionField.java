/*
 * Describes one typed field of a transaction: a type name, a localized flag, a valueType tag and
 * one slot for each kind of value (string, decimal, value, date, flag). All of these are set once,
 * and the class is serializable. It also defines the string constants for field type names and
 * metadata keys. The constructor accepts any combination of slots and tag without checking them
 * against each other.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

/**
 * implemented as immutable object (only constructor and getters)
 */
public final class TransactionField implements Serializable {

    /**
     * Every slot must be passed positionally. There is no shorter constructor per value type, and
     * nothing rejects a filled slot that disagrees with valueType.
     */
    public TransactionField(String type, boolean localized, TransactionFieldValueType valueType, String string, Decimal decimal, Value value, Date date, boolean flag) {
        this.type = type;
        this.localized = localized;
        this.valueType = valueType;
        this.string = string;
        this.decimal = decimal;
        this.value = value;
        this.date = date;
        this.flag = flag;
    }
    final String type;
    final boolean localized;
    final TransactionFieldValueType valueType;
    final String string;
    final Decimal decimal;
    final Value value;
    final Date date;
    /**
     * flag is a primitive boolean, so unlike the object slots it can never be null; a field built
     * with false here reads back as false.
     */
    final boolean flag;

    /**
     * Plain field type name constants; nothing in this class checks that type is one of them, so
     * any string is accepted and spelling and case are kept exactly as given.
     */
    public static final String NAME = "Name";
    public static final String ACCOUNTNUMBER = "AccountNumber";
    public static final String BANKNATIONALCODE = "BankNationalCode";
    public static final String BIC = "BIC";
    public static final String CLIENTREFERENCE = "ClientReference";
    public static final String IBAN = "IBAN";
    public static final String ORIGINALTRANSFERREASON = "OriginalTransferReason";
    public static final String PURPOSECODE = "PurposeCode";

    /**
     * The names in this group start with a double underscore. DOCUTAINACCESSKEY also starts with
     * NONDELETABLETRANSACTIONFIELDPREFIX, so a startsWith check against that prefix matches it.
     * ORDERIDENTIFICATION and SUBMISSIONDATE start with only the two underscores and do not match.
     */
    public static final String DOCUTAINACCESSKEY = "__!!DocutainAccessKey";
    public static final String ORDERIDENTIFICATION = "__OrderIdentification";
    public static final String SUBMISSIONDATE = "__SubmissionDate";
    public static final String NONDELETABLETRANSACTIONFIELDPREFIX = "__!!";

    public static final String COMPENSATIONAMOUNT = "CompensationAmount";
    public static final String EXCHANGERATE = "ExchangeRate";
    public static final String ORIGINALAMOUNT = "OriginalAmount";

    public static final String PAYMENTREFERENCE = "PaymentReference";
    public static final String SEPAREFERENCE = "SEPAReference";

    public static final String CREDITCARDNUMBER = "CreditCardNumber";

    public static final String MANDATEDATE = "MandateDate";
    public static final String MANDATEIDENTIFICATION = "MandateIdentification";
    /**
     * SEPAXMLDOCUMENT starts with a double underscore like the names above, unlike the two mandate
     * keys beside it.
     */
    public static final String SEPAXMLDOCUMENT = "__SepaXmlDocument";

    /**
     * These three, like the original amount and reference groups, carry no underscore prefix.
     */
    public static final String POSTINGKEY = "PostingKey";
    public static final String POSTINGTEXT = "PostingText";
    public static final String TRANSACTIONSUBMISSIONDATE = "TransactionSubmissionDate";

    public static final String ORIGINATORIDENTIFIER = "OriginatorIdentifier";
    public static final String ULTIMATEORIGINATORNAME = "UltimateOriginatorName";
    public static final String ULTIMATERECEIVERNAME = "UltimateReceiverName";

    public static final String METACONTRACTHASH = "__MetaContractHash";

    /**
     * The standing order keys all start with __StandingOrder, so one prefix check covers every key
     * in this group.
     */
    public static final String STANDINGORDEREXECUTIONDAY = "__StandingOrderExecutionDay";
    public static final String STANDINGORDERFIRSTEXECUTIONDATE = "__StandingOrderFirstExecutionDate";
    public static final String STANDINGORDERLASTEXECUTIONDATE = "__StandingOrderLastExecutionDate";
    public static final String STANDINGORDERTIMEUNIT = "__StandingOrderTimeUnit";
    public static final String STANDINGORDERTIMEUNITROTATION = "__StandingOrderTimeUnitRotation";
    public static final String STANDINGORDERSUSPENSIONCOUNT = "__StandingOrderSuspensionCount";
    public static final String STANDINGORDERSUSPENSIONDIFFERINGAMOUNT = "__StandingOrderSuspensionDifferingAmount";
    public static final String STANDINGORDERSUSPENSIONFROMDATE = "__StandingOrderSuspensionFromDate";
    public static final String STANDINGORDERSUSPENSIONORIGINALAMOUNT = "__StandingOrderSuspensionOriginalAmount";
    public static final String STANDINGORDERSUSPENSIONREPEATYEARLY = "__StandingOrderSuspensionRepeatYearly";
    public static final String STANDINGORDERSUSPENSIONTODATE = "__StandingOrderSuspensionToDate";

    /**
     * EXPECTEDTYPE starts with a double underscore. The four constants after it share its name as
     * a prefix, but their strings have no underscore.
     */
    public static final String EXPECTEDTYPE = "__ExpectedType";
    public static final String EXPECTEDTYPEDIRECTDEBITB2B = "DirectDebitB2B";
    public static final String EXPECTEDTYPEDIRECTDEBITCORE = "DirectDebitCORE";
    public static final String EXPECTEDTYPESCHEDULEDPAYMENT = "Scheduled";
    public static final String EXPECTEDTYPESTANDINGORDER = "StandingOrder";


    /**
     * Metadata key constants; every one except METADATAPREFIXUSER starts with BK_, and
     * METADATAPREFIXUSER ends in an underscore.
     */
    public static final String METADATAIDENTIFIER    = "BK_identifier";
    public static final String METADATACATEGORY      = "BK_category";
    public static final String METADATATAGS          = "BK_tags";
    public static final String METADATAPREFIXUSER    = "User_";
    public static final String METADATAVERSION       = "BK_metaDataVersion";
    public static final String METADATAPROVIDER      = "BK_provider";
    public static final String METADATAPROVIDERID    = "BK_providerID";
    public static final String METADATARULEID        = "BK_ruleID";
    public static final String METADATAMATCHED       = "BK_matched";
    public static final String METADATAMATCHINGHASH  = "BK_matchingHash";

    public Date getDate() {
        return date;
    }

    public Decimal getDecimal() {
        return decimal;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean getLocalized() {
        return localized;
    }

    public String getString() {
        return string;
    }

    public String getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public TransactionFieldValueType getValueType() {
        return valueType;
    }

    @Override
    public String toString() {
        // Prints all eight members in declaration order; null slots show as the text null.
        return "TransactionField{" + "type=" + type + "," + "localized=" + localized + "," + "valueType=" + valueType + "," + "string=" + string + "," + "decimal=" + decimal + "," + "value=" + value + "," + "date=" + date + "," + "flag=" + flag + "}";
    }

}
