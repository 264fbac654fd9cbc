package net.daltavia.classicz4;

import android.Manifest;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The phone's side of the tests: its click sound, its SEND_SMS grant, MyPref and the texts sent. */
final class Phone {
    /** The panel's SIM number in the tests. */
    static final String NUMBER = "09121234567";

    private Phone() {
    }

    /**
     * Lets MediaPlayer.create find R.raw.sample, as a real phone's media player would, and forgets
     * the texts of earlier tests, which SmsManager's one instance keeps.
     */
    static void setUp() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://net.daltavia.classicz4/" + R.raw.sample),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static void grantSms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
    }

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    /** MyPref as after an earlier start, with the panel's number saved. */
    static void startedBefore(String password, String savePass) {
        pref().edit().putString("myfirsttime", "alreadydone").putString("simnumber", NUMBER)
                .putString("password", password).putString("savepass", savePass)
                .putString("locationname", "Villa").commit();
    }

    static void assertSent(String text) {
        assertEquals(NUMBER, lastSms().getDestinationAddress());
        assertEquals(text, lastSms().getText());
    }

    /** The last text sent, or null. */
    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }
}
