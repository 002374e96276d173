/*
 * Binds a card model to one row of the class_RealmCard table, so each overridden getter and setter
 * reads or writes a column of that row by positions held in static fields. The static side builds
 * the table in initTable and checks an existing file in validateTable, which also records those
 * positions. It also turns JSON, given as a parsed JSONObject or a streaming JsonReader, into
 * stored cards. copyOrUpdate, copy and update move a detached card into a Realm and follow its
 * three links, sharing a cache map so an object already stored in the same pass is reused.
 * validateTable must run before any accessor, because only it fills the column positions the
 * accessors use.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A proxy is bound to storage by setting the inherited realm and row fields, as
 * createOrUpdateUsingJsonObject and copyOrUpdate do by hand. None of the overrides call the
 * superclass, so a bound card's values live only in its row and never in fields of RealmCard.
 */
@SuppressWarnings("all")
public class RealmCardRealmProxy extends RealmCard
        implements RealmObjectProxy {

    /**
     * Column positions, one per stored field, are static and so shared by every proxy of this
     * class. validateTable is the only code that assigns them, from the open table, and until it
     * runs each one holds the default 0.
     */
    private static long INDEX_CARDID;
    private static long INDEX_INSTANCECODE;
    private static long INDEX_CONTENT;
    private static long INDEX_CONTENTINTRO;
    private static long INDEX_PICURLMAIN;
    private static long INDEX_PICURLOTHER;
    private static long INDEX_SUBTITLE;
    private static long INDEX_TITLE;
    private static long INDEX_ORDER;
    private static long INDEX_EVENTVENUEADDRESS;
    private static long INDEX_CARDSTATUS;
    private static long INDEX_INSTANCEID;
    private static long INDEX_OTHERINSTANCEID;
    private static long INDEX_DISMISS;
    private static long INDEX_SNOOZE;
    private static long INDEX_SNOOZEENDDATE;
    private static long INDEX_EVENTSTARTENDDATE;
    private static long INDEX_EVENTSTARTDATE;
    /**
     * The three link positions address columns that hold row indexes into other tables; the link
     * getters below resolve those indexes through realm.get.
     */
    private static long INDEX_REALMCARDTYPE;
    private static long INDEX_REALMFAMILY;
    private static long INDEX_REALMMEMBER;
    private static long INDEX_EVENT_VENUE;
    /**
     * Maps each field name to its column position. It is null until validateTable reaches its name
     * loop, and that loop builds a new map on every run.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Lists the 22 stored field names in the same order initTable adds their columns;
     * validateTable walks this list to confirm that each one exists in the file.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("cardId");
        fieldNames.add("instanceCode");
        fieldNames.add("content");
        fieldNames.add("contentIntro");
        fieldNames.add("picUrlMain");
        fieldNames.add("picUrlOther");
        fieldNames.add("subtitle");
        fieldNames.add("title");
        fieldNames.add("order");
        fieldNames.add("eventVenueAddress");
        fieldNames.add("cardStatus");
        fieldNames.add("instanceId");
        fieldNames.add("otherInstanceId");
        fieldNames.add("dismiss");
        fieldNames.add("snooze");
        fieldNames.add("snoozeEndDate");
        fieldNames.add("eventStartEndDate");
        fieldNames.add("eventStartDate");
        fieldNames.add("realmCardType");
        fieldNames.add("realmFamily");
        fieldNames.add("realmMember");
        fieldNames.add("event_venue");
        // Made unmodifiable because getFieldNames hands out this very list, so a caller that tries
        // to add or remove a name gets UnsupportedOperationException instead of changing what
        // validateTable checks.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getCardId() {
        // Every value accessor calls realm.checkIfValid on the owning Realm before it touches the
        // row, then reads or writes the column at its static position.
        realm.checkIfValid();
        return row.getString(INDEX_CARDID);
    }

    @Override
    public void setCardId(String value) {
        // cardId is the primary key column, as set in initTable, so writing it changes the key
        // that createOrUpdateUsingJsonObject and copyOrUpdate use to find this row.
        realm.checkIfValid();
        row.setString(INDEX_CARDID, value);
    }

    @Override
    public String getInstanceCode() {
        realm.checkIfValid();
        return row.getString(INDEX_INSTANCECODE);
    }

    @Override
    public void setInstanceCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_INSTANCECODE, value);
    }

    @Override
    public String getContent() {
        realm.checkIfValid();
        return row.getString(INDEX_CONTENT);
    }

    @Override
    public void setContent(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTENT, value);
    }

    @Override
    public String getContentIntro() {
        realm.checkIfValid();
        return row.getString(INDEX_CONTENTINTRO);
    }

    @Override
    public void setContentIntro(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTENTINTRO, value);
    }

    @Override
    public String getPicUrlMain() {
        realm.checkIfValid();
        return row.getString(INDEX_PICURLMAIN);
    }

    @Override
    public void setPicUrlMain(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICURLMAIN, value);
    }

    @Override
    public String getPicUrlOther() {
        realm.checkIfValid();
        return row.getString(INDEX_PICURLOTHER);
    }

    @Override
    public void setPicUrlOther(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PICURLOTHER, value);
    }

    @Override
    public String getSubtitle() {
        realm.checkIfValid();
        return row.getString(INDEX_SUBTITLE);
    }

    @Override
    public void setSubtitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SUBTITLE, value);
    }

    @Override
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_TITLE);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TITLE, value);
    }

    @Override
    public String getOrder() {
        realm.checkIfValid();
        // order is held in a STRING column, so it reads back exactly as the text that was written,
        // leading zeros included, and is never parsed as a number here.
        return row.getString(INDEX_ORDER);
    }

    @Override
    public void setOrder(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ORDER, value);
    }

    @Override
    public String getEventVenueAddress() {
        realm.checkIfValid();
        return row.getString(INDEX_EVENTVENUEADDRESS);
    }

    @Override
    public void setEventVenueAddress(String value) {
        realm.checkIfValid();
        row.setString(INDEX_EVENTVENUEADDRESS, value);
    }

    @Override
    public int getCardStatus() {
        realm.checkIfValid();
        // The column is a 64-bit INTEGER and the cast keeps only its low 32 bits; a stored
        // 4294967297 (2^32 + 1) would read back as 1.
        return (int) row.getLong(INDEX_CARDSTATUS);
    }

    @Override
    public void setCardStatus(int value) {
        realm.checkIfValid();
        // The int widens to long with no loss, so any value written here reads back unchanged
        // through getCardStatus.
        row.setLong(INDEX_CARDSTATUS, value);
    }

    @Override
    public long getInstanceId() {
        realm.checkIfValid();
        // instanceId and otherInstanceId use the full 64-bit column with no cast, unlike
        // cardStatus.
        return row.getLong(INDEX_INSTANCEID);
    }

    @Override
    public void setInstanceId(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_INSTANCEID, value);
    }

    @Override
    public long getOtherInstanceId() {
        realm.checkIfValid();
        return row.getLong(INDEX_OTHERINSTANCEID);
    }

    @Override
    public void setOtherInstanceId(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_OTHERINSTANCEID, value);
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
    public Date getSnoozeEndDate() {
        realm.checkIfValid();
        // A date column reads back as a java.util.Date. The copy and update paths write new
        // Date(0) in place of null, so after those paths an unset date shows as the epoch.
        return row.getDate(INDEX_SNOOZEENDDATE);
    }

    @Override
    public void setSnoozeEndDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_SNOOZEENDDATE, value);
    }

    @Override
    public Date getEventStartEndDate() {
        realm.checkIfValid();
        return row.getDate(INDEX_EVENTSTARTENDDATE);
    }

    @Override
    public void setEventStartEndDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_EVENTSTARTENDDATE, value);
    }

    @Override
    public Date getEventStartDate() {
        realm.checkIfValid();
        return row.getDate(INDEX_EVENTSTARTDATE);
    }

    @Override
    public void setEventStartDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_EVENTSTARTDATE, value);
    }

    @Override
    public RealmCardType getRealmCardType() {
        // isNullLink is checked first so that an empty link yields null instead of being passed to
        // realm.get as a row index.
        if (row.isNullLink(INDEX_REALMCARDTYPE)) {
            return null;
        }
        // getLink returns the target row's index, and realm.get builds a RealmCardType object
        // bound to that row of the target table.
        return realm.get(RealmCardType.class, row.getLink(INDEX_REALMCARDTYPE));
    }

    @Override
    public void setRealmCardType(RealmCardType value) {
        // A null value clears the link column. The RealmCardType row it pointed at is left in
        // place.
        if (value == null) {
            row.nullifyLink(INDEX_REALMCARDTYPE);
            return;
        }
        // Only the target's row index is stored, so value must already be bound to a row of the
        // RealmCardType table in this Realm; an object whose row is null fails here. copy and
        // update ensure this by storing the target through copyOrUpdate first.
        row.setLink(INDEX_REALMCARDTYPE, value.row.getIndex());
    }

    @Override
    public RealmFamily getRealmFamily() {
        // Same null-link handling as getRealmCardType, resolving the index against the RealmFamily
        // table.
        if (row.isNullLink(INDEX_REALMFAMILY)) {
            return null;
        }
        return realm.get(RealmFamily.class, row.getLink(INDEX_REALMFAMILY));
    }

    @Override
    public void setRealmFamily(RealmFamily value) {
        // Same rule as setRealmCardType: null clears the link, and otherwise value must already
        // have a row in the RealmFamily table.
        if (value == null) {
            row.nullifyLink(INDEX_REALMFAMILY);
            return;
        }
        row.setLink(INDEX_REALMFAMILY, value.row.getIndex());
    }

    @Override
    public RealmMember getRealmMember() {
        // Same null-link handling, resolving the index against the RealmMember table.
        if (row.isNullLink(INDEX_REALMMEMBER)) {
            return null;
        }
        return realm.get(RealmMember.class, row.getLink(INDEX_REALMMEMBER));
    }

    @Override
    public void setRealmMember(RealmMember value) {
        // null clears the link. Otherwise value must already be bound to a RealmMember row, whose
        // index is stored.
        if (value == null) {
            row.nullifyLink(INDEX_REALMMEMBER);
            return;
        }
        row.setLink(INDEX_REALMMEMBER, value.row.getIndex());
    }

    @Override
    public String getEvent_venue() {
        realm.checkIfValid();
        // event_venue is a separate column from eventVenueAddress; each JSON and copy path reads
        // and writes the two fields independently.
        return row.getString(INDEX_EVENT_VENUE);
    }

    @Override
    public void setEvent_venue(String value) {
        realm.checkIfValid();
        row.setString(INDEX_EVENT_VENUE, value);
    }

    /**
     * Creates class_RealmCard only when it is absent, adding its columns in FIELD_NAMES order. An
     * existing table is returned as it is, without checking its columns; checking is left to
     * validateTable. Missing link target tables are built first through their own proxies, because
     * addColumnLink needs the target Table object.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmCard")) {
            // Here getTable is relied on to create the table, since hasTable has just reported it
            // absent.
            Table table = transaction.getTable("class_RealmCard");
            table.addColumn(ColumnType.STRING, "cardId");
            table.addColumn(ColumnType.STRING, "instanceCode");
            table.addColumn(ColumnType.STRING, "content");
            table.addColumn(ColumnType.STRING, "contentIntro");
            table.addColumn(ColumnType.STRING, "picUrlMain");
            table.addColumn(ColumnType.STRING, "picUrlOther");
            table.addColumn(ColumnType.STRING, "subtitle");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "order");
            table.addColumn(ColumnType.STRING, "eventVenueAddress");
            table.addColumn(ColumnType.INTEGER, "cardStatus");
            table.addColumn(ColumnType.INTEGER, "instanceId");
            table.addColumn(ColumnType.INTEGER, "otherInstanceId");
            table.addColumn(ColumnType.BOOLEAN, "dismiss");
            table.addColumn(ColumnType.BOOLEAN, "snooze");
            table.addColumn(ColumnType.DATE, "snoozeEndDate");
            table.addColumn(ColumnType.DATE, "eventStartEndDate");
            table.addColumn(ColumnType.DATE, "eventStartDate");
            // The target must exist before addColumnLink below, so it is built through its proxy's
            // initTable, with that class's own columns.
            if (!transaction.hasTable("class_RealmCardType")) {
                RealmCardTypeRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "realmCardType", transaction.getTable("class_RealmCardType"));
            if (!transaction.hasTable("class_RealmFamily")) {
                RealmFamilyRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "realmFamily", transaction.getTable("class_RealmFamily"));
            if (!transaction.hasTable("class_RealmMember")) {
                RealmMemberRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "realmMember", transaction.getTable("class_RealmMember"));
            table.addColumn(ColumnType.STRING, "event_venue");
            // validateTable later requires both the search index and the primary key on cardId, so
            // dropping either line makes every later open of this file fail validation.
            table.addSearchIndex(table.getColumnIndex("cardId"));
            table.setPrimaryKey("cardId");
            return table;
        }
        // An existing table comes back untouched even if its columns differ from the list above;
        // mismatches only surface in validateTable.
        return transaction.getTable("class_RealmCard");
    }

    /**
     * Checks an existing class_RealmCard against the expected layout and, while doing so, records
     * column positions in columnIndices and the INDEX_ fields. Any mismatch, including a missing
     * table, throws RealmMigrationNeededException with the file path, and the first failing check
     * wins. The positions are assigned before the per-field type checks, so a throw from those
     * checks still leaves the static fields updated.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmCard")) {
            Table table = transaction.getTable("class_RealmCard");
            // The column count must be exactly 22. A table with 23 columns fails here even if all
            // 22 expected fields are present, and one with 21 fails before any name is looked at.
            if (table.getColumnCount() != 22) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 22 but was " + table.getColumnCount());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Positions 0 to 21 can be read directly because the count has just been confirmed to
            // be 22.
            for (long i = 0; i < 22; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // A new map is built on each run, so no entry from an earlier validation remains. If a
            // check below throws, columnIndices keeps whatever partial map has been built by then.
            columnIndices = new HashMap<String, Long>();
            for(String fieldName : getFieldNames()) {
                long index = table.getColumnIndex(fieldName);
                // getColumnIndex returns -1 for a name that is not in the table. Since the count
                // already matched, a miss here means a column has a different name than expected.
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmCard");
                }
                columnIndices.put(fieldName, index);
            }

            // Positions are looked up by name and not assumed from FIELD_NAMES order, so a file
            // holding the same columns in another order still maps each accessor to the right
            // column.
            INDEX_CARDID = table.getColumnIndex("cardId");
            INDEX_INSTANCECODE = table.getColumnIndex("instanceCode");
            INDEX_CONTENT = table.getColumnIndex("content");
            INDEX_CONTENTINTRO = table.getColumnIndex("contentIntro");
            INDEX_PICURLMAIN = table.getColumnIndex("picUrlMain");
            INDEX_PICURLOTHER = table.getColumnIndex("picUrlOther");
            INDEX_SUBTITLE = table.getColumnIndex("subtitle");
            INDEX_TITLE = table.getColumnIndex("title");
            INDEX_ORDER = table.getColumnIndex("order");
            INDEX_EVENTVENUEADDRESS = table.getColumnIndex("eventVenueAddress");
            INDEX_CARDSTATUS = table.getColumnIndex("cardStatus");
            INDEX_INSTANCEID = table.getColumnIndex("instanceId");
            INDEX_OTHERINSTANCEID = table.getColumnIndex("otherInstanceId");
            INDEX_DISMISS = table.getColumnIndex("dismiss");
            INDEX_SNOOZE = table.getColumnIndex("snooze");
            INDEX_SNOOZEENDDATE = table.getColumnIndex("snoozeEndDate");
            INDEX_EVENTSTARTENDDATE = table.getColumnIndex("eventStartEndDate");
            INDEX_EVENTSTARTDATE = table.getColumnIndex("eventStartDate");
            INDEX_REALMCARDTYPE = table.getColumnIndex("realmCardType");
            INDEX_REALMFAMILY = table.getColumnIndex("realmFamily");
            INDEX_REALMMEMBER = table.getColumnIndex("realmMember");
            INDEX_EVENT_VENUE = table.getColumnIndex("event_venue");

            // Each field now gets a type check: string fields must be STRING, the int and long
            // fields INTEGER, booleans BOOLEAN, dates DATE and links LINK.
            if (!columnTypes.containsKey("cardId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cardId'");
            }
            if (columnTypes.get("cardId") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cardId'");
            }
            // The primary key must sit on the cardId column itself; a key on any other column
            // throws here.
            if (table.getPrimaryKey() != table.getColumnIndex("cardId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'cardId'");
            }
            // A search index on cardId is also required, matching what initTable adds.
            if(!table.hasSearchIndex(table.getColumnIndex("cardId"))) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'cardId'");
            }
            if (!columnTypes.containsKey("instanceCode")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'instanceCode'");
            }
            if (columnTypes.get("instanceCode") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'instanceCode'");
            }
            if (!columnTypes.containsKey("content")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'content'");
            }
            if (columnTypes.get("content") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'content'");
            }
            if (!columnTypes.containsKey("contentIntro")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contentIntro'");
            }
            if (columnTypes.get("contentIntro") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'contentIntro'");
            }
            if (!columnTypes.containsKey("picUrlMain")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picUrlMain'");
            }
            if (columnTypes.get("picUrlMain") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'picUrlMain'");
            }
            if (!columnTypes.containsKey("picUrlOther")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picUrlOther'");
            }
            if (columnTypes.get("picUrlOther") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'picUrlOther'");
            }
            if (!columnTypes.containsKey("subtitle")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subtitle'");
            }
            if (columnTypes.get("subtitle") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'subtitle'");
            }
            if (!columnTypes.containsKey("title")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
            }
            if (columnTypes.get("title") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
            }
            if (!columnTypes.containsKey("order")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'order'");
            }
            if (columnTypes.get("order") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'order'");
            }
            if (!columnTypes.containsKey("eventVenueAddress")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'eventVenueAddress'");
            }
            if (columnTypes.get("eventVenueAddress") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'eventVenueAddress'");
            }
            if (!columnTypes.containsKey("cardStatus")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cardStatus'");
            }
            // cardStatus is an int in Java but uses the same INTEGER column type as the long
            // fields; the narrowing to int happens only in getCardStatus.
            if (columnTypes.get("cardStatus") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'cardStatus'");
            }
            if (!columnTypes.containsKey("instanceId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'instanceId'");
            }
            if (columnTypes.get("instanceId") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'instanceId'");
            }
            if (!columnTypes.containsKey("otherInstanceId")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'otherInstanceId'");
            }
            if (columnTypes.get("otherInstanceId") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'otherInstanceId'");
            }
            if (!columnTypes.containsKey("dismiss")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dismiss'");
            }
            if (columnTypes.get("dismiss") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'dismiss'");
            }
            if (!columnTypes.containsKey("snooze")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snooze'");
            }
            if (columnTypes.get("snooze") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'snooze'");
            }
            if (!columnTypes.containsKey("snoozeEndDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozeEndDate'");
            }
            if (columnTypes.get("snoozeEndDate") != ColumnType.DATE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'snoozeEndDate'");
            }
            if (!columnTypes.containsKey("eventStartEndDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'eventStartEndDate'");
            }
            if (columnTypes.get("eventStartEndDate") != ColumnType.DATE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'eventStartEndDate'");
            }
            if (!columnTypes.containsKey("eventStartDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'eventStartDate'");
            }
            if (columnTypes.get("eventStartDate") != ColumnType.DATE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'eventStartDate'");
            }
            if (!columnTypes.containsKey("realmCardType")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmCardType'");
            }
            if (columnTypes.get("realmCardType") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCardType' for field 'realmCardType'");
            }
            // For a link column, the target table must exist, and the column's link target must
            // have the same schema as that table.
            if (!transaction.hasTable("class_RealmCardType")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCardType' for field 'realmCardType'");
            }
            Table table_4 = transaction.getTable("class_RealmCardType");
            // This reads INDEX_REALMCARDTYPE, so it depends on the position assignments made
            // earlier in this method.
            if (!table.getLinkTarget(INDEX_REALMCARDTYPE).hasSameSchema(table_4)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'realmCardType': '" + table.getLinkTarget(INDEX_REALMCARDTYPE).getName() + "' expected - was '" + table_4.getName() + "'");
            }
            if (!columnTypes.containsKey("realmFamily")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmFamily'");
            }
            if (columnTypes.get("realmFamily") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmFamily' for field 'realmFamily'");
            }
            if (!transaction.hasTable("class_RealmFamily")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmFamily' for field 'realmFamily'");
            }
            Table table_5 = transaction.getTable("class_RealmFamily");
            if (!table.getLinkTarget(INDEX_REALMFAMILY).hasSameSchema(table_5)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'realmFamily': '" + table.getLinkTarget(INDEX_REALMFAMILY).getName() + "' expected - was '" + table_5.getName() + "'");
            }
            if (!columnTypes.containsKey("realmMember")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmMember'");
            }
            if (columnTypes.get("realmMember") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMember' for field 'realmMember'");
            }
            if (!transaction.hasTable("class_RealmMember")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMember' for field 'realmMember'");
            }
            Table table_6 = transaction.getTable("class_RealmMember");
            if (!table.getLinkTarget(INDEX_REALMMEMBER).hasSameSchema(table_6)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'realmMember': '" + table.getLinkTarget(INDEX_REALMMEMBER).getName() + "' expected - was '" + table_6.getName() + "'");
            }
            if (!columnTypes.containsKey("event_venue")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'event_venue'");
            }
            // event_venue is the last of the 22 fields checked, matching its place at the end of
            // FIELD_NAMES.
            if (columnTypes.get("event_venue") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'event_venue'");
            }
        } else {
            // A file with no card table at all is reported like any other mismatch. Nothing is
            // created here; that is initTable's job.
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmCard class is missing from the schema for this Realm.");
        }
    }

    /**
     * The name must match the one spelled out in initTable and validateTable.
     */
    public static String getTableName() {
        return "class_RealmCard";
    }

    /**
     * Returns the shared unmodifiable list, the same instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns null until validateTable has reached its name loop at least once; after that it
     * returns the map from the most recent run.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null cardId that matches a stored row, that row is rewritten in
     * place. In every other case a new row is created: update false, cardId absent or null, or no
     * match. Each key present in json is then copied on. A null string becomes "", while a null
     * number, boolean or date leaves the column as it was. The three nested link objects are
     * created or updated through their own proxies with the same update flag.
     */
    @SuppressWarnings("cast")
    public static RealmCard createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmCard obj = null;
        if (update) {
            Table table = realm.getTable(RealmCard.class);
            long pkColumnIndex = table.getPrimaryKey();
            // isNull is also true when the key is absent, so a JSON object with no cardId skips
            // the lookup and falls through to creating a new row.
            if (!json.isNull("cardId")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("cardId"));
                // findFirstString returns -1 when no row has this key; obj then stays null and a
                // new row is made below.
                if (rowIndex != -1) {
                    // The proxy is bound by hand to the found row. getUncheckedRow is given a
                    // rowIndex that came from the lookup just above, so it points at a row that
                    // exists.
                    obj = new RealmCardRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // The new row is created before any field is set; its cardId is written from json
            // below, like every other field.
            obj = realm.createObject(RealmCard.class);
        }
        if (json.has("cardId")) {
            if (json.isNull("cardId")) {
                // A JSON null for a string field is stored as "". Whenever the JSON, copy and
                // update paths write a string field, they write a non-null value.
                obj.setCardId("");
            } else {
                obj.setCardId(json.getString("cardId"));
            }
        }
        if (json.has("instanceCode")) {
            if (json.isNull("instanceCode")) {
                obj.setInstanceCode("");
            } else {
                obj.setInstanceCode(json.getString("instanceCode"));
            }
        }
        if (json.has("content")) {
            if (json.isNull("content")) {
                obj.setContent("");
            } else {
                obj.setContent(json.getString("content"));
            }
        }
        if (json.has("contentIntro")) {
            if (json.isNull("contentIntro")) {
                obj.setContentIntro("");
            } else {
                obj.setContentIntro(json.getString("contentIntro"));
            }
        }
        if (json.has("picUrlMain")) {
            if (json.isNull("picUrlMain")) {
                obj.setPicUrlMain("");
            } else {
                obj.setPicUrlMain(json.getString("picUrlMain"));
            }
        }
        if (json.has("picUrlOther")) {
            if (json.isNull("picUrlOther")) {
                obj.setPicUrlOther("");
            } else {
                obj.setPicUrlOther(json.getString("picUrlOther"));
            }
        }
        if (json.has("subtitle")) {
            if (json.isNull("subtitle")) {
                obj.setSubtitle("");
            } else {
                obj.setSubtitle(json.getString("subtitle"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.setTitle("");
            } else {
                obj.setTitle(json.getString("title"));
            }
        }
        if (json.has("order")) {
            if (json.isNull("order")) {
                obj.setOrder("");
            } else {
                obj.setOrder(json.getString("order"));
            }
        }
        if (json.has("eventVenueAddress")) {
            if (json.isNull("eventVenueAddress")) {
                obj.setEventVenueAddress("");
            } else {
                obj.setEventVenueAddress(json.getString("eventVenueAddress"));
            }
        }
        // A scalar field is written only when its key is present and non-null, so a JSON null
        // keeps the existing value, or the new row's default. getInt throws JSONException when the
        // value is neither a number nor a numeric string.
        if (json.has("cardStatus") && !json.isNull("cardStatus")) {
            obj.setCardStatus(json.getInt("cardStatus"));
        }
        if (json.has("instanceId") && !json.isNull("instanceId")) {
            obj.setInstanceId(json.getLong("instanceId"));
        }
        if (json.has("otherInstanceId") && !json.isNull("otherInstanceId")) {
            obj.setOtherInstanceId(json.getLong("otherInstanceId"));
        }
        if (json.has("dismiss") && !json.isNull("dismiss")) {
            obj.setDismiss(json.getBoolean("dismiss"));
        }
        if (json.has("snooze") && !json.isNull("snooze")) {
            obj.setSnooze(json.getBoolean("snooze"));
        }
        if (json.has("snoozeEndDate") && !json.isNull("snoozeEndDate")) {
            // Dates accept two shapes: a string, which JsonUtils.stringToDate parses, or any other
            // value read with getLong as milliseconds since the epoch. For example, 86400000
            // becomes exactly one day after the epoch.
            Object timestamp = json.get("snoozeEndDate");
            if (timestamp instanceof String) {
                obj.setSnoozeEndDate(JsonUtils.stringToDate((String) timestamp));
            } else {
                // Negative millisecond values are stored here as they are; the stream reader below
                // handles negatives differently.
                obj.setSnoozeEndDate(new Date(json.getLong("snoozeEndDate")));
            }
        }
        if (json.has("eventStartEndDate") && !json.isNull("eventStartEndDate")) {
            Object timestamp = json.get("eventStartEndDate");
            if (timestamp instanceof String) {
                obj.setEventStartEndDate(JsonUtils.stringToDate((String) timestamp));
            } else {
                obj.setEventStartEndDate(new Date(json.getLong("eventStartEndDate")));
            }
        }
        if (json.has("eventStartDate") && !json.isNull("eventStartDate")) {
            Object timestamp = json.get("eventStartDate");
            if (timestamp instanceof String) {
                obj.setEventStartDate(JsonUtils.stringToDate((String) timestamp));
            } else {
                obj.setEventStartDate(new Date(json.getLong("eventStartDate")));
            }
        }
        // There is no has check for links: isNull is true for an absent key, so a missing link is
        // skipped the same way as a null one, and in both cases the current link is kept.
        if (!json.isNull("realmCardType")) {
            // The nested object is created or updated through the linked class's proxy before the
            // link is set, and getJSONObject throws JSONException if the value is not an object.
            RealmCardType realmCardTypeObj = RealmCardTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmCardType"), update);
            obj.setRealmCardType(realmCardTypeObj);
        }
        if (!json.isNull("realmFamily")) {
            RealmFamily realmFamilyObj = RealmFamilyRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmFamily"), update);
            obj.setRealmFamily(realmFamilyObj);
        }
        if (!json.isNull("realmMember")) {
            RealmMember realmMemberObj = RealmMemberRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmMember"), update);
            obj.setRealmMember(realmMemberObj);
        }
        // event_venue follows the same null-to-"" rule as the other string fields, even though it
        // comes after the links.
        if (json.has("event_venue")) {
            if (json.isNull("event_venue")) {
                obj.setEvent_venue("");
            } else {
                obj.setEvent_venue(json.getString("event_venue"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into a new row. There is no update mode: it makes no lookup by
     * cardId and always calls createObject. Keys are handled in the order they arrive, and unknown
     * keys are skipped. The reader must be positioned at the start of an object, and on return it
     * sits just past that object's end.
     */
    public static RealmCard createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmCard obj = realm.createObject(RealmCard.class);
        // beginObject throws if the next token is not an object start, so a caller holding an
        // array must step into it first.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("cardId")) {
                // peek does not consume the token, so a null must be skipped explicitly. Otherwise
                // the next nextName would meet the null value and throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCardId("");
                } else {
                    // nextString also accepts a JSON number and returns its text, so a numeric
                    // cardId such as 42 is stored as "42".
                    obj.setCardId(reader.nextString());
                }
            } else if (name.equals("instanceCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setInstanceCode("");
                } else {
                    obj.setInstanceCode(reader.nextString());
                }
            } else if (name.equals("content")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setContent("");
                } else {
                    obj.setContent(reader.nextString());
                }
            } else if (name.equals("contentIntro")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setContentIntro("");
                } else {
                    obj.setContentIntro(reader.nextString());
                }
            } else if (name.equals("picUrlMain")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPicUrlMain("");
                } else {
                    obj.setPicUrlMain(reader.nextString());
                }
            } else if (name.equals("picUrlOther")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPicUrlOther("");
                } else {
                    obj.setPicUrlOther(reader.nextString());
                }
            } else if (name.equals("subtitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSubtitle("");
                } else {
                    obj.setSubtitle(reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTitle("");
                } else {
                    obj.setTitle(reader.nextString());
                }
            } else if (name.equals("order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOrder("");
                } else {
                    obj.setOrder(reader.nextString());
                }
            } else if (name.equals("eventVenueAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setEventVenueAddress("");
                } else {
                    obj.setEventVenueAddress(reader.nextString());
                }
            } else if (name.equals("cardStatus")) {
                // A null is skipped with no write, so the new row keeps its default for this
                // column, whereas a null string field above is stored as "".
                if (reader.peek() != JsonToken.NULL) {
                    obj.setCardStatus(reader.nextInt());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("instanceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setInstanceId(reader.nextLong());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("otherInstanceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setOtherInstanceId(reader.nextLong());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("dismiss")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setDismiss(reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("snooze")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setSnooze(reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("snoozeEndDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    // A numeric date is read as epoch milliseconds. A negative number such as -5
                    // is consumed but not stored, while 0 is stored as the epoch itself.
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            obj.setSnoozeEndDate(new Date(timestamp));
                        }
                    } else {
                        // Any other non-null token is read as text and parsed by
                        // JsonUtils.stringToDate.
                        obj.setSnoozeEndDate(JsonUtils.stringToDate(reader.nextString()));
                    }
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("eventStartEndDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            obj.setEventStartEndDate(new Date(timestamp));
                        }
                    } else {
                        obj.setEventStartEndDate(JsonUtils.stringToDate(reader.nextString()));
                    }
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("eventStartDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            obj.setEventStartDate(new Date(timestamp));
                        }
                    } else {
                        obj.setEventStartDate(JsonUtils.stringToDate(reader.nextString()));
                    }
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("realmCardType")) {
                if (reader.peek() != JsonToken.NULL) {
                    // The nested object is read from the same reader by the linked class's stream
                    // reader; this loop relies on it returning with the reader just past that
                    // object so the next nextName lines up.
                    RealmCardType realmCardTypeObj = RealmCardTypeRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setRealmCardType(realmCardTypeObj);
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("realmFamily")) {
                if (reader.peek() != JsonToken.NULL) {
                    RealmFamily realmFamilyObj = RealmFamilyRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setRealmFamily(realmFamilyObj);
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("realmMember")) {
                if (reader.peek() != JsonToken.NULL) {
                    RealmMember realmMemberObj = RealmMemberRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setRealmMember(realmMemberObj);
                } else {
                    reader.skipValue();
                }
            } else if (name.equals("event_venue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setEvent_venue("");
                } else {
                    obj.setEvent_venue(reader.nextString());
                }
            } else {
                // An unknown name has its whole value skipped, including any nested object or
                // array, so extra keys in the input are tolerated.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is left after this object, for example
        // at the next element of an enclosing array.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it is already bound to a Realm with the same path, and makes
     * no copy. Otherwise, with update true, it looks up cardId: a hit binds a new proxy to the
     * stored row and overwrites it through update, and a miss falls back to copy, which inserts a
     * row. The source is mapped in cache to its stored counterpart before any link is followed.
     */
    public static RealmCard copyOrUpdate(Realm realm, RealmCard object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Matching is by file path, not by Realm instance. Such an object is returned unchanged
        // even when update is true, so none of its fields are rewritten.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmCard realmObject = null;
        // canUpdate starts as the caller's flag and drops to false when no stored row matches, so
        // a miss is inserted through copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmCard.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Update mode needs a key to search by, so a null cardId throws
            // IllegalArgumentException before any write. With update false this check is skipped,
            // and copy writes "" when setting cardId.
            if (object.getCardId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getCardId());
            if (rowIndex != -1) {
                realmObject = new RealmCardRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached before update runs, so any later step of the same pass that
                // meets this source object reuses this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // The caller's update flag is still passed on to copy, which hands it to the
                // linked objects.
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
     * Inserts a new row keyed by the source cardId and copies every field. Null strings become "",
     * null dates become new Date(0), and primitives are copied as they are. For each non-null
     * link, it reuses the cache entry when the linked object has already been stored in this pass,
     * and otherwise stores it through the target's copyOrUpdate with the caller's update flag. A
     * null link leaves the new row's link empty.
     */
    public static RealmCard copy(Realm realm, RealmCard newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The key is given to createObject here and written again by setCardId below, as "" when
        // the source key is null.
        RealmCard realmObject = realm.createObject(RealmCard.class, newObject.getCardId());
        // The source is cached right after the row exists and before links are followed, so a link
        // that leads back to this source within the pass finds its row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setCardId(newObject.getCardId() != null ? newObject.getCardId() : "");
        realmObject.setInstanceCode(newObject.getInstanceCode() != null ? newObject.getInstanceCode() : "");
        realmObject.setContent(newObject.getContent() != null ? newObject.getContent() : "");
        realmObject.setContentIntro(newObject.getContentIntro() != null ? newObject.getContentIntro() : "");
        realmObject.setPicUrlMain(newObject.getPicUrlMain() != null ? newObject.getPicUrlMain() : "");
        realmObject.setPicUrlOther(newObject.getPicUrlOther() != null ? newObject.getPicUrlOther() : "");
        realmObject.setSubtitle(newObject.getSubtitle() != null ? newObject.getSubtitle() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setOrder(newObject.getOrder() != null ? newObject.getOrder() : "");
        realmObject.setEventVenueAddress(newObject.getEventVenueAddress() != null ? newObject.getEventVenueAddress() : "");
        // Primitive fields have no null case and are copied directly; an unset int or long on the
        // source arrives as 0, and an unset boolean as false.
        realmObject.setCardStatus(newObject.getCardStatus());
        realmObject.setInstanceId(newObject.getInstanceId());
        realmObject.setOtherInstanceId(newObject.getOtherInstanceId());
        realmObject.setDismiss(newObject.isDismiss());
        realmObject.setSnooze(newObject.isSnooze());
        // new Date(0) is the epoch, 0 milliseconds, so a source with no snooze end date reads back
        // as the epoch, not null.
        realmObject.setSnoozeEndDate(newObject.getSnoozeEndDate() != null ? newObject.getSnoozeEndDate() : new Date(0));
        realmObject.setEventStartEndDate(newObject.getEventStartEndDate() != null ? newObject.getEventStartEndDate() : new Date(0));
        realmObject.setEventStartDate(newObject.getEventStartDate() != null ? newObject.getEventStartDate() : new Date(0));

        RealmCardType realmCardTypeObj = newObject.getRealmCardType();
        if (realmCardTypeObj != null) {
            // The cache is keyed by the source object, so the same linked object met twice in one
            // pass maps to a single stored row.
            RealmCardType cacherealmCardType = (RealmCardType) cache.get(realmCardTypeObj);
            if (cacherealmCardType != null) {
                realmObject.setRealmCardType(cacherealmCardType);
            } else {
                realmObject.setRealmCardType(RealmCardTypeRealmProxy.copyOrUpdate(realm, realmCardTypeObj, update, cache));
            }
        }

        // Same cache-first handling for the family link, stored through the family class's
        // copyOrUpdate when not cached.
        RealmFamily realmFamilyObj = newObject.getRealmFamily();
        if (realmFamilyObj != null) {
            RealmFamily cacherealmFamily = (RealmFamily) cache.get(realmFamilyObj);
            if (cacherealmFamily != null) {
                realmObject.setRealmFamily(cacherealmFamily);
            } else {
                realmObject.setRealmFamily(RealmFamilyRealmProxy.copyOrUpdate(realm, realmFamilyObj, update, cache));
            }
        }

        // Same cache-first handling for the member link.
        RealmMember realmMemberObj = newObject.getRealmMember();
        if (realmMemberObj != null) {
            RealmMember cacherealmMember = (RealmMember) cache.get(realmMemberObj);
            if (cacherealmMember != null) {
                realmObject.setRealmMember(cacherealmMember);
            } else {
                realmObject.setRealmMember(RealmMemberRealmProxy.copyOrUpdate(realm, realmMemberObj, update, cache));
            }
        }

        // event_venue is written last, after the links, with the same null-to-"" rule as the other
        // strings.
        realmObject.setEvent_venue(newObject.getEvent_venue() != null ? newObject.getEvent_venue() : "");
        return realmObject;
    }

    /**
     * Overwrites every field of an already stored row from the source, except cardId, which has
     * already matched and is left as it is. Nulls are replaced as in copy. Unlike copy, a null
     * link here clears the stored link, so the stored row ends up mirroring the source. Linked
     * objects not already in the cache are stored through their copyOrUpdate with update forced to
     * true.
     */
    static RealmCard update(Realm realm, RealmCard realmObject, RealmCard newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // Each string field is replaced outright; a source field that is null wipes the stored
        // text to "".
        realmObject.setInstanceCode(newObject.getInstanceCode() != null ? newObject.getInstanceCode() : "");
        realmObject.setContent(newObject.getContent() != null ? newObject.getContent() : "");
        realmObject.setContentIntro(newObject.getContentIntro() != null ? newObject.getContentIntro() : "");
        realmObject.setPicUrlMain(newObject.getPicUrlMain() != null ? newObject.getPicUrlMain() : "");
        realmObject.setPicUrlOther(newObject.getPicUrlOther() != null ? newObject.getPicUrlOther() : "");
        realmObject.setSubtitle(newObject.getSubtitle() != null ? newObject.getSubtitle() : "");
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setOrder(newObject.getOrder() != null ? newObject.getOrder() : "");
        realmObject.setEventVenueAddress(newObject.getEventVenueAddress() != null ? newObject.getEventVenueAddress() : "");
        realmObject.setCardStatus(newObject.getCardStatus());
        realmObject.setInstanceId(newObject.getInstanceId());
        realmObject.setOtherInstanceId(newObject.getOtherInstanceId());
        realmObject.setDismiss(newObject.isDismiss());
        realmObject.setSnooze(newObject.isSnooze());
        // A null date on the source resets the stored date to the epoch, even if the row held a
        // real date before.
        realmObject.setSnoozeEndDate(newObject.getSnoozeEndDate() != null ? newObject.getSnoozeEndDate() : new Date(0));
        realmObject.setEventStartEndDate(newObject.getEventStartEndDate() != null ? newObject.getEventStartEndDate() : new Date(0));
        realmObject.setEventStartDate(newObject.getEventStartDate() != null ? newObject.getEventStartDate() : new Date(0));

        RealmCardType realmCardTypeObj = newObject.getRealmCardType();
        if (realmCardTypeObj != null) {
            RealmCardType cacherealmCardType = (RealmCardType) cache.get(realmCardTypeObj);
            if (cacherealmCardType != null) {
                realmObject.setRealmCardType(cacherealmCardType);
            } else {
                // true is passed here; within this class, update is reached only from copyOrUpdate
                // in update mode.
                realmObject.setRealmCardType(RealmCardTypeRealmProxy.copyOrUpdate(realm, realmCardTypeObj, true, cache));
            }
        } else {
            // Clearing matters here because the row already existed and may still hold a link that
            // the source no longer has.
            realmObject.setRealmCardType(null);
        }

        RealmFamily realmFamilyObj = newObject.getRealmFamily();
        if (realmFamilyObj != null) {
            RealmFamily cacherealmFamily = (RealmFamily) cache.get(realmFamilyObj);
            if (cacherealmFamily != null) {
                realmObject.setRealmFamily(cacherealmFamily);
            } else {
                realmObject.setRealmFamily(RealmFamilyRealmProxy.copyOrUpdate(realm, realmFamilyObj, true, cache));
            }
        } else {
            // The same clearing applies to the family link.
            realmObject.setRealmFamily(null);
        }

        RealmMember realmMemberObj = newObject.getRealmMember();
        if (realmMemberObj != null) {
            RealmMember cacherealmMember = (RealmMember) cache.get(realmMemberObj);
            if (cacherealmMember != null) {
                realmObject.setRealmMember(cacherealmMember);
            } else {
                realmObject.setRealmMember(RealmMemberRealmProxy.copyOrUpdate(realm, realmMemberObj, true, cache));
            }
        } else {
            // The same clearing applies to the member link.
            realmObject.setRealmMember(null);
        }

        // Returns the same proxy that copyOrUpdate bound, now holding the source's values.
        realmObject.setEvent_venue(newObject.getEvent_venue() != null ? newObject.getEvent_venue() : "");
        return realmObject;
    }

    /**
     * Returns a fixed text for an object whose row is no longer valid, without reading any column.
     * Otherwise it lists each field as {name:value} in FIELD_NAMES order, so a card with cardId
     * "a" starts "RealmCard = [{cardId:a},".
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmCard = [");
        stringBuilder.append("{cardId:");
        stringBuilder.append(getCardId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instanceCode:");
        stringBuilder.append(getInstanceCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(getContent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentIntro:");
        stringBuilder.append(getContentIntro());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picUrlMain:");
        stringBuilder.append(getPicUrlMain());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picUrlOther:");
        stringBuilder.append(getPicUrlOther());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subtitle:");
        stringBuilder.append(getSubtitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(getOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventVenueAddress:");
        stringBuilder.append(getEventVenueAddress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cardStatus:");
        stringBuilder.append(getCardStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instanceId:");
        stringBuilder.append(getInstanceId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherInstanceId:");
        stringBuilder.append(getOtherInstanceId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dismiss:");
        stringBuilder.append(isDismiss());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snooze:");
        stringBuilder.append(isSnooze());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snoozeEndDate:");
        stringBuilder.append(getSnoozeEndDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventStartEndDate:");
        stringBuilder.append(getEventStartEndDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eventStartDate:");
        stringBuilder.append(getEventStartDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmCardType:");
        // Links print only the target class name or null, so printing a card never calls toString
        // on its linked objects.
        stringBuilder.append(getRealmCardType() != null ? "RealmCardType" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmFamily:");
        stringBuilder.append(getRealmFamily() != null ? "RealmFamily" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmMember:");
        stringBuilder.append(getRealmMember() != null ? "RealmMember" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{event_venue:");
        stringBuilder.append(getEvent_venue());
        stringBuilder.append("}");
        // The closing bracket follows the last field directly, with no trailing comma, because the
        // comma is appended only between fields.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity is built from the Realm file path, the table name and the row index, never from
     * field values. Two proxies of the same row therefore hash alike even when fetched separately,
     * and editing a field does not change the hash.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // Uses the 17 and 31 combining scheme; a null path or table name contributes 0.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The row index is folded to an int by xoring its high and low 32-bit halves: index 5
        // gives 5, and index 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Agrees with hashCode: equal means the same exact class, Realm path, table name and row
     * index, and field contents are not compared. Because the classes must match exactly, a plain
     * RealmCard is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmCardRealmProxy aRealmCard = (RealmCardRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmCard.realm.getPath();
        // Null-safe comparison: two null paths count as equal, but a null and a non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmCard.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, once path and table are known to match, since the same
        // index in another table or file is a different record.
        if (row.getIndex() != aRealmCard.row.getIndex()) return false;

        return true;
    }

}
