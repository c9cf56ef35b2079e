package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * Area code and number each carry their own InputField, so the two parts are described separately
 * and may have different limits.
 */
public final class PhoneInputItem implements Serializable {
    /**
     *  describes the allowed string for the phone area code
     */
    final InputField phoneArea;
    /**
     *  describes the allowed string for the phone number itself
     */
    final InputField phoneNumber;

    public PhoneInputItem(
            InputField phoneArea,
            InputField phoneNumber) {
        this.phoneArea = phoneArea;
        this.phoneNumber = phoneNumber;
    }

    public InputField getPhoneArea() {
        return phoneArea;
    }

    public InputField getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "PhoneInputItem{" +
                "phoneArea=" + phoneArea + "," +
                "phoneNumber=" + phoneNumber +
                "}";
    }
}
