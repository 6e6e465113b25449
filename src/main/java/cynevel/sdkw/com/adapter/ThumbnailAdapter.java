/*
 * Supplies round thumbnails to a list view from parallel path and type lists, one row per path, so
 * types must be at least as long as paths. getView reuses a row's holder through the view tag. For
 * type 2 it draws a fixed ad drawable, for type 0 a 100 by 100 center-cropped thumbnail of the
 * decoded image, and for type 1 a micro-size frame taken from the video.
 */
package cynevel.sdkw.com.adapter;

import cynevel.sdkw.com.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {

    Activity activity;
    List<String> paths;
    List<Integer> types;
    Bitmap decodedBitmap;
    private int adType = 2;

    public ThumbnailAdapter(Activity activity, ArrayList<String> filePaths, ArrayList<Integer> typeList) {
        this.activity = activity;
        paths = filePaths;
        types = typeList;

    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder thumbnailViewHolder = null;
        // A new row is inflated only when the list has no view to recycle; a recycled view carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.single_item, parent, false);
            thumbnailViewHolder = new ThumbnailViewHolder();
            thumbnailViewHolder.thumbnailView = (CircularImageView) convertView.findViewById(R.id.c_image);
            convertView.setTag(thumbnailViewHolder);
        } else {
            thumbnailViewHolder = (ThumbnailViewHolder) convertView.getTag();
        }

        Bitmap bitmap = null;
        String path = paths.get(position);
        Integer type = types.get(position);
        if (type == adType) {
            thumbnailViewHolder.thumbnailView.setImageResource(R.drawable.ads);

        } else {

            if (type==0) {
                // The whole image is decoded first, and extractThumbnail then scales and crops it
                // to 100 by 100.
                decodedBitmap = BitmapFactory.decodeFile(paths.get(position));
                bitmap = ThumbnailUtils.extractThumbnail(decodedBitmap, 100, 100);
                thumbnailViewHolder.thumbnailView.setImageBitmap(bitmap);
            }
            else if(type==1){
                // The thumbnail is made synchronously inside getView, once per bind.
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                thumbnailViewHolder.thumbnailView.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }

    public class ThumbnailViewHolder {
        CircularImageView thumbnailView;
    }
}
