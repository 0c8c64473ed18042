/*
 * Shows the user's name and avatar from stored preferences and routes each menu click to its
 * screen. The header is rebuilt from the "IsLogin" flag, falling back to a login prompt and the
 * default avatar. Every click first checks the same flag and opens LoginActivity when it is false;
 * otherwise the clicked id picks the class to start.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.activity.mine.FeedBackActivity;
import amaq.tinymed.view.activity.mine.HealthAppointmentActivity;
import amaq.tinymed.view.activity.mine.HealthyCardActivity;
import amaq.tinymed.view.activity.mine.HealthyMoneyActivity;
import amaq.tinymed.view.activity.mine.MyActiveActivity;
import amaq.tinymed.view.activity.mine.MyFamilyActivity;
import amaq.tinymed.view.activity.mine.MyInsrdActivity;
import amaq.tinymed.view.activity.mine.MyOrderActivity;
import amaq.tinymed.view.activity.mine.setting.SettingActivity;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.CircleImageView;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

/**
 * 我的: 头像和昵称 (未登录时提示登录), 订单, 健康券, 健康币, 收藏, 家人, 反馈, 设置
 */
public class MineFragment extends BaseFragment {
    /**
     * Set in onCreateView on each binding and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /** 每次回到这里 (例如登录或修改资料后) 都重新显示用户 */
    @Override
    public void onResume() {
        super.onResume();
        // Name and avatar come from the "Urse_NAME" and "Urse_IMG" preferences; the default avatar
        // covers both loading and a failed load.
        if (PreferencesUtils.getBoolean(_mActivity, "IsLogin")) {
            tvName.setText(PreferencesUtils.getString(_mActivity, "Urse_NAME"));
            Glide.with(_mActivity).load(PreferencesUtils.getString(_mActivity, "Urse_IMG")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).into(ivHead);
        } else {
            tvName.setText("登录/注册");
            // Setting the resource directly replaces an avatar left over from an earlier logged-in
            // display.
            ivHead.setImageResource(R.mipmap.morentouxiangxiao);
        }
    }

    @OnClick({R.id.ll_head, R.id.item_order, R.id.item_appointment, R.id.item_active, R.id.item_ins, R.id.item_card, R.id.item_money,
            R.id.item_collect, R.id.item_family, R.id.item_feedback, R.id.item_setting})
    public void onViewClicked(View view) {
        // While logged out, every item, the header included, leads to login, so no target screen
        // opens without the flag.
        if (!PreferencesUtils.getBoolean(_mActivity, "IsLogin")) {
            startActivity(new Intent(_mActivity, LoginActivity.class));
            return;
        }
        // Each of the eleven clicked ids sets screen in the switch below, so it is not null when
        // the Intent is built; the header and the settings item share one target.
        Class<?> screen = null;
        switch (view.getId()) {
            case R.id.item_order: //预约订单
                screen = MyOrderActivity.class;
                break;
            case R.id.item_appointment: //在线预约
                screen = HealthAppointmentActivity.class;
                break;
            case R.id.item_active: //活动订单
                screen = MyActiveActivity.class;
                break;
            case R.id.item_ins: //优惠买单
                screen = MyInsrdActivity.class;
                break;
            case R.id.item_card: //健康券
                screen = HealthyCardActivity.class;
                break;
            case R.id.item_money: //健康币
                screen = HealthyMoneyActivity.class;
                break;
            case R.id.item_collect: //我的收藏
                screen = MyCollectionFragment.class;
                break;
            case R.id.item_family: //我的家人
                screen = MyFamilyActivity.class;
                break;
            case R.id.item_feedback: //意见反馈
                screen = FeedBackActivity.class;
                break;
            case R.id.ll_head:
            case R.id.item_setting: //设置
                screen = SettingActivity.class;
                break;
        }
        startActivity(new Intent(_mActivity, screen));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops ButterKnife's references to the destroyed views; the next onCreateView
        // binds the new ones.
        unbinder.unbind();
    }
}
