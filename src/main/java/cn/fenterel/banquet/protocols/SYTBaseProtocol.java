/*
 * Shared base for the app's protocol classes: it builds each request URL from a base address plus
 * the subclass path, turns positional fetch values into a parameter map, and signs requests with
 * an Authorization header. generateParameters pairs values with getKeys by index, adds v, latitude
 * and longitude, and stores the URL-encoded query in contentString. initAuthorization then reads
 * that string, so the signature covers the parameters only if they are generated before the
 * headers. Subclasses supply getKeys, getUrlDetail, getMethod and parseResponse, and use the
 * PARAM_ and CODE_SUCCESS constants to read the server's code, msg and data envelope.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class SYTBaseProtocol extends BaseProtocol {

    /**
     * Header name for the city id; DEFAULT_CITY_ID is sent when no city has been stored.
     */
    public static final String CITYID = "cityid";

    public static final String DEFAULT_CITY_ID = "73";

    /**
     * App version code read once in the constructor and sent as the v parameter.
     */
    public int version;

    /**
     * Base address, which can be overridden with the banquet.api.base system property; getUrl
     * prefixes it to every subclass path.
     */
    public String UrlCommon = System.getProperty("banquet.api.base", "http://api.service.example");

    public static final String PARAM_TIMESTAMP = "timestamp";

    public static final String PARAM_SIGN = "signature";

    public static final String PARAM_OAUTH = "oauth2";

    private static final String HEADER_AUTHORIZATION = "Authorization";

    private static final String HEADER_VERSION = "version";

    public static final String PARAM_MSG = "msg";

    public static final String PARAM_CODE = "code";

    public static final String PARAM_DATA = "data";

    /**
     * The only code value the subclasses treat as success.
     */
    public static final int CODE_SUCCESS = 200;

    public SYTBaseProtocol(Context context) {
        super(context);
        version = Utils.getApplicationVersionCode(context);
    }

    @Override
    String getUrl() {
        return UrlCommon + getUrlDetail();
    }

    /**
     * 获取协议具体地址
     */
    abstract String getUrlDetail();

    @Override
    Map<String, String> generateCommonParameter(Object... params) {
        // The subclass's keys and the values from fetch are paired by index in generateParameters.
        return generateParameters(getKeys(), params);
    }

    @Override
    protected boolean doCach() {
        return false;
    }

    /**
     * 添加接口的时候，子类需要实现这个
     */
    public abstract String[] getKeys();

    @Override
    Map<String, String> generateHeaders() {
        // Reads the token and secret from the shared session singleton each time headers are
        // built, so a change to the session affects the next signature.
        return initAuthorization(UserInfoDetail.getInstance().getToken(), UserInfoDetail.getInstance().getSecret());

    }

    public static String removeHost(String url) {
        if (url.startsWith("http://")) {
            url = url.substring("http://".length(), url.length());
        } else if (url.startsWith("https://")) {
            url = url.substring("https://".length(), url.length());
        }

        for (int idx = 0; idx < url.length(); idx++) {
            if (url.charAt(idx) == '/') {
                url = url.substring(idx);
                break;
            }
        }

        return url;
    }

    /**
     * Query string from this instance's latest generateParameters call, kept for initAuthorization
     * to sign.
     */
    private String contentString;

    /**
     * Builds the string to sign from the path, then the query or body, then request_method, a
     * timestamp in seconds and the secret, and hashes it with Utils.MD5. The result goes into
     * Authorization as oauth2, signature and timestamp, next to the version and cityid headers.
     */
    public Map<String, String> initAuthorization(String oauth2, String secret) {

        Map<String, String> header = new HashMap<String, String>();

        StringBuilder sb = new StringBuilder();
        String urSuffix = removeHost(getUrl());
        String req = contentString;

        // For GET the query follows the path after ? and content stays empty: with contentString
        // a=1 on /x the signed text is /x?a=1&content=&request_method=GET&timestamp=T&secret=S.
        if (getMethod().equalsIgnoreCase("GET")) {
            sb.append(urSuffix);
            if (!TextUtils.isEmpty(req)) {
                sb.append("?").append(req);
            }
            sb.append("&").append("content=").append("&").append("request_method=GET&");
        } else if (getMethod().equalsIgnoreCase("POST")) {

            // For POST the same query string goes after content= instead, and no ? is added.
            sb.append(urSuffix);
            sb.append("&").append("content=").append(req);
            Log.d("TAG", req);
            sb.append("&").append("request_method=POST&");
        }
        sb.append("timestamp=");

        // Seconds, not milliseconds; the one value read here is both signed and sent in the
        // header, so the two always match.
        long timestamp = System.currentTimeMillis() / 1000;

        sb.append(timestamp);
        // A null secret is signed as an empty string.
        sb.append("&").append("secret=").append(secret == null || secret.length() < 0 ? "" : secret);

        String sig = Utils.MD5(sb.toString());
        String auth = PARAM_OAUTH + "=" + (oauth2 == null || oauth2.length() < 0 ? "" : oauth2)
                + ";" + PARAM_SIGN + "=" + sig
                + ";" + PARAM_TIMESTAMP + "=" + timestamp;
        header.put(HEADER_AUTHORIZATION, auth);
        // If the package lookup fails, the version header is left out.
        try {
            header.put(HEADER_VERSION, String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 把城市 id 放到 header 中
        header.put(CITYID, getCurrentCityId());
        return header;
    }

    /**
     * Reads the chosen city from the select_city_first preferences; a missing or empty value falls
     * back to DEFAULT_CITY_ID.
     */
    private String getCurrentCityId() {
        SharedPreferences sharedPref = MainApplication.getMainContext().getSharedPreferences(
                "select_city_first", Context.MODE_PRIVATE);
        String currentCityId = sharedPref.getString("select_city_id", "");
        if (currentCityId.equals("")) {
            currentCityId = DEFAULT_CITY_ID;
        }
        return currentCityId;
    }

    /**
     * Maps keys[i] to the string form of params[i], skipping null or empty values and keys beyond
     * the supplied values; values beyond the keys are ignored. It then adds v, latitude and
     * longitude, and rebuilds contentString from the map as URL-encoded key=value pairs joined by
     * &.
     */
    Map<String, String> generateParameters(String[] keys, Object... params) {
        // Null keys or values are treated as both empty, so the result still carries v, latitude
        // and longitude.
        if ((keys == null) || (params == null)) {
            keys = new String[0];
            params = new Object[0];
        }

        Map<String, String> map = new HashMap<String, String>();
        if ((keys == null) || (params == null)) {
            return map;
        }

        int lenth = keys.length;
        int lenthParams = params.length;
        // A count mismatch is only logged; pairing still goes ahead by index.
        if (lenth != lenthParams) {
            Log.e("ERROR",
                    "参数个数和参数值个数不一致，请检查：" + this.getClass().getSimpleName());
        }

        StringBuilder sb = new StringBuilder();
        // Runs one step past the last key, and that extra step adds the fixed fields.
        for (int i = 0; i < lenth + 1; i++) {
            if (i == lenth) {
                String str = null;
                try {
                    str = new String(String.valueOf(version).getBytes(), "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                map.put("v", str);
                String lat = MainApplication.getLoctionHelper().getLatitude();
                String lon = MainApplication.getLoctionHelper().getLongitude();
                // Missing coordinates are sent as empty strings rather than left out.
                if (TextUtils.isEmpty(lat)) {
                    lat = "";
                }

                if (TextUtils.isEmpty(lon)) {
                    lon = "";
                }

                map.put("latitude", lat);
                map.put("longitude", lon);

                continue;
            }
            // keys without a matching value are skipped
            Object obj = i < lenthParams ? params[i] : null;
            // Empty values are skipped too, so a key is sent only with a non-empty value; a coupon
            // price of 0.0 still becomes "0.0" and is sent.
            if ((obj == null) || (obj.toString().length() <= 0)) {
                continue;
            }

            String val = obj.toString();
            try {
                val = new String(obj.toString().getBytes(), "utf8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A repeated key overwrites the earlier value in the map.
            map.put(String.valueOf(keys[i]), val);

        }

        try {
            // Values are URL-encoded here but stored raw in the map; they are joined in HashMap
            // iteration order, and that order is what gets signed.
            for (String key : map.keySet()) {
                sb.append(key)
                        .append("=")
                        .append(URLEncoder.encode(String.valueOf(map.get(key)), "utf8"));
                sb.append("&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Drops the trailing &; an empty map leaves an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        contentString = sb.toString();
        return map;
    }

    /**
     * Registers the callback, then posts the values; subclasses that build the URL from a field
     * set that field before calling this.
     */
    protected void postWithCallback(RequestCallBack<?> callback, Object... parameters) {
        setCallback(callback);
        post(parameters);
    }

}
