package de.veldadex.kernel.banking;

/**
 * The extra button of a kernel error alert: its title and the URL it opens.
 */
public final class ErrorAlertButton implements java.io.Serializable {
    final String title;

    final String url;

    public ErrorAlertButton(
            String title,
            String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ErrorAlertButton{"
                + "title=" + title
                + ",url=" + url
                + "}";
    }
}
