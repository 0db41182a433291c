/*
 * Listens for connectivity broadcasts and tells an optional INetState listener which kind of
 * network is active. flag starts at 0 and becomes 1 when there is no active network or the active
 * one is unavailable or failing over. Nothing here resets it, so once it is set, each later
 * broadcast with an active network calls connect4G for mobile and connectWIFI for any other type.
 */
package com.norbetro.loock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState extends BroadcastReceiver {
    public int flag = 0;
    /**
     * Records why flag was set: 1 for no active network, 2 for an unavailable or failover network.
     */
    private int flag1 = 0;

    private INetState mListener;

    public void setmListener(INetState mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();// 获取网络的连接情况

        if (activeNetworkInfo == null) {
            flag = 1;
            flag1 = 1;
        } else {
            if (!activeNetworkInfo.isAvailable() || activeNetworkInfo.isFailover()) {
                flag = 1;
                flag1 = 2;
            }
            //判断网络状态

            if (flag == 1) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (mListener != null)
                        mListener.connect4G();
                } else {
                    if (mListener != null)
                        mListener.connectWIFI();
                }
            }
        }
    }

    public interface INetState {
        void connect4G();

        void connectWIFI();
    }
}
