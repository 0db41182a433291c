/*
 * Thin wrapper around ORMLite's Dao for WifiInfo rows in the shared database, with create, delete,
 * update, lookup by id and list-all. Every SQLException is printed and swallowed, so a failure
 * shows up only as no change, null or an empty list.
 */
package com.norbetro.loock.sql;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.norbetro.loock.model.WifiInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WifiDao {
	private DaoHelper dbHelper;
	private Dao<WifiInfo, Integer> wifiDao;

	public WifiDao(Context context) {
		try {
			dbHelper = DaoHelper.getDaoHelp(context);
			wifiDao = dbHelper.getDao(WifiInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(WifiInfo wifiInfo) {
		try {
			wifiDao.create(wifiInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete and update match the row by the entity's integer id field, so the object must carry
	 * its stored id.
	 */
	public void delete(WifiInfo wifiInfo) {
		try {
			wifiDao.delete(wifiInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(WifiInfo wifiInfo) {
		try {
			wifiDao.update(wifiInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both when no row has this id and when the query fails.
	 */
	public WifiInfo queryForId(int id) {
		WifiInfo wifiInfo = null;
		try {
			wifiInfo = wifiDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return wifiInfo;

	}

	public List<WifiInfo> queryForAll() {
		List<WifiInfo> objList = new ArrayList<WifiInfo>();
		try {
			// On failure the empty list made above is returned instead of null.
			objList = wifiDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objList;

	}
}
