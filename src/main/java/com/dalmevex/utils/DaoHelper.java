/*
 * Wraps each server endpoint in a static method that joins NurseApp's base URL with a fixed path,
 * fills RequestParams with the given values and posts through HttpClientUtil. Results come back
 * only through the handler passed in. Text handlers receive the raw body, and the typed JSON
 * handlers declare the expected shape, such as a list of work sheets or one Work. Most methods
 * post asynchronously. queryBeginWorkRecord always uses syncPost, and queryEgedPersons uses it
 * when asked.
 */
package com.dalmevex.utils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dalmevex.NurseApp;
import com.dalmevex.pojo.Account;
import com.dalmevex.pojo.AgedPerson;
import com.dalmevex.pojo.Service;
import com.dalmevex.pojo.Work;
import com.dalmevex.pojo.WorkAttach;
import com.dalmevex.pojo.WorkRecord;
import com.dalmevex.pojo.WorkSheet;

import java.util.List;

public class DaoHelper {
    private static final String LOG_TAG = "DaoHelper";

    /**
     * These field names are upper case, unlike the camel-case keys of the other calls.
     */
    public static void login(Account account, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appuser/checkLogin.do";
        RequestParams params = new RequestParams();
        params.put("USERNAME", account.getAccount());
        params.put("PASSWORD", account.getPassword());
        HttpClientUtil.post(url, params, handler);
    }

    public static void unlogin(int id, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "account/loginOut";
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpClientUtil.post(url, params, handler);
    }

    // 获得派单数据
    public static void queryWorkSheetByAccount(String accountId, BaseJsonHttpResponseHandler<List<WorkSheet>> handler) {
        // Some paths end in .do and some do not. Each string is the exact route requested, so
        // editing one changes which URL is called.
        String url = NurseApp.getBaseUrl() + "appWorkorder/getTheRepairOrderDataByAccountId.do";
        RequestParams params = new RequestParams();
        params.put("accountId", accountId);
        HttpClientUtil.post(url, params, handler);
    }

    public static void queryAttachByRecordId(String recordId, BaseJsonHttpResponseHandler<List<WorkAttach>> handler) {
        String url = NurseApp.getBaseUrl() + "appEnclosure/findByRecordId.do";
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        HttpClientUtil.post(url, params, handler);
    }

    public static void queryWorkRecordByAccount(String accountId, BaseJsonHttpResponseHandler<List<WorkRecord>> handler) {
        String url = NurseApp.getBaseUrl() + "appWorkrecord/getWorkRecordDataByAccountId";
        RequestParams params = new RequestParams();
        params.put("accountId", accountId);
        HttpClientUtil.post(url, params, handler);
    }

    /**
     * The sync flag selects HttpClientUtil.syncPost over post. The user id is sent under the key
     * accountId.
     */
    public static void queryEgedPersons(boolean sync, String userId, BaseJsonHttpResponseHandler<List<AgedPerson>> handler) {
        String url = NurseApp.getBaseUrl() + "appElderuser/getAllBasicInformationAboutTheElderly.do";
        RequestParams params = new RequestParams();
        params.put("accountId", userId);
        if (sync)
            HttpClientUtil.syncPost(url, params, handler);
        else
            HttpClientUtil.post(url, params, handler);
    }

    // 提供派单开始服务验证
    public static void submitErCode(String userId, String sheetId, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appWorkrecord/saveJobLoggingByWorkOrder";
        RequestParams params = new RequestParams();
        params.put("accountId", userId);
        params.put("sheetId", sheetId);
        HttpClientUtil.post(url, params, handler);
    }

    // 获取评价数据
    public static void queryEvalution(String sheetId, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appEvaluate/getEvaluationDataByRecordId";
        RequestParams params = new RequestParams();
        params.put("sheetId", sheetId);
        HttpClientUtil.post(url, params, handler);
    }

