/*
 * A comment form for one order: free text, an overall rating, five detail ratings and up to nine
 * images. Changing the overall rating reveals the detail ratings and the submit button. Images
 * picked from the album are compressed and uploaded here in one batch, with waitLoadNo and
 * currentNo tracking when the batch is done. Images delivered through ObserverSendPictures are
 * added already uploaded. Both paths append to mList, which backs the grid adapter. Submitting
 * sends the text, the six ratings and the comma-joined image ids through ProtocolComment, then
 * opens the consumed-detail page for the order.
 */
package cn.fenterel.banquet.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterCommentsImages;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.ImagePagerActivity;
import cn.fenterel.banquet.activities.PictureFromCameraActivity;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Comment;
import cn.fenterel.banquet.beans.UploadImage;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.fragments.FragmentPickPictures.SelectedPictures;
import cn.fenterel.banquet.observers.ObserverSendPictures;
import cn.fenterel.banquet.protocols.BaseProtocol.BaseRequestCallBack;
import cn.fenterel.banquet.protocols.BaseProtocol.RequestCallBack;
import cn.fenterel.banquet.protocols.ProtocolComment;
import cn.fenterel.banquet.protocols.ProtocolUploadImage;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionClickText;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction.OnActionListenner;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.CommonHelper.TwoChooseDialogListenner;
import cn.fenterel.banquet.utils.UploadImageUtils;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.SYTGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 * 
 */
