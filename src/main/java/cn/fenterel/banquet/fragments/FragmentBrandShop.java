/*
 * Shows the branches of one restaurant chain beneath a header that describes the chain. exec
 * starts two independent requests whose replies may arrive in either order. ProtocolBrandShopInfo,
 * keyed by head_id, fills the header's image, name, cuisine, average spend and an optional gift
 * row; ProtocolBrandShop, keyed by chain_id, loads the branches into an AdapterLoadingBrandShop.
 * The header is inflated in initViews and attached to the list only when the branch reply arrives,
 * so initViews must run before exec. Tapping a branch opens FragmentRestaurantDetails with its
 * sid, and tapping the gift row opens FragmentBigGift from the stored chain info.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingBrandShop;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseBrandShop;
import cn.fenterel.banquet.beans.ResponseBrandShopInfo;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBrandShop;
import cn.fenterel.banquet.protocols.ProtocolBrandShopInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentBrandShop extends BaseFragment {
    private static final String LOG_TAG = "FragmentBrandShop";

    /**
     * Keys the branch list request and is also passed to the adapter; head_id keys only the header
     * info request.
     */
    private String chain_id;
    private String head_id;

    @SView(id = R.id.empty)
    private EmptyBackground empty;
    @SView(id = R.id.lv_brand_shop)
    private ListView lv_brand_shop;

    /**
     * Inflated with a null parent, so it belongs to no layout until addHeaderView attaches it.
     */
    private View vHeader;
    private TextView tvShopName;
    private TextView tvShopTip;
    private TextView tvShopGift;
    private ImageView ivHeadImage;
    private ResponseBrandShop responseApplies;
    private AdapterLoadingBrandShop adapter;
    /**
     * Null until the info reply arrives; read by the gift row's click handler.
     */
    private ResponseBrandShopInfo mShopInfo;
    private LinearLayout ll_shop_gift;
    private View v_up;

    public FragmentBrandShop(String id,String hid){
        chain_id = id;
        head_id =hid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_brand_shop);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[]{new ActionLeftArrow(), text};
    }

    @Override
    public String getTitle() {
        return "品牌分店";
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
        empty.init(R.drawable.ico_3list, "没有任何记录");
        vHeader = LayoutInflater.from(mContainer).inflate(R.layout.layout_brand_shop_head, null);
        ivHeadImage = (ImageView) vHeader.findViewById(R.id.iv_brand_shop_head);
        ll_shop_gift = (LinearLayout) vHeader.findViewById(R.id.ll_shop_gift);
        v_up = vHeader.findViewById(R.id.v_up);
        tvShopName = (TextView) vHeader.findViewById(R.id.tv_shop_name);
        tvShopTip = (TextView) vHeader.findViewById(R.id.tv_dish_desc);
        tvShopGift  = (TextView)vHeader.findViewById(R.id.tv_shop_gift);
    }

    @Override
    void initEvents() {
        // The click reads mShopInfo.getGift(); in this code the row is made visible only after a
        // reply carrying a gift has been stored in mShopInfo.
        ll_shop_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the content into a String, and a null content
                // becomes the text "null".
                addFragment(new FragmentBigGift(mShopInfo.getGift().getGift_content()+""));
            }
        });
    }

    @Override
    public void exec() {
        fetchBrandShopInfo();
        fetchBrandShop();
    }

    private void fetchBrandShopInfo(){
        ProtocolBrandShopInfo protocol = new ProtocolBrandShopInfo(mContainer);
        protocol.fetch(head_id, new BaseProtocol.RequestCallBack<ResponseBrandShopInfo>() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {

            }

            @Override
            public void onRequestSuccess(ResponseBrandShopInfo formData, String successMessage) {
                // Stored before the null check, so a null reply clears any earlier info while
                // leaving the header views as they were.
                mShopInfo = formData;
                if(formData!=null){
                    ImageLoader.getInstance().displayImage(formData.getDetail_img_url(), ivHeadImage);
                    tvShopName.setText(""+formData.getChain().getChain_name());
                    // Example: cuisine "粤菜" and an average of 120 produce "粤菜 人均￥120".
                    tvShopTip.setText(formData.getChain().getCuisine_name() + " 人均￥" + formData.getChain().getAvg_consume());
                    // Without a gift, the visibility calls are skipped, so v_up and the gift row
                    // keep their current state.
                    if(formData.getGift()!=null){
                        tvShopGift.setText(""+formData.getGift().getGift_title());
                        v_up.setVisibility(View.VISIBLE);
                        ll_shop_gift.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void fetchBrandShop() {
        final ProtocolBrandShop protocol = new ProtocolBrandShop(mContainer);
        // The second and third arguments are the literal "1" and 10; the protocol is final so the
        // callback can hand it to the adapter.
        protocol.fetch(chain_id, String.valueOf(1), 10, new BaseProtocol.RequestCallBack<ResponseBrandShop>() {
            @Override
            public void onRequestSuccess(ResponseBrandShop formData, String successMessage) {
                responseApplies = formData;
                // Attached whether or not branches came back, and before setAdapter, which older
                // Android releases require for header views; the null data and false make the
                // header non-selectable.
                lv_brand_shop.addHeaderView(vHeader, null, false);
                if (responseApplies.getData().getList().size() > 0) {
                    adapter = new AdapterLoadingBrandShop(mContainer, responseApplies,
                            protocol, "0".equals(responseApplies.getData().getIs_end()),chain_id);
                    lv_brand_shop.setAdapter(adapter);
                    lv_brand_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // position 0 is the header view
                            String sid = responseApplies.getData().getList().get(position - 1)
                                    .getShop().getSid();
                            addFragment(new FragmentRestaurantDetails(sid));
                        }
                    });
                    lv_brand_shop.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    lv_brand_shop.setVisibility(View.GONE);
                }

                // Dismissed after either branch, pairing with the show in onRequestStart.
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestStart() {
                // Only the branch request shows the loading dialog; the info request runs without
                // one.
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestLoading(long current, long total) {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                // The toast comes first, then the dialog shown at start is dismissed; the list
                // keeps its previous state.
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
