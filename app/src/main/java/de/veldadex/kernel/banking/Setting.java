/*
 * Binds a setting value to a SettingsKey, with a boolean, a string and a double slot all filled at
 * construction. Nothing here marks which slot is meaningful, so whoever reads a Setting must know
 * from its key which getter to use.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class Setting implements Serializable {

    final SettingsKey key;
    final boolean flag;
    final String string;
    final double doubleValue;

    public Setting(SettingsKey key, boolean flag, String string, double doubleValue) {
        this.key = key;
        this.flag = flag;
        this.string = string;
        this.doubleValue = doubleValue;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public boolean getFlag() {
        return flag;
    }

    public SettingsKey getKey() {
        return key;
    }

    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return "Setting{" +
                "key=" + key +
                ",flag=" + flag +
                ",string=" + string +
                ",doubleValue=" + doubleValue +
                "}";
    }
}
