package com.mitetra.mkllovehome.util;

import android.content.Context;

import com.mitetra.mkllovehome.beans.DaoMaster;
import com.mitetra.mkllovehome.beans.DaoSession;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EMUserInfoBeanDao;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBeanDao;
import com.mitetra.mkllovehome.beans.SearchHistoryBean;
import com.mitetra.mkllovehome.beans.SearchHistoryBeanDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

/**
 * The app's local database (greenDAO): IM user and group profiles, one row per user name / group
 * id, and the search history, one row per keyword and type, newest first.
 */
public class DBManager {
    private static final String DB_NAME = "mkl_lovehome.db";
    private static DBManager instance;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        // No identity scope: every query reads the rows as they are now.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /**
     * Stores the profile, replacing the row of the same userName.
     */
    public void insertEMUserInfo(EMUserInfoBean bean) {
        EMUserInfoBean old = queryEMUserInfo(bean.getUserName());
        bean.setId(old == null ? null : old.getId());
        daoSession.getEMUserInfoBeanDao().insertOrReplace(bean);
    }

    public EMUserInfoBean queryEMUserInfo(String imUserName) {
        return daoSession.getEMUserInfoBeanDao().queryBuilder()
                .where(EMUserInfoBeanDao.Properties.UserName.eq(imUserName))
                .limit(1).unique();
    }

    /**
     * Stores the group, replacing the row of the same groupsId.
     */
    public void insertEMGroupInfo(EmGroupInfoBean bean) {
        EmGroupInfoBean old = queryEMGroupInfo(bean.getGroupsId());
        bean.setId(old == null ? null : old.getId());
        daoSession.getEmGroupInfoBeanDao().insertOrReplace(bean);
    }

    public EmGroupInfoBean queryEMGroupInfo(String groupsId) {
        return daoSession.getEmGroupInfoBeanDao().queryBuilder()
                .where(EmGroupInfoBeanDao.Properties.GroupsId.eq(groupsId))
                .limit(1).unique();
    }

    /**
     * Adds a search; an earlier search of the same keyword and type is removed, so the keyword
     * moves to the front.
     */
    public void insertSearchHistory(SearchHistoryBean bean) {
        SearchHistoryBeanDao dao = daoSession.getSearchHistoryBeanDao();
        dao.queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchKey.eq(bean.getSearchKey()),
                        SearchHistoryBeanDao.Properties.SearchType.eq(bean.getSearchType()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        bean.setId(null);
        dao.insert(bean);
    }

    /**
     * The searches of one type, newest first.
     */
    public List<SearchHistoryBean> querySearchHistoryByType(String type) {
        return daoSession.getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchType.eq(type))
                .orderDesc(SearchHistoryBeanDao.Properties.SearchDate, SearchHistoryBeanDao.Properties.Id)
                .list();
    }

    public void deleteSearchHistoryByType(String type) {
        daoSession.getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchType.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
