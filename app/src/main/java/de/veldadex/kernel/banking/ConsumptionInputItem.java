/*
 * Bundles one InputField for a consumption entry with the list of ConsumptionOption values that go
 * with it. Both are stored by reference and returned as they are by the getters, and toString
 * prints both.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class ConsumptionInputItem implements Serializable {
    final InputField consumption;

    final ArrayList<ConsumptionOption> options;

    public ConsumptionInputItem(InputField consumption, ArrayList<ConsumptionOption> options) {
        this.consumption = consumption;
        this.options = options;
    }

    public InputField getConsumption() {
        return consumption;
    }

    public ArrayList<ConsumptionOption> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "ConsumptionInputItem{" +
                "consumption=" + this.consumption + "," +
                "options=" + this.options +
        "}";
    }
}
