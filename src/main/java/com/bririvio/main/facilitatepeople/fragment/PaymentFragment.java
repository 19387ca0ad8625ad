/*
 * Lets the user pick a recharge method and go on to payment. The radio group switches the view
 * flipper between its first child, for the rechargeable-card option, and its second, for the
 * bank-card option. The recharge button opens OrderPaymentActivity.
 */
package com.bririvio.main.facilitatepeople.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.bririvio.main.R;
import com.bririvio.main.movie.activity.OrderPaymentActivity;

public class PaymentFragment extends Fragment implements View.OnClickListener{
	
	
	
	private RadioGroup radiogroup_recharge_type;
	private ViewFlipper mViewFlipper;
	private Button button_recharge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_cabletv_payment, container,false);
		
		radiogroup_recharge_type = (RadioGroup) view.findViewById(R.id.radiogroup_recharge_type);
		mViewFlipper = (ViewFlipper) view.findViewById(R.id.viewflipper_recharge_mode);
		button_recharge = (Button) view.findViewById(R.id.button_recharge);
		
		
		radiogroup_recharge_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Flipper children are picked by position, so the layout must keep the card panel
				// at index 0 and the bank panel at index 1. Any other id leaves the shown child
				// unchanged.
				switch (checkedId) {
				case R.id.radiobutton_rechargeablecard:
					mViewFlipper.setDisplayedChild(0);
					break;
				case R.id.radiobutoon_bankcard:
					mViewFlipper.setDisplayedChild(1);
					break;

				default:
					break;
				}
			}
		});
		
		button_recharge.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the recharge button registers this listener. Any click starts the payment screen
		// with an intent that carries no extras.
		Intent intent = new Intent(getActivity(),OrderPaymentActivity.class);
		getActivity().startActivity(intent);
	}
}
