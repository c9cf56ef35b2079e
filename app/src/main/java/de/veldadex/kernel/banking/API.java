package de.veldadex.kernel.banking;

import de.veldadex.kernel.platformthreads.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The API class represents the interface to the banking logic which is
 * encapsulated in the Kernel.
 */
public abstract class API {

    /**
     * Creates a Kernel.
     *
     * @param  storeOpenMode Specifies how the Kernel store is opened.
     * @param  platform Reference to the Platform object used by the Kernel.
     */
    public static API createBankingKernel(StoreOpenMode storeOpenMode, byte[] storeId, Application dbEncryptionConfiguration, byte[] storePassword, Platform platform, boolean deviceSupportsRingingTelephoneCall) {
        // The returned object comes from the native side. storeId and storePassword go to native
        // code as the same arrays, with no checks made here.
        return CppProxy.createBankingKernel(storeOpenMode, storeId, dbEncryptionConfiguration, storePassword, platform, deviceSupportsRingingTelephoneCall);
    }

    /**
     * Creates a Kernel in a test configuration.
     *
     * @param  storeOpenMode Specifies how the Kernel store is opened.
     * @param  platform Reference to the Platform object used by the Kernel.
     */
    public static API createBankingKernelWithTestConfiguration(String pathToKernelData, StoreOpenMode storeOpenMode, byte[] storeId, Application dbEncryptionConfiguration, byte[] storePassword, Platform platform, boolean deviceSupportsRingingTelephoneCall) {
        // Same parameters and order as createBankingKernel, with pathToKernelData added in front.
        return CppProxy.createBankingKernelWithTestConfiguration(pathToKernelData, storeOpenMode, storeId, dbEncryptionConfiguration, storePassword, platform, deviceSupportsRingingTelephoneCall);
    }

    /**
     * Static, so it needs no Kernel instance. It can run before any Kernel exists.
     */
    public static boolean deleteSqliteFile(byte[] fileName) {
        return CppProxy.deleteSqliteFile(fileName);
    }

    /**
     * Sets up native state before a Kernel is created.
     *
     * @param  platform Reference to the Platform object used by the Kernel.
     */
    public static void preinitialize(Platform platform, boolean deviceSupportsRingingTelephoneCall) {
        // Static and needs no instance, so it can run ahead of either factory method. It takes the
        // same platform and flag types that the factories take.
        CppProxy.preinitialize(platform, deviceSupportsRingingTelephoneCall);
    }

    public abstract void adoptApplicationData();

    /**
     * Applies automatic categories to the list of passed transactions.
     *
     * @param  transactions Selection of transactions to be categorized.
     */
    public abstract ArrayList<CategoryResult> applyAutomaticCategories(ArrayList<AccountTransactions> transactions);

    /**
     * Returns the automatic category version.
     */
    public abstract long automaticCategoryVersion();

    /**
     * Returns the available automatic categories.
     */
    public abstract ArrayList<AutomaticCategory> availableAutomaticCategories();

    /**
     * Returns the custom rule operations supported by the Kernel.
     */
    public abstract ArrayList<AvailableRuleOperation> availableCustomRuleOperations();

    /**
     * Returns a list of all financial budgets.
     */
    public abstract ArrayList<FinancialBudget> availableFinancialBudgets();

    /**
     * Returns a list of all financial categories.
     */
    public abstract ArrayList<FinancialCategory> availableFinancialCategories();

    /**
     * Returns the balance report model.
     */
    public abstract BalanceReportModel balanceReportModel();

    /**
     * Returns the budget report model.
     */
    public abstract BudgetReportModel budgetReportModel();

    public abstract StandingOrderDetails calculateStandingOrderParameterDependencies(StandingOrderDetails standingOrderDetails, StandingOrderDetailsField changedParameter);

    /**
     * Returns a model for canceling the contract of a transaction.
     *
     * @param  transaction   Transaction associated with the contract to be canceled.
     * @param  delegate      Delegate for the input fields of the model.
     */
    public abstract CancelContractModel cancelContractModel(AccountTransaction transaction, InputFieldDelegate delegate);

    /**
     * Returns a model for canceling a contract with a provider.
     *
     * @param  provider     Provider of a contract to be canceled.
     * @param  delegate      Delegate for the input fields of the model.
     */
    public abstract CancelContractModel cancelContractProviderModel(CancelContractProvider provider, InputFieldDelegate delegate);

    public abstract CancelContractProviderSearchModel cancelContractProviderSearchModel();

