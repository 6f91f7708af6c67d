/*
 * Builds the form-field maps that BookkeepingApi posts. Each builder starts from a new HashMap,
 * copies in ParamUtils.getBaseParams(), then adds its own keys, so an added key with the same name
 * as a base key overwrites it. Most builders read the current AccountSession at call time and add
 * user_id and user_key. The two WeChat builders add no session data, and userIdParams adds only an
 * id under "userid". Every call returns a new map, so callers may change it freely.
 */
package app.accounting.data.net;

import com.gtdev5.geetolsdk.mylibrary.util.ParamUtils;
import com.fensazo.easyaccounting.utils.AccountSession;

import java.util.HashMap;
import java.util.Map;

// ==================== 请求参数构建工具 ====================
public class RequestParams {

    /**
     * No session data is added; the four profile values go in under open_id, nickname, sex and
     * headurl.
     */
    public static Map<String, String> wechatLoginParams(String openId, String nickname, String sex, String headUrl) {
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("open_id", openId);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headurl", headUrl);
        return params;
    }

    /**
     * Builds exactly the same keys as wechatLoginParams; only the endpoint it is posted to
     * differs.
     */
    public static Map<String, String> wechatBindParams(String openId, String nickname, String sex, String headUrl) {
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("open_id", openId);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headurl", headUrl);
        return params;
    }

    public static Map<String, String> createBookParams(String bookName, int bookStyle) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        // A user id of 0 is sent as an empty string rather than "0": id 57 gives "57", and id 0
        // gives "". Every builder that sends a user id repeats this rule.
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        // The key is copied as the session returns it. HashMap accepts null, so a null key stays a
        // null value in the map.
        params.put("user_key", session.getUserKey());
        params.put("book_name", bookName);
        // The int style is sent as decimal text under book_type; for example, 3 becomes "3".
        params.put("book_type", String.valueOf(bookStyle));
        return params;
    }

    public static Map<String, String> deleteBookParams(String bookId) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("book_id", bookId);
        return params;
    }

    public static Map<String, String> updateBookNameParams(String bookId, String bookName) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("book_id", bookId);
        params.put("book_name", bookName);
        return params;
    }

    /**
     * All eight bill values are passed through as strings without parsing or validation.
     * wpTimestamp is the value later given to deleteBillParams to identify the bill.
     */
    public static Map<String, String> uploadBillParams(String bookId, String wpTimestamp, String wpDate,
                                                       String wpAmountMoney, String wpType, String wpSourceUse,
                                                       String wpSaccountType, String wpRemarks) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("book_id", bookId);
        params.put("wp_timestamp", wpTimestamp);
        params.put("wp_date", wpDate);
        params.put("wp_amount_money", wpAmountMoney);
        params.put("wp_type", wpType);
        params.put("wp_source_use", wpSourceUse);
        params.put("wp_saccount_type", wpSaccountType);
        params.put("wp_remarks", wpRemarks);
        return params;
    }

    /**
     * The timestamp comes first here and the book id second, the reverse of uploadBillParams'
     * argument order.
     */
    public static Map<String, String> deleteBillParams(String wpTimestamp, String bookId) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("wp_timestamp", wpTimestamp);
        params.put("book_id", bookId);
        return params;
    }

    public static Map<String, String> billQueryParams(String time) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        // The time argument is sent as starting_time exactly as given.
        params.put("starting_time", time);
        return params;
    }

    /**
     * Produces the same keys as userParams, updateParams and wechatShareParams: the base params
     * plus user_id and user_key.
     */
    public static Map<String, String> invoiceQueryParams() {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        return params;
    }

    public static Map<String, String> bookMemberParams(String bookId) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("book_id", bookId);
        return params;
    }

    /**
     * Produces identical keys to bookMemberParams; only the endpoint decides whether the book is
     * read or joined.
     */
    public static Map<String, String> joinBookParams(String bookId) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("book_id", bookId);
        return params;
    }

    /**
     * removeId and removeType are added unchanged, and nothing here checks them against the book.
     */
    public static Map<String, String> removeMemberParams(String bookId, String removeId, String removeType) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("book_id", bookId);
        params.put("remove_id", removeId);
        params.put("remove_type", removeType);
        return params;
    }

    /**
     * Every invoice field is prefixed with use_invoice_. timestamp becomes use_invoice_timestamp,
     * the key that useInvoiceParams later sends alone to identify the same record.
     */
    public static Map<String, String> addInvoiceParams(String timestamp, String time, String name, String number,
                                                       String unitAddress, String telephone, String bank, String silverAccount) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("use_invoice_timestamp", timestamp);
        params.put("use_invoice_starting_time", time);
        params.put("use_invoice_name", name);
        params.put("use_invoice_number", number);
        params.put("use_invoice_unit_address", unitAddress);
        params.put("use_invoice_telephone_number", telephone);
        params.put("use_invoice_bank", bank);
        params.put("use_invoice_silver_account", silverAccount);
        return params;
    }

    public static Map<String, String> useInvoiceParams(String timestamp) {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        params.put("use_invoice_timestamp", timestamp);
        return params;
    }

    public static Map<String, String> userParams() {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        return params;
    }

    /**
     * Unlike the other session builders, this one puts the id under "userid" and sends no
     * user_key. BookkeepingApi.checkUserUpdate uses this map.
     */
    public static Map<String, String> userIdParams() {
        Map<String, String> params = new HashMap<>();
        AccountSession session = AccountSession.getInstance();
        params.putAll(ParamUtils.getBaseParams());
        params.put("userid", session.getUserId() != 0 ? session.getUserId() + "" : "");
        return params;
    }

    /**
     * Same content as userParams; BookkeepingApi.checkUpdate posts it to the "update" endpoint.
     */
    public static Map<String, String> updateParams() {
        Map<String, String> params = new HashMap<>();
        AccountSession session = AccountSession.getInstance();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        return params;
    }

    /**
     * Same content as userParams; it is posted to the share-configuration endpoint.
     */
    public static Map<String, String> wechatShareParams() {
        AccountSession session = AccountSession.getInstance();
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamUtils.getBaseParams());
        params.put("user_id", session.getUserId() != 0 ? session.getUserId() + "" : "");
        params.put("user_key", session.getUserKey());
        return params;
    }
}
