/*
 * Hosts a titled WebView whose start page, title bar buttons and back behaviour are chosen by the
 * integer "intent_type" extra read in onCreate. initView builds the URL and configures the
 * WebView. Only same-origin app pages get JavaScript and the "Android" bridge object. The bridge
 * (WebInterface) lets pages start Alipay or WeChat payments, report back-button rules and report
 * trial-submission results. Results come back to the page through javascript: calls from mHandler
 * and onResume. Shared flags such as mIsFinish, mIsGoIndex, payType and the two upload callbacks
 * are written by page callbacks and read by the back-key, title-bar and activity-result paths.
 */
package com.norbetro.loock.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norbetro.loock.R;
import com.norbetro.loock.alipayapi.PayResult;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.TicketInfo;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.utils.WXShareUtil;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.util.List;
import java.util.Map;

/**
 * Every page-facing decision branches on mIntentType. Values 1 through 9 each select a URL and
 * title in initView, and any other value keeps the default url field and plain back navigation.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.ll_not_network)
    LinearLayout ll_not_network;
    @BindView(R.id.iv_not_network)
    ImageView iv_not_network;
    @BindView(R.id.tv_not_network)
    TextView tv_not_network;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_left)
    ImageView iv_left;

    private static final String TAG = "AboutActivity";

    /**
     * The first three constants are Message.what codes for mHandler. The PAY_TYPE values are kept
     * in payType only, so their overlap with the message codes (1 and 2) never collides.
     */
    private static final int NOT_NETWORK_REFRESH_PROGRESSBAR = 0;
    private static final int SET_TITLE_RIGHT_TEXT = 1;
    private static final int SDK_PAY_FLAG = 2;
    private static final int PAY_TYPE_WX_PAY = 1;
    private static final int PAY_TYPE_ALI_PAY = 2;
    private static final int PAY_TYPE_NO_PAY = -1;

    @BindView(R.id.pb_mysetting_progressbar)
    ProgressBar mPbMysettingProgressbar;
    @BindView(R.id.wb_mysetting_webview)
    WebView mWbMysettingWebview;
    @BindView(R.id.titlebar)
    CustomTitlebar mTitlebar;
    // 判断点击的是否为我参与的活动或我的保险中的返回按钮
    private boolean mIsFinish = true;
    // 判断点击我参与活动或者我的保险的返回按钮时，是直接finish一个Activity还是跳到指定页面
    private boolean mIsGoIndex = false;
    // 进度条变量
    private int mProgress = 0;
    // 数据请求地址变量
    private String url = "http://www.loock.cn/";
    // 支付方式 -1 : 未支付  1 : 微信支付  2 : 支付宝支付
    private int payType = PAY_TYPE_NO_PAY;
    // 微信支付api
    private IWXAPI api;
    // gson
    private Gson gson;
    // onReceivedTitle有可能拿到Fragment获得的标题，所以需要判断一下是哪个Activity传递进来的activtiy类型
    private int mIntentType;
    // 云存储有进入订单界面的,所以需要需要记录一下是否访问过订单
    private boolean mIsEnterMyOrder;
    // 调用h5时参数带进来的token
    private String mAccessToken;
    // 从LockFragment传递进来要加载页面对应的uuid,用于可以直接买云存储
    private String mUuid;
    // 判断点击我参与活动或者我的保险的返回按钮时，是否有提示的dialog
    private String mIsShowDialog;
    /**
     * Built once in onCreate and used only by SubmitTryout to show success or error toasts.
     */
    private ToastCommon mToastCommon;

    // 选择图片请求码
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Single-Uri callback delivered by the openFileChooser variants. It is cleared after one
     * delivery so a stale callback is never answered twice.
     */
    private ValueCallback<Uri> uploadMessage;//回调图片选择(as)
    /**
     * Multi-Uri callback delivered by onShowFileChooser, answered in onActivityResultAboveL and
     * then set back to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;//回调图片选择(as)



    /**
     * 当前页面payType情况
     *      -1:未支付
     *      1 :微信支付
     *      2：支付宝支付
     *
     * 回传给H5的支付宝支付结果:
     * 0：支付成功(9000)
     * -2：用户取消(6001)
     * -1：其它情况
     */

    private Handler mHandler = new Handler(){

        // This Handler is created with the activity, so it runs on the main thread. Bridge methods
        // and the Alipay worker thread post here instead of touching views or the WebView
        // directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                // Fake progress shown when the device is offline, started from onProgressChanged.
                // Each tick adds 1 to mProgress. Ticks 1–41 come 100 ms apart, ticks 42–81 come
                // 250 ms apart and ticks 82–101 come 100 ms apart, so the offline layout appears
                // at tick 101, about 16.1 s after the first message.
                case NOT_NETWORK_REFRESH_PROGRESSBAR:
                    mProgress = mProgress + 1;
                    if (mProgress <= 40){
                        // 0-40
                        mPbMysettingProgressbar.setProgress(mProgress);
                        // Rescheduling itself keeps the loop alive. Stopping happens only when
                        // mProgress passes 100.
                        mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 100);
                    }else if (mProgress > 40 && mProgress <= 80){
                        // 40%-80%
                        mPbMysettingProgressbar.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 250);
                    }else if (mProgress > 80 && mProgress <= 100){
                        // 80%-100%
                        mPbMysettingProgressbar.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 100);
                    }else {
                        // 网络断开，展示断网界面
                        mPbMysettingProgressbar.setVisibility(View.GONE);
                        // Resets the bar to 0 so the next load starts empty. The offline layout
                        // plus its icon and text then become visible; clicking the layout reloads
                        // the page through the listener set in onPageStarted.
                        mPbMysettingProgressbar.setProgress(0);
                        ll_not_network.setVisibility(View.VISIBLE);
                        iv_not_network.setVisibility(View.VISIBLE);
                        tv_not_network.setVisibility(View.VISIBLE);
                    }
                    break;

                case SET_TITLE_RIGHT_TEXT:

                    // The right-hand confirm text only appears on intent type 2 after the page has
                    // reported isGoIndex=true through goBack(). Tapping it then calls the page's
                    // goIndex(); every other case clears the text.
                    if (mIntentType == 2 && mIsGoIndex){
                        mTitlebar.setTvRight("确定");
                        mTitlebar.setTvRightTextColor(getResources().getColor(R.color.loock_yellow));
                    } else {
                        mTitlebar.setTvRight("");
                    }

                    break;

                // msg.obj is the Map returned by PayTask.payV2 on the worker thread in Alipay().
                // It is wrapped in PayResult to read the status code.
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    final String memo = payResult.getResult();  // 回调的信息
                    final String resultStatus = payResult.getResultStatus();  // 支付状态结果
                    // 判断resultStatus 为9000则代表支付成功
                    String payStatus = "0";
                    // The Alipay status code is mapped to the value the page expects. For example
                    // "9000" becomes "0", "6001" becomes "-2", and any other code, including a
                    // missing one, becomes "-1".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payStatus = "0";
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        payStatus = "-2";
                    } else {
                        payStatus = "-1";
                    }

                    // Reports the result to the page's alipayStatus function. This has to run on
                    // the main thread, which is why the worker posts here.
                    mWbMysettingWebview.loadUrl("javascript:alipayStatus('" + payStatus + "')");
                    // Resetting payType means a later onResume will not also report a WeChat
                    // status for this payment.
                    payType = PAY_TYPE_NO_PAY;
                    break;

                default:
                    break;

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // The layout must be set before ButterKnife.bind, or the @BindView fields stay unbound.
        setContentView(R.layout.activity_about_wxpay);
        // 初始化butterknife
        ButterKnife.bind(this);
        // 获取传递过来的intent_type,用于显示界面
        mIntentType = getIntent().getIntExtra("intent_type", 0);
        // 获取进云存储页面的accessToken,用于生成购买云存储服务的订单
        mAccessToken = getIntent().getStringExtra("access_token");
        // 获取进云存储页面的唯一标识uuid
        mUuid = getIntent().getStringExtra("uuid");
        // 获取ToastCommon实例
        mToastCommon = ToastCommon.createToastConfig();
        // 初始化Gson
        gson = new Gson();
        // 获取微信api实例
        api = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        // 初始化界面
        initView();

    }

    /**
     * WeChat payment returns by leaving and reopening this activity, so its result is picked up
     * here rather than through a callback.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (payType == PAY_TYPE_WX_PAY){

            // Reads the status stored under "wxpay_status", defaulting to -1 when nothing has been
            // stored. The value is passed to the page's wxpayStatus function as a string.
            int wxPayResultCode = (int) SPUtil.getInstance(this).get("wxpay_status", -1);
            mWbMysettingWebview.loadUrl("javascript:wxpayStatus('" + wxPayResultCode + "')");
            //微信支付完成后,点击返回键重置payType
            payType  = PAY_TYPE_NO_PAY;

        }

    }

    /**
     * Must run after onCreate has read the intent extras, because the URL for each intent type is
     * built from mAccessToken, mUuid and other extras.
     */
    private void initView() {

        // 设置自定义标题监听事件
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {

            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    // For intent types 1 and 2 the page's own goBack() rules decide the behaviour.
                    // With mIsFinish=true and mIsGoIndex=false the activity closes. With both
                    // false it steps back in history or shows mIsShowDialog in a confirm dialog
                    // first. With mIsGoIndex=true it asks the page to go to its index.
                    case R.id.iv_left:
                        // 左上角返回键，判断intent_type,限定intent_type为1 和 2 时，webView复写的goBack方法不会生效；并且添加对是否跳到指定页面的判断，如果返回值为false，则只finish到上个页面；

                        /**
                         * mIntentType==2:进入界面时或者mIsFinish为true,直接finish退回到“我的”
                         * 当界面不能回退
                         *         1】页面,点击返回键关闭--------------webView.loadUrl("javascript:goBack()")；
                         *         2】页面,点击返回键跳转到【我】
                         *         3】页面,点击标题确定键,相当于点击了1】页面返回键
                         *         4】页面,点击标题确定键,相当于点击了2】页面返回键
                         *
                         * 当页面可回退--------------webView.goBack()
                         */

                        // 判断点击的是否为我参与活动或我的保险中
                        if (mIntentType == 1 || mIntentType == 2){
                            if (mIsFinish && !mIsGoIndex){
                                finish();
                            }else if (!mIsFinish && !mIsGoIndex){
                                // 判断界面是否有退出事件触发回调函数
                                if (TextUtils.isEmpty(mIsShowDialog)){
                                    // 无提示文案时，直接回退
                                    if (mWbMysettingWebview.canGoBack()) {
                                        // The page's goBack() function is notified before the
                                        // WebView history step, so the page can react to the back
                                        // action first.
                                        mWbMysettingWebview.loadUrl("javascript:goBack()");
                                        mWbMysettingWebview.goBack();
                                    }else{
                                        finish();
                                    }
                                }else{
                                    // 有提示文案时，进行弹框提示
                                    showNetConnectDialog(mIsShowDialog);
                                }
                            }else if (!mIsFinish && mIsGoIndex){
                                mWbMysettingWebview.loadUrl("javascript:goIndex()");
                            }
                        }else if (mIntentType == 5){
                            // On the trial page the left arrow is hidden again after stepping
                            // back. onPageFinished shows it again only if more history remains.
                            if (mWbMysettingWebview.canGoBack()) {
                                mWbMysettingWebview.goBack();
                                iv_left.setVisibility(View.GONE);
                            }
                        }else if(mIntentType == 4){
                            // Must run before goBack so that, when leaving the order list, the
                            // title and the "my orders" button are restored for the cloud storage
                            // page.
                            intentTypeFourTitleChange();
                            if (mWbMysettingWebview.canGoBack()) {
                                mWbMysettingWebview.goBack();
                            }else{
                                finish();
                            }
                        }else if(mIntentType == 9){
                            // With no history left, this intent type routes through toMainActivity
                            // instead of just closing.
                            if (mWbMysettingWebview.canGoBack()) {
                                mWbMysettingWebview.goBack();
                            }else{
                                toMainActivity();
                            }
                        }else{
                            if (mWbMysettingWebview.canGoBack()) {
                                mWbMysettingWebview.goBack();
                            }else{
                                finish();
                            }
                        }

                        break;
                    // Type 2 uses the right text as a confirm button that sends the page to its
                    // index. Type 4 uses it to open the order list.
                    case R.id.tv_right:
                        // 右上角按钮
                        if (mIntentType == 2){
                            mWbMysettingWebview.loadUrl("javascript:goIndex()");
                        }else if (mIntentType == 4){
                            // Setting this flag tells intentTypeFourTitleChange to restore the
                            // cloud storage title and button on the next back press.
                            mIsEnterMyOrder = true;
                            // The order list is loaded into the same WebView with the token and
                            // uuid received in onCreate, and the button is hidden while it is
                            // shown.
                            String url = "https://saas-toc-fe.dding.net/ddm/cloud/cloud_order_list?accessToken="+mAccessToken+"&uuid="+mUuid;
                            mWbMysettingWebview.loadUrl(url);
                            tv_right.setVisibility(View.GONE);
                            mTitlebar.setTilte("我的订单");
                        }
                        break;
                    case R.id.iv_right:
                        if (mIntentType == 8 || mIntentType == 9){
                            mTitlebar.setTilte("我的订单");
                            // The right icon of the value-added service pages (types 8 and 9)
                            // opens the order page. It passes the user's phone and nickname from
                            // GlobalParam.mUserInfo plus the "sn" and "lock_model" extras.
                            mWbMysettingWebview.loadUrl(HttpUrl.ADD_VALUE_SERVER_URL + "/myOrder?phone="+ GlobalParam.mUserInfo.getPhone() + "&sn="+getIntent().getStringExtra("sn")+"&nickname="+GlobalParam.mUserInfo.getNickname()+ "&type="+getIntent().getStringExtra("lock_model"));
                        }
                        break;
                    default:
                        break;
                }
            }

        });

        // 根据Intent类型设置对应界面标题
        if (mIntentType == 1){
            mTitlebar.setTilte("我参与的");
            // Pages on the app server receive the access token passed in by the caller as a query
            // parameter.
            url = HttpUrl.SERVER_URL + "/app/activity/index.html?access_token=" + mAccessToken + "&sorce=loock";
        }else if (mIntentType == 2){
            mTitlebar.setTilte("我的保险");
            url = HttpUrl.SERVER_URL + "/app/wukongbao/index.html?access_token=" + mAccessToken + "&sorce=loock";
        }else if (mIntentType == 3){
            mTitlebar.setTilte("访问官网");
            url = "http://www.loock.cn/";
        }else if (mIntentType == 4){
            mTitlebar.setTilte("云存储");
            // This page reads the extras "access_token", "uuid" and "device_type"; a missing extra
            // is concatenated as the text "null".
            url = "https://saas-toc-fe.dding.net/ddm/cloud/cloud_status?AccessToken="+mAccessToken+"&uuid="+mUuid+"&device_type="+getIntent().getStringExtra("device_type");
            mTitlebar.setTvRight("我的订单");
        }else if (mIntentType == 5){
            // The back arrow starts hidden on the trial page and is only shown once the WebView
            // has history.
            iv_left.setVisibility(View.GONE);
            mTitlebar.setTilte("鹿客智能门锁免费试用");
            // Unlike types 1 and 2, this page takes its token from the logged-in user in
            // GlobalParam rather than from the intent.
            url = HttpUrl.SERVER_URL + "/tryout/lock/apply?sn=" + getIntent().getStringExtra("sn") + "&access_token=" + GlobalParam.mUserInfo.getAccessToken();
        }else if (mIntentType == 6){
            mTitlebar.setTilte("问卷调查");
            // The URL comes entirely from the "url" extra, so whether JavaScript and the bridge
            // are enabled depends on isAppPage for that value.
            url = getIntent().getStringExtra("url");
        }else if (mIntentType == 7){
            // 设置H5页面获取调查问卷的url
            mTitlebar.setTilte("维修申请");
            url = "https://www.wjx.top/jq/21949452.aspx";
        }else if (mIntentType == 8){
            mTitlebar.setTilte("增值服务");
            // 设置加载增值服务url
            mTitlebar.setRightIcon(R.mipmap.loock_lock_value_add_server_icon);
            url = HttpUrl.ADD_VALUE_SERVER_URL + "/?phone="+ GlobalParam.mUserInfo.getPhone() + "&nickname="+GlobalParam.mUserInfo.getNickname() + "&sn="+getIntent().getStringExtra("sn") + "&type="+getIntent().getStringExtra("lock_model");
        }else if (mIntentType == 9){
            // The order icon is only offered when the user has a phone number, since the order
            // page is queried by phone.
            String phone = GlobalParam.mUserInfo.getPhone();
            if (!TextUtils.isEmpty(phone))
                mTitlebar.setRightIcon(R.mipmap.loock_lock_value_add_server_icon);
            // 设置加载增值服务url
            url = getIntent().getStringExtra("buy_url") + "?phone="+ GlobalParam.mUserInfo.getPhone() + "&sn="+getIntent().getStringExtra("sn") + "&nickname="+GlobalParam.mUserInfo.getNickname() + "&type="+getIntent().getStringExtra("lock_model")
                    + "&image_id=" + getIntent().getIntExtra("image_id",0);
        }

        // JavaScript and the bridge are decided once, from the initial URL. Later navigations keep
        // these settings, and shouldOverrideUrlLoading relies on them.
        WebSettings settings = mWbMysettingWebview.getSettings();

        settings.setJavaScriptEnabled(isAppPage(url)); //只对应用自己的页面启用JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //设置WebView是否允许利用JS开启窗口
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        // Repeats the JavaScript setting with the same isAppPage result, so the value is
        // unchanged.
        settings.setJavaScriptEnabled(isAppPage(url));
        settings.setDomStorageEnabled(true); //开启DOM storage API功能
        settings.setAllowFileAccess(false);    //不允许访问文件
        settings.setBuiltInZoomControls(true); //设置支持缩放
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        //设置滚动条样式
        mWbMysettingWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
        // 设置加载Interface的类
        WebInterface mWebInterface = new WebInterface();
        // 添加接口给H5页面调用（只给应用自己的页面）
        if (isAppPage(url)) {
            // The bridge is exposed to page scripts as window.Android. Its methods are only
            // callable because JavaScript is enabled for the same app pages.
            mWbMysettingWebview.addJavascriptInterface(mWebInterface, "Android");
        }
        // The clients are attached after loadUrl. This still works because the load runs
        // asynchronously and the page callbacks fire later.
        mWbMysettingWebview.loadUrl(url);
        // 在webView复写webViewClient,避免应用自己的页面跳转到第三方浏览器中进行加载
        mWbMysettingWebview.setWebViewClient(new WebViewClient() {

            // Called for each page load. It shows the progress bar and, when offline, swaps the
            // WebView for the offline layout before any progress arrives.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLogger.ddLog(TAG).w("onPageStarted url: " + url);

                // 断网时onProgressChanged不能正常反映加载进度，这里在页面开始加载时判断网络状态进行处理

                // 可以在webView打开连接之前进行判断网络的连接状态，如果可以连接开始加载进度条
                mPbMysettingProgressbar.setVisibility(View.VISIBLE);
                // 当没有网络时，调用断网处理方法
                if (!NetUtils.isConnected(AboutActivity.this)){
                    // 不能进行加载，调用断网处理方法
                    mWbMysettingWebview.setVisibility(View.GONE);
                    // Only the container is shown here. The icon and text appear later, when the
                    // fake progress loop in mHandler finishes.
                    ll_not_network.setVisibility(View.VISIBLE);
                    iv_not_network.setVisibility(View.GONE);
                    tv_not_network.setVisibility(View.GONE);
                }
                // 点击断网布局重新加载
                ll_not_network.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries the URL of the page that failed to start, which may differ from
                        // the initial url field after in-page navigation.
                        mWbMysettingWebview.loadUrl(url);
                    }
                });

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLogger.ddLog(TAG).w("onPageFinished url: " + url);
                    // Restores the WebView only when connectivity is back. Offline, the failed
                    // page stays hidden behind the offline layout.
                    if (NetUtils.isConnected(AboutActivity.this)){
                        // 已经有网络连接，隐藏进度条，显示已获取到的界面
                        mPbMysettingProgressbar.setVisibility(View.GONE);
                        // 进行处理使得Webview可以显示
                        mWbMysettingWebview.setVisibility(View.VISIBLE);
                        ll_not_network.setVisibility(View.GONE);
                        iv_not_network.setVisibility(View.GONE);
                        tv_not_network.setVisibility(View.GONE);
                    }
                // Reveals the trial page's back arrow once there is history to go back to.
                if (mIntentType == 5){
                    // 当能够回退时,就有返回键的显示
                    if (mWbMysettingWebview.canGoBack())
                        iv_left.setVisibility(View.VISIBLE);
                }

            }

            // Decides in order: dial for tel:, hand off to the system browser, or keep the load in
            // this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                MyLogger.ddLog(TAG).w("shouldOverrideUrlLoading url: " + url);
                // tel:链接交给系统拨号界面处理
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // 应用自己的页面（带JavaScript和Android接口）里的其它网站链接交给系统浏览器打开
                if (webView.getSettings().getJavaScriptEnabled() && url.startsWith("http") && !isAppPage(url)) {
                    // Only when JavaScript is on, meaning the page was an app page, are links to
                    // other http or https sites opened externally. This keeps the bridge away from
                    // foreign pages; with JavaScript off, links stay in the WebView.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Below Android 8.0 the URL is loaded explicitly and consumed. From 8.0 on,
                // returning false lets the WebView continue the load itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    webView.loadUrl(url);
                    return true;
                }
                return false;
            }
            // Errors are only logged. The offline layout is driven by connectivity checks, not by
            // this callback.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                MyLogger.ddLog(TAG).w("onReceivedError error: " + error);
                super.onReceivedError(view, request, error);
            }
        });


        // 设置进度条
        mWbMysettingWebview.setWebChromeClient(new WebChromeClient() {
            // Real progress is shown only while online. Offline, the WebView quickly reports 100
            // for the error page, and that value starts the fake progress loop from 0.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(NetUtils.isConnected(AboutActivity.this)){
                    // 有网状态
                    mPbMysettingProgressbar.setProgress(newProgress);

                }else{

                    // Starts the loop only when progress reaches 100, so one failed load starts it
                    // once.
                    if(newProgress == 100){
                        // 断网重新加载的处理线程
                        mProgress = 0;
                        mPbMysettingProgressbar.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(NOT_NETWORK_REFRESH_PROGRESSBAR, 100);
                    }

                }


            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the bar title only on types 2, 8 and 9. For type 2 this
                // happens only when online, so an error page's title is not shown.
                if(mIntentType == 2){
                    if(NetUtils.isConnected(AboutActivity.this)){
                        mTitlebar.setTilte(title);
                    }
                }else if(mIntentType == 8 || mIntentType == 9){
                    mTitlebar.setTilte(title);
                }
            }

            // 参数 uploadMsg 用于向WebView回传选择的图片
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // The openFileChooser methods are not overrides in the public WebChromeClient.
                // They keep the single-Uri callback and open the image picker.
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();

            }

            // The multi-Uri chooser path. Returning true promises the WebView that
            // filePathCallback will be answered, which onActivityResultAboveL does.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

        });

    }

    /**
     * 是否为应用自己的页面：与服务器、增值服务或本界面写定的https页面同源
     */
    private boolean isAppPage(String pageUrl) {
        // A null URL is parsed as an empty string, so it has no scheme or host and cannot match
        // any entry.
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        // The origins counted as the app's own are the two HttpUrl server constants and the two
        // fixed https hosts used by intent types 4 and 7.
        for (String own : new String[]{HttpUrl.SERVER_URL, HttpUrl.ADD_VALUE_SERVER_URL, "https://saas-toc-fe.dding.net", "https://www.wjx.top"}) {
            Uri base = Uri.parse(own);
            // Scheme, host and port must all match. For example, a page on the survey host at
            // /jq/... matches its https entry, while the same host over http does not. getPort is
            // -1 when no port is written, so an explicit default port does not match an entry
            // without one.
            if (TextUtils.equals(page.getScheme(), base.getScheme()) && TextUtils.equals(page.getHost(), base.getHost())
                    && page.getPort() == base.getPort()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开图片选择界面
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Delivers the picked image to whichever upload callback is pending. For any other request
     * code, pending callbacks get null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // No pending callback means the chooser was not opened by the WebView, so nothing is
            // delivered.
            if (null==uploadMessage && null == uploadMessageAboveL) return;
            // Cancelling or returning no Intent yields null, which tells the page that no file was
            // chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The multi-Uri callback takes priority when both are set; it handles its own result
            // parsing.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }
            else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        else if (uploadMessage != null) {
            // Answering with null clears a pending single-Uri callback when another request's
            // result arrives. It is then set to null.
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Turns the picker result into the Uri array expected by onShowFileChooser. Cancellation
     * yields null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-item selection fills one Uri per ClipData item. For example, three items
                // give an array of length 3.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the Intent also carries a data string, the result is replaced by that
                // single Uri. A selection with both data and ClipData therefore delivers one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered exactly once and then cleared, so the next chooser request
        // starts fresh.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * The hardware back key follows the same per-type rules as the title bar's left arrow.
     * Returning true consumes the key; paths that reach super.onKeyDown use the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView点击返回键时，如果能回退回退到上个界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // For types 1 and 2 the flags come from the page's goBack() call. When mIsFinish and
            // mIsGoIndex are both true, none of these branches matches and the key goes to
            // super.onKeyDown.
            if (mIntentType == 1 || mIntentType == 2){
                if (mIsFinish && !mIsGoIndex){
                    finish();
                }else if (!mIsFinish && !mIsGoIndex){
                    // 判断界面是否有退出事件触发回调函数
                    if (TextUtils.isEmpty(mIsShowDialog)){
                        // 无提示文案时，直接回退
                        if (mWbMysettingWebview.canGoBack()) {
                            mWbMysettingWebview.loadUrl("javascript:goBack()");
                            mWbMysettingWebview.goBack();
                        }else{
                            finish();
                        }
                    }else{
                        // 有提示文案时，进行弹框提示
                        showNetConnectDialog(mIsShowDialog);
                    }
                    return true;
                }else if (!mIsFinish && mIsGoIndex){
                    mWbMysettingWebview.loadUrl("javascript:goIndex()");
                    return true;
                }
            }else if (mIntentType == 5){
                if (mWbMysettingWebview.canGoBack()) {
                    mWbMysettingWebview.goBack();
                    iv_left.setVisibility(View.GONE);
                }
                // The trial page always consumes back, so back alone never closes it.
                return true;
            }else if(mIntentType == 4){
                intentTypeFourTitleChange();
                if (mWbMysettingWebview.canGoBack()) {
                    mWbMysettingWebview.goBack();
                    return true;
                }else{
                    finish();
                }
            }else if(mIntentType == 9){
                if (mWbMysettingWebview.canGoBack()) {
                    mWbMysettingWebview.goBack();
                    return true;
                }else{
                    toMainActivity();
                }
            }else{
                if (mWbMysettingWebview.canGoBack()) {
                    mWbMysettingWebview.goBack();
                    return true;
                }else{
                    finish();
                }
            }
        }
        // Reached for non-back keys and for the paths that did not return true above, including
        // those that already called finish or toMainActivity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出返回确认框，确定后让webView回退
     * @param isShowDialog--------------------------H5传递过来的提示标题
     */
    private void showNetConnectDialog(String isShowDialog) {
        // The dialog's title is the exit text supplied by the page. Only the confirm button steps
        // the page back, and if there is no history the confirm does nothing.
        final DialogUtils dialogUtils = new DialogUtils(AboutActivity.this);
        dialogUtils.setTitle(isShowDialog);
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                if (mWbMysettingWebview.canGoBack()){
                    mWbMysettingWebview.loadUrl("javascript:goBack()");
                    mWbMysettingWebview.goBack();
                }
            }
        });
        dialogUtils.show();
    }

    /**
     * 处理mIntentType为4的页面标题改变的情况
     */
    private void intentTypeFourTitleChange() {

        // Only runs once per visit to the order list. Clearing the flag first stops a second back
        // press from resetting the title again.
        if (mIsEnterMyOrder){
            // 进入了我的订单页面,需要更改标题--由于进入我的订单页面时右侧按钮是 "gone" 这里需要显示
            mIsEnterMyOrder = false;
            mTitlebar.setTilte("云存储");
            mTitlebar.setTvRight("我的订单");
            tv_right.setVisibility(View.VISIBLE);
        }


    }

    public class WebInterface {

        /**
         * Called by the page with the Alipay order string. An empty string is ignored and leaves
         * payType unchanged.
         */
        @JavascriptInterface
        public void Alipay(final String ticket_info){

            if (TextUtils.isEmpty(ticket_info)){
                return;
            }
            // Recorded before starting so the page state shows a payment in progress. The handler
            // resets it when the result arrives.
            payType = PAY_TYPE_ALI_PAY;

            Runnable payCallback = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(AboutActivity.this);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                    // thread. Its result map is handed to mHandler for the main thread.
                    Map<String,String> result = alipay.payV2(ticket_info, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中执行支付
            Thread payThread = new Thread(payCallback);
            payThread.start();

        }


        /**
         * Called by the page with the WeChat order as JSON. The fields are copied into a PayReq
         * and sent through the api registered in onCreate.
         */
        @JavascriptInterface
        public void WXPay(String ticket_info) {



            // Without WeChat installed, the user gets a toast and payType stays unchanged, so
            // onResume reports nothing.
            if (!WXShareUtil.existWXApk(mContext)){
                Toast.makeText(mContext, "请安装微信后再尝试付款", Toast.LENGTH_LONG).show();
                return;
            }

            // Marks the pending payment so the next onResume reports the stored "wxpay_status" to
            // the page.
            payType = PAY_TYPE_WX_PAY;

            MyLogger.ddLog(TAG).e("WXPay()-------------ticket_info==" + ticket_info);

            // A malformed JSON string makes Gson throw here, after payType has already been set.
            TicketInfo ticketInfo = gson.fromJson(ticket_info, TicketInfo.class);
            PayReq payReq = new PayReq();
            payReq.appId =ticketInfo.getAppid();
            payReq.partnerId = ticketInfo.getPartnerid();
            payReq.prepayId = ticketInfo.getPrepayId();
            payReq.nonceStr = ticketInfo.getNonceStr();
            payReq.timeStamp = ticketInfo.getTimestamp();
            payReq.packageValue = ticketInfo.getPackageValue();
            payReq.sign = ticketInfo.getSign();

            api.sendReq(payReq);

            MyLogger.ddLog(TAG).e("sendReq()-------------");

        }

        /**
         * The page reports how back should behave. isFinish and isGoIndex select the branches in
         * onKeyDown and the left arrow, and a non-empty titleDialog asks for a confirm dialog
         * before stepping back.
         */
        @JavascriptInterface
        public void goBack(boolean isFinish, boolean isGoIndex, String titleDialog){

            // 当网页加载完成时获取IsFinish的值,来确定当前的返回按钮的逻辑
            mIsFinish = isFinish;
            // 当网页加载完成时获取IsGoIndex的值,来操作确定
            mIsGoIndex = isGoIndex;

            mIsShowDialog = titleDialog;

            // Title bar changes must happen on the main thread, so the right-text update is posted
            // to mHandler instead of being done here.
            mHandler.sendEmptyMessage(SET_TITLE_RIGHT_TEXT);

        }

        /**
         * Result of the trial submission. 0 shows a success toast and closes the page, 4007 asks
         * the user to log in again, and any other code shows the message in the red toast style.
         */
        @JavascriptInterface
        public void SubmitTryout(int errorNo, String errorMsg){

            Log.e(TAG, "SubmitTryout---type:" + errorNo + ", msg:" + errorMsg);

            if (errorNo == 0) {
                mToastCommon.ToastShow(AboutActivity.this, R.drawable.toast_style, -1, errorMsg);
                finish();
            } else if (errorNo == 4007) {
                DingUtils.hintReLogin(AboutActivity.this, "您的设备在另一设备登录，如非您本人操作，请及时更改密码 !");
            } else {
                mToastCommon.ToastShow(AboutActivity.this, R.drawable.toast_style_red, -1, errorMsg);
            }

        }

        /**
         * Exposed to page scripts but does nothing when called.
         */
        @JavascriptInterface
        public void callAndroidMethod() {
        }

    }

    /**
     * Used when a type 9 page has no history left. With no stored "loginInfo" it opens
     * StartupActivity; otherwise it restores the user into GlobalParam before opening
     * MainActivity.
     */
    private void toMainActivity() {
        String loginInfo = (String) com.norbetro.loock.utils.SPUtil.getInstance(this).get("loginInfo", "");
        if (TextUtils.isEmpty(loginInfo)) {
            Intent intent = new Intent(this, StartupActivity.class);
            startActivity(intent);
            finish();
        } else {
            // mUserInfo must be restored before saveUserIcon, whose callback compares member ids
            // with mUserInfo's phone.
            GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfo, UserInfoBean.class);
            saveUserIcon();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    private void saveUserIcon() {
        // Requests the member list with details. The timestamp parameter is the current time in
        // milliseconds.
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, requestParams, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... object) {
                // The first callback argument is the member list; an empty or null list leaves the
                // stored avatar untouched.
                List<MemberInfo> memberInfos = (List<MemberInfo>) object[0];
                if (memberInfos == null || memberInfos.size() <= 0) return;
                for (MemberInfo memberInfo : memberInfos) {
                    // Only the member whose userid equals the logged-in phone is handled. Its
                    // avatar is saved as head.jpg under dingding/pictures on external storage.
                    if (GlobalParam.mUserInfo.getPhone().equals(memberInfo.getUserid())) {
                        String sdCardPath = Environment.getExternalStorageDirectory()
                                .getPath() + "/dingding/pictures/";
                        String saveHeadUrl = sdCardPath + "head.jpg";
                        // An empty avatar clears "headuri" and skips the download for that member.
                        if (memberInfo.getAvatar() == null || TextUtils.isEmpty(memberInfo.getAvatar())) {
                            SPUtil.getInstance(AboutActivity.this).put("headuri", "");
                            continue;
                        }
                        DingUtils.savePicture(memberInfo.getAvatar(), saveHeadUrl);
                    }
                }
            }

            // Errors and wrong responses are ignored, so a failed request leaves any previously
            // saved avatar in place.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
            }
        });

    }

}
