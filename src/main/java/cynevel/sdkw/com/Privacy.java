/*
 * Activity that shows a bundled HTML privacy page in a WebView, with an accept button that opens
 * MainActivity. When it is started with the boolean extra "main" set to true, as SettingAct does,
 * the action bar shows an up arrow that finishes this activity.
 */
package cynevel.sdkw.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class Privacy extends AppCompatActivity {
    Button acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // The extra defaults to false, so a launch without it shows no up arrow.
        boolean flag = getIntent().getBooleanExtra("main", false);
        if (flag) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        acceptButton = (Button) findViewById(R.id.accept);
        String url = "file:///android_asset/surkheni.html";
        WebView desc = (WebView) findViewById(R.id.privacyweb);
        desc.loadUrl(url);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished here, so it stays on the back stack beneath
                // MainActivity.
                Privacy.this.startActivity(new Intent(Privacy.this, MainActivity.class));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to whichever screen launched this one, such as the settings
                // screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
