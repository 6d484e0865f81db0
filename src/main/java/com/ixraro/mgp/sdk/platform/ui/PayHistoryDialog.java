/*
 * Shows the player's purchase records in a list. onCreate builds an empty ListView, asks NetCenter
 * once for the history, and on success parses the response text as a JSON array into one display
 * line per record. The adapter field is created in onCreate and filled later by the callback, so
 * the request must stay after the adapter is assigned.
 */
package com.ixraro.mgp.sdk.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家的充值记录：打开时向服务器请求，每条记录一行
 */
public class PayHistoryDialog extends Dialog {
    private static final int PAGE_SIZE = 20;
    private final GameInfo gameInfo;
    private ArrayAdapter<String> adapter;

    public PayHistoryDialog(Activity activity, GameInfo gameInfo) {
        super(activity);
        this.gameInfo = gameInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值记录");
        // Backed by a growable ArrayList so the later addAll can append rows; the list stays empty
        // until the response arrives.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        setContentView(list);
        // Only this single request is made, passing 0 and PAGE_SIZE; nothing afterwards asks for
        // further records.
        NetCenter.getInstance().requestBuyHistory(gameInfo, 0, PAGE_SIZE, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // OnRequestListener is documented to call back on the main thread, which lets
                    // the adapter change here directly; if any element is not a JSON object, rows
                    // throws and no row is added at all.
                    adapter.addAll(rows(new JSONArray(result)));
                } catch (JSONException e) {
                    PlatformLog.ee(e);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failure is only logged, through the always-on ee; the dialog stays open with an
                // empty list.
                PlatformLog.ee("充值记录获取失败：" + msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static List<String> rows(JSONArray history) throws JSONException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < history.length(); i++) {
            JSONObject order = history.getJSONObject(i);
            // optString turns missing keys into empty strings, so {"time":"t","price":"6"} becomes
            // "t    6  ", with the empty fields still separated by two spaces.
            rows.add(order.optString("time") + "  " + order.optString("goods_name") + "  " + order.optString("price")
                    + "  " + order.optString("order_id"));
        }
        return rows;
    }
}
