/*
 * Groups five InputField references (name, street, zipCity, email and message) into one
 * serializable holder. The constructor stores each one as given, each getter returns that same
 * reference, and toString prints all five in constructor order.
 */
package de.veldadex.kernel.banking;

public final class CancelContractSenderFields implements java.io.Serializable {

    final InputField name;

    final InputField street;

    final InputField zipCity;

    final InputField email;

    final InputField message;

    public CancelContractSenderFields(
            InputField name,
            InputField street,
            InputField zipCity,
            InputField email,
            InputField message) {
        // No argument is checked, so any of the five may be null; toString then prints "null" for
        // that field.
        this.name = name;
        this.street = street;
        this.zipCity = zipCity;
        this.email = email;
        this.message = message;
    }

    public InputField getEmail() {
        return email;
    }

    public InputField getMessage() {
        return message;
    }

    public InputField getName() {
        return name;
    }

    public InputField getStreet() {
        return street;
    }

    public InputField getZipCity() {
        return zipCity;
    }

    @Override
    public String toString() {
        return "CancelContractSenderFields{" +
                "name=" + name +
                ",street=" + street +
                ",zipCity=" + zipCity +
                ",email=" + email +
                ",message=" + message +
        "}";
    }

}
