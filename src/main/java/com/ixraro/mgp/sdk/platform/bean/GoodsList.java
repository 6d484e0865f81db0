/*
 * Turns a JSON array of goods objects into Goods instances and can write them back out as JSON.
 * Parsing fails as a whole on any bad required field, while writing returns what it managed to
 * build.
 */
package com.ixraro.mgp.sdk.platform.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表，由服务器返回的JSON数组解析而来
 */
public class GoodsList {
    /**
     * Filled once by the constructor; getData hands out this same list.
     */
    private final List<Goods> data = new ArrayList<>();

    public GoodsList(JSONArray array) throws JSONException {
        // One item missing goods_name, goods_number, goods_id, goods_register_id or goods_price
        // makes the get* call throw, and no GoodsList is built.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Goods goods = new Goods(item.getString("goods_name"), item.getInt("goods_number"),
                    item.getString("goods_id"), item.getString("goods_register_id"), item.getDouble("goods_price"));
            // Optional fields fall back to "" for text and 0 for type when absent.
            goods.setGoodsDescribe(item.optString("goods_describe")).setGoodsIcon(item.optString("goods_icon"))
                    .setType(item.optInt("type"));
            data.add(goods);
        }
    }

    /**
     * Returns the internal list itself, so changes by the caller show up in toJsonArray.
     */
    public List<Goods> getData() {
        return data;
    }

    /**
     * Writes the same keys the constructor reads; pushInfo is not written, so it is lost on a
     * round trip.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            for (Goods goods : data) {
                array.put(new JSONObject().put("goods_name", goods.getGoodsName())
                        .put("goods_number", goods.getGoodsNumber()).put("goods_id", goods.getGoodsId())
                        .put("goods_register_id", goods.getGoodsRegisterId()).put("goods_price", goods.getGoodsPrice())
                        .put("goods_describe", goods.getGoodsDescribe()).put("goods_icon", goods.getGoodsIcon())
                        .put("type", goods.getType()));
            }
        } catch (JSONException e) {
            // On failure the items added so far are kept, and the partial array is returned.
            e.printStackTrace();
        }
        return array;
    }
}
