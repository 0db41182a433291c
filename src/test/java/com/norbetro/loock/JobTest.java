package com.norbetro.loock;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.loock.host.CloudHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the job tests: the host stand-ins run, and a Player hosts the app from its start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {
    protected Player player;

    @Before
    public void startHosts() throws Exception {
        Hosts.start();
        // The Player is made after Hosts.start, which has already pointed the Player class at the
        // cloud's address.
        player = new Player();
    }

    @After
    public void stopHosts() {
        player.close(); // no screen of this job animates on into the next one
        Hosts.stop();
    }

    /** from the launch of a new install: agree to the terms, sign up through RegisterActivity, log in, reach MainActivity */
    protected void signUpAndLogIn(String phone, String password) throws Exception {
        signUp(phone, password);
        player.run("type et_phone_num " + phone, "type et_password " + password, "click btn_login", "wait 1000");
        // Only the top activity's class name is checked; the screen dump in the error shows where
        // the flow stopped.
        if (!"MainActivity".equals(player.top().getClass().getSimpleName())) {
            throw new AssertionError("not logged in:\n" + player.screen());
        }
    }

    /** from the launch of a new install: agree to the terms, sign up through RegisterActivity, land on LoginActivity */
    protected void signUp(String phone, String password) throws Exception {
        player.launch().run("wait 500", "click 同意并继续", "click btn_to_register",
                "type et_phone_num " + phone, "click tv_verify_code",
                "js jsBridge getData {\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"r1\"}", "wait 500",
                "type et_verify_code sms:" + phone, "type et_password " + password, "click btn_register", "wait 500");
        // Sign-up must end on LoginActivity, which signUpAndLogIn and ForgetPwdJobTest both rely
        // on as their starting screen.
        if (!"LoginActivity".equals(player.top().getClass().getSimpleName())) {
            throw new AssertionError("not signed up:\n" + player.screen());
        }
    }

    /** the BSSID of a network the phone sees */
    protected String bssid(String ssid) {
        WifiManager wm = (WifiManager) player.top().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The first scan result with an equal SSID wins; null means no network of that name is
        // seen.
        for (ScanResult r : wm.getScanResults()) {
            if (ssid.equals(r.SSID)) {
                return r.BSSID;
            }
        }
        return null;
    }

    /** what the owner's phone sends to the cloud: a form POST to the stand-in cloud, which must answer ErrNo 0 */
    protected static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv alternates keys and values, so it needs an even length; keys go in as given and only
        // values are URL-encoded, so the pair a and 1 2 is sent as a=1+2.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        // The request goes to the given path appended to the cloud's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(CloudHost.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply is read as one JSON object; an ErrNo other than 0 fails the test with
        // the path and the full reply in the message.
        JsonObject o = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(path + " " + o, 0, o.get("ErrNo").getAsInt());
        return o;
    }
}
