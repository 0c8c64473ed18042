/*
 * Reuses the evaluation screen for appointment orders, changing only the header: doctor name,
 * department and job title from extras, with a fixed avatar image.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;

import android.content.Intent;

/**
 * 预约订单评价 (评价医生): 与活动订单评价同一页, 显示医生姓名、科室和职称
 */
public class DoctorEaluationActivity extends HuoDongActivityevaluation {

    @Override
    protected void showOrder(Intent intent) {
        mTvTitle.setText(intent.getStringExtra("docname"));
        mTvRedCount.setText(intent.getStringExtra("departname") + "  " + intent.getStringExtra("jobtitle"));
        mIvCover.setImageResource(R.mipmap.morentouxiangxiao);
    }
}
