/*
 * Maps a RealmCardSetting model onto one row of the "class_RealmCardSetting" table, so every
 * getter and setter reads or writes that row directly. Accessors find their columns through static
 * indices that only validateTable assigns, so validateTable has to run against the open file
 * before any accessor is used. initTable builds the table: a string "id" primary key, link-list
 * columns to the RealmString and RealmButtonsScope tables, and two booleans. The JSON builders and
 * copyOrUpdate/copy/update fill managed rows and hand each list element to the linked type's
 * proxy. A shared cache map lets each source object become exactly one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmButtonsScope;
import com.priledor.model.REALM_Model.CardSetup.RealmCardSetting;
import com.priledor.model.REALM_Model.CardSetup.RealmString;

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

public class RealmCardSettingRealmProxy extends RealmCardSetting
        implements RealmObjectProxy {

    /**
     * Column positions in the live table. They stay 0 until validateTable reads them with
     * getColumnIndex, and every accessor below depends on them.
     */
    private static long INDEX_ID;
    private static long INDEX_BANNER_URLS;
    private static long INDEX_BUTTONS_SCOPE;
    private static long INDEX_SNOOZE;
    private static long INDEX_DISMISS;
    /**
     * Field names in the same order initTable adds the columns. validateTable looks up each name,
     * and it fails if any name is missing.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("banner_urls");
        fieldNames.add("buttons_scope");
        fieldNames.add("snooze");
        fieldNames.add("dismiss");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column map that validateTable replaces on each call. It is null until the first
     * call.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getId() {
        realm.checkIfValid();
        return row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, value);
    }

    @Override
    public RealmList<RealmString> getBanner_urls() {
        // Each call wraps the row's live LinkView in a new RealmList. Adding to or clearing that
        // list changes the stored links at once, without any further setter call.
        return new RealmList<RealmString>(RealmString.class, row.getLinkList(INDEX_BANNER_URLS), realm);
    }

    @Override
    public void setBanner_urls(RealmList<RealmString> value) {
        // A null argument leaves the existing links as they are. Otherwise the links are cleared
        // and refilled with each element's row index, so every element must be a managed object
        // that has a row.
        LinkView links = row.getLinkList(INDEX_BANNER_URLS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<RealmButtonsScope> getButtons_scope() {
        return new RealmList<RealmButtonsScope>(RealmButtonsScope.class, row.getLinkList(INDEX_BUTTONS_SCOPE), realm);
    }

    @Override
    public void setButtons_scope(RealmList<RealmButtonsScope> value) {
        LinkView links = row.getLinkList(INDEX_BUTTONS_SCOPE);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public boolean isSnooze() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_SNOOZE);
    }

    @Override
    public void setSnooze(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_SNOOZE, value);
    }

    @Override
    public boolean isDismiss() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_DISMISS);
    }

    @Override
    public void setDismiss(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_DISMISS, value);
    }

    /**
     * The linked tables are created first when they are absent, because addColumnLink needs its
     * target table to exist. Columns are added in FIELD_NAMES order. If the table already exists,
     * it is returned unchanged and its schema is not compared here.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmCardSetting")) {
            Table table = transaction.getTable("class_RealmCardSetting");
            table.addColumn(ColumnType.STRING, "id");
            if (!transaction.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "banner_urls", transaction.getTable("class_RealmString"));
            if (!transaction.hasTable("class_RealmButtonsScope")) {
                RealmButtonsScopeRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "buttons_scope", transaction.getTable("class_RealmButtonsScope"));
            table.addColumn(ColumnType.BOOLEAN, "snooze");
            table.addColumn(ColumnType.BOOLEAN, "dismiss");
            // The search index and the primary key on "id" are both checked again by
            // validateTable, so the two steps must stay together.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_RealmCardSetting");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch it finds. It first requires
     * exactly 5 columns, then maps each column name to its type, records the indices, and finally
     * checks each field's type. For "id" it also checks the primary key and search index, and for
     * each list it checks the link target.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmCardSetting")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmCardSetting class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmCardSetting");
        if (table.getColumnCount() != 5) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 5 but was " + table.getColumnCount());
        }
        // The column types are gathered by position (0 to 4), so the later name lookups do not
        // depend on column order.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 5; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The map and the static indices are assigned before the type checks. A validation that
        // throws later still leaves them updated.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmCardSetting");
            }
            columnIndices.put(fieldName, index);
        }

        INDEX_ID = table.getColumnIndex("id");
        INDEX_BANNER_URLS = table.getColumnIndex("banner_urls");
        INDEX_BUTTONS_SCOPE = table.getColumnIndex("buttons_scope");
        INDEX_SNOOZE = table.getColumnIndex("snooze");
        INDEX_DISMISS = table.getColumnIndex("dismiss");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("banner_urls")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banner_urls'");
        }
        if (columnTypes.get("banner_urls") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmString' for field 'banner_urls'");
        }
        if (!transaction.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmString' for field 'banner_urls'");
        }
        Table table_1 = transaction.getTable("class_RealmString");
        // The link target must have the same schema as the RealmString table; having the same name
        // is not enough.
        if (!table.getLinkTarget(INDEX_BANNER_URLS).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'banner_urls': '" + table.getLinkTarget(INDEX_BANNER_URLS).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("buttons_scope")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'buttons_scope'");
        }
        if (columnTypes.get("buttons_scope") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmButtonsScope' for field 'buttons_scope'");
        }
        if (!transaction.hasTable("class_RealmButtonsScope")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmButtonsScope' for field 'buttons_scope'");
        }
        Table table_2 = transaction.getTable("class_RealmButtonsScope");
        if (!table.getLinkTarget(INDEX_BUTTONS_SCOPE).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'buttons_scope': '" + table.getLinkTarget(INDEX_BUTTONS_SCOPE).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("snooze")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snooze'");
        }
        if (columnTypes.get("snooze") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'snooze'");
        }
        if (!columnTypes.containsKey("dismiss")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dismiss'");
        }
        if (columnTypes.get("dismiss") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'dismiss'");
        }
    }

    public static String getTableName() {
        return "class_RealmCardSetting";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * When update is true and "id" is present and not null, the primary-key column is searched
     * first. For example, "id":"a" that matches a row reuses that row. If no row matches, if "id"
     * is null or missing, or if update is false, a new object is created. After that, only the
     * keys present in the JSON are written.
     */
    public static RealmCardSetting createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmCardSetting obj = null;
        if (update) {
            Table table = realm.getTable(RealmCardSetting.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
                if (rowIndex != -1) {
                    obj = new RealmCardSettingRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmCardSetting.class);
        }
        // A key that is present but holds JSON null stores "" instead of null. A missing "id" key
        // leaves the value untouched.
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        // org.json's isNull is also true for a missing key, so an absent or null array leaves the
        // list as it was. Otherwise the list is cleared and rebuilt from the array, and each
        // element passes through the RealmString proxy with the same update flag.
        if (!json.isNull("banner_urls")) {
            obj.getBanner_urls().clear();
            JSONArray array = json.getJSONArray("banner_urls");
            for (int i = 0; i < array.length(); i++) {
                RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getBanner_urls().add(item);
            }
        }
        if (!json.isNull("buttons_scope")) {
            obj.getButtons_scope().clear();
            JSONArray array = json.getJSONArray("buttons_scope");
            for (int i = 0; i < array.length(); i++) {
                RealmButtonsScope item = RealmButtonsScopeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getButtons_scope().add(item);
            }
        }
        // A missing or null boolean keeps the row's current value.
        if (!json.isNull("snooze")) {
            obj.setSnooze(json.getBoolean("snooze"));
        }
        if (!json.isNull("dismiss")) {
            obj.setDismiss(json.getBoolean("dismiss"));
        }
        return obj;
    }

    /**
     * Always creates a new object and never looks up an existing primary key. Name/value pairs are
     * taken in whatever order the stream gives them, and each branch must consume exactly one
     * value so the reader stays aligned on the next name.
     */
    public static RealmCardSetting createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmCardSetting obj = realm.createObject(RealmCardSetting.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setId("");
                    // The null token still has to be consumed; otherwise the next nextName call
                    // would fail.
                    reader.skipValue();
                } else {
                    obj.setId(reader.nextString());
                }
            } else if (name.equals("banner_urls") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getBanner_urls().add(item);
                }
                reader.endArray();
            } else if (name.equals("buttons_scope") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmButtonsScope item = RealmButtonsScopeRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getButtons_scope().add(item);
                }
                reader.endArray();
            } else if (name.equals("snooze") && reader.peek() != JsonToken.NULL) {
                obj.setSnooze(reader.nextBoolean());
            } else if (name.equals("dismiss") && reader.peek() != JsonToken.NULL) {
                obj.setDismiss(reader.nextBoolean());
            } else {
                // Skips unknown names, and also null values for the lists and booleans, because
                // those branches require a value that is not null.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already owned by a Realm with the same path is returned unchanged. Otherwise, with
     * update, the source id must not be null (it throws IllegalArgumentException). A matching row
     * is updated in place. For example, if id "x" is not found, canUpdate becomes false and copy
     * still receives update=true, so the linked objects are still matched by key.
     */
    public static RealmCardSetting copyOrUpdate(Realm realm, RealmCardSetting object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmCardSetting realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmCardSetting.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmCardSettingRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached before update runs, so later references to the same source
                // object reuse this row.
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
     * Creates the row with the source id as its primary key and caches it before any list is
     * copied. Each list element is looked up in the cache first, so a shared element is added
     * again rather than copied twice. Uncached elements go through the linked proxy's copyOrUpdate
     * with the caller's update flag.
     */
    public static RealmCardSetting copy(Realm realm, RealmCardSetting newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmCardSetting realmObject = realm.createObject(RealmCardSetting.class, newObject.getId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // A null id is stored as "" on the row.
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        RealmList<RealmString> banner_urlsList = newObject.getBanner_urls();
        if (banner_urlsList != null) {
            RealmList<RealmString> banner_urlsRealmList = realmObject.getBanner_urls();
            for (int i = 0; i < banner_urlsList.size(); i++) {
                RealmString banner_urlsItem = banner_urlsList.get(i);
                RealmString cachebanner_urls = (RealmString) cache.get(banner_urlsItem);
                if (cachebanner_urls != null) {
                    banner_urlsRealmList.add(cachebanner_urls);
                } else {
                    banner_urlsRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, banner_urlsList.get(i), update, cache));
                }
            }
        }
        RealmList<RealmButtonsScope> buttons_scopeList = newObject.getButtons_scope();
        if (buttons_scopeList != null) {
            RealmList<RealmButtonsScope> buttons_scopeRealmList = realmObject.getButtons_scope();
            for (int i = 0; i < buttons_scopeList.size(); i++) {
                RealmButtonsScope buttons_scopeItem = buttons_scopeList.get(i);
                RealmButtonsScope cachebuttons_scope = (RealmButtonsScope) cache.get(buttons_scopeItem);
                if (cachebuttons_scope != null) {
                    buttons_scopeRealmList.add(cachebuttons_scope);
                } else {
                    buttons_scopeRealmList.add(RealmButtonsScopeRealmProxy.copyOrUpdate(realm, buttons_scopeList.get(i), update, cache));
                }
            }
        }
        realmObject.setSnooze(newObject.isSnooze());
        realmObject.setDismiss(newObject.isDismiss());
        return realmObject;
    }

    /**
     * Rewrites every field except "id", which already matches the primary key that was looked up.
     * Nested elements are always passed with update=true, so existing linked rows are reused by
     * key.
     */
    static RealmCardSetting update(Realm realm, RealmCardSetting realmObject, RealmCardSetting newObject, Map<RealmObject,RealmObjectProxy> cache) {
        RealmList<RealmString> banner_urlsList = newObject.getBanner_urls();
        RealmList<RealmString> banner_urlsRealmList = realmObject.getBanner_urls();
        // The clear runs before the null check, so a null source list leaves the stored list empty
        // rather than unchanged.
        banner_urlsRealmList.clear();
        if (banner_urlsList != null) {
            for (int i = 0; i < banner_urlsList.size(); i++) {
                RealmString banner_urlsItem = banner_urlsList.get(i);
                RealmString cachebanner_urls = (RealmString) cache.get(banner_urlsItem);
                if (cachebanner_urls != null) {
                    banner_urlsRealmList.add(cachebanner_urls);
                } else {
                    banner_urlsRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, banner_urlsList.get(i), true, cache));
                }
            }
        }
        RealmList<RealmButtonsScope> buttons_scopeList = newObject.getButtons_scope();
        RealmList<RealmButtonsScope> buttons_scopeRealmList = realmObject.getButtons_scope();
        buttons_scopeRealmList.clear();
        if (buttons_scopeList != null) {
            for (int i = 0; i < buttons_scopeList.size(); i++) {
                RealmButtonsScope buttons_scopeItem = buttons_scopeList.get(i);
                RealmButtonsScope cachebuttons_scope = (RealmButtonsScope) cache.get(buttons_scopeItem);
                if (cachebuttons_scope != null) {
                    buttons_scopeRealmList.add(cachebuttons_scope);
                } else {
                    buttons_scopeRealmList.add(RealmButtonsScopeRealmProxy.copyOrUpdate(realm, buttons_scopeList.get(i), true, cache));
                }
            }
        }
        realmObject.setSnooze(newObject.isSnooze());
        realmObject.setDismiss(newObject.isDismiss());
        return realmObject;
    }

    @Override
    public String toString() {
        // Lists appear only as their size. For example, two banner URLs print as
        // "{banner_urls:RealmList<RealmString>[2]}".
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmCardSetting = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner_urls:");
        stringBuilder.append("RealmList<RealmString>[").append(getBanner_urls().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buttons_scope:");
        stringBuilder.append("RealmList<RealmButtonsScope>[").append(getButtons_scope().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snooze:");
        stringBuilder.append(isSnooze());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dismiss:");
        stringBuilder.append(isDismiss());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash comes from the row's location (realm path, table name, row index), not from field
     * values, which keeps it consistent with equals. For rowIndex 5, the folded term (int)(5 ^ (5
     * >>> 32)) is 5.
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
     * Two separate proxy instances are equal when they point at the same row index in the same
     * table and Realm path, whatever their field values are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmCardSettingRealmProxy aRealmCardSetting = (RealmCardSettingRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmCardSetting.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmCardSetting.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmCardSetting.row.getIndex()) return false;

        return true;
    }

}
