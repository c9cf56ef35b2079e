// Stand-in for the native kernel's ground control: serves the files of the unpacked resource folder
// (config.resourcePath, filled from assets.packed), the documents folder and a tester's folder of settings; there
// is no server to sync with, so a sync reports no updated and no failed items.
package standin.kernel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.veldadex.kernel.groundcontrol.GroundControlAPI;
import de.veldadex.kernel.groundcontrol.GroundControlConfiguration;
import de.veldadex.kernel.groundcontrol.GroundControlDelegate;
import de.veldadex.kernel.groundcontrol.ItemInfo;
import de.veldadex.kernel.groundcontrol.SyncFinished;

final class StandInGroundControl extends GroundControlAPI {
    private final File resources;
    private final File documents;
    private final GroundControlDelegate delegate;
    private final Map<String, String> parameters = new HashMap<>();

    StandInGroundControl(GroundControlConfiguration config, GroundControlDelegate delegate) {
        this.resources = new File(new String(config.getResourcePath(), StandardCharsets.UTF_8));
        this.documents = new File(new String(config.getDocumentsPath(), StandardCharsets.UTF_8));
        this.delegate = delegate;
    }

    /**
     * The documents folder (updated items) comes before the shipped resources, and the tester's own folder (system
     * property standin.kernel.groundcontrol, default stubs/kernel/ground-control, not shipped) before both.
     */
    private File find(String relativePath) {
        File own = new File(StandInFinBanks.settingFile("standin.kernel.groundcontrol", "stubs/kernel/ground-control"), relativePath);
        if (own.isFile()) return own;
        File updated = new File(documents, relativePath);
        return updated.isFile() ? updated : new File(resources, relativePath);
    }

    private static byte[] read(File file) {
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public ArrayList<ItemInfo> index() {
        ArrayList<ItemInfo> items = new ArrayList<>();
        File[] files = resources.listFiles();
        if (files == null) return items;
        for (File file : files) {
            if (!file.isFile()) continue;
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String hash;
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(read(file))) hex.append(String.format("%02x", b));
                hash = hex.toString();
            } catch (Exception e) {
                hash = "";
            }
            items.add(new ItemInfo(dot < 0 ? name : name.substring(0, dot), hash, 1, dot < 0 ? "" : name.substring(dot + 1),
                    new Date(file.lastModified()), null));
        }
        return items;
    }

    /** Returns true when the value changed; a changed parameter starts a sync, as the app expects. */
    @Override
    public boolean setParameter(String key, String value) {
        String old;
        synchronized (parameters) {
            old = parameters.put(key, value);
        }
        if (value == null ? old == null : value.equals(old)) return false;
        sync(true);
        return true;
    }

    @Override
    public void sync(boolean force) {
        Thread thread = new Thread(() -> delegate.syncFinished(new SyncFinished(new ArrayList<>(), new ArrayList<>(), null)), "ground-control-sync");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public byte[] dataForResource(String identifier, String extension) {
        return read(find(identifier + "." + extension));
    }

    @Override
    public byte[] dataForResourceInBundle(String identifier, String bundleName) {
        return read(find(bundleName + File.separator + identifier));
    }

    @Override
    public byte[] urlForResource(String identifier, String extension) {
        return find(identifier + "." + extension).getPath().getBytes(StandardCharsets.UTF_8);
    }

    /** The texts belong to the kernel: a localized text is its key. */
    @Override
    public String localizedJSONString(String key) {
        return key;
    }

    @Override
    public String localizedJSONResource(String resourceKey, String key) {
        return key;
    }

    @Override
    public byte[] localizedJSONData(byte[] data) {
        return data;
    }
}
