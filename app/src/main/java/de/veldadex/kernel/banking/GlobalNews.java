/*
 * Carries one news item, typed as INFORMATION or PROMOTION, with an id, a flag saying whether it
 * can be dismissed, title and message texts, a link with its own title, and raw image bytes. It is
 * a plain serializable value, and every field is returned exactly as it was stored.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class GlobalNews implements Serializable {
    final GlobalNewsType type;

    final String id;

    final boolean dismissable;

    final String title;

    final String message;

    final String linkTitle;

    final String link;

    /**
     * The array is stored and returned as the same object, so a caller that writes into it also
     * changes this news item.
     */
    final byte[] image;

    public GlobalNews(
            GlobalNewsType type,
            String id,
            boolean dismissable,
            String title,
            String message,
            String linkTitle,
            String link,
            byte[] image) {
        this.type = type;
        this.id = id;
        this.dismissable = dismissable;
        this.title = title;
        this.message = message;
        this.linkTitle = linkTitle;
        this.link = link;
        this.image = image;
    }

    public boolean getDismissable() {
        return dismissable;
    }

    public String getId() {
        return id;
    }

    public byte[] getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public GlobalNewsType getType() {
        return type;
    }

    /**
     * The image field prints as the array's type tag and identity hash, not its bytes, so two
     * items with identical images print differently.
     */
    @Override
    public String toString() {
        return "GlobalNews{"
                + "type=" + type
                + ",id=" + id
                + ",dismissable=" + dismissable
                + ",title=" + title
                + ",message=" + message
                + ",linkTitle=" + linkTitle
                + ",link=" + link
                + ",image=" + image
                + "}";
    }
}
