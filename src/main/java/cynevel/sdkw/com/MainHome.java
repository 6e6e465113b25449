/*
 * Builds the home screen from two sources: a horizontal strip of status media files read from a
 * fixed folder on external storage, and a two-row horizontal grid of promoted apps. The app list
 * is fetched with Volley unless SharedPreferences already holds a list saved under today's date,
 * in which case the grid is rebuilt from that saved JSON. onCreate asks for storage permission,
 * fills the strip, prepares the image loader and today's date, then picks the saved list or calls
 * fetchApps when a network is up. statusPaths and statusTypes are parallel lists shared by
 * loadStatuses and the strip's click handler, which passes both to the media viewer.
 */
package cynevel.sdkw.com;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import cynevel.sdkw.com.adapter.ThumbnailAdapter;
import cynevel.sdkw.com.hlist.widget.HAdapterView;
import cynevel.sdkw.com.hlist.widget.HListView;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.c.a.a.k;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHome extends AppCompatActivity {

    LinearLayout secondLayout;
    LinearLayout videoLayout;
    LinearLayout downloadsLayout;
    /**
     * Last reply parsed by fetchApps; it is replaced on every successful response.
     */
    JSONObject response;
    /**
     * appsArray is the raw "data" array from the server and filteredApps is the same array minus
     * this app's own package; clicks read filteredApps whenever savedDate is not today.
     */
    JSONArray appsArray, filteredApps;
    private RecyclerView recyclerView;
    /**
     * Package of the last tapped app, also sent with the click event after the store is opened.
     */
    String selectedPackage;
    CircularProgressView progressView;
    TextView notFoundView;
    /**
     * today uses the dd-MMM-yyyy pattern set in onCreate; savedDate and savedApps come from the
     * preferences and savedApps is read only when savedDate equals today.
     */
    String today, savedApps, savedDate;
    /**
     * Paths shown in the strip, with an empty string at each ad slot; index i here always matches
     * index i in statusTypes.
     */
    final ArrayList<String> statusPaths = new ArrayList<>();
    /**
     * Item kinds: 1 for video/mp4, 0 for any other known MIME type, adType for an ad slot.
     */
    final ArrayList<Integer> statusTypes = new ArrayList<>();
    private int adType = 2;
    /**
     * Every adInterval-th slot in the strip becomes an ad placeholder; must stay above zero
     * because loadStatuses takes count modulo this value.
     */
    int adInterval = 5;
    File[] statusFiles;
    HListView storiesList;
    SharedPreferences prefs;
    /**
     * Preference file name and the two keys under which fetchApps stores the day and the filtered
     * list.
     */
    String prefsName = "com.12";
    String prefKeyDate = "todaydate";
    String prefKeyApps = "applist";
    String apiUrl = "http://www.mediaworks.example/api/milestone/word.php";
    /**
     * Read from the "first" preference key with true as default.
     */
    Boolean firstLaunch = true;


    /**
     * Looks up the type by the extension after the last dot, so "/x/a.mp4" gives "video/mp4"; a
     * path with no extension or an unmapped one yields null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * One literal fragment of the request URL that fetchApps joins with the other fragments.
     */
    private String getApiKeyPart() {
        return "ate148275and";
    }

    /**
     * Shows the spinner, queues one GET, and leaves the rest to the callbacks: success fills the
     * grid and saves the list, failure shows the not-found text.
     */
    private void fetchApps() {
        progressView.setVisibility(View.VISIBLE);

        // 0: GET request
        StringRequest req = new StringRequest(Request.Method.GET, getApiBase() + "i.stor" + getApiPathPart() + "ample/list/altern" + getApiKeyPart() + "roid.php",
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String responce) {
                        // Volley delivers this callback on the main thread, so the views below can
                        // be changed directly.
                        Log.d("StartActivity", "responce....." + responce);
                        progressView.setVisibility(View.GONE);
                        try {
                            // A reply that is not JSON, or lacks "status" or "data", throws
                            // JSONException; the catch only logs it, so the spinner is hidden but
                            // neither the grid nor the not-found text appears.
                            response = new JSONObject(responce);
                            if (response.getString("status").equals("1")) {
                                appsArray = response.getJSONArray("data");
                                Log.d("ARY DATA:::", "ary is:" + appsArray);

                                // Built fresh on each response so an earlier list never leaks into
                                // this one.
                                filteredApps = new JSONArray();

                                //Remove current app from list
                                for (int i = 0; i < appsArray.length(); i++) {
                                    // Each entry must have a "package" string or the whole loop
                                    // stops with JSONException.
                                    if (!appsArray.getJSONObject(i).getString("package").equals(getPackageName()))
                                        filteredApps.put(appsArray.getJSONObject(i));
                                }

                                // A new adapter replaces whatever the grid showed before.
                                AppAdapter myAdapter = new AppAdapter(filteredApps);
                                recyclerView.setAdapter(myAdapter);

                                //Save the data
                                SharedPreferences.Editor editor = prefs.edit();
                                // Saving today with the list makes later launches on the same day
                                // skip the network; savedDate in this instance is not updated, so
                                // clicks here keep reading filteredApps.
                                editor.putString(prefKeyDate, today);
                                editor.putString(prefKeyApps, filteredApps.toString());
                                editor.apply();
                            } else {
                                // Any status other than "1" is treated as no apps to show.
                                notFoundView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: hide the spinner and show the not-found text instead.
                progressView.setVisibility(View.GONE);
                notFoundView.setVisibility(View.VISIBLE);
                error.printStackTrace();
            }
        });

        // A new request queue is created on each call rather than shared.
        Volley.newRequestQueue(this).add(req);
    }

    private String getApiPathPart() {
        return "ehub.ex";
    }

    private String getApiBase() {
        return "http://ap";
    }

    /**
     * Fills statusPaths and statusTypes from the status folder, newest file first, with an ad slot
     * inserted every adInterval entries, then hands both lists to a new strip adapter.
     */
    public void loadStatuses() {

         File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");

        // Nothing is loaded, and the strip keeps its last adapter, unless storage is mounted and
        // the folder exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && directory.isDirectory()) {
            statusFiles = directory.listFiles();

            // listFiles gives null when the folder cannot be read, for example before storage
            // permission is granted.
            if (statusFiles != null) {
                //sort statuses from latest date_modified to oldest
                Arrays.sort(statusFiles, new Comparator<File>() {
                    @Override
                    public int compare(File object1, File object2) {
                        // Returns -1 when the first file is newer, so the sort runs from latest to
                        // oldest modified time.
                        return object1.lastModified() > object2.lastModified() ? -1 : (object1.lastModified() < object2.lastModified()) ? 1 : 0;
                    }
                });

                // With adInterval 5 and 8 files: counts 1-4 take files 0-3, count 5 adds an empty
                // path of type adType (2), and counts 6-9 take files 4-7, giving 9 entries. A file
                // with a null MIME type is consumed but not listed. statusPaths and statusTypes
                // are emptied first and always grow together, so their indexes match.
                statusPaths.clear();
                statusTypes.clear();
                int count = 1;
                // count numbers the slots from 1, index walks the files; only file slots advance
                // index.
                int index = 0;

                // every adInterval-th slot is an ad placeholder; files are not skipped for it
                while (index < statusFiles.length) {
                    // With adInterval 5, count 5, 10, 15 and so on become placeholders.
                    if (count % adInterval == 0) {
                        statusTypes.add(adType);
                        statusPaths.add("");
                    } else {
                        String filePath = statusFiles[index].getPath();
                        String fileType = getMimeType(filePath);
                        Log.d("Data", "ITEMtype==" + fileType);
                        // Files without a known MIME type are skipped here but still consumed by
                        // the index++ below.
                        if (fileType != null) {
                            if (fileType.equals("video/mp4")) {
                                statusTypes.add(1);
                            } else {
                                statusTypes.add(0);
                            }
                            statusPaths.add(filePath);
                        }
                        index++;
                    }
                    count++;

                    Log.d("asd", "counter=" + index);
                }
                Log.d("fi", "Lenght=" + statusPaths.size() + "  Type Lenth=" + statusTypes.size());
                // The adapter gets the same list objects, so a later call that clears and refills
                // them changes what this adapter holds.
                ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this, statusPaths, statusTypes);
                storiesList.setAdapter(thumbnailAdapter);

                // The toast checks the folder's file count, not the list, so a folder whose files
                // all have unknown types shows an empty strip without it.
                if (statusFiles.length <= 0) {
                    Toast.makeText(this, "No Items to display", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * True while a network is connected or still connecting; false when there is no active network
     * at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Asks only for the storage permissions not yet granted, under request code 1; when both are
     * held no dialog appears and onRequestPermissionsResult is not called.
     */
    public void requestStoragePermission() {
        int perm1 = android.support.v4.content.ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int perm2 = android.support.v4.content.ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<String>();
        if (perm2 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(READ_EXTERNAL_STORAGE);
        }
        if (perm1 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
    }

    /**
     * Grid adapter over a JSON array of app objects, each read for "name", "icon_link" and
     * "package".
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

        JSONArray apps;
        private String logTag = "MyRecyclerViewAdapter";
        String iconLink, appName;
        DisplayImageOptions displayOptions;
        ImageLoader imageLoader;

        /**
         * Each new adapter initialises the shared ImageLoader with memory and disk caching and a
         * disk cache of 100 * 1024 * 1024 bytes, that is 100 MiB.
         */
        public AppAdapter(JSONArray apps) {
            this.apps = apps;
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(displayOptions).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();
            ImageLoader.getInstance().init(config);

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }

        @Override
        public int getItemCount() {
            // The count follows the array given at construction; this adapter has no method that
            // swaps it.
            return apps.length();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            try {
                // A missing "name" or "icon_link" key throws, and the catch below leaves the
                // holder showing its previous item.
                JSONObject obj = apps.getJSONObject(position);
                appName = obj.getString("name");
                iconLink = obj.getString("icon_link");

                // The literal text "null" is treated like an empty value, which clears the name,
                // and the icon through an empty link, so a reused view keeps nothing of its last
                // item.
                if (!appName.equals("") && !appName.equals("null")) {
                    holder.nameView.setText(appName);
                } else {
                    holder.nameView.setText("");
                }

                if (!iconLink.equals("") && !iconLink.equals("null")) {
                    imageLoader.displayImage(iconLink, holder.icon);
                } else {
                    imageLoader.displayImage("", holder.icon);
                }

                holder.nameView.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Inflated without attaching to the parent; the RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_apps, parent, false);
            AppViewHolder holder = new AppViewHolder(v);
            return holder;
        }


        // inner class to hold a reference to each item of RecyclerView
        public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView icon;
            TextView nameView;

            public AppViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_app_logo);
                nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
                Log.i(logTag, "Adding Listener");
                // The holder listens on the whole item view, so a tap anywhere on the cell opens
                // the store.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Position in the adapter at the moment of the click, used as the index into the
                // same list that fed the grid.
                int pos = getAdapterPosition();

                // When today's list came from the preferences, the tap is resolved against
                // savedApps; otherwise against filteredApps from this session's fetch.
                if (savedDate.equals(today)) {
                    try {
                        JSONObject obj = new JSONArray(savedApps).getJSONObject(pos);
                        selectedPackage = obj.getString("package");

                        if (!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            // The market scheme opens the store app; when no activity handles it,
                            // the catch below opens the store's web page for the same package.
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // These flags open the store as a separate task that is not kept in
                            // this app's back stack.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = filteredApps.getJSONObject(pos);
                        selectedPackage = obj.getString("package");
                        if (!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Logged on every tap, even when no store page opened; selectedPackage then holds
                // the value from the latest lookup that reached it.
                com.c.a.a.a_2.c().a(new k().b("App Promt").c("Clicks").a("AS7").a("AppName", selectedPackage));
            }
        }
    }

    /**
     * Wires the strip, the app grid and three shortcut layouts, then logs the screen view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // The first loadStatuses may find nothing before the permission is granted.
        // onRequestPermissionsResult calls it again, and the lists are cleared before they are
        // filled again.
        requestStoragePermission();
        storiesList = (HListView) findViewById(R.id.h_list_stories);
        secondLayout = (LinearLayout) findViewById(R.id.ll_2nd);
        videoLayout = (LinearLayout) findViewById(R.id.ll_video);
        downloadsLayout = (LinearLayout) findViewById(R.id.downloads);
        // Runs before the date and preferences are read; it depends only on storage and the two
        // list fields.
        loadStatuses();

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();
        // Sets up the ImageLoader before any adapter can ask it to display icons.
        ImageLoader.getInstance().init(config);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // Month names follow the device locale, so a locale change gives a different string and a
        // new fetch.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        today = df.format(c.getTime());
        Log.d("StartActivity", "date is = " + today);

        recyclerView = (RecyclerView) findViewById(R.id.gv_apps);
        // Two rows that scroll sideways; items fill each column top to bottom.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);

        notFoundView = (TextView) findViewById(R.id.not_found);

        // Mode 0 is MODE_PRIVATE, so only this app reads these values.
        prefs = getSharedPreferences(prefsName, 0);
        savedDate = prefs.getString(prefKeyDate, "");
        firstLaunch = prefs.getBoolean("first", true);

        // A match means a fetch already succeeded today, so the saved list is used without any
        // network call.
        if (savedDate.equals(today)) {
            Log.d("StartActivity", "Today matches 2,3,.... times");
            savedApps = prefs.getString(prefKeyApps, "");
            try {
                JSONArray apps = new JSONArray(savedApps);
                AppAdapter mAdapter = new AppAdapter(apps);
                recyclerView.setAdapter(mAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no network and no list saved for today, the grid stays empty and no message is
            // shown.
            if (isNetworkAvailable()) {
                Log.d("StartActivity", "1st time call...");
                fetchApps();
            }
        }

        storiesList.setOnItemClickListener(new HAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(HAdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainHome.this, Activity_Singlemedia.class);
                // Position counts ad placeholders too, which is why the viewer also receives the
                // full type list.
                intent.putExtra("Position", position);
                intent.putExtra("filesls", statusPaths);
                intent.putExtra("typels", statusTypes);
                startActivity(intent);
            }
        });

        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainHome.this, PassCodeAct.class);
                startActivity(intent);
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainHome.this, Activity_Video_list.class);
                // Extras read by the video list screen: category id "21" and its title.
                intent.putExtra("id", "21");
                intent.putExtra("categories_name", "Video Statuses");
                startActivity(intent);

            }
        });
        downloadsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainHome.this, Activity_ViewSaved.class);
                startActivity(intent);
            }
        });
        com.c.a.a.a_2.c().a(new k().b("Home Screen").c("Page").a("AS0"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 3 here must match the cases in onOptionsItemSelected.
        menu.add(0, 1, 0, "Privacy Policy");
        menu.add(0, 2, 0, "Rate");
        menu.add(0, 3, 0, "Share");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent(this, Privacy.class);
                intent.putExtra("main", true);
                startActivity(intent);
                return true;

            case 2:
                // Opens this app's own store page; if no store app exists only a toast is shown,
                // with no web fallback.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find Market app", Toast.LENGTH_LONG).show();
                }

                return true;
            case 3:
                // Shares this app's store web link as plain text through the system chooser.
                String shareBody = "2nd Whatsapp https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share link using"));
                return true;
            default:
                return false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads the strip after any permission answer, granted or denied; the lists are cleared
        // inside, so a repeat load does not duplicate items.
        loadStatuses();
    }


}
