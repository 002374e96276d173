/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies and the io.realm stand-in classes.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Date;

/**
 * A row of a Table, holding one value a column: String, Long, Boolean, Date, the linked
 * UncheckedRow (null for no link) or a LinkView. Strings and dates can't be null, as in Realm
 * 0.8x. A removed row is detached, and reading or writing it throws IllegalStateException.
 */
public class UncheckedRow implements Row {

    private final Table table;
    final Object[] cells;
    long index;
    boolean attached = true;

    UncheckedRow(Table table, Object[] cells) {
        this.table = table;
        this.cells = cells;
    }

    @Override
    public long getIndex() {
        table.store.lock();
        try {
            return index;
        } finally {
            table.store.unlock();
        }
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public boolean isAttached() {
        table.store.lock();
        try {
            return attached;
        } finally {
            table.store.unlock();
        }
    }

    /**
     * The value of a column as it is held (see the class comment).
     */
    public Object getValue(long columnIndex) {
        table.store.lock();
        try {
            if (!attached) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
            }
            return cells[(int) columnIndex];
        } finally {
            table.store.unlock();
        }
    }

    private void setValue(long columnIndex, Object value) {
        table.store.lock();
        try {
            if (!attached) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
            }
            table.store.beforeChange(this);
            cells[(int) columnIndex] = value;
        } finally {
            table.store.unlock();
        }
    }

    @Override
    public String getString(long columnIndex) {
        return (String) getValue(columnIndex);
    }

    @Override
    public void setString(long columnIndex, String value) {
        if (value == null) {
            throw new IllegalArgumentException("Null String is not allowed.");
        }
        setValue(columnIndex, value);
    }

    @Override
    public long getLong(long columnIndex) {
        return (Long) getValue(columnIndex);
    }

    @Override
    public void setLong(long columnIndex, long value) {
        setValue(columnIndex, value);
    }

    @Override
    public boolean getBoolean(long columnIndex) {
        return (Boolean) getValue(columnIndex);
    }

    @Override
    public void setBoolean(long columnIndex, boolean value) {
        setValue(columnIndex, value);
    }

    @Override
    public Date getDate(long columnIndex) {
        return new Date(((Date) getValue(columnIndex)).getTime());
    }

    @Override
    public void setDate(long columnIndex, Date value) {
        if (value == null) {
            throw new IllegalArgumentException("Null Date is not allowed.");
        }
        setValue(columnIndex, new Date(value.getTime()));
    }

    @Override
    public boolean isNullLink(long columnIndex) {
        return getValue(columnIndex) == null;
    }

    @Override
    public long getLink(long columnIndex) {
        return ((UncheckedRow) getValue(columnIndex)).getIndex();
    }

    @Override
    public void setLink(long columnIndex, long rowIndex) {
        setValue(columnIndex, table.getLinkTarget(columnIndex).getUncheckedRow(rowIndex));
    }

    @Override
    public void nullifyLink(long columnIndex) {
        setValue(columnIndex, null);
    }

    @Override
    public LinkView getLinkList(long columnIndex) {
        return (LinkView) getValue(columnIndex);
    }

    /**
     * A copy of the values, link lists as lists of their rows, for ImplicitTransaction's undo.
     */
    Object[] saveCells() {
        Object[] saved = cells.clone();
        for (int i = 0; i < saved.length; i++) {
            if (saved[i] instanceof LinkView) {
                saved[i] = new ArrayList<UncheckedRow>(((LinkView) saved[i]).rows);
            }
        }
        return saved;
    }

    @SuppressWarnings("unchecked")
    void restoreCells(Object[] saved) {
        for (int i = 0; i < saved.length; i++) {
            if (cells[i] instanceof LinkView) {
                LinkView links = (LinkView) cells[i];
                links.rows.clear();
                links.rows.addAll((ArrayList<UncheckedRow>) saved[i]);
            } else {
                cells[i] = saved[i];
            }
        }
    }
}
