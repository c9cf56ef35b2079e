// Stand-in for the native kernel's encrypted store (BKStore.sqlite in the kernel documents folder, the
// file whose presence makes the app open rather than create the store). It holds what the kernel
// itself must keep: a salted PBKDF2 hash of the master password, so a wrong password is refused.
package standin.kernel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class StandInStore {
    static final String FILE_NAME = "BKStore.sqlite";

    private final File file;

    private StandInStore(File file) {
        this.file = file;
    }

    static StandInStore create(File folder, byte[] password) {
        StandInStore store = new StandInStore(new File(folder, FILE_NAME));
        store.write(password);
        return store;
    }

    /** Throws when the store is missing or the password is not the one it was written with. */
    static StandInStore open(File folder, byte[] password) {
        StandInStore store = new StandInStore(new File(folder, FILE_NAME));
        List<String> lines;
        try {
            lines = Files.readAllLines(store.file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("The banking kernel store can't be read: " + store.file, e);
        }
        if (lines.size() < 2) throw new RuntimeException("The banking kernel store is damaged: " + store.file);
        byte[] salt = Base64.getDecoder().decode(lines.get(0));
        if (!Arrays.equals(Base64.getDecoder().decode(lines.get(1)), hash(password, salt))) {
            throw new RuntimeException("The banking kernel store refuses the password");
        }
        return store;
    }

    void write(byte[] password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String text = Base64.getEncoder().encodeToString(salt) + "\n" + Base64.getEncoder().encodeToString(hash(password, salt)) + "\n";
        try {
            File folder = file.getParentFile();
            if (folder != null) folder.mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("The banking kernel store can't be written: " + file, e);
        }
    }

    private static byte[] hash(byte[] password, byte[] salt) {
        try {
            // The key is binary (the app passes a SHA-256 digest): Base64 keeps every byte.
            char[] chars = Base64.getEncoder().encodeToString(password).toCharArray();
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(chars, salt, 20000, 256)).getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
