/*
 * Reads a JSON asset holding provinces, each with cities and districts, parses it into
 * ChooseAddress beans with fastjson, and walks the three levels, inserting every province, city
 * and district through the static SqliteManager inserts into SqliteManager.db, which must already
 * be opened by initDataBase. While walking it fills name and id arrays and maps on this instance,
 * and records the first province, city and district as the current selection. The rows are the
 * lasting result; the arrays and maps live only as long as the instance.
 */
package cn.fenterel.banquet.db;

import android.content.Context;

import cn.fenterel.banquet.beans.ChooseAddress;
import cn.fenterel.banquet.beans.City;
import cn.fenterel.banquet.beans.Districts;
import cn.fenterel.banquet.beans.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class InsertProCityDisInfo {
	private static final String LOG_TAG = "InsertProCityDisInfo";
	/**
	 * Province names in JSON order, index-aligned with mProvinceIds.
	 */
	protected String[] mProvinceDatas;
	/**
	 * Province name to its city names; mCityIdMap holds the ids at the same indexes.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mCityIdMap = new HashMap<String, String[]>();
	/**
	 * City name to its district names; mDistrictIdMap holds the ids at the same indexes.
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictIdMap = new HashMap<String, String[]>();
	protected String[] mProvinceIds;
	protected String mCurrentProviceId;
	protected String mCurrentCityId;
	/**
	 * Stays empty unless the first province has a first city whose districts are read.
	 */
	protected String mCurrentDistrictName = "";
	protected String mCurrentDistrictId = "";
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	private Context mContext;

	public InsertProCityDisInfo(Context context) {
		mContext = context;
	}
	public static final String ENCODING = "UTF-8";
	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; on any
	 * exception the stack trace is printed and the empty string is returned instead.
	 */
	private String getFromAssets(String fileName) {
		String result = "";
		InputStream in = null;
		try {
			in = mContext.getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, ENCODING);
			return result;
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
			// Closing runs in finally so the stream is released on both the return and the
			// exception paths.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Any parse or database failure lands in the Throwable catch, which prints it and ends the
	 * walk; rows already inserted stay in the database.
	 */
	public void initProvinceDatas() {
		try {
			JSONObject dataObject = JSON.parseObject(getFromAssets("json.txt"));
			ChooseAddress chooseAddress = JSON.parseObject(dataObject.toJSONString(), ChooseAddress.class);
			List<Province> provinceList = chooseAddress.getData();
			// Defaults come only from element 0 at each level, for example the first district of
			// the first city of the first province.
			if (null != provinceList && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getProvince_name();
				mCurrentProviceId = provinceList.get(0).getProvince_id();
				List<City> cityList = provinceList.get(0).getCities();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getCity_name();
					mCurrentCityId = cityList.get(0).getCity_id();
					List<Districts> districtList = cityList.get(0).getDistricts();
					mCurrentDistrictName = districtList.get(0).getDistrict_name();
					mCurrentDistrictId = districtList.get(0).getDistrict_id();
				}
			}
			mProvinceDatas = new String[provinceList.size()];
			mProvinceIds = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getProvince_name();
				// insertProvince also writes the saved flag, so the flag is set once the first
				// province row is in, before its cities and districts follow.
				SqliteManager.insertProvince(SqliteManager.db, provinceList.get(i));
				mProvinceIds[i] = provinceList.get(i).getProvince_id();
				List<City> cityList = provinceList.get(i).getCities();
				String[] cityNames = new String[cityList.size()];
				String[] cityIds = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getCity_name();
					// The city row carries its parent province id so findAllCitiesByProvinceId can
					// select it later.
					SqliteManager.insertCity(SqliteManager.db, cityList.get(j), provinceList.get(i).getProvince_id());
					cityIds[j] = cityList.get(j).getCity_id();
					List<Districts> districtList = cityList.get(j).getDistricts();
					String[] distrinctNameArray = new String[districtList.size()];
					String[] distrinctIdArray = new String[districtList.size()];
					Districts[] distrinctArray = new Districts[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						distrinctNameArray[k] = districtList.get(k).getDistrict_name();
						// The district row carries both parent ids, matching the two-key lookup in
						// findAllDistrictsByPidAndCid.
						SqliteManager.insertDistrict(SqliteManager.db, districtList.get(k), provinceList.get(i).getProvince_id(), cityList.get(j).getCity_id());
						distrinctIdArray[k] = districtList.get(k).getDistrict_id();
					}
					// Keyed by city name alone, so if two provinces each have a city with the same
					// name, the later one's districts replace the earlier entry.
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
					mDistrictIdMap.put(cityNames[j], distrinctIdArray);
				}
				mCitisDatasMap.put(provinceList.get(i).getProvince_name(), cityNames);
				mCityIdMap.put(provinceList.get(i).getProvince_name(), cityIds);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
