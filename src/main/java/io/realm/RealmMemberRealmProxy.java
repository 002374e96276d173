/*
 * Backs the RealmMember model with a row of the "class_RealmMember" table. Each scalar getter and
 * setter checks the owning Realm with checkIfValid, then reads or writes the row column whose
 * index is cached in a static field. The static methods create the table when it is missing
 * (initTable) and check an existing table against the expected thirteen columns while recording
 * their indices (validateTable). They also build rows from JSON objects, from streamed JSON, or
 * from other RealmMember instances. Only validateTable fills the index fields, so it must run
 * before any accessor touches a row. Copying and JSON import recurse into the event, organization,
 * card and message proxies, sharing one cache map.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.Organizations.RealmOrganization;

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
 * Holds no field values of its own. Every accessor goes through the inherited realm and row
 * fields. copyOrUpdate and createOrUpdateUsingJsonObject construct instances directly and set
 * those two fields by hand before handing them out.
 */
public class RealmMemberRealmProxy extends RealmMember
        implements RealmObjectProxy {

    /**
     * Column positions in the member table, one per model field, all shared by every proxy
     * instance. validateTable assigns them by looking each name up in the live table; until it
     * runs, each holds the default 0. The order of these declarations says nothing about the
     * column order.
     */
    private static long INDEX_ABOUTME;
    private static long INDEX_COMPANYNAME;
    private static long INDEX_FIRSTNAME;
    private static long INDEX_ID;
    private static long INDEX_LASTNAME;
    private static long INDEX_LINKEDINPROFILEURL;
    private static long INDEX_LOCATION;
    private static long INDEX_PICURL;
    private static long INDEX_POSITIONTITLE;
    private static long INDEX_REALMCARDS;
    private static long INDEX_REALMEVENTS;
    private static long INDEX_REALMMESSAGES;
    private static long INDEX_REALMORGANIZATIONS;
    /**
     * Maps field name to column index. validateTable replaces it with a fresh HashMap on each
     * call, and it is null before the first call; getColumnIndices hands out this same map.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Field names in the exact order initTable adds the columns. validateTable walks this list to
     * check that each column exists and to fill columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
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
        fieldNames.add("realmEvents");
        fieldNames.add("realmOrganizations");
        fieldNames.add("realmCards");
        fieldNames.add("realmMessages");
        // Wrapped as unmodifiable because getFieldNames returns this shared list itself rather
        // than a copy.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Each scalar accessor follows this pattern. checkIfValid runs first so a read on an unusable
     * Realm fails before the row is touched, and the value then comes straight from the row. This
     * object keeps no copy of the value that could fall out of date.
     */
    @Override
    public long getId() {
        realm.checkIfValid();
        return row.getLong(INDEX_ID);
    }

    /**
     * Rewrites the primary-key column. copyOrUpdate and createOrUpdateUsingJsonObject find
     * existing members by this value through findFirstLong, so changing it changes which incoming
     * data later matches this row.
     */
    @Override
    public void setId(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    /**
     * Returns what the row stores. The JSON import and copy paths in this class write "" where
     * their source has null, so rows they filled hold empty strings rather than nulls for those
     * columns.
     */
    @Override
    public String getAboutMe() {
        realm.checkIfValid();
        return row.getString(INDEX_ABOUTME);
    }

    /**
     * Stores the argument as given. The null-to-"" replacement lives only in the static import and
     * copy methods, not in this setter.
     */
    @Override
    public void setAboutMe(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ABOUTME, value);
    }

    @Override
    public String getCompanyName() {
        realm.checkIfValid();
        return row.getString(INDEX_COMPANYNAME);
    }

    @Override
    public void setCompanyName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_COMPANYNAME, value);
    }

    @Override
    public String getPositionTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_POSITIONTITLE);
    }

    @Override
    public void setPositionTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_POSITIONTITLE, value);
    }

    @Override
    public String getFirstName() {
        realm.checkIfValid();
        return row.getString(INDEX_FIRSTNAME);
    }

    @Override
    public void setFirstName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FIRSTNAME, value);
    }

    @Override
    public String getLastName() {
        realm.checkIfValid();
        return row.getString(INDEX_LASTNAME);
    }

    @Override
    public void setLastName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LASTNAME, value);
    }

    @Override
    public String getLocation() {
        realm.checkIfValid();
        return row.getString(INDEX_LOCATION);
    }

    @Override
    public void setLocation(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCATION, value);
    }

    /**
     * Same read pattern as the other string getters; the column index comes from INDEX_PICURL, set
     * in validateTable.
     */
    @Override
    public String getPicUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_PICURL);
    }

    @Override
    public void setPicUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICURL, value);
    }

    @Override
    public String getLinkedinProfileUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_LINKEDINPROFILEURL);
    }

    @Override
    public void setLinkedinProfileUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LINKEDINPROFILEURL, value);
    }

    /**
     * Builds a new RealmList wrapper on every call around the row's link list for this column.
     * Adding to or clearing that wrapper changes the stored links directly. Repeated calls all
     * view the same underlying list.
     */
    @Override
    public RealmList<RealmEvent> getRealmEvents() {
        return new RealmList<RealmEvent>(RealmEvent.class, row.getLinkList(INDEX_REALMEVENTS), realm);
    }

    /**
     * Replaces the stored links with the row indices of value's elements, in order: the list is
     * cleared, then each element's index is appended. A null value leaves the existing links as
     * they are. Each element must already be backed by a row in the event table, because only its
     * row index is stored. An object listed twice is linked twice.
     */
    @Override
    public void setRealmEvents(RealmList<RealmEvent> value) {
        LinkView links = row.getLinkList(INDEX_REALMEVENTS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Same wrapper pattern as getRealmEvents, over the organization link column.
     */
    @Override
    public RealmList<RealmOrganization> getRealmOrganizations() {
        return new RealmList<RealmOrganization>(RealmOrganization.class, row.getLinkList(INDEX_REALMORGANIZATIONS), realm);
    }

    /**
     * Same replace-in-order rule as setRealmEvents: null keeps the current links, and any other
     * list, even an empty one, clears them first.
     */
    @Override
    public void setRealmOrganizations(RealmList<RealmOrganization> value) {
        LinkView links = row.getLinkList(INDEX_REALMORGANIZATIONS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Same wrapper pattern as getRealmEvents, over the card link column.
     */
    @Override
    public RealmList<RealmCard> getRealmCards() {
        return new RealmList<RealmCard>(RealmCard.class, row.getLinkList(INDEX_REALMCARDS), realm);
    }

    /**
     * Same replace-in-order rule as setRealmEvents, applied to card rows.
     */
    @Override
    public void setRealmCards(RealmList<RealmCard> value) {
        LinkView links = row.getLinkList(INDEX_REALMCARDS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Same wrapper pattern as getRealmEvents, over the message link column.
     */
    @Override
    public RealmList<RealmMessage> getRealmMessages() {
        return new RealmList<RealmMessage>(RealmMessage.class, row.getLinkList(INDEX_REALMMESSAGES), realm);
    }

    /**
     * Same replace-in-order rule as setRealmEvents, applied to message rows.
     */
    @Override
    public void setRealmMessages(RealmList<RealmMessage> value) {
        LinkView links = row.getLinkList(INDEX_REALMMESSAGES);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Creates the member table with its thirteen columns when the transaction lacks it and returns
     * it. On a fresh table the columns are added in FIELD_NAMES order, so id gets position 0 and
     * realmMessages position 12. validateTable still looks every index up by name rather than
     * assuming these positions. An existing table is returned without any check of its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmMember")) {
            Table table = transaction.getTable("class_RealmMember");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "aboutMe");
            table.addColumn(ColumnType.STRING, "companyName");
            table.addColumn(ColumnType.STRING, "positionTitle");
            table.addColumn(ColumnType.STRING, "firstName");
            table.addColumn(ColumnType.STRING, "lastName");
            table.addColumn(ColumnType.STRING, "location");
            table.addColumn(ColumnType.STRING, "picUrl");
            table.addColumn(ColumnType.STRING, "linkedinProfileUrl");
            // A link column needs its target table to exist, so the event table is created first
            // if missing. Its own initTable may in turn create the tables it links to.
            if (!transaction.hasTable("class_RealmEvent")) {
                RealmEventRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmEvents", transaction.getTable("class_RealmEvent"));
            if (!transaction.hasTable("class_RealmOrganization")) {
                RealmOrganizationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmOrganizations", transaction.getTable("class_RealmOrganization"));
            if (!transaction.hasTable("class_RealmCard")) {
                RealmCardRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmCards", transaction.getTable("class_RealmCard"));
            if (!transaction.hasTable("class_RealmMessage")) {
                RealmMessageRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmMessages", transaction.getTable("class_RealmMessage"));
            // validateTable later requires both a search index and the primary key on id, so a
            // table built here passes those two checks.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        // Reached when the table already exists; no columns are added or compared here.
        return transaction.getTable("class_RealmMember");
    }

    /**
     * Confirms that an existing member table matches this model and records its column positions.
     * It is the only place the INDEX_ fields and columnIndices are set. Any mismatch throws
     * RealmMigrationNeededException with the Realm file path, stopping at the first problem found.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmMember class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmMember");
        final long columnCount = table.getColumnCount();
        // The count must equal FIELD_NAMES' size of 13. A table holding all expected columns plus
        // one extra fails here with "expected 13 but was 14".
        if (columnCount != 13) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 13 but was " + columnCount);
        }
        // Name-to-type snapshot used by the checks below, which test each field by name rather
        // than by position.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        columnIndices = new HashMap<String, Long>();
        // getColumnIndex yields -1 for an unknown name, which becomes an exception naming the
        // missing field.
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmMember");
            }
            columnIndices.put(fieldName, index);
        }
        // These assignments must come before the link checks below, which call getLinkTarget with
        // the link column indices. They take effect even if a later check throws.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_ABOUTME = table.getColumnIndex("aboutMe");
        INDEX_COMPANYNAME = table.getColumnIndex("companyName");
        INDEX_POSITIONTITLE = table.getColumnIndex("positionTitle");
        INDEX_FIRSTNAME = table.getColumnIndex("firstName");
        INDEX_LASTNAME = table.getColumnIndex("lastName");
        INDEX_LOCATION = table.getColumnIndex("location");
        INDEX_PICURL = table.getColumnIndex("picUrl");
        INDEX_LINKEDINPROFILEURL = table.getColumnIndex("linkedinProfileUrl");
        INDEX_REALMEVENTS = table.getColumnIndex("realmEvents");
        INDEX_REALMORGANIZATIONS = table.getColumnIndex("realmOrganizations");
        INDEX_REALMCARDS = table.getColumnIndex("realmCards");
        INDEX_REALMMESSAGES = table.getColumnIndex("realmMessages");

        // id must exist, be INTEGER, be the primary key and carry a search index. copyOrUpdate and
        // createOrUpdateUsingJsonObject rely on the primary key when they call findFirstLong.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        } else if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id'");
        } else if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        } else if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        // Each string field is checked for presence and STRING type only; nothing here inspects
        // the stored values.
        if (!columnTypes.containsKey("aboutMe")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'aboutMe'");
        } else if (columnTypes.get("aboutMe") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'aboutMe'");
        }
        if (!columnTypes.containsKey("companyName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'companyName'");
        } else if (columnTypes.get("companyName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'companyName'");
        }
        if (!columnTypes.containsKey("positionTitle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'positionTitle'");
        } else if (columnTypes.get("positionTitle") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'positionTitle'");
        }
        if (!columnTypes.containsKey("firstName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'firstName'");
        } else if (columnTypes.get("firstName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'firstName'");
        }
        if (!columnTypes.containsKey("lastName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastName'");
        } else if (columnTypes.get("lastName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastName'");
        }
        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'location'");
        } else if (columnTypes.get("location") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'location'");
        }
        if (!columnTypes.containsKey("picUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picUrl'");
        } else if (columnTypes.get("picUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'picUrl'");
        }
        if (!columnTypes.containsKey("linkedinProfileUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'linkedinProfileUrl'");
        } else if (columnTypes.get("linkedinProfileUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'linkedinProfileUrl'");
        }
        // Each link field must be a LINK_LIST column, and the table of its element class must
        // exist before its schema can be compared below.
        if (!columnTypes.containsKey("realmEvents")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmEvents'");
        } else if (columnTypes.get("realmEvents") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmEvent' for field 'realmEvents'");
        } else if (!transaction.hasTable("class_RealmEvent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmEvent' for field 'realmEvents'");
        }
        Table table_2 = transaction.getTable("class_RealmEvent");
        // hasSameSchema compares the table the column really links to with the table under the
        // expected class name. A link aimed at a table with a different layout therefore fails
        // even though the column type is right.
        if (!table.getLinkTarget(INDEX_REALMEVENTS).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmEvents': '" + table.getLinkTarget(INDEX_REALMEVENTS).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("realmOrganizations")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmOrganizations'");
        } else if (columnTypes.get("realmOrganizations") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmOrganization' for field 'realmOrganizations'");
        } else if (!transaction.hasTable("class_RealmOrganization")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmOrganization' for field 'realmOrganizations'");
        }
        Table table_3 = transaction.getTable("class_RealmOrganization");
        // Same target-schema comparison for the organization links.
        if (!table.getLinkTarget(INDEX_REALMORGANIZATIONS).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmOrganizations': '" + table.getLinkTarget(INDEX_REALMORGANIZATIONS).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("realmCards")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmCards'");
        } else if (columnTypes.get("realmCards") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCard' for field 'realmCards'");
        } else if (!transaction.hasTable("class_RealmCard")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCard' for field 'realmCards'");
        }
        Table table_4 = transaction.getTable("class_RealmCard");
        // Same target-schema comparison for the card links.
        if (!table.getLinkTarget(INDEX_REALMCARDS).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmCards': '" + table.getLinkTarget(INDEX_REALMCARDS).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("realmMessages")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmMessages'");
        } else if (columnTypes.get("realmMessages") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMessage' for field 'realmMessages'");
        } else if (!transaction.hasTable("class_RealmMessage")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMessage' for field 'realmMessages'");
        }
        Table table_5 = transaction.getTable("class_RealmMessage");
        // Same target-schema comparison for the message links; this is the last check.
        if (!table.getLinkTarget(INDEX_REALMMESSAGES).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmMessages': '" + table.getLinkTarget(INDEX_REALMMESSAGES).getName() + "' expected - was '" + table_5.getName() + "'");
        }
    }

    /**
     * Internal table name; the fixed "class_" prefix on the model name matches the strings used
     * throughout initTable and validateTable.
     */
    public static String getTableName() {
        return "class_RealmMember";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Null until validateTable has run once; after that it holds one entry per name in
     * FIELD_NAMES.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Fills a member from a JSONObject and returns it. With update true and a non-null "id", a row
     * with that key is reused; otherwise realm.createObject makes a new row. For example, with
     * update true and {"id":7,"firstName":"A"} against an existing row 7, that row's firstName
     * becomes "A". Its other strings stay as they were, because keys the JSON lacks are skipped.
     */
    public static RealmMember createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmMember obj = null;
        // Lookup happens only when update is true. With update false this method always asks
        // createObject for a new row.
        if (update) {
            Table table = realm.getTable(RealmMember.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json's isNull is true both for a missing key and for an explicit null. An id
            // that is absent or null therefore skips the lookup.
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1) {
                    // The found row is wrapped by hand, setting realm and row directly instead of
                    // going through createObject.
                    obj = new RealmMemberRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Reached when update is false, when id was missing or null, or when findFirstLong
        // returned -1.
        if (obj == null) {
            obj = realm.createObject(RealmMember.class);
        }

        // Writes id only when it is present and non-null; on a reused row this rewrites the same
        // key value.
        if (!json.isNull("id")) {
            obj.setId(json.getLong("id"));
        }
        // Three cases for each string key: an absent key leaves the column untouched, JSON null
        // stores "", and any other value is stored through getString.
        if (json.has("aboutMe")) {
            if (json.isNull("aboutMe")) {
                obj.setAboutMe("");
            } else {
                obj.setAboutMe(json.getString("aboutMe"));
            }
        }
        if (json.has("companyName")) {
            if (json.isNull("companyName")) {
                obj.setCompanyName("");
            } else {
                obj.setCompanyName(json.getString("companyName"));
            }
        }
        if (json.has("positionTitle")) {
            if (json.isNull("positionTitle")) {
                obj.setPositionTitle("");
            } else {
                obj.setPositionTitle(json.getString("positionTitle"));
            }
        }
        if (json.has("firstName")) {
            if (json.isNull("firstName")) {
                obj.setFirstName("");
            } else {
                obj.setFirstName(json.getString("firstName"));
            }
        }
        if (json.has("lastName")) {
            if (json.isNull("lastName")) {
                obj.setLastName("");
            } else {
                obj.setLastName(json.getString("lastName"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                obj.setLocation("");
            } else {
                obj.setLocation(json.getString("location"));
            }
        }
        if (json.has("picUrl")) {
            if (json.isNull("picUrl")) {
                obj.setPicUrl("");
            } else {
                obj.setPicUrl(json.getString("picUrl"));
            }
        }
        if (json.has("linkedinProfileUrl")) {
            if (json.isNull("linkedinProfileUrl")) {
                obj.setLinkedinProfileUrl("");
            } else {
                obj.setLinkedinProfileUrl(json.getString("linkedinProfileUrl"));
            }
        }
        // Absent and null keys both skip the list, so its current links survive. Any array clears
        // the list and rebuilds it in array order, so "realmEvents":[] leaves the member with no
        // events. Each element is created or updated by the event proxy using the same update
        // flag.
        if (!json.isNull("realmEvents")) {
            obj.getRealmEvents().clear();
            JSONArray array = json.getJSONArray("realmEvents");
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole import at that point.
                RealmEvent item = RealmEventRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmEvents().add(item);
            }
        }
        // Same clear-and-rebuild rule as realmEvents, delegated to the organization proxy.
        if (!json.isNull("realmOrganizations")) {
            obj.getRealmOrganizations().clear();
            JSONArray array = json.getJSONArray("realmOrganizations");
            for (int i = 0; i < array.length(); i++) {
                RealmOrganization item = RealmOrganizationRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmOrganizations().add(item);
            }
        }
        // Same clear-and-rebuild rule, delegated to the card proxy.
        if (!json.isNull("realmCards")) {
            obj.getRealmCards().clear();
            JSONArray array = json.getJSONArray("realmCards");
            for (int i = 0; i < array.length(); i++) {
                RealmCard item = RealmCardRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmCards().add(item);
            }
        }
        // Same clear-and-rebuild rule, delegated to the message proxy.
        if (!json.isNull("realmMessages")) {
            obj.getRealmMessages().clear();
            JSONArray array = json.getJSONArray("realmMessages");
            for (int i = 0; i < array.length(); i++) {
                RealmMessage item = RealmMessageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmMessages().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new row first, then applies fields in whatever order the stream delivers
     * them. There is no primary-key lookup and no update of an existing member. Unknown keys reach
     * the final else and are skipped, so extra JSON keys are ignored.
     */
    public static RealmMember createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmMember obj = realm.createObject(RealmMember.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null id fails this test and falls through to the final else, where skipValue
            // consumes it and nothing is written. Null link lists are handled the same way.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextLong());
            } else if (name.equals("aboutMe")) {
                // peek only inspects the token, so skipValue is needed to consume the null before
                // the loop reads the next name; "" is stored in its place.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setAboutMe("");
                    reader.skipValue();
                } else {
                    obj.setAboutMe(reader.nextString());
                }
            } else if (name.equals("companyName")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setCompanyName("");
                    reader.skipValue();
                } else {
                    obj.setCompanyName(reader.nextString());
                }
            } else if (name.equals("positionTitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setPositionTitle("");
                    reader.skipValue();
                } else {
                    obj.setPositionTitle(reader.nextString());
                }
            } else if (name.equals("firstName")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setFirstName("");
                    reader.skipValue();
                } else {
                    obj.setFirstName(reader.nextString());
                }
            } else if (name.equals("lastName")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLastName("");
                    reader.skipValue();
                } else {
                    obj.setLastName(reader.nextString());
                }
            } else if (name.equals("location")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLocation("");
                    reader.skipValue();
                } else {
                    obj.setLocation(reader.nextString());
                }
            } else if (name.equals("picUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setPicUrl("");
                    reader.skipValue();
                } else {
                    obj.setPicUrl(reader.nextString());
                }
            } else if (name.equals("linkedinProfileUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLinkedinProfileUrl("");
                    reader.skipValue();
                } else {
                    obj.setLinkedinProfileUrl(reader.nextString());
                }
            } else if (name.equals("realmEvents") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmEvent item = RealmEventRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getRealmEvents().add(item);
                }
                reader.endArray();
            } else if (name.equals("realmOrganizations") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmOrganization item = RealmOrganizationRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getRealmOrganizations().add(item);
                }
                reader.endArray();
            } else if (name.equals("realmCards") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmCard item = RealmCardRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getRealmCards().add(item);
                }
                reader.endArray();
            } else if (name.equals("realmMessages") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmMessage item = RealmMessageRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getRealmMessages().add(item);
                }
                reader.endArray();
            } else {
                // Consumes the whole value, including nested objects or arrays, so the next
                // nextName lines up.
                reader.skipValue();
            }
        }
        // Closes the member object; by now hasNext was false, so every name inside it has been
        // consumed.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a member that lives in realm. An object already attached to a Realm with the same
     * path is returned unchanged. Otherwise, with update true and an existing row for its id, that
     * row is overwritten through update. In every other case a new row is made through copy. The
     * cache maps source objects to their copies across the whole recursive walk.
     */
    public static RealmMember copyOrUpdate(Realm realm, RealmMember object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Compares file paths, so a standalone object (realm null) or one from another Realm file
        // goes on to be copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmMember realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmMember.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new RealmMemberRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Registered before update processes the links, so a linked object that refers
                // back to this member is found in the cache instead of being copied again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this id, so a new one is created even though an update was requested.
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
     * Creates a row keyed by newObject's id, registers it in the cache, and copies every string
     * with null turned into "". Then each list is appended item by item in source order. An item
     * already in the cache reuses its copy; otherwise its proxy's copyOrUpdate is called with the
     * same update flag. For example, if the second of two events was copied earlier, only the
     * first goes through copyOrUpdate.
     */
    public static RealmMember copy(Realm realm, RealmMember newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RealmMember realmObject = realm.createObject(RealmMember.class, Long.valueOf(newObject.getId()));
        // Cached before the lists are walked, so a cycle leading back to this source object reuses
        // this row instead of recursing.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setAboutMe(newObject.getAboutMe() != null ? newObject.getAboutMe() : "");
        realmObject.setCompanyName(newObject.getCompanyName() != null ? newObject.getCompanyName() : "");
        realmObject.setPositionTitle(newObject.getPositionTitle() != null ? newObject.getPositionTitle() : "");
        realmObject.setFirstName(newObject.getFirstName() != null ? newObject.getFirstName() : "");
        realmObject.setLastName(newObject.getLastName() != null ? newObject.getLastName() : "");
        realmObject.setLocation(newObject.getLocation() != null ? newObject.getLocation() : "");
        realmObject.setPicUrl(newObject.getPicUrl() != null ? newObject.getPicUrl() : "");
        realmObject.setLinkedinProfileUrl(newObject.getLinkedinProfileUrl() != null ? newObject.getLinkedinProfileUrl() : "");

        RealmList<RealmEvent> realmEventsList = newObject.getRealmEvents();
        // A null source list is skipped, and items are appended to whatever the new row's list
        // holds.
        if (realmEventsList != null) {
            RealmList<RealmEvent> realmEventsRealmList = realmObject.getRealmEvents();
            for (int i = 0; i < realmEventsList.size(); i++) {
                RealmEvent realmEventsItem = realmEventsList.get(i);
                // The lookup key is the source item itself, so an item appearing twice, or shared
                // with another list, maps to one copied row.
                RealmEvent cacherealmEvents = (RealmEvent) cache.get(realmEventsItem);
                if (cacherealmEvents != null) {
                    realmEventsRealmList.add(cacherealmEvents);
                } else {
                    realmEventsRealmList.add(RealmEventRealmProxy.copyOrUpdate(realm, realmEventsList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmOrganization> realmOrganizationsList = newObject.getRealmOrganizations();
        if (realmOrganizationsList != null) {
            RealmList<RealmOrganization> realmOrganizationsRealmList = realmObject.getRealmOrganizations();
            for (int i = 0; i < realmOrganizationsList.size(); i++) {
                RealmOrganization realmOrganizationsItem = realmOrganizationsList.get(i);
                RealmOrganization cacherealmOrganizations = (RealmOrganization) cache.get(realmOrganizationsItem);
                if (cacherealmOrganizations != null) {
                    realmOrganizationsRealmList.add(cacherealmOrganizations);
                } else {
                    realmOrganizationsRealmList.add(RealmOrganizationRealmProxy.copyOrUpdate(realm, realmOrganizationsList.get(i), update, cache));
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
                    realmCardsRealmList.add(RealmCardRealmProxy.copyOrUpdate(realm, realmCardsList.get(i), update, cache));
                }
            }
        }

        RealmList<RealmMessage> realmMessagesList = newObject.getRealmMessages();
        if (realmMessagesList != null) {
            RealmList<RealmMessage> realmMessagesRealmList = realmObject.getRealmMessages();
            for (int i = 0; i < realmMessagesList.size(); i++) {
                RealmMessage realmMessagesItem = realmMessagesList.get(i);
                RealmMessage cacherealmMessages = (RealmMessage) cache.get(realmMessagesItem);
                if (cacherealmMessages != null) {
                    realmMessagesRealmList.add(cacherealmMessages);
                } else {
                    realmMessagesRealmList.add(RealmMessageRealmProxy.copyOrUpdate(realm, realmMessagesList.get(i), update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Overwrites an existing row with newObject's values. id is not written because the row was
     * found by that key. Every string gets null turned into "". Each list is cleared and refilled
     * in source order, using cached copies where present and otherwise the linked proxy's
     * copyOrUpdate with update forced to true, so linked objects are matched by their own keys
     * too.
     */
    static RealmMember update(Realm realm, RealmMember realmObject, RealmMember newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setAboutMe(newObject.getAboutMe() != null ? newObject.getAboutMe() : "");
        realmObject.setCompanyName(newObject.getCompanyName() != null ? newObject.getCompanyName() : "");
        realmObject.setPositionTitle(newObject.getPositionTitle() != null ? newObject.getPositionTitle() : "");
        realmObject.setFirstName(newObject.getFirstName() != null ? newObject.getFirstName() : "");
        realmObject.setLastName(newObject.getLastName() != null ? newObject.getLastName() : "");
        realmObject.setLocation(newObject.getLocation() != null ? newObject.getLocation() : "");
        realmObject.setPicUrl(newObject.getPicUrl() != null ? newObject.getPicUrl() : "");
        realmObject.setLinkedinProfileUrl(newObject.getLinkedinProfileUrl() != null ? newObject.getLinkedinProfileUrl() : "");
        RealmList<RealmEvent> realmEventsList = newObject.getRealmEvents();
        RealmList<RealmEvent> realmEventsRealmList = realmObject.getRealmEvents();
        // The clear runs before the null check, so a source whose list is null leaves the stored
        // list empty. For example, a null getRealmEvents() leaves this member with zero events,
        // whereas copy would add none and leave a new row's list as it was.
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

        RealmList<RealmOrganization> realmOrganizationsList = newObject.getRealmOrganizations();
        RealmList<RealmOrganization> realmOrganizationsRealmList = realmObject.getRealmOrganizations();
        // Same clear-then-refill rule, and the same null case, for organizations.
        realmOrganizationsRealmList.clear();
        if (realmOrganizationsList != null) {
            for (int i = 0; i < realmOrganizationsList.size(); i++) {
                RealmOrganization realmOrganizationsItem = realmOrganizationsList.get(i);
                RealmOrganization cacherealmOrganizations = (RealmOrganization) cache.get(realmOrganizationsItem);
                if (cacherealmOrganizations != null) {
                    realmOrganizationsRealmList.add(cacherealmOrganizations);
                } else {
                    realmOrganizationsRealmList.add(RealmOrganizationRealmProxy.copyOrUpdate(realm, realmOrganizationsList.get(i), true, cache));
                }
            }
        }

        RealmList<RealmCard> realmCardsList = newObject.getRealmCards();
        RealmList<RealmCard> realmCardsRealmList = realmObject.getRealmCards();
        // Same clear-then-refill rule, and the same null case, for cards.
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

        RealmList<RealmMessage> realmMessagesList = newObject.getRealmMessages();
        RealmList<RealmMessage> realmMessagesRealmList = realmObject.getRealmMessages();
        // Same clear-then-refill rule, and the same null case, for messages.
        realmMessagesRealmList.clear();
        if (realmMessagesList != null) {
            for (int i = 0; i < realmMessagesList.size(); i++) {
                RealmMessage realmMessagesItem = realmMessagesList.get(i);
                RealmMessage cacherealmMessages = (RealmMessage) cache.get(realmMessagesItem);
                if (cacherealmMessages != null) {
                    realmMessagesRealmList.add(cacherealmMessages);
                } else {
                    realmMessagesRealmList.add(RealmMessageRealmProxy.copyOrUpdate(realm, realmMessagesList.get(i), true, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Describes the member with each scalar read through its getter and each list shown only by
     * type and size, for example "{realmEvents:RealmList<RealmEvent>[2]}". Linked objects are not
     * printed themselves.
     */
    @Override
    public String toString() {
        // Checked first because the getters below call checkIfValid and the list getters read the
        // row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmMember = [");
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
        stringBuilder.append("{realmEvents:");
        stringBuilder.append("RealmList<RealmEvent>[").append(getRealmEvents().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmOrganizations:");
        stringBuilder.append("RealmList<RealmOrganization>[").append(getRealmOrganizations().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmCards:");
        stringBuilder.append("RealmList<RealmCard>[").append(getRealmCards().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmMessages:");
        stringBuilder.append("RealmList<RealmMessage>[").append(getRealmMessages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity, not its contents: Realm path, table name and row index. Two
     * proxies over the same row hash alike, and changing a column value leaves the hash unchanged.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high half into its low half. A small
        // index such as 5 has a zero high half, so it contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index, whatever
     * their column values. These are the same three inputs hashCode uses, so equal objects hash
     * alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a proxy is never equal to a plain RealmMember instance even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmMemberRealmProxy aRealmMember = (RealmMemberRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmMember.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, and a null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmMember.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after the path and table name have already matched.
        if (row.getIndex() != aRealmMember.row.getIndex()) return false;

        return true;
    }

}