    // 提供响应评价
    public static void responseEvalution(String evaluateId, String content, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appEvaluate/saveMedicReviewByEvaluateId.do";
        RequestParams params = new RequestParams();
        params.put("evaluateId", evaluateId);
        params.put("content", content);
        HttpClientUtil.post(url, params, handler);
    }

    /**
     * 查询某项目进行中对应的的工作记录service
     *
     * @param svcId    服务项目id
     * @param sheetId  工作记录id
     * @param userId   医生id
     * @param consumId 消费明细id
     * @param handler
     */
    public static void queryBeginWorkRecord(String svcId, String sheetId, String userId, String consumId, BaseJsonHttpResponseHandler<List<Work>> handler) {
        String url = NurseApp.getBaseUrl() + "appWorkorder/getWorkRecordsInTheServiceById";
        RequestParams params = new RequestParams();
        params.put("svcId", svcId);
        params.put("sheetId", sheetId);
        // The user id goes under userid and the consumption id under consumeId. Unlike
        // startUserService, which sends similar ids, this call always goes through syncPost.
        params.put("userid", userId);
        params.put("consumeId", consumId);
        HttpClientUtil.syncPost(url, params, handler);
    }


    // 提供结束服务操作
    public static void stopWorkRecord(String recordId, BaseJsonHttpResponseHandler<Work> handler) {
        String url = NurseApp.getBaseUrl() + "appWorkrecord/editJobLoggingByRecordId";
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        HttpClientUtil.post(url, params, handler);
    }

    // 提供评价提交操作
    public static void submitEvalution(String userId, String content, int star, String sheetId, String recordId, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appEvaluate/saveEvaluateByEvaluate.do";
        RequestParams params = new RequestParams();
        // Star is the only int among the five fields; all of them travel in the same form post.
        params.put("userId", userId);
        params.put("content", content);
        params.put("star", star);
        params.put("sheetId", sheetId);
        params.put("recordId", recordId);
        HttpClientUtil.post(url, params, handler);
    }

    // 获取指定用户的推送消息
    public static void queryPushMsg(String userId, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appPush/getPushInformationByUserid.do";
        RequestParams params = new RequestParams();
        // The key is userid here but userId in refreshBuyService and submitEvalution, so each call
        // has to keep its own spelling.
        params.put("userid", userId);
        HttpClientUtil.post(url, params, handler);
    }


    public static void submitAttach(WorkAttach workAttach, TextHttpResponseHandler handler) {
        String url = NurseApp.getBaseUrl() + "appEnclosure/save.do";
        // A null attachment sends nothing, and the handler is never called.
        if (workAttach != null) {
            RequestParams params = new RequestParams();
            params.put("sheetId", workAttach.getSheetId());
            params.put("recordId", workAttach.getRecordId());
            // The Type and Annex keys start with capitals, unlike the other fields.
            params.put("Type", workAttach.getType());
            params.put("Annex", workAttach.getAnnex());
            HttpClientUtil.post(url, params, handler);
        }
    }

    /**
     * 根据订单id 服务id 执行开始执行操作
     *
     * @param svcId   服务项目id
     * @param sheetId 工作记录id
     * @param userId  医生id
     * @param handler
     */
    public static void startUserService(String svcId, String sheetId, String userId, BaseJsonHttpResponseHandler<Work> handler) {
        // The three ids go under svcId, userid and sheetId, and the result is a single Work rather
        // than a list.
        String url = NurseApp.getBaseUrl() + "appWorkorder/getTheRepairOrderDataByUserid";
        RequestParams params = new RequestParams();
        params.put("svcId", svcId);
        params.put("userid", userId);
        params.put("sheetId", sheetId);
        HttpClientUtil.post(url, params, handler);
    }


    public static void refreshBuyService(String userId, BaseJsonHttpResponseHandler<List<Service>> handler) {
        String url = NurseApp.getBaseUrl() + "appWorkorder/getAlreadyBoughtServiceByUserid.do";
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpClientUtil.post(url, params, handler);
    }
}
