// Stand-in for the native banking kernel (the API object that API.createBankingKernel returns). It does
// the kernel's plain work from the data the app hands it: the store opened with the master password,
// logins, syncs, fetches and payments answered through the app's own callbacks from the tester's bank
// data file (BankData; a new login answers the bank's question, a securities account lists its shares), exports written from the accounts and transactions the app passes, texts by
// key as the key itself, payment parameters with the SEPA rules (StandInPaymentParameter), recurring
// payments found as contracts (ContractScan), the budget kinds and the budget, category, tag and trends
// reports (StandInReports), the custom rule suggested for a transaction categorized by hand (StandInCategoryEdit), the system rules of the tester's rules file (SystemRules), which also stand as the
// category tree of the category migration. The kernel's own rule engine and models not named here are not known:
// those members answer with no data (empty lists, or null where the app gets no model).
package standin.kernel;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.veldadex.kernel.LocalizationKey;
import de.veldadex.kernel.banking.API;
import de.veldadex.kernel.banking.Account;
import de.veldadex.kernel.banking.AccountIdentification;
import de.veldadex.kernel.banking.AccountTransaction;
import de.veldadex.kernel.banking.AccountTransactions;
import de.veldadex.kernel.banking.CustomRuleConditionOperation;
import de.veldadex.kernel.banking.CustomRuleConditionValueType;
import de.veldadex.kernel.banking.Application;
import de.veldadex.kernel.banking.AuthorizationParameters;
import de.veldadex.kernel.banking.AutomaticCategory;
import de.veldadex.kernel.banking.AvailableRuleOperation;
import de.veldadex.kernel.banking.Balance;
import de.veldadex.kernel.banking.BalanceReportModel;
import de.veldadex.kernel.banking.BalanceType;
import de.veldadex.kernel.banking.BudgetReportModel;
import de.veldadex.kernel.banking.CancelContractModel;
import de.veldadex.kernel.banking.CancelContractProvider;
import de.veldadex.kernel.banking.CancelContractProviderSearchModel;
import de.veldadex.kernel.banking.CancelContractStatusModel;
import de.veldadex.kernel.banking.CategorizationAccountTransactions;
import de.veldadex.kernel.banking.CategorizationBudgetMigrationResult;
import de.veldadex.kernel.banking.CategorizationMigrationBudget;
import de.veldadex.kernel.banking.CategorizationMigrationResult;
import de.veldadex.kernel.banking.CategorizationMigrationResultTransaction;
import de.veldadex.kernel.banking.CategorizationMigrationTransaction;
import de.veldadex.kernel.banking.CategorizationTransaction;
import de.veldadex.kernel.banking.Category;
import de.veldadex.kernel.banking.CategoryCreation;
import de.veldadex.kernel.banking.CategoryEditProcessModel;
import de.veldadex.kernel.banking.CategoryID;
import de.veldadex.kernel.banking.CategoryIDType;
import de.veldadex.kernel.banking.CategoryInfo;
import de.veldadex.kernel.banking.CategoryInformation;
import de.veldadex.kernel.banking.CategoryReportModel;
import de.veldadex.kernel.banking.CategoryReportType;
import de.veldadex.kernel.banking.CategoryResult;
import de.veldadex.kernel.banking.Context;
import de.veldadex.kernel.banking.Contract;
import de.veldadex.kernel.banking.CreateLoginResult;
import de.veldadex.kernel.banking.CurrencyConverterModel;
import de.veldadex.kernel.banking.CustomRule;
import de.veldadex.kernel.banking.CustomRuleDescription;
import de.veldadex.kernel.banking.DateAndValue;
import de.veldadex.kernel.banking.DateTime;
import de.veldadex.kernel.banking.Error;
import de.veldadex.kernel.banking.FetchRequest;
import de.veldadex.kernel.banking.FetchResult;
import de.veldadex.kernel.banking.FinancialBudget;
import de.veldadex.kernel.banking.FinancialCategory;
import de.veldadex.kernel.banking.FlickerView;
import de.veldadex.kernel.banking.GlobalNews;
import de.veldadex.kernel.banking.GlobalNewsDataProvider;
import de.veldadex.kernel.banking.HelpNews;
import de.veldadex.kernel.banking.InputFieldDelegate;
import de.veldadex.kernel.banking.KeyboardType;
import de.veldadex.kernel.banking.Localization;
import de.veldadex.kernel.banking.Login;
import de.veldadex.kernel.banking.LoginCredentials;
import de.veldadex.kernel.banking.LoginWithAccounts;
import de.veldadex.kernel.banking.MetaDataResult;
import de.veldadex.kernel.banking.MigrationVersion;
import de.veldadex.kernel.banking.NoParShare;
import de.veldadex.kernel.banking.Payment;
import de.veldadex.kernel.banking.PaymentParameter;
import de.veldadex.kernel.banking.PaymentURLResult;
import de.veldadex.kernel.banking.PercentValue;
import de.veldadex.kernel.banking.SessionType;
import de.veldadex.kernel.banking.ShareInfo;
import de.veldadex.kernel.banking.StandingOrderDetails;
import de.veldadex.kernel.banking.StandingOrderDetailsField;
import de.veldadex.kernel.banking.StoreOpenMode;
import de.veldadex.kernel.banking.SwitchContractModel;
import de.veldadex.kernel.banking.SwitchContractSignupDate;
import de.veldadex.kernel.banking.SwitchContractSignupDateTargetView;
import de.veldadex.kernel.banking.SwitchContractSignupPDFResult;
import de.veldadex.kernel.banking.SystemRule;
import de.veldadex.kernel.banking.TagReportModel;
import de.veldadex.kernel.banking.Transaction;
import de.veldadex.kernel.banking.TransactionCategoryData;
import de.veldadex.kernel.banking.TransactionField;
import de.veldadex.kernel.banking.TransactionFieldValueType;
import de.veldadex.kernel.banking.TransactionType;
import de.veldadex.kernel.banking.TrendsReportModel;
import de.veldadex.kernel.banking.UserInteractionInputType;
import de.veldadex.kernel.banking.UserInteractionRequest;
import de.veldadex.kernel.banking.UserInteractionResponse;
import de.veldadex.kernel.banking.Value;
import de.veldadex.kernel.banking.WalletModel;

