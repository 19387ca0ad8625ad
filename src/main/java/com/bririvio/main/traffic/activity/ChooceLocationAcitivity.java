/*
 * Lets the user choose an address by typing with live place suggestions or by picking a point in
 * SelectInMap, then hands the trimmed text back to the caller. Each edit that inserts text puts
 * the field's text into the shared search option and requests suggestions. The result listener
 * replaces infos and refreshes the adapter, and tapping a row copies its city-plus-district label
 * into the field. Done returns the text under the address extra with result code 101. When the map
 * screen returns an intent, its address extra replaces the field.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bririvio.main.R;

import java.util.List;

public class ChooceLocationAcitivity extends Activity implements OnClickListener,
        TextWatcher {

    private EditText inputLocation;
    private SuggestionSearch search;
    private BaseAdapter adapter;
    private ListView locationList;
    /**
     * Holds the latest suggestions, or null before the first result arrives. getView and the
     * item-click listener both index into it by row position.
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
        // Here the map row is wired up, and its click starts SelectInMap for a result.
        findViewById(R.id.linearlayout_select_in_map).setOnClickListener(this);
        
        search = SuggestionSearch.newInstance();
        option = new SuggestionSearchOption();
        option.city("");
        option.location(new LatLng(0,0));

        inputLocation.addTextChangedListener(this);

        // The callback uses the adapter field only when a result arrives. By then init has
        // assigned the adapter below, because requests begin only when the user types.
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
        // A tap writes the row's label into the field. Because setText counts as an insertion, it
        // also sends a new suggestion request for that label.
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
            // Done returns the trimmed text even when it is empty, so the caller must handle an
            // empty address extra with result code 101.
            case R.id.textview_done:
                Intent intent=new Intent();
                intent.putExtra("address", inputLocation.getText().toString().trim());
                setResult(101,intent);
                finish();
                break;
            // Request code 99 is not checked when the result comes back, because onActivityResult
            // looks only at whether data is present.
            case R.id.linearlayout_select_in_map:
                Intent intentMap=new Intent(this,SelectInMap.class);
                startActivityForResult(intentMap, 99);
                break;
        }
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
        // Only edits that insert characters (count at least 1) update the keyword and send a
        // request. A pure deletion keeps the previous suggestions on screen.
        if(count>=1){
           option.keyword(inputLocation.getText().toString().trim());
           search.requestSuggestion(option);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    protected void onDestroy() {
        // init always creates search during onCreate, so it is destroyed here without a null
        // check.
        search.destroy();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
