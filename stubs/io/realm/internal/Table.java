/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies and the io.realm stand-in classes.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of one model class, in the order they were added. A row's index is its position, so
 * removing a row moves the rows after it down by one; links hold the row objects, not indexes, and
 * stay right.
 */
public class Table {

    private static final long NO_MATCH = -1;
    private static final long NO_PRIMARY_KEY = -2;

    final ImplicitTransaction store;
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    private final List<Table> linkTargets = new ArrayList<Table>();
    private final Set<Long> searchIndexes = new HashSet<Long>();
    private long primaryKey = NO_PRIMARY_KEY;
    final List<UncheckedRow> rows = new ArrayList<UncheckedRow>();

    Table(ImplicitTransaction store, String name) {
        this.store = store;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        return addColumnLink(type, name, null);
    }

    public long addColumnLink(ColumnType type, String name, Table target) {
        store.lock();
        try {
            columnNames.add(name);
            columnTypes.add(type);
            linkTargets.add(target);
            return columnNames.size() - 1;
        } finally {
            store.unlock();
        }
    }

    public void addSearchIndex(long columnIndex) {
        searchIndexes.add(columnIndex);
    }

    public boolean hasSearchIndex(long columnIndex) {
        return searchIndexes.contains(columnIndex);
    }

    /**
     * An empty name means no primary key.
     */
    public void setPrimaryKey(String columnName) {
        primaryKey = columnName.length() == 0 ? NO_PRIMARY_KEY : getColumnIndex(columnName);
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    /**
     * The index of the named column, or -1 when there is none.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public Table getLinkTarget(long columnIndex) {
        return linkTargets.get((int) columnIndex);
    }

    /**
     * Same column names and types, and links to tables of the same names.
     */
    public boolean hasSameSchema(Table table) {
        if (table == this) {
            return true;
        }
        if (!columnNames.equals(table.columnNames) || !columnTypes.equals(table.columnTypes)) {
            return false;
        }
        for (int i = 0; i < linkTargets.size(); i++) {
            Table target = linkTargets.get(i);
            Table other = table.linkTargets.get(i);
            if (target != null && !target.getName().equals(other.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A copy of the rows as they stand.
     */
    public List<UncheckedRow> getRows() {
        store.lock();
        try {
            return new ArrayList<UncheckedRow>(rows);
        } finally {
            store.unlock();
        }
    }

    public UncheckedRow getUncheckedRow(long index) {
        store.lock();
        try {
            return rows.get((int) index);
        } finally {
            store.unlock();
        }
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    public long findFirstLong(long columnIndex, long value) {
        return findFirst(columnIndex, value);
    }

    private long findFirst(long columnIndex, Object value) {
        store.lock();
        try {
            for (int i = 0; i < rows.size(); i++) {
                if (value.equals(rows.get(i).cells[(int) columnIndex])) {
                    return i;
                }
            }
            return NO_MATCH;
        } finally {
            store.unlock();
        }
    }

    /**
     * Adds a row at the end, with "" for strings, 0, false, the epoch for dates, no links and empty
     * link lists.
     */
    public UncheckedRow addEmptyRow() {
        store.lock();
        try {
            store.beforeRowsChange(this);
            Object[] cells = new Object[columnTypes.size()];
            UncheckedRow row = new UncheckedRow(this, cells);
            for (int i = 0; i < cells.length; i++) {
                switch (columnTypes.get(i)) {
                    case STRING: cells[i] = ""; break;
                    case INTEGER: cells[i] = 0L; break;
                    case BOOLEAN: cells[i] = false; break;
                    case DATE: cells[i] = new Date(0); break;
                    case LINK_LIST: cells[i] = new LinkView(row, linkTargets.get(i)); break;
                    default: cells[i] = null;
                }
            }
            row.index = rows.size();
            rows.add(row);
            return row;
        } finally {
            store.unlock();
        }
    }

    /**
     * Removes a row. Links to it from any table are cleared and it leaves every link list.
     */
    public void remove(long index) {
        store.lock();
        try {
            store.beforeRowsChange(this);
            UncheckedRow removed = rows.remove((int) index);
            removed.attached = false;
            renumber();
            for (Table table : store.tables()) {
                for (int column = 0; column < table.linkTargets.size(); column++) {
                    if (table.linkTargets.get(column) == this) {
                        table.unlink(column, removed);
                    }
                }
            }
        } finally {
            store.unlock();
        }
    }

    public void clear() {
        store.lock();
        try {
            while (!rows.isEmpty()) {
                remove(rows.size() - 1);
            }
        } finally {
            store.unlock();
        }
    }

    private void unlink(int column, UncheckedRow target) {
        for (UncheckedRow row : rows) {
            Object cell = row.cells[column];
            if (cell == target) {
                store.beforeChange(row);
                row.cells[column] = null;
            } else if (cell instanceof LinkView && ((LinkView) cell).rows.contains(target)) {
                store.beforeChange(row);
                while (((LinkView) cell).rows.remove(target)) {
                    // removes every occurrence
                }
            }
        }
    }

    void restoreRows(List<UncheckedRow> saved) {
        for (UncheckedRow row : rows) {
            row.attached = false;
        }
        rows.clear();
        rows.addAll(saved);
        for (UncheckedRow row : rows) {
            row.attached = true;
        }
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).index = i;
        }
    }
}
