/*
 * Lists the set-menu orders the user has bought. exec() makes a single fetch with the arguments 0
 * and 10. If the returned list is empty, the EmptyBackground is shown and the list hidden;
 * otherwise the list gets an AdapterLoadingMySetMenus built from the whole response. Tapping a row
 * opens FragmentMySetMenuDetail for that order's id. A request error also shows the empty
 * background.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenterel.banquet.Adapters.AdapterLoadingMySetMenus;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseSetMenuOrders;
import cn.fenterel.banquet.beans.SetMenuOrder;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSetMenuOrders;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;

public class FragmentSetMenuOrders extends BaseFragment {


	    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	    @SView(id=R.id.lv_bills)
		ListView lv_bills;
	/**
	 * Found and initialised in initViews; the request callbacks dereference it, so it must be set
	 * before they run.
	 */
	private EmptyBackground empty;
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			setContentView(R.layout.fragment_bill_list);
			return getContentView();
		}

		@Override
		void initViews() {
			empty = (EmptyBackground) findViewById(R.id.empty);
			// Sets the icon and message the empty state shows.
			empty.init(R.drawable.ico_2favorite, "您还没有购买过套餐");
		}

		@Override
		void initEvents() {
		}
		
		@Override
		public void exec() {
			ProtocolSetMenuOrders protocolMessageDetail = new ProtocolSetMenuOrders(mContainer);
			protocolMessageDetail.fetch( 0, 10, new BaseProtocol.BaseRequestCallBack<ResponseSetMenuOrders>() {
				
				@Override
				public void onRequestStart() {
					super.onRequestStart();
				}
				
				@Override
				public void onRequestLoading(long current, long count) {
					super.onRequestLoading(current, count);
				}
				
				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					// Only the empty background is shown on error; the list's visibility is left
					// unchanged.
					empty.setVisibility(View.VISIBLE);
					super.onRequestError(errorCode, errorMessage);
				}

				@Override
				public void onRequestSuccess(final ResponseSetMenuOrders formData, String successMessage) {
					// An empty list swaps the list view for the empty background.
					if(formData.getData().getList().size() <= 0)
					{
						empty.setVisibility(View.VISIBLE);
						lv_bills.setVisibility(View.GONE);
					}
					else
					{
					lv_bills.setAdapter(new AdapterLoadingMySetMenus(mContainer, formData, 
							"0".equals(formData.getData().getIs_end())));		
					lv_bills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									
									// The clicked position indexes straight into the response
									// list, so the adapter's rows must follow that list's order
									// one to one.
									addFragment(new FragmentMySetMenuDetail(((SetMenuOrder) formData.getData().getList().get(position)).getId()));
								}
							});
					}
					
					super.onRequestSuccess(formData, successMessage);
				}
			});
		}


		@Override
		public boolean isRoot() {
			return false;
		}
		@Override
		public void onFragmentResume() {
			super.onResume();
		}
		@Override
		public boolean isSingleton() {
			return true;
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onPause() {
			super.onPause();
		}
		@Override
		public void onStop() {
			super.onStop();
		}
		@Override
		public String getTitle() {
			return "我的套餐";
		}

		@Override
		public boolean showActionButton() {
			return false;
		}

		@Override
		public View.OnClickListener getActionButtonOnclickListener() {
			return null;
		}

		@Override
		public boolean showTitle() {
			return true;
		}

		@Override
		public boolean showBottomBar() {
			return false;
		}


		@Override
		public Action[] getActions() {
			ActionText t = new ActionText();
			t.setWeight(1);
			return new Action[]{new ActionLeftArrow(), t};
		}
		@Override
		public boolean getSlidable() {

			return false;
		}

}
