/*
 * Lets the user name the face seen in a camera video and register it as a member. With "from" set
 * to 3 it instead edits or deletes an existing member. initView reads the intent extras, fills the
 * form and loads the portrait through an OSS URL lookup. initData then fetches the relation list
 * in the background, filling mRelationList and mList, which the picker popup and the submit-time
 * relation-id lookup both read. onRegisterClicked validates the form and sends either registPerson
 * or modifyPerson, while the title bar's right action deletes after a confirmation. Each request
 * is built by HttpManager.getGeneralParam and sent through GlobalParam.gHttpMethod, and a
 * successful request closes the screen.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CameraMemberInfo;
import com.norbetro.loock.model.RelationInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class CatCameraAddRemarkMemberActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.et_person_name)
    EditText et_person_name;

    @BindView(R.id.rl_relative)
    RelativeLayout rl_relative;

    @BindView(R.id.tv_relative_name)
    TextView tv_relative_name;

    @BindView(R.id.toggle_notify)
    ToggleButton toggle_notify;

    @BindView(R.id.civ_member_portrait)
    CircleImageView civ_member_portrait;

    @BindView(R.id.tv_video_title)
    TextView tv_video_title;

    @BindView(R.id.tv_relation_name)
    TextView tv_relation_name;

    /**
     * Created anew on every picker opening; closeWnd dismisses whichever popup was created last,
     * and the field stays null until the picker has been opened once.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Device id from the "uuid" extra, sent with every request and passed to every OSS lookup.
     */
    private String mUuid = "";

    /**
     * Replaced wholesale by the relation_list response; at submit, its names are compared
     * case-insensitively with the chosen relation text to find the relation_id.
     */
    private List<RelationInfo> mRelationList = new ArrayList<>();

    // 关系列表
    final List<String> mList = new ArrayList<>();

    /**
     * Read from the intent only outside edit mode; supplies the face key, bucket, region and video
     * time for registration.
     */
    private VideoInfo mVideoInfo;

    // 3 表示修改已有成员
    private int mFrom = 0;
    /**
     * The "person" extra, read in edit mode for prefilling the form and for the person_id sent by
     * edit and delete.
     */
    private CameraMemberInfo mMemberInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_add_remark_member);
        // Binding must happen before initView, which touches the bound views; the generated
        // _ViewBinding class does the lookups.
        ButterKnife.bind(this);

        // initView sets mFrom, which the relation-list callback reads to decide whether to
        // preselect the first relation.
        initView();
        initData();

    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    // The right-hand text is only set in edit mode, and the mFrom check keeps
                    // deletion limited to that mode.
                    case R.id.tv_right:
                        if (mFrom == 3) {
                            // Deletion runs only from the OK button; the cancel listener does
                            // nothing.
                            DialogUtils dialogUtils = new DialogUtils(mContext);
                            dialogUtils.setTitle("提示");
                            dialogUtils.setContent("确定要删除该成员?");
                            dialogUtils.setOkBtnText("确定");
                            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                @Override
                                public void onOKClicked() {
                                    delPerson();
                                }
                            });
                            dialogUtils.setCancelBtnText("取消");
                            dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                                @Override
                                public void onCancelClicked() {

                                }
                            });
                            dialogUtils.show();
                        }
                        break;
                }
            }
        });

        // Defaults to 0 when the extra is absent; 3 selects edit mode, and 2 is also checked after
        // a successful registration.
        mFrom = getIntent().getIntExtra("from", 0);

        mUuid = getIntent().getStringExtra("uuid");

        // OSS is initialized with the device uuid before either getUrl call below.
        OssServiceManager.initialize(this, mUuid, null);

        mMemberInfo = (CameraMemberInfo) getIntent().getSerializableExtra("person");

        if (mFrom == 3) {
            titlebar.setTilte("修改备注信息");
            titlebar.setTvRight("删除成员");
        } else {
            // Outside edit mode the "info" extra is dereferenced straight away below, so it must
            // be present.
            mVideoInfo = (VideoInfo) getIntent().getSerializableExtra("info");
        }

        if (mFrom == 3) {
            // The fields are filled before the portrait URL is requested, so a failed lookup
            // leaves only the portrait empty in edit mode.
            tv_video_title.setText(mMemberInfo.getPerson_name());
            tv_relation_name.setVisibility(View.VISIBLE);
            tv_relation_name.setText(mMemberInfo.getRelation_name());
            et_person_name.setText(mMemberInfo.getPerson_name());
            tv_relative_name.setText(mMemberInfo.getRelation_name());

            // A value of 1 means push is on and any other value shows it off, matching the 1/2
            // values sent on submit.
            if (mMemberInfo.getIs_open_push() == 1) {
                toggle_notify.setToggleOn(true);
            } else {
                toggle_notify.setToggleOff(true);
            }
            // The member's portrait is looked up from its stored bucket and icon key.
            OssServiceManager.getInstance(mContext, mUuid).getUrl(mUuid, mMemberInfo.getBucket(), mMemberInfo.getIcon(), new OssServiceManager.GetUrlCallback() {
                @Override
                public void onSuccess(String ossUrl) {
                    ImageLoader.getInstance().displayImage(ossUrl, civ_member_portrait);
                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        } else {
            // The video's face crop is shown, and the title and the toggle-on state are set only
            // once the lookup succeeds; on error they keep their layout defaults.
            OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mUuid, mVideoInfo.getOss_detail().getBucket(), mVideoInfo.getOss_detail().getFace_key(), new OssServiceManager.GetUrlCallback() {
                @Override
                public void onSuccess(String ossUrl) {
                    ImageLoader.getInstance().displayImage(ossUrl, civ_member_portrait);
                    tv_video_title.setText(mVideoInfo.getVideo_title());

                    toggle_notify.setToggleOn(true);
                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        }
    }

    private void initData() {
        // 获取关系列表
        getRelationList();
    }

    @OnClick(R.id.rl_relative)
    public void onSelRelativeClicked() {
        // mList stays empty until the relation-list request succeeds, so a tap before then, or
        // after a failure, only shows a toast.
        if (mList != null && mList.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View viewPanel = inflater.inflate(R.layout.camera_relative_list, null);
            final LoopView loopView = (LoopView) viewPanel.findViewById(R.id.loopview_relative);

            loopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                }
            });
            // The picker always opens at the first name, whatever the current text, and setNotLoop
            // stops the wheel from wrapping around.
            loopView.setItems(mList);
            loopView.setInitPosition(0);
            loopView.setNotLoop();

            final Button btnCancel = (Button) viewPanel.findViewById(R.id.btn_cancel);
            final Button btnSure = (Button) viewPanel.findViewById(R.id.btn_sure);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWnd();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen index is read from mList, and this text is what registPerson and
                    // modifyPerson later match back to an id.
                    tv_relative_name.setText(mList.get(loopView.getSelectedItem()));
                    closeWnd();
                }
            });

            mPopupWindow = new PopupWindow(this);
            // The popup covers the screen, so any touch on it dismisses it.
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mPopupWindow.setAnimationStyle(R.style.DataSheetAnimation);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);

            mPopupWindow.setContentView(viewPanel);
            mPopupWindow.showAtLocation(rl_relative, Gravity.BOTTOM, 0, 0);
            mPopupWindow.update();

            mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mPopupWindow.setFocusable(false);
                    mPopupWindow.dismiss();
                    setBackgroundAlpha(1f);
                    return true;
                }
            });

            // Restores the brightness for dismissals that bypass closeWnd and the touch handler,
            // such as the back key on this focusable popup.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });

            // The window is dimmed only after the popup is shown; closeWnd, the touch handler and
            // the dismiss listener each set it back to 1.
            setBackgroundAlpha(0.6f);
        } else {
            mToast.showText("获取关系列表失败");
        }
    }

    /**
     * Only called from the picker's buttons, so mPopupWindow is already set whenever it runs.
     */
    public void closeWnd() {
        mPopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.6 while the picker is open, 1 when it
        // closes.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClicked() {
        // The name is checked first, then the relation, so at most one toast appears per tap.
        if (TextUtils.isEmpty(et_person_name.getText().toString())) {
            mToast.showText("请输入备注名称");
            return;
        }

        if (TextUtils.isEmpty(tv_relative_name.getText().toString())) {
            mToast.showText("请选择关系类型");
            return;
        }

        if (mFrom == 3) {
            modifyPerson();
        } else {
            registPerson();
        }
    }

    private void registPerson() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/face/person_regist");

        params.put("uuid", mUuid);
        params.put("userid", GlobalParam.mUserInfo.getPhone());
        params.put("face_key", mVideoInfo.getOss_detail().getFace_key());
        params.put("video_time", mVideoInfo.getVideo_time());

        // The chosen text is matched against the list's names, for example
        // [{1,"Father"},{2,"Mother"}] with "mother" gives 2; if no name matches, the id stays 0
        // and is sent as "0".
        int iRelationId = 0;
        for (int i = 0; i < mRelationList.size(); i++) {
            if (mRelationList.get(i).getRelation_name().equalsIgnoreCase(tv_relative_name.getText().toString())) {
                iRelationId = mRelationList.get(i).getRelation_id();
                break;
            }
        }

        params.put("relation_id", iRelationId + "");
        params.put("person_name", et_person_name.getText().toString());
        // 1 is sent when notifications are on and 2 when they are off.
        params.put("is_open_push", toggle_notify.isToggleOn() ? 1 : 2);

        params.put("bucket", mVideoInfo.getOss_detail().getBucket());
        params.put("region", mVideoInfo.getOss_detail().getRegion());

        GlobalParam.gHttpMethod.registerFacePerson(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // When opened with from == 2, a live CatCameraResetRemarkMemberActivity (through
                // its static instance) is finished too, so both screens close together.
                if (mFrom == 2 && CatCameraResetRemarkMemberActivity.instance != null) {
                    CatCameraResetRemarkMemberActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                mToast.showError(msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                mToast.showError(msg);
            }
        });
    }

    private void modifyPerson() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/face/edit_person");

        params.put("uuid", mUuid);
        params.put("userid", GlobalParam.mUserInfo.getPhone());
        params.put("person_id", mMemberInfo.getPerson_id());
        params.put("person_name", et_person_name.getText().toString());

        // The parameters above are already filled, but with no relation list the method returns
        // without sending the request.
        if (mRelationList == null || mRelationList.isEmpty()) {
            mToast.showText("获取关系列表失败");
            return;
        }

        int iRelationId = 0;
        for (int i = 0; i < mRelationList.size(); i++) {
            if (mRelationList.get(i).getRelation_name().equalsIgnoreCase(tv_relative_name.getText().toString())) {
                iRelationId = mRelationList.get(i).getRelation_id();
                break;
            }
        }

        params.put("relation_id", iRelationId + "");
        params.put("is_open_push", toggle_notify.isToggleOn() ? 1 : 2);

        GlobalParam.gHttpMethod.modifyPerson(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                mToast.showError(msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                mToast.showError(msg);
            }
        });
    }

    private void getRelationList() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/face/relation_list");

        GlobalParam.gHttpMethod.getRelationList(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // The first callback argument is cast to the relation list and replaces the field.
                mRelationList = (List<RelationInfo>) obj[0];

                if (mRelationList != null && mRelationList.size() > 0) {
                    for (int i = 0; i < mRelationList.size(); i++) {
                        mList.add(mRelationList.get(i).getRelation_name());
                    }

                    // New registrations default to the first relation; in edit mode the member's
                    // own relation, set in initView, is kept.
                    if (mFrom != 3) {
                        tv_relative_name.setText(mList.get(0));
                    }
                }
            }

            // Failures are silent here; mList stays empty, and opening the picker then shows a
            // toast.
            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onWrong(int errorCode, String msg) {

            }
        });
    }

    private void delPerson() {
        // The progress dialog is cancelled in each of the three callbacks.
        ProgressUtils.show(this, "正在删除...");

        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/face/del_person");

        params.put("uuid", mUuid);
        params.put("userid", GlobalParam.mUserInfo.getPhone());
        params.put("person_id", mMemberInfo.getPerson_id());

        GlobalParam.gHttpMethod.delPerson(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // The activity finishes before the progress dialog is cancelled, so the dialog
                // stays up until the screen closes.
                finish();
                ProgressUtils.cancel();
            }

            @Override
            public void onError(int errorCode, String msg) {
                ProgressUtils.cancel();
                mToast.showError(msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                ProgressUtils.cancel();
                mToast.showError(msg);
            }
        });
    }
}
