package de.veldadex.kernel.banking;

/**
 * One option of a consumption input item; nothing reads its members.
 */
public final class ConsumptionOption implements java.io.Serializable {
    @Override
    public String toString() {
        return "ConsumptionOption{"
                + "}";
    }
}
