/*
 * Lists the members registered for a camera page by page, and lets the user attach the face from
 * one video to a chosen member or go on to add a new member. The VideoInfo passed in under
 * "video_info" supplies the camera uuid, storage bucket and face key used by every request and URL
 * lookup, so initView reads it before anything else runs. initData fetches a page and either
 * replaces or extends mMemberList, which the adapter renders with icons resolved through
 * OssServiceManager. Tapping a row shows a comparison dialog, and on OK addPersonFace links the
 * face to that member and closes the screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CameraMemberInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CatCameraResetRemarkMemberActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.pullToRefresh_listview)
    PullToRefreshListView pullToRefresh_listview;
    @BindView(R.id.ll_default_image)
    LinearLayout ll_default_image;
    @BindView(R.id.ll_list_title)
    LinearLayout ll_list_title;

    /**
     * Sent as page_size, and also used on pull-up to work out the next page number.
     */
    private int PAGE_COUNT = 20;

    /**
     * Replaced wholesale on a first-page load and appended to on later pages; row clicks index
     * into it.
     */
    private List<CameraMemberInfo> mMemberList  = new ArrayList<CameraMemberInfo>();

    private CommonAdapter mAdapter = null;

    private CloudVideoDao mCloudVideoDao;

    private VideoInfo mVideoInfo;

    /**
     * Static handle to the last created instance, set in onCreate.
     */
    public static CatCameraResetRemarkMemberActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_new_remark_member);
        ButterKnife.bind(this);

        instance = this;

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the add-member screen shows the
        // new member.
        initData(1, 1);
    }

    private void initView() {
        mCloudVideoDao = new CloudVideoDao(this);

        // Every later uuid, bucket and face-key lookup dereferences this, so a launch without the
        // "video_info" extra fails here.
        mVideoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");

        // Sets up the storage manager for this camera before the adapter and the click handler
        // call getInstance with the same uuid.
        OssServiceManager.initialize(this, mVideoInfo.getUuid(), null);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // The left icon closes the screen and the right icon starts the add-member flow.
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        addPerson();
                        break;
                }
            }
        });
        // BOTH enables pull-down to reload and pull-up to load more.
        pullToRefresh_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                initData(1, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Derives the next page_start from how many members are loaded: 0 to 19 give page
                // 0, forced to 2; exactly 20 gives 1 + 1 = 2; 25 gives 1 + 2 = 3; 40 gives 2 + 1 =
                // 3.
                int page = mMemberList.size() / PAGE_COUNT;
                if(page == 0) {
                    page = 2;
                } else {
                    if(mMemberList.size() % PAGE_COUNT == 0) {
                        page += 1;
                    } else {
                        page += 2;
                    }
                }

                // Type 2 makes initData append to the list instead of replacing it.
                initData(page, 2);
            }

        });
        // Each row shows a member's portrait from its icon key, plus the nickname and relation
        // name.
        mAdapter = new CommonAdapter<CameraMemberInfo>(CatCameraResetRemarkMemberActivity.this, mMemberList, R.layout.camera_members_list_item2) {
            @Override
            public void convert(ViewHolder helper, final CameraMemberInfo item, View convertView, int position) throws ParseException {
                // The portrait URL arrives through a callback; on error nothing is set on the
                // image.
                OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mVideoInfo.getUuid(), mVideoInfo.getOss_detail().

                                getBucket(), item.getIcon(),
                        new OssServiceManager.GetUrlCallback() {

                            @Override
                            public void onSuccess(String url) {
                                helper.setImageByUrl(R.id.civ_member_portrait, url);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                            }
                        });
                helper.setText(R.id.tv_member_nikename, item.getPerson_name());
                helper.setText(R.id.tv_member_relation, item.getRelation_name());
            }
        };
        pullToRefresh_listview.setAdapter(mAdapter);
        pullToRefresh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final DialogUtils dialogUtils = new DialogUtils(mContext);

                // This lookup acts only as a trigger: its url argument is unused, and both images
                // are looked up again inside.
                OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mVideoInfo.getUuid(), mVideoInfo.getOss_detail().

                                getBucket(), mVideoInfo.getOss_detail().getFace_key(),
                        new OssServiceManager.GetUrlCallback() {

                            @Override
                            public void onSuccess(String url) {

                                // Compares the face captured in this video, stored under face_key,
                                // with the tapped member's stored icon.
                                String newFaceUrl = OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mVideoInfo.getUuid(), mVideoInfo.getOss_detail().getBucket(), mVideoInfo.getOss_detail().getFace_key());
                                // position counts the pull-to-refresh header row, so position - 1
                                // is the index into mMemberList.
                                String oldFaceUrl = OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mVideoInfo.getUuid(), mVideoInfo.getOss_detail().getBucket(), mMemberList.get(position - 1).getIcon());
                                dialogUtils.showChangeDlg(newFaceUrl, oldFaceUrl);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                            }
                        });

                dialogUtils.setCancelListener(new DialogUtils.CancelListener() {

                    @Override
                    public void onCancelClicked() {

                    }
                });
                dialogUtils.setOkListener(new DialogUtils.OKListener() {

                    @Override
                    public void onOKClicked() {
                        // The same header offset applies; the corrected member index goes to
                        // addPersonFace.
                        addPersonFace(position - 1);
                    }
                });


            }
        });
    }

    /**
     * num is the page_start sent to the server; type 1 replaces the list and any other value
     * appends.
     */
    private void initData(final int num, final int type) {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/face/get_person_list");
        // Returns without sending a request when no base parameter set is available.
        if(params == null) {

            return;
        }

        params.put("uuid", mVideoInfo.getUuid());
        params.put("userid", GlobalParam.mUserInfo.getPhone());
        params.put("page_start", num);
        params.put("page_size", PAGE_COUNT);

        GlobalParam.gHttpMethod.getCameramembers(params, new HttpInterface.GeneralCallback() {

            // 成功
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object... objects) {

                // The pull animation is ended in all three outcomes: success, failure and error.
                pullToRefresh_listview.onRefreshComplete();

                List<CameraMemberInfo> list = (List<CameraMemberInfo>) objects[0];

                if(type == 1) {

                    // Takes the response list itself as the backing list, so later appends go into
                    // that same object.
                    mMemberList = list;

                } else {

                    mMemberList.addAll(list);
                }

                // Hands the current list to the adapter, since the reference may have just
                // changed.
                mAdapter.update(mMemberList);

                // An empty result shows the placeholder and hides the column header; otherwise the
                // reverse.
                if (mMemberList.size() <= 0){
                    ll_default_image.setVisibility(View.VISIBLE);
                    ll_list_title.setVisibility(View.GONE);
                }else {
                    ll_default_image.setVisibility(View.GONE);
                    ll_list_title.setVisibility(View.VISIBLE);
                }
            }

            // 失败
            @Override
            public void onError(int statusCode, String content) {
                pullToRefresh_listview.onRefreshComplete();
            }

            // 错误
            @Override
            public void onWrong(int errorCode, String msg) {
                pullToRefresh_listview.onRefreshComplete();
            }

        });
    }

    /**
     * i is an index into mMemberList that has already been corrected for the header row.
     */
    public void addPersonFace(final int i) {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/face/add_person_face");
        if (params == null) {
            return;
        }

        params.put("uuid", mVideoInfo.getUuid());
        params.put("userid", GlobalParam.mUserInfo.getPhone());
        // Links the face from this video, with the video's time, to the chosen member's person_id.
        params.put("person_id", mMemberList.get(i).getPerson_id());
        params.put("face_key", mVideoInfo.getOss_detail().getFace_key());
        params.put("video_time", mVideoInfo.getVideo_time());

        GlobalParam.gHttpMethod.addPersonFace(params, new HttpInterface.GeneralCallback() {

            // 成功
            @Override
            public void onSuccess(Object... objects) {

                // Closes the screen once the face is added; on failure the screen stays open and
                // the message is shown as a toast.
                finish();

            }

            // 失败
            @Override
            public void onError(int statusCode, String content) {
                mToast.showError(content);
            }

            // 错误
            @Override
            public void onWrong(int errorCode, String msg) {
                mToast.showError(msg);
            }

        });
    }

    /**
     * Asks the server for the camera's member count before opening the add screen.
     */
    private void addPerson() {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/face/person_count");
        if(params == null) {
            return;
        }
        params.put("uuid", mVideoInfo.getUuid());
        GlobalParam.gHttpMethod.getCameraPersonNum(params, new HttpInterface.GeneralCallback() {

            // 成功
            @Override
            public void onSuccess(Object... objects) {
                int count = (Integer) objects[0];

                // 100 is the cap: at 100 or more a limit message is shown instead of opening the
                // add screen.
                if(count >= 100) {

                    mToast.showText("已超过最大备注人数限制（100人）");

                } else {

                    // Passes the uuid, the video id, the whole VideoInfo and a from value of 2 to
                    // the add-member screen.
                    Intent intent = new Intent(mContext, CatCameraAddRemarkMemberActivity.class);
                    intent.putExtra("uuid", mVideoInfo.getUuid());
                    intent.putExtra("video_id", mVideoInfo.getId());
                    intent.putExtra("info", mVideoInfo);
                    intent.putExtra("from", 2);
                    startActivity(intent);

                }
            }

            // 失败
            @Override
            public void onError(int statusCode, String content) {
                mToast.showError(content);
            }

            // 错误
            @Override
            public void onWrong(int errorCode, String msg) {
                mToast.showError(msg);
            }

        });
    }

}
