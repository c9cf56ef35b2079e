package app.format.token;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/** Touch listener that filters an {@link CompoundButton.OnCheckedChangeListener}
 * to report only checked changes from user actions. Works for all buttons that inherit from {@link CompoundButton}. */
public class CheckedChangeTouchListener
        implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    private final CompoundButton.OnCheckedChangeListener listener;
    // Set on touch down, so that only the next check change caused by the user is forwarded.
    private boolean pendingCheckChange;

    /**
     * Creates the new receiver with the components that want to be filtered.
     *
     * @param listener the change listener to filter
     */
    private CheckedChangeTouchListener(CompoundButton.OnCheckedChangeListener listener) {
        this.pendingCheckChange = false;
        this.listener = listener;
    }

    /**
     * Binds this touch listener to the given compound button.
     *
     * @param button the button to bind to
     * @param listener the delegate event listener
     */
    public static void bind(CompoundButton button, CompoundButton.OnCheckedChangeListener listener) {
        // Any touch or checked-change listener already set on the button is replaced.
        CheckedChangeTouchListener changeListener = new CheckedChangeTouchListener(listener);
        button.setOnTouchListener(changeListener);
        button.setOnCheckedChangeListener(changeListener);
    }

    // CompoundButton.OnCheckedChangeListener

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes with no touch down before them, such as setChecked calls, are not forwarded. The
        // flag is cleared after one change, so only one change is forwarded per touch.
        if (pendingCheckChange) {
            listener.onCheckedChanged(buttonView, isChecked);
            pendingCheckChange = false;
        }
    }

    // View.OnTouchListener

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pendingCheckChange = true;
                break;
            case MotionEvent.ACTION_UP:
                // Released outside the button, a tap does not toggle it, so the flag is cleared. It
                // is cleared after the release is handled: a switch's thumb dragged and released
                // outside still toggles it while handling this event.
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (event.getX() < -slop || event.getY() < -slop
                        || event.getX() >= view.getWidth() + slop || event.getY() >= view.getHeight() + slop) {
                    view.post(() -> pendingCheckChange = false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pendingCheckChange = false;
                break;
        }
        // Returning false lets the button still handle the touch and toggle itself, which is what
        // triggers onCheckedChanged.
        return false;
    }
}
