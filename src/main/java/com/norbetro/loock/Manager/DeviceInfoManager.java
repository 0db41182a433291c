/*
 * Keeps in-memory lists of door locks, gateways, sensors and peephole cameras, and mirrors each
 * list to its own private file through Java object serialization. getInstance creates one shared
 * instance lazily, and that instance loads all four files once. Each add, replace, delete, merge
 * and clear method changes a list and then calls syncDevicesFromFile's counterpart,
 * syncDevicesToFile, which rewrites all four files. Several getters, and replaceLockerInfo, first
 * call syncDevicesFromFile. That call clears and refills the existing list objects from disk, so
 * any in-memory change that was not saved is replaced by the file contents. Most public methods
 * are synchronized on the instance, and the getters hand out the internal lists and objects rather
 * than copies.
 */
package com.norbetro.loock.Manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.MyLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 设备信息管理工具，用于对设备的各种参数进行管理
 */
public class DeviceInfoManager {
    /**
     * Role value counted by getManagerRoleDeviceCnt for locks and gateways.
     */
    public static final int ROLE_MASTER = 1;
    private static final String TAG = "DeviceInfoManager";
    /**
     * Each list has its own file name in the app's private file storage. The reader and the writer
     * use the same names, so renaming one would lose access to data already saved under the old
     * name.
     */
    private static final String FILE_LOCKER_DATA = "lockers";
    private static final String FILE_CENTER_DATA = "centers";
    private static final String FILE_SENSOR_DATA = "sensors";
    private static final String FILE_DOOR_MIRROR_DATA = "door_mirrors";
    public static final int ROLE_SLAVER = 2;
    /**
     * Lazily created shared instance, held in a static field once getInstance sets it.
     */
    private static DeviceInfoManager mManager;
    private Context mContext;
    /**
     * Working copies of the four files. syncDevicesFromFile refills these same objects in place,
     * so references handed out earlier still see reloads. This holds unless replaceSensorList,
     * replaceCatCameraList or a setter swaps in another list object.
     */
    private ArrayList<LockInfo> mLockers = new ArrayList<LockInfo>();
    private ArrayList<CenterInfo> mCenters = new ArrayList<CenterInfo>();
    private ArrayList<SensorInfo> mSensors = new ArrayList<SensorInfo>();
    private ArrayList<CatCameraInfo> mDoorMirrors = new ArrayList<>();

    private DeviceInfoManager(Context context) {
        // Keeps the application context rather than the caller's, because the instance is held
        // statically. It then loads whatever was saved before.
        mContext = context.getApplicationContext();
        syncDevicesFromFile();
    }

    /**
     * A null context matters only before the instance exists, and then null is returned. After
     * creation the argument is ignored.
     */
    public static DeviceInfoManager getInstance(Context context) {
        if (mManager == null) {
            if (context == null) {
                return null;
            }
            mManager = new DeviceInfoManager(context);
        }

        return mManager;
    }

    /**
     * 添加一个门锁信息
     *
     * @param info
     */
    public synchronized void addLockerInfo(LockInfo info) {
        // Sorts by getTime before writing, so the saved lock list is in ascending creation-time
        // order whatever order the adds arrive in.
        mLockers.add(info);
        sortByCreateTime();
        syncDevicesToFile();
    }

    /**
     * 替换原有所有锁
     */
    public synchronized void replaceLockList(ArrayList<LockInfo> lockList) {
        // Copies the elements into the existing list instead of keeping the caller's list. It does
        // not sort, so the saved order is the caller's order.
        mLockers.clear();
        for (LockInfo info : lockList) {
            mLockers.add(info);
        }
        syncDevicesToFile();
    }

    /**
     * 删除一个门锁
     *
     * @param uuid
     */
    public synchronized void deleteLockerInfo(String uuid) {
        if (mLockers == null) {
            return;
        }

        // Only the first lock whose uuid exactly equals the argument is removed, and a null uuid
        // matches a lock whose uuid is null. The file is rewritten even when nothing matched.
        for (int i = 0; i < mLockers.size(); i++) {
            if (TextUtils.equals(mLockers.get(i).getUuid(), uuid)) {
                Log.d(TAG, "delete LockerInfo");
                mLockers.remove(i);
                break;
            }
        }
        syncDevicesToFile();
    }

