/*
 * Shows one dish's original image in a TouchImageView, with its name, price and introduction, and
 * closes on a tap. initViews sizes the image view to the screen, then fetches the dish by dishId
 * and sid through ProtocolDisheDetail. On success it fills the texts and loads img_origin through
 * the shared ImageLoader, running the sizing again once the bitmap arrives. Request errors and
 * image-loading failures are ignored, so in those cases the screen keeps whatever the layout
 * shows. Both the description panel and a single tap on the image call backward().
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Dish;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolDisheDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.views.TouchImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FragmentDishPic extends BaseFragment
{
    @SView(id = R.id.iv)
    private TouchImageView iv;
    @SView(id = R.id.ll_desc)
    private View ll_desc;
    @SView(id = R.id.tv_name)
    private TextView tv_name;
    @SView(id = R.id.tv_price)
    private TextView tv_price;
    @SView(id = R.id.tv_intro)
    private TextView tv_intro;

    /**
     * ImageLoader.getInstance() returns the shared singleton, which must already be initialised
     * with a configuration before displayImage is called.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Disk caching keeps the downloaded original image, so reopening the same dish can reuse it
     * instead of downloading it again.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .build();

    private String dishId, sid;

    public FragmentDishPic(String dishId, String sid)
    {
        this.dishId = dishId;
        this.sid = sid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_dish_big_pic);
        return getContentView();
    }

    @Override
    public void onFragmentResume()
    {

    }

    @Override
    void initViews()
    {
        // Declared final so the image-loading callback can reuse the same screen width and height.
        final DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕尺寸
        mContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // First sizing, before any bitmap exists; onLoadingComplete repeats it once the image has
        // loaded.
        iv.initImageView(dm.widthPixels, dm.heightPixels);

        ProtocolDisheDetail p = new ProtocolDisheDetail(mContainer);
        p.fetch(dishId, sid, new BaseProtocol.RequestCallBack<Dish>()
        {
            @Override
            public void onRequestStart()
            {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage)
            {

            }

            @Override
            public void onRequestSuccess(Dish dish, String successMessage)
            {
                // dish is used without a null check, so the protocol must deliver a non-null Dish
                // on success.
                tv_name.setText(dish.getTitle());
                tv_price.setText("￥ " + dish.getPrice());
                tv_intro.setText(dish.getIntro());
                loader.displayImage(dish.getImg_origin(), iv, options, new ImageLoadingListener()
                {

                    @Override
                    public void onLoadingStarted(String s, View view)
                    {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        // Posted to the UI thread so the view is set up again for the newly loaded
                        // bitmap with the same screen dimensions.
                        mContainer.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                iv.initImageView(dm.widthPixels, dm.heightPixels);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {

                    }
                });
            }

            @Override
            public void onRequestLoading(long bytesWritten, long totalSize)
            {

            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    @Override
    void initEvents()
    {
        // The text panel and a single tap on the image both lead to backward().
        ll_desc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                backward();
            }
        });

        iv.setSingleClickListner(new TouchImageView.SingleClickListner()
        {
            @Override
            public void singleClick()
            {
                backward();
            }
        });
    }

    @Override
    public void exec()
    {

    }

    @Override
    public String getTitle()
    {
        return "菜品图片";
    }

    /**
     * These overrides return false for the title, action button, bottom bar, root and slidable
     * flags, true for singleton, and null for the actions and the action-button listener.
     */
    @Override
    public boolean showTitle()
    {
        return false;
    }

    @Override
    public boolean showActionButton()
    {
        return false;
    }

    @Override
    public boolean showBottomBar()
    {
        return false;
    }

    @Override
    public boolean isRoot()
    {
        return false;
    }

    @Override
    public boolean isSingleton()
    {
        return true;
    }

    @Override
    public boolean getSlidable()
    {
        return false;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener()
    {
        return null;
    }

    @Override
    public Action[] getActions()
    {
        return null;
    }
}
