/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the app, Gson and the generated proxies.
 */
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A list of model objects. Made with new (by the app or by Gson) it is a plain list. A stored
 * object's list field is a managed RealmList over the row's LinkView: its changes are changes of
 * the store, and an object added to it that is not stored yet is stored first
 * (copyToRealmOrUpdate). An iterator goes on up to the list's current size, so the list may change
 * while iterating.
 */
public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;
    private final List<E> unmanaged;

    public RealmList() {
        this.clazz = null;
        this.view = null;
        this.realm = null;
        this.unmanaged = new ArrayList<E>();
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
        this.unmanaged = null;
    }

    @Override
    public void add(int location, E object) {
        if (unmanaged != null) {
            unmanaged.add(location, object);
            return;
        }
        realm.checkIfValid();
        if (object.row == null) {
            object = realm.copyToRealmOrUpdate(object);
        }
        view.insert(location, object.row.getIndex());
    }

    @Override
    public E get(int location) {
        if (unmanaged != null) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        return realm.proxy(clazz, view.getUncheckedRow(location));
    }

    @Override
    public int size() {
        if (unmanaged != null) {
            return unmanaged.size();
        }
        return (int) view.size();
    }

    @Override
    public E remove(int location) {
        if (unmanaged != null) {
            return unmanaged.remove(location);
        }
        E removed = get(location);
        view.remove(location);
        return removed;
    }

    /**
     * Removes the first object equal to the given one; for stored objects, the same row.
     */
    @Override
    public boolean remove(Object object) {
        int location = indexOf(object);
        if (location < 0) {
            return false;
        }
        remove(location);
        return true;
    }

    @Override
    public void clear() {
        if (unmanaged != null) {
            unmanaged.clear();
        } else {
            realm.checkIfValid();
            view.clear();
        }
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
                RealmList.this.remove(--position);
            }
        };
    }

    /**
     * A query on the objects of this list. Only a stored object's list can be queried.
     */
    public RealmQuery<E> where() {
        if (unmanaged != null) {
            throw new UnsupportedOperationException("Only a list of a stored object can be queried.");
        }
        return new RealmQuery<E>(realm, clazz, view);
    }
}
