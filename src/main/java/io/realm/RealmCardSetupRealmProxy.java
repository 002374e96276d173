/*
 * Maps a stored record with one link to a RealmCardSetting and an ordered list of links to
 * RealmFamily rows onto the RealmCardSetup model, reading and writing through the underlying row.
 * Static methods build or check the table schema: initTable creates the table and its link
 * targets, and validateTable confirms the layout and records the column indices that every
 * accessor depends on, so it must run before any getter or setter. Objects enter a Realm either
 * from JSON (a parsed object or a token stream) or by copying a model instance, with nested
 * settings and families handed to their own proxy classes recursively. Equality and hashing depend
 * on Realm path, table name and row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmCardSetting;
import com.priledor.model.REALM_Model.CardSetup.RealmCardSetup;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;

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

@SuppressWarnings("all")
public class RealmCardSetupRealmProxy extends RealmCardSetup
        implements io.realm.internal.RealmObjectProxy{

    /**
     * Column positions of the two links, held statically and shared by all instances; they stay
     * zero until validateTable assigns them from the actual table.
     */
    private static long INDEX_SETTINGS;
    private static long INDEX_FAMILIES;

    @Override
    public RealmCardSetting getSettings() {
        // A row with no settings link yields null instead of a row lookup; otherwise the linked
        // row index is resolved into a RealmCardSetting through the owning Realm.
        return row.isNullLink(INDEX_SETTINGS) ? null : realm.get(RealmCardSetting.class, row.getLink(INDEX_SETTINGS));
    }

    @Override
    public void setSettings(RealmCardSetting value) {
        // Passing null clears the link rather than pointing at a row.
        if (value == null) {
            row.nullifyLink(INDEX_SETTINGS);
            return;
        }

        // Only the row index of the value is stored, so the value must already be backed by a row
        // in the target table.
        row.setLink(INDEX_SETTINGS, value.row.getIndex());
    }

    @Override
    public RealmList<RealmFamily> getFamilies() {
        // Each call wraps the live link list in a fresh RealmList, so edits through any returned
        // list go straight to the stored links.
        return new RealmList<RealmFamily>(RealmFamily.class, row.getLinkList(INDEX_FAMILIES), realm);
    }

    @Override
    public void setFamilies(RealmList<RealmFamily> value) {
        LinkView links = row.getLinkList(INDEX_FAMILIES);
        if (value != null) {
            // The existing links are cleared before the new ones are appended, so the stored list
            // ends up in exactly the order of the argument.
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Returns the existing table untouched when it is present; otherwise it creates the table and
     * its two link columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_RealmCardSetup")) {
            table = transaction.getTable("class_RealmCardSetup");
            // A link column needs its target table to exist, so a missing RealmCardSetting table
            // is created first.
            if (!transaction.hasTable("class_RealmCardSetting")) {
                RealmCardSettingRealmProxy.initTable(transaction);
            }
            table.addColumnLink(io.realm.internal.ColumnType.LINK, "settings", transaction.getTable("class_RealmCardSetting"));
            // The same rule applies to the families list, whose target table must exist before the
            // LINK_LIST column is added.
            if (!transaction.hasTable("class_RealmFamily")) {
                RealmFamilyRealmProxy.initTable(transaction);
            }
            table.addColumnLink(io.realm.internal.ColumnType.LINK_LIST, "families", transaction.getTable("class_RealmFamily"));
            table.setPrimaryKey("");
        } else {
            table = transaction.getTable("class_RealmCardSetup");
        }
        return table;
    }

    /**
     * Every mismatch with the expected schema throws RealmMigrationNeededException, carrying the
     * Realm path, instead of returning a status.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmCardSetup")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "The RealmCardSetup class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmCardSetup");
        // Exactly two columns are accepted; one extra or missing column fails here before any
        // names are checked.
        if (table.getColumnCount() != 2) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, io.realm.internal.ColumnType> columnTypes = new HashMap<String, io.realm.internal.ColumnType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // columnIndices is rebuilt on each call, mapping every field name to its position, so
        // getColumnIndices returns null until validation has run.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmCardSetup");
            }
            columnIndices.put(fieldName, index);
        }

        // These assignments make the accessors usable; they happen before the type checks, so they
        // are updated even when a later check throws.
        INDEX_SETTINGS = table.getColumnIndex("settings");
        INDEX_FAMILIES = table.getColumnIndex("families");
        if (!columnTypes.containsKey("settings")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Missing field 'settings'");
        }
        if (columnTypes.get("settings") != io.realm.internal.ColumnType.LINK) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCardSetting' for field 'settings'");
        }
        if (!transaction.hasTable("class_RealmCardSetting")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCardSetting' for field 'settings'");
        }
        Table settingsTable = transaction.getTable("class_RealmCardSetting");
        // The link must point at a table with the same schema as class_RealmCardSetting, not just
        // a table under some name.
        if (!table.getLinkTarget(INDEX_SETTINGS).hasSameSchema(settingsTable)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'settings': '" + table.getLinkTarget(INDEX_SETTINGS).getName() + "' expected - was '" + settingsTable.getName() + "'");
        }
        if (!columnTypes.containsKey("families")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Missing field 'families'");
        }
        if (columnTypes.get("families") != io.realm.internal.ColumnType.LINK_LIST) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmFamily' for field 'families'");
        }
        if (!transaction.hasTable("class_RealmFamily")) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmFamily' for field 'families'");
        }
        Table familiesTable = transaction.getTable("class_RealmFamily");
        // Same schema check for the element table of the families list.
        if (!table.getLinkTarget(INDEX_FAMILIES).hasSameSchema(familiesTable)) {
            throw new io.realm.exceptions.RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'families': '" + table.getLinkTarget(INDEX_FAMILIES).getName() + "' expected - was '" + familiesTable.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmCardSetup";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Field name to column index map, filled only by validateTable.
     */
    private static Map<String, Long> columnIndices;

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Fixed, unmodifiable order of the persisted fields, settings then families, used by
     * validateTable to look up columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> field_names = new ArrayList<String>();
        field_names.add("settings");
        field_names.add("families");
        FIELD_NAMES = Collections.unmodifiableList(field_names);
    }

    @SuppressWarnings("cast")
    public static com.priledor.model.REALM_Model.CardSetup.RealmCardSetup createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is always created here; the update flag is only passed to the nested settings
        // and family calls.
        com.priledor.model.REALM_Model.CardSetup.RealmCardSetup obj = realm.createObject(com.priledor.model.REALM_Model.CardSetup.RealmCardSetup.class);
        if (json.has("settings")) {
            // A missing or null "settings" key leaves the new object's link empty.
            if (!json.isNull("settings")) {
                com.priledor.model.REALM_Model.CardSetup.RealmCardSetting settingsObj = RealmCardSettingRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("settings"), update);
                obj.setSettings(settingsObj);
            }
        }
        if (json.has("families")) {
            if (!json.isNull("families")) {
                // For input {"families":[{},{}]} the list is cleared and two RealmFamily objects
                // are created and appended in array order.
                obj.getFamilies().clear();
                JSONArray array = json.getJSONArray("families");
                for (int i = 0; i < array.length(); i++) {
                    com.priledor.model.REALM_Model.CardSetup.RealmFamily item = RealmFamilyRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getFamilies().add(item);
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.priledor.model.REALM_Model.CardSetup.RealmCardSetup createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The reader must be positioned at the start of a JSON object; this method consumes that
        // whole object, up to its closing brace.
        com.priledor.model.REALM_Model.CardSetup.RealmCardSetup obj = realm.createObject(com.priledor.model.REALM_Model.CardSetup.RealmCardSetup.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("settings")) {
                // A JSON null is consumed and the link is left empty, keeping the reader in step
                // with the stream.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    com.priledor.model.REALM_Model.CardSetup.RealmCardSetting settingsObj = RealmCardSettingRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setSettings(settingsObj);
                }
            } else if (name.equals("families")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // Each array element is read by the RealmFamily proxy, which consumes exactly
                    // one object, so the loop ends at the closing bracket.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.priledor.model.REALM_Model.CardSetup.RealmFamily item = RealmFamilyRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getFamilies().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped with their whole value, nested content included, so
                // extra fields in the input do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RealmCardSetup copyOrUpdate(Realm realm, RealmCardSetup object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already stored in a Realm at the same path is returned as it is, with no copy
        // made.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RealmCardSetup copy(Realm realm, RealmCardSetup newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The copy is registered in the cache under the source object before links are followed,
        // so a later reference to the same source reuses this row.
        RealmCardSetup realmObject = realm.createObject(RealmCardSetup.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        RealmCardSetting settingsObj = newObject.getSettings();
        if (settingsObj != null) {
            RealmCardSetting cachesettings = (RealmCardSetting) cache.get(settingsObj);
            if (cachesettings != null) {
                realmObject.setSettings(cachesettings);
            } else {
                // An uncached settings object is copied or reused through its own proxy, which
                // adds it to the same cache.
                realmObject.setSettings(RealmCardSettingRealmProxy.copyOrUpdate(realm, settingsObj, update, cache));
            }
        }
        RealmList<RealmFamily> familiesList = newObject.getFamilies();
        if (familiesList != null) {
            RealmList<RealmFamily> familiesRealmList = realmObject.getFamilies();
            // Families are appended in source order; a family met twice maps to the same cached
            // row each time.
            for (int i = 0; i < familiesList.size(); i++) {
                RealmFamily familiesItem = familiesList.get(i);
                RealmFamily cachefamilies = (RealmFamily) cache.get(familiesItem);
                if (cachefamilies != null) {
                    familiesRealmList.add(cachefamilies);
                } else {
                    familiesRealmList.add(RealmFamilyRealmProxy.copyOrUpdate(realm, familiesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Unlike copy, this overwrites an existing row: a null settings value clears the link, and
     * nested objects are always handled with update set to true.
     */
    static RealmCardSetup update(Realm realm, RealmCardSetup realmObject, RealmCardSetup newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmCardSetting settingsObj = newObject.getSettings();
        if (settingsObj != null) {
            RealmCardSetting cachesettings = (RealmCardSetting) cache.get(settingsObj);
            if (cachesettings != null) {
                realmObject.setSettings(cachesettings);
            } else {
                realmObject.setSettings(RealmCardSettingRealmProxy.copyOrUpdate(realm, settingsObj, true, cache));
            }
        } else {
            realmObject.setSettings(null);
        }
        RealmList<RealmFamily> familiesList = newObject.getFamilies();
        RealmList<RealmFamily> familiesRealmList = realmObject.getFamilies();
        // The list is emptied before the null check, so a null source list leaves the stored
        // families empty.
        familiesRealmList.clear();
        if (familiesList != null) {
            for (int i = 0; i < familiesList.size(); i++) {
                RealmFamily familiesItem = familiesList.get(i);
                RealmFamily cachefamilies = (RealmFamily) cache.get(familiesItem);
                if (cachefamilies != null) {
                    familiesRealmList.add(cachefamilies);
                } else {
                    familiesRealmList.add(RealmFamilyRealmProxy.copyOrUpdate(realm, familiesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or otherwise invalid row cannot be read, so a fixed string is returned before
        // any access.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmCardSetup = [");
        stringBuilder.append("{");
        stringBuilder.append("settings:");
        // Only whether the link is set is shown, not the linked object's content; for no settings
        // and two families the output is RealmCardSetup =
        // [{settings:null},{families:RealmList<RealmFamily>[2]}].
        stringBuilder.append(getSettings() != null ? "RealmCardSetting" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("families:");
        stringBuilder.append("RealmList<RealmFamily>[").append(getFamilies().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash mixes Realm path, table name and row index, matching the fields compared in
        // equals, so equal proxies hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The XOR with the upper 32 bits folds the long index into an int; for row 5 the term is
        // simply 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects of this exact proxy class can be equal; a plain RealmCardSetup instance
        // never matches.
        if (o == null || getClass() != o.getClass()) return false;
        RealmCardSetupRealmProxy aRealmCardSetup = (RealmCardSetupRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmCardSetup.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmCardSetup.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table with the same row index means both proxies refer to one stored
        // record, whatever their field values.
        if (row.getIndex() != aRealmCardSetup.row.getIndex()) return false;

        return true;
    }

}
