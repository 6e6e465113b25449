/*
 * Lists videos from a JSON array, showing each item's title and a thumbnail fetched over the
 * network. For each bind it reads the video id stored under image, asks the YouTube Data API
 * videos endpoint for that video's snippet, and hands the medium thumbnail URL to the shared
 * Universal Image Loader. Requests go through the app-wide Volley queue, and the row's image tag
 * ensures that only the answer for its latest request is displayed.
 */
package cynevel.sdkw.com.adapter;

import cynevel.sdkw.com.R;
import cynevel.sdkw.com.util.ApiRequest;
import cynevel.sdkw.com.util.AppController;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * items and thumbnailUrl are overwritten by each response, whichever row it belongs to.
     */
    JSONArray videoList, items;
    Activity activity;
    /**
     * Shared singleton; the constructor initializes it with a 500 ms fade-in and memory caching
     * before any row loads.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    String thumbnailUrl;

    public VideoAdapter(Activity activity, JSONArray videoList) {
        this.activity = activity;
        this.videoList = videoList;


        //Initialize universal image loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                .defaultDisplayImageOptions(options)
                .build();

        imageLoader.init(config);
    }

    @Override
    public int getItemCount() {
        return videoList.length();
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.video_item, parent, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(view);

        return videoViewHolder;
    }

    /**
     * Sets the title at once and starts the thumbnail request; the image appears later, from the
     * response listener.
     */
    public void bindVideoItem(final VideoViewHolder holder, int position) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        // If the item lacks image or title, the exception is only logged, videoId stays empty, and
        // the request is still sent.
        String videoId = "";
        try {
            JSONObject videoInfo = videoList.getJSONObject(position);
            videoId = videoInfo.getString("image");
            final String titlestring = videoInfo.getString("title");
            holder.titleText.setText(titlestring);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Asks for the snippet part of a single video, keyed with the app's api_key string.
        String urlString = "https://www.googleapis.com/youtube/v3/videos?id=" + videoId + "&key=" +
                activity.getResources().getString(R.string.api_key) + "&part=snippet";

        Log.d("Asd", "keysrt" + videoId);
        // The row remembers which request it waits for, so a late answer for an earlier item is
        // not shown once the row has been bound again.
        holder.thumbnailImage.setTag(urlString);
        // request method 0 is GET
        ApiRequest jsonObjectRequest = new ApiRequest(Request.Method.GET, urlString,
                new Response.Listener<NetworkResponse>() {

                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // Decodes the body with the charset named in the response headers.
                            String jsonString =
                                    new String(response.data,
                                            HttpHeaderParser.parseCharset(response.headers));
                            JSONObject result = new JSONObject(jsonString);
                            items = result.getJSONArray("items");
                            // Only the first item is used; an empty items array or a missing key
                            // throws a JSONException, which is only logged.
                            JSONObject thumbnailObject = items.getJSONObject(0).getJSONObject("snippet").getJSONObject("thumbnails")
                                    .getJSONObject("medium");
                            thumbnailUrl = thumbnailObject.getString("url");
                            if (urlString.equals(holder.thumbnailImage.getTag())) {
                                imageLoader.displayImage(thumbnailUrl, holder.thumbnailImage);
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Data", "Error: " + error.getMessage());
            }
        });
        // The listeners run after the request returns, by which time the row may already show
        // another item.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindVideoItem((VideoViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView thumbnailImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            thumbnailImage = (ImageView) itemView.findViewById(R.id.iv_vidimage);
        }
    }
}
