/*
 * Stores and finds video records in the local ORMLite database, matched by video id and grouped by
 * a uuid column. Every instance uses the shared DaoHelper and gets its own Dao for VideoInfo.
 * Single add, update and delete tell an optional listener the video id and an action word: "add",
 * "update" or "delete". addList inserts without notifying. Database errors are caught and printed,
 * so callers get null, an empty list or no change instead of an exception.
 */
package com.norbetro.loock.sql;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.utils.MyLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CloudVideoDao {
    public static final String TAG = "CloudVideoDao";
    private DaoHelper dbHelper;
    private Dao<VideoInfo, Integer> videoDao;
    /**
     * Optional change callback; when null, changes are made without any notification.
     */
    private IORMSQLiteOnChangeListener mIORMSQLiteOnChangeListener;
    public CloudVideoDao(Context context) {

        try {
            dbHelper = DaoHelper.getDaoHelp(context);
            videoDao = dbHelper.getDao(VideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public VideoInfo getVideoInfo(String videoid) {
        VideoInfo videoInfo = null;
        try {
            // Filters on the "video_id" column; if several rows share that id, only the first one
            // returned is used.
            List<VideoInfo> list = videoDao.queryForEq("video_id", videoid);
            MyLogger.ddLog(TAG).i("get VideoInfo -list:" + new Gson().toJson(list));
            if (list != null && list.size() > 0) {
                videoInfo = list.get(0);
                MyLogger.ddLog(TAG).i("get VideoInfo: success");
            } else {
                MyLogger.ddLog(TAG).i("get VideoInfo: no exist");
            }
        } catch (Exception e) {
            MyLogger.ddLog(TAG).i("getVideoInfo exception");
            e.printStackTrace();
        }
        return videoInfo;
    }



    public void add(VideoInfo video) {
        try {
            // Inserts only when no row has this video id; an existing row is left unchanged and
            // the listener is not called.
            if (getVideoInfo(video.getVideo_id()) == null) {
                videoDao.create(video);
                MyLogger.ddLog(TAG).i("addNoExist VideoInfo: success");
                if (mIORMSQLiteOnChangeListener != null) {
                    mIORMSQLiteOnChangeListener.onChange(video.getVideo_id(), "add");
                }
            }
        } catch (SQLException e) {
            MyLogger.ddLog(TAG).i("addNoExist VideoInfo: exception");
            e.printStackTrace();
        }
    }

    /**
     * Duplicates are checked only against rows with the same uuid, so an id stored under another
     * uuid is inserted again. Example: stored ids A and B for uuid u, with input B and C, creates
     * only C. The stored list is read once, so an id repeated inside videos is inserted twice.
     */
    public void addList(List<VideoInfo> videos,String uuid) {
        // only add videos not yet stored under this uuid
        List<VideoInfo> videoInfos = queryForAll(uuid);
        for (int i = 0; i < videos.size(); i++) {
            boolean exists = false;
            for (int j = 0; j < videoInfos.size(); j++) {
                if(videoInfos.get(j).getVideo_id().equals(videos.get(i).getVideo_id())){
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                try {
                    videoDao.create(videos.get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void update(VideoInfo video) {
        try {
            // ORMLite matches the row by the entity's integer id field, so the object must carry
            // its database id, for example one returned by getVideoInfo.
            videoDao.update(video);
            if (mIORMSQLiteOnChangeListener != null) {
                mIORMSQLiteOnChangeListener.onChange(video.getVideo_id(), "update");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(String videoId) {
        try {
            // Loads the stored entity first so the delete uses its database id; an unknown video
            // id only logs a message.
            VideoInfo videoInfo = getVideoInfo(videoId);
            if (videoInfo != null) {
                videoDao.delete(videoInfo);
                MyLogger.ddLog(TAG).i("delete VideoInfo :success");
                if (mIORMSQLiteOnChangeListener != null) {
                    mIORMSQLiteOnChangeListener.onChange(videoId, "delete");
                }


            } else {
                MyLogger.ddLog(TAG).i("delete VideoInfo: no exist" + videoId);
            }


        } catch (Exception e) {
            MyLogger.ddLog(TAG).i("delete VideoInfo :exception");
            e.printStackTrace();
        }
    }


    public List<VideoInfo> queryForAll(String uuid) {
        List<VideoInfo> objList = new ArrayList<>();
        try {
            // On an exception the empty list made above is returned, so callers can iterate
            // without a null check.
            objList = videoDao.queryForEq("uuid", uuid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objList;

    }


    /**
     * touch is one of "add", "update" or "delete", matching the method that made the change.
     */
    public interface IORMSQLiteOnChangeListener {
        void onChange(String videoid, String touch);
    }

    public void setIORMSQLiteOnChangeListener(IORMSQLiteOnChangeListener IORMSQLiteOnChangeListener) {
        mIORMSQLiteOnChangeListener = IORMSQLiteOnChangeListener;
    }
}
