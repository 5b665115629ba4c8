/*
 * Keeps one SQLite file, data.db, in static state: initDataBase builds the helper, opens the
 * database and stores the context, and the other methods use that static handle or one passed in.
 * Tables come from createTables and createHomeButtonTable with "create table if not exists" rather
 * than from onCreate, so repeating those calls leaves existing tables and rows in place. The
 * provinces, cities and districts tables link rows through string province_id and city_id columns,
 * and the finders select by those ids. The home_button table gets rows per position b1 to b5, read
 * back one position at a time by findButtonInfo.
 */
package cn.fenterel.banquet.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.fenterel.banquet.beans.ButtonInfo;
import cn.fenterel.banquet.beans.City;
import cn.fenterel.banquet.beans.Districts;
import cn.fenterel.banquet.beans.Province;
import cn.fenterel.banquet.beans.ResponseButtonInfo;
import cn.fenterel.banquet.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SqliteManager extends SQLiteOpenHelper {
	private static final String LOG_TAG = "SqliteManager";
	/**
	 * Set by initDataBase and read by insertProvince for the preferences, so provinces can only be
	 * inserted after initDataBase has run.
	 */
	private static Context mContext;

	public SqliteManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
						 int version) {
		super(context, name, factory, version);
	}

	public static SqliteManager database;
	public static String dbName = "data.db";
	/**
	 * Null until initDataBase runs; createHomeButtonTable, findButtonInfo and closeDatabase use
	 * this field directly.
	 */
	public static SQLiteDatabase db = null;

	/**
	 * Schema version is fixed at 1, so onUpgrade is never reached with the values given here.
	 */
	public static void initDataBase(Context context) {
		database = new SqliteManager(context, dbName, null, 1);
		db = database.getReadableDatabase();
		mContext = context;
	}
	public static Context getContext() {
		return mContext;
	}

	/**
	 * Left empty because the tables are created by the static create methods after the database
	 * opens.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDb) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDb, int oldVersion,
						  int newVersion) {

	}
	/**
	 * Ids are stored as varchar text, and only the autoincrement id is a key, so inserting the
	 * same region data twice yields duplicate rows; DBHelper's preferences check is what keeps the
	 * import from repeating.
	 */
	public static void createTables(SQLiteDatabase db) {

		String sqlProvince = "create table if not exists provinces( " +
				"id integer primary key autoincrement, " +
				"province_id varchar(50), " +
				"province_name varchar(100)  " +
				");";
		db.execSQL(sqlProvince);
		String sqlCity = "create table if not exists cities( " +
				"id integer primary key autoincrement, " +
				"province_id varchar(50), " +
				"city_id varchar(50), " +
				"city_name varchar(100) " +
				");";
		db.execSQL(sqlCity);
		String sqlDistrict = "create table if not exists districts( " +
				"id integer primary key autoincrement, " +
				"province_id varchar(50), " +
				"city_id varchar(50), " +
				"district_id varchar(50), " +
				"district_name varchar(100) " +
				");";
		db.execSQL(sqlDistrict);
	}

	/**
	 * Every call rewrites the saved flag with a synchronous commit, so importing 34 provinces
	 * writes the same flag 34 times.
	 */
	public static void insertProvince(SQLiteDatabase db, Province province) {
		ContentValues cv = new ContentValues();
		cv.put("province_id", province.getProvince_id());
		cv.put("province_name", province.getProvince_name());
		db.insert("provinces", null, cv);
		SharedPreferences.Editor editor = mContext.getSharedPreferences("province_info_detail", 0).edit();
		editor.putString("saved_provinces", "isSaved");
		editor.commit();
	}

	/**
	 * The province id comes from the caller rather than the City bean, tying the row to the
	 * province being walked.
	 */
	public static void insertCity(SQLiteDatabase db, City city, String province_id) {
		ContentValues cv = new ContentValues();
		cv.put("province_id", province_id);
		cv.put("city_id", city.getCity_id());
		cv.put("city_name", city.getCity_name());
		db.insert("cities", null, cv);
	}

	public static void insertDistrict(SQLiteDatabase db, Districts district, String province_id, String city_id) {
		ContentValues cv = new ContentValues();
		cv.put("province_id", province_id);
		cv.put("city_id", city_id);
		cv.put("district_id", district.getDistrict_id());
		cv.put("district_name", district.getDistrict_name());
		db.insert("districts", null, cv);
	}

	/**
	 * Reads every row in table order; an empty table gives an empty list, and each Province gets
	 * only its id and name.
	 */
	public static List<Province> findAllProvinces(SQLiteDatabase db) {
		List<Province> list = new ArrayList<Province>();
		String sqlAllProvinces = "select * from provinces;";
		Cursor cursor = db.rawQuery(sqlAllProvinces, null);
		while (cursor.moveToNext()) {
			Province province = new Province();
			province.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
			province.setProvince_name(cursor.getString(cursor.getColumnIndex("province_name")));
			list.add(province);
		}
		cursor.close();
		return list;
	}

	public static List<City> findAllCitiesByProvinceId(SQLiteDatabase db, String provinceId) {
		List<City> list = new ArrayList<City>();
		String sqlAllCities = "select * from cities where province_id = ?;";
		// String.valueOf turns a null id into the text "null", so the query then matches only rows
		// whose province_id is that text, never SQL NULL rows.
		Cursor cursor = db.rawQuery(sqlAllCities, new String[] { String.valueOf(provinceId) });
		while (cursor.moveToNext()) {
			City city = new City();
			city.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
			city.setCity_id(cursor.getString(cursor.getColumnIndex("city_id")));
			city.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
			list.add(city);
		}
		cursor.close();
		return list;
	}

	/**
	 * Both ids must match; a district is found only under the same province and city ids it was
	 * inserted with.
	 */
	public static List<Districts> findAllDistrictsByPidAndCid(SQLiteDatabase db, String provinceId, String cityId) {
		List<Districts> list = new ArrayList<Districts>();
		String sqlAllDistricts = "select * from districts where province_id = ? and city_id = ?;";
		Cursor cursor = db.rawQuery(sqlAllDistricts, new String[] { String.valueOf(provinceId), String.valueOf(cityId) });
		while (cursor.moveToNext()) {
			Districts district = new Districts();
			district.setProvince_id(cursor.getString(cursor.getColumnIndex("province_id")));
			district.setCity_id(cursor.getString(cursor.getColumnIndex("city_id")));
			district.setDistrict_id(cursor.getString(cursor.getColumnIndex("district_id")));
			district.setDistrict_name(cursor.getString(cursor.getColumnIndex("district_name")));
			list.add(district);
		}
		cursor.close();
		return list;
	}



	/**
	 * Closes the shared handle but leaves the field pointing at it, so initDataBase has to run
	 * again before the static methods are used.
	 */
	public static void closeDatabase() {
		db.close();
	}

	/**
	 * Uses the static db, so initDataBase must come first; DBHelper calls this after the region
	 * import on every start.
	 */
	public static void createHomeButtonTable() {
		String sqlHomeButton =
				"create table if not exists home_button ( " +
						"id integer primary key autoincrement, " +
						"btn_pos varchar(50), " +
						"main_title varchar(50), " +
						"sub_title varchar(50), " +
						"main_color varchar(50), " +
						"sub_color varchar(50), " +
						"image_url varchar(100) " +
						");";
		db.execSQL(sqlHomeButton);
	}

	/**
	 * Writes five rows in the fixed order b1 to b5, reusing one ContentValues cleared between
	 * rows; nothing is deleted first, so a second call leaves two rows for each position.
	 */
	public static void insertHomeButtonInfo(SQLiteDatabase db, ResponseButtonInfo responseButtonInfo) {
		ContentValues cv = new ContentValues();
		cv.put("btn_pos", "b1");
		cv.put("main_title", responseButtonInfo.getB1().getMain_title());
		cv.put("sub_title", responseButtonInfo.getB1().getSub_title());
		cv.put("main_color", responseButtonInfo.getB1().getMain_color());
		cv.put("sub_color", responseButtonInfo.getB1().getSub_color());
		cv.put("image_url", responseButtonInfo.getB1().getImage_url());
		db.insert("home_button", null, cv);
		cv.clear();

		cv.put("btn_pos", "b2");
		cv.put("main_title", responseButtonInfo.getB2().getMain_title());
		cv.put("sub_title", responseButtonInfo.getB2().getSub_title());
		cv.put("main_color", responseButtonInfo.getB2().getMain_color());
		cv.put("sub_color", responseButtonInfo.getB2().getSub_color());
		cv.put("image_url", responseButtonInfo.getB2().getImage_url());
		db.insert("home_button", null, cv);
		cv.clear();

		cv.put("btn_pos", "b3");
		cv.put("main_title", responseButtonInfo.getB3().getMain_title());
		cv.put("sub_title", responseButtonInfo.getB3().getSub_title());
		cv.put("main_color", responseButtonInfo.getB3().getMain_color());
		cv.put("sub_color", responseButtonInfo.getB3().getSub_color());
		cv.put("image_url", responseButtonInfo.getB3().getImage_url());
		db.insert("home_button", null, cv);
		cv.clear();

		cv.put("btn_pos", "b4");
		cv.put("main_title", responseButtonInfo.getB4().getMain_title());
		cv.put("sub_title", responseButtonInfo.getB4().getSub_title());
		cv.put("main_color", responseButtonInfo.getB4().getMain_color());
		cv.put("sub_color", responseButtonInfo.getB4().getSub_color());
		cv.put("image_url", responseButtonInfo.getB4().getImage_url());
		db.insert("home_button", null, cv);
		cv.clear();

		cv.put("btn_pos", "b5");
		cv.put("main_title", responseButtonInfo.getB5().getMain_title());
		cv.put("sub_title", responseButtonInfo.getB5().getSub_title());
		cv.put("main_color", responseButtonInfo.getB5().getMain_color());
		cv.put("sub_color", responseButtonInfo.getB5().getSub_color());
		cv.put("image_url", responseButtonInfo.getB5().getImage_url());
		db.insert("home_button", null, cv);

	}

	/**
	 * Each matching row overwrites the same fields, so when a position has several rows the last
	 * one the cursor returns wins; with no match a fresh ButtonInfo comes back with none of these
	 * fields set.
	 */
	public static ButtonInfo findButtonInfo(String btn) {
		ButtonInfo info = new ButtonInfo();
		String sql = "select * from home_button where btn_pos = ?";
		// Logs only the statement text with its placeholder, not the bound position value.
		LogUtils.d(LOG_TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(btn) });
		while (cursor.moveToNext()) {
			info.setMain_title(cursor.getString(cursor.getColumnIndex("main_title")));
			info.setSub_title(cursor.getString(cursor.getColumnIndex("sub_title")));
			info.setMain_color(cursor.getString(cursor.getColumnIndex("main_color")));
			info.setSub_color(cursor.getString(cursor.getColumnIndex("sub_color")));
			info.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
		}
		cursor.close();
		return info;
	}



}