    /**
     * Returns the status model of a contract cancellation.
     *
     * @param  contractId  Id of the contract.
     */
    public abstract CancelContractStatusModel cancelContractStatusModel(String contractId);

    /**
     * Cancels all sessions that belong to the given user and bank.
     *
     * @param  userId The id of the user.
     * @param  bankCode The bank code of the bank.
     */
    public abstract void cancelSessions(String userId, String bankCode);

    /**
     * Returns the ids of the sub-categories of a given category.
     *
     * @param  parentId Parent category.
     */
    public abstract ArrayList<String> categoriesFor(String parentId, ArrayList<Category> categories);

    /**
     * Returns categories for the chosen transaction.
     *
     * @param  transaction Transaction for which the categories are to be determined.
     */
    public abstract CategoryInfo categoriesForTransaction(Transaction transaction);

    /**
     * Tries to predict categories for given transaction data.
     *
     * @param  accountTransactions Account and transaction data required for categorization.
     * @param  categoryListLocale Locale to be used for determining the (localized) category name.
     */
    public abstract ArrayList<TransactionCategoryData> categorizeTransactions(ArrayList<CategorizationAccountTransactions> accountTransactions, String categoryListLocale);

    public abstract String categoryListDescription(String serverLocale);

    /**
     * Returns a category report model for a given category report type.
     *
     * @param  type Category report type.
     */
    public abstract CategoryReportModel categoryReportModel(CategoryReportType type);

    /**
     * The parameter is forwarded under its own name; nothing on the Java side reads or checks it.
     */
    public abstract String categorySortDescription(String reservedForFurtherUse);

    /**
     * Changes the password used for the encryption of the store data.
     *
     * @param  password The new password provided by the user.
     */
    public abstract boolean changePassword(byte[] password);

    public abstract byte[] createCSV(ArrayList<AccountTransactions> accountTransactions, String locale);

    public abstract byte[] createCategoryJSON();

    /**
     * @param  accountTransactions Data to be exported to JSON.
     */
    public abstract byte[] createJSON(ArrayList<AccountTransactions> accountTransactions);

    /**
     * Creates a login from the given credentials.
     *
     * @param  credentials Login credentials to be stored by the Kernel.
     */
    public abstract CreateLoginResult createLogin(LoginCredentials credentials, Context synchronizationId);

    public abstract byte[] createPDF(ArrayList<AccountTransactions> accountTransactions, boolean landscapeOrientation, boolean showSubtotals, int ownAccountLoginRuleId, int filterRuleId);

    public abstract PaymentURLResult createPaymentURL(Value value, String receiver, Account account);

    public abstract CurrencyConverterModel currencyConverterModel();

    /**
     * Deletes a kernel object.
     *
     * @param  kernelObjectId Id of the object that will be deleted
     */
    public abstract boolean deleteKernelObject(String kernelObjectId);

    /**
     * Deletes the chosen payment on the bank server.
     *
     * @param  loginId Id of the login associated with the account.
     * @param  method Payment transaction to be deleted.
     * @param  authParams Parameters for verifying the payment, e.g. by a PIN/TAN procedure.
     */
    public abstract void deletePayment(String loginId, Transaction method, AuthorizationParameters authParams, Context synchronizationId);

    /**
     * Extracts meta data from the given transactions.
     *
     * @param  accountTransactions Account and transactions to analyse
     */
    public abstract ArrayList<MetaDataResult> extractMetaData(CategorizationAccountTransactions accountTransactions);

    /**
     * Fetches new data for the requested entities.
     *
     * @param  entitiesToFetch List of entities for which new data is to be fetched e.g. balance, transactions, etc.
     */
    public abstract void fetch(ArrayList<FetchRequest> entitiesToFetch, Context syncId);

    /**
     * Returns a financial budget.
     *
     * @param  financialBudgetId Financial budget id of the budget.
     */
    public abstract FinancialBudget financialBudget(String financialBudgetId);

    /**
     * Returns a financial category.
     *
     * @param  financialCategoryId Financial category id of the category.
     */
    public abstract FinancialCategory financialCategory(String financialCategoryId);

    public abstract ArrayList<SystemRule> getAllSystemRules(String serverLocale);

    public abstract CustomRuleDescription getCustomRuleDescription(CustomRule customRule);

    public abstract ArrayList<String> getCustomRuleHints(CustomRule customRule);

    public abstract CustomRule getCustomRuleSuggestion(Transaction transaction, Category category);

