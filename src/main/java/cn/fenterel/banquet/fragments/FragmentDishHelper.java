/*
 * Shows the list of dishes for one id, with an optional description line above it. exec calls
 * fetchDishList, which loads the items through ProtocolDishHelper. If any items come back, it
 * binds them to the ListView through AdapterDishHelper, together with the id, the reservation id
 * and the isJustLook flag. The views are looked up in initViews from the root inflated in
 * onCreateView, so the fetch callback relies on initViews having run first.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterDishHelper;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseDishHelper;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDishHelper;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class FragmentDishHelper extends BaseFragment
{
    private static final String LOG_TAG = "FragmentDishHelper";

    private View mRootView;
    private ListView lv_dish_helper;
    private TextView tv_dh_desc;

    /**
     * mId is the id the list is fetched by; reserve_id is only passed through to the adapter.
     */
    private String mId, reserve_id;
    private String mDesc;

    /**
     * Passed unchanged to AdapterDishHelper; the constructor always overwrites this default.
     */
    private boolean isJustLook=true;

    public FragmentDishHelper(String id, String reserve_id, String desc, boolean isJustLook)
    {
        this.mId = id;
        this.reserve_id = reserve_id;
        this.mDesc = desc;
        this.isJustLook = isJustLook;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_dish_helper,null);
        return mRootView;
    }

    @Override
    public Action[] getActions()
    {
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[]{
                new ActionLeftArrow(),
                text
        };
    }

    @Override
    public String getTitle()
    {
        return "点菜助手";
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
        lv_dish_helper = (ListView)mRootView.findViewById(R.id.lv_dish_helper);
        tv_dh_desc = (TextView)mRootView.findViewById(R.id.tv_dh_desc);
        // The mDesc check below runs afterwards and sets visibility again. An empty description
        // stays hidden, and a non-empty one is made visible whether or not the user is logged in.
        if(!UserInfoDetail.getInstance().isLogin()) {
            tv_dh_desc.setVisibility(View.GONE);
        }
        // mDesc must be non-null here, because equals is called on it.
        if(mDesc.equals("")) {
            tv_dh_desc.setVisibility(View.GONE);
        } else {
            tv_dh_desc.setText(""+mDesc);
            tv_dh_desc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void initEvents()
    {

    }

    @Override
    public void exec()
    {
        fetchDishList();
    }

    private void fetchDishList()
    {
        ProtocolDishHelper protocol = new ProtocolDishHelper(mContainer);
        protocol.fetch(mId,new BaseProtocol.RequestCallBack<ResponseDishHelper>() {
            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                Toast.makeText(mContainer,errorMessage,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(ResponseDishHelper formData, String successMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                // An empty result leaves the list without an adapter, so nothing is shown and no
                // message is given.
                if(formData.getData().size() > 0) {
                    AdapterDishHelper adapter = new AdapterDishHelper(mContainer,formData.getData(),mId,reserve_id,isJustLook);
                    lv_dish_helper.setAdapter(adapter);
                    // With pauseOnScroll false and pauseOnFling true, image loading goes on during
                    // a normal scroll and pauses only while the list is flung.
                    lv_dish_helper.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true));
                }
            }

            @Override
            public void onRequestLoading(long bytesWritten, long totalSize) {
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog and leaves the list as it was.
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }
}
