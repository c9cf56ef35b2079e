// Stand-in for the native banking kernel's JNI entry points (libbankingKernel, which can't be had).
// Mechanism: Robolectric shadows. The kernel's own classes stay as they are; with
// instrumentedPackages=de.veldadex.kernel. Robolectric instruments them, turns their System.loadLibrary
// calls into no-ops and routes each static native of a CppProxy to the shadow below, which returns a
// plain Java subclass of the kernel's abstract class (StandInKernel, StandInGroundControl, ...). No
// instance native is then ever reached. Register every class in ALL (robolectric.properties `shadows`,
// or Config.Builder.setShadows) together with instrumentedPackages, under surefire and in the runner.
package standin.kernel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import de.veldadex.kernel.LocalizationKey;
import de.veldadex.kernel.banking.API;
import de.veldadex.kernel.banking.Application;
import de.veldadex.kernel.banking.DisplayableError;
import de.veldadex.kernel.banking.FinBanksAPI;
import de.veldadex.kernel.banking.FinBanksDelegate;
import de.veldadex.kernel.banking.LogLevel;
import de.veldadex.kernel.banking.NSLoggerTarget;
import de.veldadex.kernel.banking.StoreOpenMode;
import de.veldadex.kernel.banking.Transaction;
import de.veldadex.kernel.banking.TransactionGroup;
import de.veldadex.kernel.groundcontrol.GroundControlAPI;
import de.veldadex.kernel.groundcontrol.GroundControlConfiguration;
import de.veldadex.kernel.groundcontrol.GroundControlDelegate;
import de.veldadex.kernel.platformthreads.Platform;
import de.veldadex.kernel.sslpinning.SSLPinningManager;

public final class KernelShadows {
    /** Every shadow of the stand-in, to register with Robolectric. */
    public static final Class<?>[] ALL = {
            ShadowAPI.class, ShadowFinBanksAPI.class, ShadowGroundControlAPI.class, ShadowSSLPinningManager.class,
            ShadowCrashManagerHelperAPI.class, ShadowUnifiedLogger.class, ShadowLocalization.class,
            ShadowTransactionAnalyzer.class, ShadowErrorMappingConfiguration.class,
    };

    /** The package prefix Robolectric must instrument for the shadows to apply. */
    public static final String INSTRUMENTED_PACKAGE = "de.veldadex.kernel.";

    private KernelShadows() {
    }

    @Implements(className = "de.veldadex.kernel.banking.API$CppProxy", isInAndroidSdk = false)
    public static class ShadowAPI {
        /** The app passes the password as storeId and the documents path as storePassword; both are taken as passed. */
        @Implementation
        protected static API createBankingKernel(StoreOpenMode storeOpenMode, byte[] storeId, Application application,
                byte[] storePassword, Platform platform, boolean deviceSupportsRingingTelephoneCall) {
            return new StandInKernel(storeOpenMode, storeId, application, new String(storePassword, StandardCharsets.UTF_8));
        }

        @Implementation
        protected static API createBankingKernelWithTestConfiguration(String pathToKernelData, StoreOpenMode storeOpenMode,
                byte[] storeId, Application application, byte[] storePassword, Platform platform, boolean deviceSupportsRingingTelephoneCall) {
            return new StandInKernel(storeOpenMode, storeId, application, pathToKernelData);
        }

        @Implementation
        protected static boolean deleteSqliteFile(byte[] fileName) {
            return new File(new String(fileName, StandardCharsets.UTF_8)).delete();
        }

        @Implementation
        protected static void preinitialize(Platform platform, boolean deviceSupportsRingingTelephoneCall) {
        }
    }

    @Implements(className = "de.veldadex.kernel.banking.FinBanksAPI$CppProxy", isInAndroidSdk = false)
    public static class ShadowFinBanksAPI {
        @Implementation
        protected static FinBanksAPI createFinBanks(FinBanksDelegate delegate, Platform platform, byte[] baseUrl, boolean isDemoBuild) {
            return new StandInFinBanks(delegate);
        }
    }

