// Stand-in for the native entry point of the licence and management server's web connector
// (WebConnector$CppProxy.createWebConnector, a static native of libbankingKernel, which can't be had).
// Robolectric routes that call here, as it does the kernel's other entry points (see KernelShadows); the
// connector handed back is RefusingWebConnector, which refuses every server request. Register this class
// with the kernel's shadows (robolectric.properties `shadows`, or Config.Builder.setShadows).
package standin.kernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import de.veldadex.kernel.licensing.RefusingWebConnector;
import de.veldadex.kernel.licensing.WebConnector;

@Implements(className = "de.veldadex.kernel.licensing.WebConnector$CppProxy", isInAndroidSdk = false)
public class ShadowWebConnector {
    @Implementation
    protected static WebConnector createWebConnector() {
        return new RefusingWebConnector();
    }
}
