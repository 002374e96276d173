/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies.
 */
package io.realm.internal;

/**
 * The column types the models use. LINK holds one row of another table, LINK_LIST an ordered list of
 * them.
 */
public enum ColumnType {
    BOOLEAN,
    INTEGER,
    STRING,
    DATE,
    LINK,
    LINK_LIST
}
