/*
 * Sets up the Robolectric device the app sees. start() runs once for each app process, before the
 * app uses storage, media, the microphone, location or Wi-Fi, and configures the Robolectric
 * shadows for them. connect() builds the Wi-Fi state that start() and join() share, and join()
 * also broadcasts the change intents the app listens for. scan() and push() are steps the launcher
 * calls later: scan() needs the camera that the Lens shadow recorded when the app opened it, and
 * push() broadcasts to the app's own package. NETWORKS is static state read by connect() and
 * bssid(), so an entry shows up in the scan results only from the next connect on.
 */
package com.norbetro.loock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.baidu.android.pushservice.PushMessageReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The phone the app runs on, as Player starts it: external storage with a phone's folders, media that plays,
 * a Wi-Fi network (-Dphone.wifi=SSID) with its DHCP info and the networks in range, a position
 * (-Dphone.location=LAT,LNG) from the GPS and network providers, and a geocoder that knows the phone's address
 * (-Dphone.address=TEXT) and a few places by name; the camera's preview and the push services, as the launcher's
 * steps use them. Its two shadows (Geocoding, Lens) are named in src/test/resources/robolectric.properties.
 */
public final class Phone {
    /** Wi-Fi networks in range beside the phone's own, SSID to BSSID; stand-ins put theirs here (the camera's hotspot) */
    public static final Map<String, String> NETWORKS = new LinkedHashMap<>();
    /**
     * Always listed in the scan results after the connected network.
     */
    private static final String[] NEIGHBOURS = {"ChinaNet-5G2A", "TP-LINK_8C10"};
    /**
     * Created under external storage by start(), after the storage is marked mounted.
     */
    private static final String[] FOLDERS = {"DCIM/Camera", "Download", "Pictures", "Movies", "Music", "Documents",
            "Alarms", "Notifications", "Ringtones", "Podcasts"};

    private Phone() {
    }