    /**
     * 替换一个门锁信息
     *
     * @param info
     */
    public synchronized void replaceLockerInfo(LockInfo info) {
        MyLogger.ddLog(TAG).e("mLockers:" + mLockers);
        // Reloads from file first, so the replacement is applied to the saved list and any unsaved
        // in-memory lock changes are dropped.
        syncDevicesFromFile();
        if (mLockers == null) {
            return;
        }

        for (int i = 0; i < mLockers.size(); i++) {
            // Matches the uuid ignoring case, unlike the exact match in deleteLockerInfo and
            // getLockerInfo. The new info takes the old one's index, so the list order is kept.
            // When no uuid matches, the info is not added.
            if (mLockers.get(i).getUuid().equalsIgnoreCase(info.getUuid())) {
                Log.d(TAG, "delete LockerInfo");
                mLockers.remove(i);
                mLockers.add(i, info);
                break;
            }
        }
        syncDevicesToFile();
    }

    /**
     * 获取门锁信息
     *
     * @param uuid
     */
    public synchronized LockInfo getLockerInfo(String uuid) {
        // Reloads before searching and returns the stored object itself. Changes made to it reach
        // the file only with a later write.
        syncDevicesFromFile();
        if (mLockers != null) {
            for (LockInfo info : mLockers) {
                if (TextUtils.equals(info.getUuid(), uuid)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Counts the in-memory list without reloading from file.
     */
    public synchronized int getLockerCount() {
        return mLockers.size();
    }

    /**
     * 添加一个网关信息
     *
     * @param info
     */
    public synchronized void addCenterInfo(CenterInfo info) {
        // Appended without sorting, unlike addLockerInfo.
        mCenters.add(info);
        syncDevicesToFile();
    }

    /**
     * 替换原有所有网关
     */
    public synchronized void replaceCenterList(ArrayList<CenterInfo> list) {
        mCenters.clear();
        for (CenterInfo info : list) {
            mCenters.add(info);
        }
        syncDevicesToFile();
    }

    /**
     * 删除一个网关信息
     *
     * @param uuid
     */
    public synchronized void deleteCenterInfo(String uuid) {
        if (mCenters == null) {
            return;
        }

        // Removes only the first exact uuid match, and the file is rewritten whether or not one
        // was found.
        for (int i = 0; i < mCenters.size(); i++) {
            if (TextUtils.equals(mCenters.get(i).getUuid(), uuid)) {
                Log.d(TAG, "delete LockerInfo");
                mCenters.remove(i);
                break;
            }
        }
        syncDevicesToFile();
    }

    /**
     * 替换一个网关的信息
     *
     * @param info
     */
    public synchronized void replaceCenterInfo(CenterInfo info) {
        if (mCenters == null) {
            return;
        }

        for (int i = 0; i < mCenters.size(); i++) {
            CenterInfo listInfo = mCenters.get(i);
            if (TextUtils.equals(info.getUuid(), listInfo.getUuid())) {
                Log.d(TAG, "replace CenterInfo");
                // The old entry is removed from its index and the new one is appended at the end,
                // so a replaced gateway moves to the last position. With no match, nothing is
                // added.
                mCenters.remove(i);
                mCenters.add(info);
                break;
            }
        }
        syncDevicesToFile();
    }

    /**
     * 获取网关信息
     *
     * @param uuid
     */
    public synchronized CenterInfo getCenterInfo(String uuid) {
        // Searches memory only; unlike getLockerInfo, it does not reload from file first.
        if (mCenters != null) {
            for (CenterInfo info : mCenters) {
                if (TextUtils.equals(info.getUuid(), uuid)) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 获取网关设备数量
     *
     * @return
     */
    public synchronized int getCenterCount() {
        return mCenters.size();
    }

    /**
     * 检测锁是否有修改
     *
     * @param newLockers
     * @return
     */
    private synchronized boolean isLockerDataChanged(ArrayList<LockInfo> newLockers) {
        // getmLockers reloads the lock list from file before comparing. Lists of different sizes
        // count as changed. With equal sizes, each new lock needs a stored lock with the same
        // uuid, nickname and role. Example: stored A named "door" and new A named "gate" have
        // equal size, but findLockerInfo fails on the nickname, so the result is true.
        ArrayList<LockInfo> lockersTemp = getmLockers();
        if (newLockers.size() != lockersTemp.size()) {
            return true;
        } else {
            for (LockInfo info : newLockers) {
                if (!findLockerInfo(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear search of the in-memory list using lockerInfoEqual; it does not reload.
     */
    public synchronized boolean findLockerInfo(LockInfo info) {
        for (LockInfo det : mLockers) {
            if (lockerInfoEqual(info, det)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测锁的UUID，nickname，role信息是否一致
     *
     * @param lhs
     * @param rhs
     * @return
     */
    private boolean lockerInfoEqual(LockInfo lhs, LockInfo rhs) {
        Log.e(TAG, "lockerInfoEqual");
        // Both locks must return non-null settings, because the nickname is read through
        // getSettings on each.
        if (!TextUtils.equals(lhs.getUuid(), rhs.getUuid())) {
            return false;
        }
        if (!TextUtils.equals(lhs.getSettings().getNickname(), rhs.getSettings().getNickname())) {
            return false;
        }

        return lhs.getRole() == rhs.getRole();
    }

    /**
     * 记录传感器信息
     *
     * @param info
     */
    public synchronized void addSensorInfo(SensorInfo info) {
        mSensors.add(info);
        syncDevicesToFile();
    }

    /**
     * 修改所有sensor的列表
     *
     * @param sensorInfos
     */
    public synchronized void replaceSensorList(ArrayList<SensorInfo> sensorInfos) {
        // For each incoming sensor with a stored sensor of the same uuid (case ignored), the
        // stored at_home is kept when it is non-zero. hardware_info, geo and inet are always taken
        // from the stored sensor, even when they are null. Example: stored at_home 2 with incoming
        // 0 gives 2, while stored 0 keeps the incoming value.
        MyLogger.ddLog(TAG).e("sensorInfos size before:" + sensorInfos.size());
        for (SensorInfo sensorInfo : sensorInfos) {
            for (SensorInfo storedInfo : mSensors) {
                if (sensorInfo.getUuid().equalsIgnoreCase(storedInfo.getUuid())) {
                    if (storedInfo.getAt_home() != 0) {
                        sensorInfo.setAt_home(storedInfo.getAt_home());
                    }
                    sensorInfo.setHardware_info(storedInfo.getHardware_info());
                    sensorInfo.setGeo(storedInfo.getGeo());
                    sensorInfo.setInet(storedInfo.getInet());
                    break;
                }
            }
        }
        MyLogger.ddLog(TAG).e("sensorInfos size:" + sensorInfos.size());
        // The caller's list object becomes the stored list, so later reloads clear and refill that
        // same object.
        mSensors = sensorInfos;
        MyLogger.ddLog(TAG).e("mSensors size:" + mSensors.size());
        syncDevicesToFile();
    }

    /**
     * 删除sensor
     *
     * @param uuid
     */
    public synchronized void deleteSensorInfo(String uuid) {
        if (mSensors == null) {
            return;
        }

        for (int i = 0; i < mSensors.size(); i++) {
            if (TextUtils.equals(mSensors.get(i).getUuid(), uuid)) {
                Log.d(TAG, "delete sensorInfo");
                mSensors.remove(i);
                break;
            }
        }
        syncDevicesToFile();
    }

    /**
     * 更新sensor信息
     *
     * @param info
     */

    public synchronized void replaceSensorInfo(SensorInfo info) {
        if (mSensors == null) {
            return;
        }

        // Exact uuid match. The new sensor is appended at the end and the old one is dropped; with
        // no match, nothing is added.
        for (int i = 0; i < mSensors.size(); i++) {
            if (TextUtils.equals(mSensors.get(i).getUuid(), info.getUuid())) {
                Log.d(TAG, "delete sensorInfo");
                mSensors.remove(i);
                mSensors.add(info);
                break;
            }
        }
        syncDevicesToFile();
    }

    /**
     * 合并sensor信息
     *
     * @param info
     */

    public synchronized void mergeSensorInfo(SensorInfo info) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (mSensors == null) {
            return;
        }

        SensorInfo lastSensor = null;
        boolean isContainChild = false;
        // The loop does not break, so every stored sensor whose uuid equals the incoming one
        // ignoring case is merged. Stored fields that are null or zero are filled from the
        // incoming sensor, and stored non-empty values are kept. Example: stored lqi 0 with
        // incoming 5 gives 5, while stored 3 stays 3.
        for (int i = 0; i < mSensors.size(); i++) {
            lastSensor = mSensors.get(i);
            if (mSensors.get(i).getUuid().equalsIgnoreCase(info.getUuid())) {
                isContainChild = true;
                if (mSensors.get(i).getMaster() == null) {
                    mSensors.get(i).setMaster(info.getMaster());
                }
                if (mSensors.get(i).getModel() == null) {
                    mSensors.get(i).setModel(info.getModel());
                }
                if (mSensors.get(i).getName() == null) {
                    mSensors.get(i).setName(info.getName());
                }
                if (mSensors.get(i).getNickname() == null) {
                    mSensors.get(i).setNickname(info.getNickname());
                }
                if (mSensors.get(i).getParent() == null) {
                    mSensors.get(i).setParent(info.getParent());
                }
                if (mSensors.get(i).getUserid() == null) {
                    mSensors.get(i).setUserid(info.getUserid());
                }
                if (mSensors.get(i).getSn() == null) {
                    mSensors.get(i).setSn(info.getSn());
                }
                if (mSensors.get(i).getBrand() == null) {
                    mSensors.get(i).setBrand(info.getBrand());
                }
                // Zero counts as unset for the numeric fields, so a stored value of 0 is always
                // replaced by the incoming value, even when that is also 0.
                if (mSensors.get(i).getLqi() == 0) {
                    mSensors.get(i).setLqi(info.getLqi());
                }
                if (mSensors.get(i).getAccepted() == 0) {
                    mSensors.get(i).setAccepted(info.getAccepted());
                }

                if (mSensors.get(i).getDev_pos() == 0) {
                    mSensors.get(i).setDev_pos(info.getDev_pos());
                }
                if (mSensors.get(i).getDf() == 0) {
                    mSensors.get(i).setDf(info.getDf());
                }
                if (mSensors.get(i).getLow_power() == 0) {
                    mSensors.get(i).setLow_power(info.getLow_power());
                }
                if (mSensors.get(i).getOpen_state() == 0) {
                    mSensors.get(i).setOpen_state(info.getOpen_state());
                }
                if (mSensors.get(i).getPower() == 0) {
                    mSensors.get(i).setPower(info.getPower());
                }
                if (mSensors.get(i).getRole() == 0) {
                    mSensors.get(i).setRole(info.getRole());
                }


                if (mSensors.get(i).getBind_time() == 0l) {
                    mSensors.get(i).setBind_time(info.getBind_time());
                }
                if (mSensors.get(i).getCtime() == 0l) {
                    mSensors.get(i).setCtime(info.getCtime());
                }
                if (mSensors.get(i).getDecive_type() == 0l) {
                    mSensors.get(i).setDecive_type(info.getDecive_type());
                }
                if (mSensors.get(i).getDf_refreshtime() == 0l) {
                    mSensors.get(i).setDf_refreshtime(info.getDf_refreshtime());
                }

                if (mSensors.get(i).getLow_power_time() == 0l) {
                    mSensors.get(i).setLow_power_time(info.getLow_power_time());
                }

                if (mSensors.get(i).getLqi_refreshtime() == 0l) {
                    mSensors.get(i).setLqi_refreshtime(info.getLqi_refreshtime());
                }
                if (mSensors.get(i).getOnoff_line() == 0l) {
                    mSensors.get(i).setOnoff_line(info.getOnoff_line());
                }
                if (mSensors.get(i).getOnoff_time() == 0l) {
                    mSensors.get(i).setOnoff_time(info.getOnoff_time());
                }
                if (mSensors.get(i).getOpen_state_time() == 0l) {
                    mSensors.get(i).setOpen_state_time(info.getOpen_state_time());
                }
                if (mSensors.get(i).getPower_refreshtime() == 0l) {
                    mSensors.get(i).setPower_refreshtime(info.getPower_refreshtime());
                }
                if (mSensors.get(i).getTime() == 0l) {
                    mSensors.get(i).setTime(info.getTime());
                }

                // For these three fields the incoming value wins whenever it is non-null. This is
                // the reverse of replaceSensorList, which keeps the stored values.
                if (info.getHardware_info() != null) {
                    mSensors.get(i).setHardware_info(info.getHardware_info());
                }
                if (info.getInet() != null) {
                    mSensors.get(i).setInet(info.getInet());
                }

                if (info.getGeo() != null) {
                    MyLogger.ddLog(TAG).e("sensorInfo.getGeo().getLat():" + info.getGeo().getLat());
                    mSensors.get(i).setGeo(info.getGeo());
                }
            }
        }

        // lastSensor holds the last list element looked at, not necessarily the matched one.
        if (lastSensor != null) {
            Log.d(TAG, "Lqi refresh time:" + lastSensor.getCtime());
        }
        // With no uuid match, the sensor is appended through addSensorInfo, which already writes
        // the files; the call below then writes them a second time.
        if (isContainChild == false) {
            addSensorInfo(info);
        }
        syncDevicesToFile();
    }

    /**
     * Memory-only search by exact uuid, returning the stored object.
     */
    public synchronized SensorInfo getSensorInfo(String uuid) {
        if (mSensors != null) {
            for (SensorInfo info : mSensors) {
                if (TextUtils.equals(info.getUuid(), uuid)) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 获取传感器数量
     *
     * @return
     */
    public synchronized int getSensorCount() {
        // Reloads from file before counting, unlike getLockerCount and getCenterCount.
        syncDevicesFromFile();

        return mSensors.size();
    }

    /**
     * 获取传感器列表
     *
     * @return
     */
    public synchronized ArrayList<SensorInfo> getmSensors() {
        // Returns the internal list after a reload. Changes a caller makes to it alter the
        // manager's state without saving it.
        syncDevicesFromFile();

        return mSensors;
    }

    /**
     * 获取猫眼摄像头信息
     *
     * @param uuid
     * @return
     */
    public synchronized CatCameraInfo getCatCameraInfo(String uuid) {
        // Memory-only search by exact uuid, returning the stored camera object.
        if (mDoorMirrors != null) {
            for (CatCameraInfo info : mDoorMirrors) {
                if (TextUtils.equals(info.getUuid(), uuid)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 修改所有catCamera的列表
     *
     * @param catCameraInfos
     */
    public synchronized void replaceCatCameraList(ArrayList<CatCameraInfo> catCameraInfos) {
        MyLogger.ddLog(TAG).e("catCameraInfos size before:" + catCameraInfos.size());
        // Same carry-over as replaceSensorList. A stored camera with a matching uuid (case
        // ignored) passes on a non-zero at_home, and always passes on its hardware_info, geo and
        // inet.
        for (CatCameraInfo catCameraInfo : catCameraInfos) {
            for (CatCameraInfo storedInfo : mDoorMirrors) {
                if (catCameraInfo.getUuid().equalsIgnoreCase(storedInfo.getUuid())) {
                    if (storedInfo.getAt_home() != 0) {
                        catCameraInfo.setAt_home(storedInfo.getAt_home());
                    }
                    catCameraInfo.setHardware_info(storedInfo.getHardware_info());
                    catCameraInfo.setGeo(storedInfo.getGeo());
                    catCameraInfo.setInet(storedInfo.getInet());
                    break;
                }
            }
        }
        MyLogger.ddLog(TAG).e("catCameraInfos size:" + catCameraInfos.size());
        // The caller's list object becomes the stored camera list.
        mDoorMirrors = catCameraInfos;
        MyLogger.ddLog(TAG).e("catCameraInfos size:" + mDoorMirrors.size());
        syncDevicesToFile();
    }


    /**
     * 获取猫眼摄像头列表
     *
     * @return
     */
    public synchronized ArrayList<CatCameraInfo> getCatCameras() {
        // Reloads from file, then returns the internal camera list.
        syncDevicesFromFile();

        return mDoorMirrors;
    }


    /**
     * 加载本地设备文件
     *
     * @return
     */
    private synchronized boolean syncDevicesFromFile() {
        // Each of the four files is read on its own. Any exception while opening or reading one,
        // such as a missing file before the first save, leaves that in-memory list untouched,
        // because it is cleared only after readObject succeeds. The result is always true.
        ArrayList<LockInfo> savedLockers = new ArrayList<LockInfo>();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_LOCKER_DATA);
            ObjectInputStream is = new ObjectInputStream(fis);
            savedLockers = (ArrayList<LockInfo>) is.readObject();
            mLockers.clear();
            mLockers.addAll(savedLockers);
            Log.d(TAG, "取出门锁信息到" + mLockers.size());
            is.close();
            fis.close();
        } catch (Exception e) {
        }

        // 读网关信息
        ArrayList<CenterInfo> savedCenters = new ArrayList<CenterInfo>();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_CENTER_DATA);
            ObjectInputStream is = new ObjectInputStream(fis);
            savedCenters = (ArrayList<CenterInfo>) is.readObject();
            mCenters.clear();
            mCenters.addAll(savedCenters);
            is.close();
            fis.close();
        } catch (Exception e) {
        }

        // 读传感器信息
        ArrayList<SensorInfo> savedSensors = new ArrayList<SensorInfo>();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_SENSOR_DATA);
            ObjectInputStream is = new ObjectInputStream(fis);
            savedSensors = (ArrayList<SensorInfo>) is.readObject();
            mSensors.clear();
            mSensors.addAll(savedSensors);
            is.close();
            fis.close();
        } catch (Exception e) {
        }

        // 读猫眼摄像机信息
        ArrayList<CatCameraInfo> catCameraInfos = new ArrayList<CatCameraInfo>();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_DOOR_MIRROR_DATA);
            ObjectInputStream is = new ObjectInputStream(fis);
            catCameraInfos = (ArrayList<CatCameraInfo>) is.readObject();
            mDoorMirrors.clear();
            mDoorMirrors.addAll(catCameraInfos);
            is.close();
            fis.close();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 清空设备信息
     */
    public synchronized void clear() {
        // Writes the emptied lists afterwards, so the files end up holding empty lists rather than
        // being deleted.
        mLockers.clear();
        mCenters.clear();
        mSensors.clear();
        mDoorMirrors.clear();
        syncDevicesToFile();
    }

    /**
     * 保存设备信息到本地文件
     */
    private synchronized void syncDevicesToFile() {
        // All four files are rewritten on every call, whatever list changed, and MODE_PRIVATE
        // replaces each file's previous contents. The stored element types must be serializable
        // for writeObject to succeed. An I/O failure is printed and that file skipped, while the
        // other files are still written.
        if (mLockers != null) {
            Log.d(TAG, "保存门锁信息到文件" + mLockers.size());
            try {
                FileOutputStream fos = mContext.openFileOutput(FILE_LOCKER_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(mLockers);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mCenters != null) {
            try {
                FileOutputStream fos = mContext.openFileOutput(FILE_CENTER_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(mCenters);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mSensors != null) {
            MyLogger.ddLog(TAG).e("save mSensors:" + mSensors.size());
            try {
                FileOutputStream fos = mContext.openFileOutput(FILE_SENSOR_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(mSensors);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mDoorMirrors != null) {
            MyLogger.ddLog(TAG).e("save mDoorMirrors:" + mDoorMirrors.size());
            try {
                FileOutputStream fos = mContext.openFileOutput(FILE_DOOR_MIRROR_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(mDoorMirrors);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按照创建时间升序排列
     */
    public synchronized void sortByCreateTime() {
        // A list of zero or one lock is already ordered. The sort changes memory only and reaches
        // the file on the next write, as in addLockerInfo.
        if (mLockers == null || mLockers.size() <= 1) {
            return;
        }

        Collections.sort(mLockers, new LockerComparator());
    }

    /**
     * 计算管理员设备数量
     *
     * @return
     */
    public synchronized int getManagerRoleDeviceCnt() {
        // Counts ROLE_MASTER locks and gateways from memory without reloading; sensors and cameras
        // are not counted. Example: two master locks, one slave lock and one master gateway give
        // 3.
        int masterCount = 0;

        if (mLockers != null && mLockers.size() > 0) {
            for (LockInfo lockInfo : mLockers) {
                if (lockInfo.getRole() == ROLE_MASTER) {
                    masterCount++;
                }
            }
        }

        if (mCenters != null && mCenters.size() > 0) {
            for (CenterInfo centerInfo : mCenters) {
                if (centerInfo.getRole() == ROLE_MASTER) {
                    masterCount++;
                }
            }
        }

        return masterCount;
    }

    /**
     * Orders locks by ascending getTime: the lock with the larger time compares as greater.
     */
    public class LockerComparator implements Comparator<LockInfo> {

        @Override
        public int compare(LockInfo lhs, LockInfo rhs) {
            if (lhs.getTime() > rhs.getTime()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Not synchronized itself, although the reload it calls is. It returns the internal list.
     */
    public ArrayList<LockInfo> getmLockers() {
        syncDevicesFromFile();
        return mLockers;
    }

    public void setmLockers(ArrayList<LockInfo> mLockers) {
        // Swaps in the caller's list without writing it. The next reload clears that list and
        // refills it from the lock file.
        this.mLockers = mLockers;
    }

    /**
     * Reloads from file, then returns the internal gateway list.
     */
    public ArrayList<CenterInfo> getmCenters() {
        syncDevicesFromFile();

        return mCenters;
    }

    public void setmCenters(ArrayList<CenterInfo> mCenters) {
        // Swaps in the caller's list without saving; the next reload refills it from the gateway
        // file.
        this.mCenters = mCenters;
    }
}