    public abstract DateAndValue getNextExecutionDateAndAmountForStandingOrder(String loginId, Transaction standingOrderTransaction);

    /**
     * Collects payment parameters from the bank.
     *
     * @param  loginId Id of the login associated with the payment.
     * @param  paymentToReceive Payment for which the parameters are queried.
     */
    public abstract PaymentParameter getPaymentParameters(String loginId, Transaction paymentToReceive);

    public abstract ArrayList<String> getRequiredFieldTypesForCategorizationTransaction();

    public abstract SystemRule getSystemRule(String ruleId);

    /**
     * Retrieves global news messages.
     *
     * @param  surveysTaken A list of finished surveys.
     * @param  dataProvider Data providing object taken from platform.
     */
    public abstract GlobalNews globalNews(ArrayList<String> surveysTaken, GlobalNewsDataProvider dataProvider);

    /**
     * Provides a list of help news for the given logins.
     *
     * @param  logins List of all currently available logins of this kernel.
     */
    public abstract ArrayList<HelpNews> helpNews(ArrayList<LoginWithAccounts> logins);

    /**
     * Returns whether the account is enabled for background fetch.
     *
     * @param  accountId Id of the account.
     */
    public abstract boolean isEnabledForBackgroundFetch(String accountId);

    /**
     * Migrates budgets to the new categorization engine.
     */
    public abstract CategorizationBudgetMigrationResult migrateBudgets(ArrayList<CategorizationMigrationBudget> migrationCategoryMapping, ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates);

    /**
     * Maps transaction categorizations performed with the old categorization engine to the new categorization engine.
     *
     * @param  accountTransactions Transactions to be migrated.
     */
    public abstract CategorizationMigrationResult migrateCategorization(ArrayList<CategorizationMigrationTransaction> accountTransactions, ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates);

    /**
     * Migrates transaction IDs starting from the given migration version.
     *
     * @param  version transaction ID migration version from which migration of transaction IDs should start
     * @param  accountTransactions Transactions of which the IDs should be migrated
     */
    public abstract HashMap<String, String> migrateTransactionIDs(MigrationVersion version, AccountTransactions accountTransactions);

    /**
     * Modifies the chosen payment on the bank server.
     *
     * @param  loginId Login id of the account of the payment
     * @param  method Payment transaction to be modified
     * @param  paymentInfo New payment data
     * @param  authParams Parameters for verifying the payment, e.g. by a PIN/TAN procedure
     */
    public abstract void modifyPayment(String loginId, Transaction method, Payment paymentInfo, AuthorizationParameters authParams, Context synchronizationId);

    /**
     * Queries the number of active sessions for the given user and bank.
     *
     * @param  userId The id of the user.
     * @param  bankCode The bank code of the bank.
     * @param  type The type of the accounts belonging to the session.
     */
    public abstract long numberOfSessions(String userId, String bankCode, SessionType type, Context syncId);

    /**
     * Parses a payment from the given payment URL.
     *
     * @param  paymentUrl URL to be parsed.
     */
    public abstract Payment parsePaymentURL(String paymentUrl);

    /**
     * Provokes an application exception in the Kernel.
     */
    public abstract void provokeApplicationException();

    /**
     * Provokes an assertion failure in the native layer.
     */
    public abstract void provokeNativeAssertionFailure();

    /**
     * Provokes a crash in the native layer.
     */
    public abstract void provokeNativeCrash();

    /**
     * Provokes an exception in the native layer.
     */
    public abstract void provokeNativeException();

    /**
     * Resets the names of the automatic categories.
     */
    public abstract void resetAutomaticCategoriesNames();

    public abstract ArrayList<Contract> scanContracts(CategorizationAccountTransactions aCategorizationAccountTransactions);

    /**
     * Sends the given payment to the bank server.
     *
     * @param  loginId Login id of the account of the payment
     * @param  payment Payment to be sent
     * @param  authParams Parameters for verifying the payment, e.g. by a PIN/TAN procedure
     */
    public abstract void sendPayment(String loginId, Payment payment, AuthorizationParameters authParams, Context synchronizationId);

    /**
     * Enables or disables logging in the Kernel.
     */
    public abstract void setLoggingEnabled(boolean enabled);

    public abstract CategoryEditProcessModel startCategoryEdit(String sharedProcessId);

    public abstract SwitchContractModel switchContractModel(Contract contract, InputFieldDelegate delegate);

