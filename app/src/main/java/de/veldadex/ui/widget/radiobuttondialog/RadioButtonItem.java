/*
 * Wraps an ExportFormat as a radio list entry, using the constant's ordinal as its id and its enum
 * name as its title.
 */
package de.veldadex.ui.widget.radiobuttondialog;

import de.veldadex.ui.model.ExportFormat;

public class RadioButtonItem extends RadioButtonListAdapter.RadioElement {
    public final ExportFormat item;
    public RadioButtonItem(ExportFormat item) {
        this.item = item;
    }

    @Override
    public String getId() {
        return String.valueOf(item.ordinal());
    }

    @Override
    public String getTitle() {
        return item.name();
    }
}