final class StandInKernel extends API {
    /** Error codes the stand-in reports through Application.error and CreateLoginResult.errors. */
    static final long ERROR_WRONG_CREDENTIALS = 1;
    static final long ERROR_UNKNOWN_LOGIN = 2;
    static final long ERROR_WRONG_TAN = 3;
    static final long ERROR_CANCELLED = 4;
    static final long ERROR_WRONG_ANSWER = 5;

    private final Application application;
    private final StandInStore store;
    private boolean loggingEnabled;
    /** The transactions the app hands in for categorization (contract scans, category edits), which category edits categorize. */
    private final StandInCategoryEdit.Held categorizationTransactions;

    StandInKernel(StoreOpenMode mode, byte[] password, Application application, String documentsPath) {
        this.application = application;
        File folder = new File(documentsPath);
        this.store = mode == StoreOpenMode.CREATENEW ? StandInStore.create(folder, password) : StandInStore.open(folder, password);
        File held = new File(folder, "Categorization.json");
        if (mode == StoreOpenMode.CREATENEW) held.delete();
        this.categorizationTransactions = new StandInCategoryEdit.Held(held);
    }

    // ---- Logins, syncs, fetches and payments: answered from the bank data file through the callbacks.

    private static Error error(long code, String identifier, String loginKernelObjectID, String accountKernelObjectID) {
        return new Error(code, identifier, identifier, identifier, loginKernelObjectID, accountKernelObjectID, null, null);
    }