    /**
     * Synchronizes all accounts in a given login.
     *
     * @param  loginId Id of the login to be synchronized
     */
    public abstract void synchronizeLogin(String loginId, Context syncId);

    public abstract TagReportModel tagReportModel();

    public abstract ArrayList<String> transferTags();

    public abstract TrendsReportModel trendsReportModel();

    public abstract AutomaticCategory uncategorizedCategoryInfo();

    public abstract WalletModel walletModel(ArrayList<Login> logins);

    /**
     * The only concrete API defined here. Each instance wraps one native object, identified by
     * nativeRef. Every public method forwards to a private native method that receives that handle
     * as its first argument. The constructor is private, so instances come only from native code
     * (JNI may call private constructors) through the static factory methods.
     */
    private static final class CppProxy extends API
    {
        /**
         * Opaque handle to the native object, fixed for the life of the proxy. The constructor
         * rejects zero, so every forwarded call receives a nonzero value.
         */
        private final long nativeRef;
        /**
         * Starts false and is set once, never cleared. It makes nativeDestroy run at most once,
         * even when an explicit destroy and finalize overlap or repeat. The forwarding methods do
         * not read this flag; they pass nativeRef as it is.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle has no native object behind it. Failing here stops a proxy from
            // existing whose every call, and whose destroy, would hand zero to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object for the given handle. It is reached only through
         * _djinni_private_destroy, which limits it to one call per proxy.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Can be called directly to release native memory without waiting for garbage collection.
         * Later calls, including the one from finalize, do nothing.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet reads and writes in one atomic step. When two threads call at once,
            // exactly one of them sees false and calls nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object when the proxy becomes unreachable, unless that already
            // happened explicitly. The native release comes before the superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The static natives run without a proxy instance and take no handle. The static methods
         * of API forward to them unchanged.
         */
        public static native API createBankingKernel(StoreOpenMode storeOpenMode, byte[] storeId, Application dbEncryptionConfiguration, byte[] storePassword, Platform platform, boolean deviceSupportsRingingTelephoneCall);

        public static native API createBankingKernelWithTestConfiguration(String pathToKernelData, StoreOpenMode storeOpenMode, byte[] storeId, Application dbEncryptionConfiguration, byte[] storePassword, Platform platform, boolean deviceSupportsRingingTelephoneCall);

        public static native boolean deleteSqliteFile(byte[] fileName);

        public static native void preinitialize(Platform platform, boolean deviceSupportsRingingTelephoneCall);

        @Override
        public void adoptApplicationData()
        {
            native_adoptApplicationData(this.nativeRef);
        }
        /**
         * Like every native_ method below, this takes the handle first, followed by the Java
         * arguments in their declared order.
         */
        private native void native_adoptApplicationData(long _nativeRef);

        @Override
        public ArrayList<CategoryResult> applyAutomaticCategories(ArrayList<AccountTransactions> accountTransactions)
        {
            return native_applyAutomaticCategories(this.nativeRef, accountTransactions);
        }
        private native ArrayList<CategoryResult> native_applyAutomaticCategories(long _nativeRef, ArrayList<AccountTransactions> accountTransactions);

        @Override
        public long automaticCategoryVersion()
        {
            return native_automaticCategoryVersion(this.nativeRef);
        }
        private native long native_automaticCategoryVersion(long _nativeRef);

        @Override
        public ArrayList<AutomaticCategory> availableAutomaticCategories()
        {
            return native_availableAutomaticCategories(this.nativeRef);
        }
        private native ArrayList<AutomaticCategory> native_availableAutomaticCategories(long _nativeRef);

        @Override
        public ArrayList<AvailableRuleOperation> availableCustomRuleOperations()
        {
            return native_availableCustomRuleOperations(this.nativeRef);
        }
        private native ArrayList<AvailableRuleOperation> native_availableCustomRuleOperations(long _nativeRef);

        @Override
        public ArrayList<FinancialBudget> availableFinancialBudgets()
        {
            return native_availableFinancialBudgets(this.nativeRef);
        }
        private native ArrayList<FinancialBudget> native_availableFinancialBudgets(long _nativeRef);

        @Override
        public ArrayList<FinancialCategory> availableFinancialCategories()
        {
            return native_availableFinancialCategories(this.nativeRef);
        }
        private native ArrayList<FinancialCategory> native_availableFinancialCategories(long _nativeRef);

        @Override
        public BalanceReportModel balanceReportModel()
        {
            return native_balanceReportModel(this.nativeRef);
        }
        private native BalanceReportModel native_balanceReportModel(long _nativeRef);

