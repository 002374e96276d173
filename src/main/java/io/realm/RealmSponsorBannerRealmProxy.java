/*
 * Stores RealmSponsorBanner objects as rows in a Realm table with two string columns and one link
 * column that points to a RealmSponsor row. Getters and setters read and write that row through
 * static column indices. validateTable fills those indices, so it has to run on a schema before
 * any accessor is used. Objects enter the table in three ways: from a JSONObject, from a streaming
 * JsonReader, or by copying another instance. Each way hands the nested sponsor to
 * RealmSponsorRealmProxy. Equality and hashing depend on the realm path, the table name and the
 * row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.Events.RealmSponsor;
import com.priledor.model.REALM_Model.Events.RealmSponsorBanner;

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

public class RealmSponsorBannerRealmProxy extends RealmSponsorBanner
        implements RealmObjectProxy {

    /**
     * Column positions in the table. They stay 0 until validateTable sets them from the schema, so
     * any accessor called before that reads whatever column sits at position 0.
     */
    private static long INDEX_IMG_URL;
    private static long INDEX_LINK_URL;
    private static long INDEX_REALMSPONSOR;


    /**
     * Field order here sets the order in which validateTable checks columns and fills
     * columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("img_url");
        fieldNames.add("link_url");
        fieldNames.add("realmSponsor");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Maps each field name to its column index. It is rebuilt on each validateTable call and is
     * null before the first one.
     */
    private static Map<String, Long> columnIndices;

    @SuppressWarnings("unused")
    public String getImg_url() {
        realm.checkIfValid();
        return row.getString(INDEX_IMG_URL);
    }

    @SuppressWarnings("unused")
    public void setImg_url(String value) {
        realm.checkIfValid();
        row.setString(INDEX_IMG_URL, value);
    }

    @SuppressWarnings("unused")
    public String getLink_url() {
        realm.checkIfValid();
        return row.getString(INDEX_LINK_URL);
    }

    @SuppressWarnings("unused")
    public void setLink_url(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LINK_URL, value);
    }

    @SuppressWarnings("unused")
    public RealmSponsor getRealmSponsor() {
        // A link column holds a target row index. An empty link maps to null, and any other value
        // is resolved to a RealmSponsor through the realm.
        return row.isNullLink(INDEX_REALMSPONSOR) ? null : realm.get(RealmSponsor.class, row.getLink(INDEX_REALMSPONSOR));
    }

    @SuppressWarnings("unused")
    public void setRealmSponsor(RealmSponsor value) {
        // A null value clears the link instead of storing an index.
        if (value == null) {
            row.nullifyLink(INDEX_REALMSPONSOR);
            return;
        }
        // Only the target's row index is stored, so value must already have a row, normally in
        // this same realm.
        row.setLink(INDEX_REALMSPONSOR, value.row.getIndex());
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The table is built only when it is absent. An existing table is returned unchanged, and
        // its columns are not checked here.
        if (!transaction.hasTable("class_RealmSponsorBanner")) {
            Table table = transaction.getTable("class_RealmSponsorBanner");
            table.addColumn(ColumnType.STRING, "img_url");
            table.addColumn(ColumnType.STRING, "link_url");
            // The sponsor table has to exist before the link column can name it as its target, so
            // it is created first when needed.
            if (!transaction.hasTable("class_RealmSponsor")) {
                RealmSponsorRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "realmSponsor", transaction.getTable("class_RealmSponsor"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmSponsorBanner");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmSponsorBanner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmSponsorBanner class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmSponsorBanner");
        // The schema must have exactly three columns. An extra column fails here even if all three
        // expected ones are present.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Collects the name and type of each of the three columns so the checks below can look
        // them up by name.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        // getColumnIndex returns -1 for an absent name, and that aborts with a migration exception
        // before any index is cached.
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmSponsorBanner");
            }
            columnIndices.put(fieldName, index);
        }

        // These indices are cached only after every field name has been found.
        INDEX_IMG_URL = table.getColumnIndex("img_url");
        INDEX_LINK_URL = table.getColumnIndex("link_url");
        INDEX_REALMSPONSOR = table.getColumnIndex("realmSponsor");


        if (!columnTypes.containsKey("img_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'img_url'");
        }
        if (columnTypes.get("img_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'img_url'");
        }
        if (!columnTypes.containsKey("link_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'link_url'");
        }
        if (columnTypes.get("link_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'link_url'");
        }
        if (!columnTypes.containsKey("realmSponsor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmSponsor'");
        }
        if (columnTypes.get("realmSponsor") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmSponsor' for field 'realmSponsor'");
        }
        if (!transaction.hasTable("class_RealmSponsor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmSponsor' for field 'realmSponsor'");
        }
        Table table_2 = transaction.getTable("class_RealmSponsor");
        // The link must point at a table with the same schema as the current sponsor table, not
        // merely at any table.
        if (!table.getLinkTarget(INDEX_REALMSPONSOR).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'realmSponsor': '" + table.getLinkTarget(INDEX_REALMSPONSOR).getName() + "' expected - was '" + table_2.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmSponsorBanner";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @SuppressWarnings("cast")
    public static RealmSponsorBanner createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is always created, whatever update says. The flag is only passed on to the
        // nested sponsor.
        RealmSponsorBanner obj = realm.createObject(RealmSponsorBanner.class);
        // A key that is absent leaves the field untouched. An explicit JSON null is stored as an
        // empty string, not as null.
        if (json.has("img_url")) {
            if (json.isNull("img_url")) {
                obj.setImg_url("");
            } else {
                obj.setImg_url((String) json.getString("img_url"));
            }
        }
        if (json.has("link_url")) {
            if (json.isNull("link_url")) {
                obj.setLink_url("");
            } else {
                obj.setLink_url((String) json.getString("link_url"));
            }
        }
        // JSONObject.isNull is true both for a missing key and for a JSON null, so the link is
        // left unset in both cases.
        if (!json.isNull("realmSponsor")) {
            RealmSponsor realmSponsorObj = RealmSponsorRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmSponsor"), update);
            obj.setRealmSponsor(realmSponsorObj);
        }
        return obj;
    }

    public static RealmSponsorBanner createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmSponsorBanner obj = realm.createObject(RealmSponsorBanner.class);
        // The reader must sit just before this object's opening brace. Keys may come in any order,
        // and unknown keys are skipped, so the loop stays in step with the stream.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("img_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setImg_url("");
                    // The null token still has to be consumed, or the next nextName call would
                    // meet a value instead of a name.
                    reader.skipValue();
                } else {
                    obj.setImg_url((String) reader.nextString());
                }
            } else if (name.equals("link_url")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLink_url("");
                    reader.skipValue();
                } else {
                    obj.setLink_url((String) reader.nextString());
                }
            } else if (name.equals("realmSponsor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // The nested call reads the whole sponsor object, braces included, and leaves
                    // the reader at the next name.
                    RealmSponsor realmSponsorObj = RealmSponsorRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setRealmSponsor(realmSponsorObj);
                }
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is positioned after this object.
        reader.endObject();
        return obj;
    }

    public static RealmSponsorBanner copyOrUpdate(Realm realm, RealmSponsorBanner object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object that already belongs to a realm at the same path is returned as is. Objects
        // from another realm path, or with no realm, are copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RealmSponsorBanner copy(Realm realm, RealmSponsorBanner newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmSponsorBanner realmObject = realm.createObject(RealmSponsorBanner.class);
        // The source is cached before its fields are copied. A nested copy that leads back to this
        // object can then reuse the new row instead of copying again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings become empty strings in the copy.
        realmObject.setImg_url(newObject.getImg_url() != null ? newObject.getImg_url() : "");
        realmObject.setLink_url(newObject.getLink_url() != null ? newObject.getLink_url() : "");
        RealmSponsor realmSponsorObj = newObject.getRealmSponsor();
        if (realmSponsorObj != null) {
            // If this sponsor was already copied during the same operation, its copy is reused.
            // Two banners that share one sponsor therefore end up sharing one copied row.
            RealmSponsor cacherealmSponsor = (RealmSponsor) cache.get(realmSponsorObj);
            if (cacherealmSponsor != null) {
                realmObject.setRealmSponsor(cacherealmSponsor);
            } else {
                realmObject.setRealmSponsor(RealmSponsorRealmProxy.copyOrUpdate(realm, realmSponsorObj, update, cache));
            }
        }
        return realmObject;
    }

    static RealmSponsorBanner update(Realm realm, RealmSponsorBanner realmObject, RealmSponsorBanner newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setImg_url(newObject.getImg_url() != null ? newObject.getImg_url() : "");
        realmObject.setLink_url(newObject.getLink_url() != null ? newObject.getLink_url() : "");
        RealmSponsor realmSponsorObj = newObject.getRealmSponsor();
        // Unlike copy, a null sponsor in the new data clears the existing link. A non-null sponsor
        // is always copied or updated with update set to true.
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
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Calls on an object whose row is no longer valid are stopped here, before any accessor
        // touches the row.
        if (!isValid()) {return "Invalid object";}
        StringBuilder stringBuilder = new StringBuilder("RealmSponsorBanner = [");
        stringBuilder.append("{img_url:");
        stringBuilder.append(getImg_url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{link_url:");
        stringBuilder.append(getLink_url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmSponsor:");
        // Only the type name or null is printed for the link, so nested objects are never
        // expanded.
        stringBuilder.append(getRealmSponsor() != null ? "RealmSponsor" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three values that equals compares, so two proxies for
        // the same row in the same realm file hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. For example, index 2^32+5 gives (2^32+5) ^ 1 =
        // 2^32+4, which truncates to 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal. An instance of the plain model class is
        // never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmSponsorBannerRealmProxy aRealmSponsorBanner = (RealmSponsorBannerRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmSponsorBanner.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmSponsorBanner.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they share a realm path, a table and a row index, even if
        // they are separate Java objects.
        if (row.getIndex() != aRealmSponsorBanner.row.getIndex()) return false;

        return true;
    }

}
