/*
 * Carries everything needed to show one prompt to the user: title and message, an optional input
 * field description, an optional image with its MIME type, a flicker view, button labels and a
 * timeout. The constructor stores each argument as given, with no checks and no copies, and every
 * getter hands back the stored reference. Because the class is Serializable, any non-null
 * FlickerView, KeyboardType or UserInteractionInputType it holds must itself be serializable, or
 * Java serialization fails.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserInteractionRequest implements Serializable {
    /**
     * title or header of the displayed message
     */
    final String title;

    /**
     * message to display
     */
    final String message;

    /**
     * determines if the values of the string fields are localized keys or plain text
     */
    final boolean localized;

    /**
     * Kind of input field requested; read together with inputMaxLength, inputKeyboardType and
     * inputPlaceholder.
     */
    final UserInteractionInputType inputType;

    /**
     * Held as a long with no range check, so zero or negative values pass through unchanged.
     */
    final long inputMaxLength;

    final KeyboardType inputKeyboardType;

    final String inputPlaceholder;

    /**
     * mime type of the received image
     */
    final String mimeType;

    /**
     * image data
     */
    final byte[] image;

    /**
     * the flicker view
     */
    final FlickerView flickerView;

    /**
     * the buttons to display
     */
    final ArrayList<String> buttons;

    /**
     * Passed through exactly as given; this class fixes no unit and no range for it.
     */
    final int timeout;

    public UserInteractionRequest(
            String title,
            String message,
            boolean localized,
            UserInteractionInputType inputType,
            long inputMaxLength,
            KeyboardType inputKeyboardType,
            String inputPlaceholder,
            String mimeType,
            byte[] image,
            FlickerView flickerView,
            ArrayList<String> buttons,
            int timeout) {
        this.title = title;
        this.message = message;
        this.localized = localized;
        this.inputType = inputType;
        this.inputMaxLength = inputMaxLength;
        this.inputKeyboardType = inputKeyboardType;
        this.inputPlaceholder = inputPlaceholder;
        this.mimeType = mimeType;
        this.image = image;
        this.flickerView = flickerView;
        this.buttons = buttons;
        this.timeout = timeout;
    }

    /**
     * Returns the stored list itself, so an element added by a caller is seen by everyone holding
     * this request.
     */
    public ArrayList<String> getButtons() {
        return buttons;
    }

    public FlickerView getFlickerView() {
        return flickerView;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public byte[] getImage() {
        return image;
    }

    public KeyboardType getInputKeyboardType() {
        return inputKeyboardType;
    }

    public long getInputMaxLength() {
        return inputMaxLength;
    }

    public String getInputPlaceholder() {
        return inputPlaceholder;
    }

    public UserInteractionInputType getInputType() {
        return inputType;
    }

    public boolean getLocalized() {
        return localized;
    }

    public String getMessage() {
        return message;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Plain concatenation: null fields print as "null", and the image array prints through
        // Object.toString rather than its bytes.
        return "UserInteractionRequest{" + "title=" + title + "," + "message=" + message + "," + "localized=" + localized + "," + "inputType=" + inputType + "," + "inputMaxLength=" + inputMaxLength + "," + "inputKeyboardType=" + inputKeyboardType + "," + "inputPlaceholder=" + inputPlaceholder + "," + "mimeType=" + mimeType + "," + "image=" + image + "," + "flickerView=" + flickerView + "," + "buttons=" + buttons + "," + "timeout=" + timeout + "}";
    }


}