        @Override
        public BudgetReportModel budgetReportModel()
        {
            return native_budgetReportModel(this.nativeRef);
        }
        private native BudgetReportModel native_budgetReportModel(long _nativeRef);

        @Override
        public StandingOrderDetails calculateStandingOrderParameterDependencies(StandingOrderDetails standingOrderDetails, StandingOrderDetailsField changedParameter)
        {
            return native_calculateStandingOrderParameterDependencies(this.nativeRef, standingOrderDetails, changedParameter);
        }
        private native StandingOrderDetails native_calculateStandingOrderParameterDependencies(long _nativeRef, StandingOrderDetails standingOrderDetails, StandingOrderDetailsField changedParameter);

        @Override
        public CancelContractModel cancelContractModel(AccountTransaction transaction, InputFieldDelegate delegate)
        {
            return native_cancelContractModel(this.nativeRef, transaction, delegate);
        }
        private native CancelContractModel native_cancelContractModel(long _nativeRef, AccountTransaction transaction, InputFieldDelegate delegate);

        @Override
        public CancelContractModel cancelContractProviderModel(CancelContractProvider provider, InputFieldDelegate delegate)
        {
            return native_cancelContractProviderModel(this.nativeRef, provider, delegate);
        }
        private native CancelContractModel native_cancelContractProviderModel(long _nativeRef, CancelContractProvider provider, InputFieldDelegate delegate);

        @Override
        public CancelContractProviderSearchModel cancelContractProviderSearchModel()
        {
            return native_cancelContractProviderSearchModel(this.nativeRef);
        }
        private native CancelContractProviderSearchModel native_cancelContractProviderSearchModel(long _nativeRef);

        @Override
        public CancelContractStatusModel cancelContractStatusModel(String contractId)
        {
            return native_cancelContractStatusModel(this.nativeRef, contractId);
        }
        private native CancelContractStatusModel native_cancelContractStatusModel(long _nativeRef, String contractId);

        @Override
        public void cancelSessions(String userId, String bankCode)
        {
            native_cancelSessions(this.nativeRef, userId, bankCode);
        }
        private native void native_cancelSessions(long _nativeRef, String userId, String bankCode);

        @Override
        public ArrayList<String> categoriesFor(String parentId, ArrayList<Category> categories)
        {
            return native_categoriesFor(this.nativeRef, parentId, categories);
        }
        private native ArrayList<String> native_categoriesFor(long _nativeRef, String parentId, ArrayList<Category> categories);

        @Override
        public CategoryInfo categoriesForTransaction(Transaction transaction)
        {
            return native_categoriesForTransaction(this.nativeRef, transaction);
        }
        private native CategoryInfo native_categoriesForTransaction(long _nativeRef, Transaction transaction);

        @Override
        public ArrayList<TransactionCategoryData> categorizeTransactions(ArrayList<CategorizationAccountTransactions> accountTransactions, String categoryListLocale)
        {
            return native_categorizeTransactions(this.nativeRef, accountTransactions, categoryListLocale);
        }
        private native ArrayList<TransactionCategoryData> native_categorizeTransactions(long _nativeRef, ArrayList<CategorizationAccountTransactions> accountTransactions, String categoryListLocale);

        @Override
        public String categoryListDescription(String serverLocale)
        {
            return native_categoryListDescription(this.nativeRef, serverLocale);
        }
        private native String native_categoryListDescription(long _nativeRef, String serverLocale);

        @Override
        public CategoryReportModel categoryReportModel(CategoryReportType type)
        {
            return native_categoryReportModel(this.nativeRef, type);
        }
        private native CategoryReportModel native_categoryReportModel(long _nativeRef, CategoryReportType type);

        @Override
        public String categorySortDescription(String reservedForFurtherUse)
        {
            return native_categorySortDescription(this.nativeRef, reservedForFurtherUse);
        }
        private native String native_categorySortDescription(long _nativeRef, String reservedForFurtherUse);

        @Override
        public boolean changePassword(byte[] password)
        {
            return native_changePassword(this.nativeRef, password);
        }
        private native boolean native_changePassword(long _nativeRef, byte[] password);

        @Override
        public byte[] createCSV(ArrayList<AccountTransactions> accountTransactions, String locale)
        {
            return native_createCSV(this.nativeRef, accountTransactions, locale);
        }
        private native byte[] native_createCSV(long _nativeRef, ArrayList<AccountTransactions> accountTransactions, String locale);

