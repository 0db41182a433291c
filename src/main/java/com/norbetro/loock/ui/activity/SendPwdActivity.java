package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.XNumberKeyboardView;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CodeInput;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for entering a six-digit password, either typed on the number keyboard or rolled at
 * random. Confirm returns result 1000 with "pwd". Back and the left title button return 1001.
 */
public class SendPwdActivity extends BaseActivity implements XNumberKeyboardView.IOnKeyboardListener {

    @BindView(R.id.tv_input_pwd_hint)
    TextView tv_input_pwd_hint;
    @BindView(R.id.input_pwd)
    CodeInput input_pwd;

    private CustomTitlebar titlebar;
    private XNumberKeyboardView keyboardView;
    private String pwd;
    private ToastCommon mToastCommon;

    private Random random;
    public static final int UI_MSG_REFRESH_NUM = 1;
    private String textTmep1;
    private String textTmep2;
    private String textTmep3;
    private String textTmep4;
    private String textTmep5;
    private String textTmep6;

    private Timer timer;
    private TimerTask timerTask;

    @OnClick(R.id.tv_random)
    public void generate(){
        generateRandomPwd();
    }

    Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_REFRESH_NUM:
                    // Each stage freezes one more leading digit and rerolls the rest. Stage 0
                    // shows six random digits. Stage 2 shows two fixed digits plus four new ones.
                    // Stage 5 rerolls only the last digit.
                    switch (stage) {
                        case 0:
                            pwd = getRandomPwd(6);
                            textTmep1 = pwd.substring(0, 1);
                            input_pwd.setText(pwd);
                            break;
                        case 1:
                            pwd = getRandomPwd(5);
                            MyLogger.ddLog("111").e("textTmep1:" + textTmep1);
                            input_pwd.setText(textTmep1 + pwd);
                            textTmep2 = textTmep1 + pwd.substring(0, 1);
                            break;
                        case 2:
                            pwd = getRandomPwd(4);
                            input_pwd.setText(textTmep2 + pwd);
                            textTmep3 = textTmep2 + pwd.substring(0, 1);
                            break;
                        case 3:
                            pwd = getRandomPwd(3);
                            input_pwd.setText(textTmep3 + pwd);
                            textTmep4 = textTmep3 + pwd.substring(0, 1);
                            break;
                        case 4:
                            pwd = getRandomPwd(2);
                            input_pwd.setText(textTmep4 + pwd);
                            textTmep5 = textTmep4 + pwd.substring(0, 1);

                            break;
                        case 5:
                            pwd = getRandomPwd(1);
                            input_pwd.setText(textTmep5 + pwd);
                            break;
                    }
                    break;

            }
        }
    };

    int newStage;
    int stage;
    float interval;
    double intervalPerBit = 400;
    long timerinterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_send_pwd);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        random = new Random();
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        // 1001 is the cancel result code, matching the back-key handling.
                        setResult(1001);
                        finish();
                        break;
                    case R.id.tv_right:
                        if (checkPwd()) {
                            Intent intent = new Intent();
                            intent.putExtra("pwd", new String(input_pwd.getStr()));
                            // setResult must run before finish() so the caller receives the
                            // password.
                            setResult(1000, intent);
                            finish();
                            jumpAnimation(2);
                        }
                        break;
                }
            }
        });
        input_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        keyboardView = (XNumberKeyboardView) findViewById(R.id.view_keyboard);
        keyboardView.setIOnKeyboardListener(this);
    }

    void generateRandomPwd(){
        // Resetting interval to 0 restarts the roll at stage 0.
        interval = 0;
        pwd = "";
        modifyPwdAuto();
    }

    void modifyPwdAuto(){
        // The stage is derived from elapsed time: 400 ms per stage, so an interval of 850 gives
        // stage 2.
        stage = (int)(interval/intervalPerBit);
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Stage 6 means all six digits are fixed. The timer is already cancelled, so rolling stops
        // here.
        if(stage == 6)return;
        // 每个阶段占intervalPerBit，阶段越靠后刷新周期越长，数字变化越慢
        timerinterval = (long)(intervalPerBit / (long)( ((6-stage) * 6))) ;
        timer = new Timer(true);
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timerinterval);
    }

    /**
     * Runs on the timer thread after each tick. Interval grows by one period per tick, which
     * simulates elapsed time.
     */
    void update() {
        stage = (int)(interval/intervalPerBit);
        timerinterval = (long)(intervalPerBit / (long)( ((6-stage) * 6))) ;
        interval += timerinterval;
        newStage = (int) (interval / intervalPerBit);

        // 进入下一阶段时重新安排定时器
        if(newStage == stage+1) {
            modifyPwdAuto();
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            MyLogger.ddLog("111").e("222");
            mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_NUM);
            update();
        }
    }

    /**
     * Returns num random decimal digits, each 0 to 9, from SecureRandom. A num of 0 gives an empty
     * string.
     */
    public static String getRandomPwd(int num) {
        int[] array = new int[num];
        String result = "";
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i < num; i++) {
            int digit = secureRandom.nextInt(10);
            result += String.valueOf(digit);
            array[i] = digit;
        }
        return result;
    }

    public boolean checkPwd() {
        // Anything shorter than six characters is rejected with a toast.
        if (TextUtils.isEmpty(input_pwd.getStr()) || input_pwd.getStr().length() < 6) {
            mToastCommon.ToastShow(this, R.drawable.toast_style_red, -1, "请输入有效密码");
            return false;
        }
        return true;
    }

    public void jumpAnimation(int type) {
        if (type == 1) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } else if (type == 2) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not key repeats, sets the cancel result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(1001);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInsertKeyEvent(String text) {
        input_pwd.inputNumber(text);
    }

    @Override
    public void onDeleteKeyEvent() {
        input_pwd.deleteNumber();
    }

}
