/*
 * Lists photo albums, each row showing a name, a file count and a cover image, all read from a
 * string map per row. The adapter is itself the click listener of every row. onCreateViewHolder
 * registers it once per row view, and onBindViewHolder stores the row position in the view's tag.
 * onClick then passes that position to the listener set through setOnItemClickListener. Covers are
 * decoded from local paths through the shared ImageLoader. The image view's tag makes sure a
 * recycled row only takes the cover it was last bound to.
 */
package net.gartalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * 相册列表
 */

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.MyHolder> implements View
        .OnClickListener {
    Context context;
    /**
     * Each map is looked up with the three key strings below; a row needs filename, filecount and
     * imgpath entries.
     */
    List<HashMap<String, String>> list;
    LayoutInflater layoutInflater;
    /**
     * Map keys shared by every row; the file count is shown as text, so it is stored as a string.
     */
    String filecount = "filecount";
    String filename = "filename";
    String imgpath = "imgpath";
    OnClickLister onclickLister;
    ImageSize mImageSize;

    private DisplayImageOptions options;

    public AlbumListAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        // Both sides use the same dip2px result for 100, so the decode target is square and
        // follows the density conversion.
        mImageSize = new ImageSize(DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100));
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType
                .EXACTLY_STRETCHED).build();
    }

    /**
     * Receives the row view; its tag is the position written by the latest bind of that view.
     */
    @Override
    public void onClick(View v) {
        if (onclickLister != null) {
            onclickLister.OnItemLister(v, (int) v.getTag());
        }
    }

    public interface OnClickLister {
        void OnItemLister(View v, int position);
    }

    public void setOnItemClickListener(OnClickLister onclickLister) {
        this.onclickLister = onclickLister;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_album_list, parent, false);
        MyHolder holder = new MyHolder(view);
        // One listener, the adapter, is shared by every row, so per-row state lives only in the
        // tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        // Read back in onClick.
        holder.itemView.setTag(position);
        holder.filename.setText(list.get(position).get(filename));
        holder.filecont.setText(list.get(position).get(filecount));
        // Local path turned into a file URI that the image loader accepts.
        final String uri = "file://" + list.get(position).get(imgpath);
        // Records which cover this image view is waiting for; checked in onLoadingComplete.
        holder.photo_imgview.setTag(uri);
        // The bitmap is delivered only to the callback, and failure or cancellation leaves
        // whatever image the view already holds.
        ImageLoader.getInstance().loadImage(uri, mImageSize, options, new
                ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A late result for a row this holder was bound to earlier has a different
                        // URI from the current tag and is ignored.
                        if (uri.equals(holder.photo_imgview.getTag())) {
                            holder.photo_imgview.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView filecont;
        TextView filename;
        ImageView photo_imgview;

        public MyHolder(View view) {
            super(view);
            filecont = (TextView) view.findViewById(R.id.item_filecount);
            filename = (TextView) view.findViewById(R.id.item_filename);
            photo_imgview = (ImageView) view.findViewById(R.id.item_filephoto);
        }
    }
}
