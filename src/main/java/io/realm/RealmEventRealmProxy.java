/*
 * Maps the RealmEvent model onto a Realm table named class_RealmEvent. Each instance wraps one
 * table row, and every accessor reads or writes a column of that row through a column position
 * cached in a static field. The static side either creates the table (initTable) or checks an
 * existing one against the expected 20-column layout (validateTable); validateTable is what fills
 * the position fields, so it has to run before any accessor is used. Rows are filled from a parsed
 * JSONObject, from a streaming JsonReader, or by copying another RealmEvent, and the string column
 * code serves as the primary key for update-by-key. Three link-list columns point at the sponsor,
 * event-member and member tables, whose own proxies create, copy or update the linked rows, while
 * a shared cache map keeps one managed object per source object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Events.RealmEventMember;
import com.priledor.model.REALM_Model.Events.RealmSponsor;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so callers can hold it as a RealmEvent while each getter and setter goes to
 * the realm and row fields the model type carries. Those two fields are set either when the Realm
 * hands out the object or directly by the lookup paths in createOrUpdateUsingJsonObject and
 * copyOrUpdate.
 */
public class RealmEventRealmProxy extends RealmEvent
    implements RealmObjectProxy {

    /**
     * Column positions in the class_RealmEvent table, one per persisted field. They are assigned
     * only by validateTable, so validateTable must run before any getter or setter below; until
     * then every field defaults to 0.
     */
    private static long INDEX_CODE;
    private static long INDEX_TIMESTAMPEVENTATTENDEES;
    private static long INDEX_ID;
    private static long INDEX_EVENTNAME;
    private static long INDEX_LOCATION;
    private static long INDEX_STARTDATE;
    private static long INDEX_ENDDATE;
    private static long INDEX_PICURL;
    private static long INDEX_EVENT_URL;
    private static long INDEX_DESCRIPTION;
    private static long INDEX_IS_ACTIVE;
    private static long INDEX_IS_INVITED;
    private static long INDEX_IS_ATTENDING;
    private static long INDEX_SHOW_IN_CALENDAR;
    private static long INDEX_ALLOW_QMS;
    private static long INDEX_IS_PRIVATE;
    private static long INDEX_SHOW_ATTENDEES;
    private static long INDEX_EVENTSPONSORSREALMS;
    private static long INDEX_REALMEVENTMEMBERSREALMS;
    private static long INDEX_ATTENDEES;
    /**
     * Maps each field name to its column position. A new map is built on each validateTable call
     * and handed out by getColumnIndices; it stays null until the first validation.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Holds the 20 persisted field names in the same order initTable adds the columns. On a table
     * built by initTable, a name's list position therefore matches its column position, for
     * example code at 0 and attendees at 19, provided each addColumn appends.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("code");
        fieldNames.add("timeStampEventAttendees");
        fieldNames.add("id");
        fieldNames.add("eventName");
        fieldNames.add("location");
        fieldNames.add("startDate");
        fieldNames.add("endDate");
        fieldNames.add("picUrl");
        fieldNames.add("event_url");
        fieldNames.add("description");
        fieldNames.add("is_active");
        fieldNames.add("is_invited");
        fieldNames.add("is_attending");
        fieldNames.add("show_in_calendar");
        fieldNames.add("allow_qms");
        fieldNames.add("is_private");
        fieldNames.add("show_attendees");
        fieldNames.add("eventSponsorsRealms");
        fieldNames.add("realmEventMembersRealms");
        fieldNames.add("attendees");
        // Wrapped read-only, so callers of getFieldNames cannot change the list that validateTable
        // walks.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @SuppressWarnings("cast")
    public String getCode() {
        // Checks that the owning Realm is still usable before the row is touched; each scalar
        // getter and setter below follows this same pattern.
        realm.checkIfValid();
        // code is the primary-key column (see initTable), so this value is what the update paths
        // search for.
        return (java.lang.String) row.getString(INDEX_CODE);
    }

    public void setCode(String value) {
        realm.checkIfValid();
        // Changing code rewrites the primary-key column of an existing row.
        // createOrUpdateUsingJsonObject and copyOrUpdate locate rows by this value, so afterwards
        // the row is found only under the new value.
        row.setString(INDEX_CODE, value);
    }

    @SuppressWarnings("cast")
    public String getTimeStampEventAttendees() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TIMESTAMPEVENTATTENDEES);
    }

    public void setTimeStampEventAttendees(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMESTAMPEVENTATTENDEES, value);
    }

    public int getId() {
        realm.checkIfValid();
        // The id column is a 64-bit integer column that is narrowed to int here. setId only writes
        // int values, so values written through this class come back unchanged.
        return (int) row.getLong(INDEX_ID);
    }

    public void setId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    @SuppressWarnings("cast")
    public String getEventName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_EVENTNAME);
    }

    public void setEventName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_EVENTNAME, value);
    }

    @SuppressWarnings("cast")
    public String getLocation() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_LOCATION);
    }

    public void setLocation(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCATION, value);
    }

    public Date getStartDate() {
        realm.checkIfValid();
        // Returns whatever the date column holds and substitutes no default. The Date(0) fallback
        // applies only when copy or update writes a null source date.
        return (java.util.Date) row.getDate(INDEX_STARTDATE);
    }

    public void setStartDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_STARTDATE, value);
    }

    public Date getEndDate() {
        realm.checkIfValid();
        return (java.util.Date) row.getDate(INDEX_ENDDATE);
    }

    public void setEndDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_ENDDATE, value);
    }

    @SuppressWarnings("cast")
    public String getPicUrl() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_PICURL);
    }

    public void setPicUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICURL, value);
    }

    @SuppressWarnings("cast")
    public String getEvent_url() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_EVENT_URL);
    }

    public void setEvent_url(String value) {
        realm.checkIfValid();
        row.setString(INDEX_EVENT_URL, value);
    }

    @SuppressWarnings("cast")
    public String getDescription() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DESCRIPTION);
    }

    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESCRIPTION, value);
    }

    public boolean is_active() {
        realm.checkIfValid();
        // Flag getters are named without a get prefix. copy, update and toString call these exact
        // names, so renaming one means changing those call sites too.
        return (boolean) row.getBoolean(INDEX_IS_ACTIVE);
    }

    public void setIs_active(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_ACTIVE, value);
    }

    public boolean is_invited() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_INVITED);
    }

    public void setIs_invited(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_INVITED, value);
    }

    public boolean is_attending() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_ATTENDING);
    }

    public void setIs_attending(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_ATTENDING, value);
    }

    public boolean isShow_in_calendar() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_SHOW_IN_CALENDAR);
    }

    public void setShow_in_calendar(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_SHOW_IN_CALENDAR, value);
    }

    public boolean isAllow_qms() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ALLOW_QMS);
    }

    public void setAllow_qms(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ALLOW_QMS, value);
    }

    public boolean is_private() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_PRIVATE);
    }

    public void setIs_private(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_PRIVATE, value);
    }

    /**
     * show_attendees is stored as an integer column, not a boolean, and is narrowed to int on the
     * way out like id.
     */
    public int getShow_attendees() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SHOW_ATTENDEES);
    }

    public void setShow_attendees(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SHOW_ATTENDEES, value);
    }

    @SuppressWarnings("cast")
    public RealmList<RealmSponsor> getEventSponsorsRealms() {
        // Builds a new RealmList wrapper over the row's link list on every call. Repeated calls,
        // as in createOrUpdateUsingJsonObject, each give a fresh view of the same stored links.
        return new RealmList<RealmSponsor>(RealmSponsor.class, row.getLinkList(INDEX_EVENTSPONSORSREALMS), realm);
    }

    public void setEventSponsorsRealms(RealmList<RealmSponsor> value) {
        // The link list is fetched before the null check. A null argument therefore returns with
        // the stored links left as they were; it does not clear them.
        LinkView links = row.getLinkList(INDEX_EVENTSPONSORSREALMS);
        if (value == null) {
            return;
        }
        // Replaces rather than appends: the old links are dropped, then one link per element is
        // added in the argument's order.
        links.clear();
        for (RealmObject linkedObject : value) {
            // Only the element's row position is stored, so each element must already be backed by
            // a row in the sponsor table.
            links.add(linkedObject.row.getIndex());
        }
    }

    @SuppressWarnings("cast")
    public RealmList<RealmEventMember> getRealmEventMembersRealms() {
        return new RealmList<RealmEventMember>(RealmEventMember.class, row.getLinkList(INDEX_REALMEVENTMEMBERSREALMS), realm);
    }

    public void setRealmEventMembersRealms(RealmList<RealmEventMember> value) {
        LinkView links = row.getLinkList(INDEX_REALMEVENTMEMBERSREALMS);
        if (value == null) {
            return;
        }
        // Same replace-in-order rule as setEventSponsorsRealms, with the elements' rows taken from
        // the event-member table.
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @SuppressWarnings("cast")
    public RealmList<RealmMember> getAttendees() {
        return new RealmList<RealmMember>(RealmMember.class, row.getLinkList(INDEX_ATTENDEES), realm);
    }

    public void setAttendees(RealmList<RealmMember> value) {
        LinkView links = row.getLinkList(INDEX_ATTENDEES);
        if (value == null) {
            return;
        }
        // Same replace-in-order rule, linking rows of the member table.
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the class_RealmEvent table with its 20 columns when the transaction lacks it, and
     * returns the table either way.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmEvent")) {
            Table table = transaction.getTable("class_RealmEvent");
            // Columns are added in FIELD_NAMES order. Keep both lists in step: validateTable
            // demands exactly 20 columns and looks up every name.
            table.addColumn(ColumnType.STRING, "code");
            table.addColumn(ColumnType.STRING, "timeStampEventAttendees");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "eventName");
            table.addColumn(ColumnType.STRING, "location");
            table.addColumn(ColumnType.DATE, "startDate");
            table.addColumn(ColumnType.DATE, "endDate");
            table.addColumn(ColumnType.STRING, "picUrl");
            table.addColumn(ColumnType.STRING, "event_url");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.BOOLEAN, "is_active");
            table.addColumn(ColumnType.BOOLEAN, "is_invited");
            table.addColumn(ColumnType.BOOLEAN, "is_attending");
            table.addColumn(ColumnType.BOOLEAN, "show_in_calendar");
            table.addColumn(ColumnType.BOOLEAN, "allow_qms");
            table.addColumn(ColumnType.BOOLEAN, "is_private");
            table.addColumn(ColumnType.INTEGER, "show_attendees");
            // A link-list column needs its target table, so each linked class's table is set up
            // first when missing. The target is then fetched by name for addColumnLink.
            if (!transaction.hasTable("class_RealmSponsor")) {
                RealmSponsorRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "eventSponsorsRealms", transaction.getTable("class_RealmSponsor"));
            if (!transaction.hasTable("class_RealmEventMember")) {
                RealmEventMemberRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmEventMembersRealms", transaction.getTable("class_RealmEventMember"));
            if (!transaction.hasTable("class_RealmMember")) {
                RealmMemberRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "attendees", transaction.getTable("class_RealmMember"));
            // code gets a search index and becomes the primary key. validateTable rejects a table
            // lacking either, and the update paths search this column with findFirstString.
            table.addSearchIndex(table.getColumnIndex("code"));
            table.setPrimaryKey("code");
            return table;
        }
        // An existing table is returned without adding or checking any column, so an outdated
        // layout passes through here and is caught only by validateTable.
        return transaction.getTable("class_RealmEvent");
    }

    /**
     * Checks an existing class_RealmEvent table against the expected layout and caches its column
     * positions. On the first mismatch it throws RealmMigrationNeededException carrying the
     * Realm's path. Mismatches are: a missing table, a column count other than 20, a missing
     * field, a wrong column type, code not being the indexed primary key, or a link list whose
     * target schema differs from the named class table.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmEvent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmEvent class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmEvent");
        // The count must be exactly 20, so an extra column fails just as a missing one does. It
        // also guarantees that the fixed 0 to 19 loop below reads every column.
        if (table.getColumnCount() != 20) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 20 but was " + table.getColumnCount());
        }
        // Maps each column's actual name to its stored type; the per-field type checks below read
        // from it.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 20; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            // getColumnIndex yields -1 for a name the table lacks, which is reported as a missing
            // field before any position is cached.
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmEvent");
            }
            columnIndices.put(fieldName, index);
        }
        // Positions are resolved by name, not by list order, so the accessors keep working on a
        // table whose columns were created in another order than initTable uses.
        INDEX_CODE = table.getColumnIndex("code");
        INDEX_TIMESTAMPEVENTATTENDEES = table.getColumnIndex("timeStampEventAttendees");
        INDEX_ID = table.getColumnIndex("id");
        INDEX_EVENTNAME = table.getColumnIndex("eventName");
        INDEX_LOCATION = table.getColumnIndex("location");
        INDEX_STARTDATE = table.getColumnIndex("startDate");
        INDEX_ENDDATE = table.getColumnIndex("endDate");
        INDEX_PICURL = table.getColumnIndex("picUrl");
        INDEX_EVENT_URL = table.getColumnIndex("event_url");
        INDEX_DESCRIPTION = table.getColumnIndex("description");
        INDEX_IS_ACTIVE = table.getColumnIndex("is_active");
        INDEX_IS_INVITED = table.getColumnIndex("is_invited");
        INDEX_IS_ATTENDING = table.getColumnIndex("is_attending");
        INDEX_SHOW_IN_CALENDAR = table.getColumnIndex("show_in_calendar");
        INDEX_ALLOW_QMS = table.getColumnIndex("allow_qms");
        INDEX_IS_PRIVATE = table.getColumnIndex("is_private");
        INDEX_SHOW_ATTENDEES = table.getColumnIndex("show_attendees");
        INDEX_EVENTSPONSORSREALMS = table.getColumnIndex("eventSponsorsRealms");
        INDEX_REALMEVENTMEMBERSREALMS = table.getColumnIndex("realmEventMembersRealms");
        INDEX_ATTENDEES = table.getColumnIndex("attendees");

        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        }
        // Each check compares the stored ColumnType; the message names the field's Java type, such
        // as 'String' for code.
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        // getPrimaryKey gives a column position, so this requires the primary key to be exactly
        // the code column.
        if (table.getPrimaryKey() != table.getColumnIndex("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'code'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("code"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'code'");
        }
        if (!columnTypes.containsKey("timeStampEventAttendees")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeStampEventAttendees'");
        }
        if (columnTypes.get("timeStampEventAttendees") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timeStampEventAttendees'");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
        }
        if (!columnTypes.containsKey("eventName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'eventName'");
        }
        if (columnTypes.get("eventName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'eventName'");
        }
        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'location'");
        }
        if (columnTypes.get("location") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'location'");
        }
        if (!columnTypes.containsKey("startDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'startDate'");
        }
        if (columnTypes.get("startDate") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'startDate'");
        }
        if (!columnTypes.containsKey("endDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'endDate'");
        }
        if (columnTypes.get("endDate") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'endDate'");
        }
        if (!columnTypes.containsKey("picUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picUrl'");
        }
        if (columnTypes.get("picUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'picUrl'");
        }
        if (!columnTypes.containsKey("event_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'event_url'");
        }
        if (columnTypes.get("event_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'event_url'");
        }
        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description'");
        }
        if (columnTypes.get("description") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description'");
        }
        if (!columnTypes.containsKey("is_active")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_active'");
        }
        if (columnTypes.get("is_active") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_active'");
        }
        if (!columnTypes.containsKey("is_invited")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_invited'");
        }
        if (columnTypes.get("is_invited") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_invited'");
        }
        if (!columnTypes.containsKey("is_attending")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_attending'");
        }
        if (columnTypes.get("is_attending") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_attending'");
        }
        if (!columnTypes.containsKey("show_in_calendar")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'show_in_calendar'");
        }
        if (columnTypes.get("show_in_calendar") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'show_in_calendar'");
        }
        if (!columnTypes.containsKey("allow_qms")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'allow_qms'");
        }
        if (columnTypes.get("allow_qms") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'allow_qms'");
        }
        if (!columnTypes.containsKey("is_private")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_private'");
        }
        if (columnTypes.get("is_private") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_private'");
        }
        if (!columnTypes.containsKey("show_attendees")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'show_attendees'");
        }
        if (columnTypes.get("show_attendees") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'show_attendees'");
        }
        if (!columnTypes.containsKey("eventSponsorsRealms")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'eventSponsorsRealms'");
        }
        if (columnTypes.get("eventSponsorsRealms") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmSponsor' for field 'eventSponsorsRealms'");
        }
        // For each link list, the named class table must exist and the column's link target must
        // have the same schema as that table. A LINK_LIST column aimed at a table with a different
        // layout fails here.
        if (!transaction.hasTable("class_RealmSponsor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmSponsor' for field 'eventSponsorsRealms'");
        }
        Table table_7 = transaction.getTable("class_RealmSponsor");
        if (!table.getLinkTarget(INDEX_EVENTSPONSORSREALMS).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'eventSponsorsRealms': '" + table.getLinkTarget(INDEX_EVENTSPONSORSREALMS).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!columnTypes.containsKey("realmEventMembersRealms")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmEventMembersRealms'");
        }
        if (columnTypes.get("realmEventMembersRealms") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmEventMember' for field 'realmEventMembersRealms'");
        }
        if (!transaction.hasTable("class_RealmEventMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmEventMember' for field 'realmEventMembersRealms'");
        }
        Table table_8 = transaction.getTable("class_RealmEventMember");
        if (!table.getLinkTarget(INDEX_REALMEVENTMEMBERSREALMS).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmEventMembersRealms': '" + table.getLinkTarget(INDEX_REALMEVENTMEMBERSREALMS).getName() + "' expected - was '" + table_8.getName() + "'");
        }
        if (!columnTypes.containsKey("attendees")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'attendees'");
        }
        if (columnTypes.get("attendees") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMember' for field 'attendees'");
        }
        if (!transaction.hasTable("class_RealmMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMember' for field 'attendees'");
        }
        Table table_9 = transaction.getTable("class_RealmMember");
        if (!table.getLinkTarget(INDEX_ATTENDEES).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'attendees': '" + table.getLinkTarget(INDEX_ATTENDEES).getName() + "' expected - was '" + table_9.getName() + "'");
        }
    }

    /**
     * The same literal is used throughout this class. Changing it here alone would leave initTable
     * and validateTable working on the old name.
     */
    public static String getTableName() {
        return "class_RealmEvent";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map built by the last validateTable call, or null before the first one; it is
     * the live map, not a copy.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Writes one JSON object into the Realm and returns the managed RealmEvent. With update true,
     * a non-null code matching an existing row reuses that row; otherwise a new object is created.
     * Each key present in the JSON then overwrites its field, and absent keys leave the field as
     * it was, so a partial JSON object changes only the fields it names.
     */
    @SuppressWarnings("cast")
    public static com.priledor.model.REALM_Model.Events.RealmEvent createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.priledor.model.REALM_Model.Events.RealmEvent obj = null;
        if (update) {
            Table table = realm.getTable(com.priledor.model.REALM_Model.Events.RealmEvent.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is true for a missing key as well as an explicit null. JSON
            // without a usable code therefore always ends in the create branch below.
            if (!json.isNull("code")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("code"));
                if (rowIndex != -1) {
                    obj = new RealmEventRealmProxy();
                    obj.realm = realm;
                    // The found row is wrapped in a new proxy by hand, so the field writes below
                    // land in that existing row.
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Created without a primary-key value; code is written by the next block when the JSON
            // holds it.
            obj = (com.priledor.model.REALM_Model.Events.RealmEvent) realm.createObject(com.priledor.model.REALM_Model.Events.RealmEvent.class);
        }
        if (json.has("code")) {
            // String fields tell absent from null. An absent key is skipped, while an explicit
            // null stores the empty string, so {"location": null} sets location to "".
            if (json.isNull("code")) {
                obj.setCode("");
            } else {
                obj.setCode((String) json.getString("code"));
            }
        }
        if (json.has("timeStampEventAttendees")) {
            if (json.isNull("timeStampEventAttendees")) {
                obj.setTimeStampEventAttendees("");
            } else {
                obj.setTimeStampEventAttendees((String) json.getString("timeStampEventAttendees"));
            }
        }
        // Number and boolean fields check only isNull, which treats absent and null alike; in both
        // cases the field is left unchanged. A value that cannot be read as the needed type makes
        // getInt or getBoolean throw JSONException.
        if (!json.isNull("id")) {
            obj.setId((int) json.getInt("id"));
        }
        if (json.has("eventName")) {
            if (json.isNull("eventName")) {
                obj.setEventName("");
            } else {
                obj.setEventName((String) json.getString("eventName"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                obj.setLocation("");
            } else {
                obj.setLocation((String) json.getString("location"));
            }
        }
        // Dates accept two shapes. A string is parsed by JsonUtils.stringToDate; any other value
        // is read as milliseconds since the epoch, so "startDate": 86400000 gives one day after
        // the epoch.
        if (!json.isNull("startDate")) {
            Object timestamp = json.get("startDate");
            if (timestamp instanceof String) {
                obj.setStartDate((Date) JsonUtils.stringToDate((String) timestamp));
            } else {
                obj.setStartDate(new Date(json.getLong("startDate")));
            }
        }
        if (!json.isNull("endDate")) {
            Object timestamp = json.get("endDate");
            if (timestamp instanceof String) {
                obj.setEndDate((Date) JsonUtils.stringToDate((String) timestamp));
            } else {
                obj.setEndDate(new Date(json.getLong("endDate")));
            }
        }
        if (json.has("picUrl")) {
            if (json.isNull("picUrl")) {
                obj.setPicUrl("");
            } else {
                obj.setPicUrl((String) json.getString("picUrl"));
            }
        }
        if (json.has("event_url")) {
            if (json.isNull("event_url")) {
                obj.setEvent_url("");
            } else {
                obj.setEvent_url((String) json.getString("event_url"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                obj.setDescription("");
            } else {
                obj.setDescription((String) json.getString("description"));
            }
        }
        if (!json.isNull("is_active")) {
            obj.setIs_active((boolean) json.getBoolean("is_active"));
        }
        if (!json.isNull("is_invited")) {
            obj.setIs_invited((boolean) json.getBoolean("is_invited"));
        }
        if (!json.isNull("is_attending")) {
            obj.setIs_attending((boolean) json.getBoolean("is_attending"));
        }
        if (!json.isNull("show_in_calendar")) {
            obj.setShow_in_calendar((boolean) json.getBoolean("show_in_calendar"));
        }
        if (!json.isNull("allow_qms")) {
            obj.setAllow_qms((boolean) json.getBoolean("allow_qms"));
        }
        if (!json.isNull("is_private")) {
            obj.setIs_private((boolean) json.getBoolean("is_private"));
        }
        if (!json.isNull("show_attendees")) {
            obj.setShow_attendees((int) json.getInt("show_attendees"));
        }
        // A link array replaces the stored list: it is cleared, then each element is created or
        // updated through its class's proxy with the same update flag and appended in array order.
        // An absent key or explicit null keeps the existing links, while an empty array clears
        // them.
        if (!json.isNull("eventSponsorsRealms")) {
            obj.getEventSponsorsRealms().clear();
            JSONArray array = json.getJSONArray("eventSponsorsRealms");
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object. The call then
                // stops with the elements before it already linked.
                com.priledor.model.REALM_Model.Events.RealmSponsor item = RealmSponsorRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getEventSponsorsRealms().add(item);
            }
        }
        if (!json.isNull("realmEventMembersRealms")) {
            obj.getRealmEventMembersRealms().clear();
            JSONArray array = json.getJSONArray("realmEventMembersRealms");
            for (int i = 0; i < array.length(); i++) {
                com.priledor.model.REALM_Model.Events.RealmEventMember item = RealmEventMemberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmEventMembersRealms().add(item);
            }
        }
        if (!json.isNull("attendees")) {
            obj.getAttendees().clear();
            JSONArray array = json.getJSONArray("attendees");
            for (int i = 0; i < array.length(); i++) {
                com.priledor.model.REALM_Model.PrileDorMembers.RealmMember item = RealmMemberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getAttendees().add(item);
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into a newly created RealmEvent. There is no update-by-key path
     * here, so each call adds a row. The reader must sit at the start of an object; on return it
     * sits just past that object's closing brace.
     */
    @SuppressWarnings("cast")
    public static com.priledor.model.REALM_Model.Events.RealmEvent createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.priledor.model.REALM_Model.Events.RealmEvent obj = realm.createObject(com.priledor.model.REALM_Model.Events.RealmEvent.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("code")) {
                // Peeking first lets a null token be consumed by skipValue. String fields then
                // store "", the same as the JSONObject variant.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCode("");
                } else {
                    obj.setCode((String) reader.nextString());
                }
            } else if (name.equals("timeStampEventAttendees")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTimeStampEventAttendees("");
                } else {
                    obj.setTimeStampEventAttendees((String) reader.nextString());
                }
            } else if (name.equals("id")) {
                // For non-string fields a null token is consumed and the field keeps its current
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setId((int) reader.nextInt());
                }
            } else if (name.equals("eventName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setEventName("");
                } else {
                    obj.setEventName((String) reader.nextString());
                }
            } else if (name.equals("location")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLocation("");
                } else {
                    obj.setLocation((String) reader.nextString());
                }
            } else if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // A numeric date is epoch milliseconds but is applied only when it is 0 or
                    // more. A timestamp of -1 or any other negative number is consumed and
                    // ignored, while 0 stores the epoch itself. Any other token is read as a
                    // string and parsed by JsonUtils.stringToDate.
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            obj.setStartDate(new Date(timestamp));
                        }
                    } else {
                        obj.setStartDate((Date) JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("endDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            obj.setEndDate(new Date(timestamp));
                        }
                    } else {
                        obj.setEndDate((Date) JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("picUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPicUrl("");
                } else {
                    obj.setPicUrl((String) reader.nextString());
                }
            } else if (name.equals("event_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setEvent_url("");
                } else {
                    obj.setEvent_url((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDescription("");
                } else {
                    obj.setDescription((String) reader.nextString());
                }
            } else if (name.equals("is_active")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_active((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_invited")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_invited((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_attending")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_attending((boolean) reader.nextBoolean());
                }
            } else if (name.equals("show_in_calendar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setShow_in_calendar((boolean) reader.nextBoolean());
                }
            } else if (name.equals("allow_qms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setAllow_qms((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_private")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_private((boolean) reader.nextBoolean());
                }
            } else if (name.equals("show_attendees")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setShow_attendees((int) reader.nextInt());
                }
            } else if (name.equals("eventSponsorsRealms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // Elements are read in turn from the same reader, with each nested proxy
                    // consuming exactly its own object. Items are appended without clearing, which
                    // suffices because the object was just created.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.priledor.model.REALM_Model.Events.RealmSponsor item = RealmSponsorRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getEventSponsorsRealms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("realmEventMembersRealms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.priledor.model.REALM_Model.Events.RealmEventMember item = RealmEventMemberRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmEventMembersRealms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("attendees")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.priledor.model.REALM_Model.PrileDorMembers.RealmMember item = RealmMemberRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getAttendees().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // An unknown key has its whole value skipped, nested objects and arrays included,
                // so extra JSON fields do not break parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array can go on to its
        // next element.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed RealmEvent for the given object. An object already in a Realm with the
     * same path is returned as it is. With update true, the row whose code equals the object's
     * code is looked up and, if found, overwritten by update; otherwise the call falls back to
     * copy, as with update false. cache maps each source object to its managed counterpart across
     * the whole nested operation.
     */
    public static com.priledor.model.REALM_Model.Events.RealmEvent copyOrUpdate(Realm realm, com.priledor.model.REALM_Model.Events.RealmEvent object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Paths are compared rather than Realm instances, so any Realm on the same file counts as
        // the same destination. An object whose realm is null always goes on to be stored.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        com.priledor.model.REALM_Model.Events.RealmEvent realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.priledor.model.REALM_Model.Events.RealmEvent.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key cannot be searched for, so update mode rejects it at once; this check
            // runs only when update is true.
            if (object.getCode() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getCode());
            if (rowIndex != -1) {
                realmObject = new RealmEventRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached before update runs, so a nested link leading back to this same source
                // object resolves to this row instead of being stored again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has that code, so the object is inserted by copy, which still passes the
                // caller's update flag to its nested links.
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
     * Inserts a new row keyed by the source's code and copies every field into it. Null strings
     * become "" and null dates become new Date(0), the epoch, so these columns are always written
     * with a non-null value. Each linked object is taken from cache if already handled; otherwise
     * it goes to its class's copyOrUpdate with the same update flag.
     */
    public static com.priledor.model.REALM_Model.Events.RealmEvent copy(Realm realm, com.priledor.model.REALM_Model.Events.RealmEvent newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        com.priledor.model.REALM_Model.Events.RealmEvent realmObject = realm.createObject(com.priledor.model.REALM_Model.Events.RealmEvent.class, newObject.getCode());
        // Registered before the links are copied, so repeated or cyclic references back to
        // newObject reuse this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Writes the key again after createObject received it, with "" in place of null as for the
        // other strings.
        realmObject.setCode(((String) (newObject.getCode() != null ? newObject.getCode() : "")));
        realmObject.setTimeStampEventAttendees(((String) (newObject.getTimeStampEventAttendees() != null ? newObject.getTimeStampEventAttendees() : "")));
        realmObject.setId((int) newObject.getId());
        realmObject.setEventName(((String) (newObject.getEventName() != null ? newObject.getEventName() : "")));
        realmObject.setLocation(((String) (newObject.getLocation() != null ? newObject.getLocation() : "")));
        realmObject.setStartDate(((java.util.Date) (newObject.getStartDate() != null ? newObject.getStartDate() : new Date(0))));
        realmObject.setEndDate(((java.util.Date) (newObject.getEndDate() != null ? newObject.getEndDate() : new Date(0))));
        realmObject.setPicUrl(((String) (newObject.getPicUrl() != null ? newObject.getPicUrl() : "")));
        realmObject.setEvent_url(((String) (newObject.getEvent_url() != null ? newObject.getEvent_url() : "")));
        realmObject.setDescription(((String) (newObject.getDescription() != null ? newObject.getDescription() : "")));
        realmObject.setIs_active((boolean) newObject.is_active());
        realmObject.setIs_invited((boolean) newObject.is_invited());
        realmObject.setIs_attending((boolean) newObject.is_attending());
        realmObject.setShow_in_calendar((boolean) newObject.isShow_in_calendar());
        realmObject.setAllow_qms((boolean) newObject.isAllow_qms());
        realmObject.setIs_private((boolean) newObject.is_private());
        realmObject.setShow_attendees((int) newObject.getShow_attendees());
        RealmList<com.priledor.model.REALM_Model.Events.RealmSponsor> eventSponsorsRealmsList = newObject.getEventSponsorsRealms();
        // A null source list is skipped and leaves the new row's list empty. Items are appended in
        // source order, so three source sponsors yield three links in that order.
        if (eventSponsorsRealmsList != null) {
            RealmList<com.priledor.model.REALM_Model.Events.RealmSponsor> eventSponsorsRealmsRealmList = realmObject.getEventSponsorsRealms();
            for (int i = 0; i < eventSponsorsRealmsList.size(); i++) {
                com.priledor.model.REALM_Model.Events.RealmSponsor eventSponsorsRealmsItem = eventSponsorsRealmsList.get(i);
                com.priledor.model.REALM_Model.Events.RealmSponsor cacheeventSponsorsRealms = (com.priledor.model.REALM_Model.Events.RealmSponsor) cache.get(eventSponsorsRealmsItem);
                // A hit means this sponsor was already stored earlier in the same operation, so
                // that managed object is linked instead of storing it again.
                if (cacheeventSponsorsRealms != null) {
                    eventSponsorsRealmsRealmList.add(cacheeventSponsorsRealms);
                } else {
                    eventSponsorsRealmsRealmList.add(RealmSponsorRealmProxy.copyOrUpdate(realm, eventSponsorsRealmsList.get(i), update, cache));
                }
            }
        }
        RealmList<com.priledor.model.REALM_Model.Events.RealmEventMember> realmEventMembersRealmsList = newObject.getRealmEventMembersRealms();
        if (realmEventMembersRealmsList != null) {
            RealmList<com.priledor.model.REALM_Model.Events.RealmEventMember> realmEventMembersRealmsRealmList = realmObject.getRealmEventMembersRealms();
            for (int i = 0; i < realmEventMembersRealmsList.size(); i++) {
                com.priledor.model.REALM_Model.Events.RealmEventMember realmEventMembersRealmsItem = realmEventMembersRealmsList.get(i);
                com.priledor.model.REALM_Model.Events.RealmEventMember cacherealmEventMembersRealms = (com.priledor.model.REALM_Model.Events.RealmEventMember) cache.get(realmEventMembersRealmsItem);
                if (cacherealmEventMembersRealms != null) {
                    realmEventMembersRealmsRealmList.add(cacherealmEventMembersRealms);
                } else {
                    realmEventMembersRealmsRealmList.add(RealmEventMemberRealmProxy.copyOrUpdate(realm, realmEventMembersRealmsList.get(i), update, cache));
                }
            }
        }
        RealmList<com.priledor.model.REALM_Model.PrileDorMembers.RealmMember> attendeesList = newObject.getAttendees();
        if (attendeesList != null) {
            RealmList<com.priledor.model.REALM_Model.PrileDorMembers.RealmMember> attendeesRealmList = realmObject.getAttendees();
            for (int i = 0; i < attendeesList.size(); i++) {
                com.priledor.model.REALM_Model.PrileDorMembers.RealmMember attendeesItem = attendeesList.get(i);
                com.priledor.model.REALM_Model.PrileDorMembers.RealmMember cacheattendees = (com.priledor.model.REALM_Model.PrileDorMembers.RealmMember) cache.get(attendeesItem);
                if (cacheattendees != null) {
                    attendeesRealmList.add(cacheattendees);
                } else {
                    attendeesRealmList.add(RealmMemberRealmProxy.copyOrUpdate(realm, attendeesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row with the source's values, using the same null
     * substitutions as copy. code is not written, because it is the key that located realmObject.
     * Each link list is cleared and rebuilt.
     */
    static com.priledor.model.REALM_Model.Events.RealmEvent update(Realm realm, com.priledor.model.REALM_Model.Events.RealmEvent realmObject, com.priledor.model.REALM_Model.Events.RealmEvent newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setTimeStampEventAttendees(((String) (newObject.getTimeStampEventAttendees() != null ? newObject.getTimeStampEventAttendees() : "")));
        realmObject.setId((int) newObject.getId());
        realmObject.setEventName(((String) (newObject.getEventName() != null ? newObject.getEventName() : "")));
        realmObject.setLocation(((String) (newObject.getLocation() != null ? newObject.getLocation() : "")));
        realmObject.setStartDate(((java.util.Date) (newObject.getStartDate() != null ? newObject.getStartDate() : new Date(0))));
        realmObject.setEndDate(((java.util.Date) (newObject.getEndDate() != null ? newObject.getEndDate() : new Date(0))));
        realmObject.setPicUrl(((String) (newObject.getPicUrl() != null ? newObject.getPicUrl() : "")));
        realmObject.setEvent_url(((String) (newObject.getEvent_url() != null ? newObject.getEvent_url() : "")));
        realmObject.setDescription(((String) (newObject.getDescription() != null ? newObject.getDescription() : "")));
        realmObject.setIs_active((boolean) newObject.is_active());
        realmObject.setIs_invited((boolean) newObject.is_invited());
        realmObject.setIs_attending((boolean) newObject.is_attending());
        realmObject.setShow_in_calendar((boolean) newObject.isShow_in_calendar());
        realmObject.setAllow_qms((boolean) newObject.isAllow_qms());
        realmObject.setIs_private((boolean) newObject.is_private());
        realmObject.setShow_attendees((int) newObject.getShow_attendees());
        RealmList<com.priledor.model.REALM_Model.Events.RealmSponsor> eventSponsorsRealmsList = newObject.getEventSponsorsRealms();
        RealmList<com.priledor.model.REALM_Model.Events.RealmSponsor> eventSponsorsRealmsRealmList = realmObject.getEventSponsorsRealms();
        // Cleared before the null check, so a null source list leaves the stored links empty
        // rather than keeping the old ones.
        eventSponsorsRealmsRealmList.clear();
        if (eventSponsorsRealmsList != null) {
            for (int i = 0; i < eventSponsorsRealmsList.size(); i++) {
                com.priledor.model.REALM_Model.Events.RealmSponsor eventSponsorsRealmsItem = eventSponsorsRealmsList.get(i);
                com.priledor.model.REALM_Model.Events.RealmSponsor cacheeventSponsorsRealms = (com.priledor.model.REALM_Model.Events.RealmSponsor) cache.get(eventSponsorsRealmsItem);
                if (cacheeventSponsorsRealms != null) {
                    eventSponsorsRealmsRealmList.add(cacheeventSponsorsRealms);
                } else {
                    // Passes true because update is reached only in update mode; nested sponsors
                    // are handled by their proxy's copyOrUpdate in update mode too.
                    eventSponsorsRealmsRealmList.add(RealmSponsorRealmProxy.copyOrUpdate(realm, eventSponsorsRealmsList.get(i), true, cache));
                }
            }
        }
        RealmList<com.priledor.model.REALM_Model.Events.RealmEventMember> realmEventMembersRealmsList = newObject.getRealmEventMembersRealms();
        RealmList<com.priledor.model.REALM_Model.Events.RealmEventMember> realmEventMembersRealmsRealmList = realmObject.getRealmEventMembersRealms();
        realmEventMembersRealmsRealmList.clear();
        if (realmEventMembersRealmsList != null) {
            for (int i = 0; i < realmEventMembersRealmsList.size(); i++) {
                com.priledor.model.REALM_Model.Events.RealmEventMember realmEventMembersRealmsItem = realmEventMembersRealmsList.get(i);
                com.priledor.model.REALM_Model.Events.RealmEventMember cacherealmEventMembersRealms = (com.priledor.model.REALM_Model.Events.RealmEventMember) cache.get(realmEventMembersRealmsItem);
                if (cacherealmEventMembersRealms != null) {
                    realmEventMembersRealmsRealmList.add(cacherealmEventMembersRealms);
                } else {
                    realmEventMembersRealmsRealmList.add(RealmEventMemberRealmProxy.copyOrUpdate(realm, realmEventMembersRealmsList.get(i), true, cache));
                }
            }
        }
        RealmList<com.priledor.model.REALM_Model.PrileDorMembers.RealmMember> attendeesList = newObject.getAttendees();
        RealmList<com.priledor.model.REALM_Model.PrileDorMembers.RealmMember> attendeesRealmList = realmObject.getAttendees();
        attendeesRealmList.clear();
        if (attendeesList != null) {
            for (int i = 0; i < attendeesList.size(); i++) {
                com.priledor.model.REALM_Model.PrileDorMembers.RealmMember attendeesItem = attendeesList.get(i);
                com.priledor.model.REALM_Model.PrileDorMembers.RealmMember cacheattendees = (com.priledor.model.REALM_Model.PrileDorMembers.RealmMember) cache.get(attendeesItem);
                if (cacheattendees != null) {
                    attendeesRealmList.add(cacheattendees);
                } else {
                    attendeesRealmList.add(RealmMemberRealmProxy.copyOrUpdate(realm, attendeesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Prints each field as {name:value}, separated by commas inside "RealmEvent = [" and "]". Link
     * lists show only their size, for example {attendees:RealmList<RealmMember>[3]}, and linked
     * objects are not expanded.
     */
    @Override
    public String toString() {
        // Checked first because each accessor below reads the row; an object that is no longer
        // valid yields this fixed text instead.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmEvent = [");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStampEventAttendees:");
        stringBuilder.append(getTimeStampEventAttendees());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventName:");
        stringBuilder.append(getEventName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(getLocation());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        stringBuilder.append(getStartDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(getEndDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picUrl:");
        stringBuilder.append(getPicUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{event_url:");
        stringBuilder.append(getEvent_url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_active:");
        stringBuilder.append(is_active());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_invited:");
        stringBuilder.append(is_invited());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_attending:");
        stringBuilder.append(is_attending());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{show_in_calendar:");
        stringBuilder.append(isShow_in_calendar());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allow_qms:");
        stringBuilder.append(isAllow_qms());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_private:");
        stringBuilder.append(is_private());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{show_attendees:");
        stringBuilder.append(getShow_attendees());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventSponsorsRealms:");
        stringBuilder.append("RealmList<RealmSponsor>[").append(getEventSponsorsRealms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmEventMembersRealms:");
        stringBuilder.append("RealmList<RealmEventMember>[").append(getRealmEventMembersRealms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attendees:");
        stringBuilder.append("RealmList<RealmMember>[").append(getAttendees().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the object's place in the store, not its field values. The Realm path, table name and
     * row position are combined with the 17 and 31 scheme, matching equals below.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row position into an int by XOR-ing its high half into its low half.
        // For position 5 the high half is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when both are exactly this class and point at the same row position of
     * the same table in a Realm with the same path. Field contents are never compared, so two rows
     * holding identical values are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a plain RealmEvent never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmEventRealmProxy aRealmEvent = (RealmEventRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aRealmEvent.realm.getPath();
        // A null-safe comparison: two null paths count as equal, but a null and a non-null path do
        // not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmEvent.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row positions are compared last, after path and table agree, because the same position
        // in another table or Realm is a different row.
        if (row.getIndex() != aRealmEvent.row.getIndex()) return false;

        return true;
    }

}
