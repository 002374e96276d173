/*
 * Maps a RealmCardType model onto a row of the "class_RealmCardType" table, which holds a "code"
 * string primary key, a "name" string and a "settings" link list to RealmCardSetting rows. Every
 * settings-related step is delegated to RealmCardSettingRealmProxy. initTable creates that table
 * first, validateTable checks the link target against it, and the JSON builders and copy paths
 * build each list element through that proxy. As in the setting proxy, the static column indices
 * are assigned only by validateTable, which must therefore run before any accessor.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmCardSetting;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmCardTypeRealmProxy extends RealmCardType
        implements RealmObjectProxy {

    /**
     * These stay 0 until validateTable assigns them from the live table, and the accessors use
     * them as column positions.
     */
    private static long INDEX_CODE;
    private static long INDEX_NAME;
    private static long INDEX_SETTINGS;
    /**
     * Matches the column order initTable adds: code, name, settings.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("code");
        fieldNames.add("name");
        fieldNames.add("settings");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Replaced on each validateTable call and null before the first call.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getCode() {
        realm.checkIfValid();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CODE, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    @Override
    public RealmList<RealmCardSetting> getSettings() {
        // Returns a new RealmList each time over the same live LinkView, so edits through it
        // change the stored settings immediately.
        return new RealmList<RealmCardSetting>(RealmCardSetting.class, row.getLinkList(INDEX_SETTINGS), realm);
    }

    @Override
    public void setSettings(RealmList<RealmCardSetting> value) {
        // A null argument keeps the current links. Otherwise the links are replaced by the row
        // indices of the given managed settings, in list order.
        LinkView links = row.getLinkList(INDEX_SETTINGS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * The RealmCardSetting table is initialised first when missing, because the "settings" link
     * column needs it as its target. An existing table is returned as it is.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmCardType")) {
            Table table = transaction.getTable("class_RealmCardType");
            table.addColumn(ColumnType.STRING, "code");
            table.addColumn(ColumnType.STRING, "name");
            if (!transaction.hasTable("class_RealmCardSetting")) {
                RealmCardSettingRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "settings", transaction.getTable("class_RealmCardSetting"));
            table.addSearchIndex(table.getColumnIndex("code"));
            // The primary key and the search index on "code" are both required by validateTable.
            table.setPrimaryKey("code");
            return table;
        }
        return transaction.getTable("class_RealmCardType");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch. The table must have exactly 3
     * columns; "code" must be a string with the primary key and a search index; "name" must be a
     * string; and "settings" must be a link list whose target matches the RealmCardSetting schema.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmCardType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmCardType class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmCardType");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are stored before the type checks. A later failure still leaves
        // columnIndices and the static indices set.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmCardType");
            }
            columnIndices.put(fieldName, index);
        }

        INDEX_CODE = table.getColumnIndex("code");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_SETTINGS = table.getColumnIndex("settings");

        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        }
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'code'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("code"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'code'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("settings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'settings'");
        }
        if (columnTypes.get("settings") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCardSetting' for field 'settings'");
        }
        if (!transaction.hasTable("class_RealmCardSetting")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCardSetting' for field 'settings'");
        }
        Table table_1 = transaction.getTable("class_RealmCardSetting");
        // The comparison is by schema, via hasSameSchema, rather than by table identity.
        if (!table.getLinkTarget(INDEX_SETTINGS).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'settings': '" + table.getLinkTarget(INDEX_SETTINGS).getName() + "' expected - was '" + table_1.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmCardType";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update and a "code" that is present and not null, an existing row with that primary key
     * is reused. For example, "code":"gold" matching a row updates it. Otherwise a new object is
     * created. Nested settings go through RealmCardSettingRealmProxy with the same update flag.
     */
    public static RealmCardType createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmCardType obj = null;
        if (update) {
            Table table = realm.getTable(RealmCardType.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("code")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("code"));
                if (rowIndex != -1) {
                    obj = new RealmCardTypeRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmCardType.class);
        }
        // Only keys present in the JSON are written. An explicit JSON null becomes "".
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.setCode("");
            } else {
                obj.setCode(json.getString("code"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName("");
            } else {
                obj.setName(json.getString("name"));
            }
        }
        // isNull is true for a missing key as well, so settings are only cleared and rebuilt when
        // a real array is present.
        if (!json.isNull("settings")) {
            obj.getSettings().clear();
            JSONArray array = json.getJSONArray("settings");
            for (int i = 0; i < array.length(); i++) {
                RealmCardSetting item = RealmCardSettingRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getSettings().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new object, with no primary-key lookup. Each branch consumes exactly one
     * value so the reader stays aligned on the next name.
     */
    public static RealmCardType createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmCardType obj = realm.createObject(RealmCardType.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setCode("");
                    reader.skipValue();
                } else {
                    obj.setCode(reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setName("");
                    reader.skipValue();
                } else {
                    obj.setName(reader.nextString());
                }
            } else if (name.equals("settings") && reader.peek() != JsonToken.NULL) {
                // Each array element is read as a whole setting object by the setting proxy's
                // stream reader.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmCardSetting item = RealmCardSettingRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getSettings().add(item);
                }
                reader.endArray();
            } else {
                // Unknown names, and a null "settings", are skipped so the reader moves past their
                // values.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the argument unchanged when it already belongs to a Realm with the same path. With
     * update, a null code throws IllegalArgumentException. A code found in the table leads to
     * update; a code not found falls back to copy, which still receives update=true.
     */
    public static RealmCardType copyOrUpdate(Realm realm, RealmCardType object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmCardType realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmCardType.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getCode() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getCode());
            if (rowIndex != -1) {
                realmObject = new RealmCardTypeRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached before update runs, so repeated references to it resolve to
                // this row.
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
     * The row is created with the source code as its primary key and cached before the settings
     * are copied. Null strings are stored as "". Each setting is looked up in the cache first and
     * otherwise copied or updated through its own proxy, so a setting shared by several card types
     * becomes one row.
     */
    public static RealmCardType copy(Realm realm, RealmCardType newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmCardType realmObject = realm.createObject(RealmCardType.class, newObject.getCode());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        RealmList<RealmCardSetting> settingsList = newObject.getSettings();
        if (settingsList != null) {
            RealmList<RealmCardSetting> settingsRealmList = realmObject.getSettings();
            for (int i = 0; i < settingsList.size(); i++) {
                RealmCardSetting settingsItem = settingsList.get(i);
                RealmCardSetting cachesettings = (RealmCardSetting) cache.get(settingsItem);
                if (cachesettings != null) {
                    settingsRealmList.add(cachesettings);
                } else {
                    settingsRealmList.add(RealmCardSettingRealmProxy.copyOrUpdate(realm, settingsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites "name" and the settings but not "code", which already equals the looked-up
     * primary key. Nested settings always use update=true.
     */
    static RealmCardType update(Realm realm, RealmCardType realmObject, RealmCardType newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        RealmList<RealmCardSetting> settingsList = newObject.getSettings();
        RealmList<RealmCardSetting> settingsRealmList = realmObject.getSettings();
        // Clearing comes before the null check, so a null source list leaves the stored settings
        // empty.
        settingsRealmList.clear();
        if (settingsList != null) {
            for (int i = 0; i < settingsList.size(); i++) {
                RealmCardSetting settingsItem = settingsList.get(i);
                RealmCardSetting cachesettings = (RealmCardSetting) cache.get(settingsItem);
                if (cachesettings != null) {
                    settingsRealmList.add(cachesettings);
                } else {
                    settingsRealmList.add(RealmCardSettingRealmProxy.copyOrUpdate(realm, settingsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // The settings list appears only as its size, for example
        // "{settings:RealmList<RealmCardSetting>[3]}".
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmCardType = [");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{settings:");
        stringBuilder.append("RealmList<RealmCardSetting>[").append(getSettings().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash combines realm path, table name and row index, matching equals. Two proxies of the
     * same row hash alike even if their field values were read at different times.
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
     * Equality means the same proxy class at the same Realm path, table name and row index. Field
     * values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmCardTypeRealmProxy aRealmCardType = (RealmCardTypeRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmCardType.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmCardType.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmCardType.row.getIndex()) return false;

        return true;
    }

}
