/*
 * Tracks payment orders that were missed and reports on them. handleMissOrders parses a JSON array
 * of orders, reports it, stores the transaction numbers in the transNos list and passes the orders
 * to the event handler. fetchOrderList queries the server over HTTP and feeds the returned array
 * into handleMissOrders from inside its parser. uploadMissOrders posts a joined transaction-number
 * string to the report URL. sendCompleteOrder and queryOrders instead send commands through
 * CommandClient under the host package name, and containsAnyPending compares new entries against
 * the list last stored by saveTransNos.
 */
package com.vivo.sdkplugin.order;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.Globals;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.ReportCookieHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.stats.ReportParams;
import com.vivo.unionsdk.session.LoginManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.LoadResult;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissedOrderManager {

    /**
     * Holds the transaction numbers of the most recent batch. saveTransNos replaces the whole list
     * rather than adding to it, and containsAnyPending reads it.
     */
    private final List<String> transNos = new ArrayList<String>();

    private Context context;
    
    private MissOrderEventHandler eventHandler;

    /**
     * Both arguments are stored as given. A null handler makes handleMissOrders do nothing, while
     * every network method dereferences context.
     */
    public MissedOrderManager(Context context, MissOrderEventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
    }
    
    /**
     * 拼接订单号,最多100个
     */
    private String joinTransNos(List<String> transNoList) {
        // Returns null for null or empty input. Callers test the result with TextUtils.isEmpty, so
        // null and an empty string are handled the same way.
        if (transNoList == null || transNoList.isEmpty()) {
            return null;
        }
        
        int listSize = transNoList.size();
        int maxOrderSendSize = 100;
        // Only the first 100 positions are scanned, so 150 entries yield at most 100 numbers.
        // Empty entries inside that window are skipped without pulling in later entries, so the
        // result can hold fewer than 100.
        listSize = listSize > maxOrderSendSize ? maxOrderSendSize : listSize;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < listSize; i++) {
            String transNo = transNoList.get(i);
            if (TextUtils.isEmpty(transNo)) {
                continue;
            }
            
            // The separator is written only after something has been appended, so skipped empty
            // entries leave no leading or doubled separator. If every entry is empty, the result
            // is an empty string.
            if (buffer.length() > 0) {
                buffer.append(StringDecoder.decode(new byte[]{}, 197));
            }
            
            buffer.append(transNoList.get(i));
        }
        
        return buffer.toString();
    }

    public boolean containsAnyPending(List<String> newEntries) {
        // With nothing stored, no overlap is possible, so the comparison is skipped.
        if (transNos.size() == 0) {
            return false;
        }

        if (newEntries == null || newEntries.size() == 0) {
            return false;
        }

        boolean contains = false;
        try {
            // Collections.disjoint is true when the two lists share no element. The negation
            // therefore reports whether at least one new entry matches a stored number, and any
            // exception is logged with false returned.
            contains = !Collections.disjoint(newEntries, transNos);
        } catch (Exception e) {
            LOG.e(Decrypter.decrypt(new byte[]{}, 151), Decrypter.decrypt(new byte[]{}, 131), e);
        }
        return contains;
    }

    /**
     * The parameter shadows the transNos field, so only the argument list is sent. No command is
     * sent when joining yields null or an empty string.
     */
    public void sendCompleteOrder(List<String> transNos) {
        String joinTransNos = joinTransNos(transNos);
        if (!TextUtils.isEmpty(joinTransNos)) {
            SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
            cmd.setParams(joinTransNos);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        }
    }

    /**
     * A null list leaves the stored numbers untouched. A non-null list, even an empty one,
     * replaces them after the clear.
     */
    public void saveTransNos(List<String> transNos) {
        try {
            if (transNos != null) {
                this.transNos.clear();
                this.transNos.addAll(transNos);
            }
        } catch (Exception e) {
            LOG.e(Decrypter.decrypt(new byte[]{}, 254), Decrypter.decrypt(new byte[]{}, 115), e);
        }
    }

    /**
     * Posts device identity, package version, package name, model, the joined numbers, an optional
     * token and the origin to the report URL. Both callbacks only log and the parser returns an
     * empty result, so nothing flows back to the caller.
     */
    public void uploadMissOrders(List<String> transNos, String origin) {
        String joinTransNos = joinTransNos(transNos);
        if (TextUtils.isEmpty(joinTransNos)) {
            return;
        }
        
        Map<String, String> params = new HashMap<String, String>();
        ReportParams.fillDeviceIds(params, context);
        String pkgSign = Helpers.formatPackageVersion(context);
        params.put(Decrypter.decrypt(new byte[]{}, 225), pkgSign);
        params.put(StringDecoder.decode(new byte[]{}, 195), Decrypter.decrypt(new byte[]{}, 248));
        String packageName = context.getPackageName();
        params.put(Decrypter.decrypt(new byte[]{}, 97), packageName);
        // The IMEI is fetched and added only below API level 29 (Android 10). On newer releases
        // that parameter is absent.
        if (Build.VERSION.SDK_INT < 29) {
        	 String imei = Device.getImei(context);
             params.put(StringDecoder.decode(new byte[]{}, 109), imei);
        }
           
        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 145), model);
        params.put(Decrypter.decrypt(new byte[]{}, 145), joinTransNos);
        
        // The token comes from the record parsed out of Globals.taskInfo, not from LoginManager as
        // in fetchOrderList. When no record is parsed, the token parameter is omitted.
        RecordEntry cookie = ReportCookieHelper.parseTaskInfo(Globals.taskInfo);
        if (cookie != null) {
            String token = cookie.getAuthToken();
            params.put(StringDecoder.decode(new byte[]{}, 14), token);
        }
        params.put(Decrypter.decrypt(new byte[]{}, 177), origin);
        DataLoader.load(Globals.missOrderReportUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                LOG.d(Decrypter.decrypt(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 190));
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(Decrypter.decrypt(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 72));
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject response) {
                return new LoadResult();
            }
        });
    }

    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Sends the same device parameters as uploadMissOrders plus serialNo, but takes the token from
     * the current login. The returned orders are processed inside the parser, not in the success
     * callback.
     */
    public void fetchOrderList(String defaultPayStatus, final String serialNo) {
        Map<String, String> params = new HashMap<String, String>();
        ReportParams.fillDeviceIds(params, context);
        String pkgSign = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 144), pkgSign);
        params.put(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 213));
        String packageName = context.getPackageName();
        params.put(Decrypter.decrypt(new byte[]{}, 14), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            params.put(StringDecoder.decode(new byte[]{}, 231), imei);
        }
        String productModel = Device.getProductName();
        params.put(Decrypter.decrypt(new byte[]{}, 186), productModel);
        RecordEntry loginInfo  = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String authToken = loginInfo.getAuthToken();
            params.put(StringDecoder.decode(new byte[]{}, 163), authToken);
        }

        params.put(StringDecoder.decode(new byte[]{}, 208), serialNo);
        DataLoader.load(Globals.missOrderQueryUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError e) {
                LOG.d(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 4));
            }

            @Override
            public void onDataLoadSucceeded(LoadResult loadResult) {
                LOG.d(StringDecoder.decode(new byte[]{}, 83), Decrypter.decrypt(new byte[]{}, 105));
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject jsonObject) throws JSONException {
                // The array is handed back to handleMissOrders as text. The parser returns null on
                // each path, so the listener receives no parsed result.
                JSONArray jsonOrderList = jsonObject.getJSONArray(Decrypter.decrypt(new byte[]{}, 176));
                if (jsonOrderList == null) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 38));
                    return null;
                }
                handleMissOrders(jsonOrderList.toString());
                return null;
            }
        });
    }

    /**
     * Returns without doing anything for empty input or a null handler. A missing field in any
     * element throws JSONException, which is caught below, so the whole batch gets only a log
     * line: no report, no save and no callback.
     */
    public void handleMissOrders(String issueOrderStr) {
        if (TextUtils.isEmpty(issueOrderStr)) {
            return;
        }
        if (eventHandler != null) {
            try {
                List<OrderResultInfo> orderList = new ArrayList<OrderResultInfo>();
                List<String> list = new ArrayList<String>();
                JSONArray array = new JSONArray(issueOrderStr);
                StringBuilder transNos = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = (JSONObject) array.get(i);
                    OrderResultInfo order = new OrderResultInfo.Builder().cpOrderNumber(jo.getString(Decrypter.decrypt(new byte[]{}, 90))).transNo(jo.getString(StringDecoder.decode(new byte[]{}, 52))).build();
                    orderList.add(order);
                    list.add(order.getTransNo());
                    transNos.append(jo.getString(StringDecoder.decode(new byte[]{}, 112)));
                    // The separator goes only between elements, so three orders give a, separator,
                    // b, separator, c with nothing trailing.
                    if (i < array.length() - 1) {
                        transNos.append(StringDecoder.decode(new byte[]{}, 36));
                    }
                }
                // An empty array stops here before reporting, so the previously stored numbers
                // stay unchanged.
                if (orderList.isEmpty()) {
                    return;
                }
                // 上报补单信息
                PaymentReporter.reportWithParams(context, Decrypter.decrypt(new byte[]{}, 242), new String[] {transNos.toString()});
                // The numbers are stored before the handler runs, so containsAnyPending already
                // sees this batch during process and afterwards.
                saveTransNos(list);
                eventHandler.process(orderList);
            } catch (JSONException e) {
                String errMsg = e.getMessage();
                LOG.e(StringDecoder.decode(new byte[]{}, 168), errMsg);
            }
        }
    }
}
