/*
 * Moves the ad time-period switches between RecordEntry objects and one SQLite table through
 * greenDAO. createTable has to run before any read or write. On insert and update, bindValues
 * copies an entity's five fields into statement slots 1 to 5. On load, readKey and readEntity read
 * the same five columns from a cursor, starting at a given offset. Properties gives queries the
 * column names, and its ordinals follow that same column order.
 */
package cn.misatix.recover.business.ad.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.zalmevex.zip.allround.RecordEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of the ad time-period switches (RecordEntry) to the ADTIME_PERIOD_CONFIG_BEAN
 * table, keyed by the Long id stored in "_id". The entry's count field holds the ad location, so
 * its column is AD_LOCATION; label is "on" or "off".
 */
public class ADTimePeriodConfigBeanDao extends AbstractDao<RecordEntry, Long> {
    public static final String TABLENAME = "ADTIME_PERIOD_CONFIG_BEAN";

    public ADTimePeriodConfigBeanDao(DaoConfig config) {
        super(config);
    }

    public ADTimePeriodConfigBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement does nothing when the table already exists, so it can
     * run on every schema creation; with false, SQLite fails if the table is there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The column order _id, NAME, AD_LOCATION, LABEL, TIMESTAMP must match the 1-based bind
        // indices, the 0-based cursor offsets and the Properties ordinals.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"ADTIME_PERIOD_CONFIG_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,"
                + "\"AD_LOCATION\" INTEGER NOT NULL ,\"LABEL\" TEXT,\"TIMESTAMP\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists false, SQLite throws when the table is missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADTIME_PERIOD_CONFIG_BEAN\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RecordEntry entity) {
        // The statement can be reused across entities, so the slots are cleared first; otherwise a
        // null id, name or label would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so on insert the AUTOINCREMENT key picks the next id.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // The count and the timestamp are primitives and are always bound, which keeps the two NOT
        // NULL columns filled.
        stmt.bindLong(3, entity.getCount());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    /**
     * This overload does the same binding for the Android statement type, so both must keep the
     * same slot order.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, RecordEntry entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCount());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so a cursor whose entity columns start
        // later in the row passes that start as offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordEntry readEntity(Cursor cursor, int offset) {
        // AD_LOCATION and TIMESTAMP are read without a null check because both columns are NOT
        // NULL.
        return new RecordEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4));
    }

    /**
     * This overload fills an existing entity in place, such as when it is refreshed from its row.
     */
    @Override
    public void readEntity(Cursor cursor, RecordEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
    }

    @Override
    public final Long updateKeyAfterInsert(RecordEntry entity, long rowId) {
        // Writes the generated row id back so later updates of this entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordEntry entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(RecordEntry entity) {
        // An entity whose id is null has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal n matches cursor offset n and bind index n+1; for example, AdLocation is ordinal
         * 2, offset 2 and bind slot 3.
         */
        public static final Property AdLocation = new Property(2, int.class, "count", false, "AD_LOCATION");
        public static final Property Label = new Property(3, String.class, "label", false, "LABEL");
        public static final Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
    }
}
