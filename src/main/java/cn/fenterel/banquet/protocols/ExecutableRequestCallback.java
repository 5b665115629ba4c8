/*
 * Wraps a RequestCallBack so that each call, made from a protocol's worker thread, is re-posted to
 * the context's main looper and then forwarded unchanged. All calls go through one Handler, so
 * they reach the wrapped callback in the order they were made.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.os.Handler;

public class ExecutableRequestCallback
        implements BaseProtocol.RequestCallBack<Object>{

    Handler mHandler;
    /**
     * The raw type lets the Object data from onRequestSuccess pass to a callback of any data type
     * without a cast.
     */
    BaseProtocol.RequestCallBack mRawCallback;
    public ExecutableRequestCallback(Context context,BaseProtocol.RequestCallBack<?> rawCallback){
        mHandler = new Handler(context.getMainLooper());
        mRawCallback = rawCallback;
    }

    @Override
    public void onRequestStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRawCallback.onRequestStart();
            }
        });
    }

    @Override
    public void onRequestError(final String errorCode, final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRawCallback.onRequestError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onRequestSuccess(final Object formData, final String successMessage) {
        // formData is passed as is: the wrapped callback gets the same object the worker parsed,
        // once the main thread runs the post.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRawCallback.onRequestSuccess(formData, successMessage);
            }
        });

    }

    @Override
    public void onRequestLoading(final long current, final long total) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRawCallback.onRequestLoading(current, total);
            }
        });
    }

    @Override
    public void onCancel() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRawCallback.onCancel();
            }
        });
    }
}
