/*
 * Signs and sends the app's HTTP requests through one shared asynchronous client. Each public
 * sender first calls getSign. getSign builds one string from the HTTP method code, the tail of the
 * url and the sorted request parameters, appends a fixed suffix, URL-encodes the result and passes
 * it to DingUtils.toMd5. The returned value is then attached as a sign parameter or as a JSON
 * property. getURL builds the same signature but returns a full query url instead of sending
 * anything. Method codes 0 to 3 stand for get, post, put and delete, and each sender passes the
 * code that matches its own HTTP method.
 */
package com.norbetro.loock.httpmanager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norbetro.loock.model.ScenariosRsqInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class LinkageURL {

    /**
     * A single client shared by every static sender, so its settings and thread pool apply to all
     * requests made through this class.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * 删除
     */
    public static void delete(Context mContext, String url, RequestParams params,
                              final ResponseHandlerInterface responseHandler) {
        // Sets strict host name checking on the process-wide default SSLSocketFactory; only get,
        // post and delete do this, while the JSON senders and put do not.
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(
                SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        // The signature is computed before sign is added to params, so the sign value never
        // becomes part of the string it signs.
        String sign = getSign(url, 3, params);
        params.put("sign", sign);
        // Passes an empty header array, so only the client's default headers go out with the
        // delete.
        mClient.delete(mContext, url, new Header[0], buildRequestParams(params), responseHandler);
    }

    public static void get(String url, RequestParams params,
                           final ResponseHandlerInterface responseHandler) {
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(
                SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        String sign = getSign(url, 0, params);
        params.put("sign", sign);
        mClient.get(url, buildRequestParams(params), responseHandler);
    }

    /**
     * post
     */
    public static void post(String url, RequestParams params, final ResponseHandlerInterface responseHandler) {
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(
                SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        String sign = getSign(url, 1, params);
        params.put("sign", sign);
        mClient.post(url, buildRequestParams(params),
                responseHandler);
    }

    /**
     * 发送json
     */
    public static void jsonPost(Context mContext, String url, JsonObject json,
                                RequestParams params, ResponseHandlerInterface responseHandler) {
        // Here params only feed the signature and are never sent; the request body is the JSON
        // object alone, with sign added to it.
        String sign = getSign(url, 1, params);
        HttpEntity entity = null;
        json.addProperty("sign", sign);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below, which would
            // leave entity null, is not expected to run.
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            ((ByteArrayEntity) entity).setContentType(new BasicHeader(
                    HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mClient.post(mContext, url, entity, "application/json",
                responseHandler);
    }

    /**
     * 发送json
     */
    public static void jsonPost(Context mContext, String url, ScenariosRsqInfo json,
                                RequestParams params,
                                ResponseHandlerInterface responseHandler) {
        // Logs the url and params at error level under the tag AAA on every call.
        Log.e("AAA", url + " params:" + params.toString());
        String sign = getSign(url, 1, params);
        HttpEntity entity = null;
        // Setting sign on the object before Gson serializes it places the signature inside the
        // JSON body.
        json.setSign(sign);
        try {
            entity = new ByteArrayEntity(new Gson().toJson(json).getBytes("UTF-8"));
            ((ByteArrayEntity) entity).setContentType(new BasicHeader(
                    HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mClient.post(mContext, url, entity, "application/json",
                responseHandler);
    }

    public static void put(Context mContext, String url, JsonObject json,
                           RequestParams params,
                           ResponseHandlerInterface responseHandler) {
        // Same flow as the JsonObject jsonPost, but it signs with method code 2 and sends the body
        // with HTTP PUT.
        String sign = getSign(url, 2, params);
        HttpEntity entity = null;
        json.addProperty("sign", sign);
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            ((ByteArrayEntity) entity).setContentType(new BasicHeader(
                    HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mClient.put(mContext, url, entity, "application/json",
                responseHandler);
    }

    public static void put(Context mContext, String url, ScenariosRsqInfo json,
                           RequestParams params,
                           ResponseHandlerInterface responseHandler) {
        String sign = getSign(url, 2, params);
        HttpEntity entity = null;
        json.setSign(sign);
        try {
            entity = new ByteArrayEntity(new Gson().toJson(json).getBytes("UTF-8"));
            ((ByteArrayEntity) entity).setContentType(new BasicHeader(
                    HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mClient.put(mContext, url, entity, "application/json",
                responseHandler);
    }

    /**
     * Produces a complete signed url of the form url?params&sign=hash without sending anything;
     * the signing steps repeat getSign and also log the final url.
     */
    public static String getURL(String url, int method,
                                RequestParams params) {
        String method_s = "";
        String signString = "";

        // Codes 0 to 3 select get, post, put and delete; any other value leaves the method prefix
        // empty, so the hashed string starts directly with the url tail.
        switch (method) {
            case 0:
                method_s = "get";
                break;
            case 1:
                method_s = "post";
                break;
            case 2:
                method_s = "put";
                break;
            case 3:
                method_s = "delete";
                break;
        }

        // Keeps the url from index 23 onward, after the method name; a url shorter than 23
        // characters makes substring throw StringIndexOutOfBoundsException.
        signString = method_s + url.substring(23);
        // Rebuilds key/value pairs by splitting the query-style text of params on & and then on =;
        // for a piece such as a=b=c, only b is kept as the value.
        String[] paramsList = params.toString().split("&");
        List<KeyValueInfo> keyList = new ArrayList<KeyValueInfo>();

        for(int i = 0; i < paramsList.length; i ++){

            String[] params_t = paramsList[i].split("=");
            KeyValueInfo info = new KeyValueInfo();
            info.setKey(params_t[0]);
            // A piece with no = keeps a null value, which the join below writes out as the text
            // null.
            if(params_t.length > 1){
                info.setValue(params_t[1]);
            }
            keyList.add(info);
        }
        // Sorts by key only; Collections.sort is stable, so repeated keys keep their original
        // relative order, and b=2&a=1 becomes a=1 followed by b=2.
        Collections.sort(keyList, new ComparatorParam());

        // Joins the sorted pairs as key=value separated by &, with no trailing &; method code 1, a
        // url whose text from index 23 is /lock, and params b=2&a=1 give post/locka=1&b=2.
        for(int j = 0; j < keyList.size(); j++){
            signString = signString + keyList.get(j).getKey();
            signString = signString + "=" + keyList.get(j).getValue();
            if(j < keyList.size() - 1){
                signString = signString + "&";
            }
        }
        MyLogger.ddLog("LinkageURL").e("signString" + signString);
        String unsignedString = signString;
        // The suffix is appended after the unsigned copy is kept, so the log line below shows the
        // string without it.
        signString = signString + "YOUR_SIGN_SECRET";
        MyLogger.ddLog("LinkageURL getUrl").e("signString" +
                unsignedString);
        // The whole string, suffix included, is URL-encoded before hashing, so the hash covers the
        // encoded text, in which each & has already become %26.
        signString = DingUtils.toMd5(toURLEncoded(signString));

        // The query reuses params.toString() in its original unsorted order; the sorted order was
        // used only for the hashed string.
        String string_url = url + "?" + params + "&sign=" + signString;
        MyLogger.ddLog("LinkageURL").e("URL" +
                string_url);

        return string_url;
    }
    /**
     * 获得sign
     */
    public static String getSign(String url, int method,
                                 RequestParams params) {
        // Same derivation as getURL, but it returns only the hash and senders add it as sign
        // themselves; any change to the method code, url or params alters the hashed string.
        String method_s = "";
        String signString = "";

        switch (method){
            case 0:
                method_s = "get";
                break;
            case 1:
                method_s = "post";
                break;
            case 2:
                method_s = "put";
                break;
            case 3:
                method_s = "delete";
                break;
        }

        signString = method_s + url.substring(23);
        String[] paramsList = params.toString().split("&");
        List<KeyValueInfo> keyList = new ArrayList<KeyValueInfo>();

        for(int i = 0; i < paramsList.length; i ++){

            String[] params_t = paramsList[i].split("=");
            KeyValueInfo info = new KeyValueInfo();
            info.setKey(params_t[0]);
            if(params_t.length > 1){
                info.setValue(params_t[1]);
            }
            keyList.add(info);
        }
        Collections.sort(keyList, new ComparatorParam());

        for(int j = 0; j < keyList.size(); j++){
            signString = signString + keyList.get(j).getKey();
            signString = signString + "=" + keyList.get(j).getValue();
            if(j < keyList.size() - 1){
                signString = signString + "&";
            }
        }

        // Kept only so the log shows the string before the suffix is added.
        String unsignedString = signString;
        signString = signString + "YOUR_SIGN_SECRET";
        MyLogger.ddLog("LinkageURL getSign").e("signString" +
                unsignedString);
        // The returned value is what every sender attaches as sign.
        return DingUtils.toMd5(toURLEncoded(signString));
    }

    /**
     * Substitutes an empty RequestParams when given null; otherwise it returns the same object
     * that was passed in.
     */
    private static RequestParams buildRequestParams(RequestParams params) {
        return (params == null) ? new RequestParams() : params;
    }

    /**
     * Orders pairs by key with String.compareTo, so keys compare by character code: uppercase
     * sorts before lowercase, and key10 comes before key2.
     */
    private static class ComparatorParam implements Comparator<KeyValueInfo>{

        @Override
        public int compare(KeyValueInfo lhs, KeyValueInfo rhs) {
            return lhs.getKey().compareTo(rhs.getKey());
        }
    }

    /**
     * Mutable pair filled while parsing params; value stays null when the piece had no =.
     */
    private static class KeyValueInfo{
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * URL-encodes text as UTF-8 for signing; both null and empty input return an empty string.
     */
    public static String toURLEncoded(String text) {
        if ((text == null) || (text.equals(""))) {
            return "";
        }
        try {
            // getBytes and new String both use the platform default charset, so text round-trips
            // before URLEncoder runs; URLEncoder turns a=1&b c into a%3D1%26b+c.
            return URLEncoder.encode(new String(
                    text.getBytes()), "UTF-8");
        } catch (Exception e) {

            // Any failure collapses to an empty string rather than being thrown, so callers cannot
            // tell it apart from empty input.
            return "";
        }

    }
}
