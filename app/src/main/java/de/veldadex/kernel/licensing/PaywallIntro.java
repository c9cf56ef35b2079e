/*
 * Carries the text and image name for the paywall's opening screen: the free-version hint, the
 * database information line, the restore prompt with its link text, and the captions for exploring
 * or deferring. PaywallModel.intro returns it filled in, and each getter returns its field
 * unchanged.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class PaywallIntro implements Serializable {
    final String title;
    final String imageName;
    final String freeVersionHint;
    final String databaseInformation;
    final String text;
    final String explore;
    final String restoreText;
    final String restoreLinkText;
    final String later;

    /**
     * Takes nine strings in a fixed order. Because every parameter is a String, swapping two
     * arguments still compiles, so callers must match positions exactly, for example restoreText
     * before restoreLinkText.
     */
    public PaywallIntro(
        String title,
        String imageName,
        String freeVersionHint,
        String databaseInformation,
        String text,
        String explore,
        String restoreText,
        String restoreLinkText,
        String later) {
        this.title = title;
        this.imageName = imageName;
        this.freeVersionHint = freeVersionHint;
        this.databaseInformation = databaseInformation;
        this.text = text;
        this.explore = explore;
        this.restoreText = restoreText;
        this.restoreLinkText = restoreLinkText;
        this.later = later;
    }
    public String getTitle() {
        return title;
    }
    public String getImageName() {
        return imageName;
    }
    public String getFreeVersionHint() {
        return freeVersionHint;
    }
    public String getDatabaseInformation() {
        return databaseInformation;
    }
    public String getText() {
        return text;
    }
    public String getExplore() {
        return explore;
    }
    public String getRestoreText() {
        return restoreText;
    }
    public String getRestoreLinkText() {
        return restoreLinkText;
    }
    public String getLater() {
        return later;
    }

    @Override
    public String toString() {
        // String concatenation renders a null field as the word null rather than throwing, so this
        // works for logging even on a partly filled intro.
        return "PaywallIntro{" +
                "title=" + title + "," +
                "imageName=" + imageName + "," +
                "freeVersionHint=" + freeVersionHint + "," +
                "databaseInformation=" + databaseInformation + "," +
                "text=" + text + "," +
                "explore=" + explore + "," +
                "restoreText=" + restoreText + "," +
                "restoreLinkText=" + restoreLinkText + "," +
                "later=" + later +
        "}";
    }
}
