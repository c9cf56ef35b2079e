package de.veldadex.kernel.banking;

public abstract class OAuthWebDelegate {

    /**
     * Name of the JavaScript function a loaded page calls to pass results back. Injected script
     * must use exactly this name, or appCallback results never arrive.
     */
    public static final String JAVASCRIPTAPPCALLBACKMETHODNAME = "appCallback";

    /**
     * When the web view of the app is done and closed
     */
    public abstract void completed();

    /** When the web view of the app is doing a new request/loading */
    public abstract void isLoading(boolean showLoadingIndicator);

    /**
     * Opens a PDF file.
     * @param url The url of the pdf
     */
    public abstract void openPDF(String url);

    /**
     * Opens an url.
     * @param url The url which you want to open
     */
    public abstract void openURL(String url);

    /** When the navgation controls should be displayed */
    public abstract void showNavigationControls(boolean showNavigationControls);

    /**
     * Receives the result of a javascript function.
     * @param result The result of the javascript function
     */
    public abstract void webCallback(String result);
}
