// Stand-in for the Alipay and WeChat payment (not available here): not a rebuilt payment service.
package standin.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers a payment the way the payment apps answer it. It reports the user cancelled, unless
 * a test's own call to setPaid(true) makes it report a completed payment.
 */
public class PaymentStandIn {
    private static boolean paid;

    /** Whether the next payments complete (true) or are cancelled (false, the default). */
    public static void setPaid(boolean completed) {
        paid = completed;
    }

    /** The result map of an Alipay payment for goods gid: "resultStatus" 9000 paid, 6001 cancelled. */
    public static Map<String, String> alipay(int gid) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "支付成功: " + gid : "用户取消: " + gid);
        return result;
    }

    /** The error code of a WeChat payment for goods gid: 0 paid, -2 cancelled. */
    public static int wechatPay(int gid) {
        // gid is ignored; only setPaid decides the code.
        return paid ? 0 : -2;
    }
}
