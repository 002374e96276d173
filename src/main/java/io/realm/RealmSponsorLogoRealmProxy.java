/*
 * Maps the RealmSponsorLogo model onto rows of the "class_RealmSponsorLogo" table, reading and
 * writing its two string columns and one link to a RealmSponsor row. initTable creates the table
 * with its columns. validateTable checks an existing schema and fills the static column indexes,
 * so it must run before any getter or setter uses them. Objects enter the realm through the JSON
 * builders or through copyOrUpdate, copy and update. Nested RealmSponsor values are handed to
 * RealmSponsorRealmProxy. Identity in equals and hashCode comes from the realm path, table name
 * and row index, not from field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Events.RealmSponsor;
import com.priledor.model.REALM_Model.Events.RealmSponsorLogo;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmSponsorLogoRealmProxy extends RealmSponsorLogo
    implements RealmObjectProxy {

    /**
     * Column positions shared by every instance; they stay 0 until validateTable reads them from
     * the table, so accessors used before that would address column 0.
     */
    private static long INDEX_CODE;
    private static long INDEX_REALMSPONSOR;
    private static long INDEX_PIC_URL;
    /**
     * Field-name to column-index map, built anew by each validateTable call; it is null until
     * then.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Order here is the order validateTable checks the fields in; the list is read-only, so
     * callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("code");
        fieldNames.add("realmSponsor");
        fieldNames.add("pic_url");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getCode() {
        realm.checkIfValid();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CODE, value);
    }

    @Override
    public RealmSponsor getRealmSponsor() {
        // A row with no link target yields null, not an empty object.
        if (row.isNullLink(INDEX_REALMSPONSOR)) {
            return null;
        }
        // The link cell holds the target's row index, which realm.get turns into a RealmSponsor
        // object for that row.
        return realm.get(RealmSponsor.class, row.getLink(INDEX_REALMSPONSOR));
    }

    @Override
    public void setRealmSponsor(RealmSponsor value) {
        // Passing null clears the link rather than failing.
        if (value == null) {
            row.nullifyLink(INDEX_REALMSPONSOR);
            return;
        }
        // Only the target's row index is stored, so value must already be backed by a row of the
        // RealmSponsor table that this column links to.
        row.setLink(INDEX_REALMSPONSOR, value.row.getIndex());
    }

    @Override
    public String getPic_url() {
        realm.checkIfValid();
        return row.getString(INDEX_PIC_URL);
    }

    @Override
    public void setPic_url(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PIC_URL, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmSponsorLogo")) {
            Table table = transaction.getTable("class_RealmSponsorLogo");
            table.addColumn(ColumnType.STRING, "code");
            // The link column needs its target table to exist, so the sponsor table is created
            // first when absent.
            if (!transaction.hasTable("class_RealmSponsor")) {
                RealmSponsorRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "realmSponsor", transaction.getTable("class_RealmSponsor"));
            table.addColumn(ColumnType.STRING, "pic_url");
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as is, with no column check; validateTable does that work.
        return transaction.getTable("class_RealmSponsorLogo");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmSponsorLogo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmSponsorLogo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmSponsorLogo");
        // Exactly three columns are expected, so an extra or a missing column fails here before
        // any name lookup.
        final long columnCount = 3;
        if (table.getColumnCount() != columnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + columnCount + " but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        // A getColumnIndex result of -1 means the name is absent, which stops validation with a
        // migration error naming that field.
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmSponsorLogo");
            }
            columnIndices.put(fieldName, index);
        }
        INDEX_CODE = table.getColumnIndex("code");
        INDEX_REALMSPONSOR = table.getColumnIndex("realmSponsor");
        INDEX_PIC_URL = table.getColumnIndex("pic_url");

        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        } else if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        if (!columnTypes.containsKey("realmSponsor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmSponsor'");
        } else if (columnTypes.get("realmSponsor") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmSponsor' for field 'realmSponsor'");
        } else if (!transaction.hasTable("class_RealmSponsor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmSponsor' for field 'realmSponsor'");
        }
        Table realmSponsorTable = transaction.getTable("class_RealmSponsor");
        // Having a link column is not enough; its target table must have the same schema as the
        // current RealmSponsor table.
        if (!table.getLinkTarget(INDEX_REALMSPONSOR).hasSameSchema(realmSponsorTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'realmSponsor': '" + table.getLinkTarget(INDEX_REALMSPONSOR).getName() + "' expected - was '" + realmSponsorTable.getName() + "'");
        }
        if (!columnTypes.containsKey("pic_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pic_url'");
        } else if (columnTypes.get("pic_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pic_url'");
        }
    }

    public static String getTableName() {
        return "class_RealmSponsorLogo";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    public static RealmSponsorLogo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is always created, so the update flag affects only the nested sponsor.
        RealmSponsorLogo obj = realm.createObject(RealmSponsorLogo.class);
        if (json.has("code")) {
            // A JSON null stores an empty string. An absent key leaves the column unset. For
            // example, {"code":null} gives code "", while {} leaves code untouched.
            if (json.isNull("code")) {
                obj.setCode("");
            } else {
                obj.setCode(json.getString("code"));
            }
        }
        // JSONObject.isNull is also true for a missing key, so both a null and an absent
        // "realmSponsor" skip the link.
        if (!json.isNull("realmSponsor")) {
            RealmSponsor realmSponsorObj = RealmSponsorRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmSponsor"), update);
            obj.setRealmSponsor(realmSponsorObj);
        }
        if (json.has("pic_url")) {
            if (json.isNull("pic_url")) {
                obj.setPic_url("");
            } else {
                obj.setPic_url(json.getString("pic_url"));
            }
        }
        return obj;
    }

    /**
     * The reader must sit at the start of a JSON object; the whole object, including unknown
     * names, is consumed through endObject.
     */
    public static RealmSponsorLogo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmSponsorLogo obj = realm.createObject(RealmSponsorLogo.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("code")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setCode("");
                    // The null token must still be consumed with skipValue, or the next nextName
                    // call would read out of step.
                    reader.skipValue();
                } else {
                    obj.setCode(reader.nextString());
                }
            } else if (name.equals("realmSponsor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // The nested object is parsed from the same reader, which it leaves just past
                    // the sponsor's closing brace.
                    RealmSponsor realmSponsorObj = RealmSponsorRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setRealmSponsor(realmSponsorObj);
                }
            } else if (name.equals("pic_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setPic_url("");
                    reader.skipValue();
                } else {
                    obj.setPic_url(reader.nextString());
                }
            } else {
                // Unknown names have their values skipped so that parsing can go on.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RealmSponsorLogo copyOrUpdate(Realm realm, RealmSponsorLogo object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already in a realm with the same path is returned unchanged; otherwise its
        // values are copied into a new row.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RealmSponsorLogo copy(Realm realm, RealmSponsorLogo newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmSponsorLogo realmObject = realm.createObject(RealmSponsorLogo.class);
        // The new object is cached before the sponsor is copied, so a path that leads back to this
        // source object finds the copy instead of creating another row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings become "" on copy, the same rule the JSON readers use for null.
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        RealmSponsor realmSponsorObj = newObject.getRealmSponsor();
        if (realmSponsorObj != null) {
            // A sponsor that has already been copied during this operation is reused from the
            // cache, so shared references stay shared.
            RealmSponsor cacherealmSponsor = (RealmSponsor) cache.get(realmSponsorObj);
            if (cacherealmSponsor != null) {
                realmObject.setRealmSponsor(cacherealmSponsor);
            } else {
                realmObject.setRealmSponsor(RealmSponsorRealmProxy.copyOrUpdate(realm, realmSponsorObj, update, cache));
            }
        }
        realmObject.setPic_url(newObject.getPic_url() != null ? newObject.getPic_url() : "");
        return realmObject;
    }

    /**
     * Overwrites an existing row with newObject's values. Unlike copy, a null sponsor clears the
     * link, and nested sponsors are always copied with update set to true.
     */
    static RealmSponsorLogo update(Realm realm, RealmSponsorLogo realmObject, RealmSponsorLogo newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        RealmSponsor realmSponsorObj = newObject.getRealmSponsor();
        if (realmSponsorObj != null) {
            RealmSponsor cacherealmSponsor = (RealmSponsor) cache.get(realmSponsorObj);
            if (cacherealmSponsor != null) {
                realmObject.setRealmSponsor(cacherealmSponsor);
            } else {
                realmObject.setRealmSponsor(RealmSponsorRealmProxy.copyOrUpdate(realm, realmSponsorObj, true, cache));
            }
        } else {
            realmObject.setRealmSponsor(null);
        }
        realmObject.setPic_url(newObject.getPic_url() != null ? newObject.getPic_url() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints a fixed message instead of touching its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmSponsorLogo = [");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmSponsor:");
        // The linked sponsor is shown only as its type name or "null", so printing never walks
        // into its fields.
        stringBuilder.append(getRealmSponsor() != null ? "RealmSponsor" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pic_url:");
        stringBuilder.append(getPic_url());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses the same three parts as equals, so equal proxies give equal hashes.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into an int by XOR of its high and low halves. For
        // example, index 5 gives 5, while index 4294967297 (2^32+1) gives (2^32+1)^1 = 2^32, which
        // casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact proxy classes compare, so a plain RealmSponsorLogo is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmSponsorLogoRealmProxy aRealmSponsorLogo = (RealmSponsorLogoRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmSponsorLogo.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmSponsorLogo.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Two proxies over the same row of the same table in the same realm file are equal even if
        // they are different Java objects.
        if (row.getIndex() != aRealmSponsorLogo.row.getIndex()) return false;

        return true;
    }


}
