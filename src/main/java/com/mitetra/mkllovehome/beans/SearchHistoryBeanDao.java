/*
 * Maps SearchHistoryBean objects to rows of one SQLite table through greenDAO's AbstractDao. The
 * ordinals in Properties fix the column order used in three places: the CREATE TABLE statement,
 * the bind positions in both bindValues methods (ordinal + 1), and the cursor offsets in readKey
 * and readEntity. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity, which is what makes hasKey report true for later updates.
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
 * DAO for table "SEARCH_HISTORY_BEAN".
*/
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    /**
     * The same quoted name is hard-coded in createTable and dropTable, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity SearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 to 4 must match the column order in createTable and the cursor offsets in
         * readEntity. Id maps to "_id" and is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchKey = new Property(1, String.class, "searchKey", false, "SEARCH_KEY");
        public final static Property SearchType = new Property(2, String.class, "searchType", false, "SEARCH_TYPE");
        public final static Property SearchDate = new Property(3, Long.class, "searchDate", false, "SEARCH_DATE");
        public final static Property EstateId = new Property(4, Long.class, "estateId", false, "ESTATE_ID");
    }


    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the session to the base class. The single-argument constructor above
     * leaves it out.
     */
    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes SQLite raise an error
        // instead of skipping the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign the id when none is bound. It also
        // stops ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_KEY\" TEXT," + // 1: searchKey
                "\"SEARCH_TYPE\" TEXT," + // 2: searchType
                "\"SEARCH_DATE\" INTEGER," + // 3: searchDate
                "\"ESTATE_ID\" INTEGER);"); // 4: estateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // The statement is reused between entities. Because null fields are skipped rather than
        // bound, clearing first is what turns them into NULL; without it the previous entity's
        // value would remain in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is inserted as NULL and SQLite assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchKey = entity.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(2, searchKey);
        }
 
        String searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindString(3, searchType);
        }
 
        Long searchDate = entity.getSearchDate();
        if (searchDate != null) {
            stmt.bindLong(4, searchDate);
        }
 
        Long estateId = entity.getEstateId();
        if (estateId != null) {
            stmt.bindLong(5, estateId);
        }
    }

    /**
     * Same binding order as the DatabaseStatement overload, so the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchKey = entity.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(2, searchKey);
        }
 
        String searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindString(3, searchType);
        }
 
        Long searchDate = entity.getSearchDate();
        if (searchDate != null) {
            stmt.bindLong(4, searchDate);
        }
 
        Long estateId = entity.getEstateId();
        if (estateId != null) {
            stmt.bindLong(5, estateId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // Reads five consecutive columns starting at offset. For example, with offset 3 it reads
        // columns 3 to 7 as id, searchKey, searchType, searchDate and estateId. Each SQL NULL
        // becomes a Java null rather than 0 or an empty string.
        SearchHistoryBean entity = new SearchHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // searchType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // searchDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // estateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructor-based read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEstateId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity now has a key and later update or
        // delete calls can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryBean entity) {
        // Returns null for a null entity, whereas hasKey below dereferences the entity and would
        // throw NullPointerException for null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchHistoryBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update rows in place.
        return true;
    }
    
}
