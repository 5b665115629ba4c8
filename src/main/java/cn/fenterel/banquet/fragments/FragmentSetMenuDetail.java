/*
 * Shows one set-menu package fetched by its id. exec() requests the detail. On success it fills
 * the text views, builds the header image pager and its dot indicator, and wires the title-bar
 * share action and the pay button to the loaded response. Pay opens FragmentPayCom when the user
 * is logged in, otherwise FragmentLogin. The share action is created with the fragment and placed
 * in the title bar by getActions(), but its listener is set only inside the success callback.
 * onBackward closes the share UI before the default back handling runs.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterViewPager;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseSetMenuDetail;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSetMenuDetail;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionShare;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentSetMenuDetail extends BaseFragment {

	/**
	 * Package id set only by the constructor and passed unchanged to ProtocolSetMenuDetail.fetch
	 * in exec().
	 */
	private String	id;

	public FragmentSetMenuDetail( String id) {

		this.id = id;
	}
	    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
		/**
		 * Each SView field names the layout id of its view; tv3 is declared as a plain View and
		 * cast to TextView where it is used.
		 */
		@SView(id=R.id.tv_name1)
		private TextView	tv_name1;
		@SView(id=R.id.tv_price1)
		private TextView	tv_price1;
		@SView(id=R.id.tv3)
		private View	tv3;
		@SView(id=R.id.tv_ori_price)
		private TextView	tv_ori_price;
		@SView(id=R.id.tv_fan_price1)
		private TextView	tv_fan_price1;
		@SView(id=R.id.tv_summary)
		private TextView	tv_summary;
		@SView(id=R.id.tv_valid_time)
		private TextView	tv_valid_time;
		@SView(id=R.id.tv_content)
		private TextView	tv_content;
		@SView(id=R.id.tv_detail_description)
		private TextView	tv_detail_description;
		@SView(id=R.id.tv_reminder)
		private TextView	tv_reminder;
		
		@SView(id=R.id.viewpager)
		private ViewPager		viewpager;
		@SView(id=R.id.ll_points)
		private ViewGroup				ll_points;
		
		/**
		 * A single instance per fragment, so the object returned by getActions() is the same one
		 * whose listener the success callback sets.
		 */
		ActionShare share = new ActionShare();
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The layout is inflated through setContentView, and returning getContentView() hands
			// that same view to the framework.
			setContentView(R.layout.fragment_setmenu_detail);
			return getContentView();
		}


		@SView(id=R.id.btn_pay)
		private View		btn_pay;

		@Override
		void initViews() {
		}

		@Override
		void initEvents() {

		}

		
		@Override
		public void exec() {
			// The request is made from exec(), and the SView fields are read only inside the
			// success callback.
			ProtocolSetMenuDetail protocolSetMenuDetail = new ProtocolSetMenuDetail(mContainer);
			protocolSetMenuDetail.fetch(id, new BaseProtocol.BaseRequestCallBack<ResponseSetMenuDetail>() {
				
				@Override
				public void onRequestStart() {
					
					super.onRequestStart();
				}
				
				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					
					super.onRequestError(errorCode, errorMessage);
				}
				
				// Both the share and pay handlers close over this formData, so they always use the
				// response from this fetch.
				@Override
				public void onRequestSuccess(final ResponseSetMenuDetail formData, String successMessage) {
					// 滚动图
					showHeaderImages(formData);
					
					share.setActionListenner(new BaseAction.OnActionListenner() {
						
						@Override
						public void onAction() {

							MobclickAgent.onEvent(mContainer, "details_share");
							String url = "http://share.app.example/show/package/%s";
							// The package id from the response is formatted into the share link.
							String shareUrl = String.format(url, formData.getData().getInfo().getId());
							String content = "￥%s【人气】%s超赞哦，还不快去美味坊尊享套餐抢一个！%s";
							// Price is cast to int before formatting, so a price of 88.5 is shown
							// as 88; the same cast is used for the displayed price.
							String shareContent = String.format(content, (int) formData.getData().getInfo().getPrice(),
									formData.getData().getInfo().getName() ,shareUrl);
							ShareUtils.share(formData.getData().getInfo().getName(), shareContent , shareUrl, formData.getData()
									.getInfo().getCover_id(),0);
						}
					});
					
			    	btn_pay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContainer, "package_pay");
							// Login state is read on each click rather than when the data loads.
							if(UserInfoDetail.getInstance().isLogin())
							{
								// Arguments, in order: rebate price, shop sid, package name, the
								// literal "2", package id and price.
								addFragment(new FragmentPayCom(formData.getData().getInfo().getRebate_price(), formData.getData().getShop().getSid(), formData.getData().getInfo().getName(), "2", formData.getData().getInfo().getId(), formData.getData().getInfo().getPrice()));
							}else
							{
								addFragment(new FragmentLogin());
							}
						}
					});
					
					tv_name1.setText(formData.getData().getInfo().getName());
					tv_price1.setText("¥"+((int)formData.getData().getInfo().getPrice()));
					
					((TextView) tv3).setText("原价");
					((TextView) tv3).getPaint().setFlags(((TextView) tv3).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					// Unlike the price and rebate price, the original price is not cast to int, so
					// it is shown as its getter returns it.
					tv_ori_price.setText("¥"+formData.getData().getInfo().getOriginal_price());
					tv_ori_price.getPaint().setFlags(tv_ori_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv_fan_price1.setText("¥"+(int)formData.getData().getInfo().getRebate_price());
					tv_summary.setText(formData.getData().getInfo().getBref());
					tv_valid_time.setText("有效期:"+formData.getData().getInfo().getStart_time()+"至"+formData.getData().getInfo().getEnd_time());
					tv_content.setText(formData.getData().getInfo().getContent());
					tv_detail_description.setText(formData.getData().getInfo().getInfo());
					tv_reminder.setText(formData.getData().getInfo().getTips());
					// Base success handling runs only after every view has been filled.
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
		public String getTitle() {
			return "套餐详情";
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
			return new Action[]{new ActionLeftArrow(), t ,share};
		}
		@Override
		public boolean getSlidable() {

			return false;
		}


		@Override
		public boolean onBackward() {
			// Any open share UI is closed before the default back behaviour decides the result.
			ShareUtils.closeShare();
			return super.onBackward();
		}
		
		
		/**
		 * When the image list is null nothing changes, and the pager and dots keep whatever they
		 * had before.
		 */
		private void showHeaderImages(ResponseSetMenuDetail formData) {
			List<ResponseSetMenuDetail.Image> images = formData.getData().getImages();
			if(images != null)
			{
				List<View> pageViews = new ArrayList<View>();
				// Old dots are cleared first so that a repeated call does not stack a second set.
				ll_points.removeAllViews();
					// The dot row is visible only when there are two or more images; one or zero
					// hides it.
					if(images != null && images.size()>1)
					{
						ll_points.setVisibility(View.VISIBLE);
					}else
					{
						ll_points.setVisibility(View.GONE);
					}
					Rect rect = new Rect();
					// The pager and each image are sized to 5/8 of the display width, e.g. a
					// 1080-px-wide screen gives 1080*5/8 = 675 px height.
					mContainer.getWindowManager().getDefaultDisplay().getRectSize(rect);
					ViewGroup.LayoutParams lpImage = new ViewGroup.LayoutParams(
					        ViewGroup.LayoutParams.MATCH_PARENT, rect.width() * 5/8);
					// Each pass adds one dot and one page at the same index, so dot i always
					// belongs to page i.
					for (int i = 0; i < images.size(); i++) {
						{
							View view = new View(mContainer);
							view.setBackgroundResource(R.drawable.point_selector);
							// Dots are 20x20 with margins, in pixels, since LayoutParams takes raw
							// pixel values.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
							lp.setMargins(4, 2, 2, 2);// 设置小圆点左右之间的间隔
							view.setLayoutParams(lp);
							ll_points.addView(view);
						}
					ImageView img = new ImageView(mContainer);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setLayoutParams(lpImage);
					
					// The image loader fetches the URL into the view, and the page is added
					// straight away.
					ImageLoader.getInstance().displayImage(images.get(i).getImg_url(), img);
					pageViews.add(img);
					}
					AdapterViewPager mAdapter = new AdapterViewPager(pageViews);
					FrameLayout.LayoutParams lpVp = new FrameLayout.LayoutParams(
					        ViewGroup.LayoutParams.MATCH_PARENT, rect.width()*5/8 );
					viewpager.setLayoutParams(lpVp);
					viewpager.setAdapter(mAdapter);
					viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int position) {
							// 设置小圆点背景切换
							int childCount = ll_points.getChildCount();
							for (int i = 0; i < childCount; i++) {
								// Only the dot whose index equals the new page is selected; every
								// other dot is deselected.
								if (i == position) {
									ll_points.getChildAt(i).setSelected(
									        true);
								} else {
									ll_points.getChildAt(i).setSelected(
									        false);
								}
							}
						}
						
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
							
						}
						
						@Override
						public void onPageScrollStateChanged(int state) {
							
						}
					});
			}
		}

}
