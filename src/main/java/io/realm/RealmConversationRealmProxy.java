/*
 * Binds RealmConversation objects to rows of the "class_RealmConversation" table, so every getter
 * and setter reads or writes a column of the wrapped row instead of a Java field. initTable
 * creates the table, and the message table it links to, when they are missing. validateTable
 * checks an existing table and fills the static column indexes that all accessors read, so it has
 * to run before any accessor is used. The JSON and copy methods turn outside data or unmanaged
 * objects into managed rows, find an existing row by "id" when asked to update, and recurse into
 * RealmMessageRealmProxy for the "messages" list.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;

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
 * Each instance relies on the inherited realm and row fields; its accessors only work once both
 * are set, either by the library or directly by the lookup paths in createOrUpdateUsingJsonObject
 * and copyOrUpdate.
 */
public class RealmConversationRealmProxy extends RealmConversation
        implements RealmObjectProxy {

    /**
     * Column positions of each field within the table. These static fields are assigned only in
     * validateTable and hold 0 until then, so every accessor depends on validation having run
     * against the current schema.
     */
    private static long INDEX_ID;
    private static long INDEX_MEMBER_FROM;
    private static long INDEX_MEMBER_TO;
    private static long INDEX_MEMBER_DELETE;
    private static long INDEX_DELETED;
    private static long INDEX_MESSAGES;
    /**
     * Field names in the same order initTable adds the columns; validateTable walks this list to
     * resolve each name to a column index.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("member_from");
        fieldNames.add("member_to");
        fieldNames.add("member_delete");
        fieldNames.add("deleted");
        fieldNames.add("messages");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-index map that each validateTable call rebuilds; it is null before the first call.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public long getId() {
        // Every scalar getter and setter checks the owning Realm first, so a call on an unusable
        // instance fails here before the row is touched.
        realm.checkIfValid();
        return row.getLong(INDEX_ID);
    }

    @Override
    public void setId(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    @Override
    public long getMember_from() {
        realm.checkIfValid();
        return row.getLong(INDEX_MEMBER_FROM);
    }

    @Override
    public void setMember_from(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_MEMBER_FROM, value);
    }

    @Override
    public long getMember_to() {
        realm.checkIfValid();
        return row.getLong(INDEX_MEMBER_TO);
    }

    @Override
    public void setMember_to(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_MEMBER_TO, value);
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
    public RealmList<RealmMessage> getMessages() {
        // Builds a new RealmList over this row's link list on each call; unlike the scalar
        // accessors, it does not call checkIfValid first.
        return new RealmList<RealmMessage>(RealmMessage.class, row.getLinkList(INDEX_MESSAGES), realm);
    }

    @Override
    public void setMessages(RealmList<RealmMessage> value) {
        // A null argument leaves the current links untouched. Otherwise the list is cleared and
        // rebuilt from each element's row index, so every element must already have a row in the
        // message table.
        LinkView links = row.getLinkList(INDEX_MESSAGES);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Builds the table only when it is absent, adding columns in FIELD_NAMES order; an existing
     * table is returned as it is, without any check of its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmConversation")) {
            Table table = transaction.getTable("class_RealmConversation");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.INTEGER, "member_from");
            table.addColumn(ColumnType.INTEGER, "member_to");
            table.addColumn(ColumnType.STRING, "member_delete");
            table.addColumn(ColumnType.BOOLEAN, "deleted");
            // The message table is created first when missing, because the link-list column needs
            // its target table to exist.
            if (!transaction.hasTable("class_RealmMessage")) {
                RealmMessageRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "messages", transaction.getTable("class_RealmMessage"));
            // The search index and primary key on "id" are what findFirstLong in the update paths
            // relies on to locate an existing conversation.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_RealmConversation");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch between the stored table and this
     * class: table presence, column count, each column's name and type, the primary key and index
     * on "id", and the link target of "messages".
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmConversation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmConversation class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmConversation");
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // The column count was just checked to be 6, so this loop records the name and type of
        // every column.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmConversation");
            }
            columnIndices.put(fieldName, index);
        }

        // These fields are set before the type checks below, so if a later check throws, they
        // already point at this table's columns.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_MEMBER_FROM = table.getColumnIndex("member_from");
        INDEX_MEMBER_TO = table.getColumnIndex("member_to");
        INDEX_MEMBER_DELETE = table.getColumnIndex("member_delete");
        INDEX_DELETED = table.getColumnIndex("deleted");
        INDEX_MESSAGES = table.getColumnIndex("messages");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id'");
        }
        // An "id" column of the right type still fails unless it is also the primary key and
        // carries a search index, since the update lookups search that column.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("member_from")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'member_from'");
        }
        if (columnTypes.get("member_from") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'member_from'");
        }
        if (!columnTypes.containsKey("member_to")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'member_to'");
        }
        if (columnTypes.get("member_to") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'member_to'");
        }
        if (!columnTypes.containsKey("member_delete")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'member_delete'");
        }
        if (columnTypes.get("member_delete") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'member_delete'");
        }
        if (!columnTypes.containsKey("deleted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'deleted'");
        }
        if (columnTypes.get("deleted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'deleted'");
        }
        if (!columnTypes.containsKey("messages")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'messages'");
        }
        if (columnTypes.get("messages") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMessage' for field 'messages'");
        }
        if (!transaction.hasTable("class_RealmMessage")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMessage' for field 'messages'");
        }
        Table table_1 = transaction.getTable("class_RealmMessage");
        // The link target must have the same schema as the stored message table, not merely exist.
        if (!table.getLinkTarget(INDEX_MESSAGES).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'messages': '" + table.getLinkTarget(INDEX_MESSAGES).getName() + "' expected - was '" + table_1.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmConversation";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null "id", the existing row with that key is wrapped in a new
     * proxy and overwritten; otherwise a new row is created. org.json's isNull also returns true
     * for absent keys, so missing and null fields are both skipped and keep their current values.
     * The exception is "member_delete", which is set to "" when present as null.
     */
    public static RealmConversation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmConversation obj = null;
        if (update) {
            Table table = realm.getTable(RealmConversation.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1) {
                    obj = new RealmConversationRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmConversation.class);
        }
        if (!json.isNull("id")) {
            obj.setId(json.getLong("id"));
        }
        if (!json.isNull("member_from")) {
            obj.setMember_from(json.getLong("member_from"));
        }
        if (!json.isNull("member_to")) {
            obj.setMember_to(json.getLong("member_to"));
        }
        if (json.has("member_delete")) {
            if (json.isNull("member_delete")) {
                obj.setMember_delete("");
            } else {
                obj.setMember_delete(json.getString("member_delete"));
            }
        }
        if (!json.isNull("deleted")) {
            obj.setDeleted(json.getBoolean("deleted"));
        }
        // A present "messages" array replaces the whole list: it is cleared, then each element is
        // created or updated through RealmMessageRealmProxy with the same update flag. An existing
        // row with 3 links and an array of 2 ends with 2 links.
        if (!json.isNull("messages")) {
            obj.getMessages().clear();
            JSONArray array = json.getJSONArray("messages");
            for (int i = 0; i < array.length(); i++) {
                RealmMessage item = RealmMessageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getMessages().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new row, with no lookup by "id". It reads one JSON object from the stream
     * and leaves the reader just past its closing brace.
     */
    public static RealmConversation createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmConversation obj = realm.createObject(RealmConversation.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value fails the peek test and falls through to the final else, so the null
            // token is skipped and the field keeps its default; unknown names are skipped the same
            // way.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextLong());
            } else if (name.equals("member_from") && reader.peek() != JsonToken.NULL) {
                obj.setMember_from(reader.nextLong());
            } else if (name.equals("member_to") && reader.peek() != JsonToken.NULL) {
                obj.setMember_to(reader.nextLong());
            } else if (name.equals("member_delete")) {
                // The null token still has to be consumed after storing "", or the next nextName
                // call would meet a value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setMember_delete("");
                    reader.skipValue();
                } else {
                    obj.setMember_delete(reader.nextString());
                }
            } else if (name.equals("deleted") && reader.peek() != JsonToken.NULL) {
                obj.setDeleted(reader.nextBoolean());
            } else if (name.equals("messages") && reader.peek() != JsonToken.NULL) {
                // Each array element is read as a whole object by RealmMessageRealmProxy and
                // appended. No clear is needed because the row is new.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmMessage item = RealmMessageRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getMessages().add(item);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm with the same path.
     * Otherwise, with update true, it searches for the object's id. A hit wraps that row, records
     * it in the cache and overwrites it through update; a miss falls back to copy, which creates a
     * new row.
     */
    public static RealmConversation copyOrUpdate(Realm realm, RealmConversation object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmConversation realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmConversation.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmConversationRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps each source object to its managed counterpart, so later
                // references to the same source, including references back from nested messages,
                // reuse this row instead of creating a duplicate.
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
     * Creates the row with newObject's id as primary key, then fills the columns and links. The
     * cache entry is stored before the message list is walked, so a nested reference back to
     * newObject resolves to this row instead of recursing again. A null member_delete is stored as
     * "".
     */
    public static RealmConversation copy(Realm realm, RealmConversation newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmConversation realmObject = realm.createObject(RealmConversation.class, Long.valueOf(newObject.getId()));
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setMember_from(newObject.getMember_from());
        realmObject.setMember_to(newObject.getMember_to());
        realmObject.setMember_delete(newObject.getMember_delete() != null ? newObject.getMember_delete() : "");
        realmObject.setDeleted(newObject.isDeleted());
        RealmList<RealmMessage> messagesList = newObject.getMessages();
        // A null source list leaves the new row's list empty. Otherwise items keep their order,
        // and each is taken from the cache or passed to RealmMessageRealmProxy.copyOrUpdate with
        // the caller's update flag.
        if (messagesList != null) {
            RealmList<RealmMessage> messagesRealmList = realmObject.getMessages();
            for (int i = 0; i < messagesList.size(); i++) {
                RealmMessage messagesItem = messagesList.get(i);
                RealmMessage cachemessages = (RealmMessage) cache.get(messagesItem);
                if (cachemessages != null) {
                    messagesRealmList.add(cachemessages);
                } else {
                    messagesRealmList.add(RealmMessageRealmProxy.copyOrUpdate(realm, messagesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites every column except "id", which already equals the key used to find this row. The
     * message list is cleared before it is rebuilt, so a null source list leaves it empty. Nested
     * messages are always copied or updated with update set to true, whatever flag the caller
     * started with.
     */
    static RealmConversation update(Realm realm, RealmConversation realmObject, RealmConversation newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setMember_from(newObject.getMember_from());
        realmObject.setMember_to(newObject.getMember_to());
        realmObject.setMember_delete(newObject.getMember_delete() != null ? newObject.getMember_delete() : "");
        realmObject.setDeleted(newObject.isDeleted());
        RealmList<RealmMessage> messagesList = newObject.getMessages();
        RealmList<RealmMessage> messagesRealmList = realmObject.getMessages();
        messagesRealmList.clear();
        if (messagesList != null) {
            for (int i = 0; i < messagesList.size(); i++) {
                RealmMessage messagesItem = messagesList.get(i);
                RealmMessage cachemessages = (RealmMessage) cache.get(messagesItem);
                if (cachemessages != null) {
                    messagesRealmList.add(cachemessages);
                } else {
                    messagesRealmList.add(RealmMessageRealmProxy.copyOrUpdate(realm, messagesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A detached or deleted object yields "Invalid object" instead of reading its columns.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmConversation = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{member_from:");
        stringBuilder.append(getMember_from());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{member_to:");
        stringBuilder.append(getMember_to());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{member_delete:");
        stringBuilder.append(getMember_delete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(isDeleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messages:");
        // Shows only the list's size, not its elements; three linked messages print as
        // "{messages:RealmList<RealmMessage>[3]}".
        stringBuilder.append("RealmList<RealmMessage>[").append(getMessages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes by location rather than by field values: the Realm path, the table name and the
        // row index, combined as 31 * result + part starting from 17.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high half onto its low half. For
        // any index below 2^32, such as 5, the high half is 0 and the term is just 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when they point at the same row index of the same table in
        // the same Realm path, which matches hashCode; two rows holding identical values are not
        // equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmConversationRealmProxy aRealmConversation = (RealmConversationRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmConversation.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmConversation.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmConversation.row.getIndex()) return false;

        return true;
    }

}
