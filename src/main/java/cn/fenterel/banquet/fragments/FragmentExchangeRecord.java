/*
 * Lists the user's exchange records. exec fetches them and then either installs an adapter with an
 * item click that opens FragmentExchangeDetail for the tapped order, or shows the empty
 * background. The fragment registers with PurchaseStatusObserver in onCreateView and unregisters
 * in backward. While it is registered, onStatusChanged sets the matching order's status to "3" in
 * the held response and refreshes the adapter, so a receipt confirmed on the detail screen appears
 * on return without a new fetch.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingExchangeIntegral;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ExchangeIntegral;
import cn.fenterel.banquet.beans.ResponseExchangeIntegral;
import cn.fenterel.banquet.observers.PurchaseStatusObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolExchangeIntegral;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentExchangeRecord extends BaseFragment    implements PurchaseStatusObserver.OnStatusChangedListener{

    @SView(id = R.id.empty)
    private EmptyBackground mEmpty;
    @SView(id = R.id.lv_exchange_record)
    private ListView lvExchangeRecord;
    private static final String LOG_TAG = "FragmentExchangeRecord";
    /**
     * Held response shared by the adapter, the item click and onStatusChanged; it is replaced on
     * each successful fetch.
     */
    private ResponseExchangeIntegral mResponse;
    /**
     * Stays null until a fetch returns a non-empty list.
     */
    private AdapterLoadingExchangeIntegral mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.fragment_exchange_record);
        
        // Registration here is paired with removal in backward; between the two, confirmations
        // from the detail screen reach onStatusChanged.
        PurchaseStatusObserver.addListener(this);
        return getContentView();
    }

    @Override
    public Action[] getActions() {
        ActionText actionText = new ActionText();
        actionText.setWeight(1);

        return new Action[] { new ActionLeftArrow(), actionText };
    }

    @Override
    public String getTitle() {
        return "兑换记录";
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
    public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
        mEmpty.init(R.drawable.ico_3list, "您还没有任何兑换记录");
    }

    @Override
    void initEvents() {

    }

    @Override
    public void exec() {
        final ProtocolExchangeIntegral mProtocol = new ProtocolExchangeIntegral(mContainer);
        mProtocol.fetch("1", new BaseProtocol.RequestCallBack<ResponseExchangeIntegral>() {

            @Override
            public void onRequestStart() {
                MyLoading.getDialog(mContainer).show();
            }

            @Override
            public void onRequestError(String errorNum, String errorLog) {
                Toast.makeText(mContainer, errorLog, Toast.LENGTH_SHORT).show();
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestSuccess(ResponseExchangeIntegral response, String message) {
                mResponse = response;
                // An empty list shows the empty background, hides the list and leaves any earlier
                // adapter in place.
                if(response.getData().getList().size()>0){
                    // The last argument is true only when is_end is exactly "0"; any other value,
                    // null included, gives false.
                    mAdapter = new AdapterLoadingExchangeIntegral(mContainer, mResponse, mProtocol, "0".equals(mResponse.getData().getIs_end()));
                    lvExchangeRecord.setAdapter(mAdapter);
                    
                    lvExchangeRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            // The click position is used directly as an index into the held list
                            // to get the order id for the detail screen.
                            String pointId = mResponse.getData().getList().get(position).getPoint_order_id();
                            addFragment(new FragmentExchangeDetail(pointId));
                        }
                    });
                    
                    lvExchangeRecord.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                    lvExchangeRecord.setVisibility(View.GONE);
                }

                
                MyLoading.getDialog(mContainer).dismiss();
            }

            @Override
            public void onRequestLoading(long count, long current) {

            }

            @Override
            public void onCancel() {
                MyLoading.getDialog(mContainer).dismiss();
            }
        });
        
    }
    
    @Override
    public void backward() {
        // Unregistering before super.backward stops the observer from calling into this fragment
        // after it leaves.
        PurchaseStatusObserver.removeListener(this);
        super.backward();
    }

    @Override
    public void onStatusChanged(String orderId) {
        // Does nothing until a successful exec with a non-empty list has set mResponse and mAdapter.
        if (mResponse == null || mAdapter == null) return;
        // Edits the held response's list in place instead of fetching again.
        List<ExchangeIntegral> list = mResponse.getData().getList();
        if(list!=null){
            int size = list.size();
            for(int i = 0;i<size;i++){
                ExchangeIntegral ei = list.get(i);
                // Only the first matching entry changes; for example, if the order sits at index
                // 1, entry 1 becomes "3" and the loop stops.
                if(orderId.equals(ei.getPoint_order_id())){
                    // Status "3" is the code that the detail screen shows in grey with the submit
                    // button hidden.
                    list.get(i).setStatus(String.valueOf(3));
                    break;
                }
            }
            // The adapter is told to redraw even when no entry matched.
            mAdapter.notifyDataSetChanged();
        }else{
            return;
        }
    }
}
