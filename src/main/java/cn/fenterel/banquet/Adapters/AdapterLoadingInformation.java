/*
 * Binds message entries into BaseLoadingAdapter rows and fetches further pages from
 * ProtocolMessage. The type, device id and client type given at construction are sent unchanged
 * with every request. Each row shows a title, time, HTML-rendered content, an icon and an unread
 * badge. It also picks either a collapsed two-line body with a "more" label or an expanded one.
 * onLoading requests the current page; onRequestSuccess advances the counter, stores the page and
 * end flag, appends rows and refreshes. onRequestError only shows a toast, so the same page is
 * requested on the next load.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.MessageList;
import cn.fenterel.banquet.beans.ResponseMessageList;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolMessage;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class AdapterLoadingInformation extends BaseLoadingAdapter implements BaseProtocol.RequestCallBack<ResponseMessageList> {

	private int page = 2;
	private int page_num = 10;
	private ImageLoader loader;
	private String type;
	private String device_id;
	private String client_type;
	private ProtocolMessage pMessage;
	private Context context;
	/**
	 * Captured from the response at construction; row binding and getDataSize read this reference,
	 * while new pages are appended through responseMessageList.
	 */
	private List<MessageList> list;
	private ResponseMessageList responseMessageList;
	private boolean mHaveMore = true;
	/**
	 * Overwritten on every bind, so it ends up holding the badge view of the last row bound.
	 */
	private ImageView iv_info_new;

	public AdapterLoadingInformation(Context context, ResponseMessageList responseMessageList, ProtocolMessage pMessage, boolean hasMore, String type,
			String device_id, String client_type) {
		this.context = context;
		this.loader = ImageLoader.getInstance();
		this.list = responseMessageList.getData().getList();
		this.type = type;
		this.device_id = device_id;
		this.client_type = client_type;
		this.responseMessageList = responseMessageList;
		this.pMessage = pMessage;
		this.mHaveMore = hasMore;
	}

	@Override
	public void onLoading() {
		pMessage.fetch(page, page_num, type, device_id, client_type, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_item_info;
	}

	@Override
	public void setDataToConvertView(final int position, View convertView, ViewGroup parent) {
		TextView tv_name = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_message = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_message);
		TextView tv_more = (TextView) Utils.ViewHolder.get(convertView, R.id.tv_more);
		// Hidden first so a recycled row never keeps the label from its previous message; the
		// branches below set it again.
		tv_more.setVisibility(View.GONE);
		final RoundImageView image_info = (RoundImageView) Utils.ViewHolder.get(convertView, R.id.image_info);
		iv_info_new = (ImageView) Utils.ViewHolder.get(convertView, R.id.iv_info_new);

		MessageList message = list.get(position);
		tv_name.setText(message.getTitle());
		tv_time.setText(message.getAdd_time());
		tv_message.setText(Html.fromHtml(message.getContent()));
		// A read message hides the badge with INVISIBLE rather than GONE, so the row layout keeps
		// the badge's space.
		if (message.getIs_read().equals(MessageList.getIsRead())) {
			iv_info_new.setVisibility(View.INVISIBLE);
		} else {
			iv_info_new.setVisibility(View.VISIBLE);
		}

		loader.displayImage(message.getIcon(), image_info, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				image_info.setImageBitmap(arg2);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
		// Reading back the TextView's text measures the rendered content, not the raw HTML markup.
		String messageInfo = tv_message.getText().toString();
		// Throws NumberFormatException if the action type is not an integer string.
		int actionType = Integer.parseInt(message.getAction_type());
		// The body collapses when the weighted length passes 60 and is_Spread is "false", or when
		// the action type is 2. Action type 3 collapses unless app_view is "1001". Every other
		// case shows up to 50 lines without the more label.
		if ((chEnWordCount(messageInfo) > 60 && message.getIs_Spread().equals("false")) || actionType==2) {
			tv_message.setMaxLines(2);
			tv_more.setVisibility(View.VISIBLE);
		} else if (actionType == 3) {
			if (message.getApp_view().equals("1001")) {
				tv_message.setMaxLines(50);
				tv_more.setVisibility(View.GONE);
			} else {
				tv_message.setMaxLines(2);
				tv_more.setVisibility(View.VISIBLE);
			}

		} else {
			tv_message.setMaxLines(50);
			tv_more.setVisibility(View.GONE);
		}

	}

	// Length where characters outside Latin-1 count twice.
	private int chEnWordCount(String str) {
		int Lenth = str.length();
		int nELenth = 0;
		char c;
		for (int i = 0; i < Lenth; i++) {
			c = str.charAt(i);
			if (c >= (char) 0 && c <= 255) {
				nELenth++;
			}
		}
		// The non-Latin-1 count is the total minus the Latin-1 count. For "ab" plus one Chinese
		// character there are 3 chars, 2 of them Latin-1, giving (3-2)*2+2 = 4.
		nELenth = ((Lenth - nELenth) * 2) + nELenth;
		return nELenth;
	}

	private int getTextViewHeight(TextView pTextView) {

		Layout layout = pTextView.getLayout();
		int desired = layout.getLineTop(pTextView.getLineCount());
		int padding = pTextView.getCompoundPaddingTop() + pTextView.getCompoundPaddingBottom();
		return desired + padding;

	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return mHaveMore;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestError(String errorCode, String errorMessage) {
		// The page counter is left as it was, so the next load retries the same page.
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSuccess(ResponseMessageList formData, String successMessage) {

		page++;
		responseMessageList.getData().setPage(formData.getData().getPage());
		responseMessageList.getData().setIs_end(formData.getData().getIs_end());
		// Only "0" means more pages remain.
		mHaveMore = "0".equals(responseMessageList.getData().getIs_end());

		if (formData.getData().getList().size() > 0) {
			responseMessageList.getData().getList().addAll(formData.getData().getList());

		}

		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {
	}

	@Override
	public void onCancel() {
	}
}
