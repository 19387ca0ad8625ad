/*
 * A small password-management menu. Each of three rows opens UsePasswordMangeActivity with a
 * "handleContent" string naming the action to perform, and the back arrow closes the menu.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.tools.AppManager;
import com.bririvio.main.tools.PixelSwitchUtil;

public class LoginAndPayActivity extends TitleActivity implements View.OnClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baboy);
    }

    @Override
    protected void initView()
    {
    	TextView title = (TextView) findViewById(R.id.tv_tittle_content);
		title.setText(this.getResources().getString(R.string.modify_password));  
    }

    @Override
    protected void initData()
    {
        
    }
    
    @Override
    protected void setListener()
    {
    	findViewById(R.id.iv_action_back).setOnClickListener(this);
    	findViewById(R.id.rl_my_bus_ticket).setOnClickListener(this);
    	findViewById(R.id.rl_movie_ticket).setOnClickListener(this);
    	findViewById(R.id.rl_taxi_record).setOnClickListener(this);
    }

	@Override
	public void onClick(View v)
	{
		// A single bundle is built for each click; only the row that is tapped fills in its
		// "handleContent" text.
		Bundle bundle = new Bundle();
		switch(v.getId())
		{
			case R.id.rl_my_bus_ticket:
				bundle.putString("handleContent", getResources().getString(R.string.create＿balance_password));  
				PixelSwitchUtil.setIntent(this, UsePasswordMangeActivity.class, bundle, false);
				break;
			case R.id.rl_movie_ticket:
				bundle.putString("handleContent", getResources().getString(R.string.find_login_password));  
				PixelSwitchUtil.setIntent(this, UsePasswordMangeActivity.class, bundle, false);
				break;
			case R.id.rl_taxi_record:
				// Only the modify-password row registers this activity with AppManager before
				// leaving, so that flow alone can close this menu later.
				AppManager.getAppManager().addActivity(LoginAndPayActivity.this);
				bundle.putString("handleContent", getResources().getString(R.string.modify_password));  
				PixelSwitchUtil.setIntent(this, UsePasswordMangeActivity.class, bundle, false);
				break;
			case R.id.iv_action_back:
				finish();
				break;
				
		}
		
	}
}
