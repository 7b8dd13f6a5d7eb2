/*
 * Maps ScanPathBean objects to the SQLite table SCAN_PATH_BEAN for greenDAO, with an autoincrement
 * id and the nullable text columns PATH, TYPE and CHILD_TYPE. The static createTable and dropTable
 * methods manage the schema. The bindValues overloads write an entity into an insert or update
 * statement, and the readEntity and readKey methods rebuild one from a cursor row. Column order is
 * fixed at id, path, type, childType, and the Properties indices, statement slots and cursor
 * offsets all rely on that order.
 */
package cn.misatix.data.recover.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.zalmevex.zip.allround.DaoManagerProvider;
import cn.zalmevex.zip.allround.ScanPathBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScanPathBeanDao extends AbstractDao<ScanPathBean, Long> {
    public static final String TABLENAME = "SCAN_PATH_BEAN";

    public ScanPathBeanDao(DaoConfig config) {
        super(config);
    }

    public ScanPathBeanDao(DaoConfig config, DaoManagerProvider.DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When ifNotExists is true, "IF NOT EXISTS" is added, so calling this against an existing
     * schema does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"SCAN_PATH_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PATH\" TEXT,\"TYPE\" TEXT,\"CHILD_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_PATH_BEAN\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ScanPathBean entity) {
        // Bindings are cleared first because statements are reused; a null field is then skipped,
        // so its slot stays NULL and does not keep the previous entity's value. SQL slots are
        // 1-based, so id is 1 and childType is 4.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(4, childType);
        }
    }

    /**
     * This overload repeats the DatabaseStatement binding for the raw Android SQLiteStatement;
     * both must keep the same slot order.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ScanPathBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(4, childType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset + 0, which lets the row start at any offset within a wider
        // joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScanPathBean readEntity(Cursor cursor, int offset) {
        // Each column maps NULL to a Java null instead of 0 or an empty string, so absent values
        // round-trip unchanged.
        return new ScanPathBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, ScanPathBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public final Long updateKeyAfterInsert(ScanPathBean entity, long rowId) {
        // After an insert with no id, the generated row id is copied back into the entity so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanPathBean entity) {
        // A null entity yields a null key here, but hasKey below calls getId directly and needs a
        // non-null entity.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(ScanPathBean entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * The first Property argument is the cursor ordinal, and it matches the offsets used in
         * readEntity; true marks _id as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Path = new Property(1, String.class, "path", false, "PATH");
        public static final Property Type = new Property(2, String.class, "type", false, "TYPE");
        public static final Property ChildType = new Property(3, String.class, "childType", false, "CHILD_TYPE");
    }
}
