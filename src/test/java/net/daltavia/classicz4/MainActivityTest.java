/*
 * Drives MainActivity under Robolectric and checks what it writes to MyPref, which texts reach
 * SmsManager, which toasts and dialogs appear and which permission requests it makes. Each test
 * starts from the state that setUp resets, then usually grants SEND_SMS and fills MyPref through
 * Phone before start builds the activity, because the activity acts on both as soon as it is
 * created. Phone.assertSent and Phone.lastSms read only the latest text, so each check follows the
 * click it belongs to.
 */
package net.daltavia.classicz4;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears the last text kept by SmsManager's one default instance, so a null lastSms here
        // means this test sent nothing.
        Phone.setUp();
    }

    private MainActivity start() {
        // setup() drives the activity through create, start and resume, so whatever it does on
        // start has happened on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartWritesDefaultsAsksForSmsAndShowsPlace() {
        // No MyPref and no grant are arranged, so this is the first start.
        MainActivity activity = start();

        assertEquals("1234", Phone.pref().getString("password", null));
        assertEquals("yes", Phone.pref().getString("savepass", null));
        assertEquals("خانه", Phone.pref().getString("locationname", null));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 2 is the same value as SmsManaging's REQUEST_SMS.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.SEND_SMS }, request.requestedPermissions);
        assertEquals("خانه", ((TextView) activity.findViewById(R.id.loc_nametxt)).getText().toString());
    }

    @Test
    public void eachCommandButtonTextsPasswordAndItsCode() {
        Phone.grantSms();
        // Saves the panel's number with password "1234" and savepass "yes", so a click sends at
        // once with no dialog.
        Phone.startedBefore("1234", "yes");
        MainActivity activity = start();
        int[] ids = { R.id.btn_arm_id, R.id.btn_disarm_id, R.id.btn_out4on_id, R.id.btn_out4off_id,
                R.id.btn_opendoor_id, R.id.btn_out1off_id, R.id.btn_z4status_id, R.id.btn_stopalarm_id,
                R.id.btn_g1status_id, R.id.btn_charge_id };
        // codes[i] belongs to ids[i]: the arm button sends "!!*1234" + "*21*" = "!!*1234*21*".
        String[] codes = { "*21*", "*31*", "*41", "*40", "*11", "*10", "*22*", "*00", "*01", "*80" };
        for (int i = 0; i < ids.length; i++) {
            ImageButton button = activity.findViewById(ids[i]);
            button.performClick();
            // Checked right after each click, before the next click replaces the last text.
            Phone.assertSent("!!*1234" + codes[i]);
            assertFalse(button.isEnabled());
        }
    }

    @Test
    public void pressedButtonIsLockedForFiveSeconds() throws InterruptedException {
        Phone.grantSms();
        Phone.startedBefore("1234", "yes");
        ImageButton arm = start().findViewById(R.id.btn_arm_id);

        arm.performClick();
        // The waits are real; idling the main looper after each one runs work posted back to it.
        // Disabled at 4 s and enabled again at 5.5 s in all.
        Thread.sleep(4000);
        shadowOf(getMainLooper()).idle();
        assertFalse(arm.isEnabled());
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertTrue(arm.isEnabled());
    }

    @Test
    public void withoutNumberOnlyToasts() {
        Phone.grantSms();
        // No startedBefore, so MyPref holds no simnumber.
        start().findViewById(R.id.btn_arm_id).performClick();

        assertEquals("در تنظیمات شماره سیم کارت دستگاه G1 را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.lastSms());
    }

    @Test
    public void unsavedPasswordIsAskedInDialog() {
        Phone.grantSms();
        // savepass "no" makes each command ask for the password in a dialog.
        Phone.startedBefore("1234", "no");
        MainActivity activity = start();

        activity.findViewById(R.id.btn_arm_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the field empty only a toast appears, and the dialog stays open.
        dialog.<Button>findViewById(R.id.pass_ok_btn).performClick();
        assertEquals("رمز را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Phone.lastSms());

        dialog.<EditText>findViewById(R.id.pass_edt).setText("5678");
        dialog.<Button>findViewById(R.id.pass_ok_btn).performClick();
        // The typed "5678" is sent in place of the stored "1234".
        Phone.assertSent("!!*5678*21*");
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.btn_disarm_id).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel sends nothing, so the last text is still the earlier arm command.
        dialog.<Button>findViewById(R.id.pass_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        Phone.assertSent("!!*5678*21*");
    }

    @Test
    public void permissionAnswerIsToasted() {
        MainActivity activity = start();
        String[] sms = { Manifest.permission.SEND_SMS };

        // Called directly, with the request code the activity itself uses.
        activity.onRequestPermissionsResult(2, sms, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("SMS Permission Granted", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(2, sms, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("SMS Permission Denied", ShadowToast.getTextOfLatestToast());
        // An interrupted request comes back with no results.
        activity.onRequestPermissionsResult(2, sms, new int[0]);
        // The empty results array still gives a third toast, and it reads as denied.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("SMS Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonStartsSettings() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_setting_id).performClick();

        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutSmsPermissionNothingIsSentAndItIsAsked() {
        Phone.startedBefore("1234", "yes");
        MainActivity activity = start();
        // A later start with the permission missing asks for nothing; the request comes only with
        // a command.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.findViewById(R.id.btn_arm_id).performClick();
        assertNull(Phone.lastSms());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.SEND_SMS }, request.requestedPermissions);
    }
}
