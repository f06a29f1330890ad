/*
 * Maps EmGroupInfoBean objects to rows of the EM_GROUP_INFO_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. The ordinals in Properties fix the column order: ordinal n is
 * bind index n+1 when writing and cursor column offset+n when reading. createTable and dropTable
 * manage the schema. The two bindValues overloads copy entity fields into insert and update
 * statements, and the two readEntity methods rebuild or refill an entity from a cursor row. The
 * column order in the CREATE TABLE text, both bindValues bodies and both readEntity bodies must
 * stay in step with Properties, or values land in the wrong columns.
 */
package com.mitetra.mkllovehome.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EM_GROUP_INFO_BEAN".
*/
public class EmGroupInfoBeanDao extends AbstractDao<EmGroupInfoBean, Long> {

    /**
     * Must match the table name quoted in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "EM_GROUP_INFO_BEAN";

    /**
     * Properties of entity EmGroupInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, mapped to the "_id" column. Every other
         * property keeps its ordinal equal to its CREATE TABLE position, so it is bound at index
         * ordinal+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupsId = new Property(1, String.class, "groupsId", false, "GROUPS_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Owner = new Property(4, String.class, "owner", false, "OWNER");
        public final static Property Created = new Property(5, Long.class, "created", false, "CREATED");
        public final static Property ImAjUserName = new Property(6, String.class, "imAjUserName", false, "IM_AJ_USER_NAME");
        public final static Property ImBzUserName = new Property(7, String.class, "imBzUserName", false, "IM_BZ_USER_NAME");
        /**
         * Unlike the other non-key fields, this one is a primitive int, matching the NOT NULL
         * column. For example, ordinal 8 is bind index 9 and cursor column offset+8.
         */
        public final static Property ImAjUserId = new Property(8, int.class, "imAjUserId", false, "IM_AJ_USER_ID");
        public final static Property ImBzUserCode = new Property(9, String.class, "imBzUserCode", false, "IM_BZ_USER_CODE");
        public final static Property BzGroupShowName = new Property(10, String.class, "bzGroupShowName", false, "BZ_GROUP_SHOW_NAME");
    }


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public EmGroupInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session overload also ties the DAO to the DaoSession that created it.
     */
    public EmGroupInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, repeated calls leave an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert binds
        // NULL for it.
        db.execSQL("CREATE TABLE " + constraint + "\"EM_GROUP_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUPS_ID\" TEXT," + // 1: groupsId
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"OWNER\" TEXT," + // 4: owner
                "\"CREATED\" INTEGER," + // 5: created
                "\"IM_AJ_USER_NAME\" TEXT," + // 6: imAjUserName
                "\"IM_BZ_USER_NAME\" TEXT," + // 7: imBzUserName
                "\"IM_AJ_USER_ID\" INTEGER NOT NULL ," + // 8: imAjUserId
                "\"IM_BZ_USER_CODE\" TEXT," + // 9: imBzUserCode
                "\"BZ_GROUP_SHOW_NAME\" TEXT);"); // 10: bzGroupShowName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EM_GROUP_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmGroupInfoBean entity) {
        // Resets every parameter to NULL first, so a null field skipped below writes SQL NULL
        // instead of a value left over from an earlier entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert lets SQLite generate the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupsId = entity.getGroupsId();
        if (groupsId != null) {
            stmt.bindString(2, groupsId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(5, owner);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
 
        String imAjUserName = entity.getImAjUserName();
        if (imAjUserName != null) {
            stmt.bindString(7, imAjUserName);
        }
 
        String imBzUserName = entity.getImBzUserName();
        if (imBzUserName != null) {
            stmt.bindString(8, imBzUserName);
        }
        // Bound without a null check because getImAjUserId yields a primitive. An unset value is
        // stored as 0, never NULL.
        stmt.bindLong(9, entity.getImAjUserId());
 
        String imBzUserCode = entity.getImBzUserCode();
        if (imBzUserCode != null) {
            stmt.bindString(10, imBzUserCode);
        }
 
        String bzGroupShowName = entity.getBzGroupShowName();
        if (bzGroupShowName != null) {
            stmt.bindString(11, bzGroupShowName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmGroupInfoBean entity) {
        // Same binding as the DatabaseStatement overload above, applied to a raw Android
        // SQLiteStatement. Any change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupsId = entity.getGroupsId();
        if (groupsId != null) {
            stmt.bindString(2, groupsId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(5, owner);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created);
        }
 
        String imAjUserName = entity.getImAjUserName();
        if (imAjUserName != null) {
            stmt.bindString(7, imAjUserName);
        }
 
        String imBzUserName = entity.getImBzUserName();
        if (imBzUserName != null) {
            stmt.bindString(8, imBzUserName);
        }
        stmt.bindLong(9, entity.getImAjUserId());
 
        String imBzUserCode = entity.getImBzUserCode();
        if (imBzUserCode != null) {
            stmt.bindString(10, imBzUserCode);
        }
 
        String bzGroupShowName = entity.getBzGroupShowName();
        if (bzGroupShowName != null) {
            stmt.bindString(11, bzGroupShowName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the row at offset, and a NULL there becomes a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmGroupInfoBean readEntity(Cursor cursor, int offset) {
        // Each nullable column goes through an isNull check so SQL NULL becomes a Java null rather
        // than a default. The argument order must match the EmGroupInfoBean constructor's
        // parameter order.
        EmGroupInfoBean entity = new EmGroupInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // owner
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // created
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imAjUserName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imBzUserName
            cursor.getInt(offset + 8), // imAjUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imBzUserCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // bzGroupShowName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmGroupInfoBean entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column offsets as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setImAjUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImBzUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check, since the column is NOT NULL and the field is a primitive int.
        entity.setImAjUserId(cursor.getInt(offset + 8));
        entity.setImBzUserCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBzGroupShowName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EmGroupInfoBean entity, long rowId) {
        // The rowid returned by the insert is written back as the entity's id. Because "_id" is
        // INTEGER PRIMARY KEY, it is the same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmGroupInfoBean entity) {
        // Null-tolerant: a null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmGroupInfoBean entity) {
        // Dereferences the entity, so it must not be null. Returns true once the entity has an id,
        // either set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored entities in place.
        return true;
    }
    
}
