// Stand-in for the licence and management server behind WebConnector (the native kernel's web connector). The
// server can't be had here, so every request ends in the server's error and nothing it would grant is granted.
// What stays local works for real: the management record is serialized to bytes and read back, so it survives a
// restart. The licence handler it hands out reports the app as unlicensed, keeps every paid feature locked, and
// sends each purchase, restore and preflight to the server, which refuses. The kernel's entry point
// (WebConnector.createWebConnector, a native call) returns a new RefusingWebConnector: see standin.kernel.ShadowWebConnector.
package de.veldadex.kernel.licensing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

public final class RefusingWebConnector extends WebConnector {
    /** The answer to every request: the server can't be reached. */
    private static WebConnectorResult refused(ManagementData data) {
        return new WebConnectorResult(data, ManagementAPIResultCode.ERRORNOCONNECTION, 0);
    }

    @Override public WebConnectorResult sendRequest(String path, String method, Long timeoutIntervalInSeconds, ManagementData data) { return refused(data); }

    @Override public WebConnectorResult registerClient(ManagementData data) { return refused(data); }

    @Override public WebConnectorResult removeClient(ManagementData data) { return refused(data); }

    @Override public WebConnectorResult updateCustomer(ManagementData data, CustomerInfo customerinfo) { return refused(data); }

    @Override public WebConnectorResult setNewSyncDeviceID(ManagementData data, String identifier) { return refused(data); }

    @Override public WebConnectorResult redeem(ManagementData data, String redeemCode, String ticketNumber) { return refused(data); }

    @Override public WebConnectorResult echo(ManagementData data, String message) { return refused(data); }

    @Override public WebConnectorResult setSyncStatus(ManagementData data, SyncStatus status) { return refused(data); }

    @Override public WebConnectorResult requestNewAWSToken(ManagementData data) { return refused(data); }

    @Override public WebConnectorResult checkForCloudData(ManagementData data) { return refused(data); }

    @Override public WebConnectorResult purgeCloudData(ManagementData data) { return refused(data); }

    @Override public WebConnectorResult sendTagReport(ManagementData data, String requestPath, String clientPathProject, String clientPathSubProject, int port) { return refused(data); }

    @Override public WebConnectorResult setNextOTPTokenForEmailValidation(ManagementData data, String email, EmailValidationRequestType type) { return refused(data); }

    @Override public WebConnectorResult verifyOTPTokenForEmailValidation(ManagementData data, String OTPToken, String anEmail) { return refused(data); }

    /** No request goes out, through a proxy or otherwise. */
    @Override public void setProxy(String proxyHost, long proxyPort) { }

    @Override public WebConnectorResult sendPushToken(ManagementData data, String pushToken) { return refused(data); }

    @Override public WebConnectorResult setUserIsMigratedFlag(ManagementData data) { return refused(data); }

    /** The reason text comes from the server; without it there is none. */
    @Override public String newUserAcceptFPDataMigrationReason() { return ""; }

    @Override public WebConnectorResult userAcceptedFPDataMigration(ManagementData data, Boolean value) { return refused(data); }

    @Override public WebConnectorResult sendFinancialCategoryFeedback(ManagementData data, String description, String financialCategory) { return refused(data); }

    @Override public WebConnectorResult setEncryptionChallenge(ManagementData data, String pin) { return refused(data); }

    @Override public WebConnectorResult checkEncryptionChallenge(ManagementData data, String token) { return refused(data); }

    @Override public WebConnectorResult sendCrashReport(ManagementData data, String dumpAsBase64) { return refused(data); }

    @Override public WebConnectorResult createSupportTicket(ManagementData data, String subject, String description, ArrayList<Login> logins, ArrayList<byte[]> attachments) { return refused(data); }

    @Override public WebConnectorResult sendProtocol(ManagementData data, byte[] key) { return refused(data); }

    @Override public WebConnectorResult setSentryPermission(ManagementData data, SentryPermission permission) { return refused(data); }

