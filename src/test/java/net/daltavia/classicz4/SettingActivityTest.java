/*
 * Drives SettingActivity under Robolectric and checks that its fields load from MyPref, that the
 * operator spinner fills the charge code field, that save and cancel write or leave MyPref and
 * start MainActivity, and that the save-pass switch and the info, guide and USSD dialogs work.
 * setUp grants SEND_SMS and clears the last text for every test. Each test arranges MyPref before
 * open builds the activity, because the fields are filled when it starts.
 */
package net.daltavia.classicz4;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Set by open; a second open replaces it with a fresh activity that reads MyPref again.
     */
    private SettingActivity activity;

    @Before
    public void setUp() {
        Phone.setUp();
        Phone.grantSms();
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String text(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    private void type(int id, String text) {
        activity.<EditText>findViewById(id).setText(text);
    }

    private void chooseOperator(int position) {
        activity.<Spinner>findViewById(R.id.selectchgid_spinner).setSelection(position);
        // Runs the work the selection posted to the main looper, so the charge code field is read
        // only after it has been filled.
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertStarted(Class<?> activityClass) {
        // Takes the oldest intent the activity started that has not been read yet; with none, the
        // next line fails on null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activityClass.getName(), started.getComponent().getClassName());
    }

    @Test
    public void opensWithWhatMyPrefHolds() {
        Phone.startedBefore("4321", "yes");
        // Position 4 is the operator whose code is "*140#".
        Phone.pref().edit().putInt("chgid", 4).commit();
        open();

        assertEquals("Villa", text(R.id.name_edtxt));
        assertEquals(Phone.NUMBER, text(R.id.simnum_edtxt));
        assertEquals("4321", text(R.id.pass_edtxt));
        assertTrue(activity.<SwitchMaterial>findViewById(R.id.savepass_switch).isChecked());
        assertEquals(4, activity.<Spinner>findViewById(R.id.selectchgid_spinner).getSelectedItemPosition());

        // With savepass "no" the field opens empty, though MyPref still holds "4321".
        Phone.pref().edit().putString("savepass", "no").commit();
        open();
        assertEquals("", text(R.id.pass_edtxt));
        assertFalse(activity.<SwitchMaterial>findViewById(R.id.savepass_switch).isChecked());
    }

    @Test
    public void operatorPutsItsCodeAndOnlyOtherShowsTheField() {
        Phone.pref().edit().putString("chargeussd", "*7#").commit();
        open();
        // Position 0 shows the placeholder text, 1 to 4 fixed codes, 5 the permanent line with no
        // code, and 6 ("Other") the stored chargeussd "*7#".
        String[] codes = { "فرمول کنترل شارژ", "*141*11#", "*555*1*2#", "*1*1#", "*140#", "", "*7#" };
        for (int i = 0; i < codes.length; i++) {
            chooseOperator(i);
            assertEquals(codes[i], text(R.id.chgf_edtxt));
            // Only position 6 lets the user type a code.
            assertEquals(i == 6 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.chgf_edtxt).getVisibility());
        }
    }

    @Test
    public void saveStoresTextsChargeCodeAndShowsNewPlace() {
        // The app's first start, which writes the defaults, comes before the settings.
        Robolectric.buildActivity(MainActivity.class).setup();
        open();
        type(R.id.name_edtxt, "Office");
        type(R.id.simnum_edtxt, Phone.NUMBER);
        type(R.id.pass_edtxt, "4321");
        activity.<SwitchMaterial>findViewById(R.id.savepass_switch).setChecked(true);
        // Position 4 fills in "*140#", the code that save stores and sends.
        chooseOperator(4);
        click(R.id.save_btn);

        assertEquals("Office", Phone.pref().getString("locationname", null));
        assertEquals(Phone.NUMBER, Phone.pref().getString("simnumber", null));
        assertEquals("4321", Phone.pref().getString("password", null));
        assertEquals("*140#", Phone.pref().getString("chargeussd", null));
        assertEquals(4, Phone.pref().getInt("chgid", 0));
        // The text is "!!*" + password "4321" + "*81" + code "*140#".
        Phone.assertSent("!!*4321*81*140#");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The intent save started is given to a new MainActivity to check that it shows the new
        // place name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals("Office", main.<TextView>findViewById(R.id.loc_nametxt).getText().toString());
    }

    @Test
    public void saveRules() {
        open();
        type(R.id.simnum_edtxt, Phone.NUMBER);
        type(R.id.pass_edtxt, "4321");
        // Switched off, save does not store the password.
        activity.<SwitchMaterial>findViewById(R.id.savepass_switch).setChecked(false);

        // A permanent line has no charge code: "**" is sent, and the password is not stored.
        chooseOperator(5);
        click(R.id.save_btn);
        Phone.assertSent("!!*4321*81**");
        // MyPref held no password before, and this save wrote none.
        assertNull(Phone.pref().getString("password", null));

        // The placeholder entry sends nothing.
        Phone.setUp();
        // The last text is cleared first, so the null check below sees only this save, which still
        // toasts "Saved".
        chooseOperator(0);
        click(R.id.save_btn);
        assertNull(Phone.lastSms());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        chooseOperator(1);
        // An empty password stops the save: a toast appears, nothing is sent, and MainActivity is
        // still started.
        type(R.id.pass_edtxt, "");
        click(R.id.save_btn);
        assertNull(Phone.lastSms());
        assertEquals("شماره سیم کارت یا رمز وارد نشده است.", ShadowToast.getTextOfLatestToast());
        assertStarted(MainActivity.class);
    }

    @Test
    public void switchStoresSavePassAtOnce() {
        open();
        SwitchMaterial savePass = activity.findViewById(R.id.savepass_switch);

        savePass.setChecked(true);
        // The switch writes to MyPref at once, without save.
        assertEquals("yes", Phone.pref().getString("savepass", null));
        savePass.setChecked(false);
        assertEquals("no", Phone.pref().getString("savepass", null));
    }

    @Test
    public void infoAndGuideButtonsOpenTheirTexts() {
        open();
        int[] buttons = { R.id.nameinfo_btn, R.id.siminfo_btn, R.id.passinfo_Btn, R.id.chargeinfo_btn, R.id.userguide_btn };
        // Each entry is the start of the text for the button at the same index; the charge entry
        // keeps its leading space.
        String[] starts = { "نام محل نصب", "شماره سیم‌کارتی", "رمز  تلفن کننده", " با انتخاب اپراتور", "اپلیکیشن کلاسیک Z4" };
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The guide uses its own layout, with other text and return button ids.
            boolean help = buttons[i] == R.id.userguide_btn;
            TextView description = dialog.findViewById(help ? R.id.helpTxtv : R.id.description_txtv);
            assertTrue(dialog.isShowing());
            assertTrue(description.getText().toString().startsWith(starts[i]));
            dialog.<Button>findViewById(help ? R.id.hlp_return_btn : R.id.return_btn).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void ussdDialogTextsStoredPasswordAndCode() {
        // As after the first start: the default password and no number.
        Phone.pref().edit().putString("password", "1234").commit();
        open();
        click(R.id.sendussd_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.ussd_edt).setText("*140#");
        dialog.<Button>findViewById(R.id.ussd_send_btn).performClick();
        // No simnumber is stored yet, so sending only toasts.
        assertEquals("در تنظیمات شماره سیم کارت دستگاه G1 را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.lastSms());

        type(R.id.simnum_edtxt, Phone.NUMBER);
        // Save stores the number; the spinner is still at the placeholder, so this save sends
        // nothing.
        click(R.id.save_btn);
        click(R.id.sendussd_btn);
        dialog = ShadowDialog.getLatestDialog();
        dialog.<Button>findViewById(R.id.ussd_send_btn).performClick();
        // An empty code shows a toast and keeps the dialog open.
        assertEquals("کد USSD را وارد نمایید.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Phone.lastSms());

        dialog.<EditText>findViewById(R.id.ussd_edt).setText("*140#");
        dialog.<Button>findViewById(R.id.ussd_send_btn).performClick();
        // "!!*" + stored password "1234" + "*99" + code "*140#".
        Phone.assertSent("!!*1234*99*140#");
        assertFalse(dialog.isShowing());

        click(R.id.sendussd_btn);
        dialog.<Button>findViewById(R.id.ussd_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelStoresNothingAndGoesBack() {
        Phone.startedBefore("1234", "yes");
        open();
        type(R.id.name_edtxt, "Office");
        type(R.id.simnum_edtxt, "0935");
        type(R.id.pass_edtxt, "9999");
        // MyPref keeps what startedBefore wrote, whatever was typed.
        click(R.id.cancel_btn);

        assertEquals("Villa", Phone.pref().getString("locationname", null));
        assertEquals(Phone.NUMBER, Phone.pref().getString("simnumber", null));
        assertEquals("1234", Phone.pref().getString("password", null));
        assertStarted(MainActivity.class);
    }
}
