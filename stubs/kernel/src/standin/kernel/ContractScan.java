// The banking kernel stand-in's contract scan (scanContracts): transactions of one account with the
// same counterparty text, reason and amount that recur at a steady interval (weekly, monthly,
// quarterly, half-yearly or yearly, at least three times, the yearly ones twice) make one contract;
// it points at the latest of them, its provider is the counterparty text. A contract with a provider of the
// cancellation service (CancelContracts) carries that provider's id as its metadata, under the "User_" prefix of the
// fields the app replaces on each scan.
package standin.kernel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.veldadex.kernel.banking.CategorizationAccountTransactions;
import de.veldadex.kernel.banking.CategorizationTransaction;
import de.veldadex.kernel.banking.Contract;
import de.veldadex.kernel.banking.FinancialPlanRecurrence;
import de.veldadex.kernel.banking.PlanDateType;
import de.veldadex.kernel.banking.TransactionField;
import de.veldadex.kernel.banking.TransactionFieldValueType;

final class ContractScan {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ContractScan() {
    }

    static ArrayList<Contract> scan(CategorizationAccountTransactions accountTransactions) {
        Map<String, List<CategorizationTransaction>> groups = new LinkedHashMap<>();
        for (CategorizationTransaction t : accountTransactions.getTransactions()) {
            String key = t.getSearchString().trim().toLowerCase(Locale.ROOT) + "|" + Transactions.amount(t.getValue()).stripTrailingZeros().toPlainString()
                    + "|" + t.getValue().getCurrency();
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(t);
        }
        ArrayList<Contract> contracts = new ArrayList<>();
        for (Map.Entry<String, List<CategorizationTransaction>> group : groups.entrySet()) {
            List<CategorizationTransaction> transactions = group.getValue();
            transactions.sort(Comparator.comparing(CategorizationTransaction::getDate));
            FinancialPlanRecurrence recurrence = recurrence(transactions);
            if (recurrence == null) continue;
            CategorizationTransaction latest = transactions.get(transactions.size() - 1);
            String provider = latest.getSearchString().trim();
            if (!latest.getReason().isEmpty() && provider.endsWith(latest.getReason())) {
                provider = provider.substring(0, provider.length() - latest.getReason().length()).trim();
            }
            HashMap<String, TransactionField> metaData = new HashMap<>();
            String[] cancellationProvider = CancelContracts.providerIn(latest.getSearchString());
            if (cancellationProvider != null) {
                String key = TransactionField.METADATAPREFIXUSER + "providerID";
                metaData.put(key, new TransactionField(key, false, TransactionFieldValueType.STRING, cancellationProvider[0], null, null, null, false));
            }
            contracts.add(new Contract(latest.getDatabaseID(), hash(latest.getAccountKernelObjectID() + "|" + group.getKey()), latest.getValue(),
                    recurrence, provider.isEmpty() ? latest.getReason() : provider, latest.getReason(), FinancialCategories.forContract(latest.getCategoryID()),
                    metaData, new HashMap<>(), null, PlanDateType.RENEWS));
        }
        return contracts;
    }

    /** The interval all gaps between the transactions share, or null. */
    private static FinancialPlanRecurrence recurrence(List<CategorizationTransaction> transactions) {
        if (transactions.size() < 2) return null;
        FinancialPlanRecurrence shared = null;
        for (int i = 1; i < transactions.size(); i++) {
            long days = Math.round((transactions.get(i).getDate().getTime() - transactions.get(i - 1).getDate().getTime()) / (double) DAY);
            FinancialPlanRecurrence gap = days >= 6 && days <= 8 ? FinancialPlanRecurrence.WEEKLY
                    : days >= 27 && days <= 34 ? FinancialPlanRecurrence.MONTHLY
                    : days >= 85 && days <= 97 ? FinancialPlanRecurrence.QUARTERLY
                    : days >= 175 && days <= 190 ? FinancialPlanRecurrence.SEMIANNUALLY
                    : days >= 355 && days <= 375 ? FinancialPlanRecurrence.ANNUALLY : null;
            if (gap == null || (shared != null && gap != shared)) return null;
            shared = gap;
        }
        boolean enough = transactions.size() >= 3 || shared == FinancialPlanRecurrence.ANNUALLY || shared == FinancialPlanRecurrence.SEMIANNUALLY;
        return enough ? shared : null;
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
