// Stand-in for the contract cancellation service behind the banking kernel's cancel-contract models, which can't be
// had: providers are the lines of stubs/kernel/providers.tsv (id, name, category, street, zip and city; or the file
// named by the system property standin.kernel.providers). A provider's form asks for the sender's address, the
// customer number (required) and a message; the preview is the letter made from what was entered, as a PDF; a
// cancellation sent is kept by its delivery id, and its status model answers from what was sent. A contract's
// transaction whose counterparty or reason names a provider is that provider's.
package standin.kernel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.veldadex.kernel.banking.AccountTransaction;
import de.veldadex.kernel.banking.CancelContractAddress;
import de.veldadex.kernel.banking.CancelContractBody;
import de.veldadex.kernel.banking.CancelContractCancellationStatus;
import de.veldadex.kernel.banking.CancelContractCancellationStatusResult;
import de.veldadex.kernel.banking.CancelContractCancellationStatusType;
import de.veldadex.kernel.banking.CancelContractLinkTexts;
import de.veldadex.kernel.banking.CancelContractModel;
import de.veldadex.kernel.banking.CancelContractParameter;
import de.veldadex.kernel.banking.CancelContractParametersResult;
import de.veldadex.kernel.banking.CancelContractPreviewResult;
import de.veldadex.kernel.banking.CancelContractProvider;
import de.veldadex.kernel.banking.CancelContractProviderSearchModel;
import de.veldadex.kernel.banking.CancelContractProviderSearchResult;
import de.veldadex.kernel.banking.CancelContractSendCancellationResult;
import de.veldadex.kernel.banking.CancelContractSendResult;
import de.veldadex.kernel.banking.CancelContractSenderFields;
import de.veldadex.kernel.banking.CancelContractStatusModel;
import de.veldadex.kernel.banking.DateInputFieldValue;
import de.veldadex.kernel.banking.InputField;
import de.veldadex.kernel.banking.InputFieldKeyPath;
import de.veldadex.kernel.banking.InputFieldKeyPathType;
import de.veldadex.kernel.banking.InputFieldValidation;
import de.veldadex.kernel.banking.InputFieldValidationResult;
import de.veldadex.kernel.banking.InputFieldValidationRule;
import de.veldadex.kernel.banking.InputFieldValue;
import de.veldadex.kernel.banking.KeyboardType;
import de.veldadex.kernel.banking.LinkTextElement;
import de.veldadex.kernel.banking.ModelError;
import de.veldadex.kernel.banking.TransactionField;

final class CancelContracts {
    static final long ERROR_UNKNOWN_CANCELLATION = 40;

    /** The cancellations sent, by their delivery id. */
    private static final Map<String, CancelContractCancellationStatus> SENT = new ConcurrentHashMap<>();

    private CancelContracts() {
    }

