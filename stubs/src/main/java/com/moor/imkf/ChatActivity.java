/*
 * Stand-in for the 7moor customer-service SDK's chat screen (the chat service itself is not reachable from here).
 * Opened with the skill group in extra "PeerId" (empty: the account's default group), it shows whom the chat is with
 * and that the session waits for an agent: no agent of the service can join from here.
 */
package com.moor.imkf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moor.imkf.model.entity.Peer;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Peer peer = IMChatManager.getInstance().peer(String.valueOf(getIntent().getStringExtra("PeerId")));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        for (String line : new String[]{"在线客服", "技能组：" + (peer == null ? "默认" : peer.getName()), "正在为您接入客服，请稍候"}) {
            TextView text = new TextView(this);
            text.setText(line);
            text.setTextSize(line.equals("在线客服") ? 18 : 15);
            text.setPadding(0, 0, 0, pad / 2);
            page.addView(text);
        }
        setContentView(page);
    }
}
