/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies and the io.realm stand-in classes.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The in-memory store of one Realm path: its tables by name, the lock that guards them, and the
 * undo record of the open write transaction. Every Realm opened on the same path, on any thread,
 * shares one store.
 *
 * Every read and write of the tables holds the lock. A write transaction holds it from
 * beginWrite to commitWrite or cancelWrite, so another thread waits until the transaction ends.
 * Inside a transaction each row and row list is saved before its first change, and cancelWrite
 * puts the saved state back into the same objects.
 */
public class ImplicitTransaction {

    private static final Map<String, ImplicitTransaction> STORES = new HashMap<String, ImplicitTransaction>();

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final Set<String> readyClasses = new HashSet<String>();
    private final ReentrantLock lock = new ReentrantLock();
    private Thread writer;
    private long version;
    private Map<UncheckedRow, Object[]> savedCells;
    private Map<Table, List<UncheckedRow>> savedRows;

    private ImplicitTransaction(String path) {
        this.path = path;
    }

    /**
     * The store of the given path, made empty on first use.
     */
    public static ImplicitTransaction forPath(String path) {
        synchronized (STORES) {
            ImplicitTransaction store = STORES.get(path);
            if (store == null) {
                store = new ImplicitTransaction(path);
                STORES.put(path, store);
            }
            return store;
        }
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        lock();
        try {
            return tables.containsKey(name);
        } finally {
            unlock();
        }
    }

    /**
     * The table of that name, created empty when missing.
     */
    public Table getTable(String name) {
        lock();
        try {
            Table table = tables.get(name);
            if (table == null) {
                table = new Table(this, name);
                tables.put(name, table);
            }
            return table;
        } finally {
            unlock();
        }
    }

    Collection<Table> tables() {
        return tables.values();
    }

    /**
     * Whether the schema of a model class has been set up and checked in this store.
     */
    public boolean isReady(String className) {
        return readyClasses.contains(className);
    }

    public void setReady(String className) {
        readyClasses.add(className);
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /**
     * Counts the changes made to the store, so that a query result can tell when to run again.
     */
    public long getVersion() {
        return version;
    }

    public void beginWrite() {
        lock.lock();
        if (writer == Thread.currentThread()) {
            lock.unlock();
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        writer = Thread.currentThread();
        savedCells = new IdentityHashMap<UncheckedRow, Object[]>();
        savedRows = new IdentityHashMap<Table, List<UncheckedRow>>();
    }

    public boolean isWriter() {
        return writer == Thread.currentThread();
    }

    public void commitWrite() {
        checkWrite();
        endWrite();
    }

    /**
     * Undoes every change of the transaction: rows created, changed or removed, and link lists.
     */
    public void cancelWrite() {
        checkWrite();
        for (Map.Entry<Table, List<UncheckedRow>> entry : savedRows.entrySet()) {
            entry.getKey().restoreRows(entry.getValue());
        }
        for (Map.Entry<UncheckedRow, Object[]> entry : savedCells.entrySet()) {
            entry.getKey().restoreCells(entry.getValue());
        }
        version++;
        endWrite();
    }

    private void endWrite() {
        savedCells = null;
        savedRows = null;
        writer = null;
        lock.unlock();
    }

    private void checkWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Called, with the lock held, before a row's values or link lists change.
     */
    void beforeChange(UncheckedRow row) {
        checkWrite();
        version++;
        if (!savedCells.containsKey(row)) {
            savedCells.put(row, row.saveCells());
        }
    }

    /**
     * Called, with the lock held, before rows are added to or removed from a table.
     */
    void beforeRowsChange(Table table) {
        checkWrite();
        version++;
        if (!savedRows.containsKey(table)) {
            savedRows.put(table, new ArrayList<UncheckedRow>(table.rows));
        }
    }
}
