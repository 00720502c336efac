/*
 * Shows one order's status, a pickup or delivery section and a list of node and time rows fetched
 * from the server. onCreate takes the order id from the intent extras and checks it with
 * StringUtils.StringMatch. If it passes, it starts DataAsyncTask with the stored m_id; if not, it
 * shows a toast and closes. The task puts the shared progress view over main_frame and calls
 * DataService.wuliuInfo off the main thread. onPostExecute then fills the text views and hands the
 * returned list to loadWuliuInfo, using the order_status extra as a fallback status and send_type
 * to choose between the pickup and delivery layouts.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.WuliuEntity;
import com.torridex.yigu_android_v1.entity.WuliuItem;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.List;

public class LookLogisticsActivity extends BaseActivity implements
        View.OnClickListener {

    private Button return_btn;
    private TextView logist_order_id;
    private TextView logist_order_status;
    private TextView logist_driver_name_mobile;
    private TextView logist_qianshou;
    private LinearLayout ziqu_ll;
    private LinearLayout peisong_ll;
    private TextView noWuliuTv;
    private View view;
    private FrameLayout main_frame;

    /**
     * Raw intent extras; any of them is null when the caller did not put it.
     */
    private String order_id;
    private String order_status;
    private String send_type;
    private LinearLayout logist_driver_remark;
    /**
     * Holds the "resultString" extra; when present it takes over as the order id.
     */
    String result = "";
    /**
     * Order id used both in the request and in the header text; it stays null when neither extra
     * is present, and null then goes to the format check as is.
     */
    String orderId;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_logistics);

        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        order_status = intent.getStringExtra("order_status");
        send_type = intent.getStringExtra("send_type");

        // The empty Bundle is replaced at once by getExtras(), which is null when the intent
        // carries no extras.
        bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        // 不带任何附加数据打开时 bundle 为空，按没有 resultString 处理，由下面的格式检查提示
        result = bundle != null ? bundle.getString("resultString") : null;

        if (order_id != null) {
            orderId = order_id;
        }
        // Checked after order_id, so resultString wins: with order_id "A" and resultString "B",
        // orderId becomes "B".
        if (result != null) {
            orderId = result;
        }

        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        // Built once; the task adds and removes this same view, so the screen has a single overlay
        // instance.
        view = getProgressBarView("正在获取信息...");

        return_btn = (Button) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);

        logist_order_id = (TextView) findViewById(R.id.logist_order_id);
        logist_order_status = (TextView) findViewById(R.id.logist_order_status);
        logist_driver_name_mobile = (TextView) findViewById(R.id.logist_driver_name_mobile);
        logist_qianshou = (TextView) findViewById(R.id.logist_qianshou);
        logist_driver_remark = (LinearLayout) findViewById(R.id.wuliu_content_layout);

        ziqu_ll = (LinearLayout) findViewById(R.id.ziqu_ll);
        peisong_ll = (LinearLayout) findViewById(R.id.peisong_ll);
        noWuliuTv = (TextView) findViewById(R.id.no_wuliui_tv);

        // The request starts only for an id that passes StringUtils.StringMatch; otherwise the
        // screen closes before any view is filled.
        if (StringUtils.StringMatch(orderId)) {
            new DataAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),
                    orderId);
        } else {
            Toast.makeText(context, "订单号格式不正确", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Appends one inflated row per item to wuliu_content_layout in list order and removes no
     * existing rows. The marker image is hidden when the list has one item. Otherwise the first
     * row gets wuliu_top, the last gets wuliu_bottom and middle rows keep the layout's own image.
     * With three items: i=0 top, i=1 unchanged, i=2 bottom.
     */
    private void loadWuliuInfo(List<WuliuItem> wuliuItem) {
        LayoutInflater flater = LayoutInflater.from(this);
        for (int i = 0; i < wuliuItem.size(); i++) {
            View view = flater.inflate(R.layout.logistics_list_item, null);
            ImageView iviviv = (ImageView) view.findViewById(R.id.iviviv);
            TextView tv_log_context = (TextView) view
                    .findViewById(R.id.tv_log_context);
            TextView tv_log_time = (TextView) view
                    .findViewById(R.id.tv_log_time);
            if (wuliuItem.size() == 1) {
                iviviv.setVisibility(View.GONE);
            } else if (i == 0) {
                iviviv.setBackgroundResource(R.drawable.wuliu_top);
            } else if (i == (wuliuItem.size() - 1)) {
                iviviv.setBackgroundResource(R.drawable.wuliu_bottom);
            }

            tv_log_context.setText(wuliuItem.get(i).getNode());
            tv_log_time.setText(wuliuItem.get(i).getTime());

            logist_driver_remark.addView(view);
        }

    }

    /**
     * Expects params in the order m_id, order id; onPostExecute treats a null entity as a network
     * error.
     */
    class DataAsyncTask extends AsyncTask<String, Integer, WuliuEntity> {

        @Override
        protected WuliuEntity doInBackground(String... params) {
            String reqParams = "";
            // Values are joined into the query as they are, with no encoding in this method.
            reqParams = "m_id=" + params[0] + "&order_id=" + params[1];

            return DataService.wuliuInfo(reqParams);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removing first keeps addView from throwing when the view is still attached from an
            // earlier run; removeView does nothing if it is not a child.
            main_frame.removeView(view);
            main_frame.addView(view);
        }

        @Override
        protected void onPostExecute(WuliuEntity result) {
            // The overlay comes off before any result check, so it is gone on both success and
            // failure.
            main_frame.removeView(view);
            super.onPostExecute(result);

            if (result != null) {

                logist_order_id.setText("订单号：" + orderId);

                // Status falls back in order: server order state, then the order_status extra,
                // then a no-data placeholder.
                if (result.getOrder_state() != null) {
                    logist_order_status.setText(result.getOrder_state() + "");
                } else if (order_status != null) {
                    logist_order_status.setText(order_status);
                } else {
                    logist_order_status.setText("暂无数据");
                }

                // Only send_type "0" selects the pickup layout; any other value, and a missing
                // extra in the else branch below, gets the delivery layout with driver line and
                // node list.
                if (send_type != null) {
                    if (send_type.equals("0")) {
                        ziqu_ll.setVisibility(View.VISIBLE);
                        peisong_ll.setVisibility(View.GONE);
                        logist_qianshou.setText("本人自行取货");
                    } else {// 配送
                        peisong_ll.setVisibility(View.VISIBLE);
                        ziqu_ll.setVisibility(View.GONE);

                        if (result.getDriver_name() != null) {
                            // Driver name and mobile are joined with three spaces; the no-driver
                            // text replaces both when the name is null.
                            logist_driver_name_mobile.setText(result.getDriver_name() + "   " + result.getDriver_mobile());
                        } else {
                            logist_driver_name_mobile.setText("暂无配送数据,请耐心等待");
                        }

                        // A null or empty list shows the no-data text and leaves the row container
                        // untouched.
                        if (result.getLogistList() == null
                                || result.getLogistList().isEmpty()) {
                            noWuliuTv.setVisibility(View.VISIBLE);
                        } else {
                            noWuliuTv.setVisibility(View.GONE);
                            loadWuliuInfo(result.getLogistList());
                        }
                    }
                } else {// send_type 为空
                    // Same handling as any send_type other than "0".
                    peisong_ll.setVisibility(View.VISIBLE);
                    ziqu_ll.setVisibility(View.GONE);

                    if (result.getDriver_name() != null) {
                        logist_driver_name_mobile.setText(result.getDriver_name() + "   " + result.getDriver_mobile());
                    } else {
                        logist_driver_name_mobile.setText("暂无配送数据,请耐心等待");
                    }

                    if (result.getLogistList() == null
                            || result.getLogistList().isEmpty()) {
                        noWuliuTv.setVisibility(View.VISIBLE);
                    } else {
                        noWuliuTv.setVisibility(View.GONE);
                        loadWuliuInfo(result.getLogistList());
                    }
                }

            } else {
                // A null entity is reported as a network problem, and no fields are filled.
                Toast.makeText(context, "网络异常，请检查您的网络",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
