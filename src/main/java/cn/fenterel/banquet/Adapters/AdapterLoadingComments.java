/*
 * Shows a paged list of comments, each with avatar, text, date, user name, rating, like count, an
 * optional image grid and a like button. The constructor takes the first page already fetched.
 * onLoading asks ProtocolComments for further pages for the same sid, with this adapter as the
 * callback, so onRequestSuccess appends the new comments and onRequestError rolls the page counter
 * back. The like button sends ProtocolCommentLike for one comment and, on success, updates that
 * comment object and its row in place. Tapping a grid image opens ImagePagerActivity with every
 * image of that comment.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.ImagePagerActivity;
import cn.fenterel.banquet.base.BaseLoadingAdapter;
import cn.fenterel.banquet.beans.CommentInfo;
import cn.fenterel.banquet.beans.Images;
import cn.fenterel.banquet.beans.ResponseComments;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.BaseFragment;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCommentLike;
import cn.fenterel.banquet.protocols.ProtocolComments;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.CircleImageView;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterLoadingComments extends BaseLoadingAdapter implements
		BaseProtocol.RequestCallBack<ResponseComments>,LoginObserver.OnLoginListener {

	Context context;
	/**
	 * Holds the list returned by reservesData at construction; onRequestSuccess appends to it, and
	 * getDataSize and setDataToConvertView read it, so the rows are the first page followed by
	 * every page loaded since.
	 */
	private List<CommentInfo> list;
	private ProtocolComments pReserves;
	/**
	 * Starts with the caller's value, then is replaced from each response's is_end; hasNextPage
	 * returns it.
	 */
	private boolean mHaveMore = true;
	private ResponseComments reservesData;

	/**
	 * Page 1 comes in through the constructor, so the first onLoading request asks for page 2.
	 */
	private int page = 2;

	private BaseFragment fragment;

	private String sid;

	public AdapterLoadingComments(BaseFragment fragment, Context context,
			ResponseComments reservesData, ProtocolComments pReserves,
			boolean mHaveMore,String sid) {
		this.context = context;
		this.reservesData = reservesData;
		this.list = reservesData.getData().getList();
		this.pReserves = pReserves;
		this.mHaveMore = mHaveMore;
		this.sid=sid;
		this.fragment=fragment;
	}

	@Override
	public void onLoading() {
		// The page number moves forward when the request is sent, and a failed request moves it
		// back, so the next call asks for the page that has not arrived yet.
		pReserves.fetch(sid, page++, this);
	}

	@Override
	public int getConvertViewRsc() {
		return R.layout.layout_comments;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		final CircleImageView civ_photo = (CircleImageView) Utils.ViewHolder
				.get(convertView, R.id.civ_photo);
		// Resets the avatar to the default picture before loading, so a reused row does not keep
		// another comment's avatar while the new one loads or if loading fails.
		civ_photo.setImageResource(R.drawable.pic_person1);
		TextView tv_comment_content = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_comment_content);
		RelativeLayout rl_comments = (RelativeLayout) Utils.ViewHolder.get(
				convertView, R.id.rl_comments);
		TextView tv_comment_date = (TextView) Utils.ViewHolder.get(convertView,
				R.id.tv_comment_date);
		GridView sytgv_comments = (GridView) Utils.ViewHolder.get(convertView,
				R.id.sytgv_comments);
		final TextView tv_comment_user = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_comment_user);
		final RatingBar ratingbar_comments = (RatingBar) Utils.ViewHolder.get(
				convertView, R.id.ratingbar_comments);
		final TextView tv_like_times = (TextView) Utils.ViewHolder.get(
				convertView, R.id.tv_like_times);
		final ImageView iv_like = (ImageView) Utils.ViewHolder.get(convertView,
				R.id.iv_like);
		iv_like.setClickable(false);

		final CommentInfo reserve = list.get(position);

		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(reserve.getAvatar(), civ_photo,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						civ_photo.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		tv_comment_content.setText(reserve.getContent());
		tv_comment_date.setText(reserve.getAdd_time());
		tv_comment_user.setText(reserve.getUser_name());
		tv_like_times.setText(String.valueOf(reserve.getPraised_num()));
		// Only "0" and "1" pick an icon; any other value leaves whatever icon the row view already
		// had.
		if ("0".equals(reserve.getIs_praised())) {
			iv_like.setImageResource(R.drawable.ico1_2dp_like2);
		}else if ("1".equals(reserve.getIs_praised())) {
			iv_like.setImageResource(R.drawable.ico1_2dp_like1);
		}

		rl_comments.setVisibility(View.VISIBLE);
		// A null image list and an empty one both hide the grid; only a non-empty list gets a
		// fresh AdapterCommentsImage.
		if (reserve.getImages() == null) {
			sytgv_comments.setVisibility(View.GONE);
		} else if (reserve.getImages().size() > 0) {
			sytgv_comments.setVisibility(View.VISIBLE);
			AdapterCommentsImage adapter = new AdapterCommentsImage(context,
					reserve.getImages());
			sytgv_comments.setAdapter(adapter);
			CommonHelper.setGridViewHeight(sytgv_comments, 3);
			sytgv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Every image of the comment goes to the pager as an original-size URL, and
					// viewing starts at the tapped image.
					ArrayList<UploadImageInfo> urlList = new ArrayList<UploadImageInfo>();
					List<Images> list = reserve.getImages();
					int size = list.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							UploadImageInfo imgInfo = new UploadImageInfo();
							imgInfo.setImgSource(list.get(i).getImg_origin());
							urlList.add(imgInfo);
						}
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putParcelableArrayListExtra("image_urls",
								urlList);
						// Here position is the tapped grid cell, not the comment row, because the
						// listener's parameter hides the outer one; tapping the third image opens
						// the pager at index 2.
						intent.putExtra("image_index", position);
						context.startActivity(intent);
					}
				}
			});
		} else {
			sytgv_comments.setVisibility(View.GONE);
		}
		
		
		iv_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Not logged in: a toast and the login fragment are shown instead of a request.
				// Already liked: only a toast, so this row never sends a second like for the same
				// comment.
				if(!UserInfoDetail.getInstance().isLogin()){
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					fragment.addFragment(new FragmentLogin());
				}else if("1".equals(reserve.getIs_praised())){
					Toast.makeText(context, "您已赞过了", Toast.LENGTH_SHORT).show();
				}else{
					ProtocolCommentLike likeProtocol=new ProtocolCommentLike(context);
					likeProtocol.fetch(reserve.getId(), new BaseProtocol.BaseRequestCallBack<String>() {

						@Override
						public void onRequestStart() {
							MyLoading.getDialog(context).show();
							super.onRequestStart();
						}

						@Override
						public void onRequestError(String errorCode,
								String errorMessage) {
							MyLoading.getDialog(context).dismiss();
							super.onRequestError(errorCode, errorMessage);
						}

						@Override
						public void onRequestSuccess(String formData,
								String successMessage) {
							// Re-checks the flag so the row and the comment change only while it
							// is still unliked; e.g. praised_num 5 becomes 6 in both the TextView
							// and the CommentInfo, and is_praised becomes "1", so the next tap
							// gets the already-liked toast without a request.
							if ("0".equals(reserve.getIs_praised())) {
								iv_like.setImageResource(R.drawable.ico1_2dp_like1);
								tv_like_times.setText(""+(Integer.valueOf(reserve.getPraised_num())+1));
								reserve.setIs_praised("1");
								reserve.setPraised_num(Integer.valueOf(reserve.getPraised_num())+1);
							}					
							// The loading dialog shown in onRequestStart is dismissed on both
							// success and error.
							MyLoading.getDialog(context).dismiss();
							super.onRequestSuccess(formData, successMessage);
						}

					});
				}
			}
		});

		ratingbar_comments.setRating(reserve.getRecommend_score());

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
		page--;
	}

	@Override
	public void onRequestSuccess(ResponseComments formData,
			String successMessage) {
		// Copies the paging fields from the newest response into the held one; the comments
		// themselves are appended separately below.
		reservesData.getData().setIs_end(formData.getData().getIs_end());
		reservesData.getData().setPage(formData.getData().getPage());
		reservesData.getData().setPage_num(formData.getData().getPage_num());

		// Only an is_end of exactly "0" means more pages; "1", any other text or null makes
		// hasNextPage return false.
		mHaveMore = "0".equals(reservesData.getData().getIs_end());

		// An empty page adds nothing, but notifyDataSetChanged runs either way.
		if (formData.getData().getList().size() > 0) {
			list.addAll(formData.getData().getList());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onRequestLoading(long current, long total) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onLogin() {
		
	}

	@Override
	public void onLogout() {
		
	}
	
	

}