    private static void inBackground(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static Value value(BigDecimal amount, String currency) {
        return new Value(Transactions.decimal(amount), currency);
    }

    private static String accountKernelObjectID(BankData.BankLogin login, BankData.BankAccount account) {
        return login.kernelObjectID() + "-" + account.id;
    }

    private static Login login(BankData.BankLogin login) {
        return new Login(login.kernelObjectID(), "", login.bankID, login.bankName.isEmpty() ? login.bankID : login.bankName);
    }

    private static Account account(BankData.BankLogin login, BankData.BankAccount account) {
        ArrayList<AccountIdentification> identifications = new ArrayList<>();
        if (!account.iban.isEmpty()) identifications.add(new AccountIdentification(account.iban, "IBAN"));
        return new Account(accountKernelObjectID(login, account), login.kernelObjectID(), accountKernelObjectID(login, account),
                identifications, account.productName, account.ownerName, account.currency, account.productName, true, new ArrayList<>(account.capabilities));
    }

    private static FetchResult fetchResult(BankData.BankLogin login, BankData.BankAccount account) {
        ArrayList<Balance> balances = new ArrayList<>();
        if (account.balance != null) {
            balances.add(new Balance(BalanceType.BALANCE, "", false, value(account.balance, account.currency), new Date(), 0));
        }
        ArrayList<NoParShare> shares = new ArrayList<>();
        BigDecimal profit = BigDecimal.ZERO, originalValue = BigDecimal.ZERO;
        for (BankData.BankShare share : account.shares) {
            BigDecimal value = share.quantity.multiply(share.price), original = share.quantity.multiply(share.buyingPrice);
            profit = profit.add(value.subtract(original));
            originalValue = originalValue.add(original);
            ShareInfo info = new ShareInfo(share.name, share.isin, share.market, value(value, account.currency), value(original, account.currency),
                    value(value.subtract(original), account.currency), percent(value.subtract(original), original),
                    new DateTime(share.priceDate, false), new DateTime(share.buyingDate, false));
            shares.add(new NoParShare(info, Transactions.decimal(share.quantity), value(share.price, account.currency),
                    value(share.buyingPrice, account.currency), value(share.buyingPrice, account.currency)));
        }
        if (!shares.isEmpty()) {
            balances.add(new Balance(BalanceType.PROFIT, "", false, value(profit, account.currency), new Date(), 0));
            balances.add(new Balance(BalanceType.PERCENTPROFIT, "", false, new Value(percent(profit, originalValue).getValue(), ""), new Date(), 0));
        }
        ArrayList<Transaction> transactions = new ArrayList<>();
        Date from = new Date();
        for (BankData.BankTransaction t : account.transactions) {
            if (t.date.before(from)) from = t.date;
            ArrayList<TransactionField> fields = new ArrayList<>();
            // The counterparty is the transaction's "Name" field, which the app shows as its payee.
            if (!t.counterparty.isEmpty()) fields.add(new TransactionField("Name", false, TransactionFieldValueType.STRING, t.counterparty,
                    Transactions.decimal(BigDecimal.ZERO), value(BigDecimal.ZERO, ""), t.date, false));
            transactions.add(new Transaction(TransactionType.REGULAR, "", t.id, value(t.amount, account.currency), t.date, t.valuta,
                    t.reason, false, true, fields, new ArrayList<>(), 0, new ArrayList<>(t.automaticCategories), new ArrayList<>(), new ArrayList<>(), "",
                    (t.counterparty + " " + t.reason).trim(), new HashMap<>(), "", "", false));
        }
        return new FetchResult(accountKernelObjectID(login, account), balances, true, transactions, false, "",
                shares, new ArrayList<>(), new DateTime(from, false), new DateTime(new Date(), false));
    }

    /** The part as a percentage of the whole, two decimals; none of nothing. */
    private static PercentValue percent(BigDecimal part, BigDecimal whole) {
        BigDecimal percent = whole.signum() == 0 ? BigDecimal.ZERO : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP);
        return new PercentValue(Transactions.decimal(percent));
    }

    /** Asks the app for the stored credentials of the login and checks them against the bank data. */
    private BankData.BankLogin authorizedLogin(String loginKernelObjectID, Context context) {
        BankData.BankLogin login = BankData.find(loginKernelObjectID);
        if (login == null) {
            application.error(error(ERROR_UNKNOWN_LOGIN, "BK_UnknownLogin", loginKernelObjectID, null), context);
            return null;
        }
        LoginCredentials credentials = application.getLoginCredentials(loginKernelObjectID, context);
        if (credentials == null || !login.password.equals(credentials.getPassword())) {
            application.error(error(ERROR_WRONG_CREDENTIALS, "BK_WrongCredentials", loginKernelObjectID, null), context);
            return null;
        }
        return login;
    }

    /** Sends the bank's accounts (all, or those named) to the app, then ends the context. */
    private void answer(String loginKernelObjectID, List<String> accountKernelObjectIDs, Context context) {
        BankData.BankLogin login = authorizedLogin(loginKernelObjectID, context);
        if (login != null) {
            ArrayList<FetchResult> results = new ArrayList<>();
            ArrayList<Account> accounts = new ArrayList<>();
            for (BankData.BankAccount account : login.accounts) {
                if (accountKernelObjectIDs != null && !accountKernelObjectIDs.contains(accountKernelObjectID(login, account))) continue;
                accounts.add(account(login, account));
                results.add(fetchResult(login, account));
            }
            ArrayList<Login> logins = new ArrayList<>();
            logins.add(login(login));
            application.kernelResponse(results, logins, accounts, new ArrayList<>(), new ArrayList<>(), context);
        }
        application.contextFinished(context);
    }

    @Override
    public CreateLoginResult createLogin(LoginCredentials credentials, Context synchronizationId) {
        BankData.BankLogin login = BankData.find(credentials.getBankID(), credentials.getLoginID());
        ArrayList<Error> errors = new ArrayList<>();
        if (login == null || !login.password.equals(credentials.getPassword())) {
            errors.add(error(ERROR_WRONG_CREDENTIALS, "BK_WrongCredentials", null, null));
            return new CreateLoginResult(null, errors);
        }
        if (!login.question.isEmpty()) {
            String[] answer = ask(login, synchronizationId);
            if (answer == null) {
                errors.add(error(ERROR_CANCELLED, "BK_Cancelled", null, null));
                return new CreateLoginResult(null, errors);
            }
            if (!login.answer.equals(answer[0].trim())) {
                errors.add(error(ERROR_WRONG_ANSWER, "BK_WrongAnswer", null, null));
                return new CreateLoginResult(null, errors);
            }
        }
        ArrayList<Account> accounts = new ArrayList<>();
        for (BankData.BankAccount account : login.accounts) accounts.add(account(login, account));
        return new CreateLoginResult(new LoginWithAccounts(login(login), accounts), errors);
    }

