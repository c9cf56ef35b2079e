/*
 * Carries a customer's email, names, picture bytes and newsletter flag, set once in the
 * constructor and returned as stored by the getters.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Customer information from the management server
 */
public final class CustomerInfo implements Serializable {

    /**
     * Email address
     */
    final String email;

    /**
     * First name
     */
    final String firstname;

    /**
     * Last name
     */
    final String lastname;

    /**
     * Picture data
     */
    final byte[] picture;

    /**
     * Newsletter flag
     */
    final boolean newsletter;

    public CustomerInfo(
            String email,
            String firstname,
            String lastname,
            byte[] picture,
            boolean newsletter) {
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        // The picture array is kept as passed, and getPicture returns that same array, so writing
        // into it changes this object's data.
        this.picture = picture;
        this.newsletter = newsletter;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public boolean getNewsletter() {
        return newsletter;
    }

    public byte[] getPicture() {
        return picture;
    }

    @Override
    public String toString() {
        // The picture is appended via the array's default toString, which prints its type and
        // identity hash rather than the bytes.
        return "CustomerInfo{" +
                "email=" + email +
                ",firstname=" + firstname +
                ",lastname=" + lastname +
                ",picture=" + picture +
                ",newsletter=" + newsletter +
                "}";
    }
}
