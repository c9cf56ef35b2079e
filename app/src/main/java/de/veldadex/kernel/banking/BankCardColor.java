/*
 * Holds four colour channels as floats plus an isDefault flag, all fixed by the constructor and
 * exposed through plain getters. Nothing here checks the 0 to 255 range, so a value outside it is
 * stored and returned unchanged. The channels are stored even when isDefault is true, and toString
 * prints the flag together with all four channel values.
 */
package de.veldadex.kernel.banking;

/**
 * A bank's card colour as channels from 0 to 255; isDefault means no colour of its own.
 */
public final class BankCardColor implements java.io.Serializable {
    final boolean isDefault;

    final float red;

    final float green;

    final float blue;

    final float alpha;

    public BankCardColor(
            boolean isDefault,
            float red,
            float green,
            float blue,
            float alpha) {
        this.isDefault = isDefault;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public String toString() {
        return "BankCardColor{"
                + "isDefault=" + isDefault
                + ",red=" + red
                + ",green=" + green
                + ",blue=" + blue
                + ",alpha=" + alpha
                + "}";
    }
}