        @Override
        public byte[] createCategoryJSON()
        {
            return native_createCategoryJSON(this.nativeRef);
        }
        private native byte[] native_createCategoryJSON(long _nativeRef);

        @Override
        public byte[] createJSON(ArrayList<AccountTransactions> accountTransactions)
        {
            return native_createJSON(this.nativeRef, accountTransactions);
        }
        private native byte[] native_createJSON(long _nativeRef, ArrayList<AccountTransactions> accountTransactions);

        @Override
        public CreateLoginResult createLogin(LoginCredentials credentials, Context synchronizationId)
        {
            return native_createLogin(this.nativeRef, credentials, synchronizationId);
        }
        private native CreateLoginResult native_createLogin(long _nativeRef, LoginCredentials credentials, Context synchronizationId);

        @Override
        public byte[] createPDF(ArrayList<AccountTransactions> accountTransactions, boolean landscapeOrientation, boolean showSubtotals, int ownAccountLoginRuleId, int filterRuleId)
        {
            // The two int arguments are passed to native code as given; no range check happens on
            // the Java side.
            return native_createPDF(this.nativeRef, accountTransactions, landscapeOrientation, showSubtotals, ownAccountLoginRuleId, filterRuleId);
        }
        private native byte[] native_createPDF(long _nativeRef, ArrayList<AccountTransactions> accountTransactions, boolean landscapeOrientation, boolean showSubtotals, int ownAccountLoginRuleId, int filterRuleId);

        @Override
        public PaymentURLResult createPaymentURL(Value value, String description, Account account)
        {
            return native_createPaymentURL(this.nativeRef, value, description, account);
        }
        private native PaymentURLResult native_createPaymentURL(long _nativeRef, Value value, String description, Account account);

        @Override
        public CurrencyConverterModel currencyConverterModel()
        {
            return native_currencyConverterModel(this.nativeRef);
        }
        private native CurrencyConverterModel native_currencyConverterModel(long _nativeRef);

        @Override
        public boolean deleteKernelObject(String kernelObjectId)
        {
            return native_deleteKernelObject(this.nativeRef, kernelObjectId);
        }
        private native boolean native_deleteKernelObject(long _nativeRef, String kernelObjectId);

        @Override
        public void deletePayment(String loginId, Transaction method, AuthorizationParameters authParams, Context synchronizationId)
        {
            native_deletePayment(this.nativeRef, loginId, method, authParams, synchronizationId);
        }
        private native void native_deletePayment(long _nativeRef, String loginId, Transaction method, AuthorizationParameters authParams, Context synchronizationId);

        @Override
        public ArrayList<MetaDataResult> extractMetaData(CategorizationAccountTransactions accountTransactions)
        {
            return native_extractMetaData(this.nativeRef, accountTransactions);
        }
        private native ArrayList<MetaDataResult> native_extractMetaData(long _nativeRef, CategorizationAccountTransactions accountTransactions);

        @Override
        public void fetch(ArrayList<FetchRequest> entitiesToFetch, Context syncId)
        {
            native_fetch(this.nativeRef, entitiesToFetch, syncId);
        }
        private native void native_fetch(long _nativeRef, ArrayList<FetchRequest> entitiesToFetch, Context syncId);

        @Override
        public FinancialBudget financialBudget(String financialBudgetId)
        {
            return native_financialBudget(this.nativeRef, financialBudgetId);
        }
        private native FinancialBudget native_financialBudget(long _nativeRef, String financialBudgetId);

        @Override
        public FinancialCategory financialCategory(String financialCategoryId)
        {
            return native_financialCategory(this.nativeRef, financialCategoryId);
        }
        private native FinancialCategory native_financialCategory(long _nativeRef, String financialCategoryId);

        @Override
        public ArrayList<SystemRule> getAllSystemRules(String serverLocale)
        {
            return native_getAllSystemRules(this.nativeRef, serverLocale);
        }
        private native ArrayList<SystemRule> native_getAllSystemRules(long _nativeRef, String serverLocale);

        @Override
        public CustomRuleDescription getCustomRuleDescription(CustomRule customRule)
        {
            return native_getCustomRuleDescription(this.nativeRef, customRule);
        }
        private native CustomRuleDescription native_getCustomRuleDescription(long _nativeRef, CustomRule customRule);

        @Override
        public ArrayList<String> getCustomRuleHints(CustomRule rule)
        {
            return native_getCustomRuleHints(this.nativeRef, rule);
        }
        private native ArrayList<String> native_getCustomRuleHints(long _nativeRef, CustomRule rule);

