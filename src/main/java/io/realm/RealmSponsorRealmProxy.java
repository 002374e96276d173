/*
 * Maps RealmSponsor objects onto rows of the class_RealmSponsor table, with field reads and writes
 * going straight to the underlying row. initTable builds the table and the banner and event tables
 * it links to. validateTable checks an existing table and records the column indices that every
 * accessor uses, so it must run before any accessor is called. The JSON and copy helpers create or
 * update rows and recurse into the banner and event proxies for the two link lists. copy, update
 * and copyOrUpdate share one cache map so that a nested object reached twice is linked rather than
 * copied again.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Events.RealmSponsor;
import com.priledor.model.REALM_Model.Events.RealmSponsorBanner;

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

/**
 * Instances hold no field values of their own: every accessor goes through the inherited row. A
 * proxy is only usable once realm and row are assigned, which the lookup branches below do right
 * after construction.
 */
public class RealmSponsorRealmProxy extends RealmSponsor
    implements RealmObjectProxy {

    /**
     * Column positions in class_RealmSponsor. They stay at their default of zero until
     * validateTable assigns them from the actual table, so every accessor depends on validateTable
     * having run first.
     */
    private static long INDEX_INTRO_TEXT;
    private static long INDEX_NAME;
    private static long INDEX_SPONSOR_ID;
    private static long INDEX_REALMSPONSORBANNERS;
    private static long INDEX_REALMEVENTS;

    /**
     * Field names in table column order, used by validateTable to confirm that each column exists.
     * The unmodifiable wrapper keeps callers of getFieldNames from altering the list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("intro_text");
        fieldNames.add("name");
        fieldNames.add("sponsor_id");
        fieldNames.add("realmSponsorBanners");
        fieldNames.add("realmEvents");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Each scalar accessor checks the realm first, then reads or writes the column at the index
     * resolved in validateTable.
     */
    public String getIntro_text() {
        realm.checkIfValid();
        return row.getString(INDEX_INTRO_TEXT);
    }

    public void setIntro_text(String value) {
        realm.checkIfValid();
        row.setString(INDEX_INTRO_TEXT, value);
    }

    public String getName() {
        realm.checkIfValid();
        return row.getString(INDEX_NAME);
    }

    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    public String getSponsor_id() {
        realm.checkIfValid();
        return row.getString(INDEX_SPONSOR_ID);
    }

    public void setSponsor_id(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SPONSOR_ID, value);
    }

    /**
     * Returns a new list wrapper over the row's link list on every call, so changes made through
     * it write straight to the stored links rather than to a detached copy.
     */
    public RealmList<RealmSponsorBanner> getRealmSponsorBanners() {
        return new RealmList<RealmSponsorBanner>(RealmSponsorBanner.class, row.getLinkList(INDEX_REALMSPONSORBANNERS), realm);
    }

    /**
     * A null argument returns before the clear, leaving the existing links untouched. Otherwise
     * the links are replaced, in order, by the row indices of the given objects, so each element
     * must already be backed by a row.
     */
    public void setRealmSponsorBanners(RealmList<RealmSponsorBanner> value) {
        LinkView links = row.getLinkList(INDEX_REALMSPONSORBANNERS);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    public RealmList<RealmEvent> getRealmEvents() {
        return new RealmList<RealmEvent>(RealmEvent.class, row.getLinkList(INDEX_REALMEVENTS), realm);
    }

    /**
     * Same replace-by-row-index behaviour as setRealmSponsorBanners, applied to the event links,
     * including the early return on null.
     */
    public void setRealmEvents(RealmList<RealmEvent> value) {
        LinkView links = row.getLinkList(INDEX_REALMEVENTS);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when it is absent, then returns it either way. Missing banner and
     * event tables are created first because addColumnLink needs its target table to exist. The
     * column order (three strings, then two link lists) matches FIELD_NAMES and the count of five
     * that validateTable expects.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmSponsor")) {
            Table table = transaction.getTable("class_RealmSponsor");
            table.addColumn(ColumnType.STRING, "intro_text");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "sponsor_id");
            if (!transaction.hasTable("class_RealmSponsorBanner")) {
                RealmSponsorBannerRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmSponsorBanners", transaction.getTable("class_RealmSponsorBanner"));
            if (!transaction.hasTable("class_RealmEvent")) {
                RealmEventRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmEvents", transaction.getTable("class_RealmEvent"));
            // The search index and the primary key on sponsor_id support the findFirstString
            // lookups in copyOrUpdate and createOrUpdateUsingJsonObject. validateTable rejects a
            // table that lacks either one.
            table.addSearchIndex(table.getColumnIndex("sponsor_id"));
            table.setPrimaryKey("sponsor_id");
            return table;
        }
        return transaction.getTable("class_RealmSponsor");
    }

    /**
     * Checks that the stored table matches this class and records the column indices, throwing
     * RealmMigrationNeededException at the first mismatch. It is the only place the INDEX_ fields
     * and columnIndices are set.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmSponsor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmSponsor class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmSponsor");
        // With exactly five columns confirmed, the loop below can read the types of positions 0 to
        // 4 without running past the table.
        if (table.getColumnCount() != 5) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 5 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 5; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Rebuilt on each call. Before the first validation, getColumnIndices returns null because
        // the static field is never initialised elsewhere.
        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex yields -1 for an unknown name, so a renamed or dropped column fails
            // here before its type is checked.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmSponsor");
            }
            columnIndices.put(fieldName, index);
        }

        // Assigned before the type checks so that the link-target checks below can use
        // INDEX_REALMSPONSORBANNERS and INDEX_REALMEVENTS. If a later check throws, these indices
        // stay set from this table.
        INDEX_INTRO_TEXT = table.getColumnIndex("intro_text");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_SPONSOR_ID = table.getColumnIndex("sponsor_id");
        INDEX_REALMSPONSORBANNERS = table.getColumnIndex("realmSponsorBanners");
        INDEX_REALMEVENTS = table.getColumnIndex("realmEvents");

        if (!columnTypes.containsKey("intro_text")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'intro_text'");
        }
        if (columnTypes.get("intro_text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'intro_text'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("sponsor_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sponsor_id'");
        }
        if (columnTypes.get("sponsor_id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sponsor_id'");
        }
        // The primary key column must be sponsor_id itself; a key on any other column, or no key,
        // fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("sponsor_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'sponsor_id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("sponsor_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'sponsor_id'");
        }
        if (!columnTypes.containsKey("realmSponsorBanners")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmSponsorBanners'");
        }
        if (columnTypes.get("realmSponsorBanners") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmSponsorBanner' for field 'realmSponsorBanners'");
        }
        if (!transaction.hasTable("class_RealmSponsorBanner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmSponsorBanner' for field 'realmSponsorBanners'");
        }
        Table table_0 = transaction.getTable("class_RealmSponsorBanner");
        // Compares the schema of the table the link column points to with the current
        // class_RealmSponsorBanner table, catching a link column that targets some other class.
        if (!table.getLinkTarget(INDEX_REALMSPONSORBANNERS).hasSameSchema(table_0)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmSponsorBanners': '" + table.getLinkTarget(INDEX_REALMSPONSORBANNERS).getName() + "' expected - was '" + table_0.getName() + "'");
        }
        if (!columnTypes.containsKey("realmEvents")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmEvents'");
        }
        if (columnTypes.get("realmEvents") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmEvent' for field 'realmEvents'");
        }
        if (!transaction.hasTable("class_RealmEvent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmEvent' for field 'realmEvents'");
        }
        Table table_1 = transaction.getTable("class_RealmEvent");
        if (!table.getLinkTarget(INDEX_REALMEVENTS).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmEvents': '" + table.getLinkTarget(INDEX_REALMEVENTS).getName() + "' expected - was '" + table_1.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmSponsor";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Field name to column index, filled only in validateTable.
     */
    private static Map<String,Long> columnIndices;
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null sponsor_id in the JSON, the existing row with that key is
     * wrapped in a new proxy; otherwise a new object is created. A scalar key present with JSON
     * null becomes an empty string, and an absent key leaves that field unchanged. For example,
     * {"name": null} sets name to "" while intro_text keeps its prior value.
     */
    public static RealmSponsor createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmSponsor obj = null;
        if (update) {
            Table table = realm.getTable(RealmSponsor.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("sponsor_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("sponsor_id"));
                if (rowIndex != -1) {
                    obj = new RealmSponsorRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmSponsor.class);
        }
        if (json.has("intro_text")) {
            if (json.isNull("intro_text")) {
                obj.setIntro_text("");
            } else {
                obj.setIntro_text(json.getString("intro_text"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName("");
            } else {
                obj.setName(json.getString("name"));
            }
        }
        if (json.has("sponsor_id")) {
            if (json.isNull("sponsor_id")) {
                obj.setSponsor_id("");
            } else {
                obj.setSponsor_id(json.getString("sponsor_id"));
            }
        }
        // JSONObject.isNull is true for both an absent key and a JSON null, so a missing array
        // leaves the links alone. A present array replaces them, each element created or updated
        // by the banner proxy with the same update flag.
        if (!json.isNull("realmSponsorBanners")) {
            obj.getRealmSponsorBanners().clear();
            JSONArray array = json.getJSONArray("realmSponsorBanners");
            for (int i = 0; i < array.length(); i++) {
                RealmSponsorBanner item = RealmSponsorBannerRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmSponsorBanners().add(item);
            }
        }
        if (!json.isNull("realmEvents")) {
            obj.getRealmEvents().clear();
            JSONArray array = json.getJSONArray("realmEvents");
            for (int i = 0; i < array.length(); i++) {
                RealmEvent item = RealmEventRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmEvents().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new object and never looks up an existing row by sponsor_id, unlike the
     * JSONObject variant. The reader must sit at the start of an object and is left just past its
     * end. Names are handled in stream order, and unknown names are skipped.
     */
    public static RealmSponsor createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmSponsor obj = realm.createObject(RealmSponsor.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("intro_text")) {
                // After storing an empty string, the JSON null is consumed with skipValue so the
                // reader stays in step for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setIntro_text("");
                    reader.skipValue();
                } else {
                    obj.setIntro_text(reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setName("");
                    reader.skipValue();
                } else {
                    obj.setName(reader.nextString());
                }
            } else if (name.equals("sponsor_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setSponsor_id("");
                    reader.skipValue();
                } else {
                    obj.setSponsor_id(reader.nextString());
                }
            } else if (name.equals("realmSponsorBanners")) {
                // A null list value is skipped, leaving the links unchanged. Otherwise each array
                // element is parsed as a nested object and appended in stream order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmSponsorBanner item = RealmSponsorBannerRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmSponsorBanners().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmEvents")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmEvent item = RealmEventRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmEvents().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already belonging to a realm at the same path is returned as is. With update, a
     * null sponsor_id throws IllegalArgumentException; a matching row is cached and overwritten by
     * update, and no match falls back to copy. The cache maps source objects to their realm
     * proxies.
     */
    public static RealmSponsor copyOrUpdate(Realm realm, RealmSponsor object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmSponsor realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmSponsor.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getSponsor_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getSponsor_id());
            if (rowIndex != -1) {
                realmObject = new RealmSponsorRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No stored row has this key, so copy creates a fresh row; update is still passed
                // as given so that nested objects can still be matched by their own keys.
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
     * Creates the row with its primary key and registers it in the cache before following links,
     * so a link cycle leading back to newObject finds the cached proxy instead of recursing. Null
     * strings are stored as empty strings.
     */
    public static RealmSponsor copy(Realm realm, RealmSponsor newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmSponsor realmObject = realm.createObject(RealmSponsor.class, newObject.getSponsor_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setIntro_text(newObject.getIntro_text() != null ? newObject.getIntro_text() : "");
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setSponsor_id(newObject.getSponsor_id() != null ? newObject.getSponsor_id() : "");

        RealmList<RealmSponsorBanner> realmSponsorBannersList = newObject.getRealmSponsorBanners();
        if (realmSponsorBannersList != null) {
            RealmList<RealmSponsorBanner> realmSponsorBannersRealmList = realmObject.getRealmSponsorBanners();
            for (int i = 0; i < realmSponsorBannersList.size(); i++) {
                RealmSponsorBanner realmSponsorBannersItem = realmSponsorBannersList.get(i);
                // A list element already handled earlier in this operation is reused from the
                // cache; otherwise it is copied or updated through its own proxy.
                RealmSponsorBanner cacherealmSponsorBanners = (RealmSponsorBanner) cache.get(realmSponsorBannersItem);
                if (cacherealmSponsorBanners != null) {
                    realmSponsorBannersRealmList.add(cacherealmSponsorBanners);
                } else {
                    realmSponsorBannersRealmList.add(RealmSponsorBannerRealmProxy.copyOrUpdate(realm, realmSponsorBannersList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmEvent> realmEventsList = newObject.getRealmEvents();
        if (realmEventsList != null) {
            RealmList<RealmEvent> realmEventsRealmList = realmObject.getRealmEvents();
            for (int i = 0; i < realmEventsList.size(); i++) {
                RealmEvent realmEventsItem = realmEventsList.get(i);
                RealmEvent cacherealmEvents = (RealmEvent) cache.get(realmEventsItem);
                if (cacherealmEvents != null) {
                    realmEventsRealmList.add(cacherealmEvents);
                } else {
                    realmEventsRealmList.add(RealmEventRealmProxy.copyOrUpdate(realm, realmEventsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites the non-key fields of an existing row; sponsor_id is left as is because the row
     * was found by it. Both link lists are cleared first and then refilled, so a null list in
     * newObject leaves the stored list empty. Nested objects not yet in the cache go to
     * copyOrUpdate with update forced to true.
     */
    static RealmSponsor update(Realm realm, RealmSponsor realmObject, RealmSponsor newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setIntro_text(newObject.getIntro_text() != null ? newObject.getIntro_text() : "");
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        RealmList<RealmSponsorBanner> realmSponsorBannersList = newObject.getRealmSponsorBanners();
        RealmList<RealmSponsorBanner> realmSponsorBannersRealmList = realmObject.getRealmSponsorBanners();
        realmSponsorBannersRealmList.clear();
        if (realmSponsorBannersList != null) {
            for (int i = 0; i < realmSponsorBannersList.size(); i++) {
                RealmSponsorBanner realmSponsorBannersItem = realmSponsorBannersList.get(i);
                RealmSponsorBanner cacherealmSponsorBanners = (RealmSponsorBanner) cache.get(realmSponsorBannersItem);
                if (cacherealmSponsorBanners != null) {
                    realmSponsorBannersRealmList.add(cacherealmSponsorBanners);
                } else {
                    realmSponsorBannersRealmList.add(RealmSponsorBannerRealmProxy.copyOrUpdate(realm, realmSponsorBannersList.get(i), true, cache));
                }
            }
        }
        RealmList<RealmEvent> realmEventsList = newObject.getRealmEvents();
        RealmList<RealmEvent> realmEventsRealmList = realmObject.getRealmEvents();
        realmEventsRealmList.clear();
        if (realmEventsList != null) {
            for (int i = 0; i < realmEventsList.size(); i++) {
                RealmEvent realmEventsItem = realmEventsList.get(i);
                RealmEvent cacherealmEvents = (RealmEvent) cache.get(realmEventsItem);
                if (cacherealmEvents != null) {
                    realmEventsRealmList.add(cacherealmEvents);
                } else {
                    realmEventsRealmList.add(RealmEventRealmProxy.copyOrUpdate(realm, realmEventsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Lists are shown only by their size, for example RealmList<RealmSponsorBanner>[2]. An invalid
     * object yields a fixed message instead of touching the row.
     */
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmSponsor = [");
        stringBuilder.append("{intro_text:");
        stringBuilder.append(getIntro_text());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sponsor_id:");
        stringBuilder.append(getSponsor_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmSponsorBanners:");
        stringBuilder.append("RealmList<RealmSponsorBanner>[").append(getRealmSponsorBanners().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmEvents:");
        stringBuilder.append("RealmList<RealmEvent>[").append(getRealmEvents().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row index, the same three values that equals compares,
     * so equal proxies share a hash. The long row index is folded to 32 bits by xoring its halves:
     * for index 2^32 + 3 the high half is 1, the xor gives 2^32 + 2, and the int cast keeps 2.
     */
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
     * Two proxies are equal only when they are the same class and point at the same row index of a
     * same-named table in a realm at the same path; field values are never compared.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmSponsorRealmProxy aRealmSponsor = (RealmSponsorRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmSponsor.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmSponsor.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmSponsor.row.getIndex()) return false;

        return true;
    }
}
