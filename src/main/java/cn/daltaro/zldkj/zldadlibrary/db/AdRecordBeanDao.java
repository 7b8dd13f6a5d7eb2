/*
 * Maps each shown-ad record to one row of AD_RECORD_BEAN and back for greenDAO. bindValues writes
 * an entity's fields into an insert or update statement in column order, readEntity builds a new
 * entity from a cursor row, and updateKeyAfterInsert copies the row id SQLite assigned back into
 * the entity. Properties, createTable, the bind indexes and the cursor offsets share one column
 * order, so a new column must go in the same place in all four.
 */
package cn.daltaro.zldkj.zldadlibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.daltaro.zldkj.zldadlibrary.db.bean.AdRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO mapping of AdRecordBean to the AD_RECORD_BEAN table. */
public class AdRecordBeanDao extends AbstractDao<AdRecordBean, Long> {
    public static final String TABLENAME = "AD_RECORD_BEAN";

    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in a query's cursor; the bind
         * index is this ordinal plus one.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AdLocation = new Property(1, int.class, "adLocation", false, "AD_LOCATION");
        public static final Property Platform = new Property(2, String.class, "platform", false, "PLATFORM");
        public static final Property ShowTime = new Property(3, long.class, "showTime", false, "SHOW_TIME");
    }

    public AdRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is AUTOINCREMENT, so a record inserted with a null id gets a new row id that is not
        // reused. AD_LOCATION and SHOW_TIME are NOT NULL because the bean keeps them as
        // primitives.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_RECORD_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"AD_LOCATION\" INTEGER NOT NULL ,"
                + "\"PLATFORM\" TEXT,\"SHOW_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdRecordBean entity) {
        // greenDAO reuses the statement, so clearing first makes a null id or platform, which is
        // left unbound, go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getAdLocation());
        if (entity.getPlatform() != null) {
            stmt.bindString(3, entity.getPlatform());
        }
        stmt.bindLong(4, entity.getShowTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdRecordBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getAdLocation());
        if (entity.getPlatform() != null) {
            stmt.bindString(3, entity.getPlatform());
        }
        stmt.bindLong(4, entity.getShowTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdRecordBean readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset on. With offset 0, column 0 is _id, 1 is AD_LOCATION, 2
        // is PLATFORM and 3 is SHOW_TIME, and a NULL PLATFORM becomes a null string.
        return new AdRecordBean(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, AdRecordBean entity, int offset) {
        // Refreshing an existing entity from a cursor is not supported, so any refresh call on
        // this DAO throws.
        throw new UnsupportedOperationException("records are not refreshed");
    }

    @Override
    protected final Long updateKeyAfterInsert(AdRecordBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdRecordBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(AdRecordBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
