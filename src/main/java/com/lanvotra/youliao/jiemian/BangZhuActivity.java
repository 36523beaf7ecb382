/*
 * Shows a help center as an expandable list of ten questions, each with lines of answer text.
 * onCreate first asks ActivityNavigator whether to redirect for the given saved state; if so it
 * hands off at once and builds no views. Otherwise it sets up the layout and title bar, fills
 * helpBeans through initData and only then creates the adapter over that list, so the list is
 * complete when the adapter receives it.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;
import com.lanvotra.youliao.adapter.HelpExpandableAdapter;

import java.util.ArrayList;

import app.bean.TextBlock;

import com.lanvotra.youliao.R;

/**
 * 帮助中心
 */
public class BangZhuActivity extends ContextWrapFragmentActivity {
    private TextView titleTv;
    /**
     * Built when the activity is constructed; initData only appends, so each further call would
     * add the ten groups a second time.
     */
    private ArrayList<TextBlock> helpBeans = new ArrayList<>();
    private HelpExpandableAdapter adapter;
    private ExpandableListView listView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            // super.onCreate must still run on this path, as Activity requires; passing null drops
            // any restored state before redirecting.
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            // Returning here skips setContentView, so none of the view fields are set on the
            // redirect path.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        StatusBarUtils.setTransparentStatusBarWithColor(this,
                findViewById(R.id.id_tabBar), R.color.otg_bg);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv.setText("帮助中心");
        listView = (ExpandableListView) findViewById(R.id.id_help_expandable);

        initData();
        // 设置适配器
        adapter = new HelpExpandableAdapter(this, helpBeans);
        listView.setAdapter(adapter);
    }


    /**
     * The order of the add calls below is the order in which the groups appear in the list.
     */
    public final void initData() {
        // Some blocks are created here and the others just before their first use; every one gets
        // its own instance before it is filled.
        TextBlock main0, main1 = new TextBlock(), main2, main3 = new TextBlock()
                , main4 = new TextBlock(), main5 = new TextBlock(), main6 = new TextBlock()
                , main7 = new TextBlock(), main8 = new TextBlock(), main9 = new TextBlock();
        // A fresh list is made for each block rather than reused, so no two blocks share one list
        // of lines.
        ArrayList<String> children;
        // 标题0
        main0 = new TextBlock();
        main0.setTitle("怎么查看系统分配的账号和密码?");
        children = new ArrayList<>();
        children.add("充值会员成功后系统会分配一个随机账号,点击身份卡片可查看分配账号。");
        children.add("系统默认密码为:qwer1234");
        main0.setContent(children);
        // Each block is added right after its content is set, so the list never holds a
        // half-filled group.
        helpBeans.add(main0);

        main1.setTitle("怎么绑定自定义的账号?");
        children = new ArrayList<>();
        children.add("点击我的-账号设置");
        children.add("点击绑定");
        children.add("输入手机或邮箱并且设置密码。");
        children.add("点击绑定,等待系统提示绑定成功");
        children.add("温馨提示:每个用户只能自定义一次账号,请牢记自定义的账号！");
        main1.setContent(children);
        helpBeans.add(main1);

        main2 = new TextBlock();
        main2.setTitle("忘记账号或密码怎么办?");
        children = new ArrayList<>();
        children.add("点击我的-联系客服");
        children.add("提供自定义或系统分配的账号");
        children.add("提供充值时的订单详情截图");
        children.add("温馨提示:订单详情截图需要能清楚的看到订单号和充值时间。");
        main2.setContent(children);
        helpBeans.add(main2);


        main3.setTitle("怎么观看完整影片?");
        children = new ArrayList<>();
        children.add("在播放页里点击充值按钮，选择对应套餐，选择支付宝或微信支付成功后自动开通会员。开通会员后，即可观看完整影片。");
        children.add("点击我的-购买会员，选择对应套餐，选择支付宝或微信支付成功后自动开通会员。");
        children.add("温馨提示:因为网络原因，会员订单会在充值成功后5分钟之内系统自动发放会员。请耐心等候。");
        main3.setContent(children);
        helpBeans.add(main3);

        main4.setTitle("会员都有什么权益?");
        children = new ArrayList<>();
        children.add("点击我的-购买会员-查看每个会员等级的权益。");
        main4.setContent(children);
        helpBeans.add(main4);

        main5.setTitle("金币有什么用?");
        children = new ArrayList<>();
        children.add("金币可以购买观看黑料吃瓜完整视频。");
        children.add("金币可以购买约炮频道小姐姐的联系方式。");
        children.add("金币可以在线求自己想看的影片。");
        main5.setContent(children);
        helpBeans.add(main5);

        main6.setTitle("怎么求片?");
        children = new ArrayList<>();
        children.add("点击我的-在线求片。");
        children.add("尽可能提供您想看的影片的信息。");
        children.add("点击发布求片");
        children.add("温馨提示:发布求片后，需要耐心等待。可选择已结束查看您想观看的影片。");
        main6.setContent(children);
        helpBeans.add(main6);

        main7.setTitle("支付后没有成为会员?");
        children = new ArrayList<>();
        children.add("首先确认是否扣款，付款成功。");
        children.add("确认付款成功，请退出APP重新进入。");
        children.add("退出重进如果还不是会员，请把支付成功的详细账单截图提供给在线客服处理。");
        main7.setContent(children);
        helpBeans.add(main7);

        main8.setTitle("无法支付怎么办?");
        children = new ArrayList<>();
        children.add("重新发起支付，多试几次。");
        children.add("换一个支付方式支付。");
        children.add("换一个会员套餐进行支付。");
        main8.setContent(children);
        helpBeans.add(main8);

        main9.setTitle("官方邮箱地址请牢记！");
        children = new ArrayList<>();
        children.add("官方网站1:portal-one.example。");
        children.add("官方网站2:portal-two.example。");
        children.add("官方邮箱：contact@mailbox.example。");
        children.add("温馨提示：如官方网站访问不了，通过发送邮件《我要回家》给官方邮箱，系统会自动返回最新的回家地址。若未收到回复，请检查垃圾邮件。商务合作等均可联系此邮箱。");
        main9.setContent(children);
        // The last group added, so it appears at the bottom of the list.
        helpBeans.add(main9);
    }
}
