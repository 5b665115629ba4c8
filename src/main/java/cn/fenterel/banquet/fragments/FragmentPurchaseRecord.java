/*
 * Lists the user's gift-card purchase orders and keeps their status up to date through
 * PurchaseStatusObserver. onCreateView registers the fragment as a listener, and backward removes
 * it. exec fetches the records while a loading dialog shows. A non-empty result builds the adapter
 * and a click handler that opens the order detail. onStatusChanged edits the matching order inside
 * the stored response and notifies the adapter, so the change appears without another request.
 * Unlike the pull-to-refresh lists, records load only when exec runs.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingPurchaseRecord;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.GiftCardOrder;
import cn.fenterel.banquet.beans.ResponsePurchaseRecord;
import cn.fenterel.banquet.observers.PurchaseStatusObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolPurchaseRecord;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentPurchaseRecord extends BaseFragment implements
        PurchaseStatusObserver.OnStatusChangedListener {
    /**
     * LOG_TAG for debug
     */
    private static final String LOG_TAG = "FragmentPurchaseRecord";
    /**
     * Created only when a fetch returns orders; onStatusChanged checks it for null before use.
     */
    private AdapterLoadingPurchaseRecord mAdapter;
    /**
     * Shared by exec's callbacks and onStatusChanged; onStatusChanged edits the orders inside this
     * same object before notifying the adapter built from it.
     */
    private ResponsePurchaseRecord mResponse;

    /**
     * Both views are injected through SView; initViews calls mEmpty directly, so injection must
     * come first.
     */
    @SView(id = R.id.lv_purchase_record)
    private ListView lvPurchaseRecord;
    @SView(id = R.id.empty)
    private EmptyBackground mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.fragment_purchase_record);
        // Registered each time the view is created; in this class, removal happens only in
        // backward.
        PurchaseStatusObserver.addListener(this);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText text = new ActionText();
        text.setWeight(1);
        return new Action[] { new ActionLeftArrow(), text };
    }

    @Override
    public String getTitle() {
        return "购买记录";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    void initViews() {
        // Sets the icon and message shown when there are no purchase records.
        mEmpty.init(R.drawable.ico_3list, "您还没有任何购买记录");
    }

    @Override
    void initEvents() {

    }

    @Override
    public void backward() {
        // Unregisters before leaving, so later status changes no longer reach this fragment.
        PurchaseStatusObserver.removeListener(this);
        super.backward();
    }

    @Override
    public void exec() {
        // Final, so the success callback can hand this instance to the adapter.
        final ProtocolPurchaseRecord pPurchase = new ProtocolPurchaseRecord(
                mContainer);
        pPurchase.fetch("1", new BaseProtocol.RequestCallBack<ResponsePurchaseRecord>() {

            @Override
            public void onRequestStart() {
                // MyLoading.getDialog(mContainer) is shown here and dismissed in the error,
                // success and cancel callbacks.
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestLoading(long rate, long total) {

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
                        .show();
                // After an error the dialog closes, but the list and empty views keep their
                // earlier state.
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestSuccess(
                    ResponsePurchaseRecord formData,
                    String successMessage) {
                // Stored before the size check, so even an empty result replaces the previous
                // response.
                mResponse = formData;
                if (formData.getData().getList().size() > 0) {
                    mAdapter = new AdapterLoadingPurchaseRecord(mContainer,
                            mResponse, pPurchase, "0".equals(mResponse
                                    .getData().getIs_end()));
                    lvPurchaseRecord.setAdapter(mAdapter);
                    lvPurchaseRecord
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // Reads from mResponse at the tapped position; position 0
                                    // opens the detail for the first order's giftcard_order_id.
                                    String orderId = mResponse.getData().getList()
                                            .get(position)
                                            .getGiftcard_order_id();
                                    addFragment(new FragmentCardOrderDetail(
                                            orderId));
                                }
                            });
                    lvPurchaseRecord.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                } else {
                    // With no orders, the list is hidden and any earlier adapter stays attached to
                    // it.
                    mEmpty.setVisibility(View.VISIBLE);
                    lvPurchaseRecord.setVisibility(View.GONE);
                }
                // Runs after both branches, so the dialog closes whether or not orders came back.
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });

    }

    /**
     * Does nothing until exec() has succeeded with a non-empty list, because mResponse and
     * mAdapter are set only then. id must not be null. A null order list returns before the
     * adapter is notified.
     */
    @Override
    public void onStatusChanged(String id) {
        if (mResponse == null || mAdapter == null) return;
        List<GiftCardOrder> orders = mResponse.getData().getList();
        if (orders == null) return;
        int size = orders.size();
        // Linear search that stops at the first match; only one order is updated, even when ids
        // repeat.
        for (int i = 0; i < size; i++) {
            GiftCardOrder order = orders.get(i);
            if (id.equals(order.getGiftcard_order_id())) {
                // Sets the status to the string "3", built with String.valueOf.
                order.setStatus(String.valueOf(3));
                break;
            }
        }
        // Notifies even when no order matched, so the list redraws either way.
        mAdapter.notifyDataSetChanged();
    }

}
