/*
 * Binds RealmFamily objects to rows of "class_RealmFamily". Rows are keyed by the string column
 * "code" and link to two lists, card types and banner URLs. initTable creates the table, creating
 * first either linked table that is missing. validateTable checks the stored schema and sets the
 * static column indexes that the accessors read, so it has to run first. The JSON and copy paths
 * create or overwrite managed rows, find an existing one by "code" when update is requested, and
 * recurse into RealmCardTypeRealmProxy and RealmBannerUrlRealmProxy for the list items.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.priledor.model.REALM_Model.CardSetup.RealmBannerUrl;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;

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
 * Instances depend on the inherited realm and row fields, which the library or the lookup paths in
 * createOrUpdateUsingJsonObject and copyOrUpdate set before any accessor runs.
 */
public class RealmFamilyRealmProxy extends RealmFamily
        implements RealmObjectProxy {

    /**
     * Column positions assigned only in validateTable; they are 0 before it runs, so accessors
     * need validation against the current schema first.
     */
    private static long INDEX_CODE;
    private static long INDEX_CARD_TYPES;
    private static long INDEX_BANNER_URLS;
    /**
     * Field names in the order initTable adds the columns; validateTable resolves each one to a
     * column index.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("code");
        fieldNames.add("card_types");
        fieldNames.add("banner_urls");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Rebuilt on every validateTable call and null before the first one.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getCode() {
        // The code getter and setter check the owning Realm first, so use of an unusable instance
        // fails before the row is touched.
        realm.checkIfValid();
        return row.getString(INDEX_CODE);
    }

    @Override
    public void setCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CODE, value);
    }

    @Override
    public RealmList<RealmCardType> getCard_types() {
        // Returns a new RealmList over this row's link list on each call, without a checkIfValid
        // call; the banner list getter below works the same way.
        return new RealmList<RealmCardType>(RealmCardType.class, row.getLinkList(INDEX_CARD_TYPES), realm);
    }

    @Override
    public void setCard_types(RealmList<RealmCardType> value) {
        // A null argument keeps the current links. Otherwise the list is cleared and relinked by
        // each element's row index, so every element must already be a row of the card type table.
        LinkView links = row.getLinkList(INDEX_CARD_TYPES);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    public RealmList<RealmBannerUrl> getBanner_urls() {
        return new RealmList<RealmBannerUrl>(RealmBannerUrl.class, row.getLinkList(INDEX_BANNER_URLS), realm);
    }

    @Override
    public void setBanner_urls(RealmList<RealmBannerUrl> value) {
        // Same rule as setCard_types: null changes nothing, and a non-null list replaces the links
        // with rows of the banner URL table, in iteration order.
        LinkView links = row.getLinkList(INDEX_BANNER_URLS);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Builds the table only when absent, with columns code, card_types, banner_urls in that order;
     * an existing table is returned without checking its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmFamily")) {
            Table table = transaction.getTable("class_RealmFamily");
            table.addColumn(ColumnType.STRING, "code");
            // Each linked table is created first when missing, because addColumnLink needs its
            // target table to exist.
            if (!transaction.hasTable("class_RealmCardType")) {
                RealmCardTypeRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "card_types", transaction.getTable("class_RealmCardType"));
            if (!transaction.hasTable("class_RealmBannerUrl")) {
                RealmBannerUrlRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "banner_urls", transaction.getTable("class_RealmBannerUrl"));
            // The search index and primary key on "code" back the findFirstString lookups used
            // when updating.
            table.addSearchIndex(table.getColumnIndex("code"));
            table.setPrimaryKey("code");
            return table;
        }
        return transaction.getTable("class_RealmFamily");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch: table presence, a column count
     * other than 3, a missing or mistyped column, a missing primary key or index on "code", or a
     * link list whose target schema differs from the stored card type or banner URL table.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmFamily")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmFamily class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmFamily");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // The count was just checked to be 3, so this loop captures the name and type of every
        // column.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type RealmFamily");
            }
            columnIndices.put(fieldName, index);
        }

        // These indexes are set before the type checks, so if a later check throws, they already
        // refer to this table's columns.
        INDEX_CODE = table.getColumnIndex("code");
        INDEX_CARD_TYPES = table.getColumnIndex("card_types");
        INDEX_BANNER_URLS = table.getColumnIndex("banner_urls");

        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code'");
        }
        if (columnTypes.get("code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'code'");
        }
        // A string "code" column must also be the primary key and carry a search index, since
        // update lookups search it.
        if (table.getPrimaryKey() != table.getColumnIndex("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'code'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("code"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'code'");
        }
        if (!columnTypes.containsKey("card_types")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'card_types'");
        }
        if (columnTypes.get("card_types") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmCardType' for field 'card_types'");
        }
        if (!transaction.hasTable("class_RealmCardType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmCardType' for field 'card_types'");
        }
        Table table_1 = transaction.getTable("class_RealmCardType");
        // The link target must match the stored card type table's schema, not merely exist; the
        // banner URL check below follows the same rule.
        if (!table.getLinkTarget(INDEX_CARD_TYPES).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'card_types': '" + table.getLinkTarget(INDEX_CARD_TYPES).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("banner_urls")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banner_urls'");
        }
        if (columnTypes.get("banner_urls") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmBannerUrl' for field 'banner_urls'");
        }
        if (!transaction.hasTable("class_RealmBannerUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmBannerUrl' for field 'banner_urls'");
        }
        Table table_2 = transaction.getTable("class_RealmBannerUrl");
        if (!table.getLinkTarget(INDEX_BANNER_URLS).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'banner_urls': '" + table.getLinkTarget(INDEX_BANNER_URLS).getName() + "' expected - was '" + table_2.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_RealmFamily";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null "code", an existing row with that key is wrapped and
     * overwritten; otherwise, including when "code" is absent or null, a new row is created.
     * Absent or null list fields are skipped, because org.json's isNull is true for both.
     */
    public static RealmFamily createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        RealmFamily obj = null;
        if (update) {
            Table table = realm.getTable(RealmFamily.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("code")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("code"));
                if (rowIndex != -1) {
                    obj = new RealmFamilyRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(RealmFamily.class);
        }
        // A "code" present as null is stored as ""; when the key is absent, the column is not
        // written at all.
        if (json.has("code")) {
            if (json.isNull("code")) {
                obj.setCode("");
            } else {
                obj.setCode(json.getString("code"));
            }
        }
        // A present array replaces the list: it is cleared, then each element is created or
        // updated by RealmCardTypeRealmProxy with the same update flag. Four existing links and an
        // array of one leave one link.
        if (!json.isNull("card_types")) {
            obj.getCard_types().clear();
            JSONArray array = json.getJSONArray("card_types");
            for (int i = 0; i < array.length(); i++) {
                RealmCardType item = RealmCardTypeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getCard_types().add(item);
            }
        }
        // Banner URLs follow the same replace-then-rebuild rule through RealmBannerUrlRealmProxy.
        if (!json.isNull("banner_urls")) {
            obj.getBanner_urls().clear();
            JSONArray array = json.getJSONArray("banner_urls");
            for (int i = 0; i < array.length(); i++) {
                RealmBannerUrl item = RealmBannerUrlRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getBanner_urls().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new row without looking up "code". It consumes exactly one JSON object and
     * leaves the reader after its closing brace.
     */
    public static RealmFamily createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RealmFamily obj = realm.createObject(RealmFamily.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("code")) {
                // After storing "", the null token still has to be skipped so the next nextName
                // call finds a name.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setCode("");
                    reader.skipValue();
                } else {
                    obj.setCode(reader.nextString());
                }
            } else if (name.equals("card_types") && reader.peek() != JsonToken.NULL) {
                // Each element is read as a full object and appended to the new row's empty list;
                // a null "card_types" fails the peek test and reaches the final skipValue instead.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmCardType item = RealmCardTypeRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getCard_types().add(item);
                }
                reader.endArray();
            } else if (name.equals("banner_urls") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmBannerUrl item = RealmBannerUrlRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getBanner_urls().add(item);
                }
                reader.endArray();
            } else {
                // Unknown names and null list values are skipped here, so they leave the new row's
                // defaults.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm with the same path. With
     * update true, a hit on its code wraps and caches the existing row and overwrites it through
     * update, and a miss falls back to copy.
     */
    public static RealmFamily copyOrUpdate(Realm realm, RealmFamily object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmFamily realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmFamily.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key is rejected only on the update path; copy receives a null code without
            // this check.
            if (object.getCode() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getCode());
            if (rowIndex != -1) {
                realmObject = new RealmFamilyRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Recording the pair before update runs lets nested lists that point back to this
                // object reuse the row instead of copying it again.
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
     * Creates the row with newObject's code as primary key and caches it before walking the lists,
     * so references back to newObject resolve to this row.
     */
    public static RealmFamily copy(Realm realm, RealmFamily newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmFamily realmObject = realm.createObject(RealmFamily.class, newObject.getCode());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // A null code is written as "", after the row was created with the original value.
        realmObject.setCode(newObject.getCode() != null ? newObject.getCode() : "");
        RealmList<RealmCardType> card_typesList = newObject.getCard_types();
        // A null source list leaves the new list empty. Otherwise items keep their order, each
        // taken from the cache or passed to RealmCardTypeRealmProxy.copyOrUpdate with the caller's
        // update flag; banner URLs follow the same pattern below.
        if (card_typesList != null) {
            RealmList<RealmCardType> card_typesRealmList = realmObject.getCard_types();
            for (int i = 0; i < card_typesList.size(); i++) {
                RealmCardType card_typesItem = card_typesList.get(i);
                RealmCardType cachecard_types = (RealmCardType) cache.get(card_typesItem);
                if (cachecard_types != null) {
                    card_typesRealmList.add(cachecard_types);
                } else {
                    card_typesRealmList.add(RealmCardTypeRealmProxy.copyOrUpdate(realm, card_typesList.get(i), update, cache));
                }
            }
        }
        RealmList<RealmBannerUrl> banner_urlsList = newObject.getBanner_urls();
        if (banner_urlsList != null) {
            RealmList<RealmBannerUrl> banner_urlsRealmList = realmObject.getBanner_urls();
            for (int i = 0; i < banner_urlsList.size(); i++) {
                RealmBannerUrl banner_urlsItem = banner_urlsList.get(i);
                RealmBannerUrl cachebanner_urls = (RealmBannerUrl) cache.get(banner_urlsItem);
                if (cachebanner_urls != null) {
                    banner_urlsRealmList.add(cachebanner_urls);
                } else {
                    banner_urlsRealmList.add(RealmBannerUrlRealmProxy.copyOrUpdate(realm, banner_urlsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Leaves "code" untouched, since it already equals the lookup key, and replaces both link
     * lists. Each list is cleared first, so a null source list leaves it empty, and nested items
     * are always copied or updated with update set to true.
     */
    static RealmFamily update(Realm realm, RealmFamily realmObject, RealmFamily newObject, Map<RealmObject,RealmObjectProxy> cache) {
        RealmList<RealmCardType> card_typesList = newObject.getCard_types();
        RealmList<RealmCardType> card_typesRealmList = realmObject.getCard_types();
        card_typesRealmList.clear();
        if (card_typesList != null) {
            for (int i = 0; i < card_typesList.size(); i++) {
                RealmCardType card_typesItem = card_typesList.get(i);
                RealmCardType cachecard_types = (RealmCardType) cache.get(card_typesItem);
                if (cachecard_types != null) {
                    card_typesRealmList.add(cachecard_types);
                } else {
                    card_typesRealmList.add(RealmCardTypeRealmProxy.copyOrUpdate(realm, card_typesList.get(i), true, cache));
                }
            }
        }
        RealmList<RealmBannerUrl> banner_urlsList = newObject.getBanner_urls();
        RealmList<RealmBannerUrl> banner_urlsRealmList = realmObject.getBanner_urls();
        banner_urlsRealmList.clear();
        if (banner_urlsList != null) {
            for (int i = 0; i < banner_urlsList.size(); i++) {
                RealmBannerUrl banner_urlsItem = banner_urlsList.get(i);
                RealmBannerUrl cachebanner_urls = (RealmBannerUrl) cache.get(banner_urlsItem);
                if (cachebanner_urls != null) {
                    banner_urlsRealmList.add(cachebanner_urls);
                } else {
                    banner_urlsRealmList.add(RealmBannerUrlRealmProxy.copyOrUpdate(realm, banner_urlsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A detached or deleted object prints as "Invalid object" without reading any column.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmFamily = [");
        stringBuilder.append("{code:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{card_types:");
        // Lists print as their sizes only; two card types and no banners give
        // "{card_types:RealmList<RealmCardType>[2]}" and
        // "{banner_urls:RealmList<RealmBannerUrl>[0]}".
        stringBuilder.append("RealmList<RealmCardType>[").append(getCard_types().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner_urls:");
        stringBuilder.append("RealmList<RealmBannerUrl>[").append(getBanner_urls().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the row's location: the Realm path, the table name and the row index, combined as
        // 31 * result + part starting from 17.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XORs the index's high 32 bits onto its low bits before the int cast; an index of 7
        // contributes just 7.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality means the same row index in the same table of the same Realm path, consistent
        // with hashCode; field values are never compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmFamilyRealmProxy aRealmFamily = (RealmFamilyRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmFamily.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmFamily.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmFamily.row.getIndex()) return false;

        return true;
    }

}
