/*
 * Groups two text input items, one for the postal code and one for the district, into a single
 * serializable form entry; both are stored and returned as given.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class ZipInputItem implements Serializable {
    final TextInputItem zip;

    final TextInputItem district;

    public ZipInputItem(
            TextInputItem zip,
            TextInputItem district) {
        this.zip = zip;
        this.district = district;
    }

    public TextInputItem getDistrict() {
        return district;
    }

    public TextInputItem getZip() {
        return zip;
    }

    @Override
    public String toString() {
        return "ZipInputItem{" + "zip=" + zip + "," + "district=" + district + "}";
    }
}
