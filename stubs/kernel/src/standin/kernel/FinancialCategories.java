// Financial categories of the banking kernel stand-in: the kinds of contract a plan can be (what
// availableFinancialCategories lists and financialCategory finds by id), each renewing with the usual
// recurrences. A scanned contract whose transaction has no such category is an "other contract".
package standin.kernel;

import java.util.ArrayList;

import de.veldadex.kernel.banking.FinancialCategory;
import de.veldadex.kernel.banking.FinancialPlanRecurrence;
import de.veldadex.kernel.banking.FinancialRecurrence;
import de.veldadex.kernel.banking.PlanDateType;

final class FinancialCategories {
    static final String OTHER = "contract.other";
    /** The category of the plans tab's all-budgets entry: found by id, not offered for a new plan. */
    static final String BUDGET = "budget";

    private FinancialCategories() {
    }

    private static FinancialCategory category(String id, String name) {
        ArrayList<FinancialRecurrence> recurrences = new ArrayList<>();
        recurrences.add(new FinancialRecurrence("Monthly", FinancialPlanRecurrence.MONTHLY, 5));
        recurrences.add(new FinancialRecurrence("Quarterly", FinancialPlanRecurrence.QUARTERLY, 10));
        recurrences.add(new FinancialRecurrence("Annually", FinancialPlanRecurrence.ANNUALLY, 15));
        return new FinancialCategory(id, id, name, recurrences, false, PlanDateType.RENEWS, true, null, false, "", new ArrayList<>());
    }

    static ArrayList<FinancialCategory> all() {
        ArrayList<FinancialCategory> categories = new ArrayList<>();
        categories.add(category("contract.mobile", "Mobile phone"));
        categories.add(category("contract.fitness", "Fitness"));
        categories.add(category("contract.streaming", "Streaming"));
        categories.add(category("contract.insurance", "Insurance"));
        categories.add(category(OTHER, "Other contract"));
        return categories;
    }

    static FinancialCategory find(String id) {
        if (BUDGET.equals(id)) return category(BUDGET, "Budgets");
        for (FinancialCategory category : all()) {
            if (category.getIdentifier().equals(id)) return category;
        }
        return null;
    }

    /** The category of a contract: its transaction's, where that is one of these; else the other contracts'. */
    static String forContract(String transactionCategoryId) {
        return find(transactionCategoryId) != null ? transactionCategoryId : OTHER;
    }
}
