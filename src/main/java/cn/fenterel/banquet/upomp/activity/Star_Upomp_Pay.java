/*
 * Launches an external payment plugin with a request XML and reports the outcome to a listener.
 * start_upomp_pay puts the request bytes, a command and a test flag into a Bundle and hands it to
 * PluginHelper.LaunchPlugin together with a Handler. The plugin's reply arrives at that Handler as
 * a Message whose obj holds the response XML bytes. The handler decodes them as UTF-8, parseXML
 * pulls respCode and respDesc into a PayResult, and the listener's onSuccess or onFailed is then
 * called.
 */
package cn.fenterel.banquet.upomp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import cn.fenterel.banquet.upomp.info.Upomp_Pay_Info;

import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Star_Upomp_Pay {
	/**
	 * 支付结果监听
	 *
	 */
	public static interface UpompPayListener {
		public void onSuccess();
		public void onFailed(String desc);
	}

	public void start_upomp_pay(Activity thisActivity, String LanchPay,
			final UpompPayListener listener) {
		// getBytes() uses the platform default charset, which is UTF-8 on Android, matching the
		// UTF-8 decoding of the reply.
		final byte[] to_upomp = LanchPay.getBytes();

		/**
		 * 等待读取银联支付结果
		 */
		Handler mHandler = new Handler() {
			// The Handler is bound to the Looper of the thread that calls start_upomp_pay, so that
			// thread needs a Looper, and both listener callbacks run on it.
			@Override
			public void handleMessage(Message msg) {
				byte[] data = (byte[]) msg.obj;
				// A reply with a null obj is reported as a failure with the fixed text "无返回值"
				// rather than being parsed.
				if (data != null) {
					byte[] xml = (byte[]) msg.obj;

					// Any decoding or parsing exception becomes onFailed with a fixed message; the
					// actual cause is only written to the log.
					try {
						String Sxml = new String(xml, "utf-8");
						PayResult result = parseXML(Sxml);
						// A reply with no respCode element leaves success at its default of false,
						// so it is reported as a failure.
						if(result.isSuccess()) {
							listener.onSuccess();
						} else {
							listener.onFailed(result.getDesc());
						}
					
					} catch (Exception e) {
						listener.onFailed("xml解析失败");
						Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
					}
				} else {
					listener.onFailed("无返回值");
					Log.d(Upomp_Pay_Info.tag, "data is null");
				}
			}
		};
		
		Bundle mbundle = new Bundle();
		mbundle.putByteArray("xml", to_upomp);
		mbundle.putString("action_cmd", Upomp_Pay_Info.CMD_PAY_PLUGIN);

		mbundle.putBoolean("test", false); //测试状态,test为true,生产状态,test为false

		/*
		 * 启动统一支付控件
		 */
		PluginHelper.LaunchPlugin(thisActivity, mHandler, mbundle);
	}
	
	/**
	 * Walks the pull-parser events once. On a respCode or respDesc start tag it steps one event
	 * forward to read the element's text. If several such tags appear, the last one wins.
	 */
	private PayResult parseXML(String xmlStr) throws XmlPullParserException, IOException{
		PayResult result = new PayResult();
		XmlPullParser xmlPullParser = Xml.newPullParser();  
		xmlPullParser.setInput(new StringReader(xmlStr));
        int event = xmlPullParser.getEventType();
        while(event != XmlPullParser.END_DOCUMENT) {
        	 switch(event) {   
             case XmlPullParser.START_DOCUMENT:  
                 break;  
             case XmlPullParser.START_TAG:   
                 if ("respCode".equals(xmlPullParser.getName())) {
                	 event = xmlPullParser.next();
                	 // Success only when the text is exactly "0000". An empty element makes next()
                	 // land on END_TAG, where getText() is null, so the result is false.
                	 result.setSuccess("0000".equals(xmlPullParser.getText()));
                 } else if("respDesc".equals(xmlPullParser.getName())) {
                	 event = xmlPullParser.next();
                	 result.setDesc(xmlPullParser.getText());
                 }
                 break;
             case XmlPullParser.END_TAG: 
                 break;   
        	 }
             // This advance runs after the extra next() in the branches above, so the consumed
             // text event is simply stepped past.
             event=xmlPullParser.next();
        }
		return result;
	}
	
	/**
	 * Starts as a failure with an empty description until parseXML sets the fields.
	 */
	public static class PayResult {
		private boolean success = false;
		private String desc = "";
		
		public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		
	}
}
