/*
 * Shows a hidden debug screen that, once unlocked with a code tied to the current date, displays
 * stored device identifiers and configuration values and lets the user overwrite them. onCreate
 * first checks the process-wide DebugGate flag; if it is off, it hides the settings layout and
 * shows a non-cancelable dialog that asks for the code. Either way, it then fills edit fields and
 * spinners from DeviceInfo2, and a save button writes every control back through DeviceInfo2
 * setters. A decode box and a block of read-only TextViews show values taken from ConfigReader,
 * DeviceInfo2 and AdSdkManager.
 */
package com.quatetia.settings;

import app.assets.LogUtil;
import app.boot.AdSdkManager;
import app.boot.AppConfig;
import app.messaging.log.Logger;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.state.debug.DebugGate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.deviceinfo.DeviceInfo2;
import com.tktgcz.ConfigReader;
import com.yh.xszc.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugSettingsActivity extends Activity {

    /**
     * The view fields are assigned only inside onCreate, so they are null before it runs.
     */
    public Spinner levelSpinner;
    public Spinner routeSpinner;
    public Spinner typeSpinner;
    public Spinner modeSpinner;
    public Spinner keySpinner;
    public Spinner sourceSpinner;
    public Spinner targetSpinner;
    public Spinner featureSpinner;
    /**
     * Assigned only when the gate is closed at creation. If DebugGate.enabled is already true,
     * this stays null.
     */
    public View overlayView;

    public EditText userEdit;
    public EditText hostEdit;
    public EditText nameEdit;
    public EditText passEdit;
    public EditText tokenEdit;
    public EditText inputEdit;

    public TextView resultView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);

        // The view is inflated without a parent because it becomes the dialog's content through
        // setView. editText is final so the positive-button listener can read it.
        View customView = getLayoutInflater().inflate(R.layout.deq, null);
        final EditText editText = customView.findViewById(R.id.lzo);

        // Until unlocked, hide the settings and ask for the unlock code derived from today's date.
        if (!DebugGate.enabled) {
            // INVISIBLE hides the settings but keeps their layout space.
            overlayView = findViewById(R.id.dc5);
            overlayView.setVisibility(View.INVISIBLE);

            Locale locale = Locale.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decodeBytes(new byte[]{}, 183), locale);
            // The date is formatted once, here. If the day changes while the dialog is open, the
            // expected code still uses the day the activity was created.
            final String todayStr = sdf.format(new Date());
            // validStr is only passed to the debug log. The positive button builds its own
            // expected string for the comparison.
            final String validStr = Decrypter.decrypt(new byte[]{}, 7) + todayStr;
            LogUtil.logDebugEvent(StringDecoder.decodeBytes(new byte[]{}, 24), validStr);

            final AlertDialog dialog = new AlertDialog.Builder(DebugSettingsActivity.this)
                    .setTitle(Decrypter.decrypt(new byte[]{}, 125))
                    .setView(customView)
                    .setNegativeButton(Decrypter.decrypt(new byte[]{}, 206), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing and also finishing the activity means a user who gives up
                            // never reaches the settings.
                            dialog.dismiss();
                            DebugSettingsActivity.this.finish();
                        }
                    })
                    .setPositiveButton(Decrypter.decrypt(new byte[]{}, 209), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keep the dialog open while the entered code is checked.
                            try {
                                // Writes false, through reflection, into a field declared on the
                                // dialog's superclass and named by a decoded string. Any
                                // exception, such as a missing field, is printed and the code
                                // check still runs.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decodeBytes(new byte[]{}, 219));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The match is exact and case-sensitive. The typed text must equal a
                            // decrypted prefix followed by todayStr, formatted with the same
                            // pattern and the default locale.
                            if (editText.getText().toString().equals(Decrypter.decrypt(new byte[]{}, 129) + todayStr)) {
                                // Open the gate for the rest of this process run.
                                DebugGate.enabled = true;
                                // This is the only place the hidden settings become visible again.
                                overlayView.setVisibility(View.VISIBLE);
                                // Let the dialog close again.
                                try {
                                    // Before dismiss(), writes true into a superclass field whose
                                    // name comes from a separate decoded string. A failure is only
                                    // printed, and dismiss() is still called.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decodeBytes(new byte[]{}, 240));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                // A wrong code shows a toast and leaves DebugGate.enabled false.
                                Toast.makeText(DebugSettingsActivity.this, StringDecoder.decodeBytes(new byte[]{}, 247), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .create();
            // With cancel disabled, the back key does not close the dialog, so the two buttons are
            // the way out.
            dialog.setCancelable(false);
            dialog.show();
        }

        // Everything from here runs whether or not the gate was open, so the controls are filled
        // even while the overlay is hidden.
        userEdit = findViewById(R.id.pl_);
        userEdit.setText(DeviceInfo2.getStoredOaidA());
        hostEdit = findViewById(R.id.zgs);
        hostEdit.setText(DeviceInfo2.getStoredClientId());

        levelSpinner = findViewById(R.id.i5_);
        // Each two-item spinner follows the same rule: position 0 when the stored value equals a
        // decoded constant, otherwise position 1. The save handler writes back the selected item's
        // text, not the position.
        if (DeviceInfo2.getStoredSerialNumber().equals(StringDecoder.decodeBytes(new byte[]{}, 199))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }

        // Same two-way selection, compared against a decrypted constant.
        routeSpinner = findViewById(R.id.v_w);
        if (DeviceInfo2.getStoredTagId().equals(Decrypter.decrypt(new byte[]{}, 118))) {
            routeSpinner.setSelection(0);
        } else {
            routeSpinner.setSelection(1);
        }

        nameEdit = findViewById(R.id.xr5);
        nameEdit.setText(DeviceInfo2.getCachedInstallSource());

        typeSpinner = findViewById(R.id.wbp);
        // Same rule; any stored value other than the constant selects position 1.
        if (DeviceInfo2.getStoredSerialA().equals(StringDecoder.decodeBytes(new byte[]{}, 185))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }

        modeSpinner = findViewById(R.id.oe1);
        // Same rule for the mode spinner.
        if (DeviceInfo2.getStoredDeviceIdB().equals(StringDecoder.decodeBytes(new byte[]{}, 216))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }

        keySpinner = findViewById(R.id.ken);
        // Same rule for the key spinner.
        if (DeviceInfo2.getStoredPackageTag().equals(StringDecoder.decodeBytes(new byte[]{}, 20))) {
            keySpinner.setSelection(0);
        } else {
            keySpinner.setSelection(1);
        }

        passEdit = findViewById(R.id.tbp);
        passEdit.setText(DeviceInfo2.getStoredCarrierName());

        sourceSpinner = findViewById(R.id.cr5);
        // Picking an item replaces whatever passEdit holds with that item's text, so a later save
        // stores the chosen item unless the user edits the field again.
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                passEdit.setText(String.valueOf(sourceSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        tokenEdit = findViewById(R.id.iy3);
        tokenEdit.setText(DeviceInfo2.getStoredOaid());

        targetSpinner = findViewById(R.id.mn9);
        // Works like sourceSpinner, but fills tokenEdit, whose text is saved through
        // setStoredDeviceKey.
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tokenEdit.setText(String.valueOf(targetSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        featureSpinner = findViewById(R.id.nfj);
        // A stored value of 1 selects position 1. It also builds an AppConfig with location and
        // app-list collection disabled and tracing on, then passes its trace flag to Logger and to
        // the ad SDK. Any other value selects position 0 and changes no logging.
        if (DeviceInfo2.getStoredInt() == 1) {
            featureSpinner.setSelection(1);
            AppConfig.Builder builder = new AppConfig.Builder();
            builder.disableLocation();
            builder.setTrace(true);
            builder.disableAppList();
            AppConfig config = builder.build();
            if (config != null) {
                Logger.getInstance().setLoggable(config.getTraceEnabled());
            }
            AdSdkManager.getSdkInstance().setLogEnabled(config.getTraceEnabled());
        } else {
            featureSpinner.setSelection(0);
        }

        findViewById(R.id.cs8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controls are written in a fixed order, and each one goes to a different
                // DeviceInfo2 setter. Text fields and most spinners save their text, while
                // featureSpinner saves its position through setAdStatus. For example, position 1
                // is saved, reads back as 1, and turns tracing on the next time this screen opens.
                DeviceInfo2.setStoredAppId(userEdit.getText().toString());
                DeviceInfo2.setStoredDeviceId(hostEdit.getText().toString());
                DeviceInfo2.setStoredSerial(levelSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredAndroidId(routeSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredPackageTag(nameEdit.getText().toString());
                DeviceInfo2.setStoredKeyA(typeSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredSerialB(modeSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredPackageSource(keySpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredRefB(passEdit.getText().toString());
                DeviceInfo2.setStoredDeviceKey(tokenEdit.getText().toString());
                DeviceInfo2.setAdStatus(featureSpinner.getSelectedItemPosition());
                // The toast comes after all the setters have returned, so it shows only if none of
                // them threw.
                Toast.makeText(DebugSettingsActivity.this, StringDecoder.decodeBytes(new byte[]{}, 33), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.u83).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving, so any unsaved edits are dropped.
                finish();
            }
        });

        inputEdit = findViewById(R.id.a_f);
        resultView = findViewById(R.id.m_r);
        findViewById(R.id.i9y).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever was typed to ConfigReader.decodeValue. Appending an empty string
                // turns a null result into the text "null" instead of passing null to setText.
                resultView.setText(ConfigReader.decodeValue(inputEdit.getText().toString()) + "");
            }
        });

        ((TextView) findViewById(R.id.t5w)).setText(DeviceInfo2.getPersistentDeviceId());
        ((TextView) findViewById(R.id.far)).setText(DeviceInfo2.getHashedSerial());
        ((TextView) findViewById(R.id.dhc)).setText(DeviceInfo2.getImei());
        ((TextView) findViewById(R.id.c2m)).setText(DeviceInfo2.getCachedSerial());
        ((TextView) findViewById(R.id.cmu)).setText(DeviceInfo2.getOaid());
        ((TextView) findViewById(R.id.we)).setText(DeviceInfo2.getPackageSource());
        ((TextView) findViewById(R.id.bmy)).setText(DeviceInfo2.getDisplayId());
        ((TextView) findViewById(R.id.gqr)).setText(DeviceInfo2.getDeviceId());
        ((TextView) findViewById(R.id.oe_)).setText(DeviceInfo2.getAppVersionName() + Decrypter.decrypt(new byte[]{}, 61) + DeviceInfo2.getVersionCode());
        ((TextView) findViewById(R.id.xu1)).setText(DeviceInfo2.getEncryptedToken(StringDecoder.decodeBytes(new byte[]{}, 237), StringDecoder.decodeBytes(new byte[]{}, 142)));
        ((TextView) findViewById(R.id.o6a)).setText(AdSdkManager.getSdkInstance().getConfig() + "");
        ((TextView) findViewById(R.id.kgi)).setText(AdSdkManager.getSdkInstance().getDeviceConfig() + "");
        ((TextView) findViewById(R.id.us3)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 255)) + "");
        ((TextView) findViewById(R.id.ykk)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 171)) + "");
        ((TextView) findViewById(R.id.ch8)).setText(ConfigReader.decodeValue(Decrypter.decrypt(new byte[]{}, 75)) + "");
        ((TextView) findViewById(R.id.mdo)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 36)) + "");
        ((TextView) findViewById(R.id.ibg)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 128)) + "");
        ((TextView) findViewById(R.id.ygv)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 65)) + "");
        ((TextView) findViewById(R.id.yqf)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 250)) + "");
        ((TextView) findViewById(R.id.i3w)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 25)) + "");
        ((TextView) findViewById(R.id.lt0)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 80)) + "");
        ((TextView) findViewById(R.id.d01)).setText(ConfigReader.decodeValue(Decrypter.decrypt(new byte[]{}, 43)) + "");
        ((TextView) findViewById(R.id.ua7)).setText(ConfigReader.decodeValue(StringDecoder.decodeBytes(new byte[]{}, 48)) + "");
        ((TextView) findViewById(R.id.a2q)).setText(ConfigReader.decodeValue(Decrypter.decrypt(new byte[]{}, 161)) + "");
    }
}