public class FragmentMakeComments extends BaseFragment implements
		ObserverSendPictures.sendPicturesListener {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "FragmentMakeComments";

	/**
	 * Data type sent with every uploaded image.
	 */
	private static final String TYPE_DINNER_COMMENTS = "shop_comment_image";

	@SView(id = R.id.et_comment)
	private EditText et_comment;

	@SView(id = R.id.gv_images_comments)
	private SYTGridView gv_images_comments;

	@SView(id = R.id.btn_comment)
	private View btn_comment;

	@SView(id = R.id.ratingbar)
	private RatingBar ratingbar;

	/**
	 * Holds the five detail rating bars; it is made visible only once the overall rating changes.
	 */
	@SView(id = R.id.ratingbars)
	private View ratingbars;

	@SView(id = R.id.ratingbar_enviroment)
	private RatingBar ratingbar_enviroment;
	@SView(id = R.id.ratingbar_serve)
	private RatingBar ratingbar_serve;
	@SView(id = R.id.ratingbar_cursine)
	private RatingBar ratingbar_cursine;
	@SView(id = R.id.ratingbar_taste)
	private RatingBar ratingbar_taste;
	@SView(id = R.id.ratingbar_feature)
	private RatingBar ratingbar_feature;
	private AdapterCommentsImages mAdapter;
	/**
	 * The grid adapter's data, created in exec on this same instance, so adding here and calling
	 * notifyDataSetChanged shows new images. Each entry holds a server image id and url, in the
	 * order the images arrived.
	 */
	private ArrayList<UploadImageInfo> mList = new ArrayList<UploadImageInfo>();

	/**
	 * sId and oId go unchanged into the comment request, and oId also opens the detail page after
	 * success.
	 */
	private String sId;
	private String oId;

	// 同一次上传待加载的照片数
	private int waitLoadNo = 0;
	/* 当前已上传完成的图片数 */
	private int currentNo = 0;

	private ActionClickText mAction = new ActionClickText("完成");
	/* 网络请求图片Id */
	private List<String> mImagesId = new ArrayList<String>();

	public FragmentMakeComments(String sid, String oid) {
		this.sId = sid;
		this.oId = oid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_comments_action);
		// Paired with removeListener in onBackward.
		ObserverSendPictures.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionTitle = new ActionText();
		actionTitle.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionTitle };
	}

	@Override
	public String getTitle() {
		return "评论";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
		ratingbar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Fires on any rating change, from the user or not, and reveals the detail
						// ratings and the submit button.
						ratingbars.setVisibility(View.VISIBLE);
						btn_comment.setVisibility(View.VISIBLE);
					}
				});
		mAction.setActionListenner(new OnActionListenner() {
			@Override
			public void onAction() {
			}
		});

		gv_images_comments.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A position equal to mList.size(), one past the last image, is treated as the
				// add-picture cell; any other position opens the pager at that image.
				if (position == mList.size()) {
					// Counts only entries with a non-empty image id, so the limit applies to
					// uploaded images.
					if (getImageCount() < 9) {
						addPictures();
					} else {
						Toast.makeText(mContainer, "您最多只能添加9张照片！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent(mContainer,
							ImagePagerActivity.class);
					intent.putParcelableArrayListExtra("image_urls", mList);
					intent.putExtra("image_index", position);
					mContainer.startActivity(intent);
				}
			}
		});
		btn_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doComments();
			}

		});

	}

	/**
	 * Counts mList entries whose image id is not the empty string.
	 */
	private int getImageCount() {
		int count = 0;
		for (UploadImageInfo imageInfo : mList) {
			if (!imageInfo.getImgId().equals("")) {
				count++;
			}
		}
		return count;
	}

	private void addPictures() {
		CommonHelper.createChooseDialog(mContainer, "选择图片", "拍照", "相册",
				new TwoChooseDialogListenner() {

					@Override
					public void onRight() {
						// The picker is given the current number of images in mList.
						addFragment(new FragmentPickPictures(mList.size(),
								new SelectedPictures() {

									@Override
									public void selecedPictures(
											List<UploadImageInfo> list) {
										// The counters restart for each picked batch. The grid is
										// refreshed and the loading dialog is dismissed only once
										// every upload in the batch has finished. Images join
										// mList in the order their uploads complete.
										currentNo = 0;
										waitLoadNo = list.size();
										// One loading dialog covers the whole batch; the upload
										// callbacks dismiss it.
										MyLoading.getDialog(mContainer).show();
										for (int i = 0; i < list.size(); i++) {
											UploadImageInfo imageInfo = list
													.get(i);
											// The batch index lets uploadImage compare this file's
											// name with the earlier items in the same batch.
											uploadImage(list, imageInfo, i);
										}
									}
								}));
					}

					@Override
					public void onLeft() {
						Intent intent = new Intent(mContainer,
								PictureFromCameraActivity.class);
						// This camera path uploads nothing here; images that arrive through
						// onSelectedPicture are already uploaded.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}, true);
	}

	/**
	 * 添加留言
	 */
	private void doComments() {
		String strComment = et_comment.getText().toString();
		if (TextUtils.isEmpty(strComment)) {
			Toast.makeText(mContainer, "评论内容请不要为空！", Toast.LENGTH_SHORT).show();
		} else {
			// Comma-joined ids, or an empty string when there are no images.
			String images_id = getImageIds();
			ProtocolComment commentPro = new ProtocolComment(mContainer);
			commentPro.fetch(sId, oId, strComment, ratingbar.getRating(),
					ratingbar_enviroment.getRating(),
					ratingbar_serve.getRating(),
					ratingbar_cursine.getRating(),
					ratingbar_taste.getRating(),
					ratingbar_feature.getRating(), images_id,
					new BaseRequestCallBack<Comment>() {

						@Override
						public void onRequestStart() {
							// The dialog shown here is dismissed on both error and success.
							MyLoading.getDialog(mContainer).show();
						}

						@Override
						public void onRequestError(String errorCode,
								String errorMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, errorMessage,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onRequestSuccess(Comment data,
								String successMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							FragmentConsumedDetail detail = new FragmentConsumedDetail(
									oId, true);
							Toast.makeText(mContainer, "评论成功",
									Toast.LENGTH_SHORT).show();
							// Opens the consumed-detail page for this order, passing true.
							addFragment(detail);
						}
					});
		}
	}

	@Override
	public void exec() {
		mAdapter = new AdapterCommentsImages(mContainer, mList);
		gv_images_comments.setAdapter(mAdapter);
	}

	@Override
	public boolean onBackward() {
		ObserverSendPictures.removeListener(this);
		return super.onBackward();
	}

	/**
	 * 上传照片
	 */
	public void uploadImage(final List<UploadImageInfo> rlist,
			final UploadImageInfo releaseImageInfo, int count) {
		File file = new File(releaseImageInfo.getImgSource());
		Bitmap bitmap = UploadImageUtils.getLoacalBitmap(releaseImageInfo
				.getImgSource());
		// Covers a path that no longer exists as well as a file that does not decode to a bitmap.
		if (!file.exists() || bitmap == null) {
			Toast.makeText(mContainer, "文件不存在，请重新选择！", Toast.LENGTH_SHORT)
					.show();
			// This dismisses the shared dialog right away, even while other uploads of the batch
			// are still pending.
			MyLoading.getDialog(mContainer).dismiss();
			waitLoadNo--;
			if (currentNo == waitLoadNo) {
				mAdapter.notifyDataSetChanged();
			}
			return;
		}
		// The compressed copy goes into the cache directory under the source file's name. A name
		// that an earlier image of the batch has is prefixed with this image's batch index.
		String name = file.getName();
		// For example, a batch with a/x.jpg and b/x.jpg stores the second one as "1_x.jpg", so its
		// compressed copy does not overwrite the first one in the cache.
		for (int i = 0; i < count; i++) {
			if (new File(rlist.get(i).getImgSource()).getName().equals(name)) {
				name = count + "_" + name;
				break;
			}
		}
		File mCaptureFile = new File(mContainer.getCacheDir() + "/" + name);
		UploadImageUtils.compressBmpToFile(bitmap, mCaptureFile);
		String data_type = TYPE_DINNER_COMMENTS;
		ProtocolUploadImage protocoPro = new ProtocolUploadImage(mContainer);
		protocoPro.fetch(mCaptureFile, data_type,
				new RequestCallBack<UploadImage>() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, errorMessage,
								Toast.LENGTH_SHORT).show();
						waitLoadNo--;
						if (currentNo == waitLoadNo) {
							mAdapter.notifyDataSetChanged();
							MyLoading.getDialog(mContainer).dismiss();
						}
					}

					@Override
					public void onRequestSuccess(UploadImage data,
							String successMessage) {
						// The count goes up before the comparison, so the last pending upload to
						// succeed finishes the batch.
						currentNo++;
						UploadImageInfo newImageInfo = new UploadImageInfo();
						newImageInfo.setImgId(data.getImg_id());
						newImageInfo.setImgSource(data.getImg_url());
						mList.add(newImageInfo);
						if (currentNo == waitLoadNo) {
							mAdapter.notifyDataSetChanged();
							MyLoading.getDialog(mContainer).dismiss();
						}
					}

					@Override
					public void onRequestLoading(long current, long count) {

					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * 获取评论中图片的ID
	 */
	private String getImageIds() {
		// Joins the ids in mList order, then removes the trailing comma. For example, ids "12" and
		// "34" become "12,34," and then "12,34".
		StringBuilder builder = new StringBuilder();

		if (mList.size() > 0) {
			for (UploadImageInfo imageInfo : mList) {
				builder.append(imageInfo.getImgId());
				builder.append(",");
			}
		}

		String finalStr = builder.toString();
		// 去掉末尾的逗号
		if (finalStr.length() > 0) {
			finalStr = finalStr.substring(0, finalStr.length() - 1);
		}
		return finalStr;
	}

	@Override
	public void onSelectedPicture(Bitmap avatar, String imagePath,
			UploadImage img) {
		UploadImageInfo newImageInfo = new UploadImageInfo();
		newImageInfo.setImgId(img.getImg_id());
		newImageInfo.setImgSource(img.getImg_url());
		mList.add(newImageInfo);
		mAdapter.notifyDataSetChanged();
	}
}
