package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.Date;

/**
 * Callbacks from the kernel into the host application. Methods that take a Context receive the
 * context that triggered the call, so a response can be routed back to it.
 */
public abstract class Application {

    /**
     * Retrieves general account data for an account ID.
     */
    abstract public Account accountDataForAccount(String accountID);

    /**
     * Retrieves the accounts for a login ID.
     */
    abstract public ArrayList<Account> availableAccountsForLogin(String loginID);

    /**
     * Retrieves all automatic categories
     */
    abstract public ArrayList<AutomaticCategory> availableAutomaticCategories();

    /**
     * Retrieves a list of login IDs.
     */
    abstract public ArrayList<String> availableLogins();

    abstract public CategoryInformation categoryInformation();

    /**
     * Called when the context is finished.
     */
    abstract public void contextFinished(Context context);

    /**
     * Called when an error occurs.
     */
    abstract public void error(Error error, Context sourceContext);

    abstract public void exchangeRatesUpdated(ExchangeRates exchangeRates);

    /**
     * Four date formatters that differ only in style. Each takes a Date and returns the text to
     * display.
     */
    abstract public String formatDateAsCustomMediumDateShortTimeStyle(Date date);

    abstract public String formatDateAsNormalMediumStyle(Date date);

    abstract public String formatDateAsNormalShortDateTimeStyle(Date date);

    abstract public String formatDateAsNormalShortStyle(Date date);

    /**
     * The currency formatters take the amount as a double together with a currency string.
     */
    abstract public String formatNumberAsCurrencyString(double number, String currency);

    abstract public String formatNumberAsCurrencyStringWithForcedSign(double number, String currency);

    /**
     * Here the currency parameter is named as an ISO 4217 code; the other formatters name it only
     * currency.
     */
    abstract public String formatNumberAsCurrencyStringWithoutCurrency(double number, String iso4217currency);

    abstract public String formatNumberAsDecimal(double number);

    abstract public String formatNumberAsPercent(double number);

    /**
     * Obtain last UpdatedData object
     */
    abstract public UpdatedData getLastUpdatedData(String loginId, String accountId);

    /**
     * @return The entered credentials.
     */
    abstract public LoginCredentials getLoginCredentials(String loginID, Context sourceContext);

    /**
     * Requests a user interaction.
     */
    abstract public void getUserInteraction(String message, String info, String title, UserInteractionRequest request, UserInteractionResponse userInteractionResponse, Context sourceContext);

    /**
     * Whether the direct debits feature is enabled.
     */
    abstract public boolean isDirectDebitsFeatureEnabled();

    /**
     * @return true if the engine is currently running in background.
     */
    abstract public boolean isRunningInBackground(Context sourceContext);

    /**
     * Response from the kernel to the application.
     */
    abstract public void kernelResponse(ArrayList<FetchResult> fetchResults, ArrayList<Login> login, ArrayList<Account> accounts, ArrayList<UpdatedData> updatedData, ArrayList<Setting> changedSettingKeys, Context sourceContext);

    /**
     * Rules set by hand for a single account id.
     */
    abstract public ArrayList<Rule> manualTagAndCategoryRulesForAccount(String accountID);

    abstract public void openURL(OpenURLRequest openURLRequest, OpenURLResponse openURLResponse, Context sourceContext);

    abstract public void presentableProtocolEvent(String presentableString);

    /**
     * Query a list of settings
     */
    abstract public ArrayList<Setting> querySettings(ArrayList<SettingsKey> keys);

    abstract public void sessionManagerEvent(SessionManagerEvent event);

    /**
     * Called when setup is finished, with the error, if any.
     */
    abstract public void setupFinished(Error error);

    /**
     * An event name plus its key-value pairs.
     */
    abstract public void track(String event, ArrayList<KeyValue> values);

    /**
     * Called when a secret changes
     */
    abstract public void updateSecret(String loginID, Secret secret, Context sourceContext);

    /**
     * User related information
     */
    abstract public String userEntitlements();
}
