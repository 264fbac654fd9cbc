/*
 * Shows a screen of image buttons that send fixed command codes by SMS to the number held in the
 * "MyPref" shared preferences, and seeds default preference values on first launch. Every button
 * except settings calls sendSms, which plays a sound, vibrates, and builds the message as "!!*"
 * plus a password plus the command. The password comes from the stored value when "savepass" is
 * "yes"; otherwise a password dialog collects it and its OK button sends the message. sendSms
 * always ends with makeDelay, which disables the tapped button for five seconds on a Timer thread
 * and re-enables it on the UI thread.
 */
package net.daltavia.classicz4;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LineHeightSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    ImageButton armBtn, disarmBtn, opendoorBtn, out4OnBtn, out4OffBtn, z4StatusBtn, askChargeBtn, stopalarmBtn;
    ImageButton g1StatusBtn, out1OffBtn, settingBtn;
    /**
     * Overwritten on every sendSms call: passWord holds either the stored password or the dialog
     * text at the moment OK is tapped.
     */
    String simCardNumber, passWord;
    Button passOkBtn, passCancelBtn;
    EditText numofLog, passEdt;
    TextView descript_txt, locNameTxt;
    /**
     * Sent with the SEND_SMS request and checked in onRequestPermissionsResult, so results for
     * other request codes produce no toast.
     */
    private static final int REQUEST_SMS = 2;
    SharedPreferences.Editor editor;
    MediaPlayer mp, smsPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Forces the light theme whatever the system night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        //here is the first time app launched
        if (!Objects.equals(pref.getString("myfirsttime", null), "alreadydone")) {
            // Runs when "myfirsttime" is missing or holds any other value, so on first launch or
            // after app data is cleared; Objects.equals tolerates the null default. Each commit
            // writes synchronously before the next key is added.
            editor.putString("simnum", " ");
            editor.commit();
            editor.putString("password", "1234");
            editor.commit();
            editor.putString("askchgftci","*141*11#");
            editor.commit();
            editor.putString("askchgfmtn","*555*1*2#");
            editor.commit();
            editor.putString("askchgfritel","*140#");
            editor.commit();
            editor.putString("askchgfshatel","*1*1#");
            editor.commit();
            editor.putString("noformula","permanent");
            editor.commit();
            editor.putString("askchgf2","Enter Ussd Code");
            editor.commit();

            // Setting this flag is what keeps the whole seeding block from running again on later
            // launches.
            editor.putString("myfirsttime", "alreadydone");
            editor.commit();
            // With "yes", sendSms uses the stored password directly and never shows the password
            // dialog.
            editor.putString("savepass","yes");
            editor.commit();
            editor.putString("locationname","خانه");
            editor.commit();
            // The permission is requested only inside the first-launch block, so later launches do
            // not ask again.
            checkPermission(Manifest.permission.SEND_SMS, REQUEST_SMS);
        }

        armBtn = findViewById(R.id.btn_arm_id);
        disarmBtn = findViewById(R.id.btn_disarm_id);
        out4OnBtn = findViewById(R.id.btn_out4on_id);
        out4OffBtn = findViewById(R.id.btn_out4off_id);
        opendoorBtn = findViewById(R.id.btn_opendoor_id);
        stopalarmBtn = findViewById(R.id.btn_stopalarm_id);
        g1StatusBtn = findViewById(R.id.btn_g1status_id);
        out1OffBtn = findViewById(R.id.btn_out1off_id);
        z4StatusBtn = findViewById(R.id.btn_z4status_id);
        askChargeBtn = findViewById(R.id.btn_charge_id);
        settingBtn = findViewById(R.id.btn_setting_id);
        locNameTxt = findViewById(R.id.loc_nametxt);
        // One player for the settings button; sendSms creates its own player on every call and
        // releases the one before it.
        mp = MediaPlayer.create(this, R.raw.sample);

        // Shows the stored location name, which the first-launch block seeds.
        locNameTxt.setText(pref.getString("locationname",null));
        // Each command code is appended unchanged after the password; with password "1234",
        // tapping arm sends "!!*1234*21*".
        armBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*21*",armBtn);
            }
        });
        disarmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*31*",disarmBtn);
            }
        });
        out4OnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*41", out4OnBtn);
            }
        });
        out4OffBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*40",out4OffBtn);
            }
        });
        opendoorBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*11",opendoorBtn);
            }
        });
        out1OffBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*10",out1OffBtn);
            }
        });
        z4StatusBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*22*",z4StatusBtn);
            }
        });
        stopalarmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*00",stopalarmBtn);
            }
        });
        settingBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the long-lived field player, not the per-send player that sendSms replaces.
                mp.start();
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(i);
            }
        });
        g1StatusBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*01",g1StatusBtn);
            }
        });
        askChargeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSms("*80",askChargeBtn);
            }
        });
    }

    void sendSms(String command, final ImageButton myBtn) {
        // A tap comes only after the password dialog has closed, so the last player is done.
        if (smsPlayer != null)
            smsPlayer.release();
        // This local mp shadows the field mp, so the dialog's OK and Cancel listeners play the new
        // per-send player, which is also kept in smsPlayer for release.
        final MediaPlayer mp = smsPlayer = MediaPlayer.create(this, R.raw.sample);
        Vibrator vibe = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        mp.start();
        // Vibrates for 50 milliseconds as tap feedback, alongside the sound.
        vibe.vibrate(50);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // When this value is missing or empty, nothing is sent and only a toast appears, yet the
        // button is still locked by makeDelay below.
        simCardNumber = pref.getString("simnumber", null);
        if (simCardNumber == null || simCardNumber.isEmpty()) {
            Toast.makeText(getBaseContext(), "در تنظیمات شماره سیم کارت دستگاه G1 را وارد نمایید.", Toast.LENGTH_SHORT).show();
        } else {
            // Built with the body "Hello", which both branches replace with the command message
            // before calling sendSMSMessage.
            final SmsManaging smsCountainer = new SmsManaging(simCardNumber, "Hello", this);
            if (Objects.equals(pref.getString("savepass", null), "yes")) {
                passWord = pref.getString("password", null);
                // With the seeded password "1234" and command "*80", the message becomes
                // "!!*1234*80".
                smsCountainer.message = "!!*" + passWord + command;
                smsCountainer.sendSMSMessage();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_password);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Back and outside taps cannot close the dialog, so only Cancel, or OK with
                // non-empty text, dismisses it.
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
                passOkBtn = dialog.findViewById(R.id.pass_ok_btn);
                passCancelBtn = dialog.findViewById(R.id.pass_cancel_btn);
                passEdt = dialog.findViewById(R.id.pass_edt);
                descript_txt =dialog.findViewById(R.id.id_pass_txtv);
                SpannableString str = new SpannableString("رمز 4 رقمی دستگاه G1 را وارد کنید.");
                // LineHeightSpan.Standard exists only from API level 29, so older devices keep the
                // default line height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    str.setSpan(new LineHeightSpan.Standard(100), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Enlarges characters 4–5 and 18–20 by 1.5 times; these offsets match this exact
                // literal and must change if the text changes.
                str.setSpan(new RelativeSizeSpan(1.5f), 4, 6, 0); // set size
                str.setSpan(new RelativeSizeSpan(1.5f), 18, 21, 0); // set size
                descript_txt.setText(str);
                passEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Clears the hint once the field gains focus so it does not sit beside
                        // typed digits.
                        if (hasFocus) {
                            passEdt.setHint("");
                        }
                    }
                });
                passOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp.start();
                        passWord = passEdt.getText().toString();
                        // An empty entry leaves the dialog open and sends nothing; any non-empty
                        // text is sent unchecked.
                        if (passWord.isEmpty()) {
                            Toast.makeText(getBaseContext(), "رمز را وارد نمایید.", Toast.LENGTH_SHORT).show();
                        } else {
                            smsCountainer.message = "!!*" + passWord + command;
                            smsCountainer.sendSMSMessage();
                            dialog.dismiss();
                        }

                    }
                });
                // Cancel sends no SMS, but the button stays disabled until the makeDelay timer
                // ends.
                passCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp.start();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        // Runs as soon as the dialog is shown, not after OK, so the five-second lock starts before
        // the password is typed.
        makeDelay(myBtn);
    }
    /**
     * Requests the permission only when it is currently denied, so granted permissions produce no
     * prompt and no result callback.
     */
    public void checkPermission(String permission, int requestCode) {

        // Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    this, new String[] { permission }, requestCode);
        }
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_SMS) {
            // An empty grantResults array is treated as a denial rather than indexed.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "SMS Permission Granted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "SMS Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Disables the button for 5000 ms so repeated taps cannot send the same SMS twice. Each call
     * starts a new Timer with its own thread, which ends once the task has run.
     */
    public void makeDelay(final ImageButton myBtn) {
        // Disabled on the UI thread at once; only the timer task re-enables it.
        myBtn.setEnabled(false);
        final Timer buttonTimer = new Timer();
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer inside its own task stops its thread after this single run,
                // so no further tasks can run on it.
                buttonTimer.cancel();
                // TimerTask runs on the timer's background thread, so the view change is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myBtn.setEnabled(true);
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Releases the settings player and the last per-send player; earlier per-send players were
        // already released in sendSms.
        mp.release();
        if (smsPlayer != null)
            smsPlayer.release();
        super.onDestroy();
    }
}
