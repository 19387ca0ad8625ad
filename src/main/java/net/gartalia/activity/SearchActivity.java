/*
 * Shows a search screen for class resources. On open it reads a comma-joined history string from
 * shared preferences and lists its distinct terms; if none is stored, it fetches hot words into a
 * four-column grid instead. Tapping a history or hot term, or the search button, puts the term at
 * the front of the stored history, checks login through UserIdUtils and starts SearchTask for page
 * 1. SearchTask replaces the shared `list` and builds a fresh WeiKeAdapter over it. Load-more runs
 * SearchMoreTask with the shared `start` counter and appends to that list, and FavoritesTask posts
 * add or remove calls when a row's favorite icon is tapped.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.WeiKeAdapter;
import net.gartalia.bean.ClassResourceItemBean;
import net.gartalia.bean.ClassResourceListBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.JsonUtils;
import org.cylerex.utils.ToastUtils;

public class SearchActivity extends BaseActivity {
  @BindView(R.id.blue_back) ImageView blueBack;
  @BindView(R.id.wk_clean) TextView wkClean;
  @BindView(R.id.search_button) ImageView searchButton;
  @BindView(R.id.search_history) TextView searchHistory;
  @BindView(R.id.hot_history_recyclerview) RecyclerView hotHistoryRecyclerview;
  @BindView(R.id.recyclerview) SwipeMenuRecyclerView recyclerview;
  @BindView(R.id.search_content) EditText searchContent;
  /**
   * Adapter for the hot-word grid; it is created only after getHotWordsTask returns a non-empty
   * word list.
   */
  CommonAdapter<DataBean> commonAdapter = null;
  /**
   * Result adapter; it stays null until a SearchTask returns a non-empty page, and each such page
   * replaces it with a new instance.
   */
  WeiKeAdapter classResourceAdapter = null;
  @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swiperefreshlayout;
  @BindView(R.id.weike_title) TextView weikeTitle;
  @BindView(R.id.weike_shoucan) TextView weikeShoucan;
  @BindView(R.id.weike_shoucanicon) ImageView weikeShoucanicon;
  /**
   * Next page number for load-more. Page 1 always comes from SearchTask, so it starts at 2, is
   * incremented as soon as each SearchMoreTask starts and is rewound when that page fails.
   */
  int start = 2;
  CommonAdapter<String> adapter;
  /**
   * Result rows shared by the result adapter, the click handlers and SearchMoreTask; SearchTask
   * reassigns it to each newly parsed page, so appends always reach the list the current adapter
   * was built on.
   */
  List<ClassResourceItemBean> list;
  /**
   * Current search term, set before every page-1 search; pull-to-refresh and load-more reuse it,
   * and it stays null until some term has been chosen.
   */
  String content;
  /**
   * History terms shown in the list; created only when stored history is non-empty, which is also
   * the only branch that makes the clear control visible.
   */
  List<String> lists;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    CommonUtils.setStatusBar(this);
    ButterKnife.bind(this);
    weikeTitle.setText("搜索");
    weikeShoucan.setVisibility(View.GONE);
    weikeShoucanicon.setVisibility(View.GONE);
    // setCompoundDrawables draws nothing unless bounds are set, so both icons get explicit pixel
    // bounds: the search icon is 40x40 shifted 10 to the right, the delete icon 40 wide and 50
    // tall.
    Drawable drawable = getResources().getDrawable(R.drawable.searchicon);
    Drawable drawable1 = getResources().getDrawable(R.drawable.delte_blue);
    drawable.setBounds(10, 0, 50, 40);
    drawable1.setBounds(0, 0, 40, 50);
    searchContent.setCompoundDrawables(drawable, null, null, null);
    wkClean.setCompoundDrawables(drawable1, null, null, null);
    // The result area stays hidden until a search response shows it.
    swiperefreshlayout.setVisibility(View.GONE);
    // Turns on the library's built-in load-more footer; the listener is attached only once a first
    // page of results exists.
    recyclerview.useDefaultLoadMore();
    // History is one string with the newest term first: searching "a" and then "b" stores "b,a".
    String s = SharedPreferencesUtil.getInstance().getString("search");
    list = new ArrayList<>();
    if (s != null && !"".equals(s)) {
      searchHistory.setText("搜索历史");
      wkClean.setVisibility(View.VISIBLE);
      // Splitting on commas means a term that itself contains a comma comes back as two separate
      // entries.
      String[] strings = s.split(",");
      int length = strings.length;
      lists = new ArrayList<>();
      for (int i = 0; i < length; i++) {
        lists.add(strings[i]);
      }

      // Deduplicating keeps each term's first, newest position, so stored "b,a,b" shows as b then
      // a; the stored string itself is left as it was and keeps growing.
      removeDuplicate(lists);
      findViewById(R.id.up_line).setVisibility(View.VISIBLE);
      findViewById(R.id.down_line).setVisibility(View.VISIBLE);
      // Each history row, when tapped, runs the same search flow as the search button, but the
      // history list stays visible until the response arrives and SearchTask hides it.
      adapter = new CommonAdapter<String>(this, R.layout.item_dialog_class, lists) {

        // Colors are set again on every bind, so recycled rows always carry the gray row style.
        @Override protected void convert(ViewHolder holder, final String s, int position) {
          holder.setText(R.id.item_dialog_class, s);
          TextView view = holder.getView(R.id.item_dialog_class);
          RelativeLayout rlayout = holder.getView(R.id.item_dialog_layout);
          rlayout.setBackgroundColor(getResources().getColor(R.color.color_shallow_gray_bg));
          view.setTextColor(getResources().getColor(R.color.color_text));
          view.setBackgroundColor(getResources().getColor(R.color.color_shallow_gray_bg));
          holder.setOnClickListener(R.id.item_dialog_class, new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Stored before the request so that refresh and load-more ask for the same term.
              content = s;
              searchContent.setText(s);
              String sh = SharedPreferencesUtil.getInstance().getString("search");
              // the stored history gets the new term in front, the search term itself stays alone
              String history = s;
              if (sh != null && !"".equals(sh)) {
                history = s + "," + sh;
              }

              SharedPreferencesUtil.getInstance().setString("search", history);
              // Both showLoginDialog and fail fall back to an anonymous search; success sends the
              // user id only when it is nonzero, so a zero id is treated as no user. The other
              // search entry points use the same branching.
              UserIdUtils.getInstence().checkLogin(SearchActivity.this, new UserIdUtils.UserInfoBack() {
                @Override public void showLoginDialog(String content) {
                  SearchTask task = new SearchTask(s, "1", null);
                  task.execute();
                }

                @Override public void fail(String content) {
                  SearchTask task = new SearchTask(s, "1", null);
                  task.execute();
                }

                @Override public void success(UserInfoBeanItem item) {
                  if (item.getUser_id() != 0 ) {
                    SearchTask task = new SearchTask(s, "1", item.getUser_id()+"");
                    task.execute();
                  } else {
                    SearchTask task = new SearchTask(s, "1", null);
                    task.execute();
                  }
                }
              });
            }
          });
        }
      };
      // History is shown as a plain vertical list, unlike the four-column grid used for hot words.
      LinearLayoutManager manager = new LinearLayoutManager(this);
      hotHistoryRecyclerview.setLayoutManager(manager);
      hotHistoryRecyclerview.setAdapter(adapter);
    } else {
      // Without history the heading text changes, the clear control is hidden and hot words are
      // fetched instead.
      searchHistory.setText("您可能喜欢");
      wkClean.setVisibility(View.GONE);
      new getHotWordsTask().execute();
    }

    // Refresh reruns page 1 for `content` and resets `start` to 2. The spinner is stopped right
    // after the task starts, not when its response arrives.
    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        UserIdUtils.getInstence().checkLogin(SearchActivity.this, new UserIdUtils.UserInfoBack() {
          @Override public void showLoginDialog(String message) {
            SearchTask task = new SearchTask(content, "1", null);
            task.execute();
            start = 2;
            swiperefreshlayout.setRefreshing(false);
          }

          @Override public void fail(String message) {
            SearchTask task = new SearchTask(content, "1", null);
            task.execute();
            start = 2;
            swiperefreshlayout.setRefreshing(false);
          }

          @Override public void success(UserInfoBeanItem item) {
            if (item.getUser_id() != 0 ) {
              SearchTask task = new SearchTask(content, "1", item.getUser_id()+"");
              task.execute();
              start = 2;
              swiperefreshlayout.setRefreshing(false);
            } else {
              SearchTask task = new SearchTask(content, "1", null);
              task.execute();
              start = 2;
              swiperefreshlayout.setRefreshing(false);
            }
          }
        });
      }
    });
  }

  /**
   * ButterKnife routes clicks on back, search and clear to this handler, which picks the action by
   * view id.
   */
  @OnClick({ R.id.blue_back, R.id.search_button, R.id.wk_clean }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.blue_back:
        finish();
        break;
      case R.id.wk_clean:
        // Storing an empty string makes the next onCreate take the no-history branch and load hot
        // words.
        SharedPreferencesUtil.getInstance().setString("search", ""); //清空
        // `lists` exists here because the clear control is only made visible in the branch that
        // creates it.
        lists.clear();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }

        break;
      case R.id.search_button:
        final String s = searchContent.getText().toString();
        // Empty input does nothing: no history is written and no request is sent.
        if (!"".equals(s) && s != null) {
          content = s;
          String sh = SharedPreferencesUtil.getInstance().getString("search");
          String history = s;
          if (sh != null && !"".equals(sh)) {
            history = s + "," + sh;
          }

          SharedPreferencesUtil.getInstance().setString("search", history);
          // Hides the history or hot-word area before the request so that only results remain on
          // screen.
          hotHistoryRecyclerview.setVisibility(View.GONE);
          wkClean.setVisibility(View.GONE);
          searchHistory.setVisibility(View.GONE);
          UserIdUtils.getInstence().checkLogin(this, new UserIdUtils.UserInfoBack() {
            @Override public void showLoginDialog(String content) {
              SearchTask task = new SearchTask(s, "1", null);
              task.execute();
            }

            @Override public void fail(String content) {
              SearchTask task = new SearchTask(s, "1", null);
              task.execute();
            }

            @Override public void success(UserInfoBeanItem item) {

              if (item.getUser_id() != 0 ) {
                SearchTask task = new SearchTask(s, "1", item.getUser_id()+"");
                task.execute();
              } else {
                SearchTask task = new SearchTask(s, "1", null);
                task.execute();
              }
            }
          });
        }

        break;
    }
  }

  /**
   * Fetches page 1 for a term. doInBackground runs off the UI thread and stores its outcome in
   * `result` or `error`, and onPostExecute reads those fields on the UI thread to update views.
   */
  class SearchTask extends AsyncTask {
    String title = null;
    String error = null;
    String result = null;
    String pageNo = null;
    String userId= null;

    public SearchTask(String title, String pageNo, String userId) {
      this.title = title;
      this.pageNo = pageNo;
      this.userId = userId;
    }

    @Override protected Object doInBackground(Object[] params) {
      // A TreeMap sends the parameters sorted by key: pageNo, pageSize, title, then userId when
      // present.
      Map<String, String> map = new TreeMap<>();
      map.put("title", title);
      map.put("pageNo", pageNo);
      map.put("pageSize", "10");
      // Anonymous searches leave out userId entirely rather than sending an empty value.
      if(userId!= null){
        map.put("userId",userId);
      }

      try {
        // GartaliaHttpErrorException carries a message from the server through getData; any other
        // exception gets the generic network text. A non-null `error` selects the failure branch
        // later on.
        result = GartaliaHttpUtils.post("https://api.lesson-hub.example/agent_weike/ms/searchClassResource", map);
      } catch (GartaliaHttpErrorException e) {
        error = e.getData();
      } catch (Exception e) {
        error = "网络错误";
      }

      // `result` is null whenever the request failed.
      return result;
    }

    @Override protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      // On failure the history area and separators are hidden, while any earlier results stay as
      // they were.
      if (error != null) {  //请求失败
        ToastUtils.show(SearchActivity.this, error, Toast.LENGTH_SHORT);
        wkClean.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
        hotHistoryRecyclerview.setVisibility(View.GONE);
        findViewById(R.id.up_line).setVisibility(View.GONE);
        findViewById(R.id.down_line).setVisibility(View.GONE);
      } else {    //请求成功
        try {
          findViewById(R.id.up_line).setVisibility(View.GONE);
          findViewById(R.id.down_line).setVisibility(View.GONE);
          findViewById(R.id.no_search_image).setVisibility(View.GONE);

          // An empty or null body only hides the separators and the no-result image.
          if (o == null || "".equals(o)) {
          } else {

            ClassResourceListBean.DataBean data = JsonUtils.readString(o.toString(), ClassResourceListBean.DataBean.class);

            // Empties the old list and tells the still-attached old adapter, so stale rows
            // disappear before the reference is swapped.
            list.clear();
            if (classResourceAdapter != null) classResourceAdapter.notifyDataSetChanged();
            // If the response has no resource list, `list` becomes null, the size check below
            // throws, and the catch block puts an empty list back.
            list = data.getClassResource();
            // Zero results show the no-result image inside the visible result area.
            if ("".equals(list) || list.size() <= 0) {
              findViewById(R.id.no_search_image).setVisibility(View.VISIBLE);
              wkClean.setVisibility(View.GONE);
              searchHistory.setVisibility(View.GONE);
              swiperefreshlayout.setVisibility(View.VISIBLE);
              hotHistoryRecyclerview.setVisibility(View.GONE);
            } else {
              // Sets collectType to 1 for each row whose id, turned into a string, is contained in
              // getFavoriteIds(), and to 0 otherwise; when the favorite ids are null or empty, the
              // flags stay as parsed.
              if(!"".equals(data.getFavoriteIds()) &&  data.getFavoriteIds()!=null){
                for (int i=0;i<list.size();i++){
                  if(data.getFavoriteIds().contains(list.get(i).getId()+"")){
                    list.get(i).setCollectType(1);
                  }else {
                    list.get(i).setCollectType(0);
                  }
                }
              }

              // a new first page: loading more continues from page 2
              start = 2;
              // Each new search builds a fresh adapter on the freshly parsed `list`.
              classResourceAdapter = new WeiKeAdapter(SearchActivity.this,list,1);
              classResourceAdapter.setOnItemClickListener(new WeiKeAdapter.OnClickLister(){
                // Favoriting needs a user with a nonzero id; any other outcome opens
                // LoginActivity. The flag is flipped locally and the row redrawn at once, without
                // waiting for FavoritesTask (type 0 removes, 1 adds).
                @Override public void OncollectItemLister(View ImageView, final int position) {
                  UserIdUtils.getInstence().checkLogin(SearchActivity.this, new UserIdUtils.UserInfoBack() {
                    @Override public void showLoginDialog(String content) {
                      Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                      startActivity(intent);
                    }

                    @Override public void fail(String content) {
                      Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                      startActivity(intent);
                    }

                    @Override public void success(UserInfoBeanItem item) {

                      if (item.getUser_id() != 0 ) {
                        // `position` indexes `list`, the same list the current adapter displays.
                        if (list.get(position).getCollectType() == 1) {
                          FavoritesTask task = new FavoritesTask("" + list.get(position).getId(), "" + list.get(position).getDataId(), 0,""+item.getUser_id());
                          task.execute();
                          list.get(position).setCollectType(0);
                        } else {
                          FavoritesTask task = new FavoritesTask("" + list.get(position).getId(), "" + list.get(position).getDataId(), 1,""+item.getUser_id());
                          task.execute();
                          list.get(position).setCollectType(1);
                        }
                        classResourceAdapter.notifyItemChanged(position);
                      } else {
                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                        startActivity(intent);
                      }
                    }
                  });

                }
                // Opens the detail screen and passes the row's four ids as strings.
                @Override  public void OnItemLister(View ImageView, int position) {
                  Intent intent = new Intent(SearchActivity.this, ClassResourceDetailActivity.class);
                  intent.putExtra("resourceId", "" + list.get(position).getId());
                  intent.putExtra("dataId","" + list.get(position).getDataId());
                  intent.putExtra("courseId","" + list.get(position).getCourseId());
                  intent.putExtra("levelId","" + list.get(position).getLevelId());
                  startActivity(intent);
                }
              });

              wkClean.setVisibility(View.GONE);
              searchHistory.setVisibility(View.GONE);
              hotHistoryRecyclerview.setVisibility(View.GONE);
              swiperefreshlayout.setVisibility(View.VISIBLE);
              LinearLayoutManager manager = new LinearLayoutManager(SearchActivity.this);
              recyclerview.setLayoutManager(manager);
              recyclerview.setAdapter(classResourceAdapter);
              // Reports the first page as non-empty with more to follow, so reaching the end of
              // the list can trigger onLoadMore.
              recyclerview.loadMoreFinish(false, true);
              recyclerview.setLoadMoreListener(loadMoreListener);
              recyclerview.loadMoreFinish(false, true);
            }
          }
        } catch (Exception e) {
          // Reached on parse errors or a missing resource list; keeps `list` non-null for later
          // appends and shows the no-result image and a toast.
          if (list == null) list = new ArrayList<>();
          findViewById(R.id.no_search_image).setVisibility(View.VISIBLE);
          ToastUtils.show(SearchActivity.this, "网络错误", Toast.LENGTH_SHORT);
        }
      }
    }
  }
  //加载更多
  SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
    // Requests page `start` and then increments it: after a first page, start is 2, so the first
    // load-more asks for page 2 and leaves start at 3. The footer is marked finished right away.
    @Override public void onLoadMore() {
      UserIdUtils.getInstence().checkLogin(SearchActivity.this, new UserIdUtils.UserInfoBack() {
        @Override public void showLoginDialog(String message) {
          SearchMoreTask task = new SearchMoreTask(content, "" + start, null);
          task.execute();
          start++;
          recyclerview.loadMoreFinish(false, true);
        }

        @Override public void fail(String message) {
          SearchMoreTask task = new SearchMoreTask(content, "" + start, null);
          task.execute();
          start++;
          recyclerview.loadMoreFinish(false, true);
        }

        @Override public void success(UserInfoBeanItem item) {
          if (item.getUser_id() != 0 ) {
            SearchMoreTask task = new SearchMoreTask(content, "" + start, item.getUser_id()+"");
            task.execute();
            start++;
            recyclerview.loadMoreFinish(false, true);
          } else {
            SearchMoreTask task = new SearchMoreTask(content, "" + start, null);
            task.execute();
            start++;
            recyclerview.loadMoreFinish(false, true);
          }
        }
      });
    }
  };

  /**
   * Sends the same request as SearchTask for a later page, but appends the rows to `list` instead
   * of rebuilding the adapter.
   */
  class SearchMoreTask extends AsyncTask {
    String title = null;
    String error = null;
    String result = null;
    String pageNo = null;
    String userId = null;
    public SearchMoreTask(String title, String pageNo,String userId) {
      this.title = title;
      this.pageNo = pageNo;
      this.userId = userId;
    }

    @Override protected Object doInBackground(Object[] params) {
      Map<String, String> map = new TreeMap<>();
      map.put("title", title);
      map.put("pageNo", pageNo);
      map.put("pageSize", "10");
      if(userId!=null){
        map.put("userId",userId);
      }
      try {
        result = GartaliaHttpUtils.post("https://api.lesson-hub.example/agent_weike/ms/searchClassResource", map);
      } catch (GartaliaHttpErrorException e) {
        error = e.getData();
      } catch (Exception e) {
        error = "网络错误";
      }

      return result;
    }

    @Override protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      if (error != null) {  //请求失败
        ToastUtils.show(SearchActivity.this, error, Toast.LENGTH_SHORT);
        // Rewinds to the failed page: asking for page 3 left start at 4, and min(4, 3) gives 3, so
        // the next load-more retries page 3. If a refresh has reset start to 2 in the meantime,
        // min keeps 2.
        start = Math.min(start, Integer.parseInt(pageNo));
      } else {    //请求成功
        try {
          if (o == null || "".equals(o)) {
          } else {

            recyclerview.setVisibility(View.VISIBLE);
            ClassResourceListBean.DataBean data = JsonUtils.readString(o.toString(), ClassResourceListBean.DataBean.class);

            // An empty page marks the footer as having no more data and shows the end-of-data text
            // there.
            if ("".equals(data.getClassResource()) || data.getClassResource().size() <= 0) {
              recyclerview.loadMoreFinish(true, false);
              recyclerview.loadMoreError(0, "已无更多数据");
            } else {
              // Appends to the same list object the current adapter holds, then redraws the whole
              // list.
              list.addAll(data.getClassResource());
              if (classResourceAdapter != null) {
                classResourceAdapter.notifyDataSetChanged();
              }
            }
          }
        } catch (Exception e) {
          // Parse failures, including a missing resource list, rewind `start` the same way and
          // show an error in the footer.
          start = Math.min(start, Integer.parseInt(pageNo));
          recyclerview.loadMoreError(0, "网络错误");
        }
      }
    }
  }

  /**
   * Fetches hot-word suggestions with no parameters; it runs only when no search history is
   * stored.
   */
  class getHotWordsTask extends AsyncTask {
    String result = null;
    String error = null;

    @Override protected Object doInBackground(Object[] params) {
      try {
        result = OkHttpUtils.post("https://api.lesson-hub.example/agent_weike/ms/getClassHotWords", null);
      } catch (GartaliaHttpErrorException e) {
        error = e.getData();
      } catch (Exception e) {
        error = "网络错误";
      }

      return result;
    }

    @Override protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      if (error != null) {  //请求失败
        ToastUtils.show(SearchActivity.this, error, Toast.LENGTH_SHORT);
      } else {    //请求成功
        if (o == null || "".equals(o)) {
        } else {
          // The response is read into HotWords, whose `data` holds one DataBean per suggestion.
          HotWords hotWords = JsonUtils.readString(o.toString(), HotWords.class);
          List<DataBean> data = hotWords.getData();
          // A null or empty word list leaves the suggestion area empty without any message.
          if (data != null&&data.size()!=0) {
            // Tapping a hot word puts it at the front of the stored history and searches it
            // through the same login branching as the other entry points.
            commonAdapter = new CommonAdapter<DataBean>(SearchActivity.this, R.layout.item_search_layout, data) {

              @Override protected void convert(ViewHolder holder, final DataBean dataBean, int position) {
                holder.setText(R.id.item_search, dataBean.getHotWord());
                holder.setOnClickListener(R.id.item_search, new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    content = dataBean.getHotWord();

                    searchContent.setText(dataBean.getHotWord());
                    String s = SharedPreferencesUtil.getInstance().getString("search");
                    String history = dataBean.getHotWord();
                    if (s != null && !"".equals(s)) {
                      history = history + "," + s;
                    }

                    SharedPreferencesUtil.getInstance().setString("search", history);
                    UserIdUtils.getInstence().checkLogin(SearchActivity.this, new UserIdUtils.UserInfoBack() {
                      @Override public void showLoginDialog(String content) {
                        SearchTask task = new SearchTask(dataBean.getHotWord(), "1", null);
                        task.execute();
                      }

                      @Override public void fail(String content) {
                        SearchTask task = new SearchTask(dataBean.getHotWord(), "1", null);
                        task.execute();
                      }

                      @Override public void success(UserInfoBeanItem item) {
                        if (item.getUser_id() != 0 ) {
                          SearchTask task = new SearchTask(dataBean.getHotWord(), "1", item.getUser_id()+"");
                          task.execute();
                        } else {
                          SearchTask task = new SearchTask(dataBean.getHotWord(), "1", null);
                          task.execute();
                        }
                      }
                    });
                  }
                });
              }
            };
            swiperefreshlayout.setVisibility(View.GONE);

            // Hot words are laid out four per row.
            GridLayoutManager manager = new GridLayoutManager(SearchActivity.this, 4);
            hotHistoryRecyclerview.setLayoutManager(manager);
            hotHistoryRecyclerview.setAdapter(commonAdapter);
          }
        }
      }
    }
  }

  /**
   * Shape of the hot-word response as read by JsonUtils: a code plus the list of words.
   */
  class HotWords {
    private String code;

    private List<DataBean> data;

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public List<DataBean> getData() {
      return data;
    }

    public void setData(List<DataBean> data) {
      this.data = data;
    }
  }

  /**
   * One hot-word entry; only hotWord is read by this screen, while id is carried along unused.
   */
  public class DataBean {
    private int id;
    private String hotWord;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getHotWord() {
      return hotWord;
    }

    public void setHotWord(String hotWord) {
      this.hotWord = hotWord;
    }
  }

  //收藏
  class FavoritesTask extends AsyncTask {
    /**
     * Raw response body; it stays null if the request throws or if type is neither 0 nor 1.
     */
    String result = null;
    String dataId;
    String resourceId;
    int type;
    String userId = null;
    /**
     * `type` picks the endpoint: 0 removes the favorite, 1 adds it, and any other value sends
     * nothing.
     */
    public FavoritesTask(String resourceId, String dataId, int type,String userId) {
      this.resourceId = resourceId;
      this.dataId = dataId;
      this.type = type;
      this.userId  = userId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
      Map<String, String> map = new TreeMap<String, String>();
      // userId is always sent; the click handler only creates this task for a nonzero user id.
      map.put("userId", userId);
      map.put("resourceId", resourceId);
      try {
        if (type == 0) {
          result = OkHttpUtils.post("https://api.lesson-hub.example/agent_weike/ms/delFavoriteOne", map);
        } else if (type == 1) {
          result = OkHttpUtils.post("https://api.lesson-hub.example/agent_weike/ms/addFavorites", map);
        }
      } catch (Exception e) {

      }

      return result;
    }

    @Override
    protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      // The row's flag was already flipped by the click handler; here only a log line is written
      // when the code is "0".
      if (result != null) {
        try {
          // A body that is not JSON is ignored through the empty JSONException handler.
          JSONObject json = new JSONObject(result);
          String code = json.optString("code");
          if ("0".equals(code)) {
            Log.i("收藏", "取消或收藏成功");
          }
        } catch (JSONException e) {

        }
      }
    }
  }

  /**
   * Removes repeats in place and keeps the first occurrence in order, so ["b","a","b"] becomes
   * ["b","a"]; callers keep their reference because the list is mutated, not replaced.
   */
  private void removeDuplicate(List<String> list) {
    LinkedHashSet set = new LinkedHashSet<String>(list.size());
    set.addAll(list);
    list.clear();
    list.addAll(set);
  }
}
