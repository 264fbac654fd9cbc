package net.daltavia.classicz4;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Texts message to phoneNo as one SMS. Without the SEND_SMS permission nothing is sent and the
 * permission is asked for.
 */
public class SmsManaging {
    // The same request code as MainActivity's, so that its onRequestPermissionsResult answers.
    private static final int REQUEST_SMS = 2;
    String phoneNo, message;
    Activity activity;

    public SmsManaging(String phoneNo, String message, Activity activity) {
        this.phoneNo = phoneNo;
        this.message = message;
        this.activity = activity;
    }

    public void sendSMSMessage() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            SmsManager.getDefault().sendTextMessage(phoneNo, null, message, null, null);
            Toast.makeText(activity, "SMS sent.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "SMS permission is needed.", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.SEND_SMS }, REQUEST_SMS);
        }
    }
}
