// Stand-in for the UnionPay plug-in, which can't be had: it asks for the payment and never pays.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static void startPay(Context context, String merchant, String provider, String tn, String mode) {
        Intent intent = new Intent("com.unionpay.PAY").putExtra("tn", tn).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, 10);
    }
}
