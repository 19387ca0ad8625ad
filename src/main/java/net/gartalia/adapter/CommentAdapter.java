/*
 * Shows comments, each with an avatar, name, text and time, styled by the comment's user type.
 * Rows with user type 2 get a logo badge and a red name. Two particular user names also get an
 * extra image. These rows show an attachment grid built from the comma-separated file path and no
 * reply button. Other rows get the layout's default name color and a reply button. A cancomment
 * value of "0" hides the reply button on every row. Otherwise a tap on it goes to OnItemLister of
 * the listener set through setOnItemClickListener. Attachments are shown in a nested two-column
 * grid whose cells pick an icon by file extension and download the file when tapped.
 */
package net.gartalia.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.bririvio.main.tools.FileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.gartalia.bean.CommentInfoBean;
import net.gartalia.utils.PreviewFileUtils;
import net.gartalia.view.RoundImageView;

import org.cylerex.utils.DatetimeUtils;

/**
 * 评论列表适配器
 */

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyHolder> {
    // 显示图片的配置
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_detial).build();
    // 图片加载器
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    // 点击事件
    OnClickLister onclickLister;
    // 上下文
    protected Activity context;
    /**
     * Read by index on each bind; its size is the item count.
     */
    protected List<CommentInfoBean.DataBean> list;
    // 是否可评论
    String cancomment;
    // 填充器
    protected LayoutInflater layoutInflater;

    /**
     * cancomment must not be null, since every bind calls equals on it.
     */
    public CommentAdapter(Activity context, List<CommentInfoBean.DataBean> list, String cancomment) {
        this.context = context;
        this.list = list;
        this.cancomment = cancomment;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The adapter calls only OnItemLister, from the reply button, passing the row view and its
     * layout position.
     */
    public interface OnClickLister {
        void OnLister(View v, int position);

        void OnItemLister(View v, int position);
    }

    public void setOnItemClickListener(OnClickLister onclickLister) {
        this.onclickLister = onclickLister;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyHolder viewHolder, final int i) {
        // An empty URI shows default_detial, and loaded avatars are cached in memory and on disk.
        imageLoader.displayImage(this.list.get(i).getUserHeadImg(), viewHolder.headimg, options);
        viewHolder.nickName.setText(this.list.get(i).getUserName());
        // Reset first because holders are recycled. Without it, a row that hid its time or showed
        // the extra image would pass that state on to the next comment bound to it.
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.time.setVisibility(View.VISIBLE);
        // User type 2 selects the badge, red name, attachments and hidden reply; every other value
        // takes the else branch.
        if (this.list.get(i).getUserType() == 2) {
            viewHolder.logo.setVisibility(View.VISIBLE);
            viewHolder.nickName.setTextColor(context.getResources().getColor(R.color.color_red_text));
            // Only these exact user names get the extra image, each with its own drawable.
            if ("昆山12345".equals(this.list.get(i).getUserName())) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageResource(R.drawable.bririvio12345);
            } else if ("数字城管".equals(this.list.get(i).getUserName())) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageResource(R.drawable.szcg);
            }
            // 判断文件路径是否为空
            if (!"".equals(this.list.get(i).getFilePath()) && this.list.get(i).getFilePath() != null) {
                // split drops trailing empty strings, so "a,b" gives two files, "a" gives one, and
                // "," gives zero, which takes the else branch below.
                String[] result = this.list.get(i).getFilePath().split(",");
                if (result.length > 0) {
                    viewHolder.files.setVisibility(View.VISIBLE);
                    viewHolder.recyclerView.setVisibility(View.VISIBLE);
                    // 文件路径列表
                    List<String> fileslist = new ArrayList<>(result.length);
                    Collections.addAll(fileslist, result);
                    // 附件列表适配器
                    CommonAdapter<String> filesAdapter = new CommonAdapter<String>(context, R.layout.item_files_layout, fileslist) {
                        @Override
                        public void onBindViewHolder(ViewHolder holder, int position) {
                            // The base bind runs first so convert has set up the cell before the
                            // border is applied.
                            super.onBindViewHolder(holder, position);
                            GradientDrawable shape = new GradientDrawable();
                            // A 1 px grey stroke with no fill color is used as the cell's border.
                            shape.setStroke(1, context.getResources().getColor(R.color.home_border_dark_gray));
                            //利用Drawable设置边框
                            ((RelativeLayout) holder.getView(R.id.rl_files)).setBackground(shape);
                        }

                        @Override
                        protected void convert(final ViewHolder holder, final String item, int position) {
                            // Each cell gets a file-type icon and a tap handler that downloads its
                            // own path.
                            ImageView fileImage = holder.getView(R.id.image_files);
                            RelativeLayout relativeLayout = holder.getView(R.id.rl_files);
                            // The click handler captures this cell's path, so each cell downloads
                            // only its own file.
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //按文件路径下载文件
                                    PreviewFileUtils.dowloadFile(item, context);
                                }
                            });
                            // The switch compares with String.equals, so only these exact
                            // lowercase spellings match; anything else, xlsx included, gets the
                            // picture icon.
                            switch (FileUtil.getFileExtension(item)) {
                                case "txt":
                                    fileImage.setImageResource(R.drawable.image_txt);
                                    break;
                                case "doc":
                                case "docx":
                                    fileImage.setImageResource(R.drawable.image_doc);
                                    break;
                                case "xls":
                                    fileImage.setImageResource(R.drawable.image_xls);
                                    break;
                                case "ppt":
                                case "pptx":
                                    fileImage.setImageResource(R.drawable.image_ppt);
                                    break;
                                case "pdf":
                                    fileImage.setImageResource(R.drawable.image_pdf);
                                    break;
                                default:
                                    fileImage.setImageResource(R.drawable.image_pic);
                                    break;
                            }
                        }
                    };
                    // 两列网格布局
                    GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                    viewHolder.recyclerView.setLayoutManager(mLayoutManager);

                    //设置适配器
                    viewHolder.recyclerView.setAdapter(filesAdapter);
                } else {
                    // Reached when the path held only commas, so the split gave no files.
                    viewHolder.files.setVisibility(View.GONE);
                    viewHolder.recyclerView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.files.setVisibility(View.GONE);
                viewHolder.recyclerView.setVisibility(View.GONE);
            }
            // Any exception while reading or formatting the time hides the time view instead of
            // failing the bind.
            try {
                // String.valueOf turns a null object into "null", so a zero, empty or missing time
                // hides the view; other values are formatted as yyyy-MM-dd HH:mm.
                if (!String.valueOf(this.list.get(i).getCreateTime()).equals("0") && !String.valueOf(this.list.get(i).getCreateTime()).equals("") && !String.valueOf(this.list.get(i).getCreateTime()).equals("null")) {
                    viewHolder.time.setText(DatetimeUtils.toString(this.list.get(i).getCreateTime(), "yyyy-MM-dd HH:mm"));
                } else {
                    viewHolder.time.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.time.setVisibility(View.GONE);
            }
            // Rows with user type 2 have no reply button, whatever cancomment is.
            viewHolder.replay.setVisibility(View.GONE);
        } else {
            // Undoes the attachment views, badge and red name that a recycled type-2 row may have
            // left.
            viewHolder.files.setVisibility(View.GONE);
            viewHolder.recyclerView.setVisibility(View.GONE);
            viewHolder.logo.setVisibility(View.GONE);
            // Restores the color captured when the holder was created, so a red name does not
            // carry over.
            viewHolder.nickName.setTextColor(viewHolder.defaultNameColors);
            viewHolder.replay.setVisibility(View.VISIBLE);
            // Same time handling as in the type-2 branch.
            try {
                if (!String.valueOf(this.list.get(i).getCreateTime()).equals("0") && !String.valueOf(this.list.get(i).getCreateTime()).equals("") && !String.valueOf(this.list.get(i).getCreateTime()).equals("null")) {
                    viewHolder.time.setText(DatetimeUtils.toString(this.list.get(i).getCreateTime(), "yyyy-MM-dd HH:mm"));
                } else {
                    viewHolder.time.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.time.setVisibility(View.GONE);
            }
        }
        // The filtered comment text is shown for both user types.
        viewHolder.content.setText(this.list.get(i).getFilterComment());
        // "0" hides the reply button on every row; any other value leaves the visibility chosen
        // above.
        if (cancomment.equals("0")) {
            viewHolder.replay.setVisibility(View.GONE);
        } else {
            // A new handler is attached on each bind while a listener is set, and the position is
            // read at click time.
            if (onclickLister != null) {
                viewHolder.replay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickLister.OnItemLister(viewHolder.itemView, viewHolder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every comment uses the same layout; there is a single view type.
        View view = layoutInflater.inflate(R.layout.item_comment, parent, false);
        return new MyHolder(view);
    }

    /**
     * Holds the row's views. Its default name colors are taken from the layout before any bind
     * changes them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView nickName;
        TextView time;
        TextView content;
        TextView replay;
        TextView files;
        RoundImageView headimg, logo;
        RecyclerView recyclerView;
        ImageView imageView;
        /**
         * Used to undo the red name on rows whose user type is not 2.
         */
        ColorStateList defaultNameColors;

        public MyHolder(View view) {
            super(view);
            nickName = (TextView) view.findViewById(R.id.comment_nickname);
            defaultNameColors = nickName.getTextColors();
            time = (TextView) view.findViewById(R.id.comment_time);
            content = (TextView) view.findViewById(R.id.comment_content);
            replay = (TextView) view.findViewById(R.id.comment_replay);
            files = (TextView) view.findViewById(R.id.text_files);
            headimg = (RoundImageView) view.findViewById(R.id.comment_headimg);
            logo = (RoundImageView) view.findViewById(R.id.riv_logo);
            recyclerView = (RecyclerView) view.findViewById(R.id.files_recyclerview);
            imageView = (ImageView) view.findViewById(R.id.bianmin_logo);
        }
    }
}
