/*
 * Entry screen for the dish helper. It asks the server for a status and places the matching child
 * fragment into R.id.fragment_main_dish. exec calls checkDishStatus, which shows a loading dialog
 * while the request runs; an error or a null response reveals the EmptyBackground view instead.
 * The type code in the response chooses the child: FragmentDishHelper with isJustLook false or
 * true, FragmentDishShop with the tips text, or FragmentDishNone.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.DishStatusInfo;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDishHelperStatus;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

// 主Fragment
public class FragmentDishHelperMain extends BaseFragment
{
    private static final String LOG_TAG = "FragmentDishHelperMain";

    private View mRootView;
    /**
     * Placeholder for when no child is placed. initViews gives it an icon and a message, and it is
     * shown on error or on null data.
     */
    private EmptyBackground mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_dish_helper_main,null);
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
        mEmpty = (EmptyBackground)mRootView.findViewById(R.id.empty);
        mEmpty.init(R.drawable.ico_3list,"没有任何信息");

    }

    @Override
    void initEvents()
    {

    }

    @Override
    public void exec()
    {
        checkDishStatus();
    }

    private void checkDishStatus()
    {
        ProtocolDishHelperStatus protocol = new ProtocolDishHelperStatus(mContainer);
        protocol.fetch(new BaseProtocol.RequestCallBack<DishStatusInfo>() {
            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                Toast.makeText(mContainer,errorMessage,Toast.LENGTH_SHORT).show();
                mEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestSuccess(DishStatusInfo formData, String successMessage) {
                MyLoading.getDialog(mContainer).dismiss();
                mEmpty.setVisibility(View.GONE);
                // The transaction is begun before the null check, so on null data it is simply
                // never committed.
                FragmentTransaction ft = mContainer.getSupportFragmentManager().beginTransaction();
                if(formData == null) {
                    mEmpty.setVisibility(View.VISIBLE);
                } else {
                    String code = formData.getType();
                    // Codes 100 and 103 both open FragmentDishHelper with the response's sid,
                    // reserve_id and tips; they differ only in isJustLook (false for 100, true for
                    // 103). getInfo() must be non-null for these two codes.
                    if(code.equals("100")) {
                        ft.add(R.id.fragment_main_dish,new FragmentDishHelper(formData.getInfo().getSid(),formData.getInfo().getReserve_id(),formData.getTips(),false));
                    } else if(code.equals("101")) {
                        ft.add(R.id.fragment_main_dish,new FragmentDishShop(formData.getTips()));
                    } else if(code.equals("102")) {
                        ft.add(R.id.fragment_main_dish,new FragmentDishNone());
                    } else if(code.equals("103")) {
                        ft.add(R.id.fragment_main_dish,new FragmentDishHelper(formData.getInfo().getSid(),formData.getInfo().getReserve_id(),formData.getTips(),true));
                    }
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state, but the change is then lost if that state is restored.
                    // For any code other than the four handled, an empty transaction is committed
                    // and the empty view stays hidden, leaving the container blank.
                    ft.commitAllowingStateLoss();
                }
            }

            @Override
            public void onRequestLoading(long bytesWritten, long totalSize) {
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
    }
}
