/*
 * Maps the RealmAppUser model onto a Realm table named class_RealmAppUser, which has an integer
 * primary key id, eleven string columns and three link-list columns that point at the
 * relationship, card and conversation tables. initTable builds that schema in a transaction, and
 * validateTable checks an existing one and fills the static column indices. Every accessor reads
 * those indices, so validation has to run before any proxy instance is used. Each instance wraps
 * one table row through the inherited realm and row fields, and its accessors read and write that
 * row directly. The static factories fill rows from a JSONObject, from a streaming JsonReader, or
 * from a detached object graph, handing each linked element to the proxy of its own type; the
 * graph-copy path shares a cache between calls.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;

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
 * Overrides every model accessor so that values go to and come from the wrapped table row, not
 * from fields of the model class. Instances are built either by the Realm or by the update paths
 * below, which set realm and row by hand before returning them.
 */
public class RealmAppUserRealmProxy extends RealmAppUser implements RealmObjectProxy {

    /**
     * Column positions inside class_RealmAppUser, one per persisted field. They keep the default 0
     * until validateTable assigns them from the real table, so the accessors are only meaningful
     * once validation has run on this Realm.
     */
    private static long INDEX_ID;
    private static long INDEX_ABOUTME;
    private static long INDEX_COMPANYNAME;
    private static long INDEX_POSITIONTITLE;
    private static long INDEX_FIRSTNAME;
    private static long INDEX_LASTNAME;
    private static long INDEX_LOCATION;
    private static long INDEX_PICURL;
    private static long INDEX_LINKEDINPROFILEURL;
    private static long INDEX_TIMESTAMPEVENTS;
    private static long INDEX_TIMESTAMPCARDSETUP;
    private static long INDEX_TIMESTAMPORGANIZATIONS;
    private static long INDEX_REALMRELATIONSHIPS;
    private static long INDEX_REALMCARDS;
    private static long INDEX_REALMCONVERSATIONS;
    /**
     * Field name to column position, built by validateTable and handed out by getColumnIndices. It
     * stays null until the first validation and is replaced by a new map on each later one.
     */
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // Persisted field names in the order the table columns are added. validateTable looks up
        // each name here, so a name that the table lacks makes validation fail.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("aboutMe");
        fieldNames.add("companyName");
        fieldNames.add("positionTitle");
        fieldNames.add("firstName");
        fieldNames.add("lastName");
        fieldNames.add("location");
        fieldNames.add("picUrl");
        fieldNames.add("linkedinProfileUrl");
        fieldNames.add("timeStampEvents");
        fieldNames.add("timeStampCardSetup");
        fieldNames.add("timeStampOrganizations");
        fieldNames.add("realmRelationships");
        fieldNames.add("realmCards");
        fieldNames.add("realmConversations");
        // Wrapped read-only, so getFieldNames can hand out the one shared list without any caller
        // changing what validation iterates over.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    @SuppressWarnings("cast")
    public long getId() {
        // The owning Realm is checked before the row is touched. This is the pattern for every
        // scalar getter and setter below, so use after the Realm is no longer valid stops here,
        // not inside the row read.
        realm.checkIfValid();
        // INDEX_ID is the primary-key column, as set by initTable and required by validateTable.
        return (long) row.getLong(INDEX_ID);
    }

    @Override
    @SuppressWarnings("cast")
    public void setId(long value) {
        realm.checkIfValid();
        // Writes the primary-key cell in place. copy and both JSON factories call this after the
        // row already exists.
        row.setLong(INDEX_ID, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getAboutMe() {
        realm.checkIfValid();
        // Returns the stored string. Values written by this class's factories are "" rather than
        // null whenever the input was null.
        return (java.lang.String) row.getString(INDEX_ABOUTME);
    }

    @Override
    @SuppressWarnings("cast")
    public void setAboutMe(String value) {
        realm.checkIfValid();
        // Stores the value as given. Null-to-"" substitution happens only in the factory methods,
        // not in this setter.
        row.setString(INDEX_ABOUTME, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getCompanyName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_COMPANYNAME);
    }

    @Override
    @SuppressWarnings("cast")
    public void setCompanyName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_COMPANYNAME, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getPositionTitle() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_POSITIONTITLE);
    }

