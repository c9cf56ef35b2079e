/*
 * Checks the app's licence gates after a licence handler is fetched through a provider that
 * supplies no management data. The @Before step stores that handler in the shared LicenseHolder.
 * The tests then read feature gates through extension properties, load an entitlement JSON into
 * FeatureFlags, and call the purchase and status methods of the licensing API. In every case the
 * paid gates must stay closed, or the call must return an error.
 */
package app.licensing

import app.banking.mapping.isFeatureEnabled
import app.banking.mapping.isFeatureVisible
import app.di.core.FeatureFlags
import de.veldadex.kernel.licensing.Feature
import de.veldadex.kernel.licensing.ManagementData
import de.veldadex.kernel.licensing.ManagementDataProvider
import de.veldadex.kernel.licensing.Product
import de.veldadex.kernel.licensing.WebConnector
import de.veldadex.kernel.licensing.WebConnectorResult
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The licence gates, as the app reads them once the licence handler is fetched from the management server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FeatureGateTest {
    /**
     * One connector per test instance; the provider's sendRequest below sends its requests back
     * through it.
     */
    private val connector = WebConnector.createWebConnector()

    @Before
    fun fetchLicenseHandler() {
        // Runs before every test, so each test reads the gates through a freshly fetched handler.
        LicenseHolder.licenseHandler = connector.licenseHandler(object : ManagementDataProvider() {
            override fun provideManagementData(): ManagementData? = null

            // Passes the endpoint and timeout to the connector with the method POST and the
            // provider's null management data; the httpbody argument is not forwarded.
            override fun sendRequest(endpointURL: String, httpbody: String, timeout: Long?): WebConnectorResult =
                connector.sendRequest(endpointURL, "POST", timeout, provideManagementData())
        })
    }

    @Test
    fun paidFeaturesStayLockedAndFreeOnesOpen() {
        // Paid features are disabled while PAYMENT stays visible, the free ADDLOGIN is enabled,
        // and the flag reader reports unlicensed.
        assertFalse(Feature.PAYMENT.isFeatureEnabled)
        assertFalse(Feature.BANKINGFETCH.isFeatureEnabled)
        assertTrue(Feature.PAYMENT.isFeatureVisible)
        assertTrue(Feature.ADDLOGIN.isFeatureEnabled)
        assertFalse(FeatureFlags.flagReader.isLicensed)
    }

    @Test
    fun entitlementsCannotGrantTheLicence() {
        // The loaded JSON claims a licence; the assertions require that neither the reader nor the
        // NULL billing preferences take it up.
        FeatureFlags().loadFlags("{\"licensed\": true}")
        assertFalse(FeatureFlags.flagReader.isLicensed)
        assertFalse(FeatureFlags.BillingPreferences.NULL.isLicensed)
    }

    @Test
    fun purchaseIsRefusedByTheServer() {
        // A preflight for a product and a purchase with null must each return a non-null error,
        // and the status must stay unlicensed.
        val handler = FeatureFlags.licensingAPI()
        assertNotNull(handler.purchasePreflight(Product("subscription.premium.yearly")).error)
        assertNotNull(handler.purchased(null).error)
        assertFalse(handler.licenseStatus().isLicensed)
    }
}
