/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the app and the generated proxies.
 */
package io.realm;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the in-memory store of a configuration's path, for the thread that opened it.
 *
 * As in Realm, the work goes through each model's generated proxy (io.realm.<Model>RealmProxy),
 * reached by its name: the first use of a model in a store runs the proxy's initTable and
 * validateTable, stored objects are proxies bound to rows, and copyToRealmOrUpdate runs the proxy's
 * copyOrUpdate.
 */
public final class Realm {

    private final RealmConfiguration configuration;
    final ImplicitTransaction transaction;
    private final Thread thread;
    private int references;

    /**
     * As in Realm, a thread gets one instance per path, counted open as often as getInstance hands
     * it out; the last close closes it.
     */
    private static final ThreadLocal<Map<String, Realm>> OPEN = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.transaction = ImplicitTransaction.forPath(configuration.getPath());
        this.thread = Thread.currentThread();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Realm realm = OPEN.get().get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration);
            OPEN.get().put(configuration.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (references > 0 && --references == 0) {
            OPEN.get().remove(getPath());
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    public boolean isInTransaction() {
        return !isClosed() && transaction.isWriter();
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Waits while another thread has a transaction open on the store, then holds the store until
     * commitTransaction or cancelTransaction.
     */
    public void beginTransaction() {
        checkIfValid();
        transaction.beginWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        transaction.commitWrite();
    }

    /**
     * Undoes everything done since beginTransaction.
     */
    public void cancelTransaction() {
        checkIfValid();
        transaction.cancelWrite();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        return proxy(clazz, getTable(clazz).addEmptyRow());
    }

    /**
     * Stores a copy of an object and of the objects it links to, or, for an object whose primary
     * key is stored already, overwrites that row. Returns the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return copyOrUpdate(object, new HashMap<RealmObject, RealmObjectProxy>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        Map<RealmObject, RealmObjectProxy> cache = new HashMap<RealmObject, RealmObjectProxy>();
        List<E> stored = new ArrayList<E>();
        for (E object : objects) {
            stored.add(copyOrUpdate(object, cache));
        }
        return stored;
    }

    /**
     * Removes every object of a class.
     */
    public void clear(Class<? extends RealmObject> clazz) {
        checkIfValid();
        getTable(clazz).clear();
    }

    /**
     * A Realm is used on the thread that opened it, while it is open.
     */
    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    /**
     * The table of a model, set up by its proxy on first use in this store.
     */
    Table getTable(Class<? extends RealmObject> clazz) {
        transaction.lock();
        try {
            if (!transaction.isReady(clazz.getName())) {
                invokeProxy(clazz, "initTable", new Class<?>[] {ImplicitTransaction.class}, transaction);
                invokeProxy(clazz, "validateTable", new Class<?>[] {ImplicitTransaction.class}, transaction);
                transaction.setReady(clazz.getName());
            }
            return transaction.getTable("class_" + clazz.getSimpleName());
        } finally {
            transaction.unlock();
        }
    }

    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        return proxy(clazz, getTable(clazz).getUncheckedRow(rowIndex));
    }

    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = createObject(clazz);
        long primaryKey = getTable(clazz).getPrimaryKey();
        if (primaryKeyValue instanceof String) {
            object.row.setString(primaryKey, (String) primaryKeyValue);
        } else if (primaryKeyValue instanceof Number) {
            object.row.setLong(primaryKey, ((Number) primaryKeyValue).longValue());
        }
        return object;
    }

    /**
     * A new proxy of the model, bound to the row.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E proxy(Class<E> clazz, Row row) {
        getTable(clazz);
        try {
            E object = (E) proxyClass(clazz).newInstance();
            object.realm = this;
            object.row = row;
            return object;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyOrUpdate(E object, Map<RealmObject, RealmObjectProxy> cache) {
        Class<? extends RealmObject> clazz = modelClass(object);
        getTable(clazz);
        return (E) invokeProxy(clazz, "copyOrUpdate", new Class<?>[] {Realm.class, clazz, boolean.class, Map.class},
                this, object, true, cache);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends RealmObject> modelClass(RealmObject object) {
        Class<? extends RealmObject> clazz = object.getClass();
        if (object instanceof RealmObjectProxy) {
            clazz = (Class<? extends RealmObject>) clazz.getSuperclass();
        }
        return clazz;
    }

    private static Class<?> proxyClass(Class<? extends RealmObject> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(clazz.getName() + " is not part of the schema for this Realm", e);
        }
    }

    private static Object invokeProxy(Class<? extends RealmObject> clazz, String name, Class<?>[] types, Object... args) {
        try {
            Method method = proxyClass(clazz).getMethod(name, types);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
