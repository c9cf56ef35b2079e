/*
 * Holds the success screen's title, text, image name and done caption as returned by
 * PaywallModel.success; the getters return the fields unchanged.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class PaywallSuccess implements Serializable {
    final String title;
    final String text;
    final String imageName;
    final String done;

    /**
     * All four arguments are stored as given, null included; toString prints a null one as the
     * word null.
     */
    public PaywallSuccess(
        String title,
        String text,
        String imageName,
        String done) {
        this.title = title;
        this.text = text;
        this.imageName = imageName;
        this.done = done;
    }
    public String getTitle() {
        return title;
    }
    public String getText() {
        return text;
    }
    public String getImageName() {
        return imageName;
    }
    public String getDone() {
        return done;
    }

    @Override
    public String toString() {
        return "PaywallSuccess{" +
                "title=" + title + "," +
                "text=" + text + "," +
                "imageName=" + imageName + "," +
                "done=" + done +
        "}";
    }
}
