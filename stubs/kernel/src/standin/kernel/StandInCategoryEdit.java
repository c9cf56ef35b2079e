// Stand-in for the kernel's category edit process (the native kernel is not here): it keeps the transactions the app
// hands in and the edited category, and gives each transaction that a custom rule or a system rule (SystemRules) of the
// category or of one of its subcategories matches that category; besides the (expected) transactions an edit is handed,
// it categorizes the booked ones the kernel holds (Held): those the app has handed it for categorization (its contract
// scans, earlier edits), kept with the categories the edits gave them in a file of the kernel's folder; a transaction
// of these categories that none of their rules matches any longer loses its category. Transactions categorized by hand
// keep their category; such a transaction is suggested a rule of its counterparty's words (suggestion).
package standin.kernel;

import de.veldadex.kernel.banking.CategorizationPreview;
import de.veldadex.kernel.banking.CategorizationTransaction;
import de.veldadex.kernel.banking.Category;
import de.veldadex.kernel.banking.CategoryEditProcessModel;
import de.veldadex.kernel.banking.ConflictType;
import de.veldadex.kernel.banking.CustomRule;
import de.veldadex.kernel.banking.CustomRuleCondition;
import de.veldadex.kernel.banking.CustomRuleConditionOperation;
import de.veldadex.kernel.banking.Decimal;
import de.veldadex.kernel.banking.PreviewFilter;
import de.veldadex.kernel.banking.PreviewTransaction;
import de.veldadex.kernel.banking.PreviewTransactionState;
import de.veldadex.kernel.banking.Transaction;
import de.veldadex.kernel.banking.TransactionCategoryData;
import de.veldadex.kernel.banking.TransactionField;
import de.veldadex.kernel.banking.Value;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StandInCategoryEdit extends CategoryEditProcessModel {
    private final Held held;
    private final Map<String, CategorizationTransaction> transactions;
    private Category category;

    StandInCategoryEdit(Held held) {
        this.held = held;
        transactions = held.copy();
    }

    /** The categorization transactions the kernel holds, by database id, kept in a file of its folder across restarts. */
    static final class Held {
        private final File file;
        private final Map<String, CategorizationTransaction> transactions = new LinkedHashMap<>();

        Held(File file) {
            this.file = file;
            try {
                if (file.isFile()) for (JsonElement element : JsonParser.parseString(Files.readString(file.toPath())).getAsJsonArray()) {
                    JsonObject t = element.getAsJsonObject();
                    put(new CategorizationTransaction(text(t, "id"), text(t, "account"), new Value(new Decimal(t.get("mantissa").getAsLong(),
                            t.get("exponent").getAsLong()), text(t, "currency")), new Date(t.get("date").getAsLong()), text(t, "reason"),
                            new ArrayList<>(), text(t, "search"), text(t, "category"), text(t, "rule"), t.get("manual").getAsBoolean()));
                }
            } catch (IOException e) {
                throw new RuntimeException("The kernel's categorization transactions can't be read: " + file, e);
            }
        }

        private static String text(JsonObject object, String name) {
            return object.get(name).isJsonNull() ? null : object.get(name).getAsString();
        }

        synchronized LinkedHashMap<String, CategorizationTransaction> copy() {
            return new LinkedHashMap<>(transactions);
        }

        private void put(CategorizationTransaction t) {
            transactions.put(t.getDatabaseID(), t);
        }

        synchronized void hold(List<CategorizationTransaction> handedIn) {
            handedIn.forEach(this::put);
            JsonArray array = new JsonArray();
            for (CategorizationTransaction t : transactions.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.getDatabaseID());
                o.addProperty("account", t.getAccountKernelObjectID());
                o.addProperty("mantissa", t.getValue().getValue().getMantissa());
                o.addProperty("exponent", t.getValue().getValue().getExponent());
                o.addProperty("currency", t.getValue().getCurrency());
                o.addProperty("date", t.getDate().getTime());
                o.addProperty("reason", t.getReason());
                o.addProperty("search", t.getSearchString());
                o.addProperty("category", t.getCategoryID());
                o.addProperty("rule", t.getSystemRuleIdentifier());
                o.addProperty("manual", t.getCategorizedManually());
                array.add(o);
            }
            try {
                Files.writeString(file.toPath(), array.toString());
            } catch (IOException e) {
                throw new RuntimeException("The kernel's categorization transactions can't be written: " + file, e);
            }
        }
    }

    @Override
    public void abort() {
        transactions.clear();
        category = null;
    }

    @Override
    public void setTransactions(ArrayList<CategorizationTransaction> handedIn) {
        held.hold(handedIn);
        for (CategorizationTransaction transaction : handedIn) {
            transactions.put(transaction.getDatabaseID(), transaction);
        }
    }

    @Override
    public void updateCategory(Category edited) {
        category = edited;
    }

    @Override
    public ArrayList<TransactionCategoryData> finalCategorization() {
        ArrayList<TransactionCategoryData> result = new ArrayList<>();
        List<CategorizationTransaction> categorized = new ArrayList<>();
        for (Map.Entry<CategorizationTransaction, String[]> change : changes().entrySet()) {
            CategorizationTransaction t = change.getKey();
            result.add(new TransactionCategoryData(t.getDatabaseID(), change.getValue()[0], change.getValue()[1], false));
            categorized.add(new CategorizationTransaction(t.getDatabaseID(), t.getAccountKernelObjectID(), t.getValue(), t.getDate(),
                    t.getReason(), t.getFields(), t.getSearchString(), change.getValue()[0], change.getValue()[1], t.getCategorizedManually()));
        }
        held.hold(categorized);
        return result;
    }

    @Override
    public CategorizationPreview preview(PreviewFilter filter) {
        ArrayList<PreviewTransaction> result = new ArrayList<>();
        for (Map.Entry<CategorizationTransaction, String[]> change : changes().entrySet()) {
            CategorizationTransaction transaction = change.getKey();
            String before = transaction.getCategoryID();
            PreviewTransactionState state = change.getValue()[0].isEmpty() ? PreviewTransactionState.REMOVED
                    : before == null || before.isEmpty() ? PreviewTransactionState.ADDED : PreviewTransactionState.CHANGED;
            if (filter == PreviewFilter.ALL || filter.name().equals(state.name())) {
                result.add(new PreviewTransaction(transaction.getDatabaseID(), state, ConflictType.NONE, before));
            }
        }
        return new CategorizationPreview(result);
    }

    /** The transactions whose category the rules change, with their new category ("" for none) and the system rule that matched. */
    private Map<CategorizationTransaction, String[]> changes() {
        Map<CategorizationTransaction, String[]> changes = new LinkedHashMap<>();
        if (category == null) return changes;
        List<String> edited = new ArrayList<>();
        collectIds(category, edited);
        for (CategorizationTransaction transaction : transactions.values()) {
            if (transaction.getCategorizedManually()) continue;
            String[] target = matchingCategory(category, transaction);
            if (target == null && edited.contains(transaction.getCategoryID())) target = new String[] {"", ""};
            if (target != null && !target[0].equals(transaction.getCategoryID())) {
                changes.put(transaction, target);
            }
        }
        return changes;
    }

    private static void collectIds(Category category, List<String> ids) {
        ids.add(category.getCategoryDatabaseID());
        if (category.getSubCategories() != null) {
            for (Category subcategory : category.getSubCategories()) collectIds(subcategory, ids);
        }
    }

    /** The category and the system rule ("" for a custom rule) that match the transaction; null if none. */
    private static String[] matchingCategory(Category category, CategorizationTransaction transaction) {
        if (category.getCustomRules() != null) {
            for (CustomRule rule : category.getCustomRules()) {
                if (matches(rule, transaction)) return new String[] {category.getCategoryDatabaseID(), ""};
            }
        }
        String systemRule = SystemRules.matching(category.getSystemRuleIdentifiers(), transaction);
        if (systemRule != null) return new String[] {category.getCategoryDatabaseID(), systemRule};
        if (category.getSubCategories() != null) {
            for (Category subcategory : category.getSubCategories()) {
                String[] target = matchingCategory(subcategory, transaction);
                if (target != null) return target;
            }
        }
        return null;
    }

    /** The rule suggested for a transaction given the category by hand: all words of its counterparty's name (else its reason); none where the category's rules match it already. */
    static CustomRule suggestion(Transaction transaction, Category category) {
        String words = transaction.getReason();
        for (TransactionField field : transaction.getFields()) if ("Name".equals(field.getType())) words = field.getString();
        CategorizationTransaction matched = new CategorizationTransaction(transaction.getDatabaseID(), "", transaction.getValue(), transaction.getDate(),
                transaction.getReason(), transaction.getFields(), transaction.getSearchString(), "", "", false);
        if (words == null || words.isBlank() || matchingCategory(category, matched) != null) return null;
        return new CustomRule(new ArrayList<>(List.of(new CustomRuleCondition(CustomRuleConditionOperation.CONTAINSALLWORDS, words, new ArrayList<>(), new ArrayList<>()))));
    }

    /** A rule matches when all its conditions hold. */
    static boolean matches(CustomRule rule, CategorizationTransaction transaction) {
        if (rule.getConditions() == null || rule.getConditions().isEmpty()) return false;
        String text = (transaction.getSearchString() + " " + transaction.getReason()).toLowerCase(Locale.ROOT);
        for (CustomRuleCondition condition : rule.getConditions()) {
            List<String> words = new ArrayList<>(Arrays.asList(String.valueOf(condition.getValue()).toLowerCase(Locale.ROOT).trim().split("\\s+")));
            words.removeIf(String::isEmpty);
            boolean holds;
            switch (condition.getOperation()) {
                case CONTAINSALLWORDS: holds = !words.isEmpty() && words.stream().allMatch(text::contains); break;
                case CONTAINSANYWORD: holds = words.stream().anyMatch(text::contains); break;
                case CONTAINSNOTANYWORD: holds = words.stream().noneMatch(text::contains); break;
                case ACCOUNTS: holds = condition.getAccountKernelObjectIDs() != null
                        && condition.getAccountKernelObjectIDs().contains(transaction.getAccountKernelObjectID()); break;
                case AMOUNT: holds = transaction.getValue() != null && sameAmount(condition.getValue(), transaction); break;
                default: holds = true;
            }
            if (!holds) return false;
        }
        return true;
    }

    private static boolean sameAmount(String value, CategorizationTransaction transaction) {
        try {
            BigDecimal amount = BigDecimal.valueOf(transaction.getValue().getValue().getMantissa(), (int) -transaction.getValue().getValue().getExponent());
            return new BigDecimal(value.trim()).compareTo(amount) == 0;
        } catch (RuntimeException notANumber) {
            return false;
        }
    }
}
