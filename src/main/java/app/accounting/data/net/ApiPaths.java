/*
 * Holds the relative endpoint names that BookkeepingApi appends directly to its base URL, with no
 * separator, to form each POST target.
 */
package app.accounting.data.net;

// ==================== API路径常量 ====================
public class ApiPaths {
    /**
     * The login and bind names lack the bookkeeping. prefix the others share. The fields are
     * static but not final, so assigning any of them changes the URL that every later call builds.
     */
    public static String wechatLogin = "pub_wechat_login";
    public static String wechatBind = "pub_wechat_band";
    public static String createAccountBook = "bookkeeping.create_account_book";
    public static String getAllAccountBook = "bookkeeping.get_all_account_book";
    public static String deleteAccountBook = "bookkeeping.delete_account_book";
    public static String updateBookName = "bookkeeping.update_book_name";
    public static String getBookMember = "bookkeeping.get_book_member";
    public static String joinBookMember = "bookkeeping.join_book_member";
    public static String removeBookMember = "bookkeeping.remove_book_member";
    public static String getAllBill = "bookkeeping.get_all_bill";
    public static String uploadBill = "bookkeeping.upload_bill";
    public static String deleteBillSingle = "bookkeeping.delete_bill_single";
    public static String addInvoice = "bookkeeping.add_invoice";
    public static String getAllInvoice = "bookkeeping.get_all_invoice";
    public static String delInvoice = "bookkeeping.del_invoice";
    public static String getWechatShare = "bookkeeping.get_wechat_share";

}
