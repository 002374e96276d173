/*
 * Maps the fields of a RealmOrganization onto one row of the "class_RealmOrganization" table. Each
 * getter and setter reads or writes the bound row at a column index held in a static field.
 * validateTable fills those indices, so it must run before any accessor is used. initTable creates
 * the table and its link list to the member table, with "code" as the indexed primary key. The
 * JSON and copy methods create or update rows and hand each nested member to
 * RealmMemberRealmProxy, sharing one cache map so that an object already copied is reused.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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

public class RealmOrganizationRealmProxy extends RealmOrganization implements RealmObjectProxy {

    /**
     * Column positions shared by every instance. They are assigned only in validateTable and stay
     * at the long default of zero until then, so accessors called earlier would all read column 0.
     */
    private static long INDEX_CODE;
    private static long INDEX_DISPLAY_MEMBERS;
    private static long INDEX_ID;
    private static long INDEX_ALLOW_QMS;
    private static long INDEX_NAME;
    private static long INDEX_BELONGS_TO;
    private static long INDEX_PIC_URL;
    private static long INDEX_REALMMEMBERS;

    /**
     * Listed in the same order that initTable adds the columns. validateTable walks this list to
     * build columnIndices and fails on the first name the table lacks.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("code");
        fieldNames.add("display_members");
        fieldNames.add("id");
        fieldNames.add("allow_qms");
        fieldNames.add("name");
        fieldNames.add("belongs_to");
        fieldNames.add("pic_url");
        fieldNames.add("realmMembers");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column map rebuilt on every validateTable call. It stays null until the first call.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Like every scalar accessor here, this checks the owning realm before it touches the row,
     * then reads the column whose position validateTable stored.
     */
    public String getCode() {
        realm.checkIfValid();
        return this.row.getString(INDEX_CODE);
    }

    public void setCode(String value) {
        realm.checkIfValid();
        this.row.setString(INDEX_CODE, value);
    }

    public String getDisplay_members() {
        realm.checkIfValid();
        return this.row.getString(INDEX_DISPLAY_MEMBERS);
    }

    public void setDisplay_members(String value) {
        realm.checkIfValid();
        this.row.setString(INDEX_DISPLAY_MEMBERS, value);
    }

    /**
     * The id lives in an INTEGER column and is read and written as a long.
     */
    public long getId() {
        realm.checkIfValid();
        return this.row.getLong(INDEX_ID);
    }

    public void setId(long value) {
        realm.checkIfValid();
        this.row.setLong(INDEX_ID, value);
    }

    public String getAllow_qms() {
        realm.checkIfValid();
        return this.row.getString(INDEX_ALLOW_QMS);
    }

    public void setAllow_qms(String value) {
        realm.checkIfValid();
        this.row.setString(INDEX_ALLOW_QMS, value);
    }

    public String getName() {
        realm.checkIfValid();
        return this.row.getString(INDEX_NAME);
    }

    public void setName(String value) {
        realm.checkIfValid();
        this.row.setString(INDEX_NAME, value);
    }

    public String getBelongs_to() {
        realm.checkIfValid();
        return this.row.getString(INDEX_BELONGS_TO);
    }

    public void setBelongs_to(String value) {
        realm.checkIfValid();
        this.row.setString(INDEX_BELONGS_TO, value);
    }

    public String getPic_url() {
        realm.checkIfValid();
        return this.row.getString(INDEX_PIC_URL);
    }

    public void setPic_url(String value) {
        realm.checkIfValid();
        this.row.setString(INDEX_PIC_URL, value);
    }

    /**
     * Builds a new RealmList wrapper over the row's link list on each call, so adds and clears
     * made through it change the stored links directly. Unlike the scalar accessors, it does not
     * check the realm first.
     */
    public RealmList<RealmMember> getRealmMembers() {
        return new RealmList<RealmMember>(RealmMember.class, this.row.getLinkList(INDEX_REALMMEMBERS), realm);
    }

    /**
     * The link list is fetched before the null test. A null argument returns at once and leaves
     * the existing links untouched. Otherwise the links are cleared and rebuilt in the argument's
     * order, storing only each object's row index, which is read as a row of the member table.
     */
    public void setRealmMembers(RealmList<RealmMember> value) {
        LinkView links = this.row.getLinkList(INDEX_REALMMEMBERS);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when it is absent. An existing table is returned as is, with no
     * column checks. Columns are added in FIELD_NAMES order, so a fresh table has "code" at 0
     * through "realmMembers" at 7.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmOrganization")) {
            Table table = transaction.getTable("class_RealmOrganization");
            table.addColumn(ColumnType.STRING, "code");
            table.addColumn(ColumnType.STRING, "display_members");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "allow_qms");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "belongs_to");
            table.addColumn(ColumnType.STRING, "pic_url");
            // The member table has to exist before addColumnLink can point the link-list column at
            // it.
            if (!transaction.hasTable("class_RealmMember")) {
                RealmMemberRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "realmMembers", transaction.getTable("class_RealmMember"));
            // The search index and the primary key on "code" are both required later by
            // validateTable.
            table.addSearchIndex(table.getColumnIndex("code"));
            table.setPrimaryKey("code");
            return table;
        }
        return transaction.getTable("class_RealmOrganization");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch between the stored table and this
     * class: table presence, column count, names, types, primary key, index and link target.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmOrganization")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmOrganization class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmOrganization");
        // The count must be exactly 8, so an extra column fails just as a missing one does.
        if (table.getColumnCount() != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records each of the 8 columns' types by name, so the type checks below do not depend on
        // column order.
        for (long i = 0; i < 8; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmOrganization");
            }
            columnIndices.put(fieldName, index);
        }

        // These are assigned before the type checks, so a later exception still leaves them set to
        // this table's positions.
        INDEX_CODE = table.getColumnIndex("code");
        INDEX_DISPLAY_MEMBERS = table.getColumnIndex("display_members");
        INDEX_ID = table.getColumnIndex("id");
        INDEX_ALLOW_QMS = table.getColumnIndex("allow_qms");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_BELONGS_TO = table.getColumnIndex("belongs_to");
        INDEX_PIC_URL = table.getColumnIndex("pic_url");
        INDEX_REALMMEMBERS = table.getColumnIndex("realmMembers");

        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        }
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        // The table's primary key must be the column found for "code"; a key on any other column
        // fails.
        if (table.getPrimaryKey() != table.getColumnIndex("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'code'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("code"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'code'");
        }
        if (!columnTypes.containsKey("display_members")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'display_members'");
        }
        if (columnTypes.get("display_members") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'display_members'");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id'");
        }
        if (!columnTypes.containsKey("allow_qms")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'allow_qms'");
        }
        if (columnTypes.get("allow_qms") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'allow_qms'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("belongs_to")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'belongs_to'");
        }
        if (columnTypes.get("belongs_to") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'belongs_to'");
        }
        if (!columnTypes.containsKey("pic_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pic_url'");
        }
        if (columnTypes.get("pic_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pic_url'");
        }
        if (!columnTypes.containsKey("realmMembers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmMembers'");
        }
        if (columnTypes.get("realmMembers") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmMember' for field 'realmMembers'");
        }
        if (!transaction.hasTable("class_RealmMember")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmMember' for field 'realmMembers'");
        }
        Table table_2 = transaction.getTable("class_RealmMember");
        // Compares the linked table by schema, not by name, against the current member table.
        if (!table.getLinkTarget(INDEX_REALMMEMBERS).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'realmMembers': '" + table.getLinkTarget(INDEX_REALMMEMBERS).getName() + "' expected - was '" + table_2.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmOrganization";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * When update is true and "code" is present and non-null, looks for an existing row with that
     * code; if one is found, the proxy wraps it. In every other case a new row is created.
     * Example: update true, {"code":"A1","name":"X"} with a stored "A1" row changes only that
     * row's name.
     */
    public static RealmOrganization createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmOrganization obj = null;
        if (update) {
            Table table = realm.getTable(RealmOrganization.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json's isNull is also true for an absent key, so JSON without "code" skips the
            // lookup and creates a new object.
            if (!json.isNull("code")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("code"));
                if (rowIndex != -1) {
                    obj = new RealmOrganizationRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Created without a key value; code is written afterwards by setCode from the JSON.
            obj = realm.createObject(RealmOrganization.class);
        }
        // For each string field, an explicit JSON null is stored as "" and an absent key leaves
        // the current value. Example: {"code":null} sets code to "".
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.setCode("");
            } else {
                obj.setCode((String) json.getString("code"));
            }
        }
        if (json.has("display_members")) {
            if (json.isNull("display_members")) {
                obj.setDisplay_members("");
            } else {
                obj.setDisplay_members((String) json.getString("display_members"));
            }
        }
        // Because isNull is also true for an absent key, id is written only when a non-null value
        // is present; a null never clears it.
        if (!json.isNull("id")) {
            obj.setId((long) json.getLong("id"));
        }
        if (json.has("allow_qms")) {
            if (json.isNull("allow_qms")) {
                obj.setAllow_qms("");
            } else {
                obj.setAllow_qms((String) json.getString("allow_qms"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName("");
            } else {
                obj.setName((String) json.getString("name"));
            }
        }
        if (json.has("belongs_to")) {
            if (json.isNull("belongs_to")) {
                obj.setBelongs_to("");
            } else {
                obj.setBelongs_to((String) json.getString("belongs_to"));
            }
        }
        if (json.has("pic_url")) {
            if (json.isNull("pic_url")) {
                obj.setPic_url("");
            } else {
                obj.setPic_url((String) json.getString("pic_url"));
            }
        }
        // A present, non-null array replaces the whole member list. Each element is created or
        // updated by the member proxy with the same update flag, then appended in array order.
        // getJSONArray throws JSONException if the value is not an array.
        if (!json.isNull("realmMembers")) {
            obj.getRealmMembers().clear();
            JSONArray array = json.getJSONArray("realmMembers");
            for (int i = 0; i < array.length(); i++) {
                RealmMember item = RealmMemberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getRealmMembers().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new row, with no primary-key lookup, then reads one JSON object field by
     * field. An explicit null on a string field stores "". A null id or member list is skipped,
     * and unknown names are skipped with their values.
     */
    public static RealmOrganization createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmOrganization obj = realm.createObject(RealmOrganization.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCode("");
                } else {
                    obj.setCode((String) reader.nextString());
                }
            } else if (name.equals("display_members")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDisplay_members("");
                } else {
                    obj.setDisplay_members((String) reader.nextString());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setId((long) reader.nextLong());
                }
            } else if (name.equals("allow_qms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAllow_qms("");
                } else {
                    obj.setAllow_qms((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setName("");
                } else {
                    obj.setName((String) reader.nextString());
                }
            } else if (name.equals("belongs_to")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setBelongs_to("");
                } else {
                    obj.setBelongs_to((String) reader.nextString());
                }
            } else if (name.equals("pic_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPic_url("");
                } else {
                    obj.setPic_url((String) reader.nextString());
                }
            } else if (name.equals("realmMembers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // The member proxy must consume one whole object per call, so hasNext here
                    // sees either the next element or the end of the array.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmMember item = RealmMemberRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRealmMembers().add(item);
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
     * An object already bound to a realm with the same path is returned unchanged. With update
     * true, a null code throws IllegalArgumentException. A matching row leads to update();
     * otherwise, or when update is false, copy() creates a new row.
     */
    public static RealmOrganization copyOrUpdate(Realm realm, RealmOrganization object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmOrganization realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmOrganization.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getCode() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getCode());
            if (rowIndex != -1) {
                realmObject = new RealmOrganizationRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached against the found row before update() runs, so a nested
                // member that points back to this organization resolves to this row instead of
                // being copied again.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // With no matching row, control falls through to copy, which still receives the
                // caller's original update flag for nested members.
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
     * Creates the row with the source's code as its primary-key value, then copies each string
     * field with nulls turned into "". The entry is cached before members are copied, so cycles
     * end at this row.
     */
    public static RealmOrganization copy(Realm realm, RealmOrganization newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmOrganization realmObject = realm.createObject(RealmOrganization.class, ((RealmOrganization)newObject).getCode());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RealmOrganization) realmObject).setCode(((RealmOrganization)newObject).getCode() != null ? ((RealmOrganization)newObject).getCode() : "");
        ((RealmOrganization) realmObject).setDisplay_members(((RealmOrganization)newObject).getDisplay_members() != null ? ((RealmOrganization)newObject).getDisplay_members() : "");
        ((RealmOrganization) realmObject).setId(((RealmOrganization)newObject).getId());
        ((RealmOrganization) realmObject).setAllow_qms(((RealmOrganization)newObject).getAllow_qms() != null ? ((RealmOrganization)newObject).getAllow_qms() : "");
        ((RealmOrganization) realmObject).setName(((RealmOrganization)newObject).getName() != null ? ((RealmOrganization)newObject).getName() : "");
        ((RealmOrganization) realmObject).setBelongs_to(((RealmOrganization)newObject).getBelongs_to() != null ? ((RealmOrganization)newObject).getBelongs_to() : "");
        ((RealmOrganization) realmObject).setPic_url(((RealmOrganization)newObject).getPic_url() != null ? ((RealmOrganization)newObject).getPic_url() : "");
        // Members already in the cache are linked directly. Any other member goes through the
        // member proxy's copyOrUpdate with the same update flag, keeping the source list's order.
        RealmList<RealmMember> realmMembersList = ((RealmOrganization)newObject).getRealmMembers();
        if (realmMembersList != null) {
            RealmList<RealmMember> realmMembersRealmList = ((RealmOrganization) realmObject).getRealmMembers();
            for (int i = 0; i < realmMembersList.size(); i++) {
                RealmMember realmMembersItem = realmMembersList.get(i);
                RealmMember cacherealmMembers = (RealmMember) cache.get(realmMembersItem);
                if (cacherealmMembers != null) {
                    realmMembersRealmList.add(cacherealmMembers);
                } else {
                    realmMembersRealmList.add(RealmMemberRealmProxy.copyOrUpdate(realm, (RealmMember) realmMembersList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Rewrites every field except code, which is what matched this row. Null strings in the source
     * become "", and the member list is rebuilt from the source.
     */
    static RealmOrganization update(Realm realm, RealmOrganization realmObject, RealmOrganization newObject, Map<RealmObject,RealmObjectProxy> cache) {
        ((RealmOrganization) realmObject).setDisplay_members(((RealmOrganization)newObject).getDisplay_members() != null ? ((RealmOrganization)newObject).getDisplay_members() : "");
        ((RealmOrganization) realmObject).setId(((RealmOrganization)newObject).getId());
        ((RealmOrganization) realmObject).setAllow_qms(((RealmOrganization)newObject).getAllow_qms() != null ? ((RealmOrganization)newObject).getAllow_qms() : "");
        ((RealmOrganization) realmObject).setName(((RealmOrganization)newObject).getName() != null ? ((RealmOrganization)newObject).getName() : "");
        ((RealmOrganization) realmObject).setBelongs_to(((RealmOrganization)newObject).getBelongs_to() != null ? ((RealmOrganization)newObject).getBelongs_to() : "");
        ((RealmOrganization) realmObject).setPic_url(((RealmOrganization)newObject).getPic_url() != null ? ((RealmOrganization)newObject).getPic_url() : "");
        RealmList<RealmMember> realmMembersList = ((RealmOrganization)newObject).getRealmMembers();
        RealmList<RealmMember> realmMembersRealmList = ((RealmOrganization) realmObject).getRealmMembers();
        // The stored links are cleared before the null check, so a null source list leaves this
        // organization with no members.
        realmMembersRealmList.clear();
        if (realmMembersList != null) {
            for (int i = 0; i < realmMembersList.size(); i++) {
                RealmMember realmMembersItem = realmMembersList.get(i);
                RealmMember cacherealmMembers = (RealmMember) cache.get(realmMembersItem);
                if (cacherealmMembers != null) {
                    realmMembersRealmList.add(cacherealmMembers);
                } else {
                    // Members that are not cached are always passed on with update true here,
                    // whatever flag the caller started with.
                    realmMembersRealmList.add(RealmMemberRealmProxy.copyOrUpdate(realm, (RealmMember) realmMembersList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // For an invalid object, returns fixed text without reading any column.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmOrganization = [");
        stringBuilder.append("{code:");
        // String fields are shown as "null" when the getter returns null. Example: code "A1" with
        // a null name gives "{code:A1},...,{name:null}".
        stringBuilder.append(getCode() != null ? getCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{display_members:");
        stringBuilder.append(getDisplay_members() != null ? getDisplay_members() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allow_qms:");
        stringBuilder.append(getAllow_qms() != null ? getAllow_qms() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{belongs_to:");
        stringBuilder.append(getBelongs_to() != null ? getBelongs_to() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pic_url:");
        stringBuilder.append(getPic_url() != null ? getPic_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmMembers:");
        // Members appear only as a count, for example "RealmList<RealmMember>[3]" for three links.
        stringBuilder.append("RealmList<RealmMember>[").append(getRealmMembers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity is based on the realm path, table name and row index, not on field values, so
        // two proxies for the same stored row hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for index 5
        // this adds 5 to 31 times the previous result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain RealmOrganization never equals a proxy. Two
        // proxies are equal when their path, table name and row index all agree, even if they are
        // separate instances.
        if (o == null || getClass() != o.getClass()) return false;

        RealmOrganizationRealmProxy aRealmOrganization = (RealmOrganizationRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmOrganization.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmOrganization.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmOrganization.row.getIndex()) return false;

        return true;
    }

}
