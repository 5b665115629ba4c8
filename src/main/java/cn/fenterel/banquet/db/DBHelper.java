/*
 * Starts the local database on a background thread: opens it, creates the region tables, imports
 * region data once unless a preferences flag says it is already saved, then creates the home
 * button table.
 */
package cn.fenterel.banquet.db;

import android.content.Context;

public class DBHelper {
	private static final String LOG_TAG = "DBHelper";

	public static final void init(Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SqliteManager.initDataBase(context);
				SqliteManager.createTables(SqliteManager.db);

				if (!context.getSharedPreferences("province_info_detail", 0).getString("saved_provinces", "").equals("isSaved")) {
					InsertProCityDisInfo insert = new InsertProCityDisInfo(context);
					insert.initProvinceDatas();
				}
				SqliteManager.createHomeButtonTable();
			}
		}).start();
	}
}
