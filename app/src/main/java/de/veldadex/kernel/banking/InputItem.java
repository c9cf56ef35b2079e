/*
 * Describes one entry on an InputPage: an id, a type, a title, hint elements, and one slot for
 * each kind of detail object. The type from InputItemType names the kind, while the seven detail
 * slots sit side by side. Nothing here enforces that only the matching slot is set, so a reader
 * switches on getType and then reads the slot for that type.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class InputItem implements Serializable {
    final String id;

    /**
     * InputItemType has nine constants but there are only seven detail slots, so NONE and IBAN
     * have no slot of their own.
     */
    final InputItemType type;

    final String title;

    final ArrayList<LinkTextElement> hint;

    final TextInputItem text;

    final DateInputField date;

    final ChoiceInputItem choice;

    final AddressInputItem address;

    final ZipInputItem zip;

    final ConsumptionInputItem consumption;

    final PhoneInputItem phone;

    /**
     * Takes every slot by position and accepts any mix of set and null slots, including all of
     * them null.
     */
    public InputItem(
            String id,
            InputItemType type,
            String title,
            ArrayList<LinkTextElement> hint,
            TextInputItem text,
            DateInputField date,
            ChoiceInputItem choice,
            AddressInputItem address,
            ZipInputItem zip,
            ConsumptionInputItem consumption,
            PhoneInputItem phone) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.hint = hint;
        this.text = text;
        this.date = date;
        this.choice = choice;
        this.address = address;
        this.zip = zip;
        this.consumption = consumption;
        this.phone = phone;
    }

    public AddressInputItem getAddress() {
        return address;
    }

    public ChoiceInputItem getChoice() {
        return choice;
    }

    public ConsumptionInputItem getConsumption() {
        return consumption;
    }

    public DateInputField getDate() {
        return date;
    }

    public ArrayList<LinkTextElement> getHint() {
        return hint;
    }

    public String getId() {
        return id;
    }

    public PhoneInputItem getPhone() {
        return phone;
    }

    public TextInputItem getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public InputItemType getType() {
        return type;
    }

    public ZipInputItem getZip() {
        return zip;
    }

    /**
     * Prints every slot, so any slot that is unused for this type appears as null.
     */
    @Override
    public String toString() {
        return "InputItem{"
                + "id=" + id
                + ",type=" + type
                + ",title=" + title
                + ",hint=" + hint
                + ",text=" + text
                + ",date=" + date
                + ",choice=" + choice
                + ",address=" + address
                + ",zip=" + zip
                + ",consumption=" + consumption
                + ",phone=" + phone
                + "}";
    }
}
