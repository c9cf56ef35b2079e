// Stand-in for io.realm.RealmConfiguration (Realm Java): where a store lives, its key, schema version and migration.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final byte[] key;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final Object[] modules;

    private RealmConfiguration(Builder b) {
        directory = b.directory; name = b.name; key = b.key;
        schemaVersion = b.schemaVersion; migration = b.migration; modules = b.modules;
    }

    public byte[] getEncryptionKey() { return key == null ? null : key.clone(); }
    public long getSchemaVersion() { return schemaVersion; }
    public RealmMigration getMigration() { return migration; }
    public File getRealmDirectory() { return directory; }
    public String getRealmFileName() { return name; }
    public String getPath() { return new File(directory, name).getAbsolutePath(); }
    Object[] getModules() { return modules; }

    public static class Builder {
        private File directory = Realm.defaultDirectory();
        private String name = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private RealmMigration migration;
        private Object[] modules = new Object[0];

        public Builder name(String name) { this.name = name; return this; }
        public Builder directory(File directory) { this.directory = directory; return this; }
        /**
         * Accepts null or a key of any length; the library requires a 64-byte key and throws
         * otherwise.
         */
        public Builder encryptionKey(byte[] key) { this.key = key == null ? null : key.clone(); return this; }
        /**
         * Accepts any value; the library throws on a negative version.
         */
        public Builder schemaVersion(long version) { this.schemaVersion = version; return this; }
        public Builder migration(RealmMigration migration) { this.migration = migration; return this; }
        public Builder modules(Object module, Object... more) {
            modules = new Object[more.length + 1];
            modules[0] = module;
            System.arraycopy(more, 0, modules, 1, more.length);
            return this;
        }
        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}
