/*
 * Builds one OSS client for a device uuid, backed by a federation credential provider that gets
 * temporary credentials from the app's server. When the SDK asks for a token, the provider signs a
 * POST to the token endpoint and sends it with a blocking OkHttp call. It then turns the
 * response's data object into an OSSFederationToken. Each successful fetch also replaces the
 * shared HttpUrl.END_POINT with the endpoind value from the server.
 */
package com.norbetro.loock.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YdOss {
    protected OSSCredentialProvider credentialProvider;
    protected OSS oss;
    protected String uuid;

    public YdOss(final String uuidFinal) {
        this.uuid = uuidFinal;
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // A new client is built for each token request, with a five-second read timeout.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(5, TimeUnit.SECONDS)
                        .build();

                String url = HttpUrl.PEEP_HOLE_SERVER_URL + "/api/ddm/v1/get_yun_token";

                RequestParams generalParam = HttpManager.getGeneralParam(LoockApplication.getContext(), "/api/ddm/v1/get_yun_token");
                generalParam.put("uuid", uuidFinal);
                // 1 为 POST 请求
                generalParam.put("sign", HttpManager.getSign(url, 1, generalParam));

                //获取到参数
                String paramText = generalParam.toString();
                // Rebuilds the params as form fields by splitting their string form on & and then
                // on =; each pair is taken as key=value, and only the text between the first and
                // second = becomes the value.
                String[] pairs = paramText.split("&");
                //添加到请求体
                FormBody.Builder builder = new FormBody.Builder();
                for (String param : pairs) {
                    String[] pair = param.split("=");
                    builder.add(pair[0], pair[1]);
                }
                FormBody body = builder.build();

                Request request = new Request.Builder().url(url).post(body).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        try {
                            String responseText = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseText).getJSONObject("data");

                            String AccessKeyId = jsonObject.getString("AccessKeyId");
                            String AccessKeySecret = jsonObject.getString("AccessKeySecret");
                            String SecurityToken = jsonObject.getString("SecurityToken");
                            String Expiration = jsonObject.getString("Expiration");
                            String endpoint = jsonObject.getString("endpoind");

                            //更新endpoint变量，使其后续请求都是用此值
                            HttpUrl.END_POINT = "https://" + endpoint;

                            return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                }
                // Null is returned when the response is not successful, when the body is not the
                // expected JSON, or when the call throws IOException.
                return null;
            }
        };

        // The client keeps the END_POINT string read here, so later token fetches that change
        // END_POINT do not change this client's endpoint.
        oss = new OSSClient(LoockApplication.getContext(), HttpUrl.END_POINT, credentialProvider);
    }
}