    @Override
    @SuppressWarnings("cast")
    public void setPositionTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_POSITIONTITLE, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getFirstName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_FIRSTNAME);
    }

    @Override
    @SuppressWarnings("cast")
    public void setFirstName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FIRSTNAME, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLastName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_LASTNAME);
    }

    @Override
    @SuppressWarnings("cast")
    public void setLastName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LASTNAME, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLocation() {
        realm.checkIfValid();
        // Plain text column with no structure enforced here.
        return (java.lang.String) row.getString(INDEX_LOCATION);
    }

    @Override
    @SuppressWarnings("cast")
    public void setLocation(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCATION, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getPicUrl() {
        realm.checkIfValid();
        // Held as an ordinary string; nothing here checks that it is a well-formed URL.
        return (java.lang.String) row.getString(INDEX_PICURL);
    }

    @Override
    @SuppressWarnings("cast")
    public void setPicUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICURL, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLinkedinProfileUrl() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_LINKEDINPROFILEURL);
    }

    @Override
    @SuppressWarnings("cast")
    public void setLinkedinProfileUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LINKEDINPROFILEURL, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTimeStampEvents() {
        realm.checkIfValid();
        // Kept as a plain string column. No date parsing, formatting or comparison happens in this
        // class.
        return (java.lang.String) row.getString(INDEX_TIMESTAMPEVENTS);
    }

    @Override
    @SuppressWarnings("cast")
    public void setTimeStampEvents(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMESTAMPEVENTS, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTimeStampCardSetup() {
        realm.checkIfValid();
        // Same string storage as timeStampEvents, with no conversion to a time type.
        return (java.lang.String) row.getString(INDEX_TIMESTAMPCARDSETUP);
    }

    @Override
    @SuppressWarnings("cast")
    public void setTimeStampCardSetup(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMESTAMPCARDSETUP, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTimeStampOrganizations() {
        realm.checkIfValid();
        // Same string storage as the other two timeStamp fields.
        return (java.lang.String) row.getString(INDEX_TIMESTAMPORGANIZATIONS);
    }

    @Override
    @SuppressWarnings("cast")
    public void setTimeStampOrganizations(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMESTAMPORGANIZATIONS, (String) value);
    }

    @Override
    public RealmList<RealmRelationship> getRealmRelationships() {
        // Each call wraps the row's live link list in a new RealmList, so adding to or removing
        // from the returned list changes the stored links at once. Two calls give two wrappers
        // over the same links.
        return new RealmList<RealmRelationship>(RealmRelationship.class, row.getLinkList(INDEX_REALMRELATIONSHIPS), realm);
    }

    @Override
    public void setRealmRelationships(RealmList<RealmRelationship> value) {
        // The link list is fetched before the null check. A null argument returns with the stored
        // links untouched, whereas update below clears them in the same case.
        LinkView links = row.getLinkList(INDEX_REALMRELATIONSHIPS);
        if (value == null) {
            return;
        }

        // Replaces rather than merges: the old links are dropped first, then each element's row
        // index in the target table is appended in list order. Every element must therefore
        // already be backed by a row. Example: a list of two managed rows at indices 3 and 8
        // leaves exactly links 3 and 8.
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmCard> getRealmCards() {
        // Live wrapper over the card links, rebuilt on each call like getRealmRelationships.
        return new RealmList<RealmCard>(RealmCard.class, row.getLinkList(INDEX_REALMCARDS), realm);
    }

    @Override
    public void setRealmCards(RealmList<RealmCard> value) {
        // Same replace-all rule as setRealmRelationships, applied to the card links: null leaves
        // them as they are, anything else clears and re-adds.
        LinkView links = row.getLinkList(INDEX_REALMCARDS);
        if (value == null) {
            return;
        }

        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public RealmList<RealmConversation> getRealmConversations() {
        // Live wrapper over the conversation links, rebuilt on each call.
        return new RealmList<RealmConversation>(RealmConversation.class, row.getLinkList(INDEX_REALMCONVERSATIONS), realm);
    }

    @Override
    public void setRealmConversations(RealmList<RealmConversation> value) {
        // Same replace-all rule again, for the conversation links; element order in the argument
        // becomes link order.
        LinkView links = row.getLinkList(INDEX_REALMCONVERSATIONS);
        if (value == null) {
            return;
        }

        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates class_RealmAppUser with all fifteen columns when the transaction lacks it. Otherwise
     * it returns the existing table without looking at its columns, which is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmAppUser")) {
            Table table = transaction.getTable("class_RealmAppUser");
            // Columns are added in FIELD_NAMES order. validateTable finds positions by name, so it
            // does not depend on this order.
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "aboutMe");
            table.addColumn(ColumnType.STRING, "companyName");
            table.addColumn(ColumnType.STRING, "positionTitle");
            table.addColumn(ColumnType.STRING, "firstName");
            table.addColumn(ColumnType.STRING, "lastName");
            table.addColumn(ColumnType.STRING, "location");
            table.addColumn(ColumnType.STRING, "picUrl");
            table.addColumn(ColumnType.STRING, "linkedinProfileUrl");
            table.addColumn(ColumnType.STRING, "timeStampEvents");
            table.addColumn(ColumnType.STRING, "timeStampCardSetup");
            table.addColumn(ColumnType.STRING, "timeStampOrganizations");
            // A link column needs its target table, so each target is set up through its own proxy
            // first. The hasTable guard skips that when the target already exists.
            if (!transaction.hasTable("class_RealmRelationship")) {
                RealmRelationshipRealmProxy.initTable(transaction);
            }
            // The link column takes the target table object, fetched after the guard so that it is
            // the table just created or the one already present.
            table.addColumnLink(ColumnType.LINK_LIST, "realmRelationships", transaction.getTable("class_RealmRelationship"));
            if (!transaction.hasTable("class_RealmCard")) {
                RealmCardRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmCards", transaction.getTable("class_RealmCard"));
            if (!transaction.hasTable("class_RealmConversation")) {
                RealmConversationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmConversations", transaction.getTable("class_RealmConversation"));
            // id gets a search index and is then made the primary key. The findFirstLong lookups
            // in the update paths and validateTable's key and index checks rely on both.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        // Existing table path: no columns are added or changed.
        return transaction.getTable("class_RealmAppUser");
    }

    /**
     * Checks an existing class_RealmAppUser against what this class expects and throws
     * RealmMigrationNeededException, carrying the Realm path, on the first mismatch. On the way it
     * assigns columnIndices and every static INDEX field.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmAppUser")) {
            // A missing table is reported, not created; creating it is initTable's job.
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmAppUser class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmAppUser");
        // The count must match exactly: a table with 14 or 16 columns fails here even when every
        // expected name exists, so adding or removing a model field needs a migration.
        if (table.getColumnCount() != 15) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 15 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reads the name and type of columns 0 to 14. The bound equals the count just checked, so
        // every column is visited once.
        for (long i = 0; i < 15; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // A result of -1 means the name is absent. Names are tried in FIELD_NAMES order, so
            // the first absent one is the one reported.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmAppUser");
            }
            columnIndices.put(fieldName, index);
        }

        // From here on the static indices hold real positions. They stay set even if a later type
        // check throws, because they are assigned before those checks.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_ABOUTME = table.getColumnIndex("aboutMe");
        INDEX_COMPANYNAME = table.getColumnIndex("companyName");
        INDEX_POSITIONTITLE = table.getColumnIndex("positionTitle");
        INDEX_FIRSTNAME = table.getColumnIndex("firstName");
        INDEX_LASTNAME = table.getColumnIndex("lastName");
        INDEX_LOCATION = table.getColumnIndex("location");
        INDEX_PICURL = table.getColumnIndex("picUrl");
        INDEX_LINKEDINPROFILEURL = table.getColumnIndex("linkedinProfileUrl");
        INDEX_TIMESTAMPEVENTS = table.getColumnIndex("timeStampEvents");
        INDEX_TIMESTAMPCARDSETUP = table.getColumnIndex("timeStampCardSetup");
        INDEX_TIMESTAMPORGANIZATIONS = table.getColumnIndex("timeStampOrganizations");
        INDEX_REALMRELATIONSHIPS = table.getColumnIndex("realmRelationships");
        INDEX_REALMCARDS = table.getColumnIndex("realmCards");
        INDEX_REALMCONVERSATIONS = table.getColumnIndex("realmConversations");

        // Each field is checked for presence and then for its expected column type. id must also
        // be the primary key and carry a search index, matching what initTable sets up.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id'");
        }
        // Compares the table's primary-key column position with the position of id, so a key on
        // any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("aboutMe")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'aboutMe'");
        }
        if (columnTypes.get("aboutMe") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'aboutMe'");
        }
        if (!columnTypes.containsKey("companyName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'companyName'");
        }
        if (columnTypes.get("companyName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'companyName'");
        }
        if (!columnTypes.containsKey("positionTitle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'positionTitle'");
        }
        if (columnTypes.get("positionTitle") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'positionTitle'");
        }
        if (!columnTypes.containsKey("firstName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'firstName'");
        }
        if (columnTypes.get("firstName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'firstName'");
        }
        if (!columnTypes.containsKey("lastName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastName'");
        }
        if (columnTypes.get("lastName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastName'");
        }
        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'location'");
        }
        if (columnTypes.get("location") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'location'");
        }
        if (!columnTypes.containsKey("picUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picUrl'");
        }
        if (columnTypes.get("picUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'picUrl'");
        }
        if (!columnTypes.containsKey("linkedinProfileUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'linkedinProfileUrl'");
        }
        if (columnTypes.get("linkedinProfileUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'linkedinProfileUrl'");
        }
        if (!columnTypes.containsKey("timeStampEvents")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeStampEvents'");
        }
        if (columnTypes.get("timeStampEvents") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timeStampEvents'");
        }
        if (!columnTypes.containsKey("timeStampCardSetup")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeStampCardSetup'");
        }
        if (columnTypes.get("timeStampCardSetup") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timeStampCardSetup'");
        }
        if (!columnTypes.containsKey("timeStampOrganizations")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeStampOrganizations'");
        }
        if (columnTypes.get("timeStampOrganizations") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timeStampOrganizations'");
        }
        if (!columnTypes.containsKey("realmRelationships")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmRelationships'");
        }
        // Link-list fields need LINK_LIST columns; a plain LINK column or any other type fails
        // here.
        if (columnTypes.get("realmRelationships") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmRelationship' for field 'realmRelationships'");
        }
        // The target class table has to exist before the link column's target can be compared with
        // it.
        if (!transaction.hasTable("class_RealmRelationship")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmRelationship' for field 'realmRelationships'");
        }
        Table table_1 = transaction.getTable("class_RealmRelationship");
        // The table the column actually points at must have the same schema as
        // class_RealmRelationship, so a link to a differently shaped table fails even when the
        // column type is right.
        if (!table.getLinkTarget(INDEX_REALMRELATIONSHIPS).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmRelationships': '" + table.getLinkTarget(INDEX_REALMRELATIONSHIPS).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("realmCards")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmCards'");
        }
        if (columnTypes.get("realmCards") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCard' for field 'realmCards'");
        }
        if (!transaction.hasTable("class_RealmCard")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCard' for field 'realmCards'");
        }
        Table table_2 = transaction.getTable("class_RealmCard");
        // Same target check for the card links against class_RealmCard.
        if (!table.getLinkTarget(INDEX_REALMCARDS).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmCards': '" + table.getLinkTarget(INDEX_REALMCARDS).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("realmConversations")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmConversations'");
        }
        if (columnTypes.get("realmConversations") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmConversation' for field 'realmConversations'");
        }
        if (!transaction.hasTable("class_RealmConversation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmConversation' for field 'realmConversations'");
        }
        Table table_3 = transaction.getTable("class_RealmConversation");
        // Same target check for the conversation links against class_RealmConversation; passing it
        // ends validation with no exception.
        if (!table.getLinkTarget(INDEX_REALMCONVERSATIONS).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmConversations': '" + table.getLinkTarget(INDEX_REALMCONVERSATIONS).getName() + "' expected - was '" + table_3.getName() + "'");
        }
    }

    public static String getTableName() {
        // Must match the literal used in initTable and validateTable; changing one without the
        // others breaks the lookup of this table.
        return "class_RealmAppUser";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, not a copy.
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        // Null until validateTable has run at least once.
        return columnIndices;
    }

    /**
     * Builds or refreshes one row from a JSONObject. With update it reuses the row whose key
     * equals the id in the JSON, and otherwise it creates a row. Scalars, then each nested array,
     * are applied, and nested elements are handed to their own proxies with the same flag.
     */
    @SuppressWarnings("cast")
    public static RealmAppUser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmAppUser obj = null;
        // Reuse happens only when update is set, id is present and a row with that key exists;
        // every other case falls through to creating a new row.
        if (update) {
            Table table = realm.getTable(RealmAppUser.class);
            long pkColumnIndex = table.getPrimaryKey();
            // With org.json, isNull is true both for an explicit null and for a missing key, so
            // either one skips the lookup.
            if (!json.isNull("id")) {
                // Looks up the key column that the table reports, which validateTable requires to
                // be id.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1) {
                    obj = new RealmAppUserRealmProxy();
                    obj.realm = realm;
                    // The index came from findFirstLong on the same table, so it points at an
                    // existing row.
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = (RealmAppUser) realm.createObject(RealmAppUser.class);
        }
        // id is written whenever present, also on a reused row, where it equals the value just
        // matched.
        if (!json.isNull("id")) {
            obj.setId((long) json.getLong("id"));
        }
        // has() separates absent from null: an absent key keeps the current value, which on a new
        // row is the default, and an explicit null stores "". Example: {"aboutMe":null} gives "",
        // while {} leaves aboutMe as it was.
        if (json.has("aboutMe")) {
            if (json.isNull("aboutMe")) {
                obj.setAboutMe("");
            } else {
                obj.setAboutMe((String) json.getString("aboutMe"));
            }
        }
        if (json.has("companyName")) {
            if (json.isNull("companyName")) {
                obj.setCompanyName("");
            } else {
                obj.setCompanyName((String) json.getString("companyName"));
            }
        }
        if (json.has("positionTitle")) {
            if (json.isNull("positionTitle")) {
                obj.setPositionTitle("");
            } else {
                obj.setPositionTitle((String) json.getString("positionTitle"));
            }
        }
        if (json.has("firstName")) {
            if (json.isNull("firstName")) {
                obj.setFirstName("");
            } else {
                obj.setFirstName((String) json.getString("firstName"));
            }
        }
        if (json.has("lastName")) {
            if (json.isNull("lastName")) {
                obj.setLastName("");
            } else {
                obj.setLastName((String) json.getString("lastName"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                obj.setLocation("");
            } else {
                obj.setLocation((String) json.getString("location"));
            }
        }
        if (json.has("picUrl")) {
            if (json.isNull("picUrl")) {
                obj.setPicUrl("");
            } else {
                obj.setPicUrl((String) json.getString("picUrl"));
            }
        }
        if (json.has("linkedinProfileUrl")) {
            if (json.isNull("linkedinProfileUrl")) {
                obj.setLinkedinProfileUrl("");
            } else {
                obj.setLinkedinProfileUrl((String) json.getString("linkedinProfileUrl"));
            }
        }
        if (json.has("timeStampEvents")) {
            if (json.isNull("timeStampEvents")) {
                obj.setTimeStampEvents("");
            } else {
                obj.setTimeStampEvents((String) json.getString("timeStampEvents"));
            }
        }
        if (json.has("timeStampCardSetup")) {
            if (json.isNull("timeStampCardSetup")) {
                obj.setTimeStampCardSetup("");
            } else {
                obj.setTimeStampCardSetup((String) json.getString("timeStampCardSetup"));
            }
        }
        if (json.has("timeStampOrganizations")) {
            if (json.isNull("timeStampOrganizations")) {
                obj.setTimeStampOrganizations("");
            } else {
                obj.setTimeStampOrganizations((String) json.getString("timeStampOrganizations"));
            }
        }
        // Unlike the strings, an absent key and a null one both skip this block, so an existing
        // row keeps its links; a present array replaces them.
        if (!json.isNull("realmRelationships")) {
            obj.getRealmRelationships().clear();
            // getJSONArray throws JSONException when the value is not an array, leaving the list
            // already cleared above.
            JSONArray array = json.getJSONArray("realmRelationships");
            for (int i = 0; i < array.length(); i++) {
                // Each element is built by the proxy for its own type with the same update flag,
                // and the returned row is appended in array order. Calling getRealmRelationships
                // inside the loop gives a new wrapper each time over the same links.
                RealmRelationship item = RealmRelationshipRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmRelationships().add(item);
            }
        }
        if (!json.isNull("realmCards")) {
            obj.getRealmCards().clear();
            JSONArray array = json.getJSONArray("realmCards");
            for (int i = 0; i < array.length(); i++) {
                RealmCard item = RealmCardRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmCards().add(item);
            }
        }
        if (!json.isNull("realmConversations")) {
            obj.getRealmConversations().clear();
            JSONArray array = json.getJSONArray("realmConversations");
            for (int i = 0; i < array.length(); i++) {
                RealmConversation item = RealmConversationRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmConversations().add(item);
            }
        }
        // The row has been written in place; the caller owns the surrounding write transaction.
        return obj;
    }

    /**
     * Builds a row from a streaming reader positioned at a JSON object, applying fields in the
     * order they appear in the stream.
     */
    @SuppressWarnings("cast")
    public static RealmAppUser createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Always creates a new row. Unlike the JSONObject variant there is no primary-key lookup,
        // even when id is present.
        RealmAppUser obj = realm.createObject(RealmAppUser.class);
        // Consumes exactly one JSON object, from its opening to its closing brace, and leaves the
        // reader just after it. The hasNext loop depends on every branch consuming its value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id is consumed and ignored, leaving id as createObject set it.
                if (reader.peek() != JsonToken.NULL) {
                    obj.setId((long) reader.nextLong());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("aboutMe")) {
                // The null token must still be consumed with skipValue, otherwise the next
                // nextName call would meet it. The field becomes "". Example: {"firstName":null}
                // stores "".
                if (reader.peek() == JsonToken.NULL) {
                    obj.setAboutMe("");
                    reader.skipValue();
                } else {
                    obj.setAboutMe((String) reader.nextString());
                }
            } else if (name.equals("companyName")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setCompanyName("");
                    reader.skipValue();
                } else {
                    obj.setCompanyName((String) reader.nextString());
                }
            } else if (name.equals("positionTitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setPositionTitle("");
                    reader.skipValue();
                } else {
                    obj.setPositionTitle((String) reader.nextString());
                }
            } else if (name.equals("firstName")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setFirstName("");
                    reader.skipValue();
                } else {
                    obj.setFirstName((String) reader.nextString());
                }
            } else if (name.equals("lastName")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLastName("");
                    reader.skipValue();
                } else {
                    obj.setLastName((String) reader.nextString());
                }
            } else if (name.equals("location")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLocation("");
                    reader.skipValue();
                } else {
                    obj.setLocation((String) reader.nextString());
                }
            } else if (name.equals("picUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setPicUrl("");
                    reader.skipValue();
                } else {
                    obj.setPicUrl((String) reader.nextString());
                }
            } else if (name.equals("linkedinProfileUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLinkedinProfileUrl("");
                    reader.skipValue();
                } else {
                    obj.setLinkedinProfileUrl((String) reader.nextString());
                }
            } else if (name.equals("timeStampEvents")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setTimeStampEvents("");
                    reader.skipValue();
                } else {
                    obj.setTimeStampEvents((String) reader.nextString());
                }
            } else if (name.equals("timeStampCardSetup")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setTimeStampCardSetup("");
                    reader.skipValue();
                } else {
                    obj.setTimeStampCardSetup((String) reader.nextString());
                }
            } else if (name.equals("timeStampOrganizations")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setTimeStampOrganizations("");
                    reader.skipValue();
                } else {
                    obj.setTimeStampOrganizations((String) reader.nextString());
                }
            } else if (name.equals("realmRelationships")) {
                // A null list is skipped. Otherwise elements are appended in stream order to the
                // new row's list, which starts empty because the row is new.
                if (reader.peek() != JsonToken.NULL) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The loop relies on each nested call consuming exactly one array element
                        // from the reader.
                        RealmRelationship item = RealmRelationshipRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmRelationships().add(item);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("realmCards")) {
                if (reader.peek() != JsonToken.NULL) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmCard item = RealmCardRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmCards().add(item);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("realmConversations")) {
                if (reader.peek() != JsonToken.NULL) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmConversation item = RealmConversationRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmConversations().add(item);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested or not, so
                // extra keys in the input are tolerated.
                reader.skipValue();
            }
        }
        // Closes the object this call opened, so an outer array loop can continue with the next
        // element.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a row in this Realm that stands for object. With update it overwrites an existing
     * row that has the same id, and otherwise it creates a row. The cache maps source objects to
     * rows already produced in the same pass.
     */
    public static RealmAppUser copyOrUpdate(Realm realm, RealmAppUser object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same file path is returned as it is. A
        // standalone object has a null realm and falls through to copying.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmAppUser realmObject = null;
        boolean canUpdate = update;
        // With update, a row with the same id is looked up. On a hit it is cached before update
        // runs, so nested references back to object resolve to that row. On a miss a new row is
        // created instead.
        if (canUpdate) {
            Table table = realm.getTable(RealmAppUser.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmAppUserRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // copy gets the caller's original flag, so nested elements can still match existing
            // rows even though this one did not.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source id, then fills every scalar and appends every list
     * element. Used both for plain inserts and for update misses.
     */
    public static RealmAppUser copy(Realm realm, RealmAppUser newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RealmAppUser realmObject = realm.createObject(RealmAppUser.class, Long.valueOf(newObject.getId()));
        // Cached before the lists are walked, so a linked element that refers back to newObject
        // finds this row instead of recursing into another copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        // A null string in the source becomes "" in the row. The same rule holds for all eleven
        // strings here and in update.
        realmObject.setAboutMe(newObject.getAboutMe() != null ? newObject.getAboutMe() : "");
        realmObject.setCompanyName(newObject.getCompanyName() != null ? newObject.getCompanyName() : "");
        realmObject.setPositionTitle(newObject.getPositionTitle() != null ? newObject.getPositionTitle() : "");
        realmObject.setFirstName(newObject.getFirstName() != null ? newObject.getFirstName() : "");
        realmObject.setLastName(newObject.getLastName() != null ? newObject.getLastName() : "");
        realmObject.setLocation(newObject.getLocation() != null ? newObject.getLocation() : "");
        realmObject.setPicUrl(newObject.getPicUrl() != null ? newObject.getPicUrl() : "");
        realmObject.setLinkedinProfileUrl(newObject.getLinkedinProfileUrl() != null ? newObject.getLinkedinProfileUrl() : "");
        realmObject.setTimeStampEvents(newObject.getTimeStampEvents() != null ? newObject.getTimeStampEvents() : "");
        realmObject.setTimeStampCardSetup(newObject.getTimeStampCardSetup() != null ? newObject.getTimeStampCardSetup() : "");
        realmObject.setTimeStampOrganizations(newObject.getTimeStampOrganizations() != null ? newObject.getTimeStampOrganizations() : "");

        RealmList<RealmRelationship> realmRelationshipsList = newObject.getRealmRelationships();
        // A null source list leaves the new row's list empty; otherwise elements are appended in
        // source order.
        if (realmRelationshipsList != null) {
            RealmList<RealmRelationship> realmRelationshipsRealmList = realmObject.getRealmRelationships();
            for (int i = 0; i < realmRelationshipsList.size(); i++) {
                RealmRelationship realmRelationshipsItem = realmRelationshipsList.get(i);
                // The cache maps source objects to their rows, so an element shared by several
                // lists, or met earlier in the graph, is linked and not copied a second time.
                RealmRelationship cacherealmRelationships = (RealmRelationship) cache.get(realmRelationshipsItem);
                if (cacherealmRelationships != null) {
                    realmRelationshipsRealmList.add(cacherealmRelationships);
                } else {
                    // A cache miss copies or updates the element through its own proxy with the
                    // same flag, which also registers it for later hits.
                    realmRelationshipsRealmList.add(RealmRelationshipRealmProxy.copyOrUpdate(realm, realmRelationshipsList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmCard> realmCardsList = newObject.getRealmCards();
        if (realmCardsList != null) {
            RealmList<RealmCard> realmCardsRealmList = realmObject.getRealmCards();
            for (int i = 0; i < realmCardsList.size(); i++) {
                RealmCard realmCardsItem = realmCardsList.get(i);
                RealmCard cacherealmCards = (RealmCard) cache.get(realmCardsItem);
                if (cacherealmCards != null) {
                    realmCardsRealmList.add(cacherealmCards);
                } else {
                    // Same cache-first rule for cards.
                    realmCardsRealmList.add(RealmCardRealmProxy.copyOrUpdate(realm, realmCardsList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmConversation> realmConversationsList = newObject.getRealmConversations();
        if (realmConversationsList != null) {
            RealmList<RealmConversation> realmConversationsRealmList = realmObject.getRealmConversations();
            for (int i = 0; i < realmConversationsList.size(); i++) {
                RealmConversation realmConversationsItem = realmConversationsList.get(i);
                RealmConversation cacherealmConversations = (RealmConversation) cache.get(realmConversationsItem);
                if (cacherealmConversations != null) {
                    realmConversationsRealmList.add(cacherealmConversations);
                } else {
                    // Same cache-first rule for conversations.
                    realmConversationsRealmList.add(RealmConversationRealmProxy.copyOrUpdate(realm, realmConversationsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites every field except id on a row already matched by id. The scalars come first and
     * then each list is rebuilt, again using the cache.
     */
    static RealmAppUser update(Realm realm, RealmAppUser realmObject, RealmAppUser newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // Null source strings are stored as "", so update never leaves a null where copy would
        // not.
        realmObject.setAboutMe(newObject.getAboutMe() != null ? newObject.getAboutMe() : "");
        realmObject.setCompanyName(newObject.getCompanyName() != null ? newObject.getCompanyName() : "");
        realmObject.setPositionTitle(newObject.getPositionTitle() != null ? newObject.getPositionTitle() : "");
        realmObject.setFirstName(newObject.getFirstName() != null ? newObject.getFirstName() : "");
        realmObject.setLastName(newObject.getLastName() != null ? newObject.getLastName() : "");
        realmObject.setLocation(newObject.getLocation() != null ? newObject.getLocation() : "");
        realmObject.setPicUrl(newObject.getPicUrl() != null ? newObject.getPicUrl() : "");
        realmObject.setLinkedinProfileUrl(newObject.getLinkedinProfileUrl() != null ? newObject.getLinkedinProfileUrl() : "");
        realmObject.setTimeStampEvents(newObject.getTimeStampEvents() != null ? newObject.getTimeStampEvents() : "");
        realmObject.setTimeStampCardSetup(newObject.getTimeStampCardSetup() != null ? newObject.getTimeStampCardSetup() : "");
        realmObject.setTimeStampOrganizations(newObject.getTimeStampOrganizations() != null ? newObject.getTimeStampOrganizations() : "");

        RealmList<RealmRelationship> realmRelationshipsList = newObject.getRealmRelationships();
        RealmList<RealmRelationship> realmRelationshipsRealmList = realmObject.getRealmRelationships();
        // Cleared before the null check, so a null list in newObject leaves the row with no links
        // for this field, unlike setRealmRelationships, which keeps them.
        realmRelationshipsRealmList.clear();
        if (realmRelationshipsList != null) {
            for (int i = 0; i < realmRelationshipsList.size(); i++) {
                RealmRelationship realmRelationshipsItem = realmRelationshipsList.get(i);
                RealmRelationship cacherealmRelationships = (RealmRelationship) cache.get(realmRelationshipsItem);
                if (cacherealmRelationships != null) {
                    realmRelationshipsRealmList.add(cacherealmRelationships);
                } else {
                    // Nested elements always go through copyOrUpdate with update hard-coded true,
                    // not with a parameter.
                    realmRelationshipsRealmList.add(RealmRelationshipRealmProxy.copyOrUpdate(realm, realmRelationshipsList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmCard> realmCardsList = newObject.getRealmCards();
        RealmList<RealmCard> realmCardsRealmList = realmObject.getRealmCards();
        // Same clear-then-rebuild rule for cards, so stale card links never survive an update.
        realmCardsRealmList.clear();
        if (realmCardsList != null) {
            for (int i = 0; i < realmCardsList.size(); i++) {
                RealmCard realmCardsItem = realmCardsList.get(i);
                RealmCard cacherealmCards = (RealmCard) cache.get(realmCardsItem);
                if (cacherealmCards != null) {
                    realmCardsRealmList.add(cacherealmCards);
                } else {
                    realmCardsRealmList.add(RealmCardRealmProxy.copyOrUpdate(realm, realmCardsList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmConversation> realmConversationsList = newObject.getRealmConversations();
        RealmList<RealmConversation> realmConversationsRealmList = realmObject.getRealmConversations();
        // Same clear-then-rebuild rule for conversations; after this the three lists hold exactly
        // newObject's elements in order.
        realmConversationsRealmList.clear();
        if (realmConversationsList != null) {
            for (int i = 0; i < realmConversationsList.size(); i++) {
                RealmConversation realmConversationsItem = realmConversationsList.get(i);
                RealmConversation cacherealmConversations = (RealmConversation) cache.get(realmConversationsItem);
                if (cacherealmConversations != null) {
                    realmConversationsRealmList.add(cacherealmConversations);
                } else {
                    realmConversationsRealmList.add(RealmConversationRealmProxy.copyOrUpdate(realm, realmConversationsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // An invalid object returns early, so none of the accessors below run against its row.
        if (!isValid()) {
            return "Invalid object";
        }
        // The output reads like RealmAppUser = [{id:7},{aboutMe:...},...] with one brace pair per
        // field, separated by commas.
        StringBuilder stringBuilder = new StringBuilder("RealmAppUser = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aboutMe:");
        stringBuilder.append(getAboutMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{companyName:");
        stringBuilder.append(getCompanyName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionTitle:");
        stringBuilder.append(getPositionTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstName:");
        stringBuilder.append(getFirstName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(getLastName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(getLocation());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picUrl:");
        stringBuilder.append(getPicUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkedinProfileUrl:");
        stringBuilder.append(getLinkedinProfileUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStampEvents:");
        stringBuilder.append(getTimeStampEvents());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStampCardSetup:");
        stringBuilder.append(getTimeStampCardSetup());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStampOrganizations:");
        stringBuilder.append(getTimeStampOrganizations());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmRelationships:");
        // Lists are shown by size only, e.g. {realmCards:RealmList<RealmCard>[2]}, so printing
        // never walks the linked rows.
        stringBuilder.append("RealmList<RealmRelationship>[").append(getRealmRelationships().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmCards:");
        stringBuilder.append("RealmList<RealmCard>[").append(getRealmCards().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmConversations:");
        stringBuilder.append("RealmList<RealmConversation>[").append(getRealmConversations().size()).append("]");
        stringBuilder.append("}");
        // Closes the outer bracket after the last field; there is no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity comes from where the row lives, not from its values: the Realm file path, the
        // table name and the row index.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Classic 17/31 fold; each null part adds 0, and overflow wraps as usual int arithmetic.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by xoring its high and low halves. For index 5 the
        // term is 5, so with path hash p and table hash t the result is 31*(31*(527+p)+t)+5, with
        // int overflow.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode: the same proxy class, Realm path, table name and row index are
        // required. Field values are never compared, so two proxies over one row are equal.
        if (this == o) return true;
        // getClass equality means a RealmAppUser that is not this proxy type never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        RealmAppUserRealmProxy aRealmAppUser = (RealmAppUserRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmAppUser.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, a null and a non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmAppUser.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table, so the row index alone decides.
        if (row.getIndex() != aRealmAppUser.row.getIndex()) return false;

        return true;
    }

}
