/*
 * Shows the business areas of the current city as two lists: districts, and the regions of the
 * chosen district. initViews reads the stored city id and fetches every city's regions. The
 * success callback stores the response in mAllRegions and only then builds the district list, so
 * no list is filled until the request succeeds. The first district is preselected and its regions
 * are shown. Picking a region either reports it to the OnRegionChoosedListener given to the
 * constructor and goes back, or, when no listener was given, opens a FragmentRestrants page for
 * that region and district.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenterel.banquet.Adapters.AdapterAllDistrict;
import cn.fenterel.banquet.Adapters.AdapterAllRegions;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseAllRegions;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGetAllRegions;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

import java.util.ArrayList;
import java.util.List;

public class FragmentMoreShop extends BaseFragment {
	private static final String LOG_TAG = "FragmentMoreShop";

	private ListView mListviewDistrict, mListviewRegion;

	private View mRootView;

	/**
	 * Overwritten in initViews by getCurrentCityId, which uses the same literal as its fallback.
	 */
	private String mCurrentCityId = "73";

	private AdapterAllRegions mAdapterAllRegions;

	private AdapterAllDistrict mAdapterAllDistrict;

	private ResponseAllRegions mAllRegions;

	/**
	 * Only this constructor sets a listener; with the no-argument one, a region click opens the
	 * restaurant list instead.
	 */
	public FragmentMoreShop(OnRegionChoosedListener listener) {
		this.mOnRegionChoosedListener = listener;
	}

	public FragmentMoreShop() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews looks its lists up in this view, so it depends on onCreateView having run
		// first.
		mRootView = inflater.inflate(R.layout.fragment_all_shops, null);
		return mRootView;
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };

	}

	@Override
	public String getTitle() {
		return "全部商圈";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {

	}

	private void getAllRegions() {
		ProtocolGetAllRegions protocol = new ProtocolGetAllRegions(mContainer);
		protocol.fetch(new BaseProtocol.RequestCallBack<ResponseAllRegions>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(ResponseAllRegions formData,
					String successMessage) {
				mAllRegions = formData;
				// mAllRegions must be assigned before initDistrict, which reads it.
				initDistrict();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	void initViews() {
		mListviewDistrict = (ListView) mRootView.findViewById(R.id.lv_district);
		mListviewRegion = (ListView) mRootView.findViewById(R.id.lv_regions);
		// Read before the fetch starts, because initDistrict matches the response against this id.
		mCurrentCityId = getCurrentCityId();
		getAllRegions();
	}

	/** Reads the selected city id, falling back to "73" when none is stored. */
	private String getCurrentCityId() {
		SharedPreferences sp = MainApplication.getMainContext()
				.getSharedPreferences("select_city_first",
						Context.MODE_PRIVATE);
		String value = sp.getString("select_city_id", "");
		if (value.equals("")) {
			value = "73";
		}
		return value;
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {

	}

	private void initDistrict() {

		List<String> sList = new ArrayList<String>();
		sList.clear();
		int position = -1;
		// The loop does not break, so if the id appears more than once the last match wins: ids
		// "73", "12", "73" give position 2.
		for (int i = 0; i < mAllRegions.getData().size(); i++) {
			if (mCurrentCityId.equals(mAllRegions.getData().get(i).getCity_id())) {
				position = i;
			}
		}
		// current city is not in the returned list
		if (position < 0) {
			return;
		}
		int size = mAllRegions.getData().get(position).getDistricts().size();
		final List<ResponseAllRegions.City.Districts> districts = mAllRegions
				.getData().get(position).getDistricts();
		// Names are added in the same order as districts, so a row position in the district list
		// indexes districts directly.
		for (int i = 0; i < size; i++) {
			sList.add(mAllRegions.getData().get(position).getDistricts().get(i)
					.getDistrict_name());
		}

		mAdapterAllDistrict = new AdapterAllDistrict(this.mContainer, sList);
		mAdapterAllDistrict.setIndex(0);
		mListviewDistrict.setAdapter(mAdapterAllDistrict);

		// The first district's regions are shown with the first district's id, so a region picked
		// before any district is clicked reports that district.
		showRegions(0,
				districts.get(0).getRegions(),
				districts.get(0).getDistrict_id());

		mListviewDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the adapter's index to the clicked row and redraws, then swaps in that
				// district's regions.
				mAdapterAllDistrict.setIndex(position);
				mAdapterAllDistrict.notifyDataSetChanged();
				showRegions(
						position,
						districts.get(position).getRegions(),
						districts.get(position).getDistrict_id());

			}
		});
	}

	private void showRegions(int position,
			final List<ResponseAllRegions.City.Districts.Regions> list,
			final String district_id) {

		// A new adapter and a new click listener are set on each call, so a click always refers to
		// the list and district_id of the district now shown.
		mAdapterAllRegions = new AdapterAllRegions(this.mContainer, list);
		mListviewRegion.setAdapter(mAdapterAllRegions);

		mListviewRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mOnRegionChoosedListener != null) {
					mOnRegionChoosedListener.OnRegionChoosed(list
							.get(position).getRegion_name(), district_id, list
							.get(position).getRegion_id());
					backward();
				} else {
					// The same kind value 4 is passed to the constructor and stored as "area_kind"
					// in the arguments, next to the region and district ids.
					FragmentRestrants listpage = new FragmentRestrants(
							4, null);
					Bundle bundle = new Bundle();
					bundle.putInt("area_kind",
							4);
					bundle.putString("key_region_id", list
							.get(position).getRegion_id());
					bundle.putString("key_district_id",
							district_id);
					listpage.setArguments(bundle);
					addFragment(listpage);
				}
			}
		});
	}

	public interface OnRegionChoosedListener {

		/**
		 * 当在FragmentMoreShop里面选中某个商圈的时候，通知主Fragment相应的商圈的事件
		 * 
		 * @param regionName
		 *            商圈的区域
		 * @param districtId
		 *            商圈的地区ID
		 * @param regionId
		 *            商圈的商城ID
		 * */
		public void OnRegionChoosed(String regionName, String districtId,
				String regionId);

	}

	/**
	 * Null unless the one-argument constructor was used; checked on every region click.
	 */
	private OnRegionChoosedListener mOnRegionChoosedListener;

}
