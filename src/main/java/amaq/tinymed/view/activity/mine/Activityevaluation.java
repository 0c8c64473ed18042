package amaq.tinymed.view.activity.mine;

/**
 * 机构订单 (优惠买单) 评价: 与活动订单评价同一页, extra 相同 (order_title, order_img, order_docname)
 */
public class Activityevaluation extends HuoDongActivityevaluation {
}
