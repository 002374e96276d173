/*
 * Backs the RealmNote model with a row of the class_RealmNote table. Each getter and setter first
 * checks that the realm is usable, then reads or writes the column whose index validateTable
 * stored in the static INDEX fields. initTable creates the three-column table keyed on note_id,
 * and validateTable checks an existing table against that layout. validateTable must run before
 * any accessor or getColumnIndices, since it is what fills those static values. The JSON factories
 * and copyOrUpdate fill rows from a parsed object, a stream or a standalone instance, and when
 * updating they reuse the row that already holds the same note_id.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.NotesMessages.RealmNote;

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

public class RealmNoteRealmProxy extends RealmNote
        implements RealmObjectProxy {

    /**
     * Shared by every instance and set only by validateTable; until then each holds Java's default
     * 0.
     */
    private static long INDEX_NOTE_ID;
    private static long INDEX_TEXT;
    private static long INDEX_TIMESTAMP;
    /**
     * Model field names in column order; the unmodifiable wrapper stops callers of getFieldNames
     * from changing the list that validateTable iterates.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("note_id");
        fieldNames.add("text");
        fieldNames.add("timestamp");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Maps each field name to its column index; stays null until validateTable builds it.
     */
    private static Map<String, Long> columnIndices;

    /**
     * checkIfValid runs before every row access, so an unusable realm fails before the row is
     * touched.
     */
    @Override
    public long getNote_id() {
        realm.checkIfValid();
        return row.getLong(INDEX_NOTE_ID);
    }

    @Override
    public void setNote_id(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_NOTE_ID, value);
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

    @Override
    public Date getTimestamp() {
        realm.checkIfValid();
        return row.getDate(INDEX_TIMESTAMP);
    }

    @Override
    public void setTimestamp(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_TIMESTAMP, value);
    }

    /**
     * Builds the table only when it is absent, adding note_id, text and timestamp in that order.
     * The search index is added before setPrimaryKey, and validateTable later requires both. An
     * existing table is returned as it is, without any check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmNote")) {
            Table table = transaction.getTable("class_RealmNote");
            table.addColumn(ColumnType.INTEGER, "note_id");
            table.addColumn(ColumnType.STRING, "text");
            table.addColumn(ColumnType.DATE, "timestamp");
            table.addSearchIndex(table.getColumnIndex("note_id"));
            table.setPrimaryKey("note_id");
            return table;
        }
        return transaction.getTable("class_RealmNote");
    }

    /**
     * Checks, in order: the table exists, it has exactly three columns, each field name resolves
     * to a column, then each column's type plus the key and search index on note_id. It throws
     * RealmMigrationNeededException with the realm path at the first mismatch; for example, a
     * note_id column stored as STRING passes the name loop and fails at the INTEGER check.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmNote")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmNote class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmNote");
        // The count check comes first, so the loop below can read columns 0 to 2 without going out
        // of range.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Rebuilt on every validation; getColumnIndex returning -1 means the name has no column.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmNote");
            }
            columnIndices.put(fieldName, index);
        }

        // Looked up by name, so these follow the table's actual column order rather than the
        // position in FIELD_NAMES.
        INDEX_NOTE_ID = table.getColumnIndex("note_id");
        INDEX_TEXT = table.getColumnIndex("text");
        INDEX_TIMESTAMP = table.getColumnIndex("timestamp");

        if (!columnTypes.containsKey("note_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'note_id'");
        }
        if (columnTypes.get("note_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'note_id'");
        }
        // The key must sit on note_id itself; a key on any other column fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("note_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'note_id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("note_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'note_id'");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'text'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'text'");
        }
        if (!columnTypes.containsKey("timestamp")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timestamp'");
        }
        if (columnTypes.get("timestamp") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'timestamp'");
        }
    }

    public static String getTableName() {
        return "class_RealmNote";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null note_id, looks up the row holding that key and wraps it in a
     * new proxy; otherwise, or when no row matches, it creates a fresh row. Fields are then
     * written only when present; for example, note_id 7 found at row 3 reuses row 3 and rewrites
     * its text and timestamp.
     */
    public static RealmNote createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmNote obj = null;
        if (update) {
            Table table = realm.getTable(RealmNote.class);
            long pkColumnIndex = table.getPrimaryKey();
            // isNull is also true for a missing key, so JSON without note_id skips the lookup and
            // always gets a new row.
            if (!json.isNull("note_id")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("note_id"));
                if (rowIndex != -1) {
                    obj = new RealmNoteRealmProxy();
                    // realm and row are the inherited fields that every accessor reads; both must
                    // be set before the first setter below.
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmNote.class);
        }
        if (!json.isNull("note_id")) {
            obj.setNote_id(json.getLong("note_id"));
        }
        // A text that is present but null is stored as the empty string; an absent key leaves the
        // column as it is.
        if (json.has("text")) {
            if (json.isNull("text")) {
                obj.setText("");
            } else {
                obj.setText(json.getString("text"));
            }
        }
        // A string timestamp is parsed with JsonUtils.stringToDate; any other value is read as
        // milliseconds since the epoch, so 0 gives the epoch itself.
        if (!json.isNull("timestamp")) {
            Object timestamp = json.get("timestamp");
            if (timestamp instanceof String) {
                obj.setTimestamp(JsonUtils.stringToDate((String) timestamp));
            } else {
                obj.setTimestamp(new Date(json.getLong("timestamp")));
            }
        }
        return obj;
    }

    /**
     * Always creates a new row and fills it as names arrive, so key order in the stream does not
     * matter; unknown names are skipped.
     */
    public static RealmNote createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmNote obj = realm.createObject(RealmNote.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null note_id fails this test and falls through to the final else, where skipValue
            // consumes the null so the next nextName stays aligned.
            if (name.equals("note_id") && reader.peek() != JsonToken.NULL) {
                obj.setNote_id(reader.nextLong());
            } else if (name.equals("text")) {
                // The null is still consumed after the empty string is stored; otherwise the
                // reader would sit on a value when nextName is next called.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setText("");
                    reader.skipValue();
                } else {
                    obj.setText(reader.nextString());
                }
            } else if (name.equals("timestamp") && reader.peek() != JsonToken.NULL) {
                // Only numbers from 0 up become dates; -1 or lower leaves the timestamp unset.
                if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        obj.setTimestamp(new Date(timestamp));
                    }
                } else {
                    obj.setTimestamp(JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a realm at this path. Otherwise,
     * with update true, the row with the same note_id is reused and overwritten; if there is no
     * such row, or update is false, a new row is copied in. The cache records each source object
     * against its managed counterpart.
     */
    public static RealmNote copyOrUpdate(Realm realm, RealmNote object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmNote realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmNote.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getNote_id());
            if (rowIndex != -1) {
                realmObject = new RealmNoteRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached here because update itself does not write to the cache.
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
     * Creates the row with its primary key value up front, then fills the fields. Null text
     * becomes "" and a null timestamp becomes the epoch, new Date(0).
     */
    public static RealmNote copy(Realm realm, RealmNote newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmNote realmObject = realm.createObject(RealmNote.class, Long.valueOf(newObject.getNote_id()));
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setNote_id(newObject.getNote_id());
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setTimestamp(newObject.getTimestamp() != null ? newObject.getTimestamp() : new Date(0));
        return realmObject;
    }

    /**
     * note_id is left alone because the row was found by that key; only text and timestamp are
     * overwritten, with the same null defaults as copy.
     */
    static RealmNote update(Realm realm, RealmNote realmObject, RealmNote newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setTimestamp(newObject.getTimestamp() != null ? newObject.getTimestamp() : new Date(0));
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
        StringBuilder stringBuilder = new StringBuilder("RealmNote = [");
        stringBuilder.append("{note_id:");
        stringBuilder.append(getNote_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(getTimestamp());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the realm path, table name and row index, the same three values that equals compares,
     * so equal proxies hash alike. The 64-bit row index is folded to 32 bits; index 5, for
     * example, contributes 5.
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
     * Two proxies are equal when they point at the same row of the same table in the same realm
     * file, even if they are different instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmNoteRealmProxy aRealmNote = (RealmNoteRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmNote.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmNote.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmNote.row.getIndex()) return false;

        return true;
    }

}
