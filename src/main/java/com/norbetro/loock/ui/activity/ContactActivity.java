/*
 * Contact screen with two rows: a fan-community page and an in-app customer-service chat. The chat
 * path is a chain: tapping the customer row checks the phone-state permission, init checks the
 * network, startKFService registers an init listener with the chat SDK on a new thread, and a
 * successful init records LoockApplication.isKFSDK and asks the SDK for peers, whose count decides
 * which chat opens. Views and click handlers are wired by ButterKnife in onCreate, and Umeng
 * analytics is told of resume and pause.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.moor.imkf.ChatActivity;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.listener.GetPeersListener;
import com.moor.imkf.listener.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.requesturl.RequestUrl;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity {

    private static final String TAG = "ContactActivity";

    @BindView(R.id.rl_fan)
    RelativeLayout rl_fan;

    @BindView(R.id.rl_customer)
    RelativeLayout rl_customer;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, this.getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_contact);
        // Binding must follow setContentView so the views it looks up exist.
        ButterKnife.bind(this);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Any title-bar tap finishes the screen, whichever view was tapped.
                ContactActivity.this.finish();
            }
        });
        // Sets the chat SDK's request base before any SDK call from this screen.
        RequestUrl.setRequestBasic(RequestUrl.ALIYUN_REQUEST);

    }

    @OnClick(R.id.rl_customer)
    public void goCustomer(){
        openIMKF();
    }

    @OnClick(R.id.rl_fan)
    public void goFanBase(){
        startActivity(new Intent(ContactActivity.this,FanBaseActivity.class));
    }

    private void openIMKF() {
        // With the permission already held, init runs at once; otherwise init waits for
        // onRequestPermissionsResult.
        if (PermissionHelper.checkPermission(ContactActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates to PermissionHelper: granted leads to the same init as the direct path, and
        // denied shows a toast pointing to the app's permission settings.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean grated, Map<String, Integer> map) {
                if (grated) {
                    init();
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                }
            }
        });
    }

    /**
     * Warns when offline; online, starts the customer-service SDK, which then fetches the peers.
     */
    private void init(){
        if (!NetUtils.isConnected(this)) {
            Toast.makeText(this, "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        startKFService();
    }

    /**得到技能组*/
    private void getPeers(){
        IMChatManager.getInstance().getPeers(new GetPeersListener() {

            @Override
            public void onSuccess(List<Peer> list) {
                System.out.println("获取技能组成功");
                // Exactly one peer opens a chat with its id and none opens one with an empty id;
                // with more than one, no chat is opened.
                if (list.size() > 1){
                }else if (list.size() == 1){
                    startChatActivity(list.get(0).getId());
                }else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
            }
        }) ;
    }

    private void startKFService() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The new thread only registers the listener; getPeers runs from oninitSuccess on
                // whatever thread the SDK calls back.
                IMChatManager.getInstance().setOnInitListener(new InitListener() {

                    @Override
                    public void oninitSuccess() {
                        // Static flag recording whether the chat SDK initialized; a failure sets
                        // it false and ignores the code.
                        LoockApplication.isKFSDK = true;
                        getPeers();
                    }

                    @Override
                    public void onInitFailed(int code) {
                        LoockApplication.isKFSDK = false;
                    }

                    @Override
                    public void oninitStart() {

                    }
                });
            }
        };
        thread.start();
    }

    private void startChatActivity(String peerId){
        Intent chatIntent = new Intent(ContactActivity.this, ChatActivity.class);
        // ChatActivity receives the peer id under "PeerId", possibly empty.
        chatIntent.putExtra("PeerId", peerId);
        startActivity(chatIntent);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // Cancels any progress dialog still showing when the screen is left.
        ProgressUtils.cancel();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onPause(this);
    }
}
