/*
 * Lists the images of one category, fetched page by page with Volley POST requests, and opens a
 * tapped item in Activity_watch_Video. onCreate reads the category from the Intent, asks for page
 * 1, and adds a scroll listener that raises page and calls loadVideos when the last row shows.
 * Each answer is appended to the shared videos array that VideoAdapter reads. The loading flag
 * keeps scrolling from starting a second request, and exhausted stops paging once the server
 * answers with a status other than 1. A pull to refresh asks for page 1 again, and a native ad
 * fills its container once it loads.
 */
package cynevel.sdkw.com;

import cynevel.sdkw.com.adapter.VideoAdapter;
import cynevel.sdkw.com.util.AppController;
import cynevel.sdkw.com.util.ApiRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.c.a.a.k;
import com.facebook.ads.NativeAd;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Video_list extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static String TAG = "ActivityVideolist";
   CircularProgressView loadingView,progressView;
    /**
     * Holds every item received so far, in page order. VideoAdapter is built over this same array,
     * and tap positions index into it.
     */
    JSONArray videos;
    /**
     * Starts true and becomes false after the first handled answer. The loading spinner is shown
     * for page loads only while it is false.
     */
    boolean loaded=true;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set when the server answers with a status other than 1. Scroll paging then stops until an
     * answer for page 1 with status 1 clears it.
     */
    private boolean exhausted=false;
    /**
     * True while a request is pending, which blocks further scroll loads. It starts true because
     * onCreate requests page 1 at once.
     */
    private boolean loading=true;
    /**
     * The last page requested, counted from 1. It is raised before each scroll load and lowered
     * again if that load fails.
     */
    int page=1;
    String categoryId,categoryName;
    private NativeAd adView;

private String getResourcePath() {
    return "/resources/public"; }

    private String getBaseUrl()
{
    return "https://mediahost.example";
}
    /**
     * Sends one POST for the current page. The listeners below handle the answer on the main
     * thread and update videos, the adapter and the paging flags.
     */
    public void loadVideos()
    {
        // For category 7 and page 3, the path ends in /v2_get_images/7/3.
        String url=getBaseUrl()+getResourcePath()+"/v2_get_images/"+categoryId+"/"+page;
        // The page is captured now because the field can change before the answer arrives, for
        // instance when onRefresh puts it back right after this call.
        final int requestedPage=page;

        ApiRequest
                request=new ApiRequest
                (Request.Method.POST, url,
                        new Response.Listener<NetworkResponse>()
                {
                    @Override
                    public void onResponse(NetworkResponse response)
                    {
                       try
                        {
                            // parseCharset takes the charset from the Content-Type header, and
                            // Volley falls back to ISO-8859-1 when none is named.
                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            JSONObject jsonObject = new JSONObject(jsonString); // convert string to json object

                            // A missing status makes getInt throw JSONException, which is handled
                            // by the catch below.
                            int status=jsonObject.getInt("status");
                            if (status==1)
                            {
                                JSONArray data=jsonObject.getJSONArray("data");
                                // Page 1 (the first load or a refresh) starts the list afresh.
                                if (requestedPage==1)
                                {
                                    videos=new JSONArray();
                                    // Clearing adapter forces a new VideoAdapter over the fresh
                                    // array, because the old adapter still reads the array that
                                    // was replaced.
                                    adapter=null;
                                    page=1;
                                    exhausted=false;
                                }

                                for (int i=0;i<data.length();i++)
                                {
                                    // Putting at index length() appends, so items keep server
                                    // order: three items arriving after twenty take indexes 20 to
                                    // 22.
                                    videos.put(videos.length(),data.getJSONObject(i));
                                }
                                // Page 1 builds the adapter over the shared videos array. Later
                                // pages reuse it, because it already holds the array that was
                                // just appended to.
                                if (adapter==null)
                                {
                                   adapter=new VideoAdapter(Activity_Video_list.this,videos);
                                    recyclerView.setAdapter(adapter);
                                }
                                else
                                {
                                    adapter.notifyDataSetChanged();
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                            else {
                                // Any status other than 1 ends paging, and the rows already shown
                                // stay as they are.
                                exhausted=true;
                            }

                        progressView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            // Both flags are cleared whether or not data came, so a later scroll
                            // may ask for the next page unless exhausted is set.
                            loaded=false;
                            loading=false;
                        } catch (UnsupportedEncodingException | JSONException e)
                        {
                            e.printStackTrace();
                            // An unreadable answer counts as a failed request.
                            progressView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            if (requestedPage>1) page--;
                            loading=false;
                        }
                    }
                }

                ,
               new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        loadingView.setVisibility(View.GONE);
                        // The failed page is asked for again, and clearing loading lets a later
                        // scroll trigger that request.
                        if (requestedPage>1) page--;
                        loading=false;
                    }
                })
                {
                    @Override
                    public Map<String, String> getHeaders()
                    {
                        // The map is empty, so the request adds no custom headers.
                        HashMap<String,String> headers=new HashMap<>();
                        return headers;
                    }
                    @Override
                    protected Map<String, String> getParams()
                    {
                        // These parameters form the POST body, with the keyword value taken from
                        // the data_key string resource.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("keyword", getString(R.string.data_key));
                        return params;
                    }
                 };
        AppController.getInstance().addToRequestQueue(request);

    }
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // A refresh asks for the first page again; page keeps the last page shown until the
        // answer replaces the list.
        int lastPage=page;
        page=1;
        // Setting loading blocks scroll paging while page 1 is pending.
        loading=true;
        loadVideos();
        page=lastPage;
        // The request runs asynchronously, so the refresh spinner is hidden at once rather than
        // when the answer arrives.
        refreshLayout.setRefreshing(false);
    }
    /**
     * Turns a single tap on a row into an OnItemClickListener call with that row's adapter
     * position, without taking the touch stream from the RecyclerView.
     */
    public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {


        private Activity_Video_list.OnItemClickListener listener;
        private GestureDetector gestureDetector;


        public ItemClickTouchListener(final Context context,
                                      final RecyclerView recyclerView, final Activity_Video_list.OnItemClickListener listener) {

            this.listener = listener;
            gestureDetector =
                    new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Returning true here is what makes gestureDetector.onTouchEvent
                            // report true, and only for the event that ends a single tap.
                            return true;
                        }

                    });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition can give NO_POSITION (-1) for a row that is being
                // removed, and the click handler's JSONException catch then absorbs the failed
                // lookup.
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }

            // Returning false never intercepts, so scrolling and the row views still get every
            // event.
            return false;
        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__video_list);
        if(getIntent()!=null)
        {
            categoryId=getIntent().getStringExtra("id");
            categoryName=getIntent().getStringExtra("categories_name");
        }
        Log.d("Asd","Id=="+categoryId);
        // Starting with an empty array lets the append in loadVideos work for whichever page
        // answers first.
        videos=new JSONArray();
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(categoryName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
loadingView=(CircularProgressView)findViewById(R.id.tv_loading);
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_app);
progressView=(CircularProgressView)findViewById(R.id.cpv_cvideos);
recyclerView=(RecyclerView)findViewById(R.id.recyclerView_videos);
 layoutManager=new LinearLayoutManager(this);
recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        if(!loaded)
        {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadVideos();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override

            public void onScrolled(RecyclerView rv, int dx, int dy)
            {
                    super.onScrolled(rv, dx, dy);
                    // Loads the next page once the end of the list is reached

                    int firstVisibleItemPos=layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount=layoutManager.getItemCount();
                    int visibleItemCount=layoutManager.getChildCount();
                    if(!loading && !exhausted)
                    {
                        Log.d(TAG,"New Items Added page=="+page);
                        // With the first visible row at 7, 3 rows on screen and 10 in total, 7+3
                        // >= 10 asks for the next page. The last check keeps a lagging layout
                        // count from triggering a load.
                        if((firstVisibleItemPos+visibleItemCount)>=totalItemCount && visibleItemCount>=0 && totalItemCount>=adapter.getItemCount())
                        {
                            // page is raised before the request so that loadVideos builds the URL
                            // for the next page.
                            page++;
                            if(!loaded)
                            {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                            Log.d(TAG,"SerivceCall page=="+page);
                            // loading is set before loadVideos so that scroll callbacks during the
                            // request do not start a second one.
                            loading=true;
                            loadVideos();
                        }
                    }
            }

        });
        recyclerView.addOnItemTouchListener(new Activity_Video_list.ItemClickTouchListener(Activity_Video_list.this, recyclerView, new Activity_Video_list.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                try
                {
                    // position matches the videos index because the adapter is built over the same
                    // array. An out-of-range index or a missing key throws JSONException, which is
                    // only logged.
                    JSONObject jsonObject=videos.getJSONObject(position);
                    String image_url=jsonObject.getString("image");
                    String title=jsonObject.getString("title");
                    Intent intent=new Intent(Activity_Video_list.this,Activity_watch_Video.class);
                    // The image URL travels under the extra name id.
                    intent.putExtra("id",image_url);
                    intent.putExtra("title",title);
                    startActivity(intent);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }


        }));
        /**
         * Loads the ad shown in the ad container
         */
        adView = new NativeAd(Activity_Video_list.this, getString(R.string.video_list_banerr));
        // Only a successful load changes the screen, while errors, clicks and impressions are
        // ignored.
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (ad != null) {
                    // Add the ad view to your activity layout
                    View adViewView = com.facebook.ads.NativeAdView.render(Activity_Video_list.this, adView, com.facebook.ads.NativeAdView.Type.HEIGHT_100);

                    ((LinearLayout) findViewById(R.id.native_ad_container)).addView(adViewView);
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

        // Request an ad
        adView.loadAd();
        com.c.a.a.a_2.c().a(new k().b("Video List").c("Page").a("AS4"));
    }
    /**
     * ItemClickTouchListener calls this with the tapped row and its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {

            // Up navigation runs onBackPressed and still passes the item to the superclass,
            // returning the superclass's result.
            case android.R.id.home:
                onBackPressed();
                ret = super.onOptionsItemSelected(item);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    }
