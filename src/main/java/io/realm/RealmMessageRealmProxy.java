/*
 * Backs each RealmMessage property with a column of a row in the "class_RealmMessage" table, so
 * every getter and setter reads or writes the row instead of a Java field. initTable creates the
 * seven-column schema with "id" as indexed primary key, and validateTable checks an existing table
 * and fills the static column indices that all accessors use, so it must run before any accessor
 * touches a row. The JSON readers and copyOrUpdate, copy and update produce managed objects from
 * JSON or from an unmanaged RealmMessage. equals and hashCode identify an object by Realm path,
 * table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Conversations.RealmMessage;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmMessageRealmProxy extends RealmMessage
        implements RealmObjectProxy {

    /**
     * Column positions shared by every proxy instance; only validateTable assigns them, so before
     * it runs they all hold 0 and every accessor would address the first column.
     */
    private static long INDEX_ID;
    private static long INDEX_SENDER;
    private static long INDEX_MESSAGE;
    private static long INDEX_CREATED;
    private static long INDEX_READ;
    private static long INDEX_DELETED;
    private static long INDEX_MEMBER_DELETE;
    /**
     * Listed in the same order initTable adds the columns; validateTable iterates it to build
     * columnIndices, and the wrapper keeps callers from changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("sender");
        fieldNames.add("message");
        fieldNames.add("created");
        fieldNames.add("read");
        fieldNames.add("deleted");
        fieldNames.add("member_delete");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Null until validateTable runs, and replaced with a new map on each call, so getColumnIndices
     * returns null before validation.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Every accessor calls realm.checkIfValid before touching the row, then reads or writes the
     * column whose position validateTable stored.
     */
    @Override
    public long getId() {
        realm.checkIfValid();
        return row.getLong(INDEX_ID);
    }

    @Override
    public void setId(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    @Override
    public long getSender() {
        realm.checkIfValid();
        return row.getLong(INDEX_SENDER);
    }

    @Override
    public void setSender(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_SENDER, value);
    }

    @Override
    public String getMessage() {
        realm.checkIfValid();
        return row.getString(INDEX_MESSAGE);
    }

    @Override
    public void setMessage(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MESSAGE, value);
    }

    /**
     * The column is typed DATE, so the value goes through the row's date accessors rather than
     * being stored as a raw long.
     */
    @Override
    public Date getCreated() {
        realm.checkIfValid();
        return row.getDate(INDEX_CREATED);
    }

    @Override
    public void setCreated(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_CREATED, value);
    }

    @Override
    public boolean isRead() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_READ);
    }

    @Override
    public void setRead(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_READ, value);
    }

    @Override
    public boolean isDeleted() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_DELETED);
    }

    @Override
    public void setDeleted(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_DELETED, value);
    }

    @Override
    public String getMember_delete() {
        realm.checkIfValid();
        return row.getString(INDEX_MEMBER_DELETE);
    }

    @Override
    public void setMember_delete(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MEMBER_DELETE, value);
    }

    /**
     * Columns, search index and primary key are only created when the table is absent; an existing
     * table is returned as it is without any schema check, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmMessage")) {
            Table table = transaction.getTable("class_RealmMessage");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.INTEGER, "sender");
            table.addColumn(ColumnType.STRING, "message");
            table.addColumn(ColumnType.DATE, "created");
            table.addColumn(ColumnType.BOOLEAN, "read");
            table.addColumn(ColumnType.BOOLEAN, "deleted");
            table.addColumn(ColumnType.STRING, "member_delete");
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_RealmMessage");
    }

    /**
     * Checks run in a fixed order: table presence, a column count of exactly 7, that each name in
     * FIELD_NAMES resolves to a column, then each column's type, plus primary key and search index
     * for "id"; the first mismatch throws RealmMigrationNeededException carrying the Realm path.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmMessage")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmMessage class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmMessage");
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reading columns 0 to 6 cannot run past the table because the count was just checked to
        // be exactly 7.
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table lacks, so a renamed column fails here
            // even when the count still matches.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmMessage");
            }
            columnIndices.put(fieldName, index);
        }

        // The static indices are assigned before the type checks below, so a later type failure
        // still leaves them pointing at this table's columns.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_SENDER = table.getColumnIndex("sender");
        INDEX_MESSAGE = table.getColumnIndex("message");
        INDEX_CREATED = table.getColumnIndex("created");
        INDEX_READ = table.getColumnIndex("read");
        INDEX_DELETED = table.getColumnIndex("deleted");
        INDEX_MEMBER_DELETE = table.getColumnIndex("member_delete");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id'");
        }
        // The primary key must be exactly the "id" column; a table keyed on any other column is
        // rejected.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("sender")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sender'");
        }
        if (columnTypes.get("sender") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'sender'");
        }
        if (!columnTypes.containsKey("message")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'message'");
        }
        if (columnTypes.get("message") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'message'");
        }
        if (!columnTypes.containsKey("created")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'created'");
        }
        if (columnTypes.get("created") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'created'");
        }
        if (!columnTypes.containsKey("read")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'read'");
        }
        if (columnTypes.get("read") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'read'");
        }
        if (!columnTypes.containsKey("deleted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'deleted'");
        }
        if (columnTypes.get("deleted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'deleted'");
        }
        if (!columnTypes.containsKey("member_delete")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'member_delete'");
        }
        if (columnTypes.get("member_delete") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'member_delete'");
        }
    }

    public static String getTableName() {
        return "class_RealmMessage";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update set and a non-null "id", the row with that primary key is reused through a fresh
     * proxy; otherwise, or when no row matches, a new object is created. JSONObject.isNull is true
     * for both a missing key and an explicit null, so numeric, boolean and date fields are left
     * untouched in either case. The string fields differ: a missing key leaves them unchanged,
     * while an explicit null stores "".
     */
    public static RealmMessage createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmMessage obj = null;
        if (update) {
            Table table = realm.getTable(RealmMessage.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                // findFirstLong returns -1 when no row has this id, and then obj stays null so the
                // branch below creates a new object.
                if (rowIndex != -1) {
                    obj = new RealmMessageRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmMessage.class);
        }
        if (!json.isNull("id")) {
            obj.setId(json.getLong("id"));
        }
        if (!json.isNull("sender")) {
            obj.setSender(json.getLong("sender"));
        }
        if (json.has("message")) {
            if (json.isNull("message")) {
                obj.setMessage("");
            } else {
                obj.setMessage(json.getString("message"));
            }
        }
        if (!json.isNull("created")) {
            // A string timestamp is parsed by JsonUtils.stringToDate; any other value is read as
            // epoch milliseconds, e.g. 1000 becomes a Date one second after the epoch.
            Object timestamp = json.get("created");
            if (timestamp instanceof String) {
                obj.setCreated(JsonUtils.stringToDate((String) timestamp));
            } else {
                obj.setCreated(new Date(json.getLong("created")));
            }
        }
        if (!json.isNull("read")) {
            obj.setRead(json.getBoolean("read"));
        }
        if (!json.isNull("deleted")) {
            obj.setDeleted(json.getBoolean("deleted"));
        }
        if (json.has("member_delete")) {
            if (json.isNull("member_delete")) {
                obj.setMember_delete("");
            } else {
                obj.setMember_delete(json.getString("member_delete"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object, with no primary-key lookup, then walks the object's keys in
     * stream order. A null value for id, sender, created, read or deleted makes its branch
     * condition false, so it falls through to the final else and is skipped, leaving the field
     * unchanged.
     */
    public static RealmMessage createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmMessage obj = realm.createObject(RealmMessage.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextLong());
            } else if (name.equals("sender") && reader.peek() != JsonToken.NULL) {
                obj.setSender(reader.nextLong());
            } else if (name.equals("message")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setMessage("");
                    // The null token must still be consumed; otherwise the next nextName call
                    // would find a value instead of a name.
                    reader.skipValue();
                } else {
                    obj.setMessage(reader.nextString());
                }
            } else if (name.equals("created") && reader.peek() != JsonToken.NULL) {
                if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Negative numbers are consumed but ignored, e.g. -5 leaves created unchanged
                    // while 0 sets it to the epoch; the JSONObject path above has no such filter.
                    if (timestamp > -1) {
                        obj.setCreated(new Date(timestamp));
                    }
                } else {
                    obj.setCreated(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("read") && reader.peek() != JsonToken.NULL) {
                obj.setRead(reader.nextBoolean());
            } else if (name.equals("deleted") && reader.peek() != JsonToken.NULL) {
                obj.setDeleted(reader.nextBoolean());
            } else if (name.equals("member_delete")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setMember_delete("");
                    reader.skipValue();
                } else {
                    obj.setMember_delete(reader.nextString());
                }
            } else {
                // Unknown keys and null-valued non-string fields are skipped so the reader stays
                // positioned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already bound to a Realm with the same path is returned unchanged, with no copy
     * made and nothing added to the cache. Otherwise, with update set, the source's id is looked
     * up and an existing row is overwritten in place through update; if no row has that id, a new
     * row is inserted through copy. The cache maps each source object to the managed proxy
     * produced for it.
     */
    public static RealmMessage copyOrUpdate(Realm realm, RealmMessage object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmMessage realmObject = null;
        // Drops to false when no row matches the id, so an update request for an unknown key turns
        // into an insert.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmMessage.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmMessageRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is registered in the cache before its fields are written, matching
                // what copy does for newly created rows.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * The row is created with the source's id as primary key value, then registered in the cache
     * before its fields are copied. Null strings are stored as "" and a null created date as
     * Date(0), the epoch.
     */
    public static RealmMessage copy(Realm realm, RealmMessage newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmMessage realmObject = realm.createObject(RealmMessage.class, Long.valueOf(newObject.getId()));
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setSender(newObject.getSender());
        realmObject.setMessage(newObject.getMessage() != null ? newObject.getMessage() : "");
        realmObject.setCreated(newObject.getCreated() != null ? newObject.getCreated() : new Date(0));
        realmObject.setRead(newObject.isRead());
        realmObject.setDeleted(newObject.isDeleted());
        realmObject.setMember_delete(newObject.getMember_delete() != null ? newObject.getMember_delete() : "");
        return realmObject;
    }

    /**
     * The id column is not written because the target row was found by that same id; each
     * remaining field is overwritten, with the same null replacements that copy uses.
     */
    static RealmMessage update(Realm realm, RealmMessage realmObject, RealmMessage newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setSender(newObject.getSender());
        realmObject.setMessage(newObject.getMessage() != null ? newObject.getMessage() : "");
        realmObject.setCreated(newObject.getCreated() != null ? newObject.getCreated() : new Date(0));
        realmObject.setRead(newObject.isRead());
        realmObject.setDeleted(newObject.isDeleted());
        realmObject.setMember_delete(newObject.getMember_delete() != null ? newObject.getMember_delete() : "");
        return realmObject;
    }

    /**
     * Returns "Invalid object" for a proxy that is no longer valid; otherwise it yields, for
     * example, "RealmMessage = [{id:5},{sender:2},...]", with null strings appended as the text
     * "null".
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmMessage = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sender:");
        stringBuilder.append(getSender());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        stringBuilder.append(getMessage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(getCreated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{read:");
        stringBuilder.append(isRead());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(isDeleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{member_delete:");
        stringBuilder.append(getMember_delete());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the same three values equals compares, so equal proxies always share a hash; the
     * long row index is folded to an int by XOR of its high and low halves, e.g. index 3
     * contributes 3.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class comparison means a plain, unmanaged RealmMessage never equals a proxy,
        // even if its field values match.
        if (o == null || getClass() != o.getClass()) return false;
        RealmMessageRealmProxy aRealmMessage = (RealmMessageRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmMessage.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmMessage.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two different proxy instances on the same row of the same table and Realm compare equal,
        // because identity rests on location, not on field values.
        if (row.getIndex() != aRealmMessage.row.getIndex()) return false;

        return true;
    }

}
