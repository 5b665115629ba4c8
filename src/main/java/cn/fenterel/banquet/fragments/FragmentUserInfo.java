/*
 * Shows a personal-center page: avatar, nickname or masked phone, level, balance and
 * company-account rows, with each row opening a further fragment. Most rows send the user to
 * FragmentLogin instead when no login is held. showAndHide is the single redraw path: it reads the
 * UserInfoDetail singleton and switches the views between a logged-out and a logged-in layout.
 * exec, updateView, logout and a resume at index 2 only redraw from cached data. A login event or
 * a repeated tap at index 2 calls refresh, which also fetches user data from the server, stores it
 * and redraws. Observer callbacks write avatar, nickname and company-fee changes straight into the
 * views.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.observers.CompanyUserInfoObserver;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.observers.ObserverUserInfoChanged;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.utils.SdkUtils;
import cn.fenterel.banquet.utils.Utils;
import cn.fenterel.banquet.views.ReboundScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class FragmentUserInfo extends BaseFragment implements ObserverUserInfoChanged.OnUserInfoChangedListener,
        LoginObserver.OnLoginListener, CompanyUserInfoObserver.OnCompanyUserInfoChangedListener,
        MainFragment.OnFragmentResumedListener, MainFragment.OnCurrentFragmentClickListener {
    private static final String LOG_TAG="FragmentUserInfo";
    private View iv_back;
    private ImageView iv_head_img;

    private TextView tv_phone;

    private View ll_consumed;
    private View ll_balance;

    private View iv_setting;
    private TextView tv_level;
    private TextView tv_balance;// 账户余额
    private TextView tv_company_account;
    /**
     * Fields marked SView are never assigned in this class, yet initViews and initEvents use them
     * directly, so they must already be filled when those methods run.
     */
    @SView(id = R.id.ll_avatar)
    private View ll_avatar;
    @SView(id = R.id.ll_invite_friends)
    private View ll_invite_friends;
    private View ll_custom_service_center;
    private View ll_company_account;

    private View line_below_company;
    @SView(id = R.id.ll_books)
    private View ll_books;
    @SView(id = R.id.btn_login_reg)
    private View btn_login_reg;

    @SView(id = R.id.user_level_relative)
    private View user_level_relative;
    @SView(id = R.id.ll_my_favorites)
    private View ll_my_favorites;

    @SView(id = R.id.ll_bank_card)
    private View ll_bank_card;

    @SView(id = R.id.ll_gift_card)
    private View ll_gift_card;

    @SView(id = R.id.ll_delivery_address)
    private View ll_delivery_address;

    @SView(id = R.id.rscroll)
    private ReboundScrollView rscroll;

    /**
     * Stays null until exec runs, and checkLogin fails while it is null, so a tap before exec goes
     * to the login page. After a successful refresh it holds the fetched object, which is also
     * installed as the singleton.
     */
    private UserInfoDetail mInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three listeners are added on every onCreateView, but they are removed at different
        // times. LoginObserver is dropped in onStop, the other two only in onBackward. After
        // onStop, login events stop reaching this fragment until onStart adds it again.
        ObserverUserInfoChanged.addListener(this);
        LoginObserver.addListener(this);
        CompanyUserInfoObserver.addListener(this);
        setContentView(R.layout.fragment_user_info);

        return getContentView();
    }

    @Override
    void initViews() {

        iv_back = findViewById(R.id.iv_back);
        iv_setting = findViewById(R.id.iv_setting);

        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);

        tv_phone = (TextView) findViewById(R.id.tv_phone);

        ll_balance = findViewById(R.id.ll_balance);
        ll_consumed = findViewById(R.id.ll_consumed);

        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_company_account = (TextView) findViewById(R.id.tv_company_account);

        ll_avatar.setVisibility(View.GONE);
        ll_company_account = findViewById(R.id.ll_company_account);
        line_below_company = findViewById(R.id.line_below_company);
        ll_company_account.setVisibility(View.GONE);
        line_below_company.setVisibility(View.GONE);

        ll_custom_service_center = findViewById(R.id.ll_custom_service_center);

        isInstance = true;
    }

    /**
     * Requires both a logged-in singleton and a cached mInfo. The click handlers read mInfo fields
     * only after this returns true, so it also guards those reads against null.
     */
    private boolean checkLogin() {
        return UserInfoDetail.getInstance().isLogin() && mInfo != null;
    }

    /**
     * False until initViews has found the views; onCurrentFragmentClick checks it before calling
     * refresh, which writes to those views.
     */
    private boolean isInstance = false;

    @Override
    void initEvents() {
        ll_company_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_company_management");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentCompanyAccount());
                }
            }
        });

        tv_level.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    Bundle argument = new Bundle();
                    // The level page receives the experience value under the key user_score, so
                    // both sides must use the same key.
                    argument.putInt("user_score", mInfo.getExp());
                    FragmentLevelIntro fragment = new FragmentLevelIntro();
                    fragment.setArguments(argument);
                    addFragment(fragment);
                }
            }
        });

        btn_login_reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFragment(new FragmentLogin());
            }
        });

        ll_my_favorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_collect");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentRestaurantsCollected());
                }
            }
        });

        ll_balance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_personal");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    // Point, balance and coupon count are read once, at click time, and passed by
                    // constructor, so later changes to mInfo do not reach a page that is already
                    // open.
                    addFragment(new FragmentCreditsInfo(mInfo.getPoint(), mInfo.getAccount_balance(), mInfo
                            .getCoupon_num()));
                }
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_set");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentSetting());
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backward();
            }
        });

        ll_consumed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_file");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentConsumed());
                }
            }
        });

        ll_books.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_book");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentBookList());
                }
            }
        });

        ll_invite_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_friend");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentInviteFriends(mInfo.getInvite_code()));
                }
            }

        });

        iv_head_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContainer,"center_head");
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentUserPrivateInfo());
                }
            }
        });

        ll_bank_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentMyBankcard());

                }
            }
        });

        ll_gift_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentGiftCard());

                }
            }
        });

        ll_delivery_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    addFragment(new FragmentLogin());
                } else {
                    addFragment(new FragmentCommonAddress());
                }
            }
        });
        ll_custom_service_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mContainer, "center_hotline");
                // Opens without checkLogin, so the hotline page can be reached while logged out.
                addFragment(new FragmentServiceHotLine());
            }
        });
    }

    @Override
    public void exec() {
        // Caches the singleton before the first redraw; until this runs, checkLogin fails for
        // every tap.
        mInfo = UserInfoDetail.getInstance();
        showAndHide();
    }

    @SuppressWarnings("deprecation")
	private void setBackGround(View view, Drawable drawable) {
        // View.setBackground exists only from Jelly Bean on, so older systems use
        // setBackgroundDrawable, which is deprecated but does the same thing.
        if (SdkUtils.hasJellyBean()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void updateView() {
        showAndHide();
    }

    private void showAndHide() {
        // If the singleton is null, nothing is changed and the views keep their last state. The
        // logged-out branch clears the balance and company texts so no old values stay on screen
        // after a logout.
        UserInfoDetail info = UserInfoDetail.getInstance();
        if (info != null) {
            ll_avatar.setVisibility(View.VISIBLE);
            if (!info.isLogin()) {

                iv_head_img.setImageResource(R.drawable.pic_person1);

                btn_login_reg.setVisibility(View.VISIBLE);

                ll_company_account.setVisibility(View.GONE);
                line_below_company.setVisibility(View.GONE);

                tv_phone.setVisibility(View.GONE);
                tv_level.setVisibility(View.GONE);
                tv_balance.setText("");
                tv_company_account.setText("");
            } else {
                setUserData(info);

                btn_login_reg.setVisibility(View.GONE);
                tv_phone.setVisibility(View.VISIBLE);
                tv_level.setVisibility(View.VISIBLE);
                tv_balance.setText(R.string.personal_account);
                if(info.getCompany_user_info()!=null){
                	// The monthly fee is formatted to two decimals after the prefix character; for
                	// example, 1234.5 becomes 1234.50. String.format uses the default locale, so
                	// some locales print a comma as the separator. When there is no company info,
                	// a fixed 0.00 is shown instead.
                	tv_company_account.setText("\uffe5" + String.format("%.2f", Double.valueOf(info.getCompany_user_info().getMonth_expendable_fee())));
                }else{
                	tv_company_account.setText("\uffe5" + "0.00");
                }
                // type 1 marks a company user
                if (1 == UserInfoDetail.getInstance().getType() && null != UserInfoDetail.getInstance().getCompany_structure_info()) {
                	ll_company_account.setVisibility(View.VISIBLE);
                	line_below_company.setVisibility(View.VISIBLE);
                }else{
                	ll_company_account.setVisibility(View.GONE);
                	line_below_company.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setUserData(UserInfoDetail info) {
        // avatar
    	ImageLoader.getInstance().displayImage(info.getAvatar(), iv_head_img,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv_head_img.setImageBitmap(Utils.toRoundBitmap(loadedImage));
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
        // username or phone
        if (!TextUtils.isEmpty(info.getNickname())) {
            tv_phone.setText(info.getNickname());
        } else {
            // mask the middle digits of the mobile number
            StringBuilder phone = new StringBuilder(info.getMobile());
            // StringBuilder.replace swaps indexes 3 to 6 for four asterisks; for example,
            // 13812345678 becomes 138****5678.
            phone.replace(3, 7, "****");
            tv_phone.setText(phone);
        }
        tv_level.setText(info.getLevel_title());
        // The level label gets its white rounded background only in the logged-in path; the
        // logged-out path hides the label instead.
        tv_level.setBackgroundResource(R.drawable.shape_rect_white_bg);
    }

    private void refresh() {
        // First redraws from cached data, so the page updates at once. It fetches only while
        // logged in. On success it replaces the singleton, saves it, and redraws. Start, progress,
        // error and cancel callbacks do nothing, so on failure the cached values stay on screen.
        showAndHide();

        if (UserInfoDetail.getInstance().isLogin()) {
            ProtocolUserInfo pUserInfo = new ProtocolUserInfo(mContainer);
            pUserInfo.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {

                @Override
                public void onRequestSuccess(UserInfoDetail info, String successMessage) {
                    mInfo = info;
                    UserInfoDetail.setUserInfo(info);
                    UserInfoDetail.getInstance().save();
                    showAndHide();
                }

                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestLoading(long current, long total) {
                }

                @Override
                public void onRequestError(String errorCode, String errorMessage) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public Action[] getActions() {
        // No title-bar actions and no title; the layout has its own back arrow and settings icon.
        return null;
    }

    @Override
    public String getTitle() {
        return "个人中心";
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public boolean onBackward() {
        // Only these two observers are removed here; the login observer is removed in onStop.
        ObserverUserInfoChanged.removeListener(this);
        CompanyUserInfoObserver.removeListener(this);
        return super.onBackward();
    }

    @Override
    public void onAvatarChanged(final Bitmap avatar, String filePath) {
        // Posting to the UI thread means the image view is touched only there, whichever thread
        // calls this. onNicknameChanged sets its text directly, so its caller must already be on
        // the UI thread.
        mContainer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_head_img.setImageBitmap(avatar);
            }
        });
    }

    @Override
    public void onNicknameChanged(String nickname) {
        tv_phone.setText(nickname);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing before adding keeps a single registration even though onCreateView has already
        // added this listener.
        LoginObserver.removeListener(this);
        LoginObserver.addListener(this);
    }

    @Override
    public void onStop() {
        LoginObserver.removeListener(this);
        super.onStop();
    }

    @Override
    public void onLogin() {
        // Calls refresh without switching threads, so it expects to be invoked on the UI thread,
        // unlike onLogout below.
        refresh();

    }

    @Override
    public void onLogout() {
        // BaseProtocol reports a 401 answer from its request thread, so the redraw is posted to the UI thread.
        mContainer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAndHide();
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        // Reads the fee from the cached mInfo, not from a new fetch, so it shows whatever the
        // cached object holds. It does nothing before exec has set mInfo.
        if (mInfo != null) {
            tv_company_account.setText("\uffe5"
                    + String.format("%.2f", Double.valueOf(mInfo.getCompany_user_info().getMonth_expendable_fee())));
        }

    }

    @Override
    public void OnFragmentResumed(int position) {
        // Only index 2 causes a redraw; every other index is ignored. Resuming redraws from cached
        // data and starts no network fetch.
        if (position == 2) {
            LogUtils.d(LOG_TAG, "index: " + position + " from OnFragmentResumed");
            showAndHide();
        }
    }

    @Override
    public void onCurrentFragmentClick(int position) {
        // A tap on the already-current entry at index 2 starts a full refresh with a server fetch.
        // The isInstance check keeps refresh from running before initViews has found the views.
        if (position == 2) {
            LogUtils.d(LOG_TAG, "index: " + position + " from onCurrentFragmentClick");
            if (isInstance) {
                refresh();
            }
        }
    }
}
