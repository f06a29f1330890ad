/*
 * Maps EMUserInfoBean objects to the EMUSER_INFO_BEAN table for greenDAO. Properties gives each
 * column's index, field and SQL name, and createTable and dropTable issue the DDL. The two
 * bindValues methods copy an entity into statement parameters for writes, and readKey and the two
 * readEntity methods turn a cursor row back into an entity. The column order 0 to 8 is shared by
 * the table definition, Properties, bindValues (as parameters 1 to 9) and readEntity, so changing
 * a column means changing all four.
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
 * DAO for table "EMUSER_INFO_BEAN".
*/
public class EMUserInfoBeanDao extends AbstractDao<EMUserInfoBean, Long> {

    public static final String TABLENAME = "EMUSER_INFO_BEAN";

    /**
     * Properties of entity EMUserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index, added to the cursor offset on reads; true marks
         * _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property PhotoUrl = new Property(4, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property UserCode = new Property(5, String.class, "userCode", false, "USER_CODE");
        public final static Property Zhuanjiehao = new Property(6, String.class, "zhuanjiehao", false, "ZHUANJIEHAO");
        public final static Property AffiliatedStore = new Property(7, String.class, "affiliatedStore", false, "AFFILIATED_STORE");
        /**
         * Declared as int.class, so this column is read without a null check and is always bound.
         */
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public EMUserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes itself so the DAO belongs to that session.
     */
    public EMUserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite give a new id to an insert that has none and never
        // reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"EMUSER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"PHOTO_URL\" TEXT," + // 4: photoUrl
                "\"USER_CODE\" TEXT," + // 5: userCode
                "\"ZHUANJIEHAO\" TEXT," + // 6: zhuanjiehao
                "\"AFFILIATED_STORE\" TEXT," + // 7: affiliatedStore
                "\"TYPE\" INTEGER NOT NULL);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped; with false, dropping a missing table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMUSER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EMUserInfoBean entity) {
        // Statements are reused, and null fields are skipped below. Clearing first is what makes a
        // skipped field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(5, photoUrl);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(6, userCode);
        }
 
        String zhuanjiehao = entity.getZhuanjiehao();
        if (zhuanjiehao != null) {
            stmt.bindString(7, zhuanjiehao);
        }
 
        String affiliatedStore = entity.getAffiliatedStore();
        if (affiliatedStore != null) {
            stmt.bindString(8, affiliatedStore);
        }
 
        // Bound without a check because getType returns a primitive, which fits the NOT NULL
        // column.
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EMUserInfoBean entity) {
        // Same binding as the method above, for the Android SQLiteStatement type; the two must be
        // kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(5, photoUrl);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(6, userCode);
        }
 
        String zhuanjiehao = entity.getZhuanjiehao();
        if (zhuanjiehao != null) {
            stmt.bindString(7, zhuanjiehao);
        }
 
        String affiliatedStore = entity.getAffiliatedStore();
        if (affiliatedStore != null) {
            stmt.bindString(8, affiliatedStore);
        }
 
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query of
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EMUserInfoBean readEntity(Cursor cursor, int offset) {
        // The isNull guards keep NULL columns as null. Without them, a NULL _id would come back
        // from getLong as 0L and look like a real key.
        EMUserInfoBean entity = new EMUserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zhuanjiehao
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // affiliatedStore
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EMUserInfoBean entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZhuanjiehao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAffiliatedStore(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No null check here: the NOT NULL column always has a value.
        entity.setType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EMUserInfoBean entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so the caller's object carries
        // its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EMUserInfoBean entity) {
        // Accepts null and returns null for it; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EMUserInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets an update write an entity's changed fields back to its row by id.
        return true;
    }
    
}