    /**
     * Asks the bank's question through the app's user interaction and waits for the user: the answer given, or null when the
     * first button (cancel) was pressed.
     */
    private String[] ask(BankData.BankLogin login, Context context) {
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add("BK_Cancel");
        buttons.add("BK_OK");
        UserInteractionRequest request = new UserInteractionRequest(login.bankName, login.question, true, UserInteractionInputType.TEXT,
                64, KeyboardType.ASCIICAPABLE, "", "", new byte[0], new FlickerView(new ArrayList<>()), buttons, 0);
        CountDownLatch answered = new CountDownLatch(1);
        String[][] answer = new String[1][];
        application.getUserInteraction("", "", login.bankID, request, new UserInteractionResponse() {
            @Override
            public void response(String userInput, long buttonIndex) {
                answer[0] = buttonIndex == 0 ? null : new String[] {userInput == null ? "" : userInput};
                answered.countDown();
            }
        }, context);
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return answer[0];
    }

    @Override
    public void synchronizeLogin(String loginId, Context syncId) {
        inBackground("kernel-sync", () -> answer(loginId, null, syncId));
    }

    @Override
    public void fetch(ArrayList<FetchRequest> entitiesToFetch, Context syncId) {
        inBackground("kernel-fetch", () -> {
            HashMap<String, List<String>> byLogin = new HashMap<>();
            for (BankData.BankLogin login : BankData.read()) {
                for (BankData.BankAccount account : login.accounts) {
                    for (FetchRequest request : entitiesToFetch) {
                        if (request.getAccountKernelObjectID().equals(accountKernelObjectID(login, account))) {
                            byLogin.computeIfAbsent(login.kernelObjectID(), k -> new ArrayList<>()).add(request.getAccountKernelObjectID());
                        }
                    }
                }
            }
            if (byLogin.isEmpty()) {
                application.contextFinished(syncId);
                return;
            }
            for (java.util.Map.Entry<String, List<String>> entry : byLogin.entrySet()) answer(entry.getKey(), entry.getValue(), syncId);
        });
    }

    /** Asks for a TAN through the app's user interaction; the TAN of the login in the bank data file confirms. */
    private void authorize(String loginId, String title, Context context) {
        inBackground("kernel-payment", () -> {
            BankData.BankLogin login = authorizedLogin(loginId, context);
            if (login == null) {
                application.contextFinished(context);
                return;
            }
            ArrayList<String> buttons = new ArrayList<>();
            buttons.add("BK_Cancel");
            buttons.add("BK_OK");
            UserInteractionRequest request = new UserInteractionRequest(title, "BK_EnterTAN", true, UserInteractionInputType.CHALLENGE,
                    16, KeyboardType.NUMBERPAD, "TAN", "", new byte[0], new FlickerView(new ArrayList<>()), buttons, 0);
            application.getUserInteraction("BK_EnterTAN", "", title, request, new UserInteractionResponse() {
                @Override
                public void response(String userInput, long buttonIndex) {
                    if (buttonIndex == 0) {
                        application.error(error(ERROR_CANCELLED, "BK_Cancelled", loginId, null), context);
                    } else if (login.tan.isEmpty() || !login.tan.equals(userInput)) {
                        application.error(error(ERROR_WRONG_TAN, "BK_WrongTAN", loginId, null), context);
                    }
                    application.contextFinished(context);
                }
            }, context);
        });
    }

    @Override
    public void sendPayment(String loginId, Payment payment, AuthorizationParameters authParams, Context synchronizationId) {
        authorize(loginId, "BK_SendPayment", synchronizationId);
    }

    @Override
    public void modifyPayment(String loginId, Transaction method, Payment paymentInfo, AuthorizationParameters authParams, Context synchronizationId) {
        authorize(loginId, "BK_ModifyPayment", synchronizationId);
    }

    @Override
    public void deletePayment(String loginId, Transaction method, AuthorizationParameters authParams, Context synchronizationId) {
        authorize(loginId, "BK_DeletePayment", synchronizationId);
    }

    @Override
    public long numberOfSessions(String userId, String bankCode, SessionType type, Context syncId) {
        return 0;
    }

    @Override
    public void cancelSessions(String userId, String bankCode) {
    }

    @Override
    public boolean deleteKernelObject(String kernelObjectId) {
        return true;
    }

    @Override
    public boolean isEnabledForBackgroundFetch(String accountId) {
        return true;
    }