    static void start(Application app) {
        // a new phone runs a new app process: the file provider keeps no folders of an earlier one (each has its own)
        try {
            // sCache is a static map in FileProvider; clearing it drops any path configuration
            // kept from an app started earlier in the same JVM. If the field is not found, start
            // fails with IllegalStateException instead of keeping that configuration.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the screen shows a frame each 15 ms as time passes (an endless animation no longer runs the clock away)
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String f : FOLDERS) {
            new File(Environment.getExternalStorageDirectory(), f).mkdirs();
        }
        // a video file lasts as long as its MP4 header says; every sound the app plays (its raw files, downloads) a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A result of -1 means the source is no MP4, so it gets the one-second length.
            int ms = mp4Duration(source);
            System.out.println(ms > 0 ? "[launcher] the phone loads a video of " + ms + " ms" : "[launcher] the phone loads a sound");
            // The second argument is the preparation delay, so prepare finishes at once.
            return new ShadowMediaPlayer.MediaInfo(ms > 0 ? ms : 1000, 0);
        });
        // the microphone hears the person at the phone speak (a 300 Hz voice), as fast as a microphone delivers sound
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Each AudioRecord gets its own clock and byte counter, so pacing and the wave's phase
            // run per recording.
            private final long start = System.nanoTime();
            private long delivered;

            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                int rate = record.getSampleRate();
                // The time at which delivered+size bytes would be ready at 2 bytes per sample,
                // minus the time already passed. At 16000 Hz a first read of 3200 bytes is due at
                // 100 ms; if 20 ms have passed, the read sleeps 80 ms.
                long due = (delivered + size) * 1_000_000_000L / (rate * 2L) - (System.nanoTime() - start);
                if (due > 0) {
                    try {
                        // Thread.sleep takes whole milliseconds plus a nanosecond remainder below
                        // one million.
                        Thread.sleep(due / 1_000_000L, (int) (due % 1_000_000L));
                    } catch (InterruptedException e) {
                        // The interrupt flag is set again and the read returns without pacing.
                        Thread.currentThread().interrupt();
                    }
                }
                // Writes only whole two-byte samples; an odd trailing byte is counted as delivered
                // but not written.
                for (int i = 0; i + 1 < size; i += 2) {
                    // The sample index continues across reads, so the sine has no phase jump
                    // between buffers.
                    long n = (delivered + i) / 2;
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 300 * n / rate));
                    // Little-endian 16-bit PCM: low byte first, then high byte.
                    buf[off + i] = (byte) v;
                    buf[off + i + 1] = (byte) (v >> 8);
                }
                delivered += size;
                return size;
            }
        });
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is switched on before the providers get their fixes, so the app finds them
        // enabled.
        shadowOf(lm).setLocationEnabled(true);
        double[] at = position();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(at[0]);
            l.setLongitude(at[1]);
            // GPS reports 8 m accuracy and the network provider 30 m.
            l.setAccuracy(provider.equals(LocationManager.GPS_PROVIDER) ? 8 : 30);
            l.setTime(System.currentTimeMillis());
            // The fix carries the current elapsed realtime, so its age reads as zero.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, l);
        }
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        // Without -Dphone.wifi the phone joins ChinaNet-Home.
        connect(app, System.getProperty("phone.wifi", "ChinaNet-Home"));
    }

    /** the length in ms that the movie header (moov/mvhd) of an MP4 file gives, or -1 for a source that is none */
    private static int mp4Duration(org.robolectric.shadows.util.DataSource source) {
        try {
            // The path or URI is read from the DataSource's private field; any failure on the way
            // ends in the catch and -1.
            java.lang.reflect.Field f = source.getClass().getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(source);
            // A file: URI is turned into its path before opening.
            try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(s.startsWith("file:") ? android.net.Uri.parse(s).getPath() : s, "r")) {
                long at = 0, end = in.length();
                // Each box starts with a 4-byte size and a 4-character type, so a walk step needs
                // 8 bytes left inside the current box.
                while (at + 8 <= end) {
                    in.seek(at);
                    // The size is read unsigned, so sizes above 2 GiB do not turn negative.
                    long size = in.readInt() & 0xffffffffL;
                    String type = "" + (char) in.read() + (char) in.read() + (char) in.read() + (char) in.read();
                    if (type.equals("mvhd")) {
                        int version = in.read();
                        // Skips the 3 flag bytes and the creation and modification times: 8 bytes
                        // each in version 1 (3+16=19), 4 bytes each in version 0 (3+8=11). The
                        // timescale and the duration come next.
                        in.skipBytes(version == 1 ? 19 : 11);
                        long scale = in.readInt() & 0xffffffffL;
                        long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                        // Duration in timescale units converted to ms: scale 600 and duration 3000
                        // give 5000 ms; a zero scale gives -1, so there is no division by zero.
                        return scale == 0 ? -1 : (int) (duration * 1000 / scale);
                    } else if (type.equals("moov")) {
                        // Into moov: the walk is limited to this box and goes on past its header
                        // to its children.
                        end = at + size;
                        at += 8;
                    } else if (size < 8) {
                        // A size below 8 ends the walk with -1, so the position always moves
                        // forward.
                        return -1;
                    } else {
                        at += size;
                    }
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException | RuntimeException e) {
            // no file, or not an MP4
        }
        return -1;
    }

    /** the user turns the phone's location (its GPS and network providers) on or off */
    static void locating(Application app, boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the enabled flags change; the last-known fixes set by start() stay.
        shadowOf(lm).setLocationEnabled(on);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, on);
        }
    }

    /** the user joins another network in the system's Wi-Fi settings: the connection changes and Android says so */
    static void join(Application app, String ssid) {
        // The connection is changed first, so the broadcasts carry the new network's info.
        NetworkInfo net = connect(app, ssid);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Intent state = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net)
                .putExtra(WifiManager.EXTRA_BSSID, bssid(ssid)).putExtra(WifiManager.EXTRA_WIFI_INFO, wm.getConnectionInfo());
        app.sendBroadcast(state);
        // The network is also announced as the connectivity change for TYPE_WIFI.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, net)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
    }

    private static NetworkInfo connect(Application app, String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A new WifiInfo on every connect, so nothing is kept from the network before.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid(ssid));
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setLinkSpeed(72);
        // The remainder of the hash lies between -999 and 999, so abs gives an id from 0 to 999.
        shadowOf(info).setNetworkId(Math.abs(ssid.hashCode() % 1000));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // this machine is the network's gateway and DNS: stand-ins listen on 127.0.0.1
        dhcp.ipAddress = 0x0100007f;
        dhcp.gateway = 0x0100007f;
        dhcp.dns1 = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        dhcp.serverAddress = 0x0100007f;
        dhcp.leaseDuration = 86400;
        shadowOf(wm).setDhcpInfo(dhcp);
        List<ScanResult> scan = new ArrayList<>();
        // Order: the joined network, the neighbours, the home network, then NETWORKS. The
        // LinkedHashSet drops repeats and keeps first places, so the joined network always comes
        // first.
        List<String> names = new ArrayList<>(List.of(ssid));
        Collections.addAll(names, NEIGHBOURS);
        names.add(System.getProperty("phone.wifi", "ChinaNet-Home"));
        names.addAll(NETWORKS.keySet());
        for (String n : new ArrayList<>(new java.util.LinkedHashSet<>(names))) {
            // A Loock-C1 hotspot is listed as open, with no WPA in its capabilities.
            boolean hotspot = n.contains("Loock-C1");
            scan.add(ShadowScanResult.newInstance(n, bssid(n), hotspot ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]",
                    -40 - 7 * scan.size(), n.contains("5G") ? 5180 : 2412 + 5 * (scan.size() % 11)));
        }
        shadowOf(wm).setScanResults(scan);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same CONNECTED info is set for TYPE_WIFI and as the active network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        shadowOf(cm).setActiveNetworkInfo(net);
        return net;
    }

    /** scan FILE|qr:TEXT: the camera's preview shows the picture (or a QR code of TEXT); the app's preview callback gets it */
    static void scan(Activity top, String what) throws Exception {
        // Set by the Lens shadow when the app opens a camera; null if none was opened.
        Camera cam = Lens.opened;
        if (cam == null || shadowOf(cam).isReleased()) {
            throw new AssertionError("no camera is open");
        }
        // Without a running preview, each SurfaceView's callbacks get surfaceCreated, which gives
        // the app its cue to start the preview. The callback list is copied first because a
        // callback may change it.
        if (!shadowOf(cam).isPreviewing()) {
            // the screen gives the preview's surface to the views that show one
            for (SurfaceView sv : Player.views(top.getWindow().getDecorView(), SurfaceView.class)) {
                for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(sv).getFakeSurfaceHolder().getCallbacks())) {
                    cb.surfaceCreated(sv.getHolder());
                }
            }
        }
        Camera.Parameters params = cam.getParameters();
        int width = params.getPreviewSize().width, height = params.getPreviewSize().height;
        BufferedImage image;
        if (what.startsWith("qr:")) {
            // The text is encoded as a 200×200 module matrix, drawn black on white below.
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(what.substring(3),
                    com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
        } else {
            image = ImageIO.read(new File(what));
        }
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        // Fits the picture into 80% of the frame and centres it. In a 640×480 preview a 200×200
        // code is scaled by min(2.56, 1.92)=1.92 to 384×384 and drawn at (128, 48).
        double scale = Math.min(width * 0.8 / image.getWidth(), height * 0.8 / image.getHeight());
        int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
        g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
        g.dispose();
        // the luminance plane first (NV21, YV12 and Y800 all start with it), then neutral chroma
        int format = params.getPreviewFormat();
        // At least one byte per pixel; for a format with more bits per pixel the buffer grows to
        // fit, so NV21 at 12 bits gives 1.5×width×height. An unknown format's bit count is raised
        // to 8.
        byte[] data = new byte[Math.max(width * height, width * height * Math.max(8, ImageFormat.getBitsPerPixel(format)) / 8)];
        Arrays.fill(data, (byte) 128);
        // The gray raster fills the first width×height bytes row by row as luminance; the rest
        // keeps the 128 fill, the neutral chroma.
        frame.getRaster().getDataElements(0, 0, width, height, data);
        shadowOf(cam).invokePreviewCallback(data);
    }

    /** push ali TITLE|SUMMARY|EXTRAS (a notification), push baidu MESSAGE (a message): as the push service delivers it */
    public static void push(Application app, String service, String message) {
        Intent i;
        if ("ali".equals(service)) {
            // Limit 3 keeps any further | inside the extras; copyOf pads missing parts with null,
            // so "T|S" gives title T, summary S and no extras.
            String[] m = Arrays.copyOf(message.split("\\|", 3), 3);
            i = new Intent(MessageReceiver.ACTION).putExtra("type", "notification").putExtra("title", m[0])
                    .putExtra("summary", m[1]).putExtra("extraMap", m[2]);
        } else if ("baidu".equals(service)) {
            i = new Intent(PushMessageReceiver.ACTION).putExtra("method", "onMessage").putExtra("message", message)
                    .putExtra("customContentString", "");
        } else {
            throw new IllegalArgumentException("push ali|baidu ...");
        }
        // The package is set, so only the app's own receivers get the broadcast.
        app.sendBroadcast(i.setPackage(app.getPackageName()));
    }

    /** a network's BSSID: the one a stand-in gave, else one made from its name */
    private static String bssid(String ssid) {
        String given = NETWORKS.get(ssid);
        int h = ssid.hashCode();
        // A fixed prefix and the low three bytes of the name's hash: hash 0x12345678 gives
        // a4:56:02:34:56:78.
        return given != null ? given : String.format("a4:56:02:%02x:%02x:%02x", h >> 16 & 0xff, h >> 8 & 0xff, h & 0xff);
    }

    private static double[] position() {
        // Defaults to this position when -Dphone.location is absent; a value without a comma or a
        // number throws here.
        String[] p = System.getProperty("phone.location", "31.2304,121.4737").split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    /**
     * the geocoder of the phone: it knows a few places, the phone's own (its address, -Dphone.address, at its position)
     * and those of PLACES; a name is found in a place's name or address, a position at the nearest place within about a
     * kilometre
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /** places it knows beside the phone's own: name, latitude, longitude, address */
        static final String[][] PLACES = {
                {"故宫博物院", "39.9163", "116.3972", "北京市东城区景山前街4号"},
                {"东方明珠", "31.2397", "121.4998", "上海市浦东新区世纪大道1号"},
                {"西湖", "30.2590", "120.1388", "浙江省杭州市西湖区龙井路1号"},
        };

        private static List<String[]> places() {
            double[] at = position();
            String line = System.getProperty("phone.address", "上海市黄浦区人民大道200号");
            List<String[]> all = new ArrayList<>();
            // The phone's own place comes first and uses its address line as its name as well.
            all.add(new String[]{line, "" + at[0], "" + at[1], line});
            all.addAll(Arrays.asList(PLACES));
            return all;
        }

        @Implementation
        protected static boolean isPresent() {
            // The geocoder always reports itself as present, so the app uses it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            String[] near = null;
            // Starts at 0.01 degrees and measures the larger of the latitude and longitude
            // differences. A place counts only if strictly nearer, so on a tie the earlier place,
            // the phone's own first, wins.
            double best = 0.01;
            for (String[] p : places()) {
                double d = Math.max(Math.abs(Double.parseDouble(p[1]) - latitude), Math.abs(Double.parseDouble(p[2]) - longitude));
                if (d < best) {
                    best = d;
                    near = p;
                }
            }
            // The one address returned carries the queried coordinates, not the place's;
            // maxResults is not read here.
            return near == null ? List.of() : List.of(address(near[3], latitude, longitude));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (String[] p : places()) {
                // A null or blank name finds nothing; the trimmed name may match a place's name or
                // its address, and the list stops at maxResults.
                if (name != null && !name.trim().isEmpty() && found.size() < maxResults
                        && (p[0].contains(name.trim()) || p[3].contains(name.trim()))) {
                    found.add(address(p[3], Double.parseDouble(p[1]), Double.parseDouble(p[2])));
                }
            }
            return found;
        }

        private static Address address(String line, double latitude, double longitude) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, line);
            a.setCountryName("中国");
            a.setCountryCode("CN");
            // Optional province or municipality, optional city, district or county, then the
            // street. "浙江省杭州市西湖区龙井路1号" splits into 浙江省, 杭州市, 西湖区, 龙井路1号; for "上海市浦东新区世纪大道1号" the
            // city group stays empty.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?[省市])?(.+?市)?(.+?[区县])?(.*)").matcher(line);
            if (m.matches()) {
                a.setAdminArea(m.group(1));
                // Without a city group the locality falls back to the first group, so 上海市 is both
                // admin area and locality.
                a.setLocality(m.group(2) != null ? m.group(2) : m.group(1));
                a.setSubLocality(m.group(3));
                a.setThoroughfare(m.group(4));
            }
            a.setFeatureName(line);
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return a;
        }
    }

    /** the phone's camera: keeps the one the app opened, whose preview the launcher's scan step shows a picture */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // The last camera the app opened is kept for scan(); ShadowCamera does the opening
            // itself.
            return opened = ShadowCamera.open();
        }

        @Implementation
        protected static Camera open(int cameraId) {
            return opened = ShadowCamera.open(cameraId);
        }
    }
}
