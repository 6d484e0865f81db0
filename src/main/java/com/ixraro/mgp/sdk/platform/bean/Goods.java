/*
 * Holds one goods item. The constructor takes the five required fields: name, number, id, register
 * id and price. The optional description, icon, push info and type are set through chained
 * setters. Name, id and register id have no setters, so they stay as constructed.
 */
package com.ixraro.mgp.sdk.platform.bean;

/**
 * 商品
 */
public class Goods {
    private String goodsName;
    private int goodsNumber;
    private String goodsId;
    private String goodsRegisterId;
    private double goodsPrice;
    private String goodsDescribe;
    private String goodsIcon;
    /**
     * Not read from the goods list JSON, so it is null unless set directly.
     */
    private String pushInfo;
    /** 3 为任意购商品 */
    private int type;

    /**
     * type is not set here, so it starts at 0 until setType is called.
     */
    public Goods(String goodsName, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    /**
     * Returns this; GoodsList chains these setters after the constructor.
     */
    public Goods setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
        return this;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * Lets the price be changed after construction, unlike the id fields.
     */
    public Goods setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
        return this;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public Goods setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
        return this;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public Goods setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
        return this;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public Goods setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    public int getType() {
        return type;
    }

    public Goods setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Leaves out description and icon; for example, name A, number 1, id g1, register id r1 and
     * price 0.99 give Goods{goodsName=A, goodsNumber=1, goodsId=g1, goodsRegisterId=r1,
     * goodsPrice=0.99, type=0, pushInfo=null}.
     */
    @Override
    public String toString() {
        return "Goods{goodsName=" + goodsName + ", goodsNumber=" + goodsNumber + ", goodsId=" + goodsId
                + ", goodsRegisterId=" + goodsRegisterId + ", goodsPrice=" + goodsPrice + ", type=" + type
                + ", pushInfo=" + pushInfo + "}";
    }
}
