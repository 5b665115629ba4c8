/*
 * Shows a banquet booking list topped by a banner image. exec sends two independent requests. One
 * returns an image URL that Universal Image Loader shows in the header ImageView. The other
 * returns 10 DinnerBook entries for AdapterLoadingDinnerBook. initViews must run before exec,
 * because it creates the header view and its ImageView that both callbacks use. A non-empty result
 * adds that header above the rows. Tapping a row opens FragmentBrandShop with the entry's chain id
 * and id, shifted by one position for the header.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingDinnerBook;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.DinnerBook;
import cn.fenterel.banquet.beans.ResponseDinnerBook;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBookBannerImage;
import cn.fenterel.banquet.protocols.ProtocolDinnerBook;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentDinnerBook extends BaseFragment{

    private static final String LOG_TAG = FragmentDinnerBook.class.getSimpleName();
    private AdapterLoadingDinnerBook adapter;
    /**
     * Kept as a field because the item click listener reads entries from it when a row is tapped.
     */
    private ResponseDinnerBook responseApplies;

    @SView(id = R.id.lv_dinner_book)
    private ListView lv_dinner_book;

    @SView(id=R.id.empty)
    private EmptyBackground empty;

    private View vHeader ;
    private ImageView ivHeadImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dinner_book);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText actionTitleText = new ActionText();
        actionTitleText.setWeight(1);
        Action[] actions = new Action[]{new ActionLeftArrow(), actionTitleText};
        return actions;
    }

    @Override
    public String getTitle() {
        return "宴会预订";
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
        empty.init(R.drawable.ico_3list,"没有任何记录");
        // The header is inflated once here. The banner request may finish before or after the list
        // request, and either way it fills the same ImageView.
        vHeader = LayoutInflater.from(mContainer).inflate(R.layout.layout_dinner_book_head, null);
        ivHeadImage = (ImageView) vHeader.findViewById(R.id.iv_dinner_book_head);
    }

    @Override
    void initEvents() {

    }

    @Override
    public void exec() {
        fetchBannerImage();
        fetchDinnerShop();
    }

    /**
     * Errors and cancels are ignored, so the header simply stays without an image.
     */
    private void fetchBannerImage(){
        ProtocolBookBannerImage protocol = new ProtocolBookBannerImage(mContainer);
        protocol.fetch(new BaseProtocol.RequestCallBack<String>() {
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
            public void onRequestSuccess(String formData, String successMessage) {
                // formData is the image address string, handed straight to the image loader.
                ImageLoader.getInstance().displayImage(formData,ivHeadImage);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void fetchDinnerShop(){

                final ProtocolDinnerBook pApplies = new ProtocolDinnerBook(mContainer);
                pApplies.fetch(String.valueOf(1), 10, new BaseProtocol.RequestCallBack<ResponseDinnerBook>() {

                    @Override
                    public void onRequestSuccess(ResponseDinnerBook formData, String successMessage) {
                                        responseApplies = formData;
                                        if (responseApplies.getData().getList().size()>0) {

                                            // Added with null data and isSelectable false, so
                                            // tapping the header does not call onItemClick.
                                            lv_dinner_book.addHeaderView(vHeader,null,false);

                                            // The fourth argument is true when is_end equals "0";
                                            // the same protocol instance goes to the adapter along
                                            // with the response.
                                            adapter = new AdapterLoadingDinnerBook(mContainer,responseApplies,pApplies,"0".equals(responseApplies.getData().getIs_end()));
                                            lv_dinner_book.setAdapter(adapter);

                                            lv_dinner_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // position - 1 skips the header view
                                                    String cid = ((DinnerBook) responseApplies.getData().getList().get(position - 1)).getChain_id();
                                                    // Worked case: the first row under the header comes
                                                    // in as position 1 and reads list index 0.
                                                    String hid = ((DinnerBook) responseApplies.getData().getList().get(position - 1)).getId();
                                                    addFragment(new FragmentBrandShop(cid,hid));
                                                }
                                            });

                                            lv_dinner_book.setVisibility(View.VISIBLE);
                                            empty.setVisibility(View.GONE);
                                        } else {
                                            empty.setVisibility(View.VISIBLE);
                                            lv_dinner_book.setVisibility(View.GONE);
                                        }
                                        // Dismissed only after the list or empty view has been
                                        // updated, on both branches.
                                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onRequestStart() {
                                        MyLoading.getDialog(mContainer).show();
                    }

                    @Override
                    public void onRequestLoading(long current, long total) {

                    }

                    @Override
                    public void onRequestError(String errorCode, String errorMessage) {
                                        // Shows the server's message; the list keeps whatever
                                        // visibility it had before.
                                        Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
                                        MyLoading.getDialog(mContainer).dismiss();
                    }

                    @Override
                    public void onCancel() {
                                        MyLoading.getDialog(mContainer).dismiss();
                    }
                });

    }
}
