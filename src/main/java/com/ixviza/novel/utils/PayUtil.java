/*
 * Routes the results of Google Play purchase screens back to one registered listener. A caller
 * stores its listener with googlePay before the purchase starts. The host activity then forwards
 * its onActivityResult here, where request code 1001 is handled as a one-time purchase and 1002 as
 * a subscription. On success the purchase JSON extra is saved to preferences under "google_play"
 * and its fields go to the listener. A cancel result goes to onPayCancel for both codes.
 */
package com.ixviza.novel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    /**
     * Static listener shared by all results; each googlePay call replaces it, and it must be set
     * before a result arrives because it is called directly.
     */
    public static OnPayCallBack onPayCallBack;
    public interface OnPayCallBack {
        /*充值成功*/
        void onPaySuccess();
        /*充值失败*/
        void onPayFail();
        /*充值取消*/
        void onPayCancel();
        /*google充值成功*/
        void onGooglePaySuccess(String developerPayload,String orderId,String purchaseToken);
        /*google订阅成功*/
        void onGoogleSubSuccess(String developerPayload,String orderId);
    }
    public static void googlePay(OnPayCallBack callBack){
        onPayCallBack=callBack;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        if (requestCode == 1001){
            // Only RESULT_OK and RESULT_CANCELED get a callback; any other result code leaves the
            // listener uninformed.
            if (resultCode == Activity.RESULT_OK) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 10000);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                try {
                    JSONObject jsonObject = new JSONObject(purchaseData);
                    // The order is saved before the fields are read, so if a field is missing the
                    // JSONException still leaves the order stored but the listener is not told.
                    memoryOrder(jsonObject,context);
                    onPayCallBack.onGooglePaySuccess(
                            jsonObject.getString("developerPayload"),
                            jsonObject.getString("orderId"),
                            jsonObject.getString("purchaseToken"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(resultCode==Activity.RESULT_CANCELED){
                onPayCallBack.onPayCancel();
            }
        }
        if (requestCode == 1002){
            if (resultCode == Activity.RESULT_OK) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 10000);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                try {
                    JSONObject jsonObject = new JSONObject(purchaseData);
                    memoryOrder(jsonObject,context);
                    onPayCallBack.onGoogleSubSuccess(
                            jsonObject.getString("developerPayload"),
                            jsonObject.getString("orderId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(resultCode==Activity.RESULT_CANCELED){
                onPayCallBack.onPayCancel();
            }
        }
    }
    /**
     * Each call overwrites the same key, so only the most recent order is kept.
     */
    private static void memoryOrder(JSONObject order, Context context) throws JSONException {
        SharedPreUtil.putString("google_play", order.toString());
    }
}
