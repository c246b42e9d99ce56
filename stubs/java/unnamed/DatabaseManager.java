// Stand-in for the object database: a store of Serializable objects kept in one file
// (Java serialization: schema version, then the list of objects) in the app's files dir.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static DatabaseManager instance;

    private final File file;
    private final long schemaVersion;
    private final ArrayList<Object> objects = new ArrayList<>();
    private boolean inTransaction;

    private DatabaseManager(DatabaseConfig config) {
        file = new File(config.context.getFilesDir(), config.name);
        schemaVersion = config.schemaVersion;
        // No migration runs in this stub: a file with another schema version, or one that cannot
        // be read, is either deleted with all its objects or makes construction throw.
        if (!file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long version = in.readLong();
            if (version != schemaVersion)
                throw new IOException("schema version " + version + ", expected " + schemaVersion);
            objects.addAll((List<?>) in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            if (!config.deleteIfMigrationNeeded) throw new IllegalStateException("cannot open " + file, e);
            objects.clear();
            file.delete();
        }
    }

    public static synchronized void setDefaultConfig(DatabaseConfig config) {
        instance = new DatabaseManager(config);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) throw new IllegalStateException("no default config set");
        return instance;
    }

    public synchronized void beginTransaction() { inTransaction = true; }

    public synchronized void commitTransaction() {
        inTransaction = false;
        write();
    }

    public void close() {
        // Nothing to release: the store stays loaded for the next getInstance().
    }

    public synchronized void save(Object o) {
        objects.add(o);
        if (!inTransaction) write();
    }

    public <T> Query<T> where(Class<T> c) { return new Query<>(this, c); }

    synchronized <T> ResultList<T> find(Class<T> c) {
        List<T> found = new ArrayList<>();
        for (Object o : objects) if (o.getClass() == c) found.add(c.cast(o));
        return new ResultList<>(found);
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(schemaVersion);
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    public static class Query<T> {
        private final DatabaseManager db;
        private final Class<T> type;

        Query(DatabaseManager db, Class<T> type) { this.db = db; this.type = type; }

        public ResultList<T> findAll() { return db.find(type); }
    }
}
