/*
 * Stand-in for Realm (io.realm 0.8x), whose native core does not run on this JVM; written from its
 * callers, the generated proxies.
 */
package io.realm.internal;

import java.util.Date;

/**
 * One row of a table, as the proxies read and write it. Columns are given by index.
 */
public interface Row {

    long getIndex();

    Table getTable();

    boolean isAttached();

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    long getLong(long columnIndex);

    void setLong(long columnIndex, long value);

    boolean getBoolean(long columnIndex);

    void setBoolean(long columnIndex, boolean value);

    Date getDate(long columnIndex);

    void setDate(long columnIndex, Date value);

    boolean isNullLink(long columnIndex);

    /**
     * The index of the linked row in the link column's target table.
     */
    long getLink(long columnIndex);

    void setLink(long columnIndex, long rowIndex);

    void nullifyLink(long columnIndex);

    LinkView getLinkList(long columnIndex);
}
