/*
 * Contract for string encryption bound to a key name; the output of encrypt is what decrypt takes.
 */
package app.crypto.prefs;

public interface CipherEngine {
    String decrypt(String key, String data) throws Exception;

    String encrypt(String key, String data) throws Exception;
}
