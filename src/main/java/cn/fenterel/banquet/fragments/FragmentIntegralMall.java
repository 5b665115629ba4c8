/*
 * Runs a points-mall screen with two tabs, a list mode and a grid mode. Tapping a tab sets mTag,
 * restyles both tab headers and calls requestInfo, which fetches page 1 of goods for that mode.
 * The success callback drops responses from a tab the user has already left. It then shows the
 * goods in a ListView or a two-column GridView, or shows the empty background when the list is
 * empty. Tapping an item opens FragmentMallDetail. showDetailDialog builds a quantity picker
 * bounded by stock, checks the total cost against the user's point balance, then opens
 * FragmentIntegralOrder.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingPointOrder;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.PointGoods;
import cn.fenterel.banquet.beans.ResponsePointGoodsIndex;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolPointGoodsIndex;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.EmptyBackground;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FragmentIntegralMall extends BaseFragment {

	/**
	 * Tag used by the Log.d calls that report unparseable stock or point strings.
	 */
	private static final String LOG_TAG = "FragmentIntegralMall";
	@SView(id = R.id.empty)
	private EmptyBackground mEmpty;
	@SView(id = R.id.tv_left)
	private TextView tv_left;
	@SView(id = R.id.tv_right)
	private TextView tv_right;
	@SView(id = R.id.line_left)
	private View line_left;
	@SView(id = R.id.line_right)
	private View line_right;
	@SView(id = R.id.fl_mall_left)
	private View fl_mall_left;
	@SView(id = R.id.fl_mall_right)
	private View fl_mall_right;
	@SView(id = R.id.lv_integral_mall)
	private ListView lv_integral_mall;
	@SView(id = R.id.gv_integral_mall)
	private GridView gv_integral_mall;
	/**
	 * Replaced by a new adapter on every accepted response.
	 */
	private AdapterLoadingPointOrder mAdapter;
	/**
	 * Kept in a field so the close and submit listeners can dismiss the dialog that
	 * showDetailDialog most recently built.
	 */
	private Dialog mDialog;
	private String mAddressId = "";
	private String mPassWord = "";
	/**
	 * Quantity chosen in the detail dialog; the minus, plus and submit listeners all read and
	 * change this one field.
	 */
	private int mNumber;
	/**
	 * Pixel sizes for the dialog image, read in exec; they stay 0 until exec has run.
	 */
	private int mDialogHeight;
	private int mDialogWidth;
	/**
	 * Mode codes; the active one is sent to the server as a string, passed to the adapter and used
	 * to pick the list or grid view.
	 */
	public final static int TAG_VIEW = 1;
	public final static int TAG_LIST = 2;
	/**
	 * Starts in list mode, matching the left tab.
	 */
	private int mTag = TAG_LIST;
	/**
	 * Last accepted response; item click handlers index into its list, the same data the current
	 * adapter was built from.
	 */
	private ResponsePointGoodsIndex mResponse;
	private View vHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_integral_mall);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText mActionText = new ActionText();
		mActionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), mActionText };
	}

	@Override
	public String getTitle() {
		return "积分商城";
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
	public OnClickListener getActionButtonOnclickListener() {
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
	void initViews() {
		// Sets the icon and message shown when the fetched list is empty.
		mEmpty.init(R.drawable.ico_3list, "您没有任何记录");
	}

	@Override
	void initEvents() {
		fl_mall_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The active tab gets dark text and a visible underline and the other tab goes
				// grey; the same styling is mirrored in the right tab's handler.
				mTag = TAG_LIST;
				tv_left.setTextColor(Color.parseColor("#323232"));
				tv_right.setTextColor(Color.parseColor("#888888"));
				line_left.setVisibility(View.VISIBLE);
				line_right.setVisibility(View.GONE);
				// Refetches on every tap, even when this tab is already active.
				requestInfo();
			}
		});
		fl_mall_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTag = TAG_VIEW;

				tv_right.setTextColor(Color.parseColor("#323232"));
				tv_left.setTextColor(Color.parseColor("#888888"));
				line_left.setVisibility(View.GONE);
				line_right.setVisibility(View.VISIBLE);
				requestInfo();
			}
		});
	}

	private void requestInfo() {
		// A fresh protocol object is made for each request and handed to the adapter along with
		// the response.
		final ProtocolPointGoodsIndex mProtocol = new ProtocolPointGoodsIndex(mContainer);
		// Captures the mode at send time so the callback can tell whether the user has switched
		// tabs since.
		final int requestTag = mTag;
		// Asks for page "1" in the current mode; for grid mode the second argument is "2".
		mProtocol.fetch(String.valueOf(1), String.valueOf(mTag), new BaseProtocol.RequestCallBack<ResponsePointGoodsIndex>() {
			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onRequestSuccess(ResponsePointGoodsIndex formData, String successMessage) {
				// Example: a grid request (2) is sent, then the user taps the list tab (mTag
				// becomes 1); the grid response arrives with 2 != 1 and is discarded so it cannot
				// overwrite the list.
				if (requestTag != mTag) {
					return;
				}
				mResponse = formData;

				if (mResponse.getData().getList().size() > 0) {
					// An is_end of "0" passes true to the adapter; any other value passes false.
					mAdapter = new AdapterLoadingPointOrder(mContainer, mResponse, mProtocol, "0".equals(mResponse.getData().getIs_end()) ? true : false, mTag);
					if (mTag == TAG_LIST) {
						lv_integral_mall.setAdapter(mAdapter);
						// Called after setAdapter so the helper can size the list from the rows
						// the adapter now supplies.
						CommonHelper.setListViewHeightBasedOnChildren(lv_integral_mall);
						lv_integral_mall.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The position indexes mResponse, the same list the adapter shows,
								// so the tapped row and the detail item match.
								addFragment(new FragmentMallDetail(TAG_LIST, mResponse.getData().getList().get(position)));
							}
						});
						lv_integral_mall.setVisibility(View.VISIBLE);
						gv_integral_mall.setVisibility(View.GONE);
					} else if (mTag == TAG_VIEW) {
						gv_integral_mall.setAdapter(mAdapter);
						// Sizes the grid for two columns of items.
						CommonHelper.setGridViewHeight(gv_integral_mall, 2);
						gv_integral_mall.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								addFragment(new FragmentMallDetail(TAG_VIEW, mResponse.getData().getList().get(position)));
							}
						});
						lv_integral_mall.setVisibility(View.GONE);
						gv_integral_mall.setVisibility(View.VISIBLE);
					}
					mEmpty.setVisibility(View.GONE);
				} else {
					// An empty list hides both collections so only the empty background shows.
					lv_integral_mall.setVisibility(View.GONE);
					gv_integral_mall.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
				}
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
	public void onFragmentResume() {

	}

	@Override
	public void exec() {
		requestInfo();
		// getDimension returns a float pixel value, which is truncated to int here.
		mDialogHeight = (int) mContainer.getResources().getDimension(R.dimen.integral_height);
		mDialogWidth = (int) mContainer.getResources().getDimension(R.dimen.integral_width);
	}

	/**
	 * Builds a new Dialog on each call and stores it in mDialog, replacing the previous reference.
	 */
	private void showDetailDialog(final PointGoods g) {
		mDialog = new Dialog(mContainer, R.style.yunka_dialog);
		View dialogView = View.inflate(mContainer, R.layout.yx_dialog_integral, null);
		final ImageView bg_up = (ImageView) dialogView.findViewById(R.id.bg_up);
		TextView tv_remain = (TextView) dialogView.findViewById(R.id.tv_remain);
		tv_remain.setText("库存 " + g.getRemain_num());
		ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
		TextView tv_mall_dec = (TextView) dialogView.findViewById(R.id.tv_mall_dec);
		tv_mall_dec.setText(g.getGoods_name() + "");
		TextView tv_point_red = (TextView) dialogView.findViewById(R.id.tv_point_red);
		tv_point_red.setText(g.getRequired_point() + " 积分");
		TextView tv_price = (TextView) dialogView.findViewById(R.id.tv_price);
		// ORs in the strike-through flag so the paint's other flags are kept.
		tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The struck-through price is shown only in grid mode.
		if (mTag == TAG_LIST) {
			tv_price.setVisibility(View.GONE);
		} else {
			tv_price.setVisibility(View.VISIBLE);
		}
		final ImageView mall_jian = (ImageView) dialogView.findViewById(R.id.mall_jian);
		final ImageView mall_jia = (ImageView) dialogView.findViewById(R.id.mall_jia);
		final TextView mall_number = (TextView) dialogView.findViewById(R.id.mall_number);
		String sNumber = mall_number.getText().toString();
		// The quantity starts from the layout's initial text, which must parse as an integer or
		// parseInt throws.
		mNumber = Integer.parseInt(sNumber);

		final TextView tv_mall_submit = (TextView) dialogView.findViewById(R.id.tv_mall_submit);
		// Stays 0 when the stock string does not parse, so such goods are treated as sold out.
		int remain_num = 0;
		try {
			remain_num = Integer.parseInt(g.getRemain_num());
		} catch (NumberFormatException e) {
			Log.d(LOG_TAG, "NumberFormatException: goods.getRemain_num()");
		}
		// Sold-out goods get a changed label and a pressed/selected look on the submit button.
		if (remain_num <= 0) {
			tv_mall_submit.setText("来晚了");
			tv_mall_submit.setPressed(true);
			tv_mall_submit.setSelected(true);
			tv_mall_submit.setFocusable(true);
		}
		// Final copy of the stock so the anonymous listeners below can read it.
		final int finalNum = remain_num;
	
		android.widget.FrameLayout.LayoutParams params = null;
		if (mTag == TAG_LIST) {
			params = new FrameLayout.LayoutParams(mDialogWidth, mDialogHeight);
		} else {
			// Grid mode uses a square image, width by width; list mode uses width by height.
			params = new FrameLayout.LayoutParams(mDialogWidth, mDialogWidth);
		}
		// Margins are raw pixel values.
		params.setMargins(24, 30, 24, 0);
		bg_up.setLayoutParams(params);
		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(g.getView_image(), bg_up, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Sets the loaded bitmap on the image view explicitly once loading completes.
				bg_up.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		mDialog.setContentView(dialogView);

		// 取消
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// 减法
		mall_jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrementing stops at 0 and never goes negative.
				if (mNumber <= 0) {
					mNumber = 0;
				} else {
					mNumber--;
				}
				mall_number.setText(mNumber + "");
			}
		});

		// 加法
		mall_jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Incrementing stops at the stock; with a stock of 3, a quantity of 3 stays 3.
				if (mNumber < finalNum && finalNum != 0) {
					mNumber++;
					mall_number.setText(mNumber + "");
				}
			}
		});

		// 兑换
		tv_mall_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when stock is 0; a chosen quantity of 0 only shows a toast.
				if (finalNum > 0) {
					if (mNumber <= 0) {
						Toast.makeText(mContainer, "请先选择", Toast.LENGTH_SHORT).show();
					} else {
						int point = 0;
						try {
							// Falls back to 0 points when the required-point string does not
							// parse.
							point = Integer.parseInt(g.getRequired_point());
						} catch (NumberFormatException e) {
							Log.d(LOG_TAG, "NumberFormatException: goods.getRequired_point()");
						}
						int ownerpoint = UserInfoDetail.getInstance().getPoint();
						// Example: quantity 2 at 150 points costs 300; a balance of 250 opens the
						// insufficient-points dialog.
						if (ownerpoint < mNumber * point) {
							CommonHelper.createOneButtonDialog(mContainer, "提示", "您的可用积分不足，无法兑换", null);
						} else {
							// Dismisses the dialog before navigating, then passes goods id, name,
							// quantity, unit points and the current mode to the order screen.
							mDialog.dismiss();
							addFragment(new FragmentIntegralOrder(g.getGoods_id(), g.getGoods_name(), mNumber, point, mTag));
						}
					}
				}
			}
		});
		mDialog.show();
	}
}
