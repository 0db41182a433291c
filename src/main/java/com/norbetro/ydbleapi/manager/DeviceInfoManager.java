/*
 * Keeps a single in-memory list of locks and mirrors it into an app-private file with Java object
 * serialization. Per-lock data (passwords, open-door history, fingerprints, NFC card results)
 * lives in separate files named from the lock uuid, and per-user data (Bluetooth keys,
 * uuid-to-address map) in files prefixed with mUserName. Most methods follow one read-modify-write
 * pattern: deserialize the list from its file, change it, then serialize the whole list back.
 * getInstance must first be called with a non-null context. The constructor then loads the saved
 * lock list, and most mutators are synchronized on the single instance.
 */
package com.norbetro.ydbleapi.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.GatewayInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.util.FileUtils;
import com.norbetro.loock.utils.MyLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceInfoManager {
    /**
     * Values held in mNetStatus through setNetStatus and getNetStatus. The constructor starts the
     * status at NET_STATUS_OFFLINE.
     */
    public static final int NET_STATUS_ONLINE = 1;
    public static final int NET_STATUS_OFFLINE = 2;
    public static final int NET_CONNECT_TIME_OUT = 3;
    public static final int ROLE_MASTER = 1;
    public static final int ROLE_SLAVER = 2;

    private static final String TAG = "DeviceInfoManager";
    /**
     * FILE_LOCKER_DATA is a complete file name. FILE_PWD_DATA and FILE_HISTORY_DATA are suffixes
     * appended to uuid.substring(10); for a uuid "ABCDEFGHIJ1234" the password file is "1234pwds"
     * and the history file is "1234historys".
     */
    private static final String FILE_LOCKER_DATA = "lockers";   //门锁信息
    private static final String FILE_CENTER_DATA = "centers";   //网关信息
    private static final String FILE_PWD_DATA = "pwds";     //密码信息
    private static final String FILE_HISTORY_DATA = "historys";  //开门记录信息

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static DeviceInfoManager mManager = null;

    /**
     * Reloaded in place from FILE_LOCKER_DATA by getLockerList and getLockerInfo. Any change made
     * only in memory is therefore overwritten on the next reload unless syncDevicesToFile has run
     * after it.
     */
    private ArrayList<LockerInfo> mLockers;
    /**
     * Gateway list, held only in memory by the methods here. It is set through setCenterList and
     * edited by updateCenter and removeCenterInfo.
     */
    private ArrayList<GatewayInfo> mCenters;
    /**
     * Most Bluetooth-key methods reload this list from "<mUserName>blekey.data" before reading it,
     * so the file acts as the source of truth. clearUpBleKey swaps in a new list object rather
     * than editing this one.
     */
    private ArrayList<BleKeyInfo> mBleKeyList;
    /**
     * Maps lock uuid to Bluetooth address. getAddrList replaces this map with what FileUtils reads
     * from "<mUserName>_uuid_addr".
     */
    private HashMap<String, String> mAddrs;
    private Context mContext;
    /**
     * Prefix for the per-user file names. If it is still null, Java string concatenation yields
     * names such as "nullblekey.data".
     */
    private String mUserName;
    private int mNetStatus;

    /**
     * @param context 参数
     * @return DeviceInfoManager
     */

    public static DeviceInfoManager getInstance(Context context) {
        // On the first call a null context returns null and creates nothing. Later calls ignore
        // the context. The application context is stored so the singleton does not keep the
        // caller's own context.
        if (mManager == null) {
            if (context == null) {
                return null;
            }
            mManager = new DeviceInfoManager(context.getApplicationContext());
        }
        return mManager;
    }

    public void setUserName() {
        // Re-reads the prefix for the per-user key and address files. Later file operations then
        // open the current phone number's files.
        mUserName = YDBleManager.getInstance().getPhoneNum();
    }

    private DeviceInfoManager(Context context) {
        mLockers = new ArrayList<LockerInfo>();
        mCenters = new ArrayList<GatewayInfo>();
        mBleKeyList = new ArrayList<BleKeyInfo>();
        mAddrs = new HashMap<String, String>();
        mNetStatus = NET_STATUS_OFFLINE;
        mContext = context.getApplicationContext();
        // The user name is read here only on devices that report Bluetooth LE; otherwise it stays
        // null until setUserName is called.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mUserName = YDBleManager.getInstance().getPhoneNum();
        }
        // Fills mLockers from the saved file. When the file is missing or unreadable the list
        // stays empty.
        syncDevicesFromFile();
    }

    public synchronized void addLockerInfo(LockerInfo i) {
        // Appends without checking for an existing uuid. updateLockList calls this only for uuids
        // not already stored.
        mLockers.add(i);

        // 根据创建时间排序  小->大
        sortByCreateTime();

        // Rewrites the whole lock file, so the new lock and the new order survive a reload.
        syncDevicesToFile();
    }

    /**
     * 功能描述: 根据创建时间排序  小->大
     * 参数描述:
     * 返回值描述:
     **/
    public synchronized void sortByCreateTime() {
        // Lists of zero or one element are already ordered. The raw Comparator type lets
        // Collections.sort accept the inner comparator.
        if (mLockers != null && mLockers.size() > 1) {
            // 实例化自定义的排序规则对象
            Comparator comparator = new LockerComparator();
            // 用自定义的排序方法排序
            Collections.sort(mLockers, comparator);
        }


    }

    /**
     * Orders locks by ascending create time. For create times 5 and 3, compare returns 1, so the
     * lock created at 3 sorts first.
     */
    public class LockerComparator implements Comparator<LockerInfo> {
        @Override
        public int compare(LockerInfo lockerInfo, LockerInfo other) {
            if (lockerInfo.getCreateTime() > other.getCreateTime()) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Matches on every field lockerInfoEqual checks, not just the uuid. A stored lock with the
     * same uuid but a different power value gives false here, while findLockInfoById gives true.
     */
    public synchronized boolean findLockerInfo(LockerInfo i) {
        boolean b = false;
        for (LockerInfo tmp : mLockers) {
            if (lockerInfoEqual(i, tmp)) {
                b = true;
                break;
            }
        }
        return b;
    }

    public synchronized boolean findCenterInfo(GatewayInfo i) {
        boolean b = false;
        for (GatewayInfo tmp : mCenters) {
            if (centerInfoEqual(i, tmp)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Exact, case-sensitive uuid match against memory only; the file is not reloaded first.
     */
    public synchronized boolean findLockInfoById(String id) {
        boolean b = false;
        for (LockerInfo i : mLockers) {
            if (i.getUuid().equals(id)) {
                b = true;
                break;
            }
        }
        return b;
    }

    private boolean lockerInfoEqual(LockerInfo f, LockerInfo s) {
        Log.e(TAG, "lockerInfoEqual");
        // TextUtils.equals treats two null uuids as equal and never throws on null.
        if (!android.text.TextUtils.equals(f.getUuid(), s.getUuid())) {
            return false;
        }
        if (f.getPower() != s.getPower()) {
            return false;
        }
        if (f.getOnline() != s.getOnline()) {
            return false;
        }
        if (f.getRole() != s.getRole()) {
            return false;
        }
        if (f.getAccepted() != s.getAccepted()) {
            return false;
        }
        if (f.getParent() != s.getParent()) {
            return false;
        }
        if (f.getCreateTime() != s.getCreateTime()) {
            return false;
        }
        // BleKeyInfo is an object, so != compares references. A freshly deserialized key with
        // identical contents still counts as changed.
        if (f.getBleKey() != s.getBleKey()) { // 蓝牙钥匙发生改变
            Log.d(TAG, "蓝牙钥匙发生改变");
            return false;
        }
        return true;
    }

    private boolean centerInfoEqual(GatewayInfo f, GatewayInfo s) {
        // Gateways are equal only when uuid, online state and nickname all match.
        if (!android.text.TextUtils.equals(f.getUuid(), s.getUuid())) {
            return false;
        }
        if (f.getOnline() != s.getOnline()) {
            return false;
        }
        if (f.getNickname() != s.getNickname()) {
            return false;
        }
        return true;
    }

    /**
     * 功能描述: 判断门锁是否是无网关模式
     * 参数描述: @param uuid
     * 返回值描述:
     **/
    public boolean lockIsNoCenter(String uuid) {
        // Each getLockerInfo call reloads the lock file, so this check can read it up to three
        // times. For example, a parent of "god" returns true, while a null parent or an unknown
        // uuid returns false.
        if (getLockerInfo(uuid) != null) {
            if (getLockerInfo(uuid).getParent() != null) {
                if (getLockerInfo(uuid).getParent().equalsIgnoreCase("GOD")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return ArrayList<LockPasswordInfo>
     * @Description: 从文件中读取蓝牙密码列表
     */
    public ArrayList<LockPasswordInfo> syncPwdFromFile(String uuid) {
        // Starts with an empty list, so any failure (no file, short uuid, wrong class) returns an
        // empty list. Null is returned only if null was what had been serialized.
        ArrayList<LockPasswordInfo> pwdList = new ArrayList<LockPasswordInfo>();
        try {
            // Every per-lock file is named from uuid.substring(10) plus a suffix, so the argument
            // must be at least 10 characters or substring throws. Here that exception is caught
            // and an empty list is returned; in the write methods it is not caught and reaches the
            // caller.
            MyLogger.ddLog(TAG).e("uuid.substring(10):" + uuid.substring(10));
            FileInputStream afis = mContext.openFileInput(uuid.substring(10) + FILE_PWD_DATA);
            ObjectInputStream ois = new ObjectInputStream(afis);
            pwdList = (ArrayList<LockPasswordInfo>) ois.readObject();
            ois.close();
            afis.close();
        } catch (Exception e) {
            e.printStackTrace();
            //检测不到数据时返回一个空列表
        }
        return pwdList;
    }

    /**
     * @param arrayList
     * @return void
     * @Description: 将蓝牙密码列表写入文件
     */
    public void syncPwdToFile(ArrayList<LockPasswordInfo> arrayList, String uuid) {
        //取消密码数值在本地的存储
        if (arrayList != null) {
            // The blanking is done on the caller's own objects, not copies. After the call, their
            // password values are empty in memory as well as in the file.
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).setPwdValue("");
            }
        }
        try {
            // MODE_PRIVATE replaces any previous file content; a null list is serialized as null.
            FileOutputStream fos = mContext.openFileOutput(uuid.substring(10) + FILE_PWD_DATA, Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(arrayList);
            out.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 返回密码个数
     */
    public int getPwdCount(String uuid) {
        // Deserializes the whole file just to count it. A missing file counts as 0.
        return syncPwdFromFile(uuid).size();
    }

    public int getTempCount(String uuid) {
        int count = 0;
        ArrayList<LockPasswordInfo> list = syncPwdFromFile(uuid);
        for (LockPasswordInfo Info : list) {
            // Entries with no user id are counted; user ids [null, "", "u1"] give 2.
            if (Info.getUserid() == null || Info.getUserid().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces the first entry whose id matches, keeping its position. Unlike addPwd, nothing is
     * appended when no id matches; the list is written back unchanged.
     */
    public synchronized void updatePwd(String uuid, int id, LockPasswordInfo i) {
        ArrayList<LockPasswordInfo> list = syncPwdFromFile(uuid);
        for (int n = 0; n < list.size(); n++) {
            LockPasswordInfo tmp = list.get(n);
            if (tmp.getId() == id) {
                list.remove(n);
                list.add(n, i);
                break;
            }
        }
        syncPwdToFile(list, uuid);
    }

    /**
     * 更新或者添加锁的密码信息
     *
     * @param uuid
     * @param i
     */
    public synchronized void addPwd(String uuid, LockPasswordInfo i) {
        ArrayList<LockPasswordInfo> list = syncPwdFromFile(uuid);
        // Null is possible only when a null list had been written to the file.
        if (list == null) {
            return;
        }
        boolean replase = false;
        for (int n = 0; n < list.size(); n++) {
            LockPasswordInfo tmp = list.get(n);
            // Upsert by id: for stored ids [1,2,3], adding id 2 replaces index 1 in place, while
            // id 4 is appended at the end.
            if (tmp.getId() == i.getId()) {
                list.remove(n);
                list.add(n, i);
                replase = true;
                break;
            }
        }
        if (!replase) {
            list.add(i);

        }
        syncPwdToFile(list, uuid);
    }


    /**
     * Returns an object from a freshly deserialized list. Changing it does not touch the file
     * unless it is passed back through updatePwd or addPwd.
     */
    public synchronized LockPasswordInfo findPwd(String uuid, int uid) {
        List<LockPasswordInfo> list = syncPwdFromFile(uuid);
        for (int n = 0; n < list.size(); n++) {
            LockPasswordInfo tmp = list.get(n);
            if (tmp.getId() == uid) {
                Log.d(TAG, "find lockpassword");
                return tmp;
            }
        }
        return null;
    }


    /**
     * Removes the entry with the given id and rewrites the file. With no match the same content is
     * written back.
     */
    public synchronized void deletePwd(String uuid, int uid) {
        ArrayList<LockPasswordInfo> list = syncPwdFromFile(uuid);
        for (int n = 0; n < list.size(); n++) {
            LockPasswordInfo tmp = list.get(n);
            if (tmp.getId() == uid) {
                Log.d(TAG, "delete lockpassword");
                list.remove(n);
            }
        }
        syncPwdToFile(list, uuid);
    }

    /**
     * 更新本地现有密码到账号存储列表
     *
     * @param listNew
     * @param uuid
     */
    public void updatePwdLocal(ArrayList<LockPasswordInfo> listNew, String uuid) {
        // Merges by id, with the new list winning. Old entries are kept only when their id is
        // absent from listNew; new ids {1,2} and old ids {2,3} give 1, new 2, and 3. The saved
        // order follows HashMap iteration, not either input, and syncPwdToFile blanks every
        // password value.
        ArrayList<LockPasswordInfo> list = new ArrayList<LockPasswordInfo>();
        ArrayList<LockPasswordInfo> listOld = syncPwdFromFile(uuid);
        Map<Integer, LockPasswordInfo> map = new HashMap<Integer, LockPasswordInfo>();
        for (LockPasswordInfo info : listNew) {
            map.put(info.getId(), info);
        }

        for (LockPasswordInfo info : listOld) {
            if (!map.containsKey(info.getId())) {
                map.put(info.getId(), info);
            }
        }
        for (Map.Entry<Integer, LockPasswordInfo> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        syncPwdToFile(list, uuid);
    }

    public ArrayList<OpenDoorHistoryInfo> syncHistoryFromFile(String uuid) {
        ArrayList<OpenDoorHistoryInfo> history = new ArrayList<OpenDoorHistoryInfo>();
        try {
            // Unlike syncPwdFromFile, failures here are not even printed; the caller just gets an
            // empty list.
            FileInputStream afis = mContext.openFileInput(uuid.substring(10) + FILE_HISTORY_DATA);
            ObjectInputStream ois = new ObjectInputStream(afis);
            history = (ArrayList<OpenDoorHistoryInfo>) ois.readObject();
            ois.close();
            afis.close();
        } catch (Exception e) {
            //检测不到文件时返回一个空列表
        }
        return history;
    }

    /**
     * 同步记录
     *
     * @param arrayList
     * @param uuid
     */
    public void syncHistoryToFile(ArrayList<OpenDoorHistoryInfo> arrayList, String uuid) {
        try {
            // Overwrites the whole history file with arrayList.
            FileOutputStream fos = mContext.openFileOutput(uuid.substring(10) + FILE_HISTORY_DATA, Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(arrayList);
            out.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 合并本地开门记录并按时间倒序保存
     *
     * @param listNew
     * @param uuid
     */
    public void updateHistoryLocal(ArrayList<OpenDoorHistoryInfo> listNew, String uuid) {
        ArrayList<OpenDoorHistoryInfo> list = new ArrayList<OpenDoorHistoryInfo>();
        ArrayList<OpenDoorHistoryInfo> listOld = syncHistoryFromFile(uuid);
        // Records are keyed by time alone, so two records with the same time collapse into one,
        // with the record from listNew kept.
        Map<Long, OpenDoorHistoryInfo> map = new HashMap<Long, OpenDoorHistoryInfo>();
        for (OpenDoorHistoryInfo info : listNew) {
            map.put(info.getTime(), info);
        }

        for (OpenDoorHistoryInfo info : listOld) {
            if (!map.containsKey(info.getTime())) {
                map.put(info.getTime(), info);
            }
        }
        for (Map.Entry<Long, OpenDoorHistoryInfo> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        // Newest first: times 100, 300, 200 are saved as 300, 200, 100.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                OpenDoorHistoryInfo info1 = (OpenDoorHistoryInfo) o1;
                OpenDoorHistoryInfo info2 = (OpenDoorHistoryInfo) o2;
                if (info1.getTime() < info2.getTime()) {
                    return 1;
                } else if (info1.getTime() == info2.getTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        for (int i = 0; i < list.size(); i++) {
            OpenDoorHistoryInfo info = list.get(i);
        }
        syncHistoryToFile(list, uuid);
    }


    private void syncAddrFromFile() {
        // The cast assumes FileUtils returns a HashMap; whatever it returns becomes mAddrs.
        mAddrs = (HashMap<String, String>) FileUtils.syncHashMapFromFile(mContext, mUserName + "_uuid_addr");
    }

    private void syncAddrToFile() {
        // Writes to the fixed name "blueAddress.data", which has no user-name prefix.
        if (mAddrs != null) {
            try {
                FileOutputStream fos = mContext.openFileOutput("blueAddress.data", Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(mAddrs);
                out.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 门锁列表序列化到文件
     */
    private synchronized void syncDevicesToFile() {
        // Serializes the whole lock list, so every method that changes mLockers calls this
        // afterwards to keep the change across reloads.
        if (mLockers != null) {
            Log.d(TAG, "保存门锁信息到文件" + mLockers.size());
            try {
                FileOutputStream fos = mContext.openFileOutput(FILE_LOCKER_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(mLockers);
                out.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 门锁列表从文件反序列化
     */
    @SuppressWarnings("unchecked")
    private synchronized boolean syncDevicesFromFile() {
        // Reading into tmp first means mLockers is cleared only after a successful read. A failure
        // keeps the current contents.
        ArrayList<LockerInfo> tmp = new ArrayList<LockerInfo>();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_LOCKER_DATA);
            ObjectInputStream ois = new ObjectInputStream(fis);
            tmp = (ArrayList<LockerInfo>) ois.readObject();
            // The existing list object is refilled in place, so references handed out earlier by
            // getLockerList see the reloaded contents.
            mLockers.clear();
            mLockers.addAll(tmp);
            ois.close();
            fis.close();
        } catch (Exception e) {
            //检测不到文件时保持当前列表
        }
        // The result is true whether or not the read succeeded.
        return true;
    }


    public int getNetStatus() {
        return mNetStatus;
    }

    public void setNetStatus(int netStatus) {
        mNetStatus = netStatus;
    }


    /**
     * 功能描述: 刷新门锁
     * 参数描述: @param lockerInfos
     * 返回值描述:
     **/
    public synchronized void updateLockList(ArrayList<LockerInfo> lockerInfos) {
        // Brings the stored locks in line with lockerInfos. For example, with stored A,B and
        // incoming B,C: A and its Bluetooth key are removed, C is added (and the list re-sorted),
        // B is replaced by the incoming object, and each incoming key is merged. Each removal and
        // addition rewrites the lock file.
        Log.d(TAG, "lockerInfos size:" + lockerInfos.size());
        ArrayList<String> newLockerUIDList = new ArrayList<String>();
        ArrayList<String> oldLockderUIDList = new ArrayList<String>();


        // Collects the incoming uuids once, so the removal pass below is a single contains check
        // per stored lock.
        for (int i = 0; i < lockerInfos.size(); i++) {
            if (!newLockerUIDList.contains(lockerInfos.get(i).getUuid())) {
                newLockerUIDList.add(lockerInfos.get(i).getUuid());
            }
        }

        // Removing by index inside this loop shifts the following locker down, so the index steps
        // back after each removal and that locker is checked as well.
        for (int i = 0; i < mLockers.size(); i++) {
            if (!newLockerUIDList.contains(mLockers.get(i).getUuid())) {
                String uuid = mLockers.get(i).getUuid();
                removeLockerInfo(uuid);
                // Drops the removed lock's Bluetooth keys so they no longer resolve through
                // getBleKey.
                clearUpBleKey(uuid);
                i--;
            }
        }

        //去重
        for (int i = 0; i < mLockers.size(); i++) {
            if (!oldLockderUIDList.contains(mLockers.get(i).getUuid())) {
                oldLockderUIDList.add(mLockers.get(i).getUuid());
            }
        }

        //新添加的锁要保存起来
        for (int i = 0; i < lockerInfos.size(); i++) {
            // Compares against the uuids left after removal, so a lock already stored is not added
            // a second time.
            if (!oldLockderUIDList.contains(lockerInfos.get(i).getUuid())) {
                addLockerInfo(lockerInfos.get(i));
            }
        }

        //刷新门锁信息
        for (LockerInfo item : lockerInfos) {
            updateLock(item);

            //更新蓝牙钥匙
            if(YDBleManager.getInstance() != null) {
                addBleKey(item.getBleKey());
            }
        }
    }


    public synchronized void updateLock(LockerInfo i) {
        Log.d(TAG, "更新门锁信息");
        ArrayList<String> lockList = new ArrayList<String>();
        for (int ii = 0; ii < mLockers.size(); ii++) {
            LockerInfo tmp = mLockers.get(ii);
            //去重
            if (!lockList.contains(tmp.getUuid())) {
                lockList.add(tmp.getUuid());
            }

            // Only the first lock with a matching uuid is replaced and saved; with no match
            // nothing is written.
            if (TextUtils.equals(tmp.getUuid(), i.getUuid())) {
                mLockers.set(ii, i);
                syncDevicesToFile();
                break;
            }
        }
    }

    private synchronized void syncBleKeysToFile() {
        MyLogger.ddLog(TAG).e("syncBleKeysToFile 写入mBleKeyList： " + (mBleKeyList == null ? 0 : mBleKeyList.size()));
        if (mBleKeyList != null) {
            try {
                // The key file is per user: for mUserName "138" it is "138blekey.data".
                FileOutputStream fos = mContext.openFileOutput(mUserName + "blekey.data",
                        Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(mBleKeyList);
                out.close();
                fos.close();
            } catch (FileNotFoundException e) {
                MyLogger.ddLog(TAG).e("syncBleKeysToFile e： " + e);
                e.printStackTrace();
            } catch (IOException e) {
                MyLogger.ddLog(TAG).e("syncBleKeysToFile e： " + e);
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized ArrayList<BleKeyInfo> syncBleKeysFromFile() {
        MyLogger.ddLog(TAG).i("syncBleKeysFromFile -- >>");
        // The list is recreated here if mBleKeyList is null.
        if (mBleKeyList == null) {
            mBleKeyList = new ArrayList<BleKeyInfo>();
        }
        ArrayList<BleKeyInfo> tmp = new ArrayList<BleKeyInfo>();
        try {
            FileInputStream fis = mContext.openFileInput(mUserName + "blekey.data");
            ObjectInputStream ois = new ObjectInputStream(fis);
            tmp = (ArrayList<BleKeyInfo>) ois.readObject();
            // Cleared only after a successful read, so on failure mBleKeyList keeps its contents
            // while the returned tmp is empty.
            mBleKeyList.clear();
            mBleKeyList.addAll(tmp);
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the deserialized list itself, a separate object from mBleKeyList.
        return tmp;
    }

    public synchronized void clearUpBleKey(String uuid) {
        //当 uuid 为空时，删除所有保存的钥匙信息
        if (!TextUtils.isEmpty(uuid)) {
            ArrayList<BleKeyInfo> list = new ArrayList<BleKeyInfo>();
            if (mBleKeyList != null) {
                // Unlike addBleKey, this filters the in-memory list without reloading the file
                // first.
                for (BleKeyInfo b : mBleKeyList) {
                    if (!android.text.TextUtils.equals(uuid, b.getUuid())) {
                        list.add(b);
                    }
                }
                // A new list object replaces the old one, so a list returned earlier by
                // getmBleKeyList still holds the removed keys.
                mBleKeyList = list;
            }
        } else {
            mBleKeyList = new ArrayList<BleKeyInfo>();
        }
        syncBleKeysToFile();
    }


    /**
     * @param info
     * @Description: 添加蓝牙钥匙
     */
    public synchronized void addBleKey(BleKeyInfo info) {
        MyLogger.ddLog(TAG).e("----------addBleKey--------");
        if (info == null) {
            return;
        }

        MyLogger.ddLog(TAG).e("addBleKey--------bleKey id: " + info.getId());

        // Reloads first so the merge below starts from the saved keys and not a stale copy.
        syncBleKeysFromFile();

        ArrayList<BleKeyInfo> list = new ArrayList<BleKeyInfo>();

        if (mBleKeyList != null) {
            boolean find = false;
            int fid = 0;

            for (int i = 0; i < mBleKeyList.size(); i++) {
                BleKeyInfo tmp = mBleKeyList.get(i);
                // Keys are matched by lock uuid; only the first match is used.
                if (android.text.TextUtils.equals(info.getUuid(), tmp.getUuid())) {
                    find = true;
                    fid = i;
                    break;
                }
            }

            if (find) {
                BleKeyInfo bInfo = mBleKeyList.get(fid);
                String address = bInfo.getAddress();
                String key = bInfo.getTransKey();
                // A stored address or transport key is kept when the incoming key lacks one. A new
                // key with a null address is saved with the stored address.
                if (info.getAddress() == null) {
                    info.setAddress(address);
                }
                if (info.getTransKey() == null) {
                    info.setTransKey(key);
                }
                mBleKeyList.set(fid, info);
            } else {
                mBleKeyList.add(info);
            }

            syncBleKeysToFile();
        }
    }

    /**
     * Returns the first key with this address that also has a non-empty token. Keys without a
     * token are skipped even when the address matches, and null is returned if none qualify.
     */
    public synchronized BleKeyInfo getBleKeyByAddr(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        syncBleKeysFromFile();

        BleKeyInfo bleKeyInfo = null;
        if (mBleKeyList != null) {
            for (BleKeyInfo info : mBleKeyList) {
                if (android.text.TextUtils.equals(address, info.getAddress())) {
                    //已绑定门锁的情况下查询钥匙
                    if (!TextUtils.isEmpty(info.getToken())) {
                        bleKeyInfo = info;
                        return bleKeyInfo;
                    }
                }
            }
        }
        return bleKeyInfo;
    }


    /**
     * @param uuid
     * @return
     * @Description: 通过uuid查询蓝牙钥匙
     */
    public synchronized BleKeyInfo getBleKey(String uuid) {
        // Same lookup as getBleKeyByAddr but keyed on uuid. Empty or null uuid returns null
        // without reading the file.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        syncBleKeysFromFile();

        BleKeyInfo bleKeyInfo = null;
        if (mBleKeyList != null) {
            for (BleKeyInfo info : mBleKeyList) {
                if (android.text.TextUtils.equals(uuid, info.getUuid())) {
                    //已绑定门锁的情况下查询钥匙
                    if (!TextUtils.isEmpty(info.getToken())) {
                        bleKeyInfo = info;
                        MyLogger.ddLog(TAG).e("getBleKey--------bleKey id: " + info.getId());
                        return bleKeyInfo;
                    }
                }
            }
        }
        return bleKeyInfo;
    }

    /**
     * Returns the live list after a reload; the caller's changes affect mBleKeyList directly.
     */
    public synchronized ArrayList<BleKeyInfo> getmBleKeyList() {
        syncBleKeysFromFile();
        return mBleKeyList;
    }

    public synchronized void updateCenter(GatewayInfo i) {
        // Replaces only the first gateway with the same uuid.
        for (int n = 0; n < mCenters.size(); n++) {
            if (TextUtils.equals(mCenters.get(n).getUuid(), i.getUuid())) {
                mCenters.set(n, i);
                syncDevicesToFile();
                break;
            }
        }
    }


    public boolean hasDevice() {
        boolean hasDevice = true;
        if (mLockers != null && mLockers.size() > 0) {
            hasDevice = true;
        } else if (mLockers != null && mLockers.size() > 0) {
            hasDevice = true;
        }

        return hasDevice;
    }

    public boolean hasLocker() {
        boolean hasLocker = true;
        if (mLockers != null && mLockers.size() > 0) {
            hasLocker = true;
        }

        return hasLocker;
    }

    public HashMap<String, String> getAddrList() {
        // The map is reloaded on every call, and the map object returned is the one just read.
        syncAddrFromFile();
        return mAddrs;
    }

    public synchronized void setAddrList(HashMap<String, String> addrs) {
        mAddrs = addrs;
    }

    public String fingAddrByUuid(String uuid) {
        String addr = "";
        getAddrList();
        Set<Map.Entry<String, String>> entrys = mAddrs.entrySet();
        for (Map.Entry<String, String> en : entrys) {
            // Keys are compared ignoring case. An unknown uuid returns an empty string, not null.
            if (en.getKey().equalsIgnoreCase(uuid)) {
                addr = en.getValue();
                return addr;
            }
        }
        return addr;
    }

    /**
     * The returned list is the live field. Changes made through it persist only after a method
     * that calls syncDevicesToFile.
     */
    public synchronized ArrayList<LockerInfo> getLockerList() {
        syncDevicesFromFile();
        return mLockers;
    }

    public synchronized void setLockerList(ArrayList<LockerInfo> lockers) {
        // Replaces the reference without saving; the next reload refills this new list from the
        // file.
        mLockers = lockers;
    }

    public synchronized void removeLockerInfo(String uuid) {

        if (mLockers == null || mLockers.size() == 0) {
            return;
        }

        int index = -1;
        boolean found = false;
        // index ends on the position of the first lock whose uuid matches; for uuids [A,B,C] and
        // uuid B it stops at 1.
        for (LockerInfo tmp : mLockers) {
            index++;
            if (android.text.TextUtils.equals(uuid, tmp.getUuid())) {
                found = true;
                break;
            }
        }
        if (!found || index < 0 || index >= mLockers.size()) {
            return;
        }
        mLockers.remove(index);
        syncDevicesToFile();
    }

    /**
     * Returns the live gateway list, not a copy.
     */
    public synchronized ArrayList<GatewayInfo> getCenterList() {
        return mCenters;
    }

    public synchronized void setCenterList(ArrayList<GatewayInfo> centers) {
        mCenters = centers;
    }

    public synchronized int getLockerCount() {
        return mLockers.size();
    }

    public synchronized int getCenterCount() {
        return mCenters.size();
    }

    public synchronized void removeCenterInfo(String uuid) {
        if (mCenters == null || mCenters.size() == 0) {
            return;
        }
        // Same index search as removeLockerInfo, applied to the gateway list.
        int index = -1;
        boolean found = false;
        for (GatewayInfo tmp : mCenters) {
            index++;
            if (android.text.TextUtils.equals(uuid, tmp.getUuid())) {
                found = true;
                break;
            }
        }
        if (!found || index < 0 || index >= mCenters.size()) {
            return;
        }
        mCenters.remove(index);
        syncDevicesToFile();
    }

    public synchronized int initialBleKey(String uuid, String address) {
        // The file is read before the argument check, so empty arguments still reload the key
        // list.
        syncBleKeysFromFile();
        //uuid和address不为空才返回
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(address)) {
            return 0;
        }
        boolean has = false;
        if (mBleKeyList != null) {
            for (BleKeyInfo info : mBleKeyList) {
                if (android.text.TextUtils.equals(uuid, info.getUuid())) {
                    // Only the address of the first key with this uuid changes.
                    info.setAddress(address);
                    has = true;
                    break;
                }
            }
        }
        // Written back even when no key matched; the returned 1 or 0 tells the caller which case
        // occurred.
        syncBleKeysToFile();
        return has ? 1 : 0;
    }

    public synchronized LockerInfo getLockerInfo(String uuid) {
        // Each lookup reloads the lock file and returns the live object from mLockers.
        syncDevicesFromFile();
        if (mLockers != null) {
            for (LockerInfo tmp : mLockers) {
                if (android.text.TextUtils.equals(tmp.getUuid(), uuid)) {
                    return tmp;
                }
            }
        }
        return null;
    }


    public synchronized GatewayInfo getCenterInfo(String uuid) {
        // Searches memory only; nothing is read from disk.
        if (mCenters != null) {
            for (GatewayInfo tmp : mCenters) {
                if (android.text.TextUtils.equals(tmp.getUuid(), uuid)) {
                    return tmp;
                }
            }
        }

        return null;
    }

    /**
     * 功能描述: 更新门锁昵称
     * 参数描述: @param locker_info
     * 返回值描述:
     **/
    public synchronized void updateLockerName(LockerInfo locker_info) {
        for (int i = 0; i < mLockers.size(); i++) {
            LockerInfo tmp = mLockers.get(i);
            if (android.text.TextUtils.equals(tmp.getUuid(), locker_info.getUuid())) {
                // Only the name is copied onto the stored lock; the argument's other fields are
                // ignored.
                tmp.setName(locker_info.getName());
                syncDevicesToFile();
                break;
            }
        }
    }


    public void syncFingerPrintListToFile(ArrayList<FingerPrint> arrayList, String uuid) {
        try {
            // Fingerprints for a lock go to uuid.substring(10) + "fingprint.data".
            FileOutputStream fos = mContext.openFileOutput(uuid.substring(10) + "fingprint.data", Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(arrayList);
            out.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void syncNfcCardListToFile(SyncNfcCardResult result, String uuid) {
        try {
            // The whole NFC result object is serialized as one value, not a list.
            FileOutputStream fos = mContext.openFileOutput(uuid.substring(10) + "nfccard.data", Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(result);
            out.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SyncNfcCardResult syncNfcCardListFromFile(String uuid) {
        // Failure returns a freshly constructed SyncNfcCardResult rather than null.
        SyncNfcCardResult nfcCardList = new SyncNfcCardResult();
        try {
            FileInputStream afis = mContext.openFileInput(uuid.substring(10) + "nfccard.data");
            ObjectInputStream ois = new ObjectInputStream(afis);
            nfcCardList = (SyncNfcCardResult) ois.readObject();
            ois.close();
            afis.close();
        } catch (Exception e) {
            e.printStackTrace();
            //检测不到数据时返回一个空对象
        }
        return nfcCardList;
    }

    public ArrayList<FingerPrint> syncFingerPrintListFromFile(String uuid) {
        ArrayList<FingerPrint> fingerPrint = new ArrayList<FingerPrint>();
        try {
            FileInputStream afis = mContext.openFileInput(uuid.substring(10) + "fingprint.data");
            ObjectInputStream ois = new ObjectInputStream(afis);
            fingerPrint = (ArrayList<FingerPrint>) ois.readObject();
            ois.close();
            afis.close();
        } catch (Exception e) {
            e.printStackTrace();
            //检测不到数据时返回一个空列表
        }
        return fingerPrint;
    }

    /**
     * 功能描述: 更新指纹名字
     * 参数描述: @param uuid
     * 参数描述: @param listNew
     * 返回值描述:
     **/
    public synchronized void replaceFingerPrintListName(String uuid, ArrayList<FingerPrint> listNew) {
        ArrayList<FingerPrint> listOld = syncFingerPrintListFromFile(uuid);
        if (listOld == null) {
            return;
        }
        // For each new entry, the name is copied onto every stored fingerprint with the same id,
        // unless the new name is empty. New ids with no stored match are not added.
        for (int i = 0; i < listNew.size(); i++) {
            for (int j = 0; j < listOld.size(); j++) {
                if (listOld.get(j).getId() == listNew.get(i).getId()) {
                    if (!listNew.get(i).getName().isEmpty()) {
                        listOld.get(j).setName(listNew.get(i).getName());
                    }
                }
            }

        }

        syncFingerPrintListToFile(listOld, uuid);
    }

    public synchronized void replaceFingerPrint(String uuid, int fid, FingerPrint f) {
        ArrayList<FingerPrint> list = syncFingerPrintListFromFile(uuid);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FingerPrint tmp = list.get(i);
            Log.d(TAG, "fingerPrint1.id old:" + tmp.getId());
            // Replaces the first fingerprint with id fid in place; with no match the list is
            // written back unchanged.
            if (tmp.getId() == fid) {
                Log.d(TAG, "start update fingerPrint1");
                list.remove(i);
                list.add(i, f);
                break;
            }
        }
        syncFingerPrintListToFile(list, uuid);
    }

    public synchronized FingerPrint findFingerPrint(String uuid, int fid) {
        List<FingerPrint> list = syncFingerPrintListFromFile(uuid);
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            FingerPrint tmp = list.get(i);
            // The object returned comes from a freshly deserialized list, so changing it does not
            // update the file.
            if (tmp.getId() == fid) {
                Log.d(TAG, "find fingerPrint");
                return tmp;
            }
        }
        return null;
    }

    public synchronized void addFingerPrint(String uuid, FingerPrint fp) {
        ArrayList<FingerPrint> list = syncFingerPrintListFromFile(uuid);
        if (list == null) {
            return;
        }
        boolean replace = false;
        for (int i = 0; i < list.size(); i++) {
            FingerPrint tmp = list.get(i);
            // There is no break, so every stored entry with fp's id is replaced in place. fp is
            // appended only when none match.
            if (tmp.getId() == fp.getId()) {
                list.remove(i);
                list.add(i, fp);
                replace = true;
            }
        }
        if (!replace) {
            list.add(fp);
        }
        syncFingerPrintListToFile(list, uuid);
    }

    public synchronized void deleteFingerPrint(String uuid, int fid) {
        ArrayList<FingerPrint> list = syncFingerPrintListFromFile(uuid);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FingerPrint tmp = list.get(i);
            // Removes the fingerprint with id fid and rewrites the file.
            if (tmp.getId() == fid) {
                Log.d(TAG, "delete fingerPrint");
                list.remove(i);
            }
        }
        syncFingerPrintListToFile(list, uuid);
    }

    public String getAddressByUuid(String uuid, String userName) {
        // Takes the user name as an argument instead of mUserName. Lookup is exact, and an absent
        // uuid returns null from Map.get.
        Map<String, String> addrs = (Map<String, String>) FileUtils.syncHashMapFromFile(mContext, userName + "_uuid_addr");
        return addrs.get(uuid);
    }

    public String getUuidByAddress(String address, String userName) {
        Map<String, String> addrs = (Map<String, String>) FileUtils.syncHashMapFromFile(mContext, userName + "_uuid_addr");
        String uuid = "";
        Set<Map.Entry<String, String>> entrys = addrs.entrySet();
        for (Map.Entry<String, String> en : entrys) {
            // Reverse lookup by exact address. The first matching key in map order is returned, or
            // an empty string if there is none.
            if (en.getValue().equals(address)) {
                uuid = en.getKey();
                return uuid;
            }
        }
        return uuid;
    }

    /**
     * mBleKeyList is emptied in place, so a list returned earlier by getmBleKeyList empties too,
     * unless clearUpBleKey has since swapped the list object.
     */
    public synchronized void clear() {
        // Empties the key list and writes the empty list to the file.
        mBleKeyList.clear();
        syncBleKeysToFile();
    }

}
