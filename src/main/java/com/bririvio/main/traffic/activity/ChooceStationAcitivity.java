/*
 * Lets the user type a bus station with live place suggestions, appends the station to a
 * "+"-joined history in shared preferences, and opens StationQueryResultActivity. Each edit that
 * inserts text updates the shared search option's keyword and sends a request. The result listener
 * filters the suggestions down to entries with both a city and a district, then refreshes the
 * adapter. Tapping a row copies its label into the field. Done saves the station, starts the
 * result screen and finishes this one.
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

import java.util.ArrayList;
import java.util.List;

public class ChooceStationAcitivity extends Activity implements OnClickListener,
        TextWatcher {

    private EditText inputLocation;
    private SuggestionSearch search;
    private BaseAdapter adapter;
    private ListView locationList;
    private List<SuggestionInfo> infos;
    private SuggestionSearchOption option;
    private OnGetSuggestionResultListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_choose_station);
        init();
    }

    private void init() {
        inputLocation = (EditText) findViewById(R.id.edittext_input_location);
        locationList = (ListView) findViewById(R.id.listview_location_list);
        
        findViewById(R.id.textview_done).setOnClickListener(this);
        findViewById(R.id.imageview_back).setOnClickListener(this);
        
        search = SuggestionSearch.newInstance();
        option = new SuggestionSearchOption();
        option.city("");
        option.location(new LatLng(0,0));

        inputLocation.addTextChangedListener(this);

        listener = new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                infos = result.getAllSuggestions();
                // Keeps only suggestions that have both a city and a district. Null entries and
                // entries with an empty city or district are gathered into temps and removed
                // afterwards, because removing them inside the for-each loop would throw
                // ConcurrentModificationException. For example, [{A,B}, {A,""}] leaves [{A,B}].
                if(infos!=null){
                	ArrayList<SuggestionInfo> temps=new ArrayList<SuggestionResult.SuggestionInfo>();
                	for(SuggestionInfo info:infos){
                		if(info!=null&&!TextUtils.isEmpty(info.city)&&!TextUtils.isEmpty(info.district)){
                			continue;
                		}
                		temps.add(info);
                	}
                	// removeAll drops every element equal to one in temps, so repeated entries are
                	// removed together.
                	infos.removeAll(temps);
                }
                adapter.notifyDataSetChanged();
            }
        };

        search.setOnGetSuggestionResultListener(listener);
        adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder holder = new Holder();
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_chooce_station, null);
                    holder.textview = (TextView) convertView.findViewById(R.id.textview_location);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                // Because of the filter above, every row has both parts, so the label is always a
                // full city followed by district.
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
        // A tap copies the label into the field. setText counts as an insertion, so it also sends
        // a new request for that label.
        locationList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestionInfo suggestionInfo = infos.get(position);
                inputLocation.setText(suggestionInfo.city + suggestionInfo.district);
            }
        });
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
            	// Blank input shows a toast and breaks out of the switch. Otherwise the station is
            	// appended to the history, StationQueryResultActivity starts with no extras, and
            	// this screen finishes so that back skips it.
            	String station=inputLocation.getText().toString().trim();
            	if(TextUtils.isEmpty(station)){
            		Toast.makeText(ChooceStationAcitivity.this, "您还没有输入站点！", Toast.LENGTH_SHORT).show();
            		break;
            	}
            	nativeSaveData(station);
            	//跳转到查询结果
            	Intent intent=new Intent(this,StationQueryResultActivity.class);
            	startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Appends "+" and the station to the BUS_STATION_STRING value without checking for duplicates,
     * so confirming the same station again adds it again. For example, stored "A" with station "B"
     * saves "A+B".
     */
    private void nativeSaveData(String station) {
    	String data=TrafficSharepreferenceUtil.getData(this, "BUS_STATION_STRING");
    	String savedNative=data+"+"+station;
    	TrafficSharepreferenceUtil.saveData(this, "BUS_STATION_STRING", savedNative);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent's address extra replaces the field, whatever the request or result
        // code.
        if(data!=null){
        	inputLocation.setText( data.getStringExtra("address"));
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after){}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only edits that insert characters send a request. Deletions leave the previous list in
        // place.
        if(count>=1){
           option.keyword(inputLocation.getText().toString().trim());
           search.requestSuggestion(option);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    protected void onDestroy() {
        // Releases the suggestion search created in init.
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
}
