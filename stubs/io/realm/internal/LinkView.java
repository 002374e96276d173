/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies and io.realm.RealmList.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered list of rows of a LINK_LIST column in one row. Changing it is a change of the row that
 * owns it.
 */
public class LinkView {

    private final UncheckedRow owner;
    private final Table target;
    final List<UncheckedRow> rows = new ArrayList<UncheckedRow>();

    LinkView(UncheckedRow owner, Table target) {
        this.owner = owner;
        this.target = target;
    }

    public long size() {
        target.store.lock();
        try {
            return rows.size();
        } finally {
            target.store.unlock();
        }
    }

    /**
     * A copy of the linked rows as they stand.
     */
    public List<UncheckedRow> getRows() {
        target.store.lock();
        try {
            return new ArrayList<UncheckedRow>(rows);
        } finally {
            target.store.unlock();
        }
    }

    public UncheckedRow getUncheckedRow(long position) {
        target.store.lock();
        try {
            return rows.get((int) position);
        } finally {
            target.store.unlock();
        }
    }

    /**
     * Appends the row of the target table at rowIndex.
     */
    public void add(long rowIndex) {
        target.store.lock();
        try {
            insert(rows.size(), rowIndex);
        } finally {
            target.store.unlock();
        }
    }

    public void insert(long position, long rowIndex) {
        target.store.lock();
        try {
            UncheckedRow row = target.getUncheckedRow(rowIndex);
            target.store.beforeChange(owner);
            rows.add((int) position, row);
        } finally {
            target.store.unlock();
        }
    }

    public void remove(long position) {
        target.store.lock();
        try {
            target.store.beforeChange(owner);
            rows.remove((int) position);
        } finally {
            target.store.unlock();
        }
    }

    public void clear() {
        target.store.lock();
        try {
            target.store.beforeChange(owner);
            rows.clear();
        } finally {
            target.store.unlock();
        }
    }
}
