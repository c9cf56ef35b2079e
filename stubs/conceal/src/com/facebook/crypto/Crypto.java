// Stand-in for com.facebook.crypto.Crypto: AES-256-GCM (javax.crypto) with the key chain's key; the entity is bound
// as associated data, so data decrypts only with the entity it was encrypted for.
package com.facebook.crypto;

import com.facebook.crypto.keychain.KeyChain;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private static final byte VERSION = 1;
    private static final int IV_LENGTH = 12;
    private final KeyChain keyChain;
    private final SecureRandom random;

    Crypto(KeyChain keyChain, SecureRandom random) {
        this.keyChain = keyChain;
        this.random = random;
    }

    public byte[] encrypt(byte[] plain, Entity entity) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyChain.getCipherKey(), "AES"), new GCMParameterSpec(128, iv));
        cipher.updateAAD(entity.getName().getBytes(StandardCharsets.UTF_8));
        byte[] sealed = cipher.doFinal(plain);
        // The output here is one version byte, then the 12-byte IV, then the sealed data;
        // Conceal's own format also carries a cipher id byte, so data from one does not decrypt in
        // the other.
        byte[] out = new byte[1 + IV_LENGTH + sealed.length];
        out[0] = VERSION;
        System.arraycopy(iv, 0, out, 1, IV_LENGTH);
        System.arraycopy(sealed, 0, out, 1 + IV_LENGTH, sealed.length);
        return out;
    }

    public byte[] decrypt(byte[] data, Entity entity) throws GeneralSecurityException {
        if (data.length < 1 + IV_LENGTH || data[0] != VERSION) throw new GeneralSecurityException("Unknown cipher text format");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyChain.getCipherKey(), "AES"),
                new GCMParameterSpec(128, Arrays.copyOfRange(data, 1, 1 + IV_LENGTH)));
        cipher.updateAAD(entity.getName().getBytes(StandardCharsets.UTF_8));
        return cipher.doFinal(data, 1 + IV_LENGTH, data.length - 1 - IV_LENGTH);
    }
}
