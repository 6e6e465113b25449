/*
 * Lock screen shown before MainActivity. It reads a stored passcode from private shared
 * preferences and loads a native ad into its layout. If no passcode is stored, it forwards
 * straight to MainActivity; otherwise it waits for a PIN entry. A matching PIN opens MainActivity
 * and finishes this screen, and a wrong one clears the field for another try.
 */
package cynevel.sdkw.com;

import cynevel.sdkw.com.pin.PinEntryEditText;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class PassCodeAct extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * An empty string means no passcode is set; SettingAct writes and clears this value.
     */
    String passcode = "";
    private NativeAd bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_pass_code);
        // The file name and the "passcode" key must match those in SettingAct, or the lock and the
        // setting would read different values.
        prefs = getSharedPreferences("com.whatsapp2ndac", Context.MODE_PRIVATE);
        passcode = prefs.getString("passcode", "");
        bannerAd = new NativeAd(this, getString(R.string.passcode_banner));
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (ad != null) {
                    // The rendered ad is appended to the end of the activity layout only after a
                    // successful load; the empty error callback leaves the screen working without
                    // an ad.
                    View adView = NativeAdView.render(PassCodeAct.this, bannerAd, NativeAdView.Type.HEIGHT_120);
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.activityLayout);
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
        // No passcode set: go straight to the main screen
        if (passcode.equals("")) {
            startActivity(new Intent(PassCodeAct.this, MainActivity.class));
            // finish() does not stop the rest of onCreate, so the PIN listener below is still
            // attached while the activity closes.
            finish();

        }
        final PinEntryEditText txtPinEntry = (PinEntryEditText) this.findViewById(R.id.txt_pin_entry);
        if (txtPinEntry != null) {
            txtPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // The check is exact text equality with the stored value; on a mismatch,
                    // setText(null) empties the field so the user retypes the whole PIN.
                    if (str.toString().equals(passcode)) {
                        Toast.makeText(PassCodeAct.this, "SUCCESS", Toast.LENGTH_SHORT).show();

                        startActivity(new Intent(PassCodeAct.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(PassCodeAct.this, "Enter Valid Passcode", Toast.LENGTH_SHORT).show();
                        txtPinEntry.setText(null);
                    }
                }
            });
        }

    }

}
