/*
 * Shows a settings screen that loads saved values from the "MyPref" preferences, lets the user
 * edit them and writes them back on save. Saving also texts a charge-control command to the
 * device's SIM number, through an SmsManaging object that every listener here shares. A spinner of
 * operators fills the charge-code field with a preset code, or shows the field for a custom one.
 * One Dialog instance is reused for all the info, USSD and help pop-ups, so each handler rebuilds
 * its content before showing it. A USSD dialog sends its own command through the same SMS object.
 */
package net.daltavia.classicz4;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Objects;

/**
 * The activity is its own spinner listener, so operator choices reach onItemSelected below.
 */
public class SettingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    EditText nameEdt, simnumEdt, passEdt, chgFEdt;
    ImageButton saveBtn, cancelBtn, ussdBtn, guideBtn;
    ImageButton nameInfoBtn, simInfoBtn, passInfoBtn, chargeInfoBtn;
    Button returnBtn, ussdSendBtn, ussdCancelBtn;
    TextView descript_txt;
    EditText ussdEdt;
    SharedPreferences.Editor editor;
    SwitchMaterial savepassSw;
    MediaPlayer mp;
    /**
     * Working copies of the stored settings: filled from preferences in onCreate, replaced from
     * the fields on save, and read by the focus listeners and the SMS builder.
     */
    String locName, simNumber, password, passState, chargeF, ussdCom;
    /**
     * Order matters: the selected index is saved as "chgid" and restored with setSelection, and
     * onItemSelected matches entries by their exact text, so renaming or reordering entries
     * changes which code is filled in.
     */
    String[] operators = {"انتخاب اپراتور", "همراه اول اعتباری", "ایرانسل اعتباری",
            "شاتل", "رایتل", "دایمی", "غیره"};
    /**
     * Index of the selected operator, updated on every spinner selection and saved under "chgid"
     * only when Save is pressed.
     */
    int fchgid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        nameEdt = findViewById(R.id.name_edtxt);
        simnumEdt = findViewById(R.id.simnum_edtxt);
        passEdt = findViewById(R.id.pass_edtxt);
        chgFEdt = findViewById(R.id.chgf_edtxt);
        saveBtn = findViewById(R.id.save_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        nameInfoBtn = findViewById(R.id.nameinfo_btn);
        simInfoBtn = findViewById(R.id.siminfo_btn);
        passInfoBtn = findViewById(R.id.passinfo_Btn);
        chargeInfoBtn = findViewById(R.id.chargeinfo_btn);
        ussdBtn = findViewById(R.id.sendussd_btn);
        guideBtn = findViewById(R.id.userguide_btn);
        savepassSw = findViewById(R.id.savepass_switch);
        // Click sound played by most buttons; released in onDestroy.
        mp = MediaPlayer.create(this, R.raw.sample);
        // One dialog is shared by every pop-up; each handler calls setContentView again, which
        // swaps the layout and is why the button and text views are looked up anew each time.
        Dialog dialog = new Dialog(this);

        // Keys used in this file: locationname, simnumber, savepass, password, chargeussd
        // (strings) and chgid (int).
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        locName = pref.getString("locationname", null);
        nameEdt.setText(locName);

        simNumber = pref.getString("simnumber", null);
        simnumEdt.setText(simNumber);

        // Local, but captured by every listener below; Save updates its phoneNo so later USSD
        // sends go to the newly saved number.
        SmsManaging smsCountainer = new SmsManaging(simNumber, "Hello", this);

        // The stored password is only loaded back into the field when "savepass" is exactly "yes";
        // a missing key gives null, which takes the else branch and leaves password empty.
        passState = pref.getString("savepass", null);
        if (Objects.equals(passState, "yes"))
        {
            savepassSw.setChecked(true);
            password = pref.getString("password", null);
            passEdt.setText(password);
        }
        else
        {
            savepassSw.setChecked(false);
            passEdt.setText("");
            password = "";
        }

        chargeF = pref.getString("chargeussd", null);

        // This text can be replaced when the spinner reports its restored selection, since
        // onItemSelected rewrites the field for every operator.
        chgFEdt.setText(chargeF);

        fchgid = pref.getInt("chgid", 0);

        Spinner spino = findViewById(R.id.selectchgid_spinner);
        spino.setOnItemSelectedListener(this);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.my_spinner, operators);
        adapter.setDropDownViewResource(R.layout.my_spinner);
        spino.setAdapter(adapter);
        spino.setOnItemSelectedListener(this);
        // Restores the saved operator; the resulting selection callback sets the charge field and
        // its visibility, and for the "other" entry puts back the stored chargeF.
        spino.setSelection(fchgid);

        // Each field clears its hint and shows the cursor while focused, then restores an example
        // hint when focus leaves.
        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    nameEdt.setHint("");
                    nameEdt.setCursorVisible(true);
                }
                else
                {
                    if (!Objects.equals(locName, " "))
                        nameEdt.setHint("خانه : مثال");
                    nameEdt.setCursorVisible(false);
                }
            }
        });

        simnumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    simnumEdt.setHint("");
                    simnumEdt.setCursorVisible(true);
                }
                else
                {
                    if (!Objects.equals(simNumber, " "))
                        simnumEdt.setHint("0912123456 : مثال");
                    simnumEdt.setCursorVisible(false);
                }
            }
        });

        passEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    passEdt.setHint("");
                    passEdt.setCursorVisible(true);
                }
                else
                {
                    if (!Objects.equals(password, " "))
                        passEdt.setHint("1234 : مثال ");
                    passEdt.setCursorVisible(false);
                }
            }
        });


        // Reads all fields, commits each value, then sends the charge command if the number and
        // password are present, and in every case returns to MainActivity.
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mp.start();

                locName = nameEdt.getText().toString();
                simNumber = simnumEdt.getText().toString();
                password = passEdt.getText().toString();
                chargeF = chgFEdt.getText().toString();

                // commit() writes synchronously, so each key is on disk before the next is put.
                editor.putString("locationname", locName);
                editor.commit();

                editor.putString("simnumber", simNumber);
                editor.commit();
                smsCountainer.phoneNo = simNumber;

                // With the switch off the typed password is still used for the SMS below but is
                // not stored, so the previously stored value stays.
                if (savepassSw.isChecked())
                {
                    editor.putString("password", password);
                    editor.commit();
                }

                editor.putString("chargeussd", chargeF);
                editor.commit();

                editor.putInt("chgid", fchgid);
                editor.commit();

                // Validation runs after saving, so empty values are still stored; only the SMS is
                // skipped.
                if (simNumber.isEmpty() || password.isEmpty())
                    Toast.makeText(getBaseContext(), "شماره سیم کارت یا رمز وارد نشده است.", Toast.LENGTH_SHORT).show();
                else
                {
                    // An empty code becomes "**"; e.g. password 1234 then gives "!!*1234*81**".
                    if (chargeF.isEmpty())
                        chargeF = "**";

                    // The placeholder text set for the "select operator" entry means no operator
                    // was chosen, so nothing is sent; e.g. with "*141*11#" and password 1234 the
                    // message is "!!*1234*81*141*11#".
                    if (!chargeF.equals("فرمول کنترل شارژ"))
                    {
                        // Device command: !!*<password>*81<charge code>
                        smsCountainer.message = "!!*" + password + "*81" + chargeF;
                        smsCountainer.sendSMSMessage();
                    }
                    Toast.makeText(getBaseContext(), "Saved", Toast.LENGTH_SHORT).show();
                }

                // Reached on both branches, so the screen is left even when the toast reports
                // missing input.
                Intent infoIntent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(infoIntent);
            }
        });


        nameInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each info handler reconfigures the shared dialog with the same layout;
                // setCancelable(false) means only the return button closes it.
                dialog.setContentView(R.layout.dialog_info);
                dialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

                returnBtn = dialog.findViewById(R.id.return_btn);
                descript_txt = dialog.findViewById(R.id.description_txtv);

                // LineHeightSpan.Standard exists only from Android Q, hence the version check;
                // older devices show default line spacing.
                SpannableString ss = new SpannableString("نام محل نصب سیستم حفاظتی را در این قسمت وارد نمایید.");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                    ss.setSpan(new LineHeightSpan.Standard(100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descript_txt.setText(ss);

                returnBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        simInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.setContentView(R.layout.dialog_info);
                dialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

                returnBtn = dialog.findViewById(R.id.return_btn);
                descript_txt = dialog.findViewById(R.id.description_txtv);

                SpannableString ss = new SpannableString("شماره سیم‌کارتی را که در تلفن‌کننده G1  قرار داده‌اید، وارد نمایید.");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                    ss.setSpan(new LineHeightSpan.Standard(100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Span offsets are fixed character positions in the literal above (end exclusive),
                // so rewording the text moves the enlarged range.
                ss.setSpan(new RelativeSizeSpan(1.5f), 36, 38, 0);

                descript_txt.setText(ss);

                returnBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        passInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.setContentView(R.layout.dialog_info);
                dialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

                returnBtn = dialog.findViewById(R.id.return_btn);
                descript_txt = dialog.findViewById(R.id.description_txtv);

                SpannableString ss = new SpannableString("رمز  تلفن کننده G1 بصورت پیش فرض 1234 است، اگر آن را تغییر داده اید، رمز جدید را وارد نمایید.");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                    ss.setSpan(new LineHeightSpan.Standard(100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new RelativeSizeSpan(1.5f), 16, 18, 0);
                // Characters 33 to 36 are both coloured red and enlarged; these offsets, like the
                // one above, depend on the exact literal.
                ss.setSpan(new ForegroundColorSpan(Color.RED), 33, 37, 0);   // set color
                ss.setSpan(new RelativeSizeSpan(1.5f), 33, 37, 0);

                descript_txt.setText(ss);

                returnBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        chargeInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.setContentView(R.layout.dialog_info);
                dialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

                returnBtn = dialog.findViewById(R.id.return_btn);
                descript_txt = dialog.findViewById(R.id.description_txtv);

                SpannableString ss = new SpannableString(" با انتخاب اپراتور سیم کارت G1، فرمول کنترل شارژ مربوطه توسط اپلیکیشن اعمال میگردد. با زدن گزینه «غیره» می‌توانید کد مورد نظرتان را بصورت دستی وارد کنید.");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                    ss.setSpan(new LineHeightSpan.Standard(100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Offsets 28 to 29 of this literal are enlarged; the text starts with a space,
                // which counts toward the position.
                ss.setSpan(new RelativeSizeSpan(1.5f), 28, 30, 0);

                descript_txt.setText(ss);

                returnBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Leaves without writing the edited fields; only the switch state, which its own listener
        // commits, is already stored.
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mp.start();
                Intent infoIntent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(infoIntent);
            }
        });

        // Commits the switch state at once, independent of Save, so it takes effect even if the
        // user then cancels.
        savepassSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked)
            {
                if (checked)
                {
                    editor.putString("savepass", "yes");
                    editor.commit();
                }
                else
                {
                    editor.putString("savepass", "no");
                    editor.commit();
                }
            }
        });

        // Builds the USSD dialog, where a typed code is forwarded to the device by SMS.
        ussdBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mp.start();
                dialog.setContentView(R.layout.dialog_ussd);
                dialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

                ussdSendBtn = dialog.findViewById(R.id.ussd_send_btn);
                ussdCancelBtn = dialog.findViewById(R.id.ussd_cancel_btn);
                descript_txt = dialog.findViewById(R.id.ussdtxtv);

                SpannableString ss = new SpannableString("کد USSD را در کادر زیر وارد نمایید و سپس ارسال را بزنید.");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                    ss.setSpan(new LineHeightSpan.Standard(100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new RelativeSizeSpan(1.5f), 3, 8, 0);

                descript_txt.setText(ss);

                // Only the focus gain is handled here, so the hint is not restored when the field
                // loses focus.
                ussdEdt = dialog.findViewById(R.id.ussd_edt);
                ussdEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (hasFocus)
                        {
                            ussdEdt.setHint("");
                        }
                    }
                });

                ussdSendBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mp.start();

                        // Read on each Send press, so the last typed code is used.
                        ussdCom = ussdEdt.getText().toString();

                        if (ussdCom.isEmpty())
                            Toast.makeText(getBaseContext(), "کد USSD را وارد نمایید.", Toast.LENGTH_SHORT).show();
                        // SmsManager refuses a null or empty number, so none is sent to it.
                        else if (smsCountainer.phoneNo == null || smsCountainer.phoneNo.isEmpty())
                            Toast.makeText(getBaseContext(), "در تنظیمات شماره سیم کارت دستگاه G1 را وارد نمایید.", Toast.LENGTH_SHORT).show();
                        else
                        {
                            // Device command: !!*<password>*99<USSD code>
                            smsCountainer.message = "!!*" + pref.getString("password", null) + "*99" + ussdCom;
                            // The password comes from preferences, not the field, so it reflects
                            // the last stored value; e.g. stored 1234 and code *140# give
                            // "!!*1234*99*140#".
                            smsCountainer.sendSMSMessage();
                            // The dialog stays open on either validation toast so the user can
                            // correct the input.
                            dialog.dismiss();
                        }
                    }
                });

                ussdCancelBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mp.start();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // Shows the help text in the shared dialog with its own layout and return button.
        guideBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mp.start();
                dialog.setContentView(R.layout.dialog_help);
                dialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation;

                returnBtn = dialog.findViewById(R.id.hlp_return_btn);
                descript_txt = dialog.findViewById(R.id.helpTxtv);

                SpannableString ss = new SpannableString("اپلیکیشن کلاسیک Z4 صرفا برای کنترل با سیستم حفاظتی کلاسیک Z4 ULTRA طراحی شده است، قبل از استفاده از اپلیکیشن نیاز است سیم‌بندی و تنظیمات سیستم به درستی انجام شده باشد. برای مشاهده ویدئوها و مطالعه مطالب آموزشی از نحوه عملکرد و کاربرد این اپلیکیشن، به وبسایت رسمی سیستمهای حفاظتی کلاسیک مراجعه فرمایید.");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                    ss.setSpan(new LineHeightSpan.Standard(100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Two fixed ranges of the help literal are enlarged; both shift if the text is
                // edited.
                ss.setSpan(new RelativeSizeSpan(1.5f), 15, 18, 0);
                ss.setSpan(new RelativeSizeSpan(1.5f), 58, 66, 0);

                descript_txt.setText(ss);

                returnBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mp.start();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Fires for the user's choice and for the restored selection; fills the charge-code field with
     * the preset code for the chosen operator and shows the field only for the "other" entry.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        Spinner chgfSpin = findViewById(R.id.selectchgid_spinner);
        // Stored before the view check, so any spinner using this listener updates the index that
        // Save writes.
        fchgid = i;
        if (chgfSpin.getId() == adapterView.getId())
        {
            // Index 0 fills in the placeholder text that Save treats as "do not send".
            if (Objects.equals(operators[i], "انتخاب اپراتور"))
                chgFEdt.setText("فرمول کنترل شارژ");

            if (Objects.equals(operators[i], "همراه اول اعتباری"))
                chgFEdt.setText("*141*11#");

            if (Objects.equals(operators[i], "ایرانسل اعتباری"))
                chgFEdt.setText("*555*1*2#");

            if (Objects.equals(operators[i], "رایتل"))
                chgFEdt.setText("*140#");

            if (Objects.equals(operators[i], "شاتل"))
                chgFEdt.setText("*1*1#");

            // This entry gets an empty code, which Save turns into "**" before sending.
            if (Objects.equals(operators[i], "دایمی"))
                chgFEdt.setText("");

            // Only the "other" option lets the user type a custom code
            if (Objects.equals(operators[i], "غیره"))
            {
                // Restores the code last loaded or saved rather than clearing the field, so a
                // custom code survives switching back to "other".
                chgFEdt.setText(chargeF);
                chgFEdt.setVisibility(View.VISIBLE);
            }
            else
                chgFEdt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    @Override
    protected void onDestroy()
    {
        // Frees the player created in onCreate before the activity is torn down.
        mp.release();
        super.onDestroy();
    }
}
