// Stand-in for the object database's configuration (builder for name and schema version).
package unnamed;

import android.content.Context;

public class DatabaseConfig {
    final Context context;
    final String name;
    final long schemaVersion;
    final boolean deleteIfMigrationNeeded;

    DatabaseConfig(Builder b) {
        context = b.context;
        name = b.name;
        schemaVersion = b.schemaVersion;
        deleteIfMigrationNeeded = b.deleteIfMigrationNeeded;
    }

    public static class Builder {
        private final Context context;
        private String name = "default.db";
        private long schemaVersion;
        private boolean deleteIfMigrationNeeded;

        public Builder(Context ctx) { context = ctx; }
        public Builder name(String n) { name = n; return this; }
        public Builder schemaVersion(long v) { schemaVersion = v; return this; }
        public Builder deleteIfMigrationNeeded() { deleteIfMigrationNeeded = true; return this; }
        public DatabaseConfig build() { return new DatabaseConfig(this); }
    }
}
