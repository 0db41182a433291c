/*
 * Records a short voice clip, plays it back, then either names it and passes it on to
 * VoiceMessageSettingActivity or deletes it. Holding the record button creates a CyberAudioRecord,
 * and a 10 ms Timer samples the amplitude and advances mCurrentTime. Recording stops when the
 * button is released or the clip reaches 5000 ms. At that point the finish listener stores the ogg
 * and raw file names. Playback runs through BVideoView while timerReplay counts up to endTime. The
 * save dialog renames both files, or the delete button removes them. The fields mCurrentTime,
 * timer, endTime and mCyberAudioRecord are shared between the UI thread and the Timer thread.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.CyberAudioRecord;
import com.baidu.cyberplayer.utils.VersionManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.utils.CheckAudioPermission;
import com.norbetro.loock.utils.MediaPlayerEx;
import com.norbetro.loock.utils.PathUtil;
import com.norbetro.loock.utils.RecordUtil;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.view.wave.HorizontalScaleView;
import com.norbetro.loock.view.wave.OnValueChangeListener;
import com.norbetro.loock.view.wave.WaveView;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音
 */
public class LockAudioRecordActivity extends BaseActivity {

    private static final String TAG = "LockAudioRecordActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.rl_play_gather)
    RelativeLayout rl_play_gather;
    @BindView(R.id.rl_record_gather)
    RelativeLayout rl_record_gather;
    @BindView(R.id.rl_complete_gather)
    RelativeLayout rl_complete_gather;

    @BindView(R.id.iv_complete)
    ImageView iv_complete;
    @BindView(R.id.iv_record)
    ImageView iv_record;
    @BindView(R.id.iv_replay)
    ImageView iv_replay;

