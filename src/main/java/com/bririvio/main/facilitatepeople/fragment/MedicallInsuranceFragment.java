/*
 * Shows a single centered TextView with the empty medical-insurance message, built in code; the
 * inflater and container go unused.
 */
package com.bririvio.main.facilitatepeople.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;

/**
 * 医保查询结果
 */
public class MedicallInsuranceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText(R.string.gb_medical_insurance_empty);
		return view;
	}

}
