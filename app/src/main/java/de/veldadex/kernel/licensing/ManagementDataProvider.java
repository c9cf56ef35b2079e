package de.veldadex.kernel.licensing;

/**
 * Data provider for the management API to work with
 */
public abstract class ManagementDataProvider {

    /**
     * Called from the management API to have the latest management data available.
     *
     */
    public abstract ManagementData provideManagementData();

    /**
     * Called from the management API to send a request.
     * 
     * @param endpointURL request endpoint
     * @param httpbody http body of the request
     * @param timeout request timeout
     */
    public abstract WebConnectorResult sendRequest(String endpointURL, String httpbody, Long timeout);
}
