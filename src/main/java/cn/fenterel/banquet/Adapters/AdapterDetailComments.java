/*
 * Binds comment records into rows showing avatar, user name, date, rating, text and an optional
 * grid of attached images. Only the first two comments of the list are shown. Each row's avatar is
 * reset to a placeholder and then replaced asynchronously through the shared ImageLoader. The
 * image grid gets its own AdapterCommentsImage, and tapping a grid cell turns the comment's images
 * into UploadImageInfo entries and opens ImagePagerActivity at the tapped index.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.ImagePagerActivity;
import cn.fenterel.banquet.beans.CommentInfo;
import cn.fenterel.banquet.beans.Images;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterDetailComments extends BaseAdapter {

	private static final String LOG_TAG = "AdapterDetailComments";
	private Context mContext;
	private List<CommentInfo> mList;

	public AdapterDetailComments(Context context, List<CommentInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// Caps the count at two, so 1 comment gives 1 row and 5 comments give 2 rows; an empty
		// list gives 0 rows.
		int size = mList.size();
		if (size >= 2)
			size = 2;
		return size;
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_comments, null);

		}
		final CircleImageView civ_photo = (CircleImageView) Utils.ViewHolder.get(convertView, R.id.civ_photo);
		// Rows are recycled, so the placeholder is set before the async load to keep a previous
		// comment's avatar from showing while this one downloads.
		civ_photo.setImageResource(R.drawable.pic_person1);

		TextView tv_comment_content = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_comment_content);

		final GridView sytgv_comments = (GridView) Utils.ViewHolder.get(convertView,
				R.id.sytgv_comments);
		// The grid is hidden by default so a recycled row that had images does not keep its grid;
		// it is shown again below only when this comment has at least one image.
		sytgv_comments.setVisibility(View.GONE);

		TextView tv_comment_date = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_comment_date);

		TextView tv_comment_user = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_comment_user);

		RatingBar ratingbar_comments = (RatingBar) Utils.ViewHolder.get(convertView,
				R.id.ratingbar_comments);

		final CommentInfo info = mList.get(position);
		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(info.getAvatar(), civ_photo,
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
						// The loaded bitmap is set on the captured view; failed or cancelled loads
						// leave the placeholder in place.
						civ_photo.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
		tv_comment_user.setText(info.getUser_name());
		tv_comment_date.setText(info.getAdd_time());
		ratingbar_comments.setRating(info.getRecommend_score());
		tv_comment_content.setText(info.getContent());
		// A null image list and an empty one both end with the grid hidden.
		if (info.getImages() == null) {
			sytgv_comments.setVisibility(View.GONE);
		} else {

			if (info.getImages().size() > 0) {
				sytgv_comments.setVisibility(View.VISIBLE);
				AdapterCommentsImage adapter = new AdapterCommentsImage(
						mContext, info.getImages());
				sytgv_comments.setAdapter(adapter);
				CommonHelper.setGridViewHeight(sytgv_comments, 3);
				sytgv_comments
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Inside this listener, position is the tapped grid cell, not the
								// comment row. It becomes image_index so the pager opens on that
								// image; for example, tapping the third of four images sends index
								// 2 with four entries.
								ArrayList<UploadImageInfo> urlList = new ArrayList<UploadImageInfo>();
								List<Images> list = info.getImages();
								int size = list.size();
								if (size > 0) {
									Intent intent = null;
									for (int i = 0; i < size; i++) {
										UploadImageInfo imginfo = new UploadImageInfo();
										// Only the original-size URL of each image is passed to
										// the pager.
										imginfo.setImgSource(list.get(i)
												.getImg_origin());
										urlList.add(imginfo);
									}
									intent = new Intent(mContext,
											ImagePagerActivity.class);
									intent.putParcelableArrayListExtra(
											"image_urls", urlList);
									intent.putExtra("image_index", position);
									mContext.startActivity(intent);
								}
							}

						});

			} else {
				sytgv_comments.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

}
