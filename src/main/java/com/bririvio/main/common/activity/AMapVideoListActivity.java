/*
 * Shows the facility list held by the FacilityService singleton and lets the user pick one.
 * Tapping an entry hands that facility's IP back to the caller, while the back image closes the
 * screen without a result. The adapter and the click handler both read the same singleton list, so
 * positions line up only while that list is unchanged.
 */
package com.bririvio.main.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.common.adapter.VideoAdapter;
import com.bririvio.main.common.bean.Facility;
import com.bririvio.main.common.service.FacilityService;
import com.bririvio.main.tools.AppManager;

public class AMapVideoListActivity  extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView img_back;
	private ListView listView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_amap_video_list);
        img_back = (ImageView) this.findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        
        listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(new VideoAdapter(this,FacilityService.getInstance().getFacilitys()));
        listView.setOnItemClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    
    @Override
    protected void onPause() {
    	super.onPause();
    }

	@Override
	public void onClick(View v) {
		// Finishing without setResult leaves the result as RESULT_CANCELED, so the caller gets no
		// ip.
		if(v.getId() == R.id.img_back){
			//返回
			this.finish();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Facility facility = FacilityService.getInstance().getFacilitys().get(position);
		
		// Reuses the launching intent as the result data, so any extras the caller sent come back
		// alongside "ip".
		Intent data = getIntent();
		data.putExtra("ip", facility.getIp());
		this.setResult(RESULT_OK, data);
		this.finish();
	}
}
