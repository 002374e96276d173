/*
 * Binds the RealmRelationship model to one row of a Realm table: each accessor reads or writes one
 * column of the inherited row. The column positions come from static fields that validateTable
 * fills, so it must run before any accessor is used; until then every INDEX_ field holds Java's
 * default of 0. initTable creates the table on a Realm that lacks it, and creates any missing
 * linked tables first. The JSON factories and copy/update build managed objects field by field and
 * pass linked objects to the RealmAppUser, RealmMember and RealmNote proxies. copy and update pass
 * one cache through those calls, so a source object met more than once maps to a single managed
 * row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REALM_Model.NotesMessages.RealmNote;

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
 * Overrides every getter and setter of the model so they work on the inherited row and realm
 * fields instead of plain Java fields. Both fields must be set before any accessor is called.
 */
public class RealmRelationshipRealmProxy extends RealmRelationship
    implements RealmObjectProxy {

    /**
     * The order matches the order in which initTable adds columns. validateTable walks this list
     * and requires a column for each name. The list is unmodifiable, so callers of getFieldNames
     * cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> tmpFieldNames = new ArrayList<String>();
        tmpFieldNames.add("peopleIKnowID");
        tmpFieldNames.add("known");
        tmpFieldNames.add("qmsEnabled");
        tmpFieldNames.add("appUser");
        tmpFieldNames.add("otherMember");
        tmpFieldNames.add("notes");
        FIELD_NAMES = Collections.unmodifiableList(tmpFieldNames);
    }

    /**
     * These indices are static and shared by every instance, so all proxies in the process use the
     * column layout that the most recent validateTable call found.
     */
    private static long INDEX_PEOPLEIKNOWID;
    private static long INDEX_KNOWN;
    private static long INDEX_QMSENABLED;
    private static long INDEX_APPUSER;
    private static long INDEX_OTHERMEMBER;
    private static long INDEX_NOTES;

    /**
     * Stays null until validateTable runs. validateTable then rebuilds it on each call, mapping
     * each name in FIELD_NAMES to the column index the table reports.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public int getPeopleIKnowID() {
        realm.checkIfValid();
        // The column is a 64-bit integer, and the cast back to int is lossless for any value the
        // int setter wrote.
        return (int) row.getLong(INDEX_PEOPLEIKNOWID);
    }

    @Override
    @SuppressWarnings("cast")
    public void setPeopleIKnowID(int value) {
        realm.checkIfValid();
        // Widening int to long never loses information, so every int round-trips through this
        // column unchanged.
        row.setLong(INDEX_PEOPLEIKNOWID, (long) value);
    }

    @Override
    public boolean isKnown() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_KNOWN);
    }

    @Override
    @SuppressWarnings("cast")
    public void setKnown(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_KNOWN, (boolean) value);
    }

    @Override
    public boolean isQmsEnabled() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_QMSENABLED);
    }

    @Override
    @SuppressWarnings("cast")
    public void setQmsEnabled(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_QMSENABLED, (boolean) value);
    }

    @Override
    public RealmAppUser getAppUser() {
        // A null link becomes a Java null. Otherwise realm.get builds a new proxy for the target
        // row on every call, so two calls return different instances that equals still treats as
        // equal.
        if (row.isNullLink(INDEX_APPUSER)) {
            return null;
        }
        return realm.get(RealmAppUser.class, row.getLink(INDEX_APPUSER));
    }

    @Override
    public void setAppUser(RealmAppUser value) {
        if (value == null) {
            row.nullifyLink(INDEX_APPUSER);
            return;
        }
        // Only the row index of value is stored. value must therefore already be backed by a row
        // in the RealmAppUser table; a standalone object has no row to point to.
        row.setLink(INDEX_APPUSER, value.row.getIndex());
    }

    @Override
    public RealmMember getOtherMember() {
        if (row.isNullLink(INDEX_OTHERMEMBER)) {
            return null;
        }
        return realm.get(RealmMember.class, row.getLink(INDEX_OTHERMEMBER));
    }

    @Override
    public void setOtherMember(RealmMember value) {
        if (value == null) {
            row.nullifyLink(INDEX_OTHERMEMBER);
            return;
        }
        // As with appUser, only the target row index is stored, so value must be backed by a row
        // in the RealmMember table.
        row.setLink(INDEX_OTHERMEMBER, value.row.getIndex());
    }

    @Override
    public RealmList<RealmNote> getNotes() {
        // Each call wraps the same live link list in a new RealmList, so changes made through one
        // wrapper show in every other.
        return new RealmList<RealmNote>(RealmNote.class, row.getLinkList(INDEX_NOTES), realm);
    }

    @Override
    public void setNotes(RealmList<RealmNote> value) {
        // A non-null value replaces the stored list: the list is cleared, then each element's row
        // index is appended in order, and duplicates are kept. A null value leaves the stored list
        // as it was.
        LinkView links = row.getLinkList(INDEX_NOTES);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // A table is created only when it is missing. Its columns are added in FIELD_NAMES order,
        // which gives a fresh table the indices 0 to 5 in that order.
        if (!transaction.hasTable("class_RealmRelationship")) {
            Table table = transaction.getTable("class_RealmRelationship");
            table.addColumn(ColumnType.INTEGER, "peopleIKnowID");
            table.addColumn(ColumnType.BOOLEAN, "known");
            table.addColumn(ColumnType.BOOLEAN, "qmsEnabled");
            // addColumnLink needs the target table to exist, so a missing linked table is built
            // first through its own proxy's initTable.
            if (!transaction.hasTable("class_RealmAppUser")) {
                io.realm.RealmAppUserRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "appUser", transaction.getTable("class_RealmAppUser"));
            if (!transaction.hasTable("class_RealmMember")) {
                io.realm.RealmMemberRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "otherMember", transaction.getTable("class_RealmMember"));
            if (!transaction.hasTable("class_RealmNote")) {
                io.realm.RealmNoteRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "notes", transaction.getTable("class_RealmNote"));
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as it is, without checks; validateTable does the schema
        // checks.
        return transaction.getTable("class_RealmRelationship");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmRelationship")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmRelationship class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmRelationship");
        // The count must be exactly 6, so an extra column forces a migration just as a missing one
        // does.
        if (table.getColumnCount() != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + table.getColumnCount());
        }
        // Records the name and type of each of the 6 columns by position, for the per-field type
        // checks below.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an unknown name, which here means the stored schema
            // lacks that field. If this throws, columnIndices holds only the names checked before
            // the failing one.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmRelationship");
            }
            columnIndices.put(fieldName, index);
        }
        // These assignments come before the type checks because the link checks below read the
        // link target through INDEX_APPUSER, INDEX_OTHERMEMBER and INDEX_NOTES.
        INDEX_PEOPLEIKNOWID = table.getColumnIndex("peopleIKnowID");
        INDEX_KNOWN = table.getColumnIndex("known");
        INDEX_QMSENABLED = table.getColumnIndex("qmsEnabled");
        INDEX_APPUSER = table.getColumnIndex("appUser");
        INDEX_OTHERMEMBER = table.getColumnIndex("otherMember");
        INDEX_NOTES = table.getColumnIndex("notes");

        if (!columnTypes.containsKey("peopleIKnowID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'peopleIKnowID'");
        }
        if (columnTypes.get("peopleIKnowID") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'peopleIKnowID'");
        }
        if (!columnTypes.containsKey("known")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'known'");
        }
        if (columnTypes.get("known") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'known'");
        }
        if (!columnTypes.containsKey("qmsEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'qmsEnabled'");
        }
        if (columnTypes.get("qmsEnabled") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'qmsEnabled'");
        }
        if (!columnTypes.containsKey("appUser")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'appUser'");
        }
        if (columnTypes.get("appUser") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmAppUser' for field 'appUser'");
        }
        // For each link column the target table must exist and must have the same schema as the
        // table the column points to; otherwise a migration is required.
        if (!transaction.hasTable("class_RealmAppUser")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmAppUser' for field 'appUser'");
        }
        Table table_1 = transaction.getTable("class_RealmAppUser");
        if (!table.getLinkTarget(INDEX_APPUSER).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'appUser': '" + table.getLinkTarget(INDEX_APPUSER).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("otherMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'otherMember'");
        }
        if (columnTypes.get("otherMember") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMember' for field 'otherMember'");
        }
        if (!transaction.hasTable("class_RealmMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMember' for field 'otherMember'");
        }
        Table table_2 = transaction.getTable("class_RealmMember");
        if (!table.getLinkTarget(INDEX_OTHERMEMBER).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'otherMember': '" + table.getLinkTarget(INDEX_OTHERMEMBER).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("notes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'notes'");
        }
        if (columnTypes.get("notes") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmNote' for field 'notes'");
        }
        if (!transaction.hasTable("class_RealmNote")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmNote' for field 'notes'");
        }
        Table table_3 = transaction.getTable("class_RealmNote");
        if (!table.getLinkTarget(INDEX_NOTES).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'notes': '" + table.getLinkTarget(INDEX_NOTES).getName() + "' expected - was '" + table_3.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmRelationship";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @SuppressWarnings("cast")
    public static RealmRelationship createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is always created, even when update is true. The flag only passes on to the
        // nested proxies.
        RealmRelationship obj = realm.createObject(RealmRelationship.class);
        // org.json's isNull is true both for a missing key and for an explicit JSON null. Either
        // way the field keeps whatever value the new row starts with.
        if (!json.isNull("peopleIKnowID")) {
            obj.setPeopleIKnowID((int) json.getInt("peopleIKnowID"));
        }
        if (!json.isNull("known")) {
            obj.setKnown((boolean) json.getBoolean("known"));
        }
        if (!json.isNull("qmsEnabled")) {
            obj.setQmsEnabled((boolean) json.getBoolean("qmsEnabled"));
        }
        if (!json.isNull("appUser")) {
            // The nested object is turned into a managed RealmAppUser by its own proxy before it
            // is linked, because the setter needs a row-backed object.
            RealmAppUser appUserObj = io.realm.RealmAppUserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("appUser"), update);
            obj.setAppUser(appUserObj);
        }
        if (!json.isNull("otherMember")) {
            RealmMember otherMemberObj = io.realm.RealmMemberRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("otherMember"), update);
            obj.setOtherMember(otherMemberObj);
        }
        if (!json.isNull("notes")) {
            // Each array element is turned into a RealmNote by its proxy and appended in array
            // order. For example, three elements give three links in the same order.
            obj.getNotes().clear();
            JSONArray array = json.getJSONArray("notes");
            for (int i = 0; i < array.length(); i++) {
                RealmNote item = io.realm.RealmNoteRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getNotes().add(item);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static RealmRelationship createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Reads the object in one forward pass over the stream. Each branch must consume exactly
        // one value so the reader stays on the next name.
        RealmRelationship obj = realm.createObject(RealmRelationship.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The peek test sends an explicit null to the skipValue branch. A null therefore
            // consumes its token and leaves the field at the new row's starting value.
            if (name.equals("peopleIKnowID") && reader.peek() != JsonToken.NULL) {
                obj.setPeopleIKnowID((int) reader.nextInt());
            } else if (name.equals("known") && reader.peek() != JsonToken.NULL) {
                obj.setKnown((boolean) reader.nextBoolean());
            } else if (name.equals("qmsEnabled") && reader.peek() != JsonToken.NULL) {
                obj.setQmsEnabled((boolean) reader.nextBoolean());
            } else if (name.equals("appUser") && reader.peek() != JsonToken.NULL) {
                // The nested proxy reads the whole nested object from the same reader. That leaves
                // the reader at the next name of this object.
                RealmAppUser appUserObj = io.realm.RealmAppUserRealmProxy.createUsingJsonStream(realm, reader);
                obj.setAppUser(appUserObj);
            } else if (name.equals("otherMember") && reader.peek() != JsonToken.NULL) {
                RealmMember otherMemberObj = io.realm.RealmMemberRealmProxy.createUsingJsonStream(realm, reader);
                obj.setOtherMember(otherMemberObj);
            } else if (name.equals("notes") && reader.peek() != JsonToken.NULL) {
                // Each array element is read by the RealmNote proxy and appended in stream order.
                // endArray then consumes the closing bracket.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmNote item = io.realm.RealmNoteRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getNotes().add(item);
                }
                reader.endArray();
            } else {
                // Unknown names and null values are skipped whole, including nested objects and
                // arrays, so extra JSON fields do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RealmRelationship copyOrUpdate(Realm realm, RealmRelationship object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned as they are
        if (object.realm == null || !object.realm.getPath().equals(realm.getPath())) {
            return copy(realm, object, update, cache);
        }
        return object;
    }

    public static RealmRelationship copy(Realm realm, RealmRelationship newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RealmRelationship realmObject = realm.createObject(RealmRelationship.class);
        // The cache entry is added before the links are copied. A path through linked objects that
        // leads back to newObject then reuses realmObject instead of copying it again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPeopleIKnowID(newObject.getPeopleIKnowID());
        realmObject.setKnown(newObject.isKnown());
        realmObject.setQmsEnabled(newObject.isQmsEnabled());
        RealmAppUser appUserObj = newObject.getAppUser();
        if (appUserObj != null) {
            // A cache hit means this source object was already copied during this call tree, so
            // its existing managed row is linked rather than a second copy made.
            RealmAppUser cacheappUser = (RealmAppUser) cache.get(appUserObj);
            if (cacheappUser != null) {
                realmObject.setAppUser(cacheappUser);
            } else {
                realmObject.setAppUser(io.realm.RealmAppUserRealmProxy.copyOrUpdate(realm, appUserObj, update, cache));
            }
        }
        RealmMember otherMemberObj = newObject.getOtherMember();
        if (otherMemberObj != null) {
            RealmMember cacheotherMember = (RealmMember) cache.get(otherMemberObj);
            if (cacheotherMember != null) {
                realmObject.setOtherMember(cacheotherMember);
            } else {
                realmObject.setOtherMember(io.realm.RealmMemberRealmProxy.copyOrUpdate(realm, otherMemberObj, update, cache));
            }
        }
        RealmList<RealmNote> notesList = newObject.getNotes();
        // realmObject is new, so its note list starts empty. The copied notes end up in the same
        // order as in the source.
        if (notesList != null) {
            RealmList<RealmNote> notesRealmList = realmObject.getNotes();
            for (int i = 0; i < notesList.size(); i++) {
                RealmNote notesItem = notesList.get(i);
                RealmNote cachenotes = (RealmNote) cache.get(notesItem);
                if (cachenotes != null) {
                    notesRealmList.add(cachenotes);
                } else {
                    notesRealmList.add(io.realm.RealmNoteRealmProxy.copyOrUpdate(realm, notesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    static RealmRelationship update(Realm realm, RealmRelationship realmObject, RealmRelationship newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // Overwrites every field of the existing row. Unlike copy, a null link in newObject clears
        // the stored link here, and nested copies always pass true for update.
        realmObject.setPeopleIKnowID(newObject.getPeopleIKnowID());
        realmObject.setKnown(newObject.isKnown());
        realmObject.setQmsEnabled(newObject.isQmsEnabled());
        RealmAppUser appUserObj = newObject.getAppUser();
        if (appUserObj != null) {
            RealmAppUser cacheappUser = (RealmAppUser) cache.get(appUserObj);
            if (cacheappUser != null) {
                realmObject.setAppUser(cacheappUser);
            } else {
                realmObject.setAppUser(io.realm.RealmAppUserRealmProxy.copyOrUpdate(realm, appUserObj, true, cache));
            }
        } else {
            realmObject.setAppUser(null);
        }
        RealmMember otherMemberObj = newObject.getOtherMember();
        if (otherMemberObj != null) {
            RealmMember cacheotherMember = (RealmMember) cache.get(otherMemberObj);
            if (cacheotherMember != null) {
                realmObject.setOtherMember(cacheotherMember);
            } else {
                realmObject.setOtherMember(io.realm.RealmMemberRealmProxy.copyOrUpdate(realm, otherMemberObj, true, cache));
            }
        } else {
            realmObject.setOtherMember(null);
        }
        RealmList<RealmNote> notesList = newObject.getNotes();
        RealmList<RealmNote> notesRealmList = realmObject.getNotes();
        // The stored list is cleared first, so afterward it holds exactly newObject's notes in
        // order. If newObject has no list, it stays empty.
        notesRealmList.clear();
        if (notesList != null) {
            for (int i = 0; i < notesList.size(); i++) {
                RealmNote notesItem = notesList.get(i);
                RealmNote cachenotes = (RealmNote) cache.get(notesItem);
                if (cachenotes != null) {
                    notesRealmList.add(cachenotes);
                } else {
                    notesRealmList.add(io.realm.RealmNoteRealmProxy.copyOrUpdate(realm, notesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override 
    public String toString() {
        // This check runs before any column read, so an invalid object prints a fixed text instead
        // of reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmRelationship = [");
        stringBuilder.append("{peopleIKnowID:");
        stringBuilder.append(getPeopleIKnowID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{known:");
        stringBuilder.append(isKnown());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qmsEnabled:");
        stringBuilder.append(isQmsEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appUser:");
        // Linked objects print only as their type name or null, and the notes only as a count, so
        // the output never walks into linked rows.
        stringBuilder.append(getAppUser() != null ? "RealmAppUser" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherMember:");
        stringBuilder.append(getOtherMember() != null ? "RealmMember" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notes:");
        stringBuilder.append("RealmList<RealmNote>[").append(getNotes().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The identity comes from the Realm file path, the table name and the row index, the same
        // three values equals compares. Equal proxies therefore hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high and low halves. For row index 5
        // the high half is 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a proxy never equals an instance of a different class,
        // such as a plain RealmRelationship.
        if (o == null || getClass() != o.getClass()) return false;

        RealmRelationshipRealmProxy aRealmRelationship = (RealmRelationshipRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmRelationship.realm.getPath();
        // Compares paths in a null-safe way: two null paths count as equal, and one null path does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmRelationship.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same file, table and row index mean the same stored object, whichever proxy instance
        // points at it.
        if (row.getIndex() != aRealmRelationship.row.getIndex()) return false;

        return true;
    }

}
