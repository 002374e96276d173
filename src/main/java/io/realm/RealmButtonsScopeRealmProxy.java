/*
 * Backs RealmButtonsScope objects stored in a Realm: each getter and setter reads or writes a
 * column of the row the proxy is bound to, after the owning Realm checks it is still valid. Static
 * helpers create the table with id as indexed primary key, check an existing table against that
 * two-column layout and cache its column indices, and build managed objects from JSON or from
 * unmanaged instances. validateTable must run before any accessor, since INDEX_ID and INDEX_TEXT
 * are only set there; copyOrUpdate chooses between updating the row with the same id and inserting
 * a new one.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmButtonsScope;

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

public class RealmButtonsScopeRealmProxy extends RealmButtonsScope
        implements RealmObjectProxy {

    /**
     * Column positions filled in by validateTable; until then both are 0.
     */
    private static long INDEX_ID;
    private static long INDEX_TEXT;
    /**
     * The field names in column order, read-only; validateTable checks each one exists in the
     * table.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("text");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column map, null until validateTable runs.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getId() {
        // Each accessor first lets the owning Realm check it is still valid before touching the
        // row.
        realm.checkIfValid();
        return row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, value);
    }

    @Override
    public String getText() {
        realm.checkIfValid();
        return row.getString(INDEX_TEXT);
    }

    @Override
    public void setText(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TEXT, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Only a missing table is created; an existing one is returned as is, even if its columns
        // differ, which validateTable checks.
        if (!transaction.hasTable("class_RealmButtonsScope")) {
            Table table = transaction.getTable("class_RealmButtonsScope");
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.STRING, "text");
            // validateTable later requires both this search index and the primary key on id.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_RealmButtonsScope");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmButtonsScope")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmButtonsScope class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmButtonsScope");
        // A table with an extra or missing column fails here, before any name is looked up.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Replaced by a fresh map on each call, so the indices reflect the last table validated.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table lacks.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmButtonsScope");
            }
            columnIndices.put(fieldName, index);
        }

        INDEX_ID = table.getColumnIndex("id");
        INDEX_TEXT = table.getColumnIndex("text");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
        }
        // getPrimaryKey returns a column index, compared here with the index of id.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'text'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'text'");
        }
    }

    public static String getTableName() {
        return "class_RealmButtonsScope";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    public static RealmButtonsScope createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmButtonsScope obj = null;
        // With update set and a non-null id, the existing row with that id is reused; otherwise,
        // or when no row matches, a new object is created.
        if (update) {
            Table table = realm.getTable(RealmButtonsScope.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
                if (rowIndex != -1) {
                    obj = new RealmButtonsScopeRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // This createObject is given no key, so id is written below only if the JSON has it.
            obj = realm.createObject(RealmButtonsScope.class);
        }
        if (json.has("id")) {
            // A JSON null stores "" rather than null; a key absent from the JSON leaves the column
            // untouched.
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                obj.setText("");
            } else {
                obj.setText(json.getString("text"));
            }
        }
        return obj;
    }

    public static RealmButtonsScope createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // The stream path never looks up an existing row, so it always creates one, and unknown
        // names are skipped.
        RealmButtonsScope obj = realm.createObject(RealmButtonsScope.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setId("");
                    reader.skipValue();
                } else {
                    obj.setId(reader.nextString());
                }
            } else if (name.equals("text")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setText("");
                    reader.skipValue();
                } else {
                    obj.setText(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RealmButtonsScope copyOrUpdate(Realm realm, RealmButtonsScope object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same path is returned unchanged, with no
        // copy made.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmButtonsScope realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmButtonsScope.class);
            long pkColumnIndex = table.getPrimaryKey();
            // With update on, a null id throws before any lookup, since the key search needs a
            // value.
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmButtonsScopeRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Records the source object against the matched row in the cache passed in.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No matching row turns the update into a plain copy.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static RealmButtonsScope copy(Realm realm, RealmButtonsScope newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the source id as its key and nulls become "" when the fields are
        // written, e.g. a source with id "7" and null text stores "7" and "".
        RealmButtonsScope realmObject = realm.createObject(RealmButtonsScope.class, newObject.getId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        return realmObject;
    }

    static RealmButtonsScope update(Realm realm, RealmButtonsScope realmObject, RealmButtonsScope newObject, Map<RealmObject,RealmObjectProxy> cache) {
        // Only text is rewritten: the id already matches, because the row was found by it.
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // When isValid() is false the row is not read and "Invalid object" is returned.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmButtonsScope = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hash and equality rest on Realm path, table name and row index, not on field values, so
        // two proxies for the same row are equal and hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high half onto its low half.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of this exact class compare; an unmanaged RealmButtonsScope with the same
        // values is not equal.
        if (o == null || getClass() != o.getClass()) return false;
        RealmButtonsScopeRealmProxy aRealmButtonsScope = (RealmButtonsScopeRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmButtonsScope.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmButtonsScope.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmButtonsScope.row.getIndex()) return false;

        return true;
    }

}
