/*
 * Shows a web page in one of three modes, chosen by the "tryout_intent_type" extra, and adds
 * sharing and back navigation around it. onCreate reads the extras, registers the WeChat API and
 * calls initView, which wires the title bar, builds the URL for the mode and sets up the WebView
 * and its clients. Page scripts call WebInterface, which flips mIsShowShareButton; that flag
 * decides how far back navigation rewinds and whether the share icon shows. Tapping the right icon
 * fetches a server secret and builds mShareUrl from the current page before the share dialog
 * opens, while mode 2 leaving its history goes through toMainActivity.
 */
package com.norbetro.loock.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.utils.Util;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.List;

/**
 * Everything runs on the main thread except the WebInterface callbacks, so the shared fields below
 * are read and written from both.
 */
public class LoockTryoutActivity extends BaseActivity {

    private static final String TAG = "LoockTryoutActivity";
    /**
     * The only message code mHandler handles; it drives the simulated progress bar shown while the
     * device is offline.
     */
    private static final int NOT_NETWORK_REFRESH_PROGRESSBAR = 0;
    @BindView(R.id.titlebar)
    CustomTitlebar mTitlebar;
    @BindView(R.id.wb_mysetting_webview)
    WebView mWbMysettingWebview;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.pb_mysetting_progressbar)
    ProgressBar mPbMysettingProgressbar;
    @BindView(R.id.iv_not_network)
    ImageView iv_not_network;
    @BindView(R.id.tv_not_network)
    TextView tv_not_network;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.ll_not_network)
    LinearLayout ll_not_network;


    /**
     * Step counter for the offline progress ramp: it is reset to 0 when the ramp starts and passes
     * 100 when the ramp ends.
     */
    private int mProgress = 0;
    /**
     * Share title sent to every share target; in mode 1 onReceivedTitle replaces it with a fixed
     * text once a page title arrives while online.
     */
    private String mActivityTitle = "鹿客智能";
    /**
     * Share description; it is never reassigned, so every share carries this text.
     */
    private String mActivityDescription = "全国各大城市火热报名中！";
    /**
     * Starts as the base server URL, which is what loads when the mode is none of 1, 2 or 3;
     * initView replaces it for those modes.
     */
    private String url = HttpUrl.LOOCK_TRYOUT_SERVER_URL;
    /**
     * URL the share dialog sends; getSecret rebuilds it from mCurrentShareUrl each time before the
     * dialog opens.
     */
    private String mShareUrl = HttpUrl.LOOCK_TRYOUT_SERVER_URL;
    /**
     * URL of the last page that finished loading, written in onPageFinished and used as the base
     * of mShareUrl.
     */
    private String mCurrentShareUrl = HttpUrl.LOOCK_TRYOUT_SERVER_URL;
    /**
     * Set to false by applyLoockEvent and back to true by a successful submitApply or by a
     * one-step back; it controls the mode 1 share icon and the back depth.
     */
    private boolean mIsShowShareButton = true;
    /**
     * Entry mode from the intent; a missing extra gives 0, which behaves like any mode other than
     * 1, 2 or 3.
     */
    private int mIntentType;
    private IWXAPI api;
    private String mAccessToken;
    private String mUuid;

    private ToastCommon mToastCommon;

    private UMShareAPI mUMShareAPI;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == NOT_NETWORK_REFRESH_PROGRESSBAR) {
                mProgress++;
                if (mProgress <= 40) {
                    mPbMysettingProgressbar.setProgress(mProgress);
                    mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 100);
                } else if (mProgress > 40 && mProgress <= 80) {
                    mPbMysettingProgressbar.setProgress(mProgress);
                    mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 250);
                } else if (mProgress > 80 && mProgress <= 100) {
                    mPbMysettingProgressbar.setProgress(mProgress);
                    mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 100);
                } else {
                    mPbMysettingProgressbar.setVisibility(View.GONE);
                    mPbMysettingProgressbar.setProgress(0);
                    ll_not_network.setVisibility(View.VISIBLE);
                    iv_not_network.setVisibility(View.VISIBLE);
                    tv_not_network.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(LoockTryoutActivity.this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_loock_tryout);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        // These extras must be read before initView, which picks the URL, title bar and back
        // behaviour from mIntentType.
        mIntentType = getIntent().getIntExtra("tryout_intent_type", 0);
        mAccessToken = getIntent().getStringExtra("access_token");
        mUuid = getIntent().getStringExtra("uuid");
        // The app must be registered before share() calls sendReq on this api instance.
        api = WXAPIFactory.createWXAPI(LoockTryoutActivity.this, null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // Kept for the install checks in the share dialog.
        mUMShareAPI = UMShareAPI.get(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                // The title bar reports its own child views, so the ids here are the left and
                // right icons of CustomTitlebar.
                switch (v.getId()) {
                    case R.id.iv_left:
                        // Same rules as the hardware back key in onKeyDown: mode 1 goes back three
                        // history entries while the share flag is true, otherwise one entry and
                        // sets the flag again; with no history it finishes.
                        if (mIntentType == 1) {
                            if (mWbMysettingWebview.canGoBack()) {

                                if (mIsShowShareButton) {
                                    mWbMysettingWebview.goBack();
                                    mWbMysettingWebview.goBack();
                                    mWbMysettingWebview.goBack();
                                } else {
                                    mWbMysettingWebview.goBack();
                                    mIsShowShareButton = true;
                                }

                            } else {
                                finish();
                            }
                        } else if (mIntentType == 2) {
                            // In mode 2, leaving the last history entry opens the main screen
                            // through toMainActivity instead of just closing.
                            if (mWbMysettingWebview.canGoBack()) {
                                mWbMysettingWebview.goBack();
                            } else {
                                toMainActivity();
                            }
                        } else {
                            finish();
                        }
                        break;
                    // In mode 1 the root page (no history) shows a different icon that opens
                    // AboutActivity with intent_type 1; deeper pages share. Mode 2 always shares
                    // and other modes ignore the tap.
                    case R.id.iv_right:
                        if (mIntentType == 1) {

                            if (mWbMysettingWebview.canGoBack()) {
                                getSecret();
                            } else {
                                Intent intent = new Intent(LoockTryoutActivity.this, AboutActivity.class);
                                intent.putExtra("intent_type", 1);
                                intent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());
                                startActivity(intent);
                            }


                        } else if (mIntentType == 2) {
                            getSecret();
                        }
                        break;
                }
            }
        });

        if (mIntentType == 1) {
            // Needs GlobalParam.mUserInfo to be set before this screen opens, since its token
            // forms the query.
            url = HttpUrl.LOOCK_TRYOUT_SERVER_URL + "?access_token=" + GlobalParam.mUserInfo.getAccessToken() + "&app_version=" + DingUtils.getAppVersion(LoockTryoutActivity.this)
                    + "&os=Android";
            mTitlebar.setTilte("鹿客活动");
            mTitlebar.setRightIcon(R.mipmap.loock_my_join_activity_icon);
        } else if (mIntentType == 2) {
            // The query is added with "?", so buy_url must not carry its own query string; the
            // values are joined as they are, with no encoding, and image_id defaults to 0.
            url = getIntent().getStringExtra("buy_url") + "?phone=" + GlobalParam.mUserInfo.getPhone() + "&sn=" + getIntent().getStringExtra("sn")
                    + "&nickname=" + GlobalParam.mUserInfo.getNickname() + "&type=" + getIntent().getStringExtra("device_type") +
                    "&image_id=" + getIntent().getIntExtra("image_id", 0);
        } else if (mIntentType == 3) {
            // Mode 3 loads a fixed product page; onReceivedTitle and onPageFinished apply no
            // mode-specific changes to it.
            url = "https://detail.tmall.com/item.htm?spm=a1z10.5-b-s.w4011-19133676210.43.400081220LpEor&id=581052174702&rn=71598df20ca138bad4455d95fce8f353&abbucket=1";
        }
        WebSettings webSettings = mWbMysettingWebview.getSettings();
        // JavaScript must stay enabled for the page to reach the WebInterface bridge added below.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);

        mWbMysettingWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // Page scripts reach WebInterface under the global name "Android", for example by calling
        // Android.applyLoockEvent().
        mWbMysettingWebview.addJavascriptInterface(new WebInterface(), "Android");
        mWbMysettingWebview.loadUrl(url);
        mWbMysettingWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbMysettingProgressbar.setVisibility(View.VISIBLE);

                // When offline at page start, the WebView is hidden and the offline container
                // shows empty; the icon and text stay hidden until the handler ramp ends.
                if (!NetUtils.isConnected(LoockTryoutActivity.this)) {
                    mWbMysettingWebview.setVisibility(View.GONE);
                    ll_not_network.setVisibility(View.VISIBLE);
                    iv_not_network.setVisibility(View.GONE);
                    tv_not_network.setVisibility(View.GONE);
                }

                // The listener is set again on every page start, and url here is the callback
                // parameter, so tapping the offline area reloads the page that last started, not
                // the field.
                ll_not_network.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWbMysettingWebview.loadUrl(url);
                    }
                });

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Offline loads still finish with an error page; skipping this block keeps the
                // offline container visible in that case.
                if (NetUtils.isConnected(LoockTryoutActivity.this)) {
                    mWbMysettingWebview.setVisibility(View.VISIBLE);
                    mPbMysettingProgressbar.setVisibility(View.GONE);
                    ll_not_network.setVisibility(View.GONE);
                    iv_not_network.setVisibility(View.GONE);
                    tv_not_network.setVisibility(View.GONE);
                }

                // Every finished URL is recorded, including ones reached through page links, so
                // shares point at the page currently shown.
                mCurrentShareUrl = url;

                // In mode 1 the root page shows the joined-activities icon, while deeper pages
                // show the share icon, hidden while mIsShowShareButton is false.
                if (mIntentType == 1) {
                    iv_right.setVisibility(View.VISIBLE);
                    if (mWbMysettingWebview.canGoBack()) {
                        mTitlebar.setRightIcon(R.mipmap.loock_socialize_share_activity_icon);
                        if (mIsShowShareButton) {
                            iv_right.setVisibility(View.VISIBLE);
                        } else {
                            iv_right.setVisibility(View.GONE);
                        }
                    } else {
                        mTitlebar.setRightIcon(R.mipmap.loock_my_join_activity_icon);
                    }
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView. Other schemes are handed to an installed app
                // through ACTION_VIEW; when no app can take one, returning false leaves the
                // WebView to load it itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

        });
        mWbMysettingWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // When online the bar mirrors the real progress. When offline it waits for the
                // WebView to report 100 and then starts the simulated ramp from 0 through
                // mHandler.
                if (NetUtils.isConnected(LoockTryoutActivity.this)) {
                    mPbMysettingProgressbar.setProgress(newProgress);
                } else {
                    if (newProgress == 100) {
                        mProgress = 0;
                        mPbMysettingProgressbar.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 100);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Mode 1 takes the page title only while online and then switches the share title
                // to a fixed text; mode 2 always shows the page title and keeps the share title.
                if (mIntentType == 1) {
                    if (NetUtils.isConnected(LoockTryoutActivity.this)) {
                        mTitlebar.setTilte(title);
                        mActivityTitle = "免费试用鹿客智能门锁，领先进入无钥匙新生活！";
                    }
                } else if (mIntentType == 2) {
                    mTitlebar.setTilte(title);
                }

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the left title icon. Returning true only when history was consumed stops the
        // system from also handling the key; otherwise the call falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mIntentType == 1) {
                if (mWbMysettingWebview.canGoBack()) {

                    if (mIsShowShareButton) {
                        mWbMysettingWebview.goBack();
                        mWbMysettingWebview.goBack();
                        mWbMysettingWebview.goBack();
                    } else {
                        mWbMysettingWebview.goBack();
                        mIsShowShareButton = true;
                    }
                    return true;
                } else {
                    finish();
                }
            } else if (mIntentType == 2) {
                if (mWbMysettingWebview.canGoBack()) {
                    mWbMysettingWebview.goBack();
                    return true;
                } else {
                    toMainActivity();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods called by page JavaScript through the "Android" bridge; they run on a WebView
     * thread, not the main thread.
     */
    public class WebInterface {

        @JavascriptInterface
        public void applyLoockEvent() {
            mIsShowShareButton = false;
        }

        @JavascriptInterface
        public void submitApply(int type, String message) {

            Log.e(TAG, "submitApply---type:" + type + ", msg:" + message);
            if (type == 0) {
                mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style, -1, message);
                mIsShowShareButton = true;
            } else {
                mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style_red, -1, message);
            }
        }
    }

    /**
     * Five targets: WeChat chat and Moments go through the WeChat SDK via shareUrl, while QQ (code
     * 1), Weibo (code 0) and Qzone (code 2) go through Umeng via shareWeb. Each one first checks
     * that the matching app is installed and shows a toast if it is not; Qzone checks for QQ.
     */
    private void showShareDialog() {

        final Dialog dialog = new Dialog(LoockTryoutActivity.this, R.style.customDialog);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.custom_dialog_share_web_layout, null);
        // A minimum width far larger than any screen makes the root as wide as the dialog window
        // allows.
        root.setMinimumWidth(10000);
        LinearLayout wechat_linearlayout = (LinearLayout) root.findViewById(R.id.ll_loock_socialize_share_wechat);
        LinearLayout qq_linearlayout = (LinearLayout) root.findViewById(R.id.ll_loock_socialize_share_qq);
        LinearLayout wechatfriend_linearlayout = (LinearLayout) root.findViewById(R.id.ll_loock_socialize_share_wecircle);
        LinearLayout sina_linearlayout = (LinearLayout) root.findViewById(R.id.ll_loock_socialize_share_sina);
        LinearLayout qqzore_linearlayout = (LinearLayout) root.findViewById(R.id.ll_loock_socialize_share_qzone);

        wechat_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DingUtils.isWeixinAvilible(LoockTryoutActivity.this)) {
                    shareUrl(mShareUrl, mActivityTitle, null, mActivityDescription, SendMessageToWX.Req.WXSceneSession);
                } else {
                    mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style, -1, "请先安装微信");
                }
            }
        });

        qq_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUMShareAPI.isInstall(LoockTryoutActivity.this, SHARE_MEDIA.QQ)) {
                    shareWeb(mShareUrl, 1);
                } else {
                    mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style, -1, "请先安装QQ");
                }
            }
        });

        wechatfriend_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DingUtils.isWeixinAvilible(LoockTryoutActivity.this)) {
                    shareUrl(mShareUrl, mActivityTitle, null, mActivityDescription, SendMessageToWX.Req.WXSceneTimeline);
                } else {
                    mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style, -1, "请先安装微信");
                }
            }
        });

        sina_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUMShareAPI.isInstall(LoockTryoutActivity.this, SHARE_MEDIA.SINA)) {
                    shareWeb(mShareUrl, 0);
                } else {
                    mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style, -1, "请先安装新浪微博");
                }
            }
        });

        qqzore_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUMShareAPI.isInstall(LoockTryoutActivity.this, SHARE_MEDIA.QQ)) {
                    shareWeb(mShareUrl, 2);
                } else {
                    mToastCommon.ToastShow(LoockTryoutActivity.this, R.drawable.toast_style, -1, "请先安装QQ");
                }
            }
        });
        // The attributes anchor the dialog to the bottom edge and must be applied before show()
        // for the position to take effect.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setContentView(root);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //微信分享
    public boolean shareUrl(String url, String title, Bitmap thumb, String desc, int scene) {
        // The thumbnail always comes from the app's share icon, decoded on each call.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.loock_socialize_share_icon);
        return share(webpageObject, title, bitmap, desc, scene);
    }

    /**
     * Forwards with no title or description, so both stay unset in the message.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, Bitmap bitmap,
                          int scene) {
        return share(mediaObject, null, bitmap, null, scene);
    }

    /**
     * Forwards with no title or thumbnail.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String desc,
                          int scene) {
        return share(mediaObject, null, null, desc, scene);
    }

    /**
     * Builds the WeChat message, copying only non-null fields, and returns what sendReq reports,
     * meaning whether the request was handed off, not whether the user finished sharing.
     */
    private boolean share(WXMediaMessage.IMediaObject mediaObject, String title,
                          Bitmap bitmap, String desc, int scene) {
        WXMediaMessage mediaMessage = new WXMediaMessage(
                mediaObject);
        if (title != null)
            mediaMessage.title = title;
        if (desc != null)
            mediaMessage.description = desc;
        if (bitmap != null) {
            mediaMessage.thumbData = Util.bmpToByteArray(bitmap, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two sends in the same
        // millisecond would share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;
        return api.sendReq(req);
    }

    //QQ(空间)、微博分享：0 微博，1 QQ好友，2 QQ空间
    private void shareWeb(String url, int platform) {
        // Every target gets the same title, description and share-icon thumbnail; a platform code
        // other than 0, 1 or 2 sends nothing.
        UMImage image = new UMImage(this, R.mipmap.loock_socialize_share_icon);
        UMWeb web = new UMWeb(url);
        web.setThumb(image);  //缩略图
        web.setDescription(mActivityDescription);//描述
        web.setTitle(mActivityTitle);//标题


        if (platform == 0) {
            new ShareAction(LoockTryoutActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
        } else if (platform == 1) {
            new ShareAction(LoockTryoutActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share(); //QQ好友
        } else if (platform == 2) {
            new ShareAction(LoockTryoutActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share(); //QQ空间
        }
    }

    /**
     * All callbacks are empty, so a share's result, error or cancellation gives the user no
     * feedback.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

    };

    /**
     * Requests a secret used to encrypt the user's phone number for the share link. A null params
     * object or a server failure ends the flow with no dialog and no message. For example, with
     * the current page P the share URL becomes P?from=<cipher>&app_version=<version>&os=Android.
     */
    private void getSecret() {
        MyLogger.ddLog(TAG).e("getSecret");
        RequestParams params = HttpManager.getGeneralParam(LoockTryoutActivity.this, "/api/v1/crypt_secret");
        if (params == null) return;
        MyLogger.ddLog(TAG).e("getSecretv params:" + params.toString());
        GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onWrong(int code, String errMsg) {

            }

            @Override
            public void onSuccess(Object... values) {
                // The callback packs the secret at index 1 of values and it is cast straight to
                // String.
                String cryptSecret = (String) values[1];
                MyLogger.ddLog(TAG).e("cryptSecret received");

                // An encryption failure is only printed, so the dialog does not open.
                try {
                    mShareUrl = mCurrentShareUrl + "?from=" + AesUtil.cbcEncrypt(GlobalParam.mUserInfo.getPhone(), cryptSecret) + "&app_version=" + DingUtils.getAppVersion(LoockTryoutActivity.this)
                            + "&os=Android";
                    MyLogger.ddLog(TAG).e("cryptSecret mShareUrl built");
                    showShareDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errMsg) {

            }
        });
    }

    /**
     * 重新进入主界面
     */
    private void toMainActivity() {
        // The stored login JSON decides the target. Empty means no saved session, so the startup
        // screen opens; otherwise it restores GlobalParam.mUserInfo, starts the avatar refresh and
        // opens MainActivity. Both paths finish this activity.
        String loginInfo = (String) SPUtil.getInstance(LoockTryoutActivity.this).get("loginInfo", "");
        if (TextUtils.isEmpty(loginInfo)) {
            Intent intent = new Intent(LoockTryoutActivity.this, StartupActivity.class);
            startActivity(intent);
            finish();
        } else {
            GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfo, UserInfoBean.class);
            saveUserIcon();
            Intent intent = new Intent(LoockTryoutActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //保存用户头像
    private void saveUserIcon() {
        // Fetches the member list with details and matches the entry whose user id equals the
        // current phone. That member's avatar is saved under the external storage
        // "dingding/pictures" folder as head.jpg, and a member with no avatar clears the "headuri"
        // preference.
        RequestParams params = HttpManager.getGeneralParam(LoockTryoutActivity.this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(LoockTryoutActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onWrong(int code, String errMsg) {

            }

            @Override
            public void onSuccess(Object... values) {
                // The callback packs the member list at index 0; the cast is unchecked, so the
                // elements are only checked when they are used.
                List<MemberInfo> list = (List<MemberInfo>) values[0];

                if (list != null && list.size() > 0) {
                    for (MemberInfo item : list) {
                        // Every matching entry is handled, so duplicate matches write the same
                        // file again.
                        if (GlobalParam.mUserInfo.getPhone().equals(item.getUserid())) {
                            String path = Environment.getExternalStorageDirectory().getPath() + "/dingding/pictures/";
                            String head_path = path + "head.jpg";
                            if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar())) {
                                DingUtils.savePicture(item.getAvatar(), head_path);
                            } else {
                                com.norbetro.loock.utils.SPUtil.getInstance(LoockTryoutActivity.this).put("headuri", "");
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(int code, String errMsg) {

            }
        });
    }
}