        @Override
        public CustomRule getCustomRuleSuggestion(Transaction contextTransaction, Category newCategory)
        {
            return native_getCustomRuleSuggestion(this.nativeRef, contextTransaction, newCategory);
        }
        private native CustomRule native_getCustomRuleSuggestion(long _nativeRef, Transaction contextTransaction, Category newCategory);

        @Override
        public DateAndValue getNextExecutionDateAndAmountForStandingOrder(String loginId, Transaction standingOrderTransaction)
        {
            return native_getNextExecutionDateAndAmountForStandingOrder(this.nativeRef, loginId, standingOrderTransaction);
        }
        private native DateAndValue native_getNextExecutionDateAndAmountForStandingOrder(long _nativeRef, String loginId, Transaction standingOrderTransaction);

        @Override
        public PaymentParameter getPaymentParameters(String loginId, Transaction paymentToReceive)
        {
            return native_getPaymentParameters(this.nativeRef, loginId, paymentToReceive);
        }
        private native PaymentParameter native_getPaymentParameters(long _nativeRef, String loginId, Transaction paymentToReceive);

        @Override
        public ArrayList<String> getRequiredFieldTypesForCategorizationTransaction()
        {
            return native_getRequiredFieldTypesForCategorizationTransaction(this.nativeRef);
        }
        private native ArrayList<String> native_getRequiredFieldTypesForCategorizationTransaction(long _nativeRef);

        @Override
        public SystemRule getSystemRule(String ruleId)
        {
            return native_getSystemRule(this.nativeRef, ruleId);
        }
        private native SystemRule native_getSystemRule(long _nativeRef, String ruleId);

        @Override
        public GlobalNews globalNews(ArrayList<String> surveysTaken, GlobalNewsDataProvider dataProvider)
        {
            return native_globalNews(this.nativeRef, surveysTaken, dataProvider);
        }
        private native GlobalNews native_globalNews(long _nativeRef, ArrayList<String> surveysTaken, GlobalNewsDataProvider dataProvider);

        @Override
        public ArrayList<HelpNews> helpNews(ArrayList<LoginWithAccounts> logins)
        {
            return native_helpNews(this.nativeRef, logins);
        }
        private native ArrayList<HelpNews> native_helpNews(long _nativeRef, ArrayList<LoginWithAccounts> logins);

        @Override
        public boolean isEnabledForBackgroundFetch(String accountId)
        {
            return native_isEnabledForBackgroundFetch(this.nativeRef, accountId);
        }
        private native boolean native_isEnabledForBackgroundFetch(long _nativeRef, String accountId);

        @Override
        public CategorizationBudgetMigrationResult migrateBudgets(ArrayList<CategorizationMigrationBudget> migrationCategoryMapping, ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates)
        {
            return native_migrateBudgets(this.nativeRef, migrationCategoryMapping, oldCategories, removeIncompatibleBudgets, removeDuplicates);
        }
        private native CategorizationBudgetMigrationResult native_migrateBudgets(long _nativeRef, ArrayList<CategorizationMigrationBudget> migrationCategoryMapping, ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates);

        @Override
        public CategorizationMigrationResult migrateCategorization(ArrayList<CategorizationMigrationTransaction> accountTransactions, ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates)
        {
            return native_migrateCategorization(this.nativeRef, accountTransactions, oldCategories, removeIncompatibleBudgets, removeDuplicates);
        }
        private native CategorizationMigrationResult native_migrateCategorization(long _nativeRef, ArrayList<CategorizationMigrationTransaction> accountTransactions, ArrayList<Category> oldCategories, boolean removeIncompatibleBudgets, boolean removeDuplicates);

        @Override
        public HashMap<String, String> migrateTransactionIDs(MigrationVersion version, AccountTransactions accountTransactions)
        {
            return native_migrateTransactionIDs(this.nativeRef, version, accountTransactions);
        }
        private native HashMap<String, String> native_migrateTransactionIDs(long _nativeRef, MigrationVersion version, AccountTransactions accountTransactions);

        @Override
        public void modifyPayment(String loginId, Transaction method, Payment paymentInfo, AuthorizationParameters authParams, Context synchronizationId)
        {
            native_modifyPayment(this.nativeRef, loginId, method, paymentInfo, authParams, synchronizationId);
        }
        private native void native_modifyPayment(long _nativeRef, String loginId, Transaction method, Payment paymentInfo, AuthorizationParameters authParams, Context synchronizationId);