    @Override
    public byte[] serializeManagementData(ManagementData data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        } catch (IOException e) {
            return new byte[0];
        }
        return bytes.toByteArray();
    }

    /** Reads back a record written by serializeManagementData; anything else leaves the data as it was. */
    @Override
    public WebConnectorResult deserializeManagementData(ManagementData data, byte[] serializedData) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedData))) {
            Object read = in.readObject();
            if (read instanceof ManagementData) {
                return new WebConnectorResult((ManagementData) read, ManagementAPIResultCode.SUCCESS, 0);
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // fall through: not a record of ours
        }
        return new WebConnectorResult(data, ManagementAPIResultCode.ERRORUNSPECIFIED, 0);
    }

    @Override
    public LicenseHandler licenseHandler(ManagementDataProvider managementDataProvider) {
        return new UnlicensedHandler(managementDataProvider);
    }

    /**
     * The licence as the app sees it without the server: no licence, the free version only. The features of the
     * free version are enabled; every paid feature is locked but shown, so that it leads to the paywall. The
     * paywall's texts are their keys, as the kernel's localisation gives them; its one product group is the
     * subscription the app sells, and every purchase, restore or preflight is a server request that is refused.
     */
    static final class UnlicensedHandler extends LicenseHandler {
        private static final EnumSet<Feature> FREE_FEATURES = EnumSet.of(Feature.ADDLOGIN, Feature.SYNCHRONIZELOGIN, Feature.CONTACTSUPPORT);
        private static final String REFUSED = "The licence server is not available.";

        private final ManagementDataProvider provider;
        private final Product monthly = new Product("subscription.premium.monthly");
        private final Product yearly = new Product("subscription.premium.yearly");
        private final ProductGroup premium = new ProductGroup("premium", "paywall.group.premium.title", "paywall.group.premium.subtitle",
                "paywall.group.premium.text", "premium", "premium", "paywall.group.select", "paywall.group.recommended",
                new ArrayList<>(Arrays.asList(monthly, yearly)));

        UnlicensedHandler(ManagementDataProvider provider) { this.provider = provider; }

        /** Asks the server through the app's provider; the answer is an error text, or null on success. */
        private String ask(String endpoint, String body) {
            WebConnectorResult result = provider.sendRequest(endpoint, body, null);
            ManagementAPIResultCode code = result == null ? ManagementAPIResultCode.ERRORNOCONNECTION : result.getResultcode();
            return code == ManagementAPIResultCode.SUCCESS ? null : REFUSED;
        }

        @Override public ArrayList<ProductGroup> allProductGroups() { return new ArrayList<>(Arrays.asList(premium)); }

        @Override public ArrayList<Product> allProducts() { return new ArrayList<>(premium.getProducts()); }

        @Override public boolean isFeatureEnabled(Feature feature) { return FREE_FEATURES.contains(feature); }

        @Override public boolean isFeatureVisible(Feature feature) { return true; }

        @Override
        public LicenseStatus licenseStatus() {
            return new LicenseStatus(false, true, "license.status.free", null, null, "", "", "", "paywall.upgrade", premium);
        }

        @Override public PaywallModel paywallModel() { return new KeyPaywallModel(premium); }

        @Override
        public PurchasePreflightCheckResult purchasePreflight(Product product) {
            return new PurchasePreflightCheckResult(ask("purchase/preflight", product == null ? "" : product.getIdentifier()));
        }

        /** The server would check the receipt and grant the licence; it refuses, so nothing is granted. */
        @Override
        public PurchaseResult purchased(Purchase purchase) {
            String error = ask("purchase", purchase == null || purchase.getProduct() == null ? "" : purchase.getProduct().getIdentifier());
            return new PurchaseResult(error == null ? REFUSED : error);
        }

        @Override public Product restoreProduct() { return yearly; }

        @Override public String userGroupIdentifier() { return "free"; }
    }

    /** The paywall's screens, with each text given as its key. */
    static final class KeyPaywallModel extends PaywallModel {
        private final ProductGroup group;
        private boolean setup;

        KeyPaywallModel(ProductGroup group) { this.group = group; }

        @Override public boolean didSetup() { return setup; }

        @Override
        public void setup(ArrayList<Login> logins, long oldestMIDByContact, long oldestMIDByStatement, long oldestPlanningMIDByContact,
                          long oldestPlanningMIDByStatement, String analysisViewDateString) {
            setup = true;
        }

        @Override
        public PaywallIntro intro() {
            return new PaywallIntro("paywall.intro.title", "paywall_intro", "paywall.intro.free_version_hint", "paywall.intro.database_information",
                    "paywall.intro.text", "paywall.intro.explore", "paywall.intro.restore_text", "paywall.intro.restore_link", "paywall.intro.later");
        }

        @Override
        public PaywallOverview overview(boolean didUpgrade) {
            return new PaywallOverview("paywall.overview.title", new PaywallTitleText("paywall.overview.fairness.title", "paywall.overview.fairness.text", "fairness"),
                    new ArrayList<>(Arrays.asList(group)), "paywall.back", "paywall.cancel", "paywall.restore", "paywall.overview.groups",
                    "paywall.overview.features", new ArrayList<PaywallTitleText>());
        }

        @Override
        public PaywallGroupDetails groupDetails(ProductGroup productGroup) {
            ArrayList<PaywallProduct> products = new ArrayList<>();
            for (Product product : productGroup.getProducts()) {
                products.add(new PaywallProduct(product, product.getIdentifier(), "paywall.product.price_suffix", "", "", "paywall.buy"));
            }
            return new PaywallGroupDetails("paywall.details.title", productGroup, products, "paywall.details.small_print",
                    new ArrayList<PaywallTitleText>(), "paywall.details.terms_and_privacy", "paywall.details.terms", "paywall.details.privacy",
                    "paywall.back", "paywall.cancel", "paywall.restore", "paywall.buy");
        }

        /** The prices the store gave, joined; without prices there is no tag. */
        @Override
        public String priceTag(ProductGroup productGroup, ArrayList<String> prices) {
            return prices == null || prices.isEmpty() ? "" : String.join(" / ", prices);
        }

        @Override
        public PaywallSuccess success() { return new PaywallSuccess("paywall.success.title", "paywall.success.text", "paywall_success", "paywall.done"); }
    }
}
