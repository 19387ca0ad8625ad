/*
 * Shows a list of balances for accounts or program packages. When the view is created, it finds
 * the list view, fills a member list with three hard-coded entries and hands that list to a
 * BalanceAdapter that backs the list view.
 */
package com.bririvio.main.facilitatepeople.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.adapter.BalanceAdapter;
import com.bririvio.main.facilitatepeople.bean.BalanceBean;

import java.util.ArrayList;
import java.util.List;

public class ExpenseFragment extends Fragment{
	
	private ListView listview_balance;
	private BalanceAdapter balanceAdapter;
	private List<BalanceBean> mBalanceList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_cabletv_expense, container,false);
		
		listview_balance = (ListView) view.findViewById(R.id.listview_balance);
		
		// Must run before the adapter is built, because the adapter is given mBalanceList, which
		// is still null until this call.
		initBalance();
		balanceAdapter = new BalanceAdapter(getActivity(), mBalanceList);
		listview_balance.setAdapter(balanceAdapter);
		
		return view;
	}
	
	/**
	 * Creates a new list on each call. Each loop pass matches exactly one index, so the result is
	 * three entries in order, with balances 100, 19 and 30.30.
	 */
	private void initBalance(){
		mBalanceList = new ArrayList<>();
		BalanceBean tempBalanceBean = null;
		for (int i = 0; i < 3; i++) {
			tempBalanceBean = new BalanceBean();
			if(i==0){
				tempBalanceBean.account = "B1基本节目包(主机)";
				tempBalanceBean.status = "正常";
				tempBalanceBean.balanceType = "赠送金额账户";
				tempBalanceBean.balance = 100;
				mBalanceList.add(tempBalanceBean);
			}
			if(i==1){
				tempBalanceBean.account = "B1基本节目包(主机)";
				tempBalanceBean.status = "正常";
				tempBalanceBean.balanceType = "调账账户";
				tempBalanceBean.balance = 19;
				mBalanceList.add(tempBalanceBean);
			}
			if(i==2){
				tempBalanceBean.account = "高清互动全能包";
				tempBalanceBean.status = "正常";
				tempBalanceBean.balanceType = "调账账户";
				tempBalanceBean.balance = 30.30;
				mBalanceList.add(tempBalanceBean);
			}
		}
	}

}
