/*
 * Sends each bookkeeping request as a POST through one shared HttpClient. Each method joins
 * baseUrl with a path name, asks RequestParams for the form map, and hands the caller's
 * ResponseCallback to the client unchanged. No method reads or changes the result itself, so all
 * success and error handling lives in the callback. The client is set when an instance is
 * constructed, so getInstance or the constructor must run before any request method.
 */
package app.accounting.data.net;

import app.sdk.core.http.client.HttpClient;
import app.sdk.core.http.callback.ResponseCallback;

public class BookkeepingApi {
    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static BookkeepingApi instance;

    /**
     * Static, so shared by every instance; it stays null until a constructor has assigned it.
     */
    private static HttpClient client;
    /**
     * Path names are appended with no separator, so this value must end with a slash.
     */
    public static String baseUrl = "https://app.accounting.example/app/";

    public static BookkeepingApi getInstance() {
        if (instance == null) {
            instance = new BookkeepingApi();
        }
        return instance;
    }

    /**
     * Public, so each new instance re-fetches HttpClient.getInstance() into the shared static
     * field. If that call throws, the stack trace is printed and the field keeps its previous
     * value, which is null on first use.
     */
    public BookkeepingApi() {
        try {
            client = HttpClient.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 微信登录
    public void wechatLoginUser(String openId, String nickname, String sex, String headUrl, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.wechatLogin, RequestParams.wechatLoginParams(openId, nickname, sex, headUrl), callback);
    }

    // 更新用户
    public void checkUserUpdate(ResponseCallback callback) {
        // Uses the literal path "update" with userIdParams, which sends the id under "userid" and
        // no user_key. PaymentManager calls this after a successful payment.
        client.post(baseUrl + "update", RequestParams.userIdParams(), callback);
    }

    // 绑定微信
    public void wechatBindUser(String openId, String nickname, String sex, String headUrl, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.wechatBind, RequestParams.wechatBindParams(openId, nickname, sex, headUrl), callback);
    }

    // 创建账本
    public void createBook(String bookName, int bookStyle, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.createAccountBook, RequestParams.createBookParams(bookName, bookStyle), callback);
    }

    // 获取所有账本
    public void getAllAccountBooks(ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.getAllAccountBook, RequestParams.userParams(), callback);
    }

    // 删除账本
    public void deleteBook(String bookId, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.deleteAccountBook, RequestParams.deleteBookParams(bookId), callback);
    }

    // 更新账本
    public void updateBookName(String bookId, String bookName, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.updateBookName, RequestParams.updateBookNameParams(bookId, bookName), callback);
    }

    // 上传账单
    public void uploadBillInfo(String bookId, String wpTimestamp, String wpDate, String wpAmountMoney, String wpType,
                               String wpSourceUse, String wpSaccountType, String wpRemarks, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.uploadBill, RequestParams.uploadBillParams(bookId, wpTimestamp, wpDate, wpAmountMoney,
                wpType, wpSourceUse, wpSaccountType, wpRemarks), callback);
    }

    // 删除账单
    public void deleteBill(String wpTimestamp, String bookId, ResponseCallback callback) {
        // A bill is identified by its wp_timestamp together with the book id, the same timestamp
        // that was sent when it was uploaded.
        client.post(baseUrl + ApiPaths.deleteBillSingle, RequestParams.deleteBillParams(wpTimestamp, bookId), callback);
    }

    // 获取所有账单
    public void getAllBills(String time, ResponseCallback callback) {
        // time is passed through as the starting_time form field; RequestParams neither formats
        // nor checks it.
        client.post(baseUrl + ApiPaths.getAllBill, RequestParams.billQueryParams(time), callback);
    }

    // 获取报销凭证
    public void getAllInvoices(ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.getAllInvoice, RequestParams.invoiceQueryParams(), callback);
    }

    // 获取账目成员
    public void getBookMembers(String bookId, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.getBookMember, RequestParams.bookMemberParams(bookId), callback);
    }

    // 添加参与成员
    public void joinBook(String bookId, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.joinBookMember, RequestParams.joinBookParams(bookId), callback);
    }

    // 移除账本成员
    public void removeBookMember(String bookId, String removeId, String removeType, ResponseCallback callback) {
        // removeId and removeType are sent unchanged as remove_id and remove_type.
        client.post(baseUrl + ApiPaths.removeBookMember, RequestParams.removeMemberParams(bookId, removeId, removeType), callback);
    }

    // 添加到报销凭证
    public void addInvoiceInfo(String timestamp, String time, String name, String number,
                               String unitAddress, String telephone, String bank, String silverAccount, ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.addInvoice, RequestParams.addInvoiceParams(timestamp, time, name, number,
                unitAddress, telephone, bank, silverAccount), callback);
    }

    // 删除报销凭证
    public void useInvoice(String timestamp, ResponseCallback callback) {
        // Despite the method name, this posts to the delInvoice path. It removes the invoice
        // identified by the same timestamp given to addInvoiceInfo.
        client.post(baseUrl + ApiPaths.delInvoice, RequestParams.useInvoiceParams(timestamp), callback);
    }

    public void checkUpdate(ResponseCallback callback) {
        // Same "update" endpoint as checkUserUpdate, but it uses updateParams, which sends user_id
        // and user_key instead of "userid".
        client.post(baseUrl + "update", RequestParams.updateParams(), callback);
    }



    // 获取分享配置
    public void getWechatShareInfo(ResponseCallback callback) {
        client.post(baseUrl + ApiPaths.getWechatShare, RequestParams.wechatShareParams(), callback);
    }

}
