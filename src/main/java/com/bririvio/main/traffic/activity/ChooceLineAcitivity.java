/*
 * Lets the user type a bus line with live place suggestions, records the line in a "+"-joined
 * history in shared preferences, and then opens LineQueryResultActivity for it. Each edit that
 * inserts text puts the field's text into the one shared SuggestionSearchOption as its keyword and
 * sends a request. The result listener replaces infos and refreshes the adapter, which shows each
 * suggestion as city followed by district. Tapping a row writes that label back into the field,
 * which sends another request. The map-picking row is hidden on this screen.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bririvio.main.R;
import com.bririvio.main.tools.TrafficSharepreferenceUtil;

import java.util.Arrays;
import java.util.List;

public class ChooceLineAcitivity extends Activity implements OnClickListener,
        TextWatcher,OnItemClickListener {

    private EditText inputLocation;
    private SuggestionSearch search;
    private BaseAdapter adapter;
    private ListView locationList;
    /**
     * Holds the latest suggestions from the search callback. It is null until the first result
     * arrives, and getCount reports zero rows while it is null.
     */
    private List<SuggestionInfo> infos;
    private SuggestionSearchOption option;
    private OnGetSuggestionResultListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_choose_location);
        init();
    }

    private void init() {
        inputLocation = (EditText) findViewById(R.id.edittext_input_location);
        locationList = (ListView) findViewById(R.id.listview_location_list);
        
        findViewById(R.id.textview_done).setOnClickListener(this);
        findViewById(R.id.imageview_back).setOnClickListener(this);
        // The map-picking row is hidden here and gets no click listener on this screen.
        findViewById(R.id.linearlayout_select_in_map).setVisibility(View.GONE);
        
        search = SuggestionSearch.newInstance();
        option = new SuggestionSearchOption();
        option.city("");
        option.location(new LatLng(0,0));

        inputLocation.addTextChangedListener(this);

        // The callback reads the adapter field only when a result arrives. The adapter is assigned
        // just below, and requests start only when the user types after init has returned.
        listener = new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                infos = result.getAllSuggestions();
                adapter.notifyDataSetChanged();
            }
        };

        search.setOnGetSuggestionResultListener(listener);
        adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder holder = new Holder();
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_chooce_location, null);
                    holder.textview = (TextView) convertView.findViewById(R.id.textview_location);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                // The label is city followed by district, so city "X" and district "Y" give "XY".
                // A tap on the row puts the same label into the field.
                SuggestionInfo suggestionInfo = infos.get(position);
                holder.textview.setText(suggestionInfo.city + suggestionInfo.district);

                return convertView;
            }
            

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return infos == null ? 0 : infos.size();
            }
        };

        locationList.setAdapter(adapter);
        locationList.setOnItemClickListener(this);
    }

    class Holder {
        private TextView textview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.textview_done:
            	// Done trims the input first. Blank input shows a toast and returns. Otherwise the
            	// line is added to the history and the result screen opens with it as the BUS_LINE
            	// extra, while this screen stays open underneath.
            	String temp= inputLocation.getText().toString().trim();
            	if(TextUtils.isEmpty(temp)){
            		Toast.makeText(ChooceLineAcitivity.this, "请输入要查询的线路!", Toast.LENGTH_SHORT).show();
            		return;
            	}
            	
            	String lines=TrafficSharepreferenceUtil.getData(ChooceLineAcitivity.this, "BUS_LINE_STRING");
            	saveQeury(temp, lines);
            	Intent lineQueryIntent=new Intent(this, LineQueryResultActivity.class);
            	lineQueryIntent.putExtra("BUS_LINE", temp);
            	startActivity(lineQueryIntent);
                break;

        }
    }

    /**
     * Appends the line to the "+"-joined history under BUS_LINE_STRING unless an identical entry
     * is already stored. For example, stored "12+35" with temp "35" splits to [12, 35] and
     * returns, while temp "3" saves "12+35+3".
     */
    private void saveQeury(String temp, String lines) {
		// Stored entries are compared whole after splitting on the "+" separator.
		if(Arrays.asList(lines.split("\\+")).contains(temp)){
			return;
		}
		// The value is read from preferences again here, so the append starts from what is stored
		// at this moment rather than from the argument.
		lines=TrafficSharepreferenceUtil.getData(ChooceLineAcitivity.this, "BUS_LINE_STRING");
		lines+="+"+temp;
		TrafficSharepreferenceUtil.saveData(ChooceLineAcitivity.this,"BUS_LINE_STRING", lines);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When an intent comes back, its address extra replaces the text whatever the request or
        // result code. Non-empty text then triggers a suggestion request.
        if(data!=null){
        	inputLocation.setText( data.getStringExtra("address"));
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after){}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted. Typing or pasting sends a request, but
        // a pure deletion (count 0) does not, so the earlier suggestions stay listed. setText
        // replaces the whole text and so counts as an insertion.
        if(count>=1){
           option.keyword(inputLocation.getText().toString().trim());
           search.requestSuggestion(option);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    protected void onDestroy() {
        if (search != null) {
            search.destroy();
        }
        super.onDestroy();
    }
    

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	/**
	 * *******************站点选择监听************************
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position comes from a list built from infos.size() rows, so it indexes the same list
		// the adapter last reported.
		SuggestionInfo suggestionInfo = infos.get(position);
        inputLocation.setText(suggestionInfo.city + suggestionInfo.district);
	}
}
