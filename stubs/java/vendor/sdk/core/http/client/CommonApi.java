// Replacement for the SDK's CommonApi: the SDK's own server calls (device, update, login).
package vendor.sdk.core.http.client;

import app.sdk.core.http.callback.ResponseCallback;
import app.sdk.core.http.client.HttpClient;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataCache;
import com.gtdev5.geetolsdk.mylibrary.util.ParamUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the SDK's requests, each with the base parameters, to baseUrl + the call's path.
 * getUpdate and getAliOssParam keep a successful answer before handing it on.
 */
public class CommonApi {
    /** Where the SDK's server is; settable so a run can point it elsewhere. */
    public static String baseUrl = "https://sdk.example/api/";

    private static CommonApi instance;

    public static synchronized CommonApi getInstance() {
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
    }

    /** Registers this device (its "appid") with the server. */
    public void register(ResponseCallback<ResultBean> callback) {
        HttpClient.getInstance().post(baseUrl + "register", ParamUtils.getBaseParams(), callback);
    }

    /** Fetches membership, goods and switches; a successful answer is stored in DataCache before onSuccess. */
    public void getUpdate(ResponseCallback<UpdateBean> callback) {
        HttpClient.getInstance().post(baseUrl + "update", ParamUtils.getBaseParams(), new ResponseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
                callback.onRequestBefore();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                if (updateBean.getIssucc()) {
                    DataCache.getInstance().setUpdateBean(updateBean);
                }
                callback.onSuccess(response, updateBean);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                callback.onError(response, code, e);
            }
        });
    }

    /** Fetches the file-storage parameters; a successful answer's data is stored as "ali_oss_param". */
    public void getAliOssParam(ResponseCallback<ResultBean> callback) {
        HttpClient.getInstance().post(baseUrl + "ali_oss_param", ParamUtils.getBaseParams(), new ResponseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
                callback.onRequestBefore();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onSuccess(Response response, ResultBean result) {
                if (result.isIssucc()) {
                    SpUtil.getInstance().putString("ali_oss_param", String.valueOf(result.getData()));
                }
                callback.onSuccess(response, result);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                callback.onError(response, code, e);
            }
        });
    }

    /** Asks whether the stored login ("user_id", "ukey") is still this device's. */
    public void checkLogin(ResponseCallback<ResultBean> callback) {
        Map<String, String> params = ParamUtils.getBaseParams();
        params.put("user_id", SpUtil.getInstance().getString("user_id"));
        params.put("ukey", SpUtil.getInstance().getString("ukey"));
        HttpClient.getInstance().post(baseUrl + "check_login", params, callback);
    }

    /** Logs in again with a known user id and key, and stores them for checkLogin. */
    @SuppressWarnings("rawtypes")
    public void autoLogin(int userId, String ukey, ResponseCallback callback) {
        SpUtil.getInstance().putString("user_id", String.valueOf(userId));
        SpUtil.getInstance().putString("ukey", ukey);
        Map<String, String> params = ParamUtils.getBaseParams();
        params.put("user_id", String.valueOf(userId));
        params.put("ukey", ukey);
        HttpClient.getInstance().post(baseUrl + "auto_login", params, callback);
    }
}
