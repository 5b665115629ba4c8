/*
 * About page: shows the installed version name and offers a share action in the title bar. The
 * base class injects mVersion before initViews reads it. The listener set in initEvents belongs to
 * the same ActionShare instance that getActions returns, so the title bar's share button runs it.
 */
package cn.fenterel.banquet.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionShare;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;

/**
 * 关于我们
 */
public class FragmentAboutUs extends BaseFragment  {

    private static final String TAG = "FragmentAboutUs";

    @SView(id = R.id.tv_version)
    private TextView mVersion;
	private ActionShare mShare = new ActionShare();

    @Override
	public void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_about_us_uyan);
        return getContentView();
    }

    @Override
    void initViews() {
    	String version = "";
    	try {
    		// If the package lookup fails, version stays empty and the label shows only its
    		// prefix.
    		version = mContainer.getPackageManager().getPackageInfo(mContainer.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	mVersion.setText("当前版本Version "+version);
    }

    @Override
    void initEvents() {
    	mShare.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				// The shared link carries the current user's uid as a query parameter.
				String url = "http://www.app-host.example/wx/show/intro?uid="+UserInfoDetail.getInstance().getUid();
				ShareUtils.share("商宴通 商务宴请管理专家", String.format(getResources().getString(R.string.invite_share_content_no_invite)), url, "", R.drawable.ic_launcher);
			}
		});
    }

    /**
     * Returns false and shows message when the text is null, empty or shorter than length; for
     * example, "abc" with length 6 gives false and "abcdef" gives true.
     */
    protected boolean checkEditString(String editStr, int length, String message) {
        boolean b = true;
        if (TextUtils.isEmpty(editStr) || editStr.length() < length) {
            Toast.makeText(mContainer, message, Toast.LENGTH_SHORT).show();
            b = false;
        }
        return b;
    }

    @Override
    public void exec() {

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
    public boolean isRoot() {
        return false;
    }

    @Override
	public void onFragmentResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public String getTitle() {
		return "关于我们";
	}
	public boolean showActionButton() {
		return false;
	}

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
		ActionText text = new ActionText();
		text.setWeight(1);
		// The actions appear in this order: back arrow, weighted text, then the share action wired
		// in initEvents.
		return new Action[]{new ActionLeftArrow(),text,mShare};
	}
	
	@Override
	public boolean getSlidable() {
		return false;
	}
	@Override
	public boolean onBackward() {
		// Closes any open share view before the default back handling, which returns false.
		ShareUtils.closeShare();
		return super.onBackward();
	}
}
