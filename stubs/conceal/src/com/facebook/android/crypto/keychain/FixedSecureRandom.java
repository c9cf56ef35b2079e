// Stand-in for com.facebook.android.crypto.keychain.FixedSecureRandom: the JVM's SecureRandom needs no fix.
package com.facebook.android.crypto.keychain;

import java.security.SecureRandom;

public class FixedSecureRandom extends SecureRandom {
}
