package net.gartalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 选择图片
 */

public class AlbumDetailAdapter extends RecyclerView.Adapter<AlbumDetailAdapter.MyHolder> {
    /**
     * Plain file paths without a scheme; their count is the item count.
     */
    List<String> data;
    Context context;
    OnClickLister onclickLister;
    LayoutInflater layoutInflater;

    private ImageSize mImageSize;

    private DisplayImageOptions options;

    public AlbumDetailAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
        // Decode target in pixels, the same on every screen density.
        mImageSize = new ImageSize(150, 150);
        // RGB_565 stores two bytes per pixel with no alpha, and EXACTLY_STRETCHED scales the
        // bitmap to the target size, enlarging it if needed.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType
                .EXACTLY_STRETCHED).build();
    }

    public void setOnItemClickListener(OnClickLister onclickLister) {
        this.onclickLister = onclickLister;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_recycler_grid, parent, false);
        final MyHolder holder = new MyHolder(view);
        // Set once per holder, but the position comes from the tag at click time, so it is the one
        // from the cell's latest bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickLister != null) {
                    // The adapter neither reads nor sets the checkbox; the listener gets it so it
                    // can change it.
                    onclickLister.OnItemLister(v, (int) v.getTag(), holder.checkBox);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        // Read back by the click listener set in onCreateViewHolder.
        holder.itemView.setTag(position);
        final String uri = "file://" + data.get(position);
        // Marks which URI this image view is waiting for.
        holder.imageView.setTag(uri);
        // loadImage is not tied to a view; the bitmap arrives only in the callback, and failure or
        // cancellation leaves the image view unchanged.
        ImageLoader.getInstance().loadImage(uri, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Example: a cell bound to row 3 is rebound to row 10 before row 3's decode ends;
                // the tag now holds row 10's URI, so row 3's bitmap is skipped.
                if (uri.equals(holder.imageView.getTag())) {
                    holder.imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public interface OnClickLister {
        void OnItemLister(View view, int position, CheckBox check);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;

        public MyHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_imageView1);
            checkBox = (CheckBox) view.findViewById(R.id.item_checkBox1);
        }
    }
}
