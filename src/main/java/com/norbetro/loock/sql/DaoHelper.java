/*
 * Single shared SQLite helper for the app database, which holds two ORMLite tables: one for
 * VideoInfo and one for WifiInfo. Both DAO classes get it through getDaoHelp and ask it for their
 * own Dao. onCreate builds both tables for a new database. When VERSION changes, onUpgrade drops
 * and rebuilds both tables, so all stored rows are lost.
 */
package com.norbetro.loock.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.model.WifiInfo;
import com.norbetro.loock.utils.MyLogger;

public class DaoHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = "DaoHelper";
    private static final String DATABASE_NAME = "sqlite-loock.db"; // 数据库名称
    /**
     * Changing this number runs onUpgrade, which erases both tables on installed databases.
     */
    private static final int VERSION = 4; // 数据库版本

    private Dao<VideoInfo, Integer> dao;
    private static DaoHelper daoHelp;

    private DaoHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Exceptions are swallowed without a log, so a failed create leaves the tables missing
        // with no trace.
        try {
            // 建表
            TableUtils.createTable(connectionSource, VideoInfo.class);
            TableUtils.createTable(connectionSource, WifiInfo.class);
            MyLogger.ddLog(TAG).i("--ormlite:--onCreate:");
        } catch (Exception e) {
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // 删除旧表并重新建表
            TableUtils.dropTable(connectionSource, VideoInfo.class, true);
            TableUtils.dropTable(connectionSource, WifiInfo.class, true);
            TableUtils.createTable(connectionSource, VideoInfo.class);
            TableUtils.createTable(connectionSource, WifiInfo.class);
            MyLogger.ddLog(TAG).i("--ormlite:--onCreate:");
        } catch (Exception e) {
        }
    }

    /**
     * Only the context from the first call is used to build the helper; contexts passed in later
     * calls are ignored.
     */
    public static synchronized DaoHelper getDaoHelp(Context context) {
        if (daoHelp == null) {
            synchronized (DaoHelper.class) {
                if (daoHelp == null) {
                    daoHelp = new DaoHelper(context);
                }
            }
        }
        return daoHelp;
    }

    /**
     * Caches the VideoInfo Dao after the first success; if creating it fails, null is returned and
     * the next call tries again.
     */
    public Dao<VideoInfo, Integer> getDao() {
        try {
            if (dao == null)
                dao = getDao(VideoInfo.class);
        } catch (Exception e) {
        }
        return dao;
    }

    /**
     * Clears the cached Dao so it is created again after closing. The static instance is kept, so
     * getDaoHelp still returns this same helper.
     */
    public void close() {
        super.close();
        MyLogger.ddLog(TAG).i("--ormlite:--close:");
        dao = null;
    }

}
