/*
 * Maps each ad distribution rule to one row of AD_RULE_CONFIG_BEAN for greenDAO;
 * AdRuleDataGetManager fills this table and queries it by ad location. An insert goes through
 * bindValues, which binds the six fields in column order, and then through updateKeyAfterInsert,
 * which stores the new row id in the entity. A query goes through readEntity, which rebuilds a
 * rule from the cursor. Properties, createTable, the bind indexes and the cursor offsets all share
 * one column order.
 */
package cn.daltaro.zldkj.zldadlibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daltaro.zldkj.zldadlibrary.db.bean.AdRuleConfigBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO mapping of AdRuleConfigBean to the AD_RULE_CONFIG_BEAN table. */
public class AdRuleConfigBeanDao extends AbstractDao<AdRuleConfigBean, Long> {
    public static final String TABLENAME = "AD_RULE_CONFIG_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Queries filter on these Property objects, as getRules does with AdLocation.eq. The
         * ordinal is the column position, so Weight at 5 is cursor column offset + 5 and bind
         * index 6.
         */
        public static final Property AdLocation = new Property(1, int.class, "adLocation", false, "AD_LOCATION");
        public static final Property AdType = new Property(2, String.class, "adType", false, "AD_TYPE");
        public static final Property Platform = new Property(3, String.class, "platform", false, "PLATFORM");
        public static final Property CodeId = new Property(4, String.class, "codeId", false, "CODE_ID");
        public static final Property Weight = new Property(5, int.class, "weight", false, "WEIGHT");
    }

    public AdRuleConfigBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The text columns may be NULL. AD_LOCATION and WEIGHT are NOT NULL because the bean holds
        // them as ints.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_RULE_CONFIG_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"AD_LOCATION\" INTEGER NOT NULL ,"
                + "\"AD_TYPE\" TEXT,\"PLATFORM\" TEXT,\"CODE_ID\" TEXT,\"WEIGHT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_RULE_CONFIG_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdRuleConfigBean entity) {
        // The statement is reused between inserts, so bindings are cleared first. Any field left
        // unbound below, a null id or null text, then goes in as NULL. A null id lets SQLite pick
        // a fresh row id, which is why saveRules sets each rule's id to null before inserting.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getAdLocation());
        bindText(stmt, 3, entity.getAdType());
        bindText(stmt, 4, entity.getPlatform());
        bindText(stmt, 5, entity.getCodeId());
        stmt.bindLong(6, entity.getWeight());
    }

    /**
     * Binds the same values as the overload above, with the null checks written out instead of
     * calling bindText.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdRuleConfigBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getAdLocation());
        if (entity.getAdType() != null) {
            stmt.bindString(3, entity.getAdType());
        }
        if (entity.getPlatform() != null) {
            stmt.bindString(4, entity.getPlatform());
        }
        if (entity.getCodeId() != null) {
            stmt.bindString(5, entity.getCodeId());
        }
        stmt.bindLong(6, entity.getWeight());
    }

    /**
     * Binds value at index only when it is non-null, so the cleared slot stays NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdRuleConfigBean readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are _id, AD_LOCATION, AD_TYPE, PLATFORM, CODE_ID and WEIGHT at
        // 0 to 5. Each NULL text column becomes a null field; a rule stored without a code id, for
        // example, reads back with getCodeId() null.
        return new AdRuleConfigBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, AdRuleConfigBean entity, int offset) {
        // Refreshing a rule from a cursor is not supported, so any refresh call on this DAO
        // throws.
        throw new UnsupportedOperationException("rules are replaced, not refreshed");
    }

    @Override
    protected final Long updateKeyAfterInsert(AdRuleConfigBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdRuleConfigBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(AdRuleConfigBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
