/*
 * Stores and reads background-image items in the BACKGROUNDIMAGE table, keyed by uid, through one
 * static DbHelper. getInstance creates a single manager lazily. Both methods lock on the helper,
 * open it, do their work and close it in finally, so each call leaves the helper closed. Values go
 * in as table text; on reading, BackgroundID and Qualifying are parsed back to int.
 */
package com.bririvio.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bririvio.main.common.bean.BackgroundImageBean;

import java.util.ArrayList;

public class BackgroundImageManager {
	/**
	 * Must match the table created by DBManager.CREATE_BACKGROUND_IMAGE.
	 */
	private String tableName = "BACKGROUNDIMAGE";
	private static BackgroundImageManager psersionManager = null;
	/**
	 * Set once, by the first construction, and used as the lock object by both methods.
	 */
	private static DbHelper psersionDbHelper = null;

	private BackgroundImageManager(Context mContext) {
		if (psersionDbHelper == null) {
			System.out.println("-------jjjjjjj------");
			psersionDbHelper = DbHelper.getInstance(mContext);
		}
	}

	/**
	 * Only the first caller's context is used to build the helper; later contexts are ignored.
	 */
	public static BackgroundImageManager getInstance(Context mContext) {
		if (psersionManager == null) {
			psersionManager = new BackgroundImageManager(mContext);
		}
		return psersionManager;
	}

	/**
	 * 
	 * 方法描述：将列表数据插入到数据库中 参数说明：
	 * 
	 * @param lsitdata
	 *            void
	 * @param uid
	 */
	public void insertPersionCenter(
			ArrayList<BackgroundImageBean.BackgroundImageData.BackgroundImageItems> lsitdata, String uid) {
		// Holding the helper's lock keeps one method's open/close from interleaving with
		// another's.
		synchronized (psersionDbHelper) {
			System.out.println("插入数据库---------开始");
			try {
				psersionDbHelper.open();
				for (int i = 0; i < lsitdata.size(); i++) {
					ContentValues value = new ContentValues();
					BackgroundImageBean.BackgroundImageData.BackgroundImageItems dynamic = lsitdata.get(i);
					// Every row is tagged with uid, the key getPersonalCentertList filters on.
					value.put("uid", uid);

					value.put("BackgroundID", dynamic.getBackgroundID());
					value.put("BackgroundImg", dynamic.getBackgroundImg());
					value.put("Qualifying", dynamic.getQualifying());
					value.put("OnlineTime", dynamic.getOnlineTime());
					value.put("OfflineTime", dynamic.getOfflineTime());
					value.put("isHandleAssociative", dynamic
							.getIsHandleAssociative());
					// Earlier rows for the uid are never removed here, and the schema has no
					// unique key besides ID, so inserting the same list twice stores it twice.
					psersionDbHelper.insert(tableName, value);
				}
				System.out.println("插入数据库---------成功");
			} catch (Exception e) {
				// The exception is only printed; rows inserted before the failure stay in the
				// table.
				e.printStackTrace();
			} finally {
				if (psersionDbHelper != null) {
					psersionDbHelper.close();
				}
			}
		}
	}

	/**
	 * 
	 * 方法描述：从数据库中取出列表数据
	 * 参数说明：
	 * 
	 * @param uid
	 *            void
	 */

	public ArrayList<BackgroundImageBean.BackgroundImageData.BackgroundImageItems> getPersonalCentertList(String uid) {
		synchronized (psersionDbHelper) {
			ArrayList<BackgroundImageBean.BackgroundImageData.BackgroundImageItems> datalist = new ArrayList<BackgroundImageBean.BackgroundImageData.BackgroundImageItems>();
			Cursor cursor = null;
			try {
				String having = "uid = ?"; // 查询条件
				String[] havingArgs = { uid }; // 查询条件具体值
				psersionDbHelper.open();
				cursor = psersionDbHelper.select(tableName, null, having,
						havingArgs, null, null, null, null);
				if (cursor != null) {
					// On an empty result, moveToFirst leaves the cursor after the last row, so the
					// loop is skipped and an empty list is returned.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						// The item is an inner class, so an outer bean and an outer data instance
						// must be created first.
						BackgroundImageBean.BackgroundImageData.BackgroundImageItems user = new BackgroundImageBean().new BackgroundImageData().new BackgroundImageItems();
						int BackgroundID = cursor.getColumnIndex("BackgroundID");
						int BackgroundImg = cursor.getColumnIndex("BackgroundImg");
						int Qualifying = cursor .getColumnIndex("Qualifying");
						int OnlineTime = cursor .getColumnIndex("OnlineTime");
						int OfflineTime = cursor.getColumnIndex("OfflineTime");
						int isHandleAssociative = cursor .getColumnIndex("isHandleAssociative");

						// A null or non-numeric stored value throws here; the catch swallows it
						// and the items read so far are returned from the final line.
						user.setBackgroundID(Integer.parseInt(cursor.getString(BackgroundID)));
						user.setBackgroundImg(cursor.getString(BackgroundImg));
						user.setQualifying(Integer.parseInt(cursor.getString(Qualifying)));
						user.setOnlineTime(cursor.getString(OnlineTime));
						user.setOfflineTime(cursor.getString(OfflineTime));
						user.setIsHandleAssociative(cursor.getString(isHandleAssociative));

						datalist.add(user);
						cursor.moveToNext();
					}
					// Returning inside try still runs finally, which closes the cursor and then
					// the helper.
					return datalist;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (psersionDbHelper != null) {
					psersionDbHelper.close();
				}
			}
			return datalist;
		}
	}

}
