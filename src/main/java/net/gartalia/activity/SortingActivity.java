/*
 * Lists every learning stage received as JSON in a three-column grid, and a tap on a stage opens
 * CourseActivity for it. The screen reuses a generic list layout: it sets the title, makes back
 * finish the activity, disables refresh, and shows the empty view when no stages are parsed.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.BaseActivity;
import net.gartalia.bean.ClassLevelsBean;
import net.gartalia.utils.CommonUtils;

import org.cylerex.utils.JsonUtils;

/**
 * 微课“全部分类”：列出微课首页传来的全部学段，点击进入该学段的课程列表
 */
public class SortingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gg_list);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("全部分类");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list comes only from the intent, so there is nothing to reload.
        findViewById(R.id.gg_refresh).setEnabled(false);

        List<ClassLevelsBean.DataBean> levels = new ArrayList<>();
        // A missing extra, a null parse result or a null data list all leave levels empty, and the
        // empty view then shows.
        String json = getIntent().getStringExtra("classlevels");
        ClassLevelsBean bean = json == null ? null : JsonUtils.readString(json, ClassLevelsBean.class);
        if (bean != null && bean.getData() != null) {
            levels.addAll(bean.getData());
        }
        findViewById(R.id.gg_empty).setVisibility(levels.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.gg_recyclerview);
        // Three cells per row, so for example seven stages fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CommonAdapter<ClassLevelsBean.DataBean>(this, R.layout.item_sorting_level, levels) {
            @Override
            protected void convert(ViewHolder holder, final ClassLevelsBean.DataBean level, int position) {
                holder.setText(R.id.sorting_level_name, level.getLevelName());
                holder.setOnClickListener(R.id.sorting_level_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SortingActivity.this, CourseActivity.class);
                        intent.putExtra("title", level.getLevelName());
                        // The id is sent as a string, for example 5 becomes "5", so CourseActivity
                        // must read it with getStringExtra.
                        intent.putExtra("levelId", "" + level.getId());
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
