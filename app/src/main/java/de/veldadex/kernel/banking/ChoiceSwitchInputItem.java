package de.veldadex.kernel.banking;

/**
 * The switch element of a choice input item; nothing reads its members.
 */
public final class ChoiceSwitchInputItem implements java.io.Serializable {
    @Override
    public String toString() {
        return "ChoiceSwitchInputItem{"
                + "}";
    }
}
