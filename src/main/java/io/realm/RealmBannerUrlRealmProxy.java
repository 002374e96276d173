/*
 * Backs RealmBannerUrl objects with rows of the class_RealmBannerUrl table, whose three string
 * columns are density, url and filePath, with url as the indexed primary key. initTable creates
 * that schema. validateTable checks an existing one and records the column positions that every
 * getter and setter reads through, so validation must run before any field access. The create and
 * copy methods build or reuse rows from JSON objects, JSON streams or unmanaged objects, look rows
 * up by url when updating, and store empty strings in place of nulls. Equality and hashing go by
 * Realm path, table name and row index rather than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmBannerUrl;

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

public class RealmBannerUrlRealmProxy extends RealmBannerUrl
        implements RealmObjectProxy {

    /**
     * Column positions read from the live table by validateTable; they stay 0 until it runs.
     */
    private static long INDEX_DENSITY;
    private static long INDEX_URL;
    private static long INDEX_FILEPATH;
    /**
     * Field order used when validateTable builds columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("density");
        fieldNames.add("url");
        fieldNames.add("filePath");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column position, built by validateTable; null before it runs.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Each accessor first checks that the owning Realm is usable, then reads or writes the column
     * found by validateTable on this proxy's row.
     */
    @Override
    public String getDensity() {
        realm.checkIfValid();
        return row.getString(INDEX_DENSITY);
    }

    @Override
    public void setDensity(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DENSITY, value);
    }

    @Override
    public String getUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_URL);
    }

    @Override
    public void setUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_URL, value);
    }

    @Override
    public String getFilePath() {
        realm.checkIfValid();
        return row.getString(INDEX_FILEPATH);
    }

    @Override
    public void setFilePath(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FILEPATH, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when the table is new; an existing table is returned as it is,
        // whatever columns it has.
        if(!transaction.hasTable("class_RealmBannerUrl")) {
            Table table = transaction.getTable("class_RealmBannerUrl");
            table.addColumn(ColumnType.STRING, "density");
            table.addColumn(ColumnType.STRING, "url");
            table.addColumn(ColumnType.STRING, "filePath");
            // The search index is added first, then url is made the primary key.
            table.addSearchIndex(table.getColumnIndex("url"));
            table.setPrimaryKey("url");
            return table;
        }
        return transaction.getTable("class_RealmBannerUrl");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmBannerUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmBannerUrl class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmBannerUrl");
        // Exactly three columns are required, so an extra column fails here before any name is
        // checked.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Name-to-type map over columns 0 to 2, used by the type checks below.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // A value of -1 means the table has no column with this name.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmBannerUrl");
            }
            columnIndices.put(fieldName, index);
        }

        // These are set before the type checks, so they are already updated even if a later check
        // throws.
        INDEX_DENSITY = table.getColumnIndex("density");
        INDEX_URL = table.getColumnIndex("url");
        INDEX_FILEPATH = table.getColumnIndex("filePath");

        if (!columnTypes.containsKey("density")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'density'");
        }
        if (columnTypes.get("density") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'density'");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'url'");
        }
        if (columnTypes.get("url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'url'");
        }
        // The primary key must be the url column, and that column must carry a search index,
        // matching what initTable creates.
        if (table.getPrimaryKey() != table.getColumnIndex("url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'url'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("url"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'url'");
        }
        if (!columnTypes.containsKey("filePath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'filePath'");
        }
        if (columnTypes.get("filePath") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'filePath'");
        }
    }

    public static String getTableName() {
        return "class_RealmBannerUrl";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update on and a non-null url in the JSON, a row with that url is reused; otherwise a
     * new row is created. Keys present with null store an empty string, and absent keys leave the
     * field unchanged. Example: {"url":"a","density":null} with an existing row a sets its density
     * to "" and keeps its filePath.
     */
    public static RealmBannerUrl createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmBannerUrl obj = null;
        if (update) {
            Table table = realm.getTable(RealmBannerUrl.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("url")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("url"));
                // A value of -1 from findFirstString means no row has that url.
                if (rowIndex != -1) {
                    obj = new RealmBannerUrlRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmBannerUrl.class);
        }
        if (json.has("density")) {
            if (json.isNull("density")) {
                obj.setDensity("");
            } else {
                obj.setDensity(json.getString("density"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                obj.setUrl("");
            } else {
                obj.setUrl(json.getString("url"));
            }
        }
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                obj.setFilePath("");
            } else {
                obj.setFilePath(json.getString("filePath"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new row with no lookup by url; unknown keys are skipped and nulls become
     * empty strings.
     */
    public static RealmBannerUrl createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmBannerUrl obj = realm.createObject(RealmBannerUrl.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("density")) {
                // skipValue consumes the null token, because nextString is not called on this
                // branch.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setDensity("");
                    reader.skipValue();
                } else {
                    obj.setDensity(reader.nextString());
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setUrl("");
                    reader.skipValue();
                } else {
                    obj.setUrl(reader.nextString());
                }
            } else if (name.equals("filePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setFilePath("");
                    reader.skipValue();
                } else {
                    obj.setFilePath(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged if it already belongs to a Realm with the same path. With
     * update on, a null url throws; a row found by url is updated in place, and if none is found
     * the object is copied into a new row.
     */
    public static RealmBannerUrl copyOrUpdate(Realm realm, RealmBannerUrl object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmBannerUrl realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmBannerUrl.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getUrl() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getUrl());
            if (rowIndex != -1) {
                realmObject = new RealmBannerUrlRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Records the source object against the managed row it maps to.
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
     * Creates the row with url as the primary key value, caches it against the source, then writes
     * all three fields with nulls turned into empty strings.
     */
    public static RealmBannerUrl copy(Realm realm, RealmBannerUrl newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmBannerUrl realmObject = realm.createObject(RealmBannerUrl.class, newObject.getUrl());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setDensity(newObject.getDensity() != null ? newObject.getDensity() : "");
        realmObject.setUrl(newObject.getUrl() != null ? newObject.getUrl() : "");
        realmObject.setFilePath(newObject.getFilePath() != null ? newObject.getFilePath() : "");
        return realmObject;
    }

    /**
     * Writes density and filePath only, since url already matches the row it was found by; for
     * example a source with density null and filePath p leaves density "" and filePath p.
     */
    static RealmBannerUrl update(Realm realm, RealmBannerUrl realmObject, RealmBannerUrl newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setDensity(newObject.getDensity() != null ? newObject.getDensity() : "");
        realmObject.setFilePath(newObject.getFilePath() != null ? newObject.getFilePath() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        return "RealmBannerUrl = [" +
                "{density:" + getDensity() +
                "},{url:" + getUrl() +
                "},{filePath:" + getFilePath() +
                "}]";
    }

    /**
     * Two proxies for the same row hash alike whatever their fields. The long row index is folded
     * to an int by xoring its high and low halves, so index 5 contributes 5.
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
     * Equal only for the same proxy class on the same Realm path, table name and row index; field
     * values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmBannerUrlRealmProxy aRealmBannerUrl = (RealmBannerUrlRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aRealmBannerUrl.realm.getPath();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmBannerUrl.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmBannerUrl.row.getIndex()) return false;

        return true;
    }

}
