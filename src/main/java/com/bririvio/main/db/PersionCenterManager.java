/*
 * Stores personal-centre menu rows per uid in the PERSIONCENTER table through one static DbHelper.
 * It can append rows, read all of a uid's rows, or replace them with deleteAndInsert. Every method
 * locks on the helper, opens it, and closes it in finally, so calls run one at a time and the
 * helper is closed between them. All columns are written and read back as plain strings, with no
 * conversion.
 */
package com.bririvio.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bririvio.main.personalcenter.bean.PersonalCentertBean;

import java.util.ArrayList;

public class PersionCenterManager {
	/**
	 * Differs from PERSIONCENTER in DBManager only by case; SQLite matches table names
	 * case-insensitively.
	 */
	private String tableName = "Persioncenter";
	private static PersionCenterManager psersionManager = null;
	private static DbHelper psersionDbHelper = null;

	private PersionCenterManager(Context mContext) {
		if (psersionDbHelper == null) {
			System.out.println("-------jjjjjjj------");
			psersionDbHelper = DbHelper.getInstance(mContext);
		}
	}

	/**
	 * Lazily built; only the first caller's context reaches DbHelper.getInstance.
	 */
	public static PersionCenterManager getInstance(Context mContext) {
		if (psersionManager == null) {
			psersionManager = new PersionCenterManager(mContext);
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
			ArrayList<PersonalCentertBean.PersonalCentert> lsitdata, String uid) {
		// Locking on the shared helper stops another call from closing it mid-loop.
		synchronized (psersionDbHelper) {
			System.out.println("插入数据库---------开始");
			try {
				psersionDbHelper.open();
				for (int i = 0; i < lsitdata.size(); i++) {
					ContentValues value = new ContentValues();
					PersonalCentertBean.PersonalCentert dynamic = lsitdata.get(i);
					value.put("uid", uid);
					value.put("menuId", dynamic.getMenuId());
					value.put("imgPath", dynamic.getImgPath());
					value.put("menuName", dynamic.getMenuName());

					value.put("orderNumber", dynamic.getOrderNumber());
					value.put("createTime", dynamic.getCreateTime());
					value.put("state", dynamic.getState());
					value.put("stmenu", dynamic.getStmenu());
					value.put("isHandleAssociative", dynamic
							.getIsHandleAssociative());
					// Appends without deleting a uid's earlier rows; use deleteAndInsert to
					// replace them.
					psersionDbHelper.insert(tableName, value);
				}
				System.out.println("插入数据库---------成功");
			} catch (Exception e) {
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

	public ArrayList<PersonalCentertBean.PersonalCentert> getPersonalCentertList(String uid) {
		synchronized (psersionDbHelper) {
			ArrayList<PersonalCentertBean.PersonalCentert> datalist = new ArrayList<PersonalCentertBean.PersonalCentert>();
			Cursor cursor = null;
			try {
				String having = "uid = ?"; // 查询条件
				String[] havingArgs = { uid }; // 查询条件具体值
				psersionDbHelper.open();
				cursor = psersionDbHelper.select(tableName, null, having,
						havingArgs, null, null, null, null);
				if (cursor != null) {
					// With no rows, isAfterLast is true straight after moveToFirst, and the empty
					// list is returned.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						PersonalCentertBean.PersonalCentert user = new PersonalCentertBean().new PersonalCentert();
						int menuId = cursor.getColumnIndex("menuId");
						int imgPath = cursor.getColumnIndex("imgPath");
						int menuName = cursor.getColumnIndex("menuName");
						int orderNumber = cursor.getColumnIndex("orderNumber");
						int createTime = cursor.getColumnIndex("createTime");
						int state = cursor.getColumnIndex("state");
						int stmenu = cursor.getColumnIndex("stmenu");
						int isHandleAssociative = cursor
								.getColumnIndex("isHandleAssociative");
						// Values are copied as strings, so unlike the background-image reader no
						// parse step can throw here.
						user.setMenuId(cursor.getString(menuId));
						user.setImgPath(cursor.getString(imgPath));
						user.setMenuName(cursor.getString(menuName));
						user.setOrderNumber(cursor.getString(orderNumber));
						user.setCreateTime(cursor.getString(createTime));
						user.setState(cursor.getString(state));
						user.setStmenu(cursor.getString(stmenu));
						user.setIsHandleAssociative(cursor
								.getString(isHandleAssociative));
						datalist.add(user);
						cursor.moveToNext();
					}
					// The finally block still closes the cursor and the helper after this return.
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
			// Reached only when the cursor is null or an exception was caught, giving an empty or
			// partly filled list.
			return datalist;
		}
	}

	/**
	 * 
	 * 方法描述：删除数据库的数据并重新插入数据
	 * 参数说明：
	 * 
	 * @param lsitdata
	 * @param uid
	 *            void
	 */
	public void deleteAndInsert(ArrayList<PersonalCentertBean.PersonalCentert> lsitdata,
			String uid) {
		synchronized (psersionDbHelper) {
			try {
				psersionDbHelper.open();
				// New rows are inserted only when delete reports true; on false the list is
				// dropped, and only a message is printed.
				boolean deleteflag = psersionDbHelper.delete(tableName,
						"uid = ?", new String[] { uid });
				if (deleteflag) {
					System.out.println("删除成功-------------");
					// 再插入数据
					for (int i = 0; i < lsitdata.size(); i++) {
						ContentValues value = new ContentValues();
						PersonalCentertBean.PersonalCentert dynamic = lsitdata.get(i);
						value.put("uid", uid);
						value.put("menuId", dynamic.getMenuId());
						value.put("imgPath", dynamic.getImgPath());
						value.put("menuName", dynamic.getMenuName());

						value.put("orderNumber", dynamic.getOrderNumber());
						value.put("createTime", dynamic.getCreateTime());
						value.put("state", dynamic.getState());
						value.put("stmenu", dynamic.getStmenu());
						value.put("isHandleAssociative", dynamic
								.getIsHandleAssociative());
						psersionDbHelper.insert(tableName, value);
						System.out.println("插入数据库---------成功");
					}

				} else {
					System.out.println("删除失败-------------");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (psersionDbHelper != null) {
					// Closing in finally leaves the helper closed whether or not the delete and
					// inserts succeeded.
					psersionDbHelper.close();
				}
			}

		}
	}

}
