/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the app and the generated proxies.
 */
package io.realm;

import io.realm.internal.Row;

/**
 * Base of the models. A model made with new is a plain bean; a stored object is its model's proxy
 * (io.realm.<Model>RealmProxy), whose accessors read and write the row it is bound to. The two
 * fields are transient, so Gson neither reads nor writes them.
 */
public abstract class RealmObject {

    protected transient Realm realm;
    protected transient Row row;

    /**
     * Deletes the object's row. Links to it are cleared and it leaves every list it was in.
     */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkIfValid();
        row.getTable().remove(row.getIndex());
    }

    /**
     * False for an object that is not stored, or whose row was removed.
     */
    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
