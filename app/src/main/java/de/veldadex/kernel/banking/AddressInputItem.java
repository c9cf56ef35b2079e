/*
 * Groups eight TextInputItem entries, one for each part of an address: salutation, academic title,
 * first and last name, ZIP, city, street and house number. Each part keeps its own input item
 * rather than a plain string. The object only stores these references, returns them through
 * getters and joins them in toString.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

final public class AddressInputItem implements Serializable {
    final TextInputItem salutation;

    final TextInputItem academicTitle;

    final TextInputItem firstName;

    final TextInputItem lastName;

    final TextInputItem zip;

    final TextInputItem city;

    final TextInputItem street;

    final TextInputItem houseNumber;

    /**
     * The argument order differs from the alphabetical getter order: zip comes before city, and
     * street before house number. All eight share one type, so passing them in the wrong order
     * compiles and silently swaps fields.
     */
    public AddressInputItem(TextInputItem salutation, TextInputItem academicTitle, TextInputItem firstName, TextInputItem lastName, TextInputItem zip, TextInputItem city, TextInputItem street, TextInputItem houseNumber) {
        this.salutation = salutation;
        this.academicTitle = academicTitle;
        this.firstName = firstName;
        this.lastName = lastName;
        this.zip = zip;
        this.city = city;
        this.street = street;
        this.houseNumber = houseNumber;
    }

    public TextInputItem getAcademicTitle() {
        return academicTitle;
    }

    public TextInputItem getCity() {
        return city;
    }

    public TextInputItem getFirstName() {
        return firstName;
    }

    public TextInputItem getHouseNumber() {
        return houseNumber;
    }

    public TextInputItem getLastName() {
        return lastName;
    }

    public TextInputItem getSalutation() {
        return salutation;
    }

    public TextInputItem getStreet() {
        return street;
    }

    public TextInputItem getZip() {
        return zip;
    }

    @Override
    public String toString() {
        return "AddressInputItem{" +
                "salutation=" + this.salutation +
                ",academicTitle=" + this.academicTitle +
                ",firstName=" + this.firstName +
                ",lastName=" + this.lastName +
                ",zip=" + this.zip +
                ",city=" + this.city +
                ",street=" + this.street +
                ",houseNumber=" + this.houseNumber +
        "}";
    }

}
