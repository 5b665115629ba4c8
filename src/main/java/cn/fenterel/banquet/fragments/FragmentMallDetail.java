/*
 * Shows the detail of one points-mall item and lets the user pick a quantity before going to the
 * order screen. The constructor copies the item's fields from PointGoods, parsing the remaining
 * stock and the per-item point cost into ints. initViews and initEvents read mRoot, so they rely
 * on onCreateView having inflated it first. The two quantity buttons keep mNumber between 0 and
 * mRemainNumber. Submit checks the user's points from UserInfoDetail against cost times quantity
 * before opening FragmentIntegralOrder. exec embeds a FragmentWebView showing the item's detail
 * link.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.PointGoods;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;

public class FragmentMallDetail extends BaseFragment
{
	private static final String	LOG_TAG	= "FragmentMallDetail";
	public static final int	TAG_GOODS		= 1;
	public static final int	TAG_COUPON		= 2;
	/**
	 * Quantity starts at 1, so submitting without touching the buttons orders one item when stock
	 * allows.
	 */
	private int mNumber = 1;
	/**
	 * Stays -1 until the constructor stores TAG_GOODS or TAG_COUPON, and is passed on unchanged to
	 * the order fragment.
	 */
	private int	mTag = -1;
	private View mRoot;
	private ImageView mall_jian, mall_jia;
	private TextView mall_number, tv_mall_submit;
	private String mGoodsId = "";
	private String mGoodsName = "";
	private String mUrl = "";
	private int mRemainNumber = 0;
	private int mRequiredPoint = 0;
	
	/**
	 * @param tag
	 *            TAG_GOODS or TAG_COUPON
	 */
	public FragmentMallDetail(int tag, PointGoods goods)
	{
		this.mTag = tag;
		this.mGoodsId = goods.getGoods_id();
		this.mGoodsName = goods.getGoods_name();
		this.mUrl = goods.getDetail_link();
		// A null or non-numeric stock string becomes 0 here, which the views and submit then treat
		// as sold out.
		this.mRemainNumber = getIntByString(goods.getRemain_num());
		this.mRequiredPoint = getIntByString(goods.getRequired_point());
	}
	
	/**
	 * Returns the parsed value, or 0 when parsing throws. For example "12" gives 12, while "abc"
	 * or null gives 0.
	 */
	private int getIntByString(String value) {
		int intValue = 0;
		
		try {
			intValue = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intValue;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRoot = View.inflate(mContainer, R.layout.fragment_mall_detail, null);
		return mRoot;
	}
	
	@Override
	public Action[] getActions()
	{
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		
		Action[] actions = { new ActionLeftArrow(), actionText };
		return actions;
	}
	
	@Override
	public String getTitle()
	{
		return "商品详情";
	}
	
	@Override
	public boolean showTitle()
	{
		return true;
	}
	
	@Override
	public void onFragmentResume()
	{
	}
	
	@Override
	void initViews()
	{
		mall_number = (TextView) mRoot.findViewById(R.id.mall_number);
		tv_mall_submit = (TextView) mRoot.findViewById(R.id.tv_mall_submit);
		mall_jian = (ImageView) mRoot.findViewById(R.id.mall_jian);
		mall_jia = (ImageView) mRoot.findViewById(R.id.mall_jia);
		
		// With no stock left, the submit text is replaced and its pressed and selected states are
		// set; its click handler also does nothing in this case.
		if (mRemainNumber <= 0) {
			tv_mall_submit.setText("来晚了");
			tv_mall_submit.setPressed(true);
			tv_mall_submit.setSelected(true);
			tv_mall_submit.setFocusable(true);
		}
	}
	
	@Override
	void initEvents()
	{
		mall_jian.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Floors the count at 0: from 1 a click gives 0, and further clicks stay at 0.
				if (mNumber <= 0)
				{
					mNumber = 0;
				}
				else
				{
					mNumber--;
				}
				mall_number.setText(mNumber + "");
			}
		});
		
		mall_jia.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Caps the count at the stock: with mRemainNumber 3 it goes 1, 2, 3, and then
				// ignores further clicks.
				if (mNumber < mRemainNumber)
				{
					mNumber++;
					mall_number.setText(mNumber + "");
				}
			}
		});
		
		tv_mall_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (mRemainNumber > 0) {
					
					if (mNumber <= 0) {
						Toast.makeText(mContainer, "请先选择", Toast.LENGTH_SHORT).show();
					} else {
					int ownerpoint = UserInfoDetail.getInstance().getPoint();
						// Total cost is per-item points times quantity: 200 points × 3 = 600, so a
						// user holding 599 gets the dialog instead.
						if (ownerpoint < mRequiredPoint * mNumber) {
							CommonHelper.createOneButtonDialog(mContainer, "提示", "您的可用积分不足，无法兑换", null);
						} else {
							addFragment(new FragmentIntegralOrder(mGoodsId,mGoodsName, mNumber, mRequiredPoint,mTag));
						}
					}
				}
			}
			
		});
	}
	
	@Override
	public void exec()
	{
		initWebView(mUrl);
	}
	
	/**
	 * Replaces whatever is in fl_mall_detail_web, so calling exec again swaps in a fresh web
	 * fragment rather than stacking one.
	 */
	private void initWebView(String url) {
		FragmentWebView mFragmentWebView = new FragmentWebView(url);
		FragmentManager manager = mContainer.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fl_mall_detail_web, mFragmentWebView);
		// commitAllowingStateLoss lets the replace go through even after state has been saved, at
		// the cost of it not being restored.
		transaction.commitAllowingStateLoss();
	}
}
