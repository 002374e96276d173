/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the app.
 */
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.LinkView;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on the objects of one class, all of which must hold. A field name may be a path
 * through links, such as "appUser.id"; through a list, such as "messages.deleted", any object of
 * the list may match. A field the model lacks, or a value of the wrong type, throws
 * IllegalArgumentException.
 */
public class RealmQuery<E extends RealmObject> {

    final Realm realm;
    final Class<E> clazz;
    final Table table;
    private final LinkView view;
    private final List<long[]> paths = new ArrayList<long[]>();
    private final List<Object> values = new ArrayList<Object>();

    /**
     * A query on all objects of the class, or, with a view, on the objects of that list.
     */
    RealmQuery(Realm realm, Class<E> clazz, LinkView view) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
        this.view = view;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, ColumnType.STRING, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, ColumnType.INTEGER, value == null ? null : Long.valueOf(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, ColumnType.INTEGER, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, ColumnType.BOOLEAN, value);
    }

    /**
     * The first matching object, or null.
     */
    public E findFirst() {
        List<UncheckedRow> rows = find();
        return rows.isEmpty() ? null : realm.proxy(clazz, rows.get(0));
    }

    /**
     * The matching objects, kept up to date as the store changes.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(this);
    }

    private RealmQuery<E> condition(String fieldName, ColumnType type, Object value) {
        String[] names = fieldName.split("\\.");
        long[] path = new long[names.length];
        Table current = table;
        for (int i = 0; i < names.length; i++) {
            path[i] = current.getColumnIndex(names[i]);
            if (path[i] < 0) {
                throw new IllegalArgumentException("Field '" + names[i] + "' does not exist in " + current.getName());
            }
            ColumnType columnType = current.getColumnType(path[i]);
            if (i < names.length - 1) {
                if (columnType != ColumnType.LINK && columnType != ColumnType.LINK_LIST) {
                    throw new IllegalArgumentException("Field '" + names[i] + "' is not a link");
                }
                current = current.getLinkTarget(path[i]);
            } else if (columnType != type) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is of type " + columnType + ", not " + type);
            }
        }
        paths.add(path);
        values.add(value);
        return this;
    }

    /**
     * The rows matching now, in table order (or list order).
     */
    List<UncheckedRow> find() {
        realm.checkIfValid();
        realm.transaction.lock();
        try {
            List<UncheckedRow> found = new ArrayList<UncheckedRow>();
            for (UncheckedRow row : view != null ? view.getRows() : table.getRows()) {
                if (matches(row)) {
                    found.add(row);
                }
            }
            return found;
        } finally {
            realm.transaction.unlock();
        }
    }

    private boolean matches(UncheckedRow row) {
        for (int i = 0; i < paths.size(); i++) {
            if (!matches(row, paths.get(i), 0, values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(UncheckedRow row, long[] path, int step, Object value) {
        Object cell = row.getValue(path[step]);
        if (step == path.length - 1) {
            return cell.equals(value);
        }
        if (cell instanceof LinkView) {
            for (UncheckedRow linked : ((LinkView) cell).getRows()) {
                if (matches(linked, path, step + 1, value)) {
                    return true;
                }
            }
            return false;
        }
        return cell != null && matches((UncheckedRow) cell, path, step + 1, value);
    }
}
