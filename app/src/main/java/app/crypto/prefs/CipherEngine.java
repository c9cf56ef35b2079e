package app.crypto.prefs;

/**
 * Both methods take the entry key first, then the data.
 */
public interface CipherEngine {
    String decrypt(String str, String str2) throws Exception;

    String encrypt(String str, String str2) throws Exception;
}
