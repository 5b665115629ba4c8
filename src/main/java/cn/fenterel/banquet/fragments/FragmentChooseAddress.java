/*
 * Three-level address picker. It reads a JSON file from the app assets, parses it with fastjson
 * into provinces, cities and districts, and flattens them into name arrays and maps keyed by
 * province name and city name. The wheels cascade: moving the province wheel rebuilds the city
 * wheel at index 0, which rebuilds the district wheel at index 0, and each step refreshes the
 * current name and id fields. Moving the district wheel only updates the district fields. Confirm
 * passes the six current values to the chooser callback and goes back.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ChooseAddress;
import cn.fenterel.banquet.beans.City;
import cn.fenterel.banquet.beans.Districts;
import cn.fenterel.banquet.beans.Province;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.widget.wheel.OnWheelChangedListener;
import cn.fenterel.banquet.widget.wheel.WheelView;
import cn.fenterel.banquet.widget.wheel.adapters.ArrayWheelAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class FragmentChooseAddress extends BaseFragment implements View.OnClickListener, OnWheelChangedListener{
	public static final String ENCODING = "UTF-8";
	private static final String LOG_TAG = FragmentChooseAddress.class.getSimpleName();
	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;
	/**
	 * Parallel to mProvinceDatas: the same index gives a province's name and its id.
	 */
	protected String[] mProvinceIds;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * 市ID
	 */
	protected Map<String, String[]> mCityIdMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * 区ID
	 */
	protected Map<String, String[]> mDistrictIdMap = new HashMap<String, String[]>();
	/**
	 * key - 区 values - 邮编
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceId;
	/**
	 * The current name fields also serve as map keys, so they must match the names in the parsed
	 * data exactly.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityId;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;
	/**
	 * These two start as empty strings, while the other current fields start null, until data
	 * loads.
	 */
	protected String mCurrentDistrictName = "";
	protected String mCurrentDistrictId = "";
	/**
	 * Receives the selection in province, city, district order, each as a name followed by its id.
	 */
	interface AddressChooser {
		public void onChoose(String pName,String pId,String cName, String cId,String dName,String dId);
	}
	private AddressChooser mChooser;
	public FragmentChooseAddress(AddressChooser chooser) {
		mChooser = chooser;
	}
	public FragmentChooseAddress() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_choose_address);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		Action action[] =  { new ActionLeftArrow(), text };
		return action;
	}

	@Override
	public String getTitle() {
		return "选择地址";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}
	@Override
	public boolean getSlidable(){
		return false;
	}
	@Override
	public void onFragmentResume() {

	}

	/**
	 * 声明所有的控件
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;
	@Override
	void initViews() {
		setUpViews();
	}
	/**
	 * 控件初始化
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		mBtnConfirm = (Button) findViewById(R.id.btn_address_confirm);

	}

	@Override
	void initEvents() {
		setUpListener();
		setUpData();
	}
	/**
	 * 给控件添加监听器
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
	}
	/**
	 * 设置省市区的默认选中项
	 */
	private void setUpData() {
		// Parsing must finish first because the province adapter reads mProvinceDatas, which
		// initProvinceDatas fills.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContainer, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Fills the city and district wheels for the province wheel's current index, replacing the
		// current fields set during parsing.
		updateCities();
		updateAreas();

	}
	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Reads the city wheel's index, so the city adapter must already match the current
		// province; updateCities resets the index to 0 before calling here.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		mCurrentCityId = mCityIdMap.get(mCurrentProviceName)[pCurrent];
		// A city with no districts gets a single blank entry so the wheel is not empty.
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContainer, areas));
		mViewDistrict.setCurrentItem(0);
		updateDistrictName();
	}
	private void updateDistrictName() {
		// Takes the first district, matching setCurrentItem(0) in updateAreas.
		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
		mCurrentDistrictId = mDistrictIdMap.get(mCurrentCityName)[0];
	}
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Index to name to cities: index 2 selects mProvinceDatas[2] and looks up that name in
		// mCitisDatasMap.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceId = mProvinceIds[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no cities gets one blank entry so the city wheel is not empty.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContainer, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	@Override
	public void exec() {

	}

	/***
	 * 读取Assets 中的json.txt 文件中转成String类型
	 * @param fileName: json.txt
	 * @return String
	 */
	private String getFromAssets(String fileName) {
		// Stays "" when opening or reading fails; the exception is only printed.
		String result = "";
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8 in one step.
			result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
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
	 * 解析省市区的JSON数据
	 */

	protected void initProvinceDatas() {
		try {
			// Parses into a generic JSONObject, then re-serialises it and parses again into
			// ChooseAddress, whose getData() holds the province list.
			JSONObject value = JSON.parseObject(getFromAssets("json.txt"));
			ChooseAddress address = JSON.parseObject(value.toJSONString(), ChooseAddress.class);

			// The first province, its first city and that city's first district become the initial
			// current selection.
			List<Province> provinceList2 = address.getData();

			// * 所有省
			if (provinceList2 != null && !provinceList2.isEmpty()) {
				// * 当前省的名称
				mCurrentProviceName = provinceList2.get(0).getProvince_name();
				mCurrentProviceId = provinceList2.get(0).getProvince_id();
				List<City> cityList2 = provinceList2.get(0).getCities();
				if (cityList2 != null && !cityList2.isEmpty()) {
					// * 当前市的名称
					mCurrentCityName = cityList2.get(0).getCity_name();
					mCurrentCityId = cityList2.get(0).getCity_id();
					List<Districts> districtList2 = cityList2.get(0).getDistricts();

					mCurrentDistrictName = districtList2.get(0).getDistrict_name();
					mCurrentDistrictId = districtList2.get(0).getDistrict_id();

				}
			}

			// Example: province "A" with cities "B" and "C" gives mCitisDatasMap {"A": ["B","C"]},
			// and the district name and id arrays are stored under "B" and "C".
			mProvinceDatas = new String[provinceList2.size()];
			mProvinceIds = new String[provinceList2.size()];
			for (int i = 0; i < provinceList2.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList2.get(i).getProvince_name();
				mProvinceIds[i] = provinceList2.get(i).getProvince_id();
				List<City> cityList2 = provinceList2.get(i).getCities();
				String[] cityNames = new String[cityList2.size()];
				String[] cityIds = new String[cityList2.size()];
				for (int j = 0; j < cityList2.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList2.get(j).getCity_name();
					cityIds[j] = cityList2.get(j).getCity_id();
					List<Districts> districtList2 = cityList2.get(j).getDistricts();
					String[] distrinctNameArray = new String[districtList2.size()];
					String[] distrinctIdArray = new String[districtList2.size()];
					Districts[] districtss = new Districts[districtList2.size()];
					for (int k = 0; k < districtList2.size(); k++) {
						// 遍历市下面所有区/县的数据
						distrinctNameArray[k] = districtList2.get(k).getDistrict_name();
						distrinctIdArray[k] = districtList2.get(k).getDistrict_id();
					}
					// 市-区/县的数据，保存到mDistrictDatasMap
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
					// District maps are keyed by city name alone, so a city name that appears
					// under two provinces keeps the districts of the later province.
					mDistrictIdMap.put(cityNames[j], distrinctIdArray);
				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(provinceList2.get(i).getProvince_name(), cityNames);
				mCityIdMap.put(provinceList2.get(i).getProvince_name(), cityIds);
			}

		} catch (Throwable e) {
			// Any parse failure is only printed; arrays and maps filled before the failure keep
			// their entries.
			e.printStackTrace();
		} 

	}

	/**
	 * wheel scroll
	 * @param wheel
	 *            the wheel view
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 * @see addChangingListener
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// newValue is the district wheel's new index into the current city's district name and
			// id arrays.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentDistrictId = mDistrictIdMap.get(mCurrentCityName)[newValue];

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_address_confirm:
			// Sends the stored current fields as the cascade last set them; the wheels are not
			// read again here.
			getChooseAddressBack(mCurrentProviceName, mCurrentProviceId, mCurrentCityName, mCurrentCityId, mCurrentDistrictName, mCurrentDistrictId);
			break;
		default:
			break;
		}

	}
	/**
	 * 显示地址选择的结果
	 */
	private void showSelectedResult() {
		Toast.makeText(mContainer, "选择的地址:" + mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName + ",", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 获取选择的地址信息
	 */
	private void getChooseAddressBack(String pName,String pId, String cName,String cId, String dName,String dId) {
		// Without a chooser, a confirm tap neither reports a choice nor navigates back.
		if (mChooser != null) {
			mChooser.onChoose(pName, pId, cName, cId, dName, dId);
			backward();
		}
	}

}