    @Implements(className = "de.veldadex.kernel.groundcontrol.GroundControlAPI$CppProxy", isInAndroidSdk = false)
    public static class ShadowGroundControlAPI {
        @Implementation
        protected static GroundControlAPI createGroundControl(GroundControlConfiguration config, Platform platform, GroundControlDelegate delegate) {
            return new StandInGroundControl(config, delegate);
        }
    }

    @Implements(className = "de.veldadex.kernel.sslpinning.SSLPinningManager$CppProxy", isInAndroidSdk = false)
    public static class ShadowSSLPinningManager {
        private static SSLPinningManager instance;

        @Implementation
        protected static synchronized SSLPinningManager sharedInstance() {
            if (instance == null) instance = new StandInSSLPinningManager();
            return instance;
        }
    }

    @Implements(className = "de.veldadex.kernel.groundcontrol.CrashManagerHelperAPI$CppProxy", isInAndroidSdk = false)
    public static class ShadowCrashManagerHelperAPI {
        private static final StringBuilder log = new StringBuilder();

        @Implementation
        protected static String crashInfo() {
            return "";
        }

        @Implementation
        protected static void log(String message) {
            synchronized (log) {
                log.append(message).append('\n');
            }
        }

        @Implementation
        protected static void setCppLogPath(byte[] path) {
        }
    }

    /** The kernel's protocol: the lines logged since the last reset (the callers hand the category second, the message sixth). */
    @Implements(className = "de.veldadex.kernel.banking.UnifiedLogger$CppProxy", isInAndroidSdk = false)
    public static class ShadowUnifiedLogger {
        private static final StringBuilder protocol = new StringBuilder();

        @Implementation
        protected static void initialize(boolean developerModeOn, NSLoggerTarget nsLoggerTarget) {
        }

        @Implementation
        protected static void log(LogLevel logLevel, String category, String file, long line, String function, String message, String protocolName) {
            synchronized (protocol) {
                protocol.append(logLevel).append(' ').append(message).append('\n');
            }
        }

        @Implementation
        protected static void resetProtocol() {
            synchronized (protocol) {
                protocol.setLength(0);
            }
        }

        @Implementation
        protected static byte[] sendableProtocol() {
            return presentableProtocol().getBytes(StandardCharsets.UTF_8);
        }

        @Implementation
        protected static String presentableProtocol() {
            synchronized (protocol) {
                return protocol.toString();
            }
        }
    }

    /** The texts belong to the kernel: the text of a key is the key itself. */
    @Implements(className = "de.veldadex.kernel.banking.Localization$CppProxy", isInAndroidSdk = false)
    public static class ShadowLocalization {
        @Implementation
        protected static String BKLocalizedKey(LocalizationKey key) {
            return key.name();
        }

        @Implementation
        protected static String BKLocalizedString(String key) {
            return key;
        }
    }

    @Implements(className = "de.veldadex.kernel.banking.TransactionAnalyzer$CppProxy", isInAndroidSdk = false)
    public static class ShadowTransactionAnalyzer {
        @Implementation
        protected static ArrayList<TransactionGroup> analyzeTransactions(ArrayList<Transaction> transactions) {
            return new ArrayList<>();
        }

        @Implementation
        protected static boolean areTransactionsSimilar(Transaction transaction1, Transaction transaction2) {
            return Transactions.similar(transaction1, transaction2);
        }

        @Implementation
        protected static ArrayList<String> similarTransactions(Transaction transaction, ArrayList<Transaction> transactions) {
            ArrayList<String> ids = new ArrayList<>();
            for (Transaction other : transactions) {
                if (other != transaction && Transactions.similar(transaction, other)) ids.add(other.getDatabaseID());
            }
            return ids;
        }
    }

    @Implements(className = "de.veldadex.kernel.banking.ErrorMappingConfiguration$CppProxy", isInAndroidSdk = false)
    public static class ShadowErrorMappingConfiguration {
        /** No mapping table is known: the code itself is the message, in the given format when there is one. */
        @Implementation
        protected static DisplayableError mappedError(String bankNetworkCode, String format) {
            String message = format == null || format.isEmpty() ? bankNetworkCode : String.format(format.replace("%@", "%s"), bankNetworkCode);
            return new DisplayableError(bankNetworkCode, message, null);
        }
    }
}
