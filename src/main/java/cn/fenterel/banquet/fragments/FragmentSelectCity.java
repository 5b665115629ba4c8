/*
 * Shows a list of cities fetched from the server, with a header row for the city found by
 * location, and reports a pick through ChooseCity or, when there is no chooser, saves it to
 * SharedPreferences before calling backward(). The located name is read from MainApplication's
 * location helper in initViews and again in onLocationGet, and either step also sets whether the
 * header can be clicked. exec starts the ProtocolSelectCity request and adds the header; on
 * success the response is kept in mResponse and item clicks map list position minus one to the
 * data index, because position 0 is the header. A header click needs a located name and a loaded
 * response that contains that name, since the id is found by name.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterSelectCity;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseSelectCity;
import cn.fenterel.banquet.observers.LocationObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSelectCity;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.EmptyBackground;

import java.util.List;

public class FragmentSelectCity extends BaseFragment implements LocationObserver.OnLocationListener{
	private static final String LOG_TAG = "FragmentSelectCity";

	@SView(id = R.id.lv_select_city)
	private ListView lv_select_city;
	@SView(id = R.id.empty)
	private EmptyBackground empty;
	//声明一个listview的Header
	private View vHeader;
	private AdapterSelectCity mAdapter;
	/**
	 * When null, picks are saved through setHaveSelectCity instead of being reported.
	 */
	private ChooseCity chooser;
	private TextView tvCityName,tv_city_open;
	private ResponseSelectCity mResponse;
	/**
	 * An empty mCityName means no city has been located; isCityExist and the header texts test for
	 * it.
	 */
	private String mCityName = "",mCityId;
	/**
	 * Set to true only after a non-empty located name, and it gates the header click.
	 */
	private boolean isHeaderClickable = false;
	
	//手机第一次进入判断
	private boolean isFirstEnter = false;
	
	public interface ChooseCity{
		public void onChoose(String cityName,String cityId);
	}
	
	public FragmentSelectCity(){}
	
	public FragmentSelectCity(ChooseCity chooser){
		this.chooser = chooser;
	}
	
	/**
	 * First-entry mode: getActions drops the back arrow, initViews skips the location helper, and
	 * going back ends the process.
	 */
	public FragmentSelectCity(boolean isfirst){
		isFirstEnter = isfirst;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_select_city);
		LocationObserver.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text=new ActionText();
		text.setWeight(1);
		return isFirstEnter ? new Action[]{text}:new Action[]{new ActionLeftArrow(),text};
	}

	@Override
	public String getTitle() {
		return "城市选择";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	/**
	 * The listener is removed first. In first-entry mode System.exit(0) does not return, so
	 * super.onBackward() runs only in the other modes.
	 */
	@Override
	public boolean onBackward() {
		LocationObserver.removeListener(this);
		if(isFirstEnter){
			mContainer.finish();
			System.exit(0);
		}
		return super.onBackward();
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	void initViews() {
		vHeader = LayoutInflater.from(mContainer).inflate(R.layout.fragment_selectcity_header, null);
		tvCityName = (TextView) vHeader.findViewById(R.id.tv_city_name);
		tv_city_open = (TextView) vHeader.findViewById(R.id.tv_city_open);
		
		// A null name leaves the header unchanged and mCityName empty until onLocationGet runs.
		if(!isFirstEnter && MainApplication.getLoctionHelper().getCityName() != null){
			if("".equals(MainApplication.getLoctionHelper().getCityName())){
				tvCityName.setText("无法定位当前城市，请稍后再试");
				
				isHeaderClickable = false ;
			}else{
				tvCityName.setText(MainApplication.getLoctionHelper().getCityName());
				isHeaderClickable = true ;
			}
			
			mCityName = MainApplication.getLoctionHelper().getCityName();
		}
		
		empty.init(R.drawable.ico_3list, "还没有任何城市记录");
	}

	@Override
	void initEvents() {
		tvCityName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isHeaderClickable){
					if(chooser != null){
						// The id is looked up by name in the server list. Nothing is chosen
						// until that list has loaded and contains the located city.
						if(getCityId()){
							chooser.onChoose(mCityName,mCityId);
							backward();
						}
					}else if(getCityId()){
						setHaveSelectCity(mCityName,mCityId);
						backward();
					}
				}
			}
		});
	}
	
	private void setHaveSelectCity(String cityName,String cityId){
		// Writes a marker key plus the city name and id to the "select_city_first" file; commit()
		// writes synchronously.
		SharedPreferences sp = MainApplication.getMainContext().getSharedPreferences("select_city_first", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("select_city_key","select_city_value");
		editor.putString("select_city_name",cityName);
		editor.putString("select_city_id", cityId);
		editor.commit();
	}
	
	/**
	 * Scans mResponse for an exact name match and stores the first matching id in mCityId. With no
	 * response it shows a toast; when the list has no match it returns false silently.
	 */
	private boolean getCityId(){
		if(mResponse != null){
			//遍历选定城市ID
			for(int i = 0 ; i < mResponse.getData().size() ; i++){
				if(mCityName.equals(mResponse.getData().get(i).getCity_name())){
					mCityId = mResponse.getData().get(i).getCity_id();
					return true ;
				}
			}
			return false ;
		}else{
			Toast.makeText(mContainer, "请稍后再试", Toast.LENGTH_SHORT).show();
			return false ;
		}
	}
	
	@Override
	public void exec() {
		ProtocolSelectCity mProtocol = new ProtocolSelectCity(mContainer);
		mProtocol.fetch(new BaseProtocol.RequestCallBack<ResponseSelectCity>() {

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				
			}

			@Override
			public void onRequestSuccess(ResponseSelectCity formData, String successMessage) {
				mResponse = formData ;
				// An empty data list shows the empty background instead of the list.
				if(formData.getData().size() > 0){
					mAdapter = new AdapterSelectCity(mResponse.getData(),mContainer);
					
					// The divider is 2 pixels high and inset 20 pixels from the left.
					Drawable drawable = new InsetDrawable(new ColorDrawable(0xffefefef),20,0,0,0);
					lv_select_city.setDivider(drawable);
					lv_select_city.setDividerHeight(2);
					lv_select_city.setAdapter(mAdapter);
					
					// Only the header text changes here; isHeaderClickable keeps its value, but
					// getCityId still finds no match, so a header click does nothing.
					if(!isCityExist(mResponse.getData())){
						if("".equals(mCityName)){
							tvCityName.setText("无法定位当前城市，请稍后再试");
						}else{
							tvCityName.setText(mCityName + "(尚未开通)");
						}
					}
					
					lv_select_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							//第0项为头部视图
							if(position > 0){
								if(chooser != null){
									chooser.onChoose(mResponse.getData().get(position - 1).getCity_name(),
											mResponse.getData().get(position - 1).getCity_id());
									
									backward();
								}else{
									setHaveSelectCity(
											mResponse.getData().get(position -1).getCity_name(),
											mResponse.getData().get(position -1).getCity_id());
									
									backward();
								}
							}
						}
					});
					lv_select_city.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				}else{
					empty.setVisibility(View.VISIBLE);
					lv_select_city.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestLoading(long current, long total) {
				
			}

			@Override
			public void onCancel() {
				
			}
		});
		
		//添加显示定位城市的头部视图
		lv_select_city.addHeaderView(vHeader);
		lv_select_city.setAdapter(null);
		
		// Without a network the header text is replaced and tv_city_open is hidden.
		if (!CommonHelper.isNetworkConnected(mContainer)) {
			tvCityName.setText("当前无网络连接，请检查网络连接后再试");
			tv_city_open.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty name always counts as missing; otherwise an exact name match is required.
	 */
	private boolean isCityExist(List<ResponseSelectCity.SelectCity> list){
		if(!mCityName.equals("")){
			for(int i = 0 ; i < list.size() ; i++){
				if(mCityName.equals(list.get(i).getCity_name())){
					return true ;
				}
			}
			return false ;
		}else{
			return false ;
		}
	}
	
	@Override
	public void onLocationGet() {
		if("".equals(MainApplication.getLoctionHelper().getCityName())){
			tvCityName.setText("无法定位当前城市，请稍后再试");
			
			isHeaderClickable = false ;
		}else{
			tvCityName.setText(MainApplication.getLoctionHelper().getCityName());
			isHeaderClickable = true ;
		}
		
		mCityName = MainApplication.getLoctionHelper().getCityName();
	}
}