    private static List<String[]> providers() {
        List<String[]> providers = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(StandInFinBanks.settingFile("standin.kernel.providers", "stubs/kernel/providers.tsv").toPath(),
                    StandardCharsets.UTF_8)) {
                String[] columns = line.split("\t");
                if (columns.length >= 5 && !line.startsWith("#")) providers.add(columns);
            }
        } catch (IOException e) {
            // no provider list: every search finds nothing
        }
        return providers;
    }

    /** The provider whose name the text holds (case aside), or null. */
    static String[] providerIn(String text) {
        String wanted = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (String[] columns : providers()) {
            if (wanted.contains(columns[1].toLowerCase(Locale.ROOT))) return columns;
        }
        return null;
    }

    /** The model of the provider a contract's transaction pays (its counterparty or reason names it), or null. */
    static CancelContractModel model(AccountTransaction accountTransaction) {
        StringBuilder text = new StringBuilder(String.valueOf(accountTransaction.getTransaction().getReason()));
        for (TransactionField field : accountTransaction.getTransaction().getFields()) text.append(' ').append(field.getString());
        String[] provider = providerIn(text.toString());
        return provider == null ? null : new ProviderModel(provider);
    }

    private static CancelContractProvider provider(String[] columns) {
        return new CancelContractProvider(columns[0], columns[1], columns[2], "");
    }

    /** Providers whose name or category holds the query; an empty query lists them all. */
    static CancelContractProviderSearchModel searchModel() {
        return new CancelContractProviderSearchModel() {
            @Override
            public CancelContractProviderSearchResult search(String query) {
                String wanted = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
                ArrayList<CancelContractProvider> found = new ArrayList<>();
                for (String[] columns : providers()) {
                    if (columns[1].toLowerCase(Locale.ROOT).contains(wanted) || columns[2].toLowerCase(Locale.ROOT).contains(wanted)) {
                        found.add(provider(columns));
                    }
                }
                return new CancelContractProviderSearchResult(null, found);
            }

            @Override
            public boolean usesStaging() {
                return false;
            }
        };
    }

    private static InputField field(String id, String label, KeyboardType keyboard, String... rules) {
        ArrayList<InputFieldValidationRule> validationRules = new ArrayList<>();
        for (String rule : rules) {
            validationRules.add(new InputFieldValidationRule(rule, "required".equals(rule) ? label + " is missing." : label + " is not valid."));
        }
        return new InputField(id, label, "", label, new ArrayList<>(), keyboard, new InputFieldValidation(new ArrayList<>(), validationRules), "");
    }

    /** The model of a provider from the directory (null for an unknown one). */
    static CancelContractModel model(CancelContractProvider provider) {
        if (provider == null) return null;
        for (String[] columns : providers()) {
            if (columns[0].equals(provider.getAddressID())) return new ProviderModel(columns);
        }
        return null;
    }

    private static final class ProviderModel extends CancelContractModel {
        private final String[] provider;

        ProviderModel(String[] provider) {
            this.provider = provider;
        }

        @Override
        public CancelContractLinkTexts linkTexts() {
            return new CancelContractLinkTexts(new ArrayList<>(), new ArrayList<>());
        }

        @Override
        public CancelContractParametersResult parameters() {
            CancelContractAddress address = new CancelContractAddress(provider[0], "", provider[1], provider[3], provider[4],
                    provider[1] + ", " + provider[3] + ", " + provider[4]);
            ArrayList<InputField> fields = new ArrayList<>();
            fields.add(field("customerNumber", "Customer number", KeyboardType.ASCIICAPABLE, "required"));
            ArrayList<LinkTextElement> warranty = new ArrayList<>();
            warranty.add(new LinkTextElement("The letter is sent to " + provider[1] + ".", ""));
            ArrayList<CancelContractParameter> parameters = new ArrayList<>();
            parameters.add(new CancelContractParameter(address, new CancelContractBody(field("message", "Message", KeyboardType.ASCIICAPABLE)),
                    fields, "Cancellation to " + provider[1], warranty, "", "", "", false));
            return new CancelContractParametersResult(null, parameters);
        }

        private List<String> letter(CancelContractParameter parameter, CancelContractAddress sender, CancelContractBody body, ArrayList<InputField> fields) {
            List<String> lines = new ArrayList<>();
            lines.add(sender.getName());
            lines.add(sender.getStreet());
            lines.add(sender.getZipCity());
            lines.add("");
            lines.add(parameter.getAddress().getName());
            lines.add(parameter.getAddress().getStreet());
            lines.add(parameter.getAddress().getZipCity());
            lines.add("");
            lines.add("Cancellation");
            for (InputField field : fields) lines.add(field.getPlaceholder() + ": " + field.getValue());
            if (body != null && body.getMessage() != null) lines.add(body.getMessage().getValue());
            return lines;
        }

        @Override
        public CancelContractPreviewResult preview(CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields) {
            return new CancelContractPreviewResult(null, SimplePdf.write(letter(parameter, address, body, fields), false));
        }

        private static ArrayList<InputFieldKeyPath> planSetting(String key) {
            ArrayList<InputFieldKeyPath> paths = new ArrayList<>();
            paths.add(new InputFieldKeyPath(InputFieldKeyPathType.FINANCIALPLANSETTING, key, key));
            return paths;
        }

        /** Refuses a field or a sender's e-mail that breaks its rule; else keeps the cancellation under a new delivery id; the answer names the contract settings that keep it. */
        @Override
        public CancelContractSendCancellationResult sendCancellation(CancelContractParameter parameter, CancelContractAddress address, CancelContractBody body, ArrayList<InputField> fields) {
            for (InputField field : fields) {
                String error = validateInput(field.getValue(), field).getContinueError();
                if (!error.isEmpty()) return new CancelContractSendCancellationResult(new ModelError(ERROR_UNKNOWN_CANCELLATION, error, error), null);
            }
            String mailError = validateInput(address.getEmail(), senderFields(parameter).getEmail()).getContinueError();
            if (!mailError.isEmpty()) return new CancelContractSendCancellationResult(new ModelError(ERROR_UNKNOWN_CANCELLATION, mailError, mailError), null);
            String delivery = "standin-cancellation:" + java.util.UUID.randomUUID();
            Date now = new Date();
            SENT.put(delivery, new CancelContractCancellationStatus(CancelContractCancellationStatusType.SENDING, "Cancellation to " + provider[1],
                    String.join("\n", letter(parameter, address, body, fields)), now, now, null, null, null));
            ArrayList<InputFieldValue> values = new ArrayList<>();
            values.add(new InputFieldValue(delivery, planSetting(SETTINGKEYFINANCIALPLANDELIVERYURL)));
            values.add(new InputFieldValue("Cancellation to " + provider[1], planSetting(SETTINGKEYFINANCIALPLANSTATUSTITLE)));
            ArrayList<DateInputFieldValue> dates = new ArrayList<>();
            dates.add(new DateInputFieldValue(now, planSetting(SETTINGKEYFINANCIALPLANCREATEDDATE)));
            dates.add(new DateInputFieldValue(now, planSetting(SETTINGKEYFINANCIALPLANSENTDATE)));
            return new CancelContractSendCancellationResult(null, new CancelContractSendResult(values, dates));
        }

        @Override
        public CancelContractSenderFields senderFields(CancelContractParameter parameter) {
            return new CancelContractSenderFields(field("name", "Name", KeyboardType.ASCIICAPABLE, "required"),
                    field("street", "Street", KeyboardType.ASCIICAPABLE, "required"),
                    field("zipCity", "Zip code and city", KeyboardType.ASCIICAPABLE, "required"),
                    field("email", "E-mail", KeyboardType.EMAILADDRESS, "email"),
                    field("message", "Message", KeyboardType.ASCIICAPABLE));
        }

        @Override
        public void testUseProviderID(String provider) {
        }

        @Override
        public boolean usesStaging() {
            return false;
        }

        /** The text without its outer spaces; a rule it breaks gives the rule's error. */
        @Override
        public InputFieldValidationResult validateInput(String input, InputField field) {
            String text = input == null ? "" : input.trim();
            String error = "";
            if (field.getValidation() != null) {
                for (InputFieldValidationRule rule : field.getValidation().getRules()) {
                    boolean broken = "required".equals(rule.getRule()) ? text.isEmpty()
                            : "email".equals(rule.getRule()) && !text.isEmpty() && !text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
                    if (broken && error.isEmpty()) error = rule.getError();
                }
            }
            return new InputFieldValidationResult(text, !text.equals(input), error);
        }
    }

    /** The status of a cancellation sent, by its delivery id. */
    static CancelContractStatusModel statusModel(String delivery) {
        return new CancelContractStatusModel() {
            @Override
            public CancelContractCancellationStatusResult cancellationStatus() {
                CancelContractCancellationStatus status = delivery == null ? null : SENT.get(delivery);
                if (status == null) {
                    return new CancelContractCancellationStatusResult(new ModelError(ERROR_UNKNOWN_CANCELLATION, "BK_UnknownCancellation",
                            "BK_UnknownCancellation"), null);
                }
                return new CancelContractCancellationStatusResult(null, status);
            }

            @Override
            public boolean usesStaging() {
                return false;
            }
        };
    }
}
