/*
 * Binds upcoming films to rows with a poster, name, type, director, lead actors and a score split
 * across two text views. The list is stored by reference and read on each call. The shared image
 * loader and options are obtained once in the constructor. The director and lead-actor fields get
 * fixed label prefixes before their values.
 */
package com.bririvio.main.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.bririvio.main.R;
import com.bririvio.main.movie.bean.UpcomPlayBean;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.util.List;

public class UpcomPlayAdapter extends BaseAdapter {
    private Context context;
    private List<UpcomPlayBean> list;
    private ImageLoader imageLoader;
	private DisplayImageOptions options;

    public UpcomPlayAdapter(Context context, List<UpcomPlayBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.imageLoader = ImageLoader.getInstance();
		this.options = PixelSwitchUtil.setImageOption();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position is used as the id, so ids shift if entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpcomPlayBean upcomPlayBean = list.get(position);
        ViewHodle hodle;
        // With no recycled row, item_upcomplay is inflated and its seven child views are looked up
        // once and stored in the holder tag; a recycled row reads them back. Every view below must
        // therefore be set on each bind, or it would keep showing the previous film's data.
        if (convertView == null) {
            hodle = new ViewHodle();
            convertView = View.inflate(context, R.layout.item_upcomplay, null);
            hodle.movie_url = (ImageView) convertView.findViewById(R.id.iv_movie_url);
            hodle.movie_name = (TextView) convertView.findViewById(R.id.tv_movie_name);
            hodle.movie_type = (TextView) convertView.findViewById(R.id.tv_movie_type);
            hodle.movie_director = (TextView) convertView.findViewById(R.id.tv_movie_director);
            hodle.movie_protagonist = (TextView) convertView.findViewById(R.id.tv_movie_protagonist);
            hodle.reviewScoresBig = (TextView) convertView.findViewById(R.id.tv_review_scores_big);
            hodle.reviewScoresSmall = (TextView) convertView.findViewById(R.id.tv_review_scores_small);
            convertView.setTag(hodle);
        } else {
            hodle = (ViewHodle) convertView.getTag();
        }
        imageLoader.displayImage(upcomPlayBean.getUrl(), hodle.movie_url, options);
        hodle.movie_name.setText(upcomPlayBean.getMovieName());
        hodle.movie_type.setText(upcomPlayBean.getMovieype());
        // String concatenation turns a null director into the text "null" after the prefix instead
        // of throwing; the same holds for the lead actors on the next line.
        hodle.movie_director.setText("导演："+upcomPlayBean.getDirect());
        hodle.movie_protagonist.setText("主演："+upcomPlayBean.getProtagonist());
        // This expects a value such as "8.5", which splits into "8" for the large text and "5" for
        // the small one. "8.50" would give "8" and "50". The dot is escaped because split takes a
        // regular expression, where a bare "." matches any character. A value with no dot gives a
        // one-element array, so the small text is left empty. A null value throws at split.
        String[] split = upcomPlayBean.getAttention().split("\\."); //转义字符
        hodle.reviewScoresBig.setText(split[0]);
        hodle.reviewScoresSmall.setText(split.length > 1 ? split[1] : "");
        return convertView;
    }

    /**
     * Per-row cache of child views, one instance per inflated row; the two score views hold the
     * parts before and after the dot.
     */
    class ViewHodle {
        private ImageView movie_url;
        private TextView movie_name;
        private TextView movie_type;
        private TextView movie_director;
        private TextView movie_protagonist;
        private TextView reviewScoresBig;
        private TextView reviewScoresSmall;
    }
}
