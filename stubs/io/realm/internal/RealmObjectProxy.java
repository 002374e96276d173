/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies.
 */
package io.realm.internal;

/**
 * Marks the generated proxy classes: an object of one is bound to a table row.
 */
public interface RealmObjectProxy {
}
