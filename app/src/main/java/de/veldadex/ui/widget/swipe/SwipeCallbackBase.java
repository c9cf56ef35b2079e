package de.veldadex.ui.widget.swipe;

public abstract class SwipeCallbackBase extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    /**
     * Swipe directions as passed to SwipeListener.onItemSwiped.
     */
    public enum SwipeDirection {
        SWIPED_LEFT,
        SWIPED_RIGHT
    }

    public enum DragMode {
        DRAG_UP,
        DRAG_DOWN,
        DRAG_BOTH_UP_AND_DOWN,
        DRAG_DISABLED
    }

    /**
     * Package-private, so only classes in this package can name it.
     */
    enum SwipeMode {
        SWIPE_LEFT_TO_RIGHT,
        SWIPE_RIGHT_TO_LEFT,
        SWIPE_BOTH_DIRECTIONS,
        SWIPE_DISABLED
    }

    /**
     * the adapter to send the swipe events to
     */
    protected final SwipeListener adapter;

    /**
     * Creates a callback for swipe events. This callback forwards the events to the given {@link SwipeListener}.
     * @param adapter The adapter to send the swipe events to.
     */
    public SwipeCallbackBase(SwipeListener adapter) {
        this.adapter = adapter;
    }

    // directions: 4 = left, 8 = right; action states: 0 = idle, 1 = swipe
    protected int makeSwipeFlags(SwipeMode mode) {
        // Each direction is set for both the idle (0) and swipe (1) states. A null mode throws
        // NullPointerException in the switch.
        switch (mode) {
            case SWIPE_LEFT_TO_RIGHT:
                return makeFlag(0, 8)
                        | makeFlag(1, 8);

            case SWIPE_RIGHT_TO_LEFT:
                return makeFlag(0, 4)
                        | makeFlag(1, 4);

            case SWIPE_BOTH_DIRECTIONS:
                return makeFlag(0, 4)
                        | makeFlag(1, 4)
                        | makeFlag(0, 8)
                        | makeFlag(1, 8);

            case SWIPE_DISABLED:
                return 0;
        }
        return 0;
    }

    // directions: 1 = up, 2 = down
    protected int makeDragFlags(DragMode mode) {
        // A null mode throws NullPointerException here. The default branch only guards against
        // enum values added later.
        switch (mode) {
            case DRAG_UP:
                return 1;

            case DRAG_DOWN:
                return 2;

            case DRAG_BOTH_UP_AND_DOWN:
                // 1 | 2, which allows dragging both up and down.
                return 3;

            case DRAG_DISABLED:
                return 0;

            default:
                return 0;
        }
    }

    protected SwipeDirection toSwipeDirection(int direction) {
        switch (direction) {
            // Only 4 maps to left. Every other value, not just 8, is reported as right.
            case 4:
                return SwipeDirection.SWIPED_LEFT;

            case 8:
                return SwipeDirection.SWIPED_RIGHT;

            default:
                return SwipeDirection.SWIPED_RIGHT;
        }
    }
}
