/*
 * Runs one request per post on a ThreadPool worker, serving a cached body and then a network one.
 * Subclasses supply the URL, method, parameters, headers and parsing. postWithFile builds a
 * FutureTask that calls prepare and builds a cache key. It may pass a cached body to
 * parseResponse, then fetches over HTTPConnector and stores bodies whose JSON code is 200. A body
 * with code 401 logs the user out. The callback, context and task fields are shared between the
 * caller and that worker, so setCallback must run before post. cancel acts on the task of the
 * latest post.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.http.HTTPConnector;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.utils.CacheManager;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.utils.ThreadPool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有协议的基类
 * 处理了协议的:
 * 1.数据请求(缓存)
 * 2.数据解析
 * 3.任务的取消
 */
public abstract class BaseProtocol implements Protocol {
    static String TAG = "BaseProtocol";

    static final String METHOD_GET = "GET";
    static final String METHOD_POST = "POST";

    // 请求地址
    abstract String getUrl();

    // 请求方式
    abstract String getMethod();

    // 公共参数
    abstract Map<String, String> generateCommonParameter(Object... args);

    // http header field
    abstract Map<String, String> generateHeaders();

    // 协议返回的数据进行解析
    abstract KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response);

    // 协议回调
    ExecutableRequestCallback callback;

    // 请求任务
    FutureTask<Void> task;

    // 上下文
    Context context;

    // 下载文件
    String fileName;

    // 下载回调
    HTTPConnector.DownloadListener downloadListener;

    /**
     * The context serves the cache, the network check, the toast and the logout broadcast;
     * setCallback also takes its Handler from whatever context is current when it runs.
     */
    BaseProtocol(Context context){
        this.context = context;
    }

    // 设置这个context，回调里面会使用到这个context。
    public void setContext(Context context){
        // A callback that is already wrapped keeps the Handler from the context it was built with;
        // only later setCallback calls pick up this context.
        this.context = context;
    }

    /**
     * Every later post, with or without a file, hands this listener to HTTPConnector.transfer.
     */
    public void setDownloadListener(HTTPConnector.DownloadListener downloadListener){
        this.downloadListener = downloadListener;
    }

    /**
     * 请求服务
     *
     * @param args 参数
     */
    public void post(final Object... args) {
        // 不传文件来进行关联
        postWithFile(null, null, args);
    }

    /**
     * 请求服务
     *
     * @param file 文件
     */
    public void postWithFile(final File file, final String fileName, final Object... args) {
        // The FutureTask carries a null result; parseResponse and the callbacks are called from
        // the worker that runs it, not from the caller's thread.
        task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                // 准备数据
                prepare();

                // Parameters and headers are built inside the task from the args captured at post
                // time, so they are made on the worker.
                Map<String, String> commParameters = generateCommonParameter(args);
                Map<String, String> headers = generateHeaders();

                KeyValuePair<Integer, String> realResult;
                boolean usingCache = false;

                // 请求时需要使用的缓存key
                StringBuilder featureString = new StringBuilder();
                // The cache key is URL, method and key=value& pairs with URL-encoded values, and
                // the last character is then removed. For example, URL u, GET and {page=1} give
                // "uGETpage=1". Pair order follows the map's iteration order.
                featureString.append(getUrl()).append(getMethod());
                try {
                    for (String key : commParameters.keySet()) {
                        featureString.append(key).append("=").append(
                                URLEncoder.encode(String.valueOf(commParameters.get(key)), "utf8"));
                        featureString.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, the loop stops and the key keeps only the pairs appended
                    // before the failure.
                    e.printStackTrace();
                }
                if (featureString.length() > 0) {
                    featureString.deleteCharAt(featureString.length() - 1);
                }

                // 首先尝试取出缓存
                String cache = CacheManager.retrieve(context, featureString.toString());

                // 是否读取缓存
                if (doCach() && !TextUtils.isEmpty(cache)) {

                    // Entries are stored below as code-body, and the first dash splits them:
                    // "200-{...}" gives key 200 and body "{...}".
                    int index = cache.indexOf("-");
                    // An entry with nothing after the dash, such as "200-", is skipped, so
                    // usingCache stays false and the network result gets parsed.
                    if (cache.length() > (index + 1)) {
                        realResult = new KeyValuePair<Integer, String>(Integer.valueOf(cache.substring(0, index)), cache.substring(cache.indexOf("-") + 1));

                        //判断刚刚是否有应该退出登陆的操作
                        if (!TextUtils.isEmpty(realResult.getValue())) {
                            try {
                                JSONObject loginjsonobject = new JSONObject(realResult.getValue());
                                // A cached body with code 401 logs the user out, clears the whole
                                // cache and reports an error instead of parsing. Returning here
                                // also skips the network request.
                                if (loginjsonobject.optInt("code") == 401) {
                                    // 修改本地的登陆状态
                                    UserInfoDetail.getInstance().setLogin(false);
                                    UserInfoDetail.getInstance().logout();
                                    //清除缓存
                                    CacheManager.clear(Preferences.getMainActivityInstance());
                                    LoginObserver.notifyLogout();
                                    callback.onRequestError("401", realResult.getValue());
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The cached body reaches the callback before the network answers; its
                        // return value is ignored.
                        parseResponse(realResult);
                        usingCache = true;
                    }
                }

                // Being offline only shows a toast, posted to the main looper because a Toast
                // needs a looper thread; the request below still runs.
                if (!CommonHelper.isNetworkConnected(context)) {
                    new Handler(context.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context,"网络异常，请检查网络后重试！",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // 如果不使用缓存或没有缓存，则通过更新得到数据
                if (!doCach() || TextUtils.isEmpty(cache) || doFetch()) {
                    // 向网络请求数据
                    KeyValuePair<Integer, String> result = HTTPConnector.transfer(
                            context, getUrl(), getMethod(), commParameters, headers
                            , null, file, fileName, downloadListener, 3, false);

                    // The transfer status key is written ahead of the body in the cache entry, but
                    // whether to store is decided by the body's own JSON code.
                    int code = result.getKey();
                    if (!TextUtils.isEmpty(result.getValue())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getValue());
                            // 将正确的数据缓存起来
                            if (jsonObject.optInt("code") == 200) {
                                // Only bodies whose code is 200 are stored, so an error answer
                                // never overwrites an earlier good entry under the same key.
                                CacheManager.store(context, // 存入缓存
                                        featureString.toString(), // 写入缓存的key
                                        code + "-" + result.getValue());
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is neither cached nor checked for 401.
                            e.printStackTrace();
                        }
                    }

                    // 解析
                    if (!TextUtils.isEmpty(result.getValue())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getValue());
                            String msg = jsonObject.optString("msg");

                            // A 401 from the network logs out like the cached path. It also
                            // broadcasts "logout" with the message under "errormesg" and skips
                            // parseResponse. After a cache hit the callback has had its result.
                            if (jsonObject.optInt("code") == 401) {
                                // 修改本地的登陆状态
                                UserInfoDetail.getInstance().setLogin(false);
                                UserInfoDetail.getInstance().logout();
                                //清除缓存
                                CacheManager.clear(context);
                                LoginObserver.notifyLogout();
                                // usingCache false means the callback has received nothing yet for
                                // this post.
                                if (callback != null && usingCache == false) {
                                    callback.onRequestError("401", msg);
                                }
                                Intent mIntent = new Intent("logout");
                                mIntent.putExtra("errormesg", msg);
                                context.sendBroadcast(mIntent);
                                return;
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON still goes on to parseResponse below when no
                            // cached result was used.
                            e.printStackTrace();
                        }
                    }
                    // After a cache hit the fresh result only refreshes the cache, unless it
                    // is a 401. Otherwise the callback sees one result per post.
                    // 为了避免来两次返回，用标志位来对应。
                    if (usingCache == false) {
                        // As on the cached path, the value parseResponse returns is ignored.
                        parseResponse(result);
                    }
                }
            }
        }, null);

        // cancel acts on the FutureTask handed over here.
        ThreadPool.postTask(task);
    }

    /**
     * Returning true means a cache hit is still followed by a network request that refreshes the
     * entry; return false to answer from a non-empty cache alone.
     */
    protected boolean doFetch() {
        return true;
    }

    /**
     * Returning false skips the cached read, so each post goes to the network; bodies with code
     * 200 are still stored.
     */
    protected boolean doCach() {
        return true;
    }

    /**
     * 请求前的数据准备
     */
    private void prepare() {
        // 首先通知回调，开始执行任务
        if (callback != null) {
            // onRequestStart is the first callback of each post, sent before the cache or the
            // network is touched.
            callback.onRequestStart();
        }
    }


    /**
     * 设置回调（按需使用）， 回调被单独提取出来
     * 只需要根据需要设置就好
     */
    void setCallback(RequestCallBack<?> callback) {
        // A null argument leaves any earlier wrapped callback in place rather than clearing it.
        if (callback != null) {
            // Wrapping re-posts each callback method to the main looper, because parseResponse
            // calls them from the worker thread.
            this.callback = new ExecutableRequestCallback(context, callback);
        }
    }

    /**
     * 设置当前的任务
     */
    void setTask(FutureTask<Void> task) {
        // postWithFile also overwrites this field on each call, so cancel sees only the most
        // recent task.
        this.task = task;
    }

    public void cancel() {
        if (task != null) {
            // cancel(true) stops a queued task from running and interrupts a running one; it does
            // not call the callback's onCancel.
            task.cancel(true);
        }
    }

    public static interface RequestCallBack<FormedData> {
        /**
         * 在请求开始前回调进行相应的UI操作
         */
        public abstract void onRequestStart();

        /**
         * 在请求失败时的回调进行相应的UI操作
         */
        public abstract void onRequestError(String errorCode, String errorMessage);

        /**
         * 在请求成功后的回调进行相应的UI操作（给formData赋值即可）
         */
        public abstract void onRequestSuccess(FormedData formData, String successMessage);

        /**
         * 在文件上传和下载时回调进行UI操作
         */
        public abstract void onRequestLoading(long current, long total);

        /**
         * 任意异步任务，在取消时进行回调
         */
        public abstract void onCancel();
    }

    /**
     * Every method is empty, so callers override only the stages they need.
     */
    public static class BaseRequestCallBack<FormedData> implements RequestCallBack<FormedData> {
        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestError(String errorCode, String errorMessage) {
        }

        @Override
        public void onRequestSuccess(FormedData formData, String successMessage) {
        }

        @Override
        public void onRequestLoading(long current, long total) {
        }

        @Override
        public void onCancel() {
        }
    }
}
