/*
 * Builds a static table that tells greenrobot EventBus, for each listed subscriber class, which
 * handler methods to call, which event type each one takes and on which thread it runs. The static
 * block fills the map once at class load through putIndex, and getSubscriberInfo answers EventBus
 * lookups from it, so registering these classes needs no reflective scan.
 */
package me.yokeyword.sample;

import com.norbetro.loock.event.AcceptAuthEvent;
import com.norbetro.loock.event.ReleaseBVideoEvent;
import com.norbetro.loock.event.TabSelectedEvent;
import com.norbetro.loock.event.VideoInfoUpdateEvent;
import com.norbetro.loock.model.Author;
import com.norbetro.loock.ui.activity.CatCameraDetailActivity;
import com.norbetro.loock.ui.activity.CatCameraDetailActivityOld;
import com.norbetro.loock.ui.activity.CatCameraHistoryActivity;
import com.norbetro.loock.ui.activity.FamilyRecordActivity;
import com.norbetro.loock.ui.activity.LockOtaProgressActivity;
import com.norbetro.loock.ui.fragment.home.child.HomeFragment;
import com.norbetro.loock.ui.fragment.list.child.DeviceListFragment;
import com.norbetro.ydbleapi.ota.BleConnectionEvent;
import com.norbetro.ydbleapi.ota.OtaErrorEvent;
import com.norbetro.ydbleapi.ota.OtaPrepareEvent;
import com.norbetro.ydbleapi.ota.OtaProgressEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class; filled only during static initialization and only read
     * afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag asks EventBus to also check the superclasses; each handler name must match
        // a method declared on the class, and all four handlers here are delivered on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(LockOtaProgressActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOtaPrepareEvent", OtaPrepareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOtaProgressEvent", OtaProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBleConnectionEvent", BleConnectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOtaErrorEvent", OtaErrorEvent.class, ThreadMode.MAIN),
        }));

        // A SubscriberMethodInfo built without a ThreadMode uses the library default, POSTING, so
        // this handler runs on whichever thread posts the event.
        putIndex(new SimpleSubscriberInfo(FamilyRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", VideoInfoUpdateEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AcceptAuthEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(DeviceListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Author.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTabSelectedEvent", TabSelectedEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(CatCameraDetailActivityOld.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ReleaseBVideoEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(CatCameraHistoryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", VideoInfoUpdateEvent.class),
        }));

        // Both handlers share one name and are told apart only by their event parameter type.
        putIndex(new SimpleSubscriberInfo(CatCameraDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ReleaseBVideoEvent.class),
            new SubscriberMethodInfo("onEventMainThread", VideoInfoUpdateEvent.class),
        }));

    }

    /**
     * A second entry for the same class would replace the first, since the map keeps one value per
     * key.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so a subclass that is not listed gets null here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus that this index has no entry for the class.
            return null;
        }
    }
}
