/*
 * Wraps an ordered list of FlickerViewSlice frames; getFrames returns the very list passed to the
 * constructor, so the frame order and any later edits come straight from the caller.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class FlickerView implements Serializable {
    final ArrayList<FlickerViewSlice> frames;

    public FlickerView(
            ArrayList<FlickerViewSlice> frames) {
        this.frames = frames;
    }

    public ArrayList<FlickerViewSlice> getFrames() {
        return frames;
    }

    @Override
    public String toString() {
        return "FlickerView{"
                + "frames=" + frames
                + "}";
    }
}
