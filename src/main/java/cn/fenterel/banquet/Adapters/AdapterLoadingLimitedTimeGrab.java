/*
 * Shows limited-time grab offers in a paged BaseLoadingAdapter list and loads further pages from
 * ProtocolLimitedTimeGrab. Each row carries a cover image, title, coupon name, two bracketed tags
 * and a status area picked by the status code: a countdown for offers not yet started, otherwise a
 * labelled badge. One Handler and one Runnable drive the countdown, ticking once a second and
 * writing into the countdown view bound last. Paging bumps the counter when a request is sent and
 * steps it back on error. Success merges the page, end flag and rows into the held response before
 * refreshing.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.LimitedTimeGrab;
import cn.fenterel.banquet.beans.ResponseLimitedTimeGrab;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolLimitedTimeGrab;
import cn.fenterel.banquet.utils.DateUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class AdapterLoadingLimitedTimeGrab extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseLimitedTimeGrab> {

	private static final String LOG_TAG = AdapterLoadingLimitedTimeGrab.class
			.getSimpleName();

	/**
	 * Compared against grab.getStatus(); a status matching none of the four leaves both status
	 * views hidden, as set at the top of setDataToConvertView.
	 */
	private static final String GRAB_READY = "101";
	private static final String GRAB_VALID = "102";
	private static final String GRAB_INVALID = "103";
	private static final String GRAB_FINISH = "104";

	private static final int MARGIN_SIZE = 10;

	private ResponseLimitedTimeGrab mResponse;
	private ProtocolLimitedTimeGrab mProtocol;
	private boolean mHaveMore = true;

	private int page = 2;
	private int page_num = 10;

	/**
	 * Assigned when a ready row is bound, so it refers to the countdown view of the most recently
	 * bound ready row.
	 */
	private TextView tv_count_down;
	/**
	 * Milliseconds left until the offer starts; set by setCountDown and lowered by 1000 on each
	 * tick.
	 */
	private long mCountTime = 0;
	Handler mHandler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Ticks while the remainder is not negative. Starting from 2500 it shows 2500, 1500
			// and 500, then drops to -500 and stops rescheduling itself.
			if (mCountTime >= 0) {
				String ftime = DateUtils.getHourMinuteSecond(mCountTime);
				LogUtils.d(LOG_TAG, "format time: " + ftime);
				// tv_count_down must be assigned before the runnable is first posted;
				// setDataToConvertView assigns it just before calling setCountDown.
				tv_count_down.setText(ftime + "");
				mCountTime = mCountTime - 1000;
				// Reposts itself, so one post from setCountDown keeps the chain going until the
				// remainder goes negative or stopCountDown removes it.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public AdapterLoadingLimitedTimeGrab(Context context,
			ResponseLimitedTimeGrab response, ProtocolLimitedTimeGrab protocol,
			boolean haveMore) {
		mResponse = response;
		mProtocol = protocol;
		mHaveMore = haveMore;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// Undoes the increment made in onLoading, so the failed page is requested again next time.
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseLimitedTimeGrab formData,
			String successMessage) {
		// The page counter is not touched here because onLoading already advanced it.
		mResponse.getData().setPage(formData.getData().getPage());
		mResponse.getData().setIs_end(formData.getData().getIs_end());
		mHaveMore = "0".equals(mResponse.getData().getIs_end());

		if (formData.getData().getList().size() > 0) {
			mResponse.getData().getList().addAll(formData.getData().getList());
		}

		// Runs even for an empty page, so the list reflects the new hasNextPage value.
		notifyDataSetChanged();

	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onLoading() {

		// Post-increment moves to the next page; a failed request steps it back.
		mProtocol.fetch(String.valueOf(page++), page_num, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_limited_time_grab;
	}

	@Override
	public void setDataToConvertView(final int position, View convertView,
			ViewGroup parent) {

		final ImageView iv_grab_limited = (ImageView) Utils.ViewHolder.get(
				convertView, R.id.iv_grab_limited);
		TextView tv_grab_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_grab_name);
		TextView tv_grab_coupon = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_grab_coupon);
		TextView tv_grab_time = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_grab_time);
		// Both status views start hidden so a recycled row carries nothing from its previous
		// offer; the branch below reveals the one that applies.
		tv_grab_time.setVisibility(View.GONE);
		View ll_grab_time = Utils.ViewHolder.get(convertView, R.id.ll_grab_time);
		ll_grab_time.setVisibility(View.GONE);
		TextView tv_row_count_down = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_count_down);

		TextView tv_grab_desc_one = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_grab_desc_one);
		TextView tv_grab_desc_two = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_grab_desc_two);

		LimitedTimeGrab grab = (LimitedTimeGrab) mResponse.getData().getList().get(position);

		// set Margins
		int pwidth = getItemWidth();
		int pheight = getItemHeight(pwidth);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(pwidth,
				pheight);
		int margin = DisplayUtils.dp2px(MARGIN_SIZE);
		param.setMargins(0, margin, 0, 0);
		iv_grab_limited.setLayoutParams(param);

		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(grab.getCover_img(), iv_grab_limited,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						iv_grab_limited.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

		tv_grab_name.setText(grab.getTitle());
		tv_grab_coupon.setText(grab.getCoupon_name());
		if (GRAB_READY.equals(grab.getStatus())) {
			tv_grab_time.setVisibility(View.GONE);
			tv_count_down = tv_row_count_down;
			// Each ready row restarts the shared countdown with its own start time, replacing any
			// countdown started by a row bound earlier.
			setCountDown(grab.getStart_time());
			ll_grab_time.setVisibility(View.VISIBLE);
		} else if (GRAB_VALID.equals(grab.getStatus())) {
			tv_grab_time.setText(grab.getStatus_desc());
			// Valid offers get the ungrab background. Invalid and finished offers share the
			// grabbed background and differ only in the status_desc text.
			tv_grab_time.setBackgroundResource(R.drawable.image_ungrab);
			tv_grab_time.setVisibility(View.VISIBLE);
			ll_grab_time.setVisibility(View.GONE);
		} else if (GRAB_INVALID.equals(grab.getStatus())) {
			tv_grab_time.setText(grab.getStatus_desc());
			tv_grab_time.setBackgroundResource(R.drawable.image_grabed);
			tv_grab_time.setVisibility(View.VISIBLE);
			ll_grab_time.setVisibility(View.GONE);
		}else if (GRAB_FINISH.equals(grab.getStatus())){
			tv_grab_time.setText(grab.getStatus_desc());
			tv_grab_time.setBackgroundResource(R.drawable.image_grabed);
			tv_grab_time.setVisibility(View.VISIBLE);
			ll_grab_time.setVisibility(View.GONE);
		}
		
		// Tags are wrapped in 【】 brackets; by Java string concatenation a null tag prints as
		// "null".
		tv_grab_desc_one.setText("【" + grab.getCoupon_tag_one() + "】");
		tv_grab_desc_two.setText("【" + grab.getCoupon_tag_two() + "】");
	}

	private void setCountDown(String time) {
		// Cancelling first keeps at most one pending tick chain, so repeated binds never make the
		// countdown tick faster.
		stopCountDown();
		// An empty start time skips the countdown; time must not be null here.
		if (!time.equals("")) {
			long start = 0;
			try {
				start = Long.parseLong(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			long current = System.currentTimeMillis();
			// start_time is read as epoch milliseconds. The runnable is posted only when that
			// moment is still in the future, with mCountTime set to the millis remaining.
			if (start > current) {
				mCountTime = start - current;
				mHandler.post(runnable);
			}
		}
	}

	public void stopCountDown() {
		// Removes pending ticks; nothing restarts them until the next ready row is bound.
		mHandler.removeCallbacks(runnable);
	}

	private int getItemWidth() {
		int width = DisplayUtils.getWidthPixels();
		return width - DisplayUtils.dp2px(MARGIN_SIZE * 2);
	}

	private int getItemHeight(int width) {
		// For example, a width of 800 px gives a height of 500 px.
		int height = width * 5 / 8;
		return height;
	}

	@Override
	public int getDataSize() {
		return mResponse.getData().getList().size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

}