        @Override
        public long numberOfSessions(String userId, String bankCode, SessionType type, Context syncId)
        {
            return native_numberOfSessions(this.nativeRef, userId, bankCode, type, syncId);
        }
        private native long native_numberOfSessions(long _nativeRef, String userId, String bankCode, SessionType type, Context syncId);

        @Override
        public Payment parsePaymentURL(String paymentUrl)
        {
            return native_parsePaymentURL(this.nativeRef, paymentUrl);
        }
        private native Payment native_parsePaymentURL(long _nativeRef, String paymentUrl);

        @Override
        public void provokeApplicationException()
        {
            native_provokeApplicationException(this.nativeRef);
        }
        private native void native_provokeApplicationException(long _nativeRef);

        @Override
        public void provokeNativeAssertionFailure()
        {
            native_provokeNativeAssertionFailure(this.nativeRef);
        }
        private native void native_provokeNativeAssertionFailure(long _nativeRef);

        @Override
        public void provokeNativeCrash()
        {
            native_provokeNativeCrash(this.nativeRef);
        }
        private native void native_provokeNativeCrash(long _nativeRef);

        @Override
        public void provokeNativeException()
        {
            native_provokeNativeException(this.nativeRef);
        }
        private native void native_provokeNativeException(long _nativeRef);

        @Override
        public void resetAutomaticCategoriesNames()
        {
            native_resetAutomaticCategoriesNames(this.nativeRef);
        }
        private native void native_resetAutomaticCategoriesNames(long _nativeRef);

        @Override
        public ArrayList<Contract> scanContracts(CategorizationAccountTransactions aCategorizationAccountTransactions)
        {
            return native_scanContracts(this.nativeRef, aCategorizationAccountTransactions);
        }
        private native ArrayList<Contract> native_scanContracts(long _nativeRef, CategorizationAccountTransactions aCategorizationAccountTransactions);

        @Override
        public void sendPayment(String loginId, Payment payment, AuthorizationParameters authParams, Context synchronizationId)
        {
            native_sendPayment(this.nativeRef, loginId, payment, authParams, synchronizationId);
        }
        private native void native_sendPayment(long _nativeRef, String loginId, Payment payment, AuthorizationParameters authParams, Context synchronizationId);

        @Override
        public void setLoggingEnabled(boolean enabled)
        {
            native_setLoggingEnabled(this.nativeRef, enabled);
        }
        private native void native_setLoggingEnabled(long _nativeRef, boolean enabled);

        @Override
        public CategoryEditProcessModel startCategoryEdit(String categoryId)
        {
            return native_startCategoryEdit(this.nativeRef, categoryId);
        }
        private native CategoryEditProcessModel native_startCategoryEdit(long _nativeRef, String categoryId);

        @Override
        public SwitchContractModel switchContractModel(Contract contract, InputFieldDelegate delegate)
        {
            return native_switchContractModel(this.nativeRef, contract, delegate);
        }
        private native SwitchContractModel native_switchContractModel(long _nativeRef, Contract contract, InputFieldDelegate delegate);

        @Override
        public void synchronizeLogin(String loginId, Context syncId)
        {
            native_synchronizeLogin(this.nativeRef, loginId, syncId);
        }
        private native void native_synchronizeLogin(long _nativeRef, String loginId, Context syncId);

        @Override
        public TagReportModel tagReportModel()
        {
            return native_tagReportModel(this.nativeRef);
        }
        private native TagReportModel native_tagReportModel(long _nativeRef);

        @Override
        public ArrayList<String> transferTags()
        {
            return native_transferTags(this.nativeRef);
        }
        private native ArrayList<String> native_transferTags(long _nativeRef);

        @Override
        public TrendsReportModel trendsReportModel()
        {
            return native_trendsReportModel(this.nativeRef);
        }
        private native TrendsReportModel native_trendsReportModel(long _nativeRef);

        @Override
        public AutomaticCategory uncategorizedCategoryInfo()
        {
            return native_uncategorizedCategoryInfo(this.nativeRef);
        }
        private native AutomaticCategory native_uncategorizedCategoryInfo(long _nativeRef);

        @Override
        public WalletModel walletModel(ArrayList<Login> logins)
        {
            return native_walletModel(this.nativeRef, logins);
        }
        private native WalletModel native_walletModel(long _nativeRef, ArrayList<Login> logins);
    }

}
