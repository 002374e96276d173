/*
 * Maps the RealmEventMember model onto a Realm table row, with three boolean columns and two
 * link-list columns pointing at the RealmMember and RealmEvent tables. initTable builds the table
 * and validateTable checks an existing schema. validateTable also fills the static column indices,
 * so every accessor depends on it having run first. The JSON readers and the copy/update methods
 * all create or change rows through those accessors, and they recurse into the member and event
 * proxies for list elements. equals and hashCode identify an object by realm path, table name and
 * row index rather than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Events.RealmEventMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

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

public class RealmEventMemberRealmProxy extends RealmEventMember
    implements RealmObjectProxy {

    /**
     * Immutable list of the persisted field names, in the same order that initTable adds the
     * columns. validateTable walks it to check that each column exists.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("attending");
        fieldNames.add("invited");
        fieldNames.add("displayInCalendarEnabled");
        fieldNames.add("realmMember");
        fieldNames.add("realmEvent");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column-index map. It stays null until validateTable runs, and each run replaces it
     * with a new map.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Column positions used by every accessor below. They are zero until validateTable reads them
     * from the table, so an accessor called before validation reads column 0.
     */
    private static long INDEX_ATTENDING;
    private static long INDEX_INVITED;
    private static long INDEX_DISPLAYINCALENDARENABLED;
    private static long INDEX_REALMMEMBER;
    private static long INDEX_REALMEVENT;

    @Override
    public boolean isAttending() {
        // Throws if the owning Realm is closed or used from the wrong thread, before any native
        // row access.
        realm.checkIfValid();
        return row.getBoolean(INDEX_ATTENDING);
    }

    @Override
    public void setAttending(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ATTENDING, value);
    }

    @Override
    public boolean isInvited() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_INVITED);
    }

    @Override
    public void setInvited(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_INVITED, value);
    }

    @Override
    public boolean isDisplayInCalendarEnabled() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_DISPLAYINCALENDARENABLED);
    }

    @Override
    public void setDisplayInCalendarEnabled(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_DISPLAYINCALENDARENABLED, value);
    }

    @Override
    public RealmList<RealmMember> getRealmMember() {
        // Wraps the live link list of this row, so adding to or removing from the returned
        // RealmList writes straight to the table. Unlike the boolean accessors, this does not call
        // checkIfValid.
        return new RealmList<RealmMember>(RealmMember.class, row.getLinkList(INDEX_REALMMEMBER), realm);
    }

    @Override
    public void setRealmMember(RealmList<RealmMember> value) {
        // A null argument leaves the existing links unchanged rather than clearing them. Any other
        // list, including an empty one, replaces all links.
        LinkView links = row.getLinkList(INDEX_REALMMEMBER);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            // Stores only the row index of each element, so every element needs a row in the
            // RealmMember table of this Realm. An unmanaged object has no row to read.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmEvent> getRealmEvent() {
        return new RealmList<RealmEvent>(RealmEvent.class, row.getLinkList(INDEX_REALMEVENT), realm);
    }

    @Override
    public void setRealmEvent(RealmList<RealmEvent> value) {
        // Same replace-or-keep rule as setRealmMember, applied to the RealmEvent links.
        LinkView links = row.getLinkList(INDEX_REALMEVENT);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Returns the existing table unchanged if it is already present. Otherwise it adds the columns
     * in FIELD_NAMES order, giving indices 0 to 4.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmEventMember")) {
            Table table = transaction.getTable("class_RealmEventMember");
            table.addColumn(ColumnType.BOOLEAN, "attending");
            table.addColumn(ColumnType.BOOLEAN, "invited");
            table.addColumn(ColumnType.BOOLEAN, "displayInCalendarEnabled");
            // addColumnLink needs the target table to exist, so the linked class's table is
            // created first when it is missing.
            if (!transaction.hasTable("class_RealmMember")) {
                RealmMemberRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmMember", transaction.getTable("class_RealmMember"));
            if (!transaction.hasTable("class_RealmEvent")) {
                RealmEventRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmEvent", transaction.getTable("class_RealmEvent"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmEventMember");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch between the stored table and this
     * model. On success it leaves columnIndices and the INDEX_ fields set for the accessors.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmEventMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmEventMember class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmEventMember");
        // Requires exactly five columns, so an extra column fails validation just as a missing one
        // does.
        if (table.getColumnCount() != 5) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 5 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records name and type for columns 0 to 4. The type checks further down use this map
        // rather than the index lookups.
        for (long i = 0; i < 5; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an unknown name, which is reported here as a missing
            // field before any type check runs.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmEventMember");
            }
            columnIndices.put(fieldName, index);
        }
        // These assignments must happen before the link-target checks below, which read
        // INDEX_REALMMEMBER and INDEX_REALMEVENT.
        INDEX_ATTENDING = table.getColumnIndex("attending");
        INDEX_INVITED = table.getColumnIndex("invited");
        INDEX_DISPLAYINCALENDARENABLED = table.getColumnIndex("displayInCalendarEnabled");
        INDEX_REALMMEMBER = table.getColumnIndex("realmMember");
        INDEX_REALMEVENT = table.getColumnIndex("realmEvent");

        if (!columnTypes.containsKey("attending")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'attending'");
        } else if (columnTypes.get("attending") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'attending'");
        }
        if (!columnTypes.containsKey("invited")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'invited'");
        } else if (columnTypes.get("invited") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'invited'");
        }
        if (!columnTypes.containsKey("displayInCalendarEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'displayInCalendarEnabled'");
        } else if (columnTypes.get("displayInCalendarEnabled") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'displayInCalendarEnabled'");
        }
        if (!columnTypes.containsKey("realmMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmMember'");
        } else if (columnTypes.get("realmMember") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMember' for field 'realmMember'");
        }
        if (!transaction.hasTable("class_RealmMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMember' for field 'realmMember'");
        }
        Table realmMemberTable = transaction.getTable("class_RealmMember");
        // The link column must point at a table whose schema matches the current class_RealmMember
        // table, not just any table with that role.
        if (!table.getLinkTarget(INDEX_REALMMEMBER).hasSameSchema(realmMemberTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmMember': '" + table.getLinkTarget(INDEX_REALMMEMBER).getName() + "' expected - was '" + realmMemberTable.getName() + "'");
        }
        if (!columnTypes.containsKey("realmEvent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmEvent'");
        } else if (columnTypes.get("realmEvent") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmEvent' for field 'realmEvent'");
        }
        if (!transaction.hasTable("class_RealmEvent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmEvent' for field 'realmEvent'");
        }
        Table realmEventTable = transaction.getTable("class_RealmEvent");
        if (!table.getLinkTarget(INDEX_REALMEVENT).hasSameSchema(realmEventTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmEvent': '" + table.getLinkTarget(INDEX_REALMEVENT).getName() + "' expected - was '" + realmEventTable.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmEventMember";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Always creates a new row. The update flag only reaches the nested member and event proxies
     * and is never used to look up an existing RealmEventMember. isNull is true both for an absent
     * key and for an explicit JSON null, so such fields keep their default values.
     */
    public static RealmEventMember createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmEventMember obj = realm.createObject(RealmEventMember.class);
        if (!json.isNull("attending")) {
            obj.setAttending(json.getBoolean("attending"));
        }
        if (!json.isNull("invited")) {
            obj.setInvited(json.getBoolean("invited"));
        }
        if (!json.isNull("displayInCalendarEnabled")) {
            obj.setDisplayInCalendarEnabled(json.getBoolean("displayInCalendarEnabled"));
        }
        if (!json.isNull("realmMember")) {
            // The list is cleared before it is refilled, so the JSON array fully replaces the
            // links. For example, a two-element array yields exactly two links, each a row built
            // by the member proxy.
            obj.getRealmMember().clear();
            JSONArray array = json.getJSONArray("realmMember");
            for (int i = 0; i < array.length(); i++) {
                RealmMember item = RealmMemberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmMember().add(item);
            }
        }
        if (!json.isNull("realmEvent")) {
            obj.getRealmEvent().clear();
            JSONArray array = json.getJSONArray("realmEvent");
            for (int i = 0; i < array.length(); i++) {
                RealmEvent item = RealmEventRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmEvent().add(item);
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a newly created row. A known field whose value is
     * null is sent to skipValue, which consumes the null token.
     */
    public static RealmEventMember createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmEventMember obj = realm.createObject(RealmEventMember.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("attending") && reader.peek() != JsonToken.NULL) {
                obj.setAttending(reader.nextBoolean());
            } else if (name.equals("invited") && reader.peek() != JsonToken.NULL) {
                obj.setInvited(reader.nextBoolean());
            } else if (name.equals("displayInCalendarEnabled") && reader.peek() != JsonToken.NULL) {
                obj.setDisplayInCalendarEnabled(reader.nextBoolean());
            } else if (name.equals("realmMember") && reader.peek() != JsonToken.NULL) {
                // The nested proxy reads one whole element object per pass, so hasNext stops at
                // the closing bracket. Elements are appended and the list is not cleared first.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmMember item = RealmMemberRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getRealmMember().add(item);
                }
                reader.endArray();
            } else if (name.equals("realmEvent") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmEvent item = RealmEventRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getRealmEvent().add(item);
                }
                reader.endArray();
            } else {
                // Unknown names must have their value consumed, or the next nextName call would
                // hit a value token instead.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned as is. Anything else is
     * copied into a new row, so standalone objects and objects from another Realm path both go
     * through copy.
     */
    public static RealmEventMember copyOrUpdate(Realm realm, RealmEventMember object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RealmEventMember copy(Realm realm, RealmEventMember newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RealmEventMember realmObject = realm.createObject(RealmEventMember.class);
        // The cache entry is added before the links are copied. A nested object that refers back
        // to this source then resolves to this copy instead of starting another one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setAttending(newObject.isAttending());
        realmObject.setInvited(newObject.isInvited());
        realmObject.setDisplayInCalendarEnabled(newObject.isDisplayInCalendarEnabled());
        {
            RealmList<RealmMember> realmMemberList = newObject.getRealmMember();
            // A null source list leaves the new row's link list as it was.
            if (realmMemberList != null) {
                RealmList<RealmMember> realmMemberRealmList = realmObject.getRealmMember();
                for (int i = 0; i < realmMemberList.size(); i++) {
                    RealmMember realmMemberItem = realmMemberList.get(i);
                    // Looks up the source element in the cache first. A member that appears in
                    // several lists, or more than once, is then copied once and linked each time.
                    RealmMember cacherealmMember = (RealmMember) cache.get(realmMemberItem);
                    if (cacherealmMember != null) {
                        realmMemberRealmList.add(cacherealmMember);
                    } else {
                        // The update flag passed to copy is handed on to the member proxy
                        // unchanged.
                        realmMemberRealmList.add(RealmMemberRealmProxy.copyOrUpdate(realm, realmMemberList.get(i), update, cache));
                    }
                }
            }
        }
        {
            RealmList<RealmEvent> realmEventList = newObject.getRealmEvent();
            if (realmEventList != null) {
                RealmList<RealmEvent> realmEventRealmList = realmObject.getRealmEvent();
                for (int i = 0; i < realmEventList.size(); i++) {
                    RealmEvent realmEventItem = realmEventList.get(i);
                    RealmEvent cacherealmEvent = (RealmEvent) cache.get(realmEventItem);
                    if (cacherealmEvent != null) {
                        realmEventRealmList.add(cacherealmEvent);
                    } else {
                        realmEventRealmList.add(RealmEventRealmProxy.copyOrUpdate(realm, realmEventList.get(i), update, cache));
                    }
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites an existing row from newObject. Both link lists are cleared unconditionally, so a
     * null list on newObject leaves the row with no links.
     */
    static RealmEventMember update(Realm realm, RealmEventMember realmObject, RealmEventMember newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setAttending(newObject.isAttending());
        realmObject.setInvited(newObject.isInvited());
        realmObject.setDisplayInCalendarEnabled(newObject.isDisplayInCalendarEnabled());
        RealmList<RealmMember> realmMemberList = newObject.getRealmMember();
        RealmList<RealmMember> realmMemberRealmList = realmObject.getRealmMember();
        realmMemberRealmList.clear();
        if (realmMemberList != null) {
            for (int i = 0; i < realmMemberList.size(); i++) {
                RealmMember realmMemberItem = realmMemberList.get(i);
                RealmMember cacherealmMember = (RealmMember) cache.get(realmMemberItem);
                if (cacherealmMember != null) {
                    realmMemberRealmList.add(cacherealmMember);
                } else {
                    // Nested elements that are not cached are always copied or updated with update
                    // set to true, whatever flag the caller of the top-level operation used.
                    realmMemberRealmList.add(RealmMemberRealmProxy.copyOrUpdate(realm, realmMemberList.get(i), true, cache));
                }
            }
        }
        RealmList<RealmEvent> realmEventList = newObject.getRealmEvent();
        RealmList<RealmEvent> realmEventRealmList = realmObject.getRealmEvent();
        realmEventRealmList.clear();
        if (realmEventList != null) {
            for (int i = 0; i < realmEventList.size(); i++) {
                RealmEvent realmEventItem = realmEventList.get(i);
                RealmEvent cacherealmEvent = (RealmEvent) cache.get(realmEventItem);
                if (cacherealmEvent != null) {
                    realmEventRealmList.add(cacherealmEvent);
                } else {
                    realmEventRealmList.add(RealmEventRealmProxy.copyOrUpdate(realm, realmEventList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Link lists are shown only by their size. For example, an object with two members and no
     * events prints realmMember as RealmList<RealmMember>[2] and realmEvent as
     * RealmList<RealmEvent>[0].
     */
    @Override
    public String toString() {
        // Returns fixed text for an invalid object instead of reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmEventMember = [");
        stringBuilder.append("{attending:");
        stringBuilder.append(isAttending());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{invited:");
        stringBuilder.append(isInvited());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayInCalendarEnabled:");
        stringBuilder.append(isDisplayInCalendarEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmMember:");
        stringBuilder.append("RealmList<RealmMember>[").append(getRealmMember().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmEvent:");
        stringBuilder.append("RealmList<RealmEvent>[").append(getRealmEvent().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row index with the usual 17/31 scheme, to match equals.
     * With both names null and row index 5, the result is 17*31 = 527, then 527*31 = 16337, then
     * 16337*31 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the index into the low ones. For any index below 2^32 this is
        // just the index.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so only another RealmEventMemberRealmProxy can be
        // equal. A plain RealmEventMember is not.
        if (o == null || getClass() != o.getClass()) return false;

        RealmEventMemberRealmProxy aRealmEventMember = (RealmEventMemberRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmEventMember.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmEventMember.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmEventMember.row.getIndex()) return false;

        return true;
    }

}
