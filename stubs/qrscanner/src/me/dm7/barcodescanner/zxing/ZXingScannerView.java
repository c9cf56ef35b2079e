// Stand-in for the QR scanner view me.dm7.barcodescanner.zxing.ZXingScannerView (not served by Maven Central).
// There is no camera here: the view keeps its settings and hands each result it is given to the result handler,
// as the library does after decoding a frame with zxing.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {
    private ResultHandler resultHandler;
    private boolean flash;
    private boolean autoFocus = true;
    private boolean cameraRunning;

    public ZXingScannerView(Context context) { super(context); }

    public ZXingScannerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setResultHandler(ResultHandler resultHandler) { this.resultHandler = resultHandler; }

    public void setFlash(boolean flash) { this.flash = flash; }

    public boolean getFlash() { return flash; }

    public void setAutoFocus(boolean autoFocus) { this.autoFocus = autoFocus; }

    public void startCamera() { cameraRunning = true; }

    public void stopCamera() { cameraRunning = false; }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        cameraRunning = true;
    }

    /** A decoded code reaches the handler once; the preview then waits for resumeCameraPreview. */
    public void handleDecodedResult(Result result) {
        ResultHandler handler = resultHandler;
        resultHandler = null;
        if (handler != null) handler.handleResult(result);
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }
}
