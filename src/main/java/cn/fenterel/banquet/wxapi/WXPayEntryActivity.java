/*
 * Receives the WeChat SDK's payment callbacks. onCreate and onNewIntent pass the incoming intent
 * to the IWXAPI, which calls back onResp. onResp dismisses the loading dialog, then for type-5
 * responses it does one of three things: it notifies the statically registered WxPayListener, it
 * shows a cancel toast, or it shows an error dialog on the main activity and reports the stored
 * failed order id to the server. The listener is shared through a static field and cleared in
 * onDestroy. The stored error order id is cleared at the end of onResp.
 */
package cn.fenterel.banquet.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSendPayError;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Constants;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.views.MyLoading;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Static so a caller can register it before WeChat launches this activity; it holds one
	 * listener, and each call to setWxPayListener replaces the previous one.
	 */
	private static WxPayListener sWxPayListener;
    
    private IWXAPI api;

	private static int PAY_SUCCESS = 0;
	private static int PAY_ERROR = -1;
	private static int PAY_CANCEL = -2;
    
    public static void setWxPayListener(WxPayListener listener){
    	sWxPayListener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.pay_result);
        
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the intent makes later getIntent calls return this newest intent instead of the
		// one that started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		MyLoading.getDialog(WXPayEntryActivity.this).dismiss();
		// Responses of any other type skip all result handling and just close the activity.
		if (resp.getType()==5) {
			if (PAY_SUCCESS == resp.errCode) {
				// With a listener the activity finishes; without one it stays open to show the
				// success dialog.
				if (sWxPayListener != null) {
					sWxPayListener.onSuccess();
					this.finish();
				} else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
				builder.setMessage("支付成功");
				// 显示创建的对话框 
		        builder.show();
				}
			} else if (PAY_CANCEL == resp.errCode) {
				Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
				WXPayEntryActivity.this.finish();
			} else if (PAY_ERROR == resp.errCode) {
				// The dialog goes on the main activity because this activity finishes right after;
				// Preferences must still hold that instance or this line fails.
				CommonHelper.createOneButtonDialog(Preferences.getMainActivityInstance(), "支付错误", Preferences.getMainActivityInstance().getResources()
						.getString(R.string.weinxin_pay_solve), null);
				// Must run before clearWXPayErrorOrderId at the end of onResp, or the stored order
				// id would already be gone.
				sendErrorUserInfo();
				WXPayEntryActivity.this.finish();
			} else {
				WXPayEntryActivity.this.finish();
			}
		} else {
			WXPayEntryActivity.this.finish();
		}
		// 清除支付错误id号
		Preferences.clearWXPayErrorOrderId();
	}

	private void sendErrorUserInfo() {
		ProtocolSendPayError protocol = new ProtocolSendPayError(WXPayEntryActivity.this);
		String order_id = Preferences.getWXPayErrorOrderId();
		// Only success is logged; errors and the other callbacks are ignored, so a failed report
		// is not retried.
		protocol.fetch(order_id, "1", new BaseProtocol.RequestCallBack<Object>(){

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestError(String error_code, String error_msg) {
				
			}

			@Override
			public void onRequestSuccess(Object form, String flag_json) {
				LogUtils.d(TAG, "send weixin pay order id success !");
			}

			@Override
			public void onRequestLoading(long count, long current) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});
	}

	public interface WxPayListener {
		void onSuccess();
	}

	@Override
	protected void onDestroy() {
		// Dropping the static reference keeps the listener, and whatever it references, from
		// outliving this activity.
		sWxPayListener = null;
		super.onDestroy();
	}

}
