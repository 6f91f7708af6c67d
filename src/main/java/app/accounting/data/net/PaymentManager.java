/*
 * Reacts to payment results and then refreshes the user's membership data. A result arrives as a
 * Message with what 1 whose obj is a string map; the handler wraps it in PayResult, shows a toast
 * chosen by its status code, and calls checkUpdate only for status 9000. checkUpdate posts to the
 * update endpoint. On success it stores the returned UpdateBean and VIP fields in ConstantsBean
 * and persists the VIP time and flag through SpUtils.
 */
package app.accounting.data.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.PayResult;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.utils.SpUtils;
import com.fensazo.easyaccounting.utils.DebugLog;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import app.sdk.core.http.callback.ResponseCallback;

public class PaymentManager {
    private static PaymentManager instance;
    /**
     * Only the context from the first getInstance call is kept, and later contexts are ignored.
     * This one context is used for every toast and SpUtils write.
     */
    private Context context;

    private PaymentManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PaymentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentManager(context);
        }
        return instance;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread therefore needs a Looper, and messages are handled on it.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    // The unchecked cast assumes the sender put a Map<String, String> in obj; any
                    // other type fails here with ClassCastException.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    Log.i("getData", "PayResult: " + payResult.toString());
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus must not be null, since switching on a null String throws
                    // NullPointerException. Codes 8000 and 6004 show the same in-progress message.
                    switch (resultStatus) {
                        // 判断resultStatus 为9000则代表支付成功
                        case "9000":
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            // Membership data is refreshed only after status 9000; no other status
                            // triggers a server call.
                            checkUpdate();

                            break;
                        case "8000":

                            Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();
                            break;
                        case "4000":
                            Toast.makeText(context, "订单支付失败", Toast.LENGTH_SHORT).show();
                            break;
                        case "5000":
                            Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();

                            break;
                        case "6001":
                            Toast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show();
                            break;
                        case "6002":
                            Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                            break;
                        case "6004":
                            Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();
                            break;
                        // Any status not listed above shows the generic failure message.
                        default:
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();


                            break;
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    public void checkUpdate() {

        BookkeepingApi.getInstance().checkUserUpdate(new ResponseCallback<UpdateBean>(){

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                String s = "更新数据失败:" + response.body().toString() + "\nerrorCode: " + errorCode + "\nError: " + e.toString();
                DebugLog.log(s);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                DebugLog.log("更新数据失败:" + request.toString() + "\nError: " + e.toString());
            }

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                DebugLog.log("更新数据:" + updateBean.toString());
                // The whole bean is stored globally before the vip check, so it is replaced even
                // when vip is null.
                ConstantsBean.mUpdateBean = updateBean;
                if (updateBean.getGds() != null) {
                    for (int i = 0; i < updateBean.getGds().size(); i++) {
                        DebugLog.log(updateBean.getGds().get(i).getName());
                    }
                }
                // When vip is null, the previously stored ConstantsBean and SpUtils VIP values are
                // left as they were.
                if (updateBean.getVip() != null){
                    ConstantsBean.mVip = updateBean.getVip();
                    // ConstantsBean.vip receives the isIsout flag, and the same flag is saved
                    // under vip_is_out next to the vip_date time string.
                    ConstantsBean.vip = updateBean.getVip().isIsout();
                    SpUtils.getInstance(context).putString("vip_date", updateBean.getVip().getTime());
                    SpUtils.getInstance(context).putBoolean("vip_is_out", updateBean.getVip().isIsout());

                }

            }
        });
    }
}
