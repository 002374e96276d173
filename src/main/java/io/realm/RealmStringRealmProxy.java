/*
 * Backs the RealmString model with a row of the one-column class_RealmString table, reading and
 * writing the value column through the index that validateTable stores. initTable creates the
 * table, and validateTable checks it and fills the static index and column map. The JSON factories
 * and copyOrUpdate create rows from JSON or from a standalone object. The model has no key field
 * to match on, so every path except handing back an object already in this realm makes a new row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmString;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmStringRealmProxy extends RealmString
        implements RealmObjectProxy {

    /**
     * Shared by every instance and set only by validateTable.
     */
    private static long INDEX_VALUE;
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("value");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Stays null until validateTable runs.
     */
    private static Map<String, Long> columnIndices;

    /**
     * checkIfValid makes an unusable realm fail before the row is read.
     */
    @Override
    public String getValue() {
        realm.checkIfValid();
        return row.getString(INDEX_VALUE);
    }

    @Override
    public void setValue(String value) {
        realm.checkIfValid();
        row.setString(INDEX_VALUE, value);
    }

    /**
     * Creates the table with its single value column only when it is absent; an existing table is
     * returned as it is, unchecked.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmString")) {
            Table table = transaction.getTable("class_RealmString");
            table.addColumn(ColumnType.STRING, "value");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmString");
    }

    /**
     * Checks that the table exists, has exactly one column, that value resolves to a column, and
     * that the column is STRING. It throws RealmMigrationNeededException with the realm path at
     * the first mismatch.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmString class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmString");
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Rebuilt on every validation from the field list.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmString");
            }
            columnIndices.put(fieldName, index);
        }

        INDEX_VALUE = table.getColumnIndex("value");

        if (!columnTypes.containsKey("value")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'value'");
        }
        if (columnTypes.get("value") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'value'");
        }
    }

    public static String getTableName() {
        return "class_RealmString";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Always creates a new row; the update flag plays no part. A value that is present but null is
     * stored as the empty string, and an absent value leaves the new row's column untouched.
     */
    public static RealmString createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmString obj = realm.createObject(RealmString.class);
        if (json.has("value")) {
            if (json.isNull("value")) {
                obj.setValue("");
            } else {
                obj.setValue(json.getString("value"));
            }
        }
        return obj;
    }

    /**
     * Unknown names are skipped. A null value is both stored as "" and consumed with skipValue, so
     * the reader moves on to the next name.
     */
    public static RealmString createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmString obj = realm.createObject(RealmString.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("value")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setValue("");
                    reader.skipValue();
                } else {
                    obj.setValue(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a realm at the same path is returned unchanged; anything else
     * is copied into a new row, whatever update says.
     */
    public static RealmString copyOrUpdate(Realm realm, RealmString object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Caches the source against the new row before filling it; a null value is stored as the empty
     * string.
     */
    public static RealmString copy(Realm realm, RealmString newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmString realmObject = realm.createObject(RealmString.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setValue(newObject.getValue() != null ? newObject.getValue() : "");
        return realmObject;
    }

    /**
     * An object that is no longer valid prints a fixed marker instead of reading its row.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmString = [");
        stringBuilder.append("{value:");
        stringBuilder.append(getValue());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, table name and row index, matching what equals compares; for row
     * index 3 the last term adds 3.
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

    /**
     * Equality means the same row of the same table in the same realm file, not the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmStringRealmProxy aRealmString = (RealmStringRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmString.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmString.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmString.row.getIndex()) return false;

        return true;
    }

}
