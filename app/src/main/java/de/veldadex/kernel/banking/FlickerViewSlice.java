/*
 * Holds five independent on/off flags for one frame of a FlickerView, each read back through its
 * own getter.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class FlickerViewSlice implements Serializable {
    /**
     * The five bars are separate booleans with no link between them, so any of the 32
     * combinations, including all false, is accepted.
     */
    final boolean bar1;

    final boolean bar2;

    final boolean bar3;

    final boolean bar4;

    final boolean bar5;

    public FlickerViewSlice(
            boolean bar1,
            boolean bar2,
            boolean bar3,
            boolean bar4,
            boolean bar5) {
        this.bar1 = bar1;
        this.bar2 = bar2;
        this.bar3 = bar3;
        this.bar4 = bar4;
        this.bar5 = bar5;
    }

    public boolean getBar1() {
        return bar1;
    }

    public boolean getBar2() {
        return bar2;
    }

    public boolean getBar3() {
        return bar3;
    }

    public boolean getBar4() {
        return bar4;
    }

    public boolean getBar5() {
        return bar5;
    }

    /**
     * Prints the bars in order one to five, for example
     * FlickerViewSlice{bar1=true,bar2=false,bar3=false,bar4=true,bar5=false}.
     */
    @Override
    public String toString() {
        return "FlickerViewSlice{"
                + "bar1=" + bar1
                + ",bar2=" + bar2
                + ",bar3=" + bar3
                + ",bar4=" + bar4
                + ",bar5=" + bar5
                + "}";
    }
}