    @BindView(R.id.tv_play)
    TextView tv_play;
    @BindView(R.id.tv_record_complete)
    TextView tv_record_complete;
    @BindView(R.id.tv_record_start)
    TextView tv_record_start;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.wave_view)
    WaveView waveView;//麦克风录音波形
    @BindView(R.id.horizontal_scale_view)
    HorizontalScaleView horizontalScaleView;//录音播放波形

    RecordUtil mRecordUtil; //音频处理工具类
    private CyberAudioRecord mCyberAudioRecord;//录音机
    /**
     * Elapsed milliseconds, advanced in 10 ms steps by the timer tasks. Zero means nothing has
     * been recorded yet, which lets the back key finish at once. playLocal resets it to 0, so
     * during replay it counts playback time instead.
     */
    private float mCurrentTime;
    private float mAddTime;
    /**
     * Length in ms of the last recording, copied from mCurrentTime whenever recording stops;
     * timerReplay stops its clock when it reaches this value.
     */
    private float endTime = 0;
    private ToastCommon mToastCommon;

    private BVideoView mVV; //播放音频播放器
    /**
     * Set only by mOggFileName's finish listener; replay and save both require mOggFile to exist
     * before doing anything.
     */
    private File mOggFile, mRawFile;//Ogg文件 Raw文件
    /**
     * Bare file names; rename and delete rebuild full paths by prefixing dir.
     */
    private String mRawFileName, mOggFileName;//录音文件保存的名称
    private String mUuid, mRename;
    /**
     * Per-user temporary folder ending in "/", built in onCreate; every file path in this class is
     * concatenated onto it.
     */
    private String dir;
    /**
     * Amplitude samples for the current recording; a new list is created on each fresh press of
     * the record button.
     */
    private ArrayList<Integer> ampArray;
    private MediaPlayerEx mediaPlayerEx;
    private int amp;

    /**
     * Matched again in onRequestPermissionsResult to pick out the microphone request.
     */
    public final static int REQUESTCODE = 0x08;

    /**
     * One Timer shared by the recording and replay clocks; each stop path cancels it and sets it
     * to null.
     */
    Timer timer = null;
    /**
     * Upper bound for the amplitude values passed to the scale view; onCreate also sets it as the
     * view's maximum.
     */
    private static final int VOICE_AMP_MAX = 2000;

    /**
     * on play will change the UI
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                iv_replay.setImageResource(R.drawable.lock_audio_play_selector);
                iv_replay.setEnabled(true);
                tv_play.setText("播放");
            }
        }
    };

    /**
     * Called after a stop with the encoded ogg file, which is used for playback, and the raw file,
     * which later becomes the .spx. The names stored here are what renameAudioFile and
     * abandonAudioFile act on.
     */
    private CyberAudioRecord.OnRecordFinishListener mOnRecordFinishListener = new CyberAudioRecord.OnRecordFinishListener() {

        @Override
        public void onRecordFinish(CyberAudioRecord record, File outputFile, File rawFile) {
            Log.d(TAG, ("on audio record finish, path: " + outputFile.getAbsolutePath()));
            mOggFileName = outputFile.getName();
            mOggFile = outputFile.getAbsoluteFile();

            mRawFileName = rawFile.getName();
            mRawFile = rawFile.getAbsoluteFile();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_audio_record);
        ButterKnife.bind(this);
        // The uuid is not used on this screen; it is forwarded unchanged to the next activity.
        mUuid = getIntent().getStringExtra("uuid");
        mRecordUtil = new RecordUtil(this);
        mVV = new BVideoView(this);
        mToastCommon = ToastCommon.createToastConfig();
        // The folder name includes the user's phone number, so GlobalParam.mUserInfo must be set
        // before this screen opens. mkdir creates only the last path segment.
        dir = PathUtil.getDirPath(this, getString(R.string.sdcard_dir_temp)) + GlobalParam.mUserInfo.getPhone() + "/";
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        // A range of 0 to 5 matches the 5000 ms recording cap enforced in timerRecord.
        horizontalScaleView.setRange(0, 5);
        horizontalScaleView.setVoiceMax(VOICE_AMP_MAX);
        MyLogger.ddLog(TAG).e("version:"+ VersionManager.getInstance().getCurrentVersion());

        horizontalScaleView.setOnValueChangeListener(new OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
            }
        });
        // The title bar's back arrow follows the same rule as the hardware back key in onKeyDown.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    if (mCurrentTime == 0) {
                        finish();
                    } else {
                        showBackDialog();
                    }
                }
            }
        });
        // The screen starts in the ready state: only the record group is visible.
        setReadyRecordView();
    }

    /**
     * The check runs on every resume, so permission revoked in settings is requested again when
     * the user returns. The new View is a throwaway argument.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CheckAudioPermission.isHasPermission(this)) {
            requestAudioPermission(new View(this));
        }
    }

    /**
     * 录音按钮：长按开始录，并改变图片和提示文字；抬起或划出取消录制按钮，结束录制，生成录音文件
     *
     * @param v，event
     */
    @OnTouch(R.id.iv_record)
    public boolean onTouch(View v, MotionEvent event) {
        MyLogger.ddLog(TAG).e("event.getAction():" + event.getAction());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A new recording starts only from the zero state. After a kept recording,
            // setCompleteView hides the record group.
            if (mCurrentTime == 0) {
                mCurrentTime = 0;
                ampArray = new ArrayList<>();
                mCyberAudioRecord = new CyberAudioRecord(this);
                mCyberAudioRecord.setOnRecordFinishListener(mOnRecordFinishListener);
                mCyberAudioRecord.setSavePath(dir); //设置录音文件的保存路径
                // The recorder is prepared synchronously before start, so start runs on a ready
                // recorder.
                mCyberAudioRecord.prepareSync(); //同步准备录制
                try {
                    mCyberAudioRecord.start();//设置完成可开始录制
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // If start fails, the view is not switched and no timer is started.
                    // mCurrentTime stays 0, so the next press tries again.
                    return true;
                }
                setRecordingView();
                timerRecord();
            }
            iv_record.setImageResource(R.mipmap.lock_audio_recording_pressed);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            iv_record.setImageResource(R.mipmap.lock_audio_recording_default);
            // A release after 1000 ms keeps the clip. For example, a release at 1500 ms shows the
            // complete view, stops the recorder and sets endTime to 1500. A release at 600 ms
            // takes the else branch and discards it. After an automatic stop at 5000 ms, the
            // recorder and timer are already null, so only the view is switched.
            if (mCurrentTime > 1000) {
                setCompleteView();
                if (mCyberAudioRecord != null) {
                    try {
                        mCyberAudioRecord.stop();//结束录制
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return true;
                    }
                    mCyberAudioRecord = null;
                }
                if (timer != null) {
                    // endTime is captured before the clock is cancelled so replay knows how long
                    // to run.
                    endTime = mCurrentTime;
                    timer.cancel();
                    timer = null;
                }
            } else { //录制时长小于1s，提醒再录一次
                if (timer != null) {
                    endTime = mCurrentTime;
                    timer.cancel();
                    timer = null;
                }
                // Resetting to 0 lets the next press start a fresh recorder and sample list.
                mCurrentTime = 0;
                setReadyRecordView();
                if (mCyberAudioRecord != null) {
                    try {
                        mCyberAudioRecord.stop();//结束录制
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        return true;
                    }
                    mCyberAudioRecord = null;
                }
                mToastCommon.ToastShowImage(this, R.mipmap.lock_audio_record_too_short, "说话时间太短");
                // The scale view's bars and time are cleared so the discarded attempt leaves
                // nothing on screen.
                horizontalScaleView.resetVoiceArr();
                horizontalScaleView.setScallViewTime(0);
            }
        }
        return true;
    }

    /**
     * Read position in ampArray for mPollPlayTask; playLocal resets it to 0.
     */
    int playIndex = 0;

    /**
     * 播放音频
     * 正在播放时停止播放，否则开始播放并更换图片和文字
     */
    @OnClick(R.id.iv_replay)
    public void replaySound() {
        if (mOggFile != null && mOggFile.exists()) {
            if (mVV.isPlaying()) {
                mVV.stopPlayback();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                iv_replay.setImageResource(R.mipmap.lock_audio_playing_icon);
                iv_replay.setEnabled(false);
                tv_play.setText("播放中");
                playLocal(mOggFile.getAbsolutePath());
            }
        } else {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "文件不存在");
        }
    }

    /**
     * 保存按钮：弹出保存录音的对话框
     */
    @OnClick(R.id.iv_complete)
    public void complete() {
        // Saving requires the encoded file written by the finish listener; until a stop has
        // produced it, only a toast is shown.
        if (mOggFile != null && mOggFile.exists()) {
            showSaveDialog();
        } else {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "未检测到录音文件");
        }
    }

    private void playLocal(String filePath) {
        MyLogger.ddLog(TAG).e("filePath:" + filePath);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission(new View(this));
            return;
        }
        // Playback restarts the shared clock from 0 so timerReplay can count up to endTime; the
        // clock is started before the player.
        playIndex = 0;
        mCurrentTime=0;
        timerReplay();
        // 设置播放完成的监听器的处理方式
        mVV.setOnCompletionListener(new BVideoView.OnCompletionListener() {
            public void onCompletion() {
                mUIHandler.sendEmptyMessage(0);
                mVV.stopPlayback();
            }
        });
        Uri uri = Uri.parse(filePath);

        // Uses the full string if the URI has a scheme, otherwise its path. For example "/a/b.ogg"
        // has no scheme, so getPath returns "/a/b.ogg" unchanged.
        String path = uri != null ? uri.getScheme() != null ? uri.toString() : uri.getPath() : "";
        mVV.setVideoPath(path);
        mVV.start();
    }

    /**
     * A MediaPlayerEx-based player for a File. Any previous instance is released before a new one
     * is created, and each instance releases itself on completion.
     */
    private void playLocal(File filePath) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission(new View(this));
            return;
        }
        if (mediaPlayerEx != null) {
            mediaPlayerEx.release();
        }
        mediaPlayerEx = new MediaPlayerEx();
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            mediaPlayerEx.setDataSource(inputStream.getFD());
            mediaPlayerEx.prepare();
            mediaPlayerEx.start();
            mediaPlayerEx.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayerEx.release();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 展示保存录音dialog
     */
    private void showSaveDialog() {
        // In the dialog, OK validates the name and moves on to renameAudioFile. The cancel button
        // is labelled as delete and removes both files.
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("保存录音");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setInputOkListener(new DialogUtils.InputOkListener() {
            @Override
            public void inputOkClicked(String input) {
                // Checks run in order: any '&', then more than 32 characters, then empty. For
                // example "a&b" is rejected before its length is checked. Each rejection shows a
                // toast and returns without saving.
                if (input.contains("&")) {
                    mToastCommon.ToastShow(LockAudioRecordActivity.this, R.drawable.toast_style_red, -1, "&是非法字符，请重新输入");
                    return;
                }
                if (input.length() > 32) {
                    mToastCommon.ToastShow(LockAudioRecordActivity.this, R.drawable.toast_style_red, -1, "输入的字数不能超过32");
                    return;
                }
                if (input.length() == 0) {
                    mToastCommon.ToastShow(LockAudioRecordActivity.this, R.drawable.toast_style_red, -1, "名称不能为空");
                } else {
                    renameAudioFile(input);
                }

            }
        });
        dialogUtils.setCancelBtnText("删除");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                MyLogger.ddLog(TAG).e("删除文件");
                abandonAudioFile();
            }
        });
        dialogUtils.showInputDialog("请输入名称");
    }

    /**
     * 对保存的文件重命名，ogg用于播放，spx的路径传给下一个页面
     *
     * @param newName//重命名文件
     */
    public void renameAudioFile(String newName) {
        String oggAudioPath = dir + mOggFileName;
        File oggFile = new File(oggAudioPath);
        oggFile.renameTo(new File(dir + newName + ".ogg"));

        String rawAudioPath = dir + mRawFileName;
        File rawFile = new File(rawAudioPath);
        rawFile.renameTo(new File(dir + newName + ".spx"));
        Intent intent = new Intent(LockAudioRecordActivity.this, VoiceMessageSettingActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("file_path", dir + newName + ".spx"); //录音存放路径
        intent.putExtra("role", getIntent().getIntExtra("role", 2));
        startActivity(intent);
        finish();
    }

    /**
     * 放弃保存录音文件
     */
    private void abandonAudioFile() {
        // Deletes both recorded files by their stored names, then closes the screen.
        String oggAudioPath = dir + mOggFileName;
        MyLogger.ddLog(TAG).e("newOggAudioPath:" + oggAudioPath);
        new File(oggAudioPath).delete();
        String rawAudioPath = dir + mRawFileName;
        new File(rawAudioPath).delete();
        finish();
    }

    /**
     * Every 10 ms on a daemon Timer thread: samples the amplitude divided by 10 and clamps it to
     * VOICE_AMP_MAX. For example, 25000 becomes 2500, which is clamped to 2000. The sample is
     * appended, the clock advances 10 ms and the time display is updated on the UI thread.
     */
    public void timerRecord() {
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                if (mCyberAudioRecord != null) {
                    amp = mCyberAudioRecord.getMaxAmplitude() / 10;
                    MyLogger.ddLog(TAG).e("amp no limit:" + amp);
                } else {
                    amp = 0;
                }

                if (amp > VOICE_AMP_MAX) {
                    amp = VOICE_AMP_MAX;
                }
                ampArray.add(amp);
                // The clock counts ticks, not wall time, so any delay in the timer lengthens the
                // real clip relative to the displayed time.
                mCurrentTime = (float) (mCurrentTime + 10.0);
                // Sums of 10 stay exact in float at this range, so the test is true at 100, 200
                // and so on: 50 bars over a 5 s clip.
                if (mCurrentTime % 100 == 0) {
                    MyLogger.ddLog("addVoice mCurrentTime:" + mCurrentTime);
                    horizontalScaleView.addVoice(amp);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScaleView.setScallViewTime(Float.valueOf(mCurrentTime / 1000));
                        tv_time.setText("" + String.format("%.2f", Float.valueOf(mCurrentTime / 1000)));
                    }
                });

                // Automatic stop at the 5000 ms cap. It stops the recorder, switches to the
                // complete view on the UI thread and cancels both the task and the timer, leaving
                // endTime at 5000.
                if (mCurrentTime >= 5000) {
                    endTime = mCurrentTime;
                    if (mCyberAudioRecord != null) {
                        try {
                            mCyberAudioRecord.stop();//结束录制
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mCyberAudioRecord = null;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCompleteView();
                        }
                    });

                    this.cancel();
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                }
            }
        };

        timer.schedule(task, 0L, 10L); //该方法不能保证绝对精确
    }

    /**
     * Cancels any running timer, then advances the clock every 10 ms without sampling. It stops
     * once the clock reaches endTime, e.g. 150 ticks for a 1500 ms recording, or hits the 5000 ms
     * cap.
     */
    public void timerReplay() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                mCurrentTime = (float) (mCurrentTime + 10.0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScaleView.setScallViewTime(Float.valueOf(mCurrentTime / 1000));
                        tv_time.setText("" + String.format("%.2f", Float.valueOf(mCurrentTime / 1000)));
                    }
                });
                MyLogger.ddLog(TAG).i("mCurrentTime :" + mCurrentTime);
                MyLogger.ddLog(TAG).i("endTime :" + endTime);
                if (mCurrentTime >= endTime) {//已播放到录音结束时间
                    this.cancel();
                    // If a timer is started again or cleared between these calls the field may
                    // already differ, so it is read once into a local before being cancelled.
                    Timer current = timer;
                    if (current != null) {
                        current.cancel();
                    }
                    timer = null;
                }
                // Independent 5000 ms cap, matching the recording limit, even if endTime is
                // larger.
                if (mCurrentTime >= 5000) {
                    this.cancel();
                    Timer current = timer;
                    if (current != null) {
                        current.cancel();
                    }
                    timer = null;
                }
            }
        };

        timer.schedule(task, 0L, 10L); //该方法不能保证绝对精确
    }
    /**
     * A main-thread alternative to timerRecord. It clamps the amplitude to 180 for waveView, and
     * the clock and display advance 10 ms per run.
     */
    private Runnable mPollTask = new Runnable() { //模拟定时器 隔0.01秒更新一次振幅
        public void run() {
            int amp = 0;
            if (mCyberAudioRecord != null) {
                amp = mCyberAudioRecord.getMaxAmplitude() / 10;
            }
            if (amp > 180) amp = 180;
            MyLogger.ddLog(TAG).e("amp:" + amp);
            waveView.setAmplitude(amp);
            ampArray.add(amp);
            // The task is reposted before the cap check, so removeCallbacks below is needed to
            // drop that pending run once 5000 ms is reached.
            LockAudioRecordActivity.this.mUIHandler.postDelayed(mPollTask, 10);
            mCurrentTime = (float) (mCurrentTime + 10.0);

            float second = Float.valueOf(mCurrentTime / 1000);
            horizontalScaleView.setScallViewTime(second);
            MyLogger.ddLog(TAG).i("second:" + String.format("%.2f", second));
            tv_time.setText("" + String.format("%.2f", second));

            if (mCurrentTime >= 5000) {
                if (mCyberAudioRecord != null) {
                    mCyberAudioRecord.stop();//结束录制
                    mCyberAudioRecord = null;
                }
                setCompleteView();
                LockAudioRecordActivity.this.mUIHandler.removeCallbacks(mPollTask);
            }
        }
    };

    /**
     * Shows one stored amplitude per 200 ms run and adds 200 ms to the clock. It stops reposting
     * when playIndex passes the end of ampArray, and removes the pending run at 5000 ms.
     */
    private Runnable mPollPlayTask = new Runnable() { //模拟定时器 回放录制时保存的振幅
        public void run() {
            if (null != ampArray && ampArray.size() > 0 && playIndex < ampArray.size()) {
                waveView.setAmplitude(ampArray.get(playIndex++));
                LockAudioRecordActivity.this.mUIHandler.postDelayed(mPollPlayTask, 200);
                mCurrentTime = (float) (mCurrentTime + 200.0);
                float second = Float.valueOf(mCurrentTime / 1000);
                horizontalScaleView.setScallViewTime(second);
                tv_time.setText("" + second);
                if (mCurrentTime >= 5000) {
                    LockAudioRecordActivity.this.mUIHandler.removeCallbacks(mPollPlayTask);
                }
            }
        }
    };

    /**
     * Ready state: only the record group and its start hint are visible.
     */
    private void setReadyRecordView() {
        rl_play_gather.setVisibility(View.GONE);
        rl_record_gather.setVisibility(View.VISIBLE);
        rl_complete_gather.setVisibility(View.GONE);
        tv_record_start.setVisibility(View.VISIBLE);
        tv_record_complete.setVisibility(View.INVISIBLE);
    }

    /**
     * Recording state: the record group's visibility is left unchanged and the hint switches to
     * the in-progress text.
     */
    private void setRecordingView() {
        rl_play_gather.setVisibility(View.GONE);
        rl_complete_gather.setVisibility(View.GONE);
        tv_record_start.setVisibility(View.INVISIBLE);
        tv_record_complete.setVisibility(View.VISIBLE);
    }

    /**
     * Complete state: shows the play and save groups, hides recording, and resets the play button
     * to idle.
     */
    private void setCompleteView() {
        rl_play_gather.setVisibility(View.VISIBLE);
        rl_record_gather.setVisibility(View.GONE);
        rl_complete_gather.setVisibility(View.VISIBLE);
        tv_record_start.setVisibility(View.GONE);
        tv_record_complete.setVisibility(View.GONE);
        iv_replay.setImageResource(R.drawable.lock_audio_play_selector);
        iv_replay.setEnabled(true);
        tv_play.setText("播放");
    }

    /**
     * 请求麦克风权限
     *
     * @param view
     */
    protected void requestAudioPermission(View view) {
        // The rationale flag is false both before any request and after a permanent denial. The
        // stored first-request flag tells these two cases apart.
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
        Log.d(TAG, "是否应该弹窗" + shouldShowRequestPermissionRationale);

        boolean firstRequest = (boolean) SPUtil.getInstance(LockAudioRecordActivity.this).get("firstRequestAudioPermission", true);
        //1、请求权限
        if (firstRequest) {//第一次请求权限,点击禁止之后shouldShowRequestPermissionRationale为false
            SPUtil.getInstance(LockAudioRecordActivity.this).put("firstRequestAudioPermission", false);
            ActivityCompat.requestPermissions(LockAudioRecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUESTCODE);
        } else {//非第一次请求
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(LockAudioRecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUESTCODE);
            } else {
                //引导用户到设置中手动开启权限
                DialogUtils dialogUtils = new DialogUtils(this);
                dialogUtils.setTitle("“悦家”想使用您的录音功能");
                dialogUtils.setContent(getString(R.string.hint_alert_audio_permission));
                dialogUtils.setOkBtnText("好");
                dialogUtils.setOkListener(new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
                dialogUtils.setCancelBtnText("不允许");
                dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                    @Override
                    public void onCancelClicked() {

                    }
                });
                dialogUtils.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                // An empty result or a denial shows a toast and closes the screen; a grant needs
                // no further action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到设置-悦家-权限中设置");
                    finish();
                }
                return;
            default:
                break;
        }
    }

    private void showBackDialog() {
        // With more than 1000 ms recorded and the record button enabled, the clip is finalized as
        // on release. The recorder is stopped and the complete view is shown before the dialog
        // appears.
        if (mCurrentTime > 1000) {
            if (iv_record.isEnabled()) {
                setCompleteView();
                if (mCyberAudioRecord != null) {
                    try {
                        mCyberAudioRecord.stop();//结束录制
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    mCyberAudioRecord = null;
                }
            }
        }
        // Playback and its clock are stopped and the play button reset, so the dialog appears over
        // a quiet screen.
        if (mVV.isPlaying()) {
            mVV.stopPlayback();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            iv_replay.setImageResource(R.drawable.lock_audio_play_selector);
            iv_replay.setEnabled(true);
            tv_play.setText("播放");
        }
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("留言未完成，确定要返回吗？");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("确定");
        // Confirming stops the player again, if needed, and closes the screen; cancelling leaves
        // everything as it is.
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                if (mVV != null) {
                    if (mVV.isPlaying()) {
                        mVV.stopPlayback();
                    }
                }
                finish();
            }
        });
        dialogUtils.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key. With nothing recorded it finishes directly; otherwise it asks
        // through showBackDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentTime == 0) {
                finish();
            } else {
                showBackDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
