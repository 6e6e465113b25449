/*
 * Settings screen for the app lock. It shows a native ad, links to the privacy page, and lets the
 * user set or clear the passcode that PassCodeAct checks. The passcode is stored under the
 * "passcode" key in the same private preferences file, and an empty string means no lock. The
 * checkbox starts out showing whether a passcode exists. Unchecking it clears the stored value and
 * the field, while the set button saves the field text once it has at least four characters.
 */
package cynevel.sdkw.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class SettingAct extends AppCompatActivity implements InterstitialAdListener {

    SharedPreferences prefs;
    String passcode = "";
    CheckBox showPasscodeCheck;
    EditText passcodeInput;
    TextView privacyLink;
    Button setPasscodeButton;
    private NativeAd bannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_setting);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's navigation click goes through onBackPressed, so it returns to the previous
        // screen instead of starting a new one.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bannerAd = new NativeAd(this, getString(R.string.setting_banner));
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (ad != null) {
                    View adView = NativeAdView.render(SettingAct.this, bannerAd, NativeAdView.Type.HEIGHT_120);
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.activityLayout);
                    // The loaded ad view is appended to the end of the layout; load errors are
                    // ignored, so the settings still work without an ad.
                    adContainer.addView(adView);
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        bannerAd.loadAd();
        passcodeInput = (EditText) findViewById(R.id.editpass);
        showPasscodeCheck = (CheckBox) findViewById(R.id.checkpass);
        setPasscodeButton = (Button) findViewById(R.id.setpass);
        privacyLink = (TextView) findViewById(R.id.privacy);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingAct.this, Privacy.class);
                // Setting "main" to true makes Privacy show an up arrow that finishes it and comes
                // back here.
                intent.putExtra("main", true);
                startActivity(intent);


            }
        });
        // The preferences file name and key must match those in PassCodeAct, which reads the value
        // on its next launch.
        prefs = getSharedPreferences("com.whatsapp2ndac", Context.MODE_PRIVATE);
        passcode = prefs.getString("passcode", "");
        // The check state mirrors whether a passcode is stored. The change listener is attached
        // only further down, so setting the state here does not run its clearing logic.
        if (passcode.equals("")) {
            showPasscodeCheck.setChecked(false);
        } else {
            showPasscodeCheck.setChecked(true);
        }
        // Prefills the field with the stored value, or with an empty string when none is set.
        passcodeInput.setText(passcode);


        setPasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the length is checked; e.g. "123" is rejected with a toast and "1234" is
                // saved, and any characters the field allows are accepted.
                if (passcodeInput.getText().toString().length() >= 4) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("passcode", passcodeInput.getText().toString());
                    // apply() commits the edit in memory and writes it to disk in the background
                    // without blocking this click.
                    editor.apply();
                    Toast.makeText(getApplicationContext(), "Passcode Set", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Passcode", Toast.LENGTH_SHORT).show();

                }
                // This runs after both branches, so every tap reaches it whether or not the
                // passcode was saved.
                com.c.a.a.a_2.c().a(new com.c.a.a.k().b("Set Passcode").c("Clicks").a("AS11"));
            }
        });

        showPasscodeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking erases the stored passcode and empties the field at once, which turns
                // the lock off; checking only shows a hint, because a passcode is stored only when
                // the set button saves one.
                if (b == false) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("passcode", "");
                    editor.apply();
                    passcodeInput.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "Please Set Password", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs once for each time onCreate runs, after all listeners are attached.
        com.c.a.a.a_2.c().a(new com.c.a.a.k().b("Setting Screen").c("Page").a("AS3"));


    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }
}
