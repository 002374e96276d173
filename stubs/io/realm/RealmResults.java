/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the app.
 */
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.UncheckedRow;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The objects a query found. The list is live: after any change of the store it runs the query
 * again, so removed objects leave it and new matches join it, kept in the order sort set. An
 * iterator goes on up to the list's current size, so objects may be removed while iterating.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private long sortColumn = -1;
    private boolean sortAscending;
    private List<UncheckedRow> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    public void sort(String fieldName) {
        sort(fieldName, true);
    }

    public void sort(String fieldName, boolean sortAscending) {
        long column = query.table.getColumnIndex(fieldName);
        if (column < 0) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        ColumnType type = query.table.getColumnType(column);
        if (type == ColumnType.LINK || type == ColumnType.LINK_LIST) {
            throw new IllegalArgumentException("Links can't be sorted: " + fieldName);
        }
        this.sortColumn = column;
        this.sortAscending = sortAscending;
        this.version = -1;
    }

    @Override
    public E get(int location) {
        return query.realm.proxy(query.clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int position;

            @Override
            public boolean hasNext() {
                return position < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(position++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("remove() is not supported by RealmResults iterators.");
            }
        };
    }

    private List<UncheckedRow> rows() {
        query.realm.transaction.lock();
        try {
            if (version != query.realm.transaction.getVersion()) {
                rows = query.find();
                if (sortColumn >= 0) {
                    Collections.sort(rows, new Comparator<UncheckedRow>() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public int compare(UncheckedRow lhs, UncheckedRow rhs) {
                            int order = ((Comparable<Object>) lhs.getValue(sortColumn)).compareTo(rhs.getValue(sortColumn));
                            return sortAscending ? order : -order;
                        }
                    });
                }
                version = query.realm.transaction.getVersion();
            }
            return rows;
        } finally {
            query.realm.transaction.unlock();
        }
    }
}
