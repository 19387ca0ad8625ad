/*
 * Stand-in for the UnionPay UPPay SDK (com.unionpay.uppay): the payment screen. Payment is not
 * rebuilt: the screen finishes at once with RESULT_OK and pay_result "cancel" (the user left
 * without paying). The app's manifest must declare it.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        result.putExtra("error_msg", "");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
