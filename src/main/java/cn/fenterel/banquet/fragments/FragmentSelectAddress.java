/*
 * Lets the user pick a province, city and district from three linked spinners filled by
 * SqliteManager queries, then returns the pick through a callback and calls backward(). Each level
 * keeps a name list and an id list that move in step with its spinner, so a spinner position
 * indexes both lists. initViews loads the first entry of every level as the starting pick, and the
 * listeners set in initEvents reload the lower levels and update the current names and ids. In
 * default mode a click on ll_select_address reports the six values through AddressChooser. With
 * any other tag, name, phone and detail fields are shown and required, and AddressInfoChooser
 * receives them together with the joined address.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.City;
import cn.fenterel.banquet.beans.Districts;
import cn.fenterel.banquet.beans.Province;
import cn.fenterel.banquet.db.SqliteManager;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentSelectAddress extends BaseFragment{
	private static final String LOG_TAG = "FragmentSelectAddress";
	
	/**
	 * Index i of mProvinceId and mProvinceName describe the same row of pList, and the same holds
	 * for the city and district pairs. The getXxxName helpers clear and refill each pair together,
	 * so a spinner position can be used directly as an index into the matching id list.
	 */
	private List<String> mProvinceId = new ArrayList<String>();
	private List<String> mCityId = new ArrayList<String>();
	private List<String> mDistrictId = new ArrayList<String>();
	private List<String> mProvinceName = new ArrayList<String>();
	private List<String> mCityName = new ArrayList<String>();
	private List<String> mDistrictName = new ArrayList<String>();
	
	//声明spinner控件
	private Spinner sp_province,sp_city,sp_district;
	//声明适配器
	private ArrayAdapter<String> mAdapterProvince,mAdapterCity,mAdapterDistrict;
	/**
	 * Last query result for each level, replaced on every reload.
	 */
	private List<Province> pList;
	private List<City> cList;
	private List<Districts> dList;
	
	private LinearLayout ll_select_address;
	private EditText et_name,et_phone,et_detail;
	private View ll_top;
	
	private AddressChooser mChooser;
	private AddressInfoChooser mInfoChooser;
	
	public interface AddressChooser{
		public void onChoose(String provName,String provId,String cityName,String cityId,String distName,String distId);
	}
	
	public interface AddressInfoChooser{
		public void onInfoChoose(String name,String phone , String address);
	}
	
	/**
	 * When mTag equals TAG_DEFAULT the fragment only picks a region and reports through mChooser;
	 * any other value shows the contact form and reports through mInfoChooser.
	 */
	private static final int TAG_DEFAULT = 1 ;
	/**
	 * Current pick, seeded in initViews from index 0 of each list and then overwritten by the
	 * spinner listeners; the click handler reports these values.
	 */
	private String mCurProvName,mCurCityName,mCurDistName;
	private String mCurProvId,mCurCityId,mCurDistId;
	private int mTag = TAG_DEFAULT ;
	
	public FragmentSelectAddress(){}
	
	/**
	 * Region-only mode: mTag stays TAG_DEFAULT.
	 */
	public FragmentSelectAddress(AddressChooser chooser){
		mChooser = chooser;
	}
	
	/**
	 * Contact mode. If tag is 1 (TAG_DEFAULT) the form stays hidden, and because mChooser is null
	 * a click then does nothing.
	 */
	public FragmentSelectAddress(AddressInfoChooser chooser,int tag){
		mInfoChooser = chooser;
		mTag = tag ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_select_address);
		hideInputDialog();
		return getContentView();
	}

	private void hideInputDialog(){
		KeyBoardUtils.hideKeyboard();
	}
	
	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[]{new ActionLeftArrow(), text};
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
	public boolean getSlidable() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	void initViews() {
		// The form views are looked up only in contact mode; in default mode they stay null, which
		// is fine because the click handler reads them only when mTag differs.
		if(TAG_DEFAULT != mTag){
			ll_top = findViewById(R.id.ll_top);
			et_name = (EditText) findViewById(R.id.et_name);
			et_phone = (EditText) findViewById(R.id.et_phone);
			et_detail = (EditText) findViewById(R.id.et_detail);
			ll_top.setVisibility(View.VISIBLE);
			et_detail.setVisibility(View.VISIBLE);
		}
		
		sp_province = (Spinner) findViewById(R.id.sp_province);
		sp_city = (Spinner) findViewById(R.id.sp_city);
		sp_district = (Spinner) findViewById(R.id.sp_district);
		// The loading steps below depend on their order: each getXxxName call refills the id list
		// that the next query reads at index 0, so the city query needs the province list and the
		// district query needs the city list.
		ll_select_address = (LinearLayout) findViewById(R.id.ll_select_address);
		
		//获取所有省份
		pList = SqliteManager.findAllProvinces(SqliteManager.db);
		//绑定适配器
		mAdapterProvince = new ArrayAdapter<String>(mContainer, R.layout.layout_item_spinner, getProvinceName(pList));
		//为下拉列表框绑定一个适配器
		sp_province.setAdapter(mAdapterProvince);
		
		//获取第一个省市下的城市
		cList = SqliteManager.findAllCitiesByProvinceId(
				SqliteManager.db,mProvinceId.get(0));
		//绑定适配器
		mAdapterCity = new ArrayAdapter<String>(mContainer,R.layout.layout_item_spinner,getCityName(cList));
		//为下拉列表框绑定一个适配器
		sp_city.setAdapter(mAdapterCity);
		
		//获取第一个省市城市的下的区县
		dList = SqliteManager.findAllDistrictsByPidAndCid(SqliteManager.db,
				mProvinceId.get(0),mCityId.get(0));
		//绑定适配器
		mAdapterDistrict = new ArrayAdapter<String>(mContainer,R.layout.layout_item_spinner,getDistrictName(dList));
		//为下拉列表框绑定一个适配器
		sp_district.setAdapter(mAdapterDistrict);
		
		//默认值
		mCurProvName = mProvinceName.get(0);
		// The defaults read index 0 of each list, so this assumes at least one province, one city
		// in it and one district in that city; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		mCurCityName = mCityName.get(0);
		mCurDistName = mDistrictName.get(0);
		
		mCurProvId = mProvinceId.get(0);
		mCurCityId = mCityId.get(0);
		mCurDistId = mDistrictId.get(0);
	}

	/**
	 * Returns mProvinceName itself rather than a copy, so the adapter is backed by the shared list
	 * and a later refill changes what it holds.
	 */
	private List<String> getProvinceName(List<Province> list){
		mProvinceName.clear();
		mProvinceId.clear();
		for(int i = 0 ; i < list.size() ; i++){
			mProvinceName.add(list.get(i).getProvince_name());
			mProvinceId.add(list.get(i).getProvince_id());
		}
		
		return mProvinceName;
	}
	
	/**
	 * Same pattern for cities; every new city adapter wraps the same mCityName object.
	 */
	private List<String> getCityName(List<City> list){
		mCityName.clear();
		mCityId.clear();
		for(int i = 0 ; i < list.size() ; i++){
			mCityName.add(list.get(i).getCity_name());
			mCityId.add(list.get(i).getCity_id());
		}
		
		return mCityName;
	}
	
	/**
	 * Same pattern for districts, backed by mDistrictName.
	 */
	private List<String> getDistrictName(List<Districts> list){
		mDistrictName.clear();
		mDistrictId.clear();
		for(int i = 0 ; i < list.size() ; i++){
			mDistrictName.add(list.get(i).getDistrict_name());
			mDistrictId.add(list.get(i).getDistrict_id());
		}
		
		return mDistrictName;
	}

	@Override
	void initEvents() {
		// A province change reloads its cities, then loads districts for the first city of the new
		// list, which getCityName has just put at mCityId index 0.
		sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cList = SqliteManager.findAllCitiesByProvinceId(
						SqliteManager.db,mProvinceId.get(position));
				//绑定适配器
				mAdapterCity = new ArrayAdapter<String>(mContainer,R.layout.layout_item_spinner,getCityName(cList));
				sp_city.setAdapter(mAdapterCity);
				//设置省市默认值
				mCurProvId = mProvinceId.get(position);
				mCurProvName = mProvinceName.get(position);
				
				dList = SqliteManager.findAllDistrictsByPidAndCid(SqliteManager.db, 
						mProvinceId.get(position), mCityId.get(0));
				//绑定适配器
				mAdapterDistrict = new ArrayAdapter<String>(mContainer,R.layout.layout_item_spinner,getDistrictName(dList));
				//为下拉列表框绑定一个适配器
				sp_district.setAdapter(mAdapterDistrict);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// A city change has no province position of its own, so it uses mCurProvId together with
		// the city id at this position.
		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				dList = SqliteManager.findAllDistrictsByPidAndCid(SqliteManager.db, 
						mCurProvId, mCityId.get(position));
				//绑定适配器
				mAdapterDistrict = new ArrayAdapter<String>(mContainer,R.layout.layout_item_spinner,getDistrictName(dList));
				//为下拉列表框绑定一个适配器
				sp_district.setAdapter(mAdapterDistrict);
				//设置城市默认值
				mCurCityId = mCityId.get(position);
				mCurCityName = mCityName.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// A district change only records the pick and reloads nothing.
		sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//设置区县默认值
				mCurDistId = mDistrictId.get(position);
				mCurDistName = mDistrictName.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		ll_select_address.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Default mode reports only when mChooser is set; otherwise the click does nothing
				// and the fragment stays open.
				if(TAG_DEFAULT == mTag){
					if(mChooser != null){
						mChooser.onChoose(mCurProvName, mCurProvId,
								mCurCityName, mCurCityId, mCurDistName, mCurDistId);
						backward();
					}
				}else{
					String name = et_name.getText().toString();
					String phone = et_phone.getText().toString();
					String detail = et_detail.getText().toString();
					
					// The fields are checked in the order name, phone, detail; the first empty one
					// shows a toast and returns, so nothing is reported.
					if(name == null || name.isEmpty() || name.equals("")){
						Toast.makeText(mContainer, "请输入姓名", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					if(phone == null || phone.isEmpty() || phone.equals("")){
						Toast.makeText(mContainer, "请输入电话", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					if(detail == null || detail.isEmpty() || detail.equals("")){
						Toast.makeText(mContainer, "请输入详细地址", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					if(mInfoChooser != null){
						// The address is the region names and the detail joined with no
						// separators; for example, names "A", "B", "C" and detail "12 Road" give
						// "ABC12 Road".
						mInfoChooser.onInfoChoose(name, phone, mCurProvName + mCurCityName + mCurDistName + detail);
						backward();
					}
				}
			}
		});
	}
	
	@Override
	public void exec() {
	}
}
