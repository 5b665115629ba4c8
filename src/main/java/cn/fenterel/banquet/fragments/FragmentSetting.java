/*
 * Settings screen that opens the about, pay-password and login-password sub-screens, logs the user
 * out after a confirmation dialog, and checks for app updates. onCreateView builds one
 * ProtocolUpdate, and checkUpdate reuses it both for the silent check in exec and for the check
 * started from the update row. isBtn separates the two callers only in the "no new version" case,
 * where just the row click shows a toast. An update response sets the visibility of iv_new and,
 * for forced or optional updates, opens a dialog whose confirm button downloads the update URL on
 * a pooled thread.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Updator;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.download.DownloadUtils;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUpdate;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CacheManager;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.ThreadPool;
import cn.fenterel.banquet.utils.Utils;

import com.umeng.analytics.MobclickAgent;

public class FragmentSetting extends BaseFragment {

	private View iv_new;
	private TextView tv_version;
	private View btn_logout;
	private View ll_paypsw;

	/**
	 * Created in onCreateView and shared by every checkUpdate call, so it must exist before exec
	 * or an update-row click runs.
	 */
	private ProtocolUpdate update;
	@SView(id = R.id.ll_about_us)
	private View ll_about_us;
	private View ll_modifypsw;
	private View ll_update;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_setting);
		// The protocol is built from mContainer, so the host container must already be attached
		// when the view is created.
		update = new ProtocolUpdate(mContainer);
		return getContentView();
	}

	@Override
	void initViews() {
		ll_paypsw = findViewById(R.id.ll_paypsw);
		ll_modifypsw = findViewById(R.id.ll_modifypsw);
		ll_update = findViewById(R.id.ll_update);
		iv_new = findViewById(R.id.iv_new);
		tv_version = (TextView) findViewById(R.id.tv_version);
		btn_logout = findViewById(R.id.btn_logout);
	}

	@Override
	void initEvents() {
		ll_about_us.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentAboutUs());
				
			}
		});

		btn_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContainer, "set_out");
				CommonHelper.createTwoButtonDialog(mContainer, "确定退出登录?",
						null, null,
						new CommonHelper.TwoButtonDialogListenner() {

							@Override
							public void onConfirm() {
								// The login flag and user data are cleared and the cache wiped
								// before LoginObserver listeners are told. Returning to the root
								// screen comes last.
								UserInfoDetail.getInstance().setLogin(false);
								UserInfoDetail.getInstance().logout();
								CacheManager.clear(mContainer);
								LoginObserver.notifyLogout();
								mContainer.backToRoot();
							}

							@Override
							public void onCancel() {
							}
						});
			}
		});

		ll_paypsw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "set_payword");
				// Only the exact string "0" opens the set-password screen. Any other value,
				// including null, opens the modify screen, and calling equals on the constant
				// avoids a null dereference.
				if ("0".equals(UserInfoDetail.getInstance().getPay_password_set())) {
					addFragment(new FragmentSetPayPwd(null));	
				}else{
					addFragment(new FragmentModifyPayPwd());	
				}
			}
		});

		ll_modifypsw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "set_password");
				addFragment(new FragmentModifyPwd());
			}
		});

		ll_update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing true lets the "no new version" toast appear, because the user asked for
				// this check.
				checkUpdate(true);
			}
		});
		tv_version.setText("当前版本 " + Utils.getApplicationVersionName(mContainer));
	}

	@Override
	public void exec() {
		// Automatic check on show: isBtn is false, so a negative result only hides iv_new and
		// shows no toast.
		checkUpdate(false);
	}

	private void checkUpdate(final boolean isBtn) {
		update.fetch(new BaseProtocol.RequestCallBack<Updator>() {

			// Start, progress, error and cancel are ignored, so a failed check leaves iv_new as it
			// was.
			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode,
					String errorMessage) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onRequestSuccess(final Updator formData,
					String successMessage) {
				// The forced flag is tested before the optional one, so a response with both set
				// to 1 takes the forced path.
				if (1 == formData.getFupdate()) {
					iv_new.setVisibility(View.VISIBLE);
					CommonHelper.createTwoButtonDialog(mContainer,
							"请务必更新新版本，否则将无法正常使用当前版本", null, null,
							new CommonHelper.TwoButtonDialogListenner() {

								@Override
								public void onConfirm() {
									// The download is posted to ThreadPool so it runs off the
									// thread that handles the dialog click.
									ThreadPool.postTask(new Runnable() {

										@Override
										public void run() {
											DownloadUtils
													.download(formData.getUrl());
										}
									});
								}

								@Override
								public void onCancel() {
									// Declining a forced update finishes the host activity.
									mContainer.finish();
								}
							});
				} else {
					if (1 == formData.getUpdate()) {
						iv_new.setVisibility(View.VISIBLE);
						CommonHelper.createTwoButtonDialog(mContainer,
								"发现新版本，需要更新吗？请点击“确定”下载更新", null, null,
								new CommonHelper.TwoButtonDialogListenner() {

									@Override
									public void onConfirm() {
										ThreadPool.postTask(new Runnable() {

											@Override
											public void run() {
												DownloadUtils.download(formData
														.getUrl());
											}
										});
									}

									// Declining an optional update only closes the dialog, and the
									// dot stays visible.
									@Override
									public void onCancel() {
									}
								});
					} else {
						// Neither flag is 1, so the dot is hidden and the toast appears only for
						// row-initiated checks.
						iv_new.setVisibility(View.GONE);
						if (isBtn) {
							Toast.makeText(mContainer, "暂无新版本",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

		});
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	/**
	 * A back arrow followed by a text item with weight 1.
	 */
	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public String getTitle() {
		return "设置";
	}

	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	/**
	 * Returns null, which matches showActionButton returning false.
	 */
	@Override
	public OnClickListener getActionButtonOnclickListener() {
		return null;
	}

}
