package com.ixviza.novel.datas.model;

public class RecordMsg {

    public int id;  //账单id
    public String title;  //标题
    public long create_time;  //创建时间
    public String score;  //IOS内购价格获取 美元价格
    public int buy_coin;  //是购买ice数量 != 实际得到ice数量
    public int give_coin;  //赠送ice数量
    public String img;  //图片
    /**
     * coin is a float while buy_coin and give_coin are ints, so a sum of them mixes types.
     */
    public float coin;  //获得ice数量
    public String name;  //代金券名字
    public String price;  //价格
    public String content;  //描述
    public long pay_time ; //支付时间
    public String author;   //其他
}
