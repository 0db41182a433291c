/*
 * Lists the lock types a user can add and walks one choice through consent and permission checks
 * to the next add-lock screen. A row tap stores the chosen type in mLockTypeStr, starts a privacy
 * status request and asks PrivacyManager for policy info, whose callback opens a consent dialog
 * built from the returned PPInfo. Accepting the dialog checks location permission, and only once
 * it is held does addLockHandle save the phone's location and start the matching setup activity.
 * Every step after the tap reads mLockTypeStr, so it must be set first, and mPrivacyDialog is kept
 * so a second dialog is not opened over one already showing.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.constants.DingConstants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.LockType;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.util.ArrayList;
import java.util.Map;

public class LockTypeListActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "LockTypeListActivity";
    private RelativeLayout mRoot = null;
    private CustomTitlebar titlebar;
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                default:
                    break;
            }
        }
    };
    private ListView mLvLockType;
    public static final int REQ_PERMISSION_CODE = 0x12;
    /**
     * Type constant of the most recently tapped row; null until the first tap, in which case the
     * model lookups below return an empty string and getPrivacyType sends nothing.
     */
    private String mLockTypeStr;
    /**
     * The last dialog built by either show method; it is replaced on each build and checked first
     * so repeated taps while it is visible do not stack dialogs.
     */
    private DialogUtils mPrivacyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_type_list_view);
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        // Only the left title bar icon has an action, closing this screen; any other id falls
        // through to default.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener(){

            @Override
            public void performAction(View view) {
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        mLvLockType = (ListView) findViewById(R.id.lv_type_list);

        // Declared final because the item click listener reads it, and the adapter is handed this
        // same instance, so rows and click positions stay aligned.
        final ArrayList<LockType> lockTypes = new ArrayList<LockType>();

        LockType lockType2 = new LockType();
        lockType2.setType(YDBleManager.LOCKTYPE2);
        LockType lockType1Pro = new LockType();
        lockType1Pro.setType(YDBleManager.LOCKTYPE1S);

        // F2, P1 and Tesla are created but not offered in the list
        LockType lockType1 = new LockType();
        lockType1.setType(YDBleManager.LOCKTYPE1);

        LockType lockType2Pro = new LockType();
        lockType2Pro.setType(YDBleManager.LOCKTYPE2S);
        LockType lockType3Pro = new LockType();
        lockType3Pro.setType(YDBleManager.LOCKTYPE2P);

        LockType lockTypeChevy = new LockType();
        lockTypeChevy.setType(YDBleManager.LOCKTYPECHEVY);

        LockType lockType4 = new LockType();
        lockType4.setType(YDBleManager.LOCKTYPEF4);

        LockType lockTypeP3 = new LockType();
        lockTypeP3.setType(YDBleManager.LOCKTYPEP3);

        LockType lockTypeRedCard = new LockType();
        lockTypeRedCard.setType(YDBleManager.LOCKTYPEREDCARD);

        LockType lockTypeTesla = new LockType();
        lockTypeTesla.setType(YDBleManager.LOCKTYPETESLA);

        // The order of these adds is the on-screen order: seven rows, starting with the P3 type
        // and ending with LOCKTYPE1S.
        lockTypes.add(lockTypeP3);
        lockTypes.add(lockTypeChevy);
        lockTypes.add(lockTypeRedCard);
        lockTypes.add(lockType2);
        lockTypes.add(lockType3Pro);
        lockTypes.add(lockType2Pro);
        lockTypes.add(lockType1Pro);


        final TypeListAdapter adapter = new TypeListAdapter(this,lockTypes);
        mLvLockType.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mLvLockType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight into lockTypes because the adapter shares the same
                // list instance and getItemId returns the position.
                LockType lockType = lockTypes.get(position);
                // Stored before the two calls below because getPrivacyType and typeToModel both
                // read the field rather than take a parameter.
                mLockTypeStr = lockType.getType();
                getPrivacyType();
                // typeToModel is called twice here: once to pick the second argument and once as
                // the model. Tapping the LOCKTYPE1S row makes it return the model compared
                // against, so "10" is sent; every other listed type yields "11".
                PrivacyManager.getInstance().checkAppPrivacy(mContext, TextUtils.equals(typeToModel(), "DSL-C04") ? "10" : "11", "", typeToModel(), "", new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String isPop, PPInfo ppInfo) {
                        // The dialog is opened whatever isPop holds, using the text and links
                        // carried by ppInfo.
                        showPrivacyPoliciesNew(ppInfo);
                    }

                    @Override
                    public void onWrong() {
                        // A failed lookup only shows a toast; no dialog opens and mLockTypeStr
                        // keeps the tapped type.
                        ydShowToast(1,"网络错误，请检查网络");
                    }
                });
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public View getRootView() {
        return mRoot;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the activity's list by reference, so any change to that list shows up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    class TypeListAdapter extends BaseAdapter{

        private ArrayList<LockType> mLockTypes;
        private Context mContext;

        TypeListAdapter(Context context,ArrayList<LockType> list){
            mContext = context;
            mLockTypes = list;
        }
        @Override
        public int getCount() {
            // A null list is treated as zero rows instead of throwing.
            return mLockTypes != null ? mLockTypes.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mLockTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position itself, which is what lets the click handler index lockTypes
            // directly.
            return i;
        }

        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its two child views are looked up once, then kept in the
            // view's tag; recycled rows reuse the tag and skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lock_type_item, null);
                holder = new ViewHolder();
                holder.mLockImage = (ImageView) convertView.findViewById(R.id.iv_lock_type);
                holder.mLockText = (TextView) convertView.findViewById(R.id.tv_lock_type_text);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            LockType lockType = mLockTypes.get(position);

            // A null entry leaves binding out entirely rather than failing on getType.
            if (lockType != null) {
                // Each type constant picks both an image and a label, and each branch sets the two
                // together, so a recycled row never keeps one type's image beside another's label.
                if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPE2)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_f3);
                    holder.mLockText.setText("添加\"Touch\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPE1S)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_f2);
                    holder.mLockText.setText("添加\"Number\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPE1)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_f2);
                    holder.mLockText.setText("添加\"F2\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPE2S)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_t1_pro);
                    holder.mLockText.setText("添加\"T1 Pro\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPE2P)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_t3_pro);
                    holder.mLockText.setText("添加\"Touch2 Pro\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPECHEVY)) {
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_chevy);
                    holder.mLockText.setText("添加\"Touch2\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPEF4)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_f4);
                    holder.mLockText.setText("添加\"P1\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPEP3)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_p3);
                    holder.mLockText.setText("添加\"P3\"");
                }else if (lockType.getType().equalsIgnoreCase(YDBleManager.LOCKTYPEREDCARD)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_redcard);
                    holder.mLockText.setText("添加\"K1\"");
                }else if (lockType.getType().equals(YDBleManager.LOCKTYPETESLA)){
                    holder.mLockImage.setImageResource(R.mipmap.lock_type_tesla);
                    holder.mLockText.setText("添加\"Tesla\"");
                }

            }

            return convertView;
        }

        /**
         * Caches the two child views of one row so getView does not search the row again on reuse.
         */
        class ViewHolder{
            private ImageView mLockImage;
            private TextView mLockText;
        }
    }


    /**
     * Sends one privacy status request for the selected type, with "10" only for LOCKTYPE1S and
     * "11" for the rest; a null or unmatched type sends nothing. The model passed is the same one
     * typeToModel returns for that type.
     */
    private void getPrivacyType() {
        MyLogger.ddLog(TAG).d("mLockTypeStr: " + mLockTypeStr);
        if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2)){
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "DSL-C05");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)){
            HttpRequestUtils.getCommonPrivacyStatus(this, "10", "", "DSL-C04");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2S)){
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "DSL-C07A");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2P)){
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "DSL-C09");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPECHEVY)){
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "TFPL801");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEP3)) {
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "PFPL803");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEREDCARD)) {
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "TFPL911");
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPETESLA)) {
            HttpRequestUtils.getCommonPrivacyStatus(this, "11", "", "PFPL905");
        }
    }

    /**
     * Maps mLockTypeStr to the model string used in the privacy calls, logging the type first; an
     * unmatched or null type returns "", so callers get an empty model rather than null.
     */
    private String typeToModel() {
        MyLogger.ddLog(TAG).d("mLockTypeStr: " + mLockTypeStr);
        if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2)){
            return "DSL-C05";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)){
            return "DSL-C04";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2S)){
            return "DSL-C07A";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2P)){
            return "DSL-C09";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPECHEVY)){
            return "TFPL801";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEP3)) {
            return "PFPL803";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEREDCARD)) {
            return "TFPL911";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPETESLA)) {
            return "PFPL905";
        }
        return "";
    }

    /**
     * Same mapping as typeToModel without the log line; used by showPrivacyPolicies for the stored
     * clause key and the page links.
     */
    private String getLockModel() {
        if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2)){
            return "DSL-C05";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)){
            return "DSL-C04";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2S)){
            return "DSL-C07A";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2P)){
            return "DSL-C09";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPECHEVY)){
            return "TFPL801";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEP3)) {
            return "PFPL803";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEREDCARD)) {
            return "TFPL911";
        }else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPETESLA)) {
            return "PFPL905";
        }
        return "";
    }

    /**
     * Builds the consent dialog from clause text stored through SPUtil instead of from server
     * data; the shared flow after OK is the same permission check.
     */
    private void showPrivacyPolicies() {

        // Returns early while a dialog is visible so one tap cannot open a second dialog on top.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            return;
        }
        // The key joins a fixed prefix with the model, e.g. for LOCKTYPE2 it is "clause_fp"
        // followed by what getLockModel returns; an unmatched type gives the bare prefix.
        String content = (String)SPUtil.getInstance(this).get("clause_fp" + getLockModel(), "");
        // LOCKTYPE1S reads a different stored key and has its own fallback string resource; all
        // other types fall back to the general one when nothing is stored.
        if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)) {
            content = (String) SPUtil.getInstance(this).get("clause_pwd" + "DSL-C04", "");
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.representation_warranties_ding);
            }
        }else {
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.representation_warranties);
            }
        }

        mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(content);
        mPrivacyDialog.setCancelBtnText("取消");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Consent leads only to the permission check; adding a lock is never reached from
                // this dialog without it.
                checkPermissions();

            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // LOCKTYPE1S opens its page with "10" and its fixed model, all other types with
                // "11" and their looked-up model; the number 1 here and 2 in the next listener
                // tell the user agreement and privacy policy pages apart.
                if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)) {
                    HttpRequestUtils.enterHtmlPage(LockTypeListActivity.this, 1, "10", "DSL-C04");
                } else {
                    HttpRequestUtils.enterHtmlPage(LockTypeListActivity.this, 1, "11", getLockModel());
                }
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)) {
                    HttpRequestUtils.enterHtmlPage(LockTypeListActivity.this, 2, "10", "DSL-C04");
                } else {
                    HttpRequestUtils.enterHtmlPage(LockTypeListActivity.this, 2, "11", getLockModel());
                }
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

    /**
     * Same dialog flow as showPrivacyPolicies, but text and both links come from ppInfo returned
     * by PrivacyManager; ppInfo is dereferenced without a check, so it must be non-null.
     */
    private void showPrivacyPoliciesNew(PPInfo ppInfo) {

        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            return;
        }


        // A fresh dialog object replaces the previous reference each time; the listeners below
        // capture ppInfo, so links always match the text shown.
        mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                checkPermissions();
            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // The PDF file name is built from agreeName, e.g. a name of "agreement" gives
                // "agreement.pdf".
                HttpRequestUtils.toHtmlPage(LockTypeListActivity.this, ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl,ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(LockTypeListActivity.this, ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf","隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

    /**
     * Both coarse and fine location are asked for together; when PermissionHelper reports them
     * already held, the flow continues at once, otherwise it resumes only in
     * onRequestPermissionsResult.
     */
    private void checkPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (PermissionHelper.checkPermission(LockTypeListActivity.this, permissions)) {
            addLockHandle();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // addLockHandle runs only when every requested permission was granted; if any is refused,
        // a toast sends the user to the system settings and the flow stops here.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionHelper.OnPermissionHandleOverListener() {
                    @Override
                    public void onHandleOver(boolean gainedAllPermission, Map<String, Integer> permissionResultMap) {
                        if (gainedAllPermission) {
                            addLockHandle();
                        } else {
                            ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                        }
                    }
                });
    }

    /**
     * Saves the phone's current location under "user_position" before starting any setup screen,
     * then routes by mLockTypeStr. The LOCKTYPEREDCARD type has its own screen, types that
     * DingUtils says bind over BLE first go to AddLockStep2Activity, and the rest depend on stored
     * centers: with a count of 1 or more the user picks a center, with 0 one must be added first.
     */
    private void addLockHandle() {
        SPUtil.getInstance(mContext).put("user_position", DingUtils.getPhoneCurrentLocation(mContext));
        if (YDBleManager.LOCKTYPEREDCARD.equals(mLockTypeStr)) {
            Intent intent = new Intent(LockTypeListActivity.this, LockRedCardAddStep2Activity.class);
            startActivity(intent);
        }else {
            boolean isBindingWithBleFrist = DingUtils.isBindingWithBleFrist(mLockTypeStr);
            if (isBindingWithBleFrist) {
                Intent intent = new Intent(this, AddLockStep2Activity.class);
                // Both extras tell the next screen where it was opened from and which lock type to
                // bind; the other two routes send the same type under the same key.
                intent.putExtra("jump_from", DingConstants.JUMP_FROM_NO_CENTER_ADD);
                intent.putExtra("bind_locker_type", mLockTypeStr);
                startActivity(intent);
            } else {
                // Uses the application context so the manager does not hold on to this activity.
                if (DeviceInfoManager.getInstance(getApplicationContext()).getCenterCount() > 0) {
                    Intent intent = new Intent(LockTypeListActivity.this, ChooseCenterActivity.class);
                    intent.putExtra("bind_locker_type", mLockTypeStr);
                    intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LockTypeListActivity.this, AddCenterStep1Activity.class);
                    intent.putExtra("bind_locker_type", mLockTypeStr);
                    intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                    startActivity(intent);
                }
            }
        }
    }

}
