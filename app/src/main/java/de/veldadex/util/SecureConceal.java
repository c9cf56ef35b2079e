/*
 * Single shared Conceal instance, built on the first get call with this package's native loader
 * and a FixedSecureRandom. Because get is synchronized, all callers receive the same object.
 */
package de.veldadex.util;

import com.facebook.android.crypto.keychain.FixedSecureRandom;
import com.facebook.crypto.Conceal;

public class SecureConceal extends Conceal {

    private static SecureConceal instance = null;

    private SecureConceal() {
        super(new NativeLibraryLoader(), new FixedSecureRandom());
    }

    synchronized public static SecureConceal get() {
        if (SecureConceal.instance == null) {
            SecureConceal.instance= new SecureConceal();
        }
        return SecureConceal.instance;
    }

}
