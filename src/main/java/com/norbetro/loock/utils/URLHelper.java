/*
 * Builds a time-limited, signed GET address for one object in a bucket from a temporary key id,
 * secret and security token. The expiry defaults to one hour from now and is replaced by the
 * credential's parsed expiration. The signature is an HMAC-SHA1 over a request description,
 * Base64-encoded, and it goes into the query together with the key id, the expiry and the token.
 */
package com.norbetro.loock.utils;

import android.util.Base64;

import com.norbetro.loock.httpmanager.HttpUrl;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用 STS 临时凭证生成 OSS 对象的带签名访问地址
 */
public class URLHelper {

    /**
     * @param expiration 凭证过期时间（ISO 8601，如 2020-01-01T00:00:00Z）；解析不了时地址一小时后失效
     */
    public URL generatePresignedUrl(String accessKeyId, String accessKeySecret, String securityToken,
                                    String expiration, String bucket, String key) throws Exception {
        // The expiry is in seconds since the epoch; for example, now at 1,000,000 s gives
        // 1,003,600 unless the parse below succeeds.
        long expires = System.currentTimeMillis() / 1000 + 3600;
        try {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            expires = iso.parse(expiration).getTime() / 1000;
        } catch (Exception e) {
            MyLogger.ddLog("URLHelper").e("expiration " + expiration + " not parsed, 1h used");
        }
        String resource = "/" + bucket + "/" + key + "?security-token=" + securityToken;
        // The lines are GET, two empty fields, the expiry and the resource. The query below
        // carries the same expires value that is signed here.
        String stringToSign = "GET\n\n\n" + expires + "\n" + resource;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
        // NO_WRAP keeps line breaks out of the signature, and URLEncoder then escapes its +, / and
        // = characters for the query.
        String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
        URL endpoint = new URL(HttpUrl.END_POINT);
        String query = "OSSAccessKeyId=" + URLEncoder.encode(accessKeyId, "UTF-8")
                + "&Expires=" + expires
                + "&Signature=" + URLEncoder.encode(signature, "UTF-8")
                + "&security-token=" + URLEncoder.encode(securityToken, "UTF-8");
        return new URL(endpoint.getProtocol() + "://" + bucket + "." + endpoint.getAuthority() + "/" + key + "?" + query);
    }
}
