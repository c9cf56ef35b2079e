/*
 * Abstract hooks: getValue reads one value by its key paths, and saveValues stores a batch of
 * InputFieldValue entries in one call.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public abstract class InputFieldDelegate {
    public abstract String getValue(ArrayList<InputFieldKeyPath> keyPaths);

    public abstract void saveValues(ArrayList<InputFieldValue> values);
}