    // ---- The store.

    @Override
    public boolean changePassword(byte[] password) {
        store.write(password);
        return true;
    }

    @Override
    public void adoptApplicationData() {
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    // ---- Exports, written from the accounts and transactions the app passes.

    private static String date(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private static String csvCell(String text) {
        String value = text == null ? "" : text;
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /** The names of the categories by their id, those of their sub-categories with them. */
    private static void addCategoryNames(List<Category> categories, HashMap<String, String> names) {
        if (categories == null) return;
        for (Category category : categories) {
            names.put(category.getCategoryDatabaseID(), category.getName());
            addCategoryNames(category.getSubCategories(), names);
        }
    }

    /**
     * The names of the app's categories by their id, for the reports' rows; under "" the kernel's text of the
     * uncategorized transactions, which the app shows as the name of no category.
     */
    private Map<String, String> reportCategoryNames() {
        HashMap<String, String> names = new HashMap<>();
        CategoryInformation categories = application.categoryInformation();
        if (categories != null) addCategoryNames(categories.getAllCategories(), names);
        names.put("", Localization.BKLocalizedKey(LocalizationKey.CATEGORYMANAGEMENTUNCATEGORIZEDTRANSACTIONLISTTITLE));
        return names;
    }

    @Override
    public byte[] createCSV(ArrayList<AccountTransactions> accountTransactions, String locale) {
        // The category column names the transaction's category, from the categories the app describes.
        HashMap<String, String> categoryNames = new HashMap<>();
        CategoryInformation categories = application.categoryInformation();
        if (categories != null) addCategoryNames(categories.getAllCategories(), categoryNames);
        StringBuilder csv = new StringBuilder("Account;Date;Valuta;Amount;Currency;Reason;Category\n");
        for (AccountTransactions group : accountTransactions) {
            for (Transaction t : group.getTransactions()) {
                csv.append(csvCell(group.getAccount().getProposedAliasName())).append(';')
                        .append(date(t.getDate())).append(';').append(date(t.getValuta())).append(';')
                        .append(Transactions.amount(t.getValue()).toPlainString()).append(';')
                        .append(csvCell(t.getValue() == null ? "" : t.getValue().getCurrency())).append(';')
                        .append(csvCell(t.getReason())).append(';').append(csvCell(categoryNames.get(t.getCategoryID()))).append('\n');
            }
        }
        return csv.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] createJSON(ArrayList<AccountTransactions> accountTransactions) {
        JsonArray accounts = new JsonArray();
        for (AccountTransactions group : accountTransactions) {
            JsonObject account = new JsonObject();
            account.addProperty("id", group.getAccount().getKernelObjectID());
            account.addProperty("name", group.getAccount().getProductName());
            account.addProperty("owner", group.getAccount().getOwnerName());
            account.addProperty("currency", group.getAccount().getCurrency());
            JsonArray transactions = new JsonArray();
            for (Transaction t : group.getTransactions()) {
                JsonObject transaction = new JsonObject();
                transaction.addProperty("id", t.getTransactionID());
                transaction.addProperty("date", date(t.getDate()));
                transaction.addProperty("valuta", date(t.getValuta()));
                transaction.addProperty("amount", Transactions.amount(t.getValue()).toPlainString());
                transaction.addProperty("currency", t.getValue() == null ? null : t.getValue().getCurrency());
                transaction.addProperty("reason", t.getReason());
                transaction.addProperty("category", t.getCategoryID());
                transaction.addProperty("notes", t.getNotes());
                transactions.add(transaction);
            }
            account.add("transactions", transactions);
            accounts.add(account);
        }
        return accounts.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The kernel's category tree is not known here: the JSON holds the categories the app names. */
    @Override
    public byte[] createCategoryJSON() {
        JsonArray categories = new JsonArray();
        ArrayList<AutomaticCategory> available = application.availableAutomaticCategories();
        if (available != null) {
            for (AutomaticCategory category : available) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", category.getIdentifier());
                entry.addProperty("name", category.getLocalization());
                categories.add(entry);
            }
        }
        return categories.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] createPDF(ArrayList<AccountTransactions> accountTransactions, boolean landscapeOrientation, boolean showSubtotals,
            int ownAccountLoginRuleId, int filterRuleId) {
        List<String> lines = new ArrayList<>();
        for (AccountTransactions group : accountTransactions) {
            lines.add(group.getAccount().getProposedAliasName());
            BigDecimal sum = BigDecimal.ZERO;
            for (Transaction t : group.getTransactions()) {
                BigDecimal amount = Transactions.amount(t.getValue());
                sum = sum.add(amount);
                lines.add(date(t.getDate()) + "  " + amount.toPlainString() + "  " + (t.getReason() == null ? "" : t.getReason()));
            }
            if (showSubtotals) lines.add("= " + sum.toPlainString());
            lines.add("");
        }
        return SimplePdf.write(lines, landscapeOrientation);
    }

    // ---- Categories and rules: the kernel's tree and rule engine are not known; the app's own data is kept.

    @Override
    public ArrayList<CategoryResult> applyAutomaticCategories(ArrayList<AccountTransactions> transactions) {
        ArrayList<CategoryResult> results = new ArrayList<>();
        for (AccountTransactions group : transactions) {
            for (Transaction t : group.getTransactions()) {
                results.add(new CategoryResult(t.getDatabaseID(), new ArrayList<>(t.getAutomaticCategories()), t.getMetaData()));
            }
        }
        return results;
    }

    @Override
    public ArrayList<TransactionCategoryData> categorizeTransactions(ArrayList<CategorizationAccountTransactions> accountTransactions, String categoryListLocale) {
        ArrayList<TransactionCategoryData> results = new ArrayList<>();
        for (CategorizationAccountTransactions group : accountTransactions) {
            for (CategorizationTransaction t : group.getTransactions()) {
                results.add(new TransactionCategoryData(t.getDatabaseID(), t.getCategoryID(), t.getSystemRuleIdentifier(), false));
            }
        }
        return results;
    }

    @Override
    public long automaticCategoryVersion() {
        return 0;
    }

    @Override
    public ArrayList<AutomaticCategory> availableAutomaticCategories() {
        return new ArrayList<>();
    }

    @Override
    public AutomaticCategory uncategorizedCategoryInfo() {
        return new AutomaticCategory("", "BK_Uncategorized", "", new ArrayList<>());
    }

    @Override
    public void resetAutomaticCategoriesNames() {
    }

    @Override
    public ArrayList<AvailableRuleOperation> availableCustomRuleOperations() {
        // The operations StandInCategoryEdit matches (an amount's choices are not known here); texts are their keys.
        ArrayList<AvailableRuleOperation> operations = new ArrayList<>();
        for (CustomRuleConditionOperation operation : CustomRuleConditionOperation.values()) {
            CustomRuleConditionValueType valueType;
            switch (operation) {
                case LOWPRIORITY: valueType = CustomRuleConditionValueType.NONE; break;
                case ACCOUNTS: valueType = CustomRuleConditionValueType.ACCOUNTS; break;
                case AMOUNT: continue;
                default: valueType = CustomRuleConditionValueType.TEXTFIELD;
            }
            String key = "BK_CustomRuleOperation_" + operation.name();
            operations.add(new AvailableRuleOperation(operation, valueType, new ArrayList<>(), key, key + "_Title", key + "_Placeholder", key + "_Description"));
        }
        return operations;
    }

    @Override
    public ArrayList<FinancialBudget> availableFinancialBudgets() {
        return StandInReports.financialBudgets();
    }

    @Override
    public ArrayList<FinancialCategory> availableFinancialCategories() {
        return FinancialCategories.all();
    }

    @Override
    public FinancialBudget financialBudget(String financialBudgetId) {
        return StandInReports.financialBudgets().stream().filter(budget -> budget.getIdentifier().equals(financialBudgetId))
                .findFirst().orElse(null);
    }

    @Override
    public FinancialCategory financialCategory(String financialCategoryId) {
        return FinancialCategories.find(financialCategoryId);
    }

    /** The ids of the categories (sub-categories too) whose name holds the search text, ignoring case (all for an empty text); the app's category search asks with what was typed. */
    @Override
    public ArrayList<String> categoriesFor(String searchTerm, ArrayList<Category> categories) {
        ArrayList<String> ids = new ArrayList<>();
        collectMatching(searchTerm == null ? "" : searchTerm.toLowerCase(Locale.ROOT), categories, ids);
        return ids;
    }

    private static void collectMatching(String searchTerm, List<Category> categories, List<String> ids) {
        if (categories == null) return;
        for (Category category : categories) {
            String name = category.getName() == null ? "" : category.getName().toLowerCase(Locale.ROOT);
            if (name.contains(searchTerm) && !ids.contains(category.getCategoryDatabaseID())) ids.add(category.getCategoryDatabaseID());
            collectMatching(searchTerm, category.getSubCategories(), ids);
        }
    }

    @Override
    public CategoryInfo categoriesForTransaction(Transaction transaction) {
        return new CategoryInfo(null, null);
    }

    @Override
    public String categoryListDescription(String serverLocale) {
        return "";
    }

    @Override
    public String categorySortDescription(String reservedForFurtherUse) {
        return "";
    }

    @Override
    public ArrayList<SystemRule> getAllSystemRules(String serverLocale) {
        return SystemRules.all();
    }

    @Override
    public SystemRule getSystemRule(String ruleId) {
        return SystemRules.find(ruleId);
    }

    @Override
    public CustomRuleDescription getCustomRuleDescription(CustomRule customRule) {
        int conditions = customRule.getConditions() == null ? 0 : customRule.getConditions().size();
        return new CustomRuleDescription("BK_CustomRule", String.valueOf(conditions));
    }

    @Override
    public ArrayList<String> getCustomRuleHints(CustomRule customRule) {
        return new ArrayList<>();
    }

    @Override
    public CustomRule getCustomRuleSuggestion(Transaction transaction, Category category) {
        return StandInCategoryEdit.suggestion(transaction, category);
    }

    @Override
    public ArrayList<String> getRequiredFieldTypesForCategorizationTransaction() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<MetaDataResult> extractMetaData(CategorizationAccountTransactions accountTransactions) {
        ArrayList<MetaDataResult> results = new ArrayList<>();
        for (CategorizationTransaction t : accountTransactions.getTransactions()) {
            HashMap<String, TransactionField> fields = new HashMap<>();
            if (t.getFields() != null) for (TransactionField field : t.getFields()) fields.put(field.getType(), field);
            results.add(new MetaDataResult(t.getDatabaseID(), fields, fields));
        }
        return results;
    }

    @Override
    public CategorizationBudgetMigrationResult migrateBudgets(ArrayList<CategorizationMigrationBudget> migrationCategoryMapping,
            ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates) {
        return new CategorizationBudgetMigrationResult(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * The kernel's category tree stands as the system rule tree (SystemRules): with the categories (the first batch), one
     * category is created for each rule, holding that rule; each transaction goes to the category of the most specific
     * rule that matches it, or to none.
     */
    @Override
    public CategorizationMigrationResult migrateCategorization(ArrayList<CategorizationMigrationTransaction> accountTransactions,
            ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates) {
        ArrayList<CategoryCreation> creations = new ArrayList<>();
        ArrayList<SystemRule> rules = SystemRules.all();
        if (oldCategories != null) addCreations(rules, creations);
        ArrayList<String> ruleIds = new ArrayList<>();
        for (SystemRule rule : rules) ruleIds.add(rule.getIdentifier());
        ArrayList<CategorizationMigrationResultTransaction> results = new ArrayList<>();
        for (CategorizationMigrationTransaction t : accountTransactions) {
            String rule = SystemRules.matching(ruleIds, new CategorizationTransaction(t.getDatabaseID(), "", t.getValue(), null, t.getReason(),
                    t.getFields(), "", "", "", false));
            CategoryID category = rule == null ? new CategoryID(CategoryIDType.NONE, "") : new CategoryID(CategoryIDType.CREATIONIDENTIFIER, rule);
            results.add(new CategorizationMigrationResultTransaction(t.getDatabaseID(), category, rule == null ? "" : rule, false));
        }
        return new CategorizationMigrationResult(creations, results);
    }

    /** A category for each rule, parents before their sub rules, identified by the rule's identifier. */
    private static void addCreations(List<SystemRule> rules, ArrayList<CategoryCreation> creations) {
        for (SystemRule rule : rules) {
            ArrayList<String> ruleIds = new ArrayList<>();
            ruleIds.add(rule.getIdentifier());
            CategoryID parent = rule.getPath().isEmpty() ? new CategoryID(CategoryIDType.NONE, "")
                    : new CategoryID(CategoryIDType.CREATIONIDENTIFIER, rule.getPath().get(rule.getPath().size() - 1));
            creations.add(new CategoryCreation(rule.getIdentifier(), parent, rule.getName(), ruleIds, true));
            addCreations(rule.getSubRules(), creations);
        }
    }

    /** Transaction ids are kept: the map is empty. */
    @Override
    public HashMap<String, String> migrateTransactionIDs(MigrationVersion version, AccountTransactions accountTransactions) {
        return new HashMap<>();
    }

    @Override
    public ArrayList<String> transferTags() {
        return new ArrayList<>();
    }

    @Override
    public CategoryEditProcessModel startCategoryEdit(String sharedProcessId) {
        return new StandInCategoryEdit(categorizationTransactions);
    }

    // ---- Reports (StandInReports, StandInBalanceReport); contracts, news: the kernel's models are not stood in (no model).

    @Override
    public BalanceReportModel balanceReportModel() {
        return StandInBalanceReport.model();
    }

    @Override
    public BudgetReportModel budgetReportModel() {
        return StandInReports.budget();
    }

    @Override
    public CategoryReportModel categoryReportModel(CategoryReportType type) {
        return StandInReports.category(type, this::reportCategoryNames);
    }

    @Override
    public TagReportModel tagReportModel() {
        return StandInReports.tag();
    }

    @Override
    public TrendsReportModel trendsReportModel() {
        return StandInReports.trends(this::reportCategoryNames);
    }

    @Override
    public CurrencyConverterModel currencyConverterModel() {
        return StandInModels.currencyConverter();
    }

    @Override
    public WalletModel walletModel(ArrayList<de.veldadex.kernel.banking.Login> logins) {
        return StandInModels.wallet();
    }

    @Override
    public CancelContractModel cancelContractModel(AccountTransaction transaction, InputFieldDelegate delegate) {
        return CancelContracts.model(transaction);
    }

    @Override
    public CancelContractModel cancelContractProviderModel(CancelContractProvider provider, InputFieldDelegate delegate) {
        return CancelContracts.model(provider);
    }

    @Override
    public CancelContractProviderSearchModel cancelContractProviderSearchModel() {
        return CancelContracts.searchModel();
    }

    @Override
    public CancelContractStatusModel cancelContractStatusModel(String contractId) {
        return CancelContracts.statusModel(contractId);
    }

    @Override
    public SwitchContractModel switchContractModel(Contract contract, InputFieldDelegate delegate) {
        // No switching service stands behind the stand-in: no contract was ever switched, so there is no signup.
        return new SwitchContractModel() {
            @Override
            public SwitchContractSignupDate signupDate(SwitchContractSignupDateTargetView view) {
                return null;
            }

            @Override
            public SwitchContractSignupPDFResult signupPDF() {
                return null;
            }
        };
    }

    @Override
    public ArrayList<Contract> scanContracts(CategorizationAccountTransactions aCategorizationAccountTransactions) {
        categorizationTransactions.hold(aCategorizationAccountTransactions.getTransactions());
        return ContractScan.scan(aCategorizationAccountTransactions);
    }

    @Override
    public GlobalNews globalNews(ArrayList<String> surveysTaken, GlobalNewsDataProvider dataProvider) {
        return null;
    }

    @Override
    public ArrayList<HelpNews> helpNews(ArrayList<LoginWithAccounts> logins) {
        // The help links the bank data gives the banks of the logins handed in, each link once: by the
        // bank's id, as the connect form asks for a bank before any login of it exists.
        ArrayList<HelpNews> helpNews = new ArrayList<>();
        java.util.Set<String> links = new java.util.HashSet<>();
        for (LoginWithAccounts login : logins) {
            for (BankData.BankLogin bankLogin : BankData.read()) {
                if (!bankLogin.bankID.equals(login.getLogin().getBankID())) continue;
                for (String[] news : bankLogin.helpNews) {
                    if (links.add(news[1])) helpNews.add(new HelpNews(news[0], news[1]));
                }
            }
        }
        return helpNews;
    }

    // ---- Payments: parameters and payment links.

    @Override
    public StandingOrderDetails calculateStandingOrderParameterDependencies(StandingOrderDetails standingOrderDetails, StandingOrderDetailsField changedParameter) {
        return standingOrderDetails;
    }

    @Override
    public DateAndValue getNextExecutionDateAndAmountForStandingOrder(String loginId, Transaction standingOrderTransaction) {
        return null;
    }

    @Override
    public PaymentParameter getPaymentParameters(String loginId, Transaction paymentToReceive) {
        // The app names the paying account (its kernel object id); a login stands for its first account.
        for (BankData.BankLogin login : BankData.read()) {
            for (BankData.BankAccount account : login.accounts) {
                if (accountKernelObjectID(login, account).equals(loginId) || login.kernelObjectID().equals(loginId)) {
                    return new StandInPaymentParameter(account.currency);
                }
            }
        }
        return null;
    }

    @Override
    public PaymentURLResult createPaymentURL(Value value, String receiver, Account account) {
        String iban = account.getIdentifications() == null || account.getIdentifications().isEmpty() ? "" : account.getIdentifications().get(0).getAccountID();
        // The app hands the request's reason as the text; the one who asks for the money is the account's owner.
        String url = PaymentLinks.create(account.getOwnerName(), iban, Transactions.amount(value), value == null ? "" : value.getCurrency(), receiver);
        // No QR code image is drawn here: an empty image, the link is shared as text.
        return new PaymentURLResult(true, "BK_PaymentRequest", url, url, new byte[0], false);
    }

    @Override
    public Payment parsePaymentURL(String paymentUrl) {
        return PaymentLinks.parse(paymentUrl);
    }

    // ---- Test actions of the developer screen.

    @Override
    public void provokeApplicationException() {
        throw new RuntimeException("provoked application exception");
    }

    @Override
    public void provokeNativeAssertionFailure() {
        throw new AssertionError("provoked native assertion failure");
    }

    @Override
    public void provokeNativeCrash() {
        throw new IllegalStateException("provoked native crash");
    }

    @Override
    public void provokeNativeException() {
        throw new RuntimeException("provoked native exception");
    }
}
