package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * A request to open a specific URL
 */
public final class OpenURLRequest implements Serializable {

    /** Kernel object ID of the login. */
    final String loginKernelObjectID;

    /** Kernel object ID of the account. */
    final String accountKernelObjectID;

    /** Url that the view should be opened with. */
    final String url;

    /** Optional prefix for the target. */
    final String targetPrefix;

    /** Optional title for the form. */
    final String title;

    /** Injected javascript when the website is loaded. */
    final String javascript;

    /** Whether the view is hidden. */
    final boolean hidden;

    /**
     * Per their docs, targetPrefix and title are optional. The javascript is injected once the
     * site has loaded. A hidden view still loads, so the script can run and call appCallback
     * without the user seeing the page.
     */
    public OpenURLRequest(String loginKernelObjectID, String accountKernelObjectID, String url, String targetPrefix, String title, String javascript, boolean hidden) {
        this.loginKernelObjectID = loginKernelObjectID;
        this.accountKernelObjectID = accountKernelObjectID;
        this.url = url;
        this.targetPrefix = targetPrefix;
        this.title = title;
        this.javascript = javascript;
        this.hidden = hidden;
    }

    /** Kernel object ID of the account. */
    public String getAccountKernelObjectID() {
        return accountKernelObjectID;
    }

    /** Whether the view is hidden. */
    public boolean getHidden() {
        return hidden;
    }

    /** Injected javascript when the website is loaded. */
    public String getJavascript() {
        return javascript;
    }

    /** Kernel object ID of the login. */
    public String getLoginKernelObjectID() {
        return loginKernelObjectID;
    }

    /** Optional prefix for the target. */
    public String getTargetPrefix() {
        return targetPrefix;
    }

    /** Optional title for the form. */
    public String getTitle() {
        return title;
    }

    /** Url that the view should be opened with. */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The full URL and injected script are printed verbatim, so long scripts make this output
        // long.
        return "OpenURLRequest{" + "loginKernelObjectID=" + loginKernelObjectID + "," + "accountKernelObjectID=" + accountKernelObjectID + "," + "url=" + url + "," + "targetPrefix=" + targetPrefix + "," + "title=" + title + "," + "javascript=" + javascript + "," + "hidden=" + hidden + "}";
    }
}
