/*
 * Shows the voice messages stored for one lock, identified by the "uuid" extra, and lets the user
 * play, inspect, delete or add them. getVoiceMessageList fetches up to 20 entries, sorts them
 * newest first into mVoiceList, then fills recipient names from one of two member endpoints chosen
 * by the "role" extra. Later changes reach the list through the UI_REFRESH handler message.
 * Playback uses one BVideoView on local .ogg files, and the position of the animating row is kept
 * in SPUtil under "play_icon", with -1 meaning none. Adding a message first asks the server for
 * the remaining quota before the recording screen opens.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.BVideoView;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceMemberInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.VoiceListenMember;
import com.norbetro.loock.model.VoiceMessageInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.PathUtil;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.MusicPlayingView;
import com.norbetro.loock.view.ToastCommon;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class VoiceMessageActivity extends BaseActivity {

  @BindView(R.id.titlebar) CustomTitlebar titlebar;
  @BindView(R.id.iv_right) ImageView iv_right;
  @BindView(R.id.btn_add_new_message) Button btn_add_new_message;
  @BindView(R.id.no_message_ll) RelativeLayout no_message_ll;
  @BindView(R.id.lv_voice_message) ListView lv_voice_message;
  @BindView(R.id.ll_not_network) LinearLayout ll_not_network;

  /**
   * Created in onCreate and not added to any layout in this class; it only plays audio, and the
   * same instance serves every row, so starting one row's clip replaces whatever was playing.
   */
  private BVideoView mVV;
  /**
   * A row's file is this directory plus the row's nickname plus ".ogg"; the directory is the
   * PathUtil temp dir followed by the logged-in user's phone and "/".
   */
  private String localVoicePath;

  private ToastCommon mToastCommon;

  /**
   * The adapter is built over this list, and the list is cleared and refilled in place rather than
   * reassigned, so notifyDataSetChanged shows the current entries.
   */
  private List<VoiceMessageInfo> mVoiceList = new ArrayList<>();

  private String mUuid;
  /**
   * Read from the "role" extra with 2 as the default; 1 selects getMemberList and 2 selects
   * getDeviceMemberInfos for recipient names, and any other value skips the name lookup.
   */
  private int mRole;

  private CommonAdapter<VoiceMessageInfo> voiceMessageCommonAdapter;

  /**
   * Set when a new row starts while another clip was still playing; the completion listener reads
   * it to decide whether "play_icon" keeps the row or returns to -1.
   */
  private boolean mIsPlay;

  private final int UI_REFRESH = 2001;

  /**
   * Created during field setup on the main thread, so UI_REFRESH is handled there; each refresh
   * re-evaluates the empty view before the rows are redrawn.
   */
  private Handler mUIHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case UI_REFRESH:
          isListEmpty(); // 控制无话可说View是否显示
          voiceMessageCommonAdapter.notifyDataSetChanged();
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_voice_message);
    ButterKnife.bind(this);
    mToastCommon = ToastCommon.createToastConfig();
    requestReadWriteExternalStoragePermission();
    // Built at once even while the permission request above is still pending;
    // onRequestPermissionsResult builds it again after both permissions are granted.
    localVoicePath =
        PathUtil.getDirPath(this, getResources().getString(R.string.sdcard_dir_temp))
            + GlobalParam.mUserInfo.getPhone()
            + "/";
    // Every request this screen sends, and every screen it opens, carries this uuid.
    mUuid = getIntent().getStringExtra("uuid");
    mRole = getIntent().getIntExtra("role", 2);

    mVV = new BVideoView(this);

    initView();
  }

  /**
   * Wires the title bar, adapter, row taps, long-press menu and retry view; it needs the views
   * bound by ButterKnife, which is why onCreate calls it after bind.
   */
  public void initView() {
    titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
      @Override public void performAction(View view) {
        switch (view.getId()) {
          // The right icon, the add button and the failure dialog all go through the same quota
          // check before recording.
          case R.id.iv_right:
            getVoiceSurplus("留言已满");
            break;
          case R.id.iv_left:
            VoiceMessageActivity.this.finish();
            break;
          default:
            break;
        }
      }
    });

    // convert fills one row and runs for each visible position whenever the list is drawn or
    // notifyDataSetChanged is called.
    voiceMessageCommonAdapter =
        new CommonAdapter<VoiceMessageInfo>(this, mVoiceList, R.layout.voice_message_item) {

          @Override
          public void convert(final ViewHolder holder, final VoiceMessageInfo item, View convertView,
              final int position) throws ParseException {
            holder.setText(R.id.tv_voice_message_title, item.getNickname());
            // getBegin is passed to Date as milliseconds and shown through getDate.
            holder.setText(R.id.tv_voice_message_date, getDate(item.getValidate_time().getBegin()));

            // Joins recipient usernames with "、" and adds a suffix: one recipient A gives "A,",
            // recipients A and B give "A、B等2人，", and an empty recipient list gives just "等0人，".
            // The result is then shortened by DingUtils.getLimitLengthName4.
            String target_name = "";
            int size = item.getTo().size();
            for (int i = 0; i < size; i++) {
              target_name += item.getTo().get(i).getUsername();
              if (i != size - 1) {
                target_name += "、";
              }
            }
            if (size == 1) {
              target_name += ",";
            } else {
              target_name += "等" + size + "人，";
            }
            holder.setText(R.id.tv_voice_message_target, DingUtils.getLimitLengthName4(target_name));

            // State 1 hides the icon and shows a setup-in-progress note; states 2 and 3 show the
            // arrow and a prompt to view listen state; state 4 with operation stage 3 looks like 2
            // or 3, while state 4 with stage 4 shows the failure icon and an empty label. Every
            // other combination gets an empty label.
            String left_time = "";
            if (item.getState() == 1) { // 设置中
              holder.setImageResource(R.id.iv_check_listen_state, R.mipmap.icon_right_arrow);
              holder.setHideGone(R.id.iv_check_listen_state);
              left_time = "设置中...（约需10分钟）";
            } else if (item.getState() == 2 || item.getState() == 3) {

              holder.setImageResource(R.id.iv_check_listen_state, R.mipmap.icon_right_arrow);
              holder.setVisible(R.id.iv_check_listen_state);
              left_time = "查看收听状态";
            } else if (item.getState() == 4) { // 已过期
              if (item.getOperation_stage() == 3) {
                holder.setImageResource(R.id.iv_check_listen_state, R.mipmap.icon_right_arrow);
                holder.setVisible(R.id.iv_check_listen_state);
                left_time = "查看收听状态";
              } else if (item.getOperation_stage() == 4) {
                holder.setImageResource(R.id.iv_check_listen_state,
                    R.mipmap.voice_message_list_item_failed);
                holder.setVisible(R.id.iv_check_listen_state);
              }
            }
            holder.setText(R.id.tv_time_left, left_time);

            // 根据保存的播放状态，设置list item播放状态
            int postion_item = (int) SPUtil.getInstance(VoiceMessageActivity.this)
                .get("play_icon", -1);
            // The stored position is read on every bind, so after a refresh only the row whose
            // position matches "play_icon" animates and every other row stops.
            if (postion_item == position) {
              controlMusicPlayView(holder, true, true);
            } else {
              controlMusicPlayView(holder, true, false);
            }

            // 点击播放本地录音
            holder.getView(R.id.rl_voice_message_play).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // A missing file clears the stored position, stops the player and shows a notice
                // instead of playing.
                String localFile = localVoicePath + item.getNickname() + ".ogg";
                // 去本地判断文件此留言是否存在
                if (new File(localFile).exists()) {
                  int pos = (int) SPUtil.getInstance(VoiceMessageActivity.this)
                      .get("play_icon", -1);
                  // Tapping the marked row toggles it: while audio plays, it stops, clears
                  // "play_icon", refreshes and returns at once; otherwise the same file starts
                  // again.
                  if (pos == position) {
                    if (mVV.isPlaying()) {
                      mVV.stopPlayback();
                      SPUtil.getInstance(VoiceMessageActivity.this)
                          .put("play_icon", -1);
                      mIsPlay = false;
                      mUIHandler.sendEmptyMessage(UI_REFRESH);
                      return;
                    } else {
                      mVV.setVideoPath(localFile);
                      mVV.start();
                    }
                    mIsPlay = false;
                  } else {
                    if (mVV.isPlaying()) {
                      mVV.stopPlayback();
                      mIsPlay = true;
                    } else {
                      mIsPlay = false;
                    }
                    mVV.setVideoPath(localFile);
                    mVV.start();
                  }
                  // Set again on every tap. When the clip ends, a true mIsPlay keeps this row
                  // marked once and resets the flag; otherwise the mark returns to -1. Either way
                  // UI_REFRESH redraws the animations.
                  mVV.setOnCompletionListener(new BVideoView.OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                      if (mIsPlay) {
                        SPUtil.getInstance(VoiceMessageActivity.this)
                            .put("play_icon", position);
                        mIsPlay = false;
                      } else {
                        SPUtil.getInstance(VoiceMessageActivity.this)
                            .put("play_icon", -1);
                      }

                      mUIHandler.sendEmptyMessage(UI_REFRESH);
                    }
                  });
                  // Marking this row right after start lets the refresh at the end of onClick
                  // animate it.
                  SPUtil.getInstance(VoiceMessageActivity.this)
                      .put("play_icon", position);
                } else {
                  SPUtil.getInstance(VoiceMessageActivity.this)
                      .put("play_icon", -1);
                  mVV.stopPlayback();
                  showLocalVoiceNotExists();
                }
                // Reached on every path except the stop toggle, which sent its own refresh and
                // returned early.
                mUIHandler.sendEmptyMessage(UI_REFRESH);
              }
            });
          }
        };

    lv_voice_message.setAdapter(voiceMessageCommonAdapter);

    // Rows in state 2 or 3, or state 4 with operation stage 3, open the listen-state screen; state
    // 4 with stage 4 offers re-recording, and other rows do nothing on tap.
    lv_voice_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VoiceMessageInfo item = mVoiceList.get(position);
        if (item.getState() == 2 || item.getState() == 3) {
          enterVoiceMessageSetting(position);
        } else if (item.getState() == 4) { // 设置失败和过期的
          if (item.getOperation_stage() == 3) {
            enterVoiceMessageSetting(position);
          } else if (item.getOperation_stage() == 4) {
            showVoiceSetFailDialog();
          }
        }
      }
    });
    // The one entry is added with Menu.NONE as its id, which is 0, so onContextItemSelected
    // recognises it through getItemId() == 0.
    lv_voice_message.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

      @Override public void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(Menu.NONE, Menu.NONE, 0, "删除该留言");
      }
    });

    // Tapping the no-network view retries the list request with no other change.
    ll_not_network.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getVoiceMessageList();
      }
    });
  }

  /**
   * Resetting "play_icon" before reloading brings every row back without animation; any playback
   * was stopped in onStop when the screen last left view.
   */
  @Override protected void onResume() {
    super.onResume();
    // 每次进来将动画设置为停止状态
    SPUtil.getInstance(VoiceMessageActivity.this)
        .put("play_icon", -1);

    // 每次可见查询留言列表
    getVoiceMessageList();
  }

  /**
   * Stops audio when the screen leaves view; "play_icon" stays as it was until onResume clears it.
   */
  @Override protected void onStop() {
    super.onStop();
    if (mVV.isPlaying()) {
      mVV.stopPlayback();
    }
  }

  @OnClick(R.id.btn_add_new_message) public void enterAddNewVoiceMessage() {
    getVoiceSurplus("留言已满!");
  }

  // 进入留言详情
  public void enterVoiceMessageSetting(int position) {
    Intent intent = new Intent(VoiceMessageActivity.this, VoiceMessageListenStateActivity.class);
    // The tapped entry's recipient list is cast to Serializable to travel in the intent; position
    // indexes mVoiceList as sorted at the last load.
    intent.putExtra("listen_state_list", (Serializable) mVoiceList.get(position).getTo());
    intent.putExtra("role", getIntent().getIntExtra("role", 2));
    intent.putExtra("uuid", mUuid);
    startActivity(intent);
  }

  // 判断List是否为空（控制加载View）
  public void isListEmpty() {
    // Runs after each load and refresh and always hides the no-network view, so it overrides what
    // isRequestSuccess set just before.
    if (mVoiceList.size() > 0) {
      iv_right.setVisibility(View.VISIBLE);
      lv_voice_message.setVisibility(View.VISIBLE);
      no_message_ll.setVisibility(View.GONE);
    } else {
      iv_right.setVisibility(View.INVISIBLE);
      lv_voice_message.setVisibility(View.GONE);
      no_message_ll.setVisibility(View.VISIBLE);
    }
    ll_not_network.setVisibility(View.GONE);
  }

  // 请求网络异常使用
  public void isRequestSuccess(boolean isSuccess) {
    // The right icon and empty view are always hidden here; on success isListEmpty runs next and
    // sets them from the list size.
    if (isSuccess) {
      lv_voice_message.setVisibility(View.VISIBLE);
      ll_not_network.setVisibility(View.GONE);
    } else {
      lv_voice_message.setVisibility(View.GONE);
      ll_not_network.setVisibility(View.VISIBLE);
    }
    iv_right.setVisibility(View.INVISIBLE);
    no_message_ll.setVisibility(View.GONE);
  }

  public void showdeleteVoiceDialog(final int position) {
    DialogUtils dialog_voice = new DialogUtils(this);
    dialog_voice.setTitle("确定删除该条留言吗？");
    dialog_voice.setCancelBtnText("取消");
    dialog_voice.setOkBtnText("确定");

    dialog_voice.setOkListener(new DialogUtils.OKListener() {

      @Override
      public void onOKClicked() {
        // Only state 4 entries are deleted; any other state gets a toast that the message is still
        // in its playback period, and no request is sent.
        VoiceMessageInfo item = mVoiceList.get(position);
        // 在播放期内不能删除
        if (item.getState() != 4) {
          mToastCommon.ToastShow(VoiceMessageActivity.this, R.drawable.toast_style, -1,
              "该留言仍在播放期内，暂不支持删除!");
        } else {
          detelExpiredVoice(item.getFile_id());
        }
      }
    });
    dialog_voice.show();
  }

  public void showVoiceSetFailDialog() {
    DialogUtils dialog_fail = new DialogUtils(this);
    dialog_fail.setTitle("留言设置失败");
    dialog_fail.setContent("该条留言设置失败，且已过了指定播放日期，是否重新录制？");
    dialog_fail.setCancelBtnText("取消");
    dialog_fail.setOkBtnText("重新录制");

    dialog_fail.setOkListener(new DialogUtils.OKListener() {

      // Re-recording runs the same quota check as adding a new message.
      @Override public void onOKClicked() {
        getVoiceSurplus("留言已满!");
      }

    });
    dialog_fail.show();
  }

  // 弹出提示框，说明本地播放文件不存在
  private void showLocalVoiceNotExists() {
    DialogUtils mDialogUtils = new DialogUtils(this);
    mDialogUtils.setTitle("播放文件不存在");
    mDialogUtils.setTitleTextSize(16);
    mDialogUtils.setOkBtnText("确定");
    // The OK listener does nothing, so the dialog only informs and then closes.
    mDialogUtils.setOkListener(new DialogUtils.OKListener() {
      @Override
      public void onOKClicked() {
      }
    });
    mDialogUtils.show();
  }

  private void showLockOfflineDialog() {
    DialogUtils mDialogUtils = new DialogUtils(this);
    mDialogUtils.setTitle("提示");
    mDialogUtils.setContent("检测到您的门锁离线，如果继续添加可能会影响生效时间");
    mDialogUtils.setCancelBtnText("取消");
    mDialogUtils.setOkBtnText("继续添加");
    mDialogUtils.setOkListener(new DialogUtils.OKListener() {
      // Continuing opens the recorder with the same extras as the online path in getVoiceSurplus.
      @Override public void onOKClicked() {
        Intent intent = new Intent(VoiceMessageActivity.this, LockAudioRecordActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("role", getIntent().getIntExtra("role", 2));
        startActivity(intent);
      }
    });
    mDialogUtils.show();
  }

  // 时间戳转成指定格式
  public static String getDate(long timestamp) {
    // A new formatter is made per call, using the default locale and time zone; the pattern gives
    // a zero-padded year, month and day, each followed by its Chinese unit character.
    SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日");
    Date date = new Date(timestamp);
    return formater.format(date);
  }

  // 获取留言列表
  public void getVoiceMessageList() {
    RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/voice/");
    // A null parameter set ends the call silently, leaving the previous list and visibility
    // untouched.
    if (params == null) {
      return;
    }

    params.put("uuid", mUuid);
    // Only the first 20 entries are requested, since offset is fixed at 0.
    params.put("offset", 0);
    params.put("limit", 20);

    GlobalParam.gHttpMethod.getVoiceList(this, params, new HttpInterface.GeneralCallback() {

      @Override
      public void onSuccess(Object... obj) {
        // isRequestSuccess runs first and isListEmpty after the refill, so the final visibility
        // depends on whether any entries came back; sorting happens before addAll, so the list is
        // never shown unsorted.
        isRequestSuccess(true);
        mVoiceList.clear();
        List<VoiceMessageInfo> voiceMessageInfos = (List<VoiceMessageInfo>) obj[0];
        Collections.sort(voiceMessageInfos, new VoiceMessageInfoComparator());
        mVoiceList.addAll(voiceMessageInfos);
        isListEmpty();
        voiceMessageCommonAdapter.notifyDataSetChanged();

        // The role decides which member endpoint supplies display names; any role other than 1 or
        // 2 keeps the names the server sent.
        if (mRole == 1) {
          getMemberList();
        } else if (mRole == 2) {
          getDeviceMemberInfos();
        }

      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        // On failure the list is hidden in favour of the tappable no-network view, and an error
        // toast is shown.
        isRequestSuccess(false);
        DingUtils.showErrorAndWrongToastCommon(VoiceMessageActivity.this, errorCode, errorMessage);
      }

      @Override
      public void onWrong(int wrongCode, String wrongMessage) {
        isRequestSuccess(false);
        DingUtils.showErrorAndWrongToastCommon(VoiceMessageActivity.this, wrongCode, wrongMessage);
      }
    });
  }

  // 获取剩余可添加的留言数
  public void getVoiceSurplus(final String toast) {
    // The progress indicator is cancelled in each of the three callbacks.
    ProgressUtils.showProgress2(this);
    RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/voice/voice_left");
    params.put("uuid", mUuid);
    GlobalParam.gHttpMethod.getVoiceSurplus(this, params, new HttpInterface.GeneralCallback() {

      @Override
      public void onSuccess(Object... obj) {
        ProgressUtils.cancel();
        // The difference obj[1] minus obj[0] decides: 5 and 3 leave 2, so recording proceeds;
        // equal values leave 0 and the toast text passed in is shown.
        if ((int) obj[1] - (int) obj[0] > 0) { // 剩余录音数量大于0，点击按钮进采集页面，否则提示留言已满
          // The "offline" extra defaults to 1; any other value makes the screen warn that the lock
          // is offline before recording.
          if (getIntent().getIntExtra("offline", 1) != 1) {
            showLockOfflineDialog();
          } else {
            Intent intent = new Intent(VoiceMessageActivity.this, LockAudioRecordActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("role", getIntent().getIntExtra("role", 2));
            startActivity(intent);
          }
        } else {
          mToastCommon.ToastShow(VoiceMessageActivity.this, R.drawable.toast_style, -1, toast);
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        ProgressUtils.cancel();
        mToastCommon.ToastShow(VoiceMessageActivity.this, R.drawable.toast_style_red, -1,
            errorMessage);
      }

      @Override
      public void onWrong(int wrongCode, String wrongMessage) {
        ProgressUtils.cancel();
        mToastCommon.ToastShow(VoiceMessageActivity.this, R.drawable.toast_style_red, -1,
            wrongMessage);
      }
    });
  }

  // 删除过期留言
  public void detelExpiredVoice(String file_id) {
    ProgressUtils.showProgress2(this);
    RequestParams params =
        HttpManager.getGeneralParam(this, "/api/lock/v1/voice/operations/delete");
    params.put("uuid", mUuid);
    params.put("file_id", file_id);
    GlobalParam.gHttpMethod.detelExpiredVoice(this, params, new HttpInterface.GeneralCallback() {

      // After deletion the list is fetched again rather than edited locally, so positions and
      // order come from the server.
      @Override public void onSuccess(Object... obj) {
        ProgressUtils.cancel();
        getVoiceMessageList();
        mToastCommon.ToastShow(VoiceMessageActivity.this, R.drawable.toast_style, -1, "已删除");
      }

      @Override public void onError(int errorCode, String errorMessage) {
        ProgressUtils.cancel();
        DingUtils.showErrorAndWrongToastCommon(VoiceMessageActivity.this, errorCode, errorMessage);
      }

      @Override public void onWrong(int wrongCode, String wrongMessage) {
        ProgressUtils.cancel();
        DingUtils.showErrorAndWrongToastCommon(VoiceMessageActivity.this, wrongCode, wrongMessage);
      }
    });
  }

  /**
   * Used for role 1. Each recipient's username and avatar are overwritten by the first member
   * whose userid matches; TextUtils.equals also treats two null ids as equal. Recipients without a
   * match keep the name the server sent, and errors are ignored, leaving names as loaded.
   */
  private void getMemberList() {
    RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
    params.put("timestamp", System.currentTimeMillis());
    params.put("detail", 1);
    GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {

      @Override public void onSuccess(Object... obj) {
        List<MemberInfo> infos = (List<MemberInfo>) obj[0];
        // The scan runs entries by recipients by members, and the inner loop stops at the first
        // match; a refresh is sent only when the member list is non-empty.
        if (infos != null && infos.size() > 0) {
          for (int i = 0; i < mVoiceList.size(); i++) {
            VoiceMessageInfo voice_message = mVoiceList.get(i);
            for (int j = 0; j < voice_message.getTo().size(); j++) {
              VoiceListenMember todo_member = voice_message.getTo().get(j);
              for (int k = 0; k < infos.size(); k++) {
                MemberInfo memberInfo = infos.get(k);
                if (TextUtils.equals(todo_member.getUserid(), memberInfo.getUserid())) {
                  todo_member.setUsername(memberInfo.getNickname());
                  todo_member.setAvatar(memberInfo.getAvatar());
                  break;
                }
              }
            }
          }
          mUIHandler.sendEmptyMessage(UI_REFRESH);
        }
      }

      @Override public void onError(int errorCode, String errorMessage) {

      }

      @Override public void onWrong(int wrongCode, String wrongMessage) {

      }
    });
  }

  /**
   * Used for role 2 with the same matching as getMemberList, but the members come from the device
   * member endpoint with hasDevice set to 1.
   */
  private void getDeviceMemberInfos() {
    RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/device/member/");
    params.put("uuid", mUuid);
    params.put("hasDevice", 1);
    GlobalParam.gHttpMethod.getMasterDeviceMembers(this, params,
        new HttpInterface.GeneralCallback() {

          @Override public void onSuccess(Object... obj) {
            List<DeviceMemberInfo> infos = (List<DeviceMemberInfo>) obj[0];
            if (infos != null && infos.size() > 0) {
              for (int i = 0; i < mVoiceList.size(); i++) {
                VoiceMessageInfo voice_message = mVoiceList.get(i);
                for (int j = 0; j < voice_message.getTo().size(); j++) {
                  VoiceListenMember todo_member = voice_message.getTo().get(j);
                  for (int k = 0; k < infos.size(); k++) {
                    DeviceMemberInfo memberInfo = infos.get(k);
                    if (TextUtils.equals(todo_member.getUserid(), memberInfo.getUserid())) {
                      todo_member.setUsername(memberInfo.getNickname());
                      todo_member.setAvatar(memberInfo.getAvatar());
                      break;
                    }
                  }
                }
              }
              mUIHandler.sendEmptyMessage(UI_REFRESH);
            }
          }

          @Override public void onError(int errorCode, String errorMessage) {

          }

          @Override public void onWrong(int wrongCode, String wrongMessage) {

          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * The position comes from the adapter context menu info of the long-pressed row; the call falls
   * through to super whatever the item id.
   */
  @Override public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo menuInfo =
        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    int clickPosition = Integer.valueOf(menuInfo.position);
    if (item.getItemId() == 0) {
      showdeleteVoiceDialog(clickPosition);
    }
    return super.onContextItemSelected(item);
  }

  /**
   * The adapter always passes show as true, so rows keep the view visible and only start or stop
   * its animation; show false hides it and stops the animation.
   */
  public void controlMusicPlayView(ViewHolder viewHolder, boolean show, boolean play) {
    MusicPlayingView musicPlayingView;
    musicPlayingView =
        (MusicPlayingView) viewHolder.getConvertView().findViewById(R.id.custom_mpv);
    if (show) {
      musicPlayingView.setVisibility(View.VISIBLE);
      if (play) {
        musicPlayingView.startAnim();
      } else {
        musicPlayingView.stopAnim();
      }
    } else {
      musicPlayingView.setVisibility(View.INVISIBLE);
      musicPlayingView.stopAnim();
    }
  }

  // 请求存储权限
  private void requestReadWriteExternalStoragePermission() {
    // Acts only if either storage permission is missing. The first time, tracked by
    // "firstRequestAllPermission" in SPUtil, both are requested directly; later, if the system
    // would show no rationale for either, a dialog sends the user to app settings or closes the
    // screen; otherwise both are requested again.
    if (ActivityCompat.checkSelfPermission(VoiceMessageActivity.this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(VoiceMessageActivity.this,
        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // 判断是否为第一次请求权限
      if ((boolean) SPUtil.getInstance(this).get("firstRequestAllPermission", true)) {
        SPUtil.getInstance(this).put("firstRequestAllPermission", false);
        // 开始请求存储权限
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 0);
      } else { // 非第一次请求时判断用户权限状态
        // 如果为权限状态三种第二种，提示用户到设置页面设置权限
        if (!ActivityCompat.shouldShowRequestPermissionRationale(VoiceMessageActivity.this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && !ActivityCompat.shouldShowRequestPermissionRationale(VoiceMessageActivity.this,
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
          DialogUtils mDialogUtils = new DialogUtils(this);
          mDialogUtils.setTitle(getString(R.string.title_hint));
          mDialogUtils.setContent(getString(R.string.hint_alert_set_permission));
          mDialogUtils.setOkBtnText(getString(R.string.set));
          mDialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override public void onOKClicked() {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.parse("package:" + getPackageName());
              intent.setData(uri);
              startActivity(intent);
            }
          });
          mDialogUtils.setCancelBtnText(getString(R.string.giveup));
          mDialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override public void onCancelClicked() {
              VoiceMessageActivity.this.finish();
            }
          });
          mDialogUtils.setOnKeyListener(true);
          mDialogUtils.show();

        } else { // 如果为权限状态三种第三种，直接向用户请求权限
          ActivityCompat.requestPermissions(this, new String[] {
                  Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.READ_EXTERNAL_STORAGE
          }, 0);
        }
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 0, the code used by both request calls, is handled.
    if (requestCode != 0) {
      return;
    }

    boolean isGranted = true;
    for (int i : grantResults) { // 只要grantResults中有一个不同意，则代表不全同意
      if (i != PackageManager.PERMISSION_GRANTED) {
        isGranted = false;
        break;
      }
    }

    // An empty result array counts as denied even though the loop leaves isGranted true; any
    // denial shows a toast and closes the screen.
    if (grantResults.length <= 0 || !isGranted) { // 如果同意不全
      mToastCommon.ToastShow(VoiceMessageActivity.this, R.drawable.toast_style_yellow, -1,
          getString(R.string.hint_alert_set_permission));
      VoiceMessageActivity.this.finish();
      return;
    } else { // 如果所有选择全部同意，则进入

      // Rebuilt with the same expression as onCreate once both permissions are granted.
      localVoicePath =
          PathUtil.getDirPath(this, getResources().getString(R.string.sdcard_dir_temp))
              + GlobalParam.mUserInfo.getPhone()
              + "/";
    }
  }

  /**
   * Orders by ctime descending, so ctime 200 sorts before 100; equal ctimes return 0, and since
   * Collections.sort is stable, those entries keep the server's order.
   */
  class VoiceMessageInfoComparator implements Comparator<VoiceMessageInfo> {

    @Override
    public int compare(VoiceMessageInfo lhs, VoiceMessageInfo rhs) {
      if (lhs.getCtime() > rhs.getCtime()) {
        return -1;
      } else if (lhs.getCtime() < rhs.getCtime()) {
        return 1;
      } else {
        return 0;
      }
    }
  }
}
