/*
 * Drives a picture-picker grid of image paths on top of CommonAdapter, with convert binding each
 * path. Tapping an image toggles it in a static selection list that every instance shares;
 * selected images are darkened and their check icon is set. The selected total, seeded from the
 * constructor, is capped at 9 and sent to ObserverSelectPicNum after each tap. getSelectedPictures
 * turns the selection into UploadImageInfo objects.
 */
package cn.fenterel.banquet.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.observers.ObserverSelectPicNum;
import cn.fenterel.banquet.utils.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdapterPickPictures extends CommonAdapter<String> {
    /**
     * Running total, including the count passed in from earlier picks, and checked against the
     * limit of 9.
     */
    private int selectedNo = 0;
    /**
     * Counts only the picks made through this adapter.
     */
    private int currentCount = 0;
    private Context context;
    /**
     * Static, and replaced with an empty list by each constructor, so building a new adapter drops
     * the previous selection.
     */
    public static List<String> mSelectedImages;
    private static final String LOG_TAG = "AdapterPickPictures";

    /**
     * 文件夹路径
     */
    private String mDirPath;

    public AdapterPickPictures(Context mContext, List<String> mDatas,
                               int itemLayoutId, String dirPath, int selectedNo) {
        super(mContext, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.context = mContext;
        this.selectedNo = selectedNo;
        mSelectedImages = new LinkedList<String>();
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        // 设置no_pciture和no_selected
        helper.setImageResource(R.id.id_item_image,
                R.drawable.pictures_no);
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        // 设置图片
        helper.setImageByUrl(R.id.id_item_image, item);

        final ImageView mImageView = (ImageView) helper
                .getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper
                .getView(R.id.id_item_select);
        mImageView.setColorFilter(null); // 防止已经被选中被过滤

        // 设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            // 选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImages.contains(item)) {
                    selectedNo--;
                    currentCount--;
                    mSelectedImages.remove(item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    // Raised before the check and rolled back when it passes 9: with 7 passed in,
                    // two picks reach 9, and a third shows the toast and stays at 9.
                    selectedNo++;
                    if (selectedNo > 9) {
                        selectedNo--;
                        Toast.makeText(context, "最多只能添加9张照片！", 0).show();
                    } else {
                        currentCount++;
                        mSelectedImages.add(item);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }

                // Runs on every tap, including a refused one, and sends the current total.
                ObserverSelectPicNum.selectNumber(selectedNo);
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImages.contains(item)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    /**
     * Keeps pick order, since the LinkedList keeps insertion order, and stores each path as
     * imgSource.
     */
    public List<UploadImageInfo> getSelectedPictures() {
        List<UploadImageInfo> pictures = new ArrayList<UploadImageInfo>();
        for (String url : mSelectedImages) {
            UploadImageInfo img = new UploadImageInfo();
            img.setImgSource(url);
            pictures.add(img);
        }
        return pictures;
    }

}
