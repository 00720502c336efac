/*
 * Shows the result of looking up a scanned card number and lets the user pick one product in the
 * card's bundle to exchange. onCreate reads card_no from the intent and checks it with
 * StringUtils.StringMatch. If it passes, it starts DataAsyncTask, which asks
 * DataService.serchCardInfo for the card off the main thread and, on status "0", fills
 * goods_content with one checkable row per product. The row checkbox listeners keep a single
 * selection in position, isBoxChecked and goods_id. The relation button reads these to open
 * PCardsSendFilActivity with type "exchange", or sends a user who is not logged in to
 * LoginActivity.
 */
package com.mellelor.zxing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.PCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.SerchCardInfoEntity;
import com.torridex.yigu_android_v1.entity.SerchCardProduct;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.List;

public class CardResultActivityExchange extends BaseActivity {
    String card_no = "";
    /**
     * Starts as a copy of card_no and is replaced by the upper-cased card type after a successful
     * lookup; the relation button only goes on while it is non-null.
     */
    String card_no_a;
    /**
     * Set to the first product's id when the lookup returns products, then to the id of whichever
     * row was checked last.
     */
    String goods_id;
    private TextView m_car_name;
    private FrameLayout more_btn;
    private FrameLayout main_frame;
    private View view;
    private Button return_btn;
    private TextView car_name;
    private TextView product_name;
    private LinearLayout m_cards_ll;
    private LinearLayout p_cards_ll;
    private Button relation_card_btn;
    private LinearLayout layout;
    /**
     * True while a product row is selected; the relation button refuses to continue when false.
     */
    private boolean isBoxChecked=false;
    /**
     * Tag (index into the goods list) of the last checked row; -1 until a row is checked.
     */
    private int position=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_exchange);
        // Must run before the query is started, because DataAsyncTask uses main_frame, view and
        // layout, which are assigned here.
        initView();
        mGetIntentData();
        /*取到卡号后，执行查询*/
        if ( StringUtils.StringMatch(card_no)) {
            // The query runs only for a card number that StringMatch accepts; otherwise a toast is
            // shown and the screen closes.
            new DataAsyncTask().execute(card_no);
        } else {
            Toast.makeText(context, "卡号格式不正确", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }


    private void mGetIntentData() {
        Intent intent = getIntent();
        card_no = intent.getStringExtra("card_no");
        card_no_a = card_no;

    }

    private void initView() {
        more_btn = (FrameLayout) findViewById(R.id.more_btn);
        showPopOne(more_btn);

        car_name = (TextView) findViewById(R.id.car_name);
        m_car_name = (TextView) findViewById(R.id.m_car_name);
        product_name = (TextView) findViewById(R.id.product_name);
        m_cards_ll = (LinearLayout) findViewById(R.id.m_cards_ll);
        p_cards_ll = (LinearLayout) findViewById(R.id.p_cards_ll);
        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        // Progress overlay that DataAsyncTask puts into main_frame while the lookup runs.
        view = getProgressBarView("正在读取信息...");
        return_btn = (Button) findViewById(R.id.return_btn);
        layout = (LinearLayout) findViewById(R.id.goods_content);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        relation_card_btn = (Button) findViewById(R.id.relation_card_btn);
        relation_card_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(card_no_a!=null) {
                    /*获取登陆信息*/
                    String m_id = SharedPreferencesUtil.gainData(context,
                            "m_id");
                    // An empty stored m_id means no login: LoginActivity is opened with a
                    // "balance" extra and this screen stays open.
                    if (m_id.equals("")) {
                        Toast.makeText(context, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        intent.putExtra("balance", "balance");
                        context.startActivity(intent);

                    } else {
                        // goods_id is only non-empty after the lookup returned at least one
                        // product, so this separates "no products" from "nothing selected".
                        if (goods_id != null && !goods_id.equals("")) {
                            if (isBoxChecked) {
                                Intent intent = new Intent(context,
                                        PCardsSendFilActivity.class);
                                // Passes the card number from the intent, not the card type kept
                                // in card_no_a.
                                intent.putExtra("cardNo", card_no);
                                intent.putExtra("goodsId", goods_id);
                                intent.putExtra("type", "exchange");
                                context.startActivity(intent);
                                // Closes this screen once the exchange screen is launched, so
                                // going back does not land here.
                                finish();
                            } else {
                                showMsg("请选择一个套餐");
                            }
                        } else {
                            showMsg("没有可兑换的商品");
                        }
                    }
                }else{
                    showMsg("该卡券不存在或已被使用");
                }
            }
        });
    }

    /*
     * 查询信息
     */
    class DataAsyncTask extends AsyncTask<String, Integer, SerchCardInfoEntity> {

        @Override
        protected SerchCardInfoEntity doInBackground(String... arg0) {
            // Builds a form-style body from the stored m_id and the card number passed to execute.
            String data = "m_id="
                    + SharedPreferencesUtil.gainData(context, "m_id")
                    + "&card_no=" + arg0[0];
            return DataService.serchCardInfo(data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removing first means the overlay is never added twice if the task is started again.
            main_frame.removeView(view);
            main_frame.addView(view);

        }

        @Override
        protected void onPostExecute(SerchCardInfoEntity result) {
            super.onPostExecute(result);
            // Hides the overlay before any branch, so it is gone on success, on a failed status
            // and on a null result.
            main_frame.removeView(view);
            if (result != null) {
                if (result.getStatus().equals("0")) {
                    card_no_a = result.getType().toUpperCase();
                    if(result.getGoods()!=null&&result.getGoods().size()>0){
                        // Preselects the first product, matching the row checked by default below.
                        goods_id = result.getGoods().get(0).getGoods_id();
                    }
                    m_cards_ll.setVisibility(View.GONE);
                    p_cards_ll.setVisibility(View.VISIBLE);
                    m_car_name.setVisibility(View.GONE);
                    findViewById(R.id.taocan_hint).setVisibility(View.VISIBLE);
                    car_name.setText("套餐卡    卡号：" + result.getCard_no());
                    product_name.setText("内含商品 :");
                    final List<SerchCardProduct> goods = result.getGoods();
                    LayoutInflater inflater = LayoutInflater.from(CardResultActivityExchange.this);
                    if(goods!=null){
                        for(int i=0;i<goods.size();i++){
                            final SerchCardProduct product=goods.get(i);
                            String productsString = goods.get(i).getGoods_name() + "  " + goods.get(i).getGoods_num() + "(" + goods.get(i).getGoods_unit() + ")";
                            View view = inflater.inflate(R.layout.duihuan_goods_item, null);
                            final CheckBox p_product_checkbox = (CheckBox) view.findViewById(R.id.p_product_checkbox);
                            // The row's index in goods; the listener compares it with position and
                            // with child indexes of layout.
                            p_product_checkbox.setTag(new Integer(i));
                            TextView p_products = (TextView) view.findViewById(R.id.p_products);
                            TextView p_product_name = (TextView) view.findViewById(R.id.p_product_name);
                            p_product_name.setText(goods.get(i).getGoods_name());
                            p_products.setText(productsString);
                            p_product_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // Records which row is now selected before the other rows
                                        // are unchecked.
                                        position = (Integer) p_product_checkbox.getTag();
                                        isBoxChecked = true;
                                        goods_id=product.getGoods_id();
                                        // Walks the rows in layout. Each row's first child is
                                        // expected to be a ViewGroup whose second child holds the
                                        // CheckBox at index 0; the instanceof checks skip rows of
                                        // any other shape.
                                        for(int j=0;j<layout.getChildCount();j++){
                                            ViewGroup firstLine=null;
                                            ViewGroup checkBoxHolder=null;
                                            CheckBox p_product_checkbox=null;
                                            ViewGroup row = (ViewGroup)layout.getChildAt(j);
                                            if(row instanceof ViewGroup){
                                                firstLine=(ViewGroup)row.getChildAt(0);
                                            }
                                            if(firstLine!=null&&firstLine instanceof ViewGroup){
                                                checkBoxHolder=(ViewGroup)firstLine.getChildAt(1);
                                            }
                                            if(checkBoxHolder!=null&&checkBoxHolder.getChildAt(0) instanceof CheckBox){
                                                p_product_checkbox=(CheckBox)checkBoxHolder.getChildAt(0);
                                                // Relies on child index j of layout equalling the
                                                // goods index i, which holds when rows are added in
                                                // order to an empty layout. Example: with row 0
                                                // checked, tapping row 2 sets position to 2, and
                                                // this loop unchecks row 0.
                                                if(j!=position){
                                                    p_product_checkbox.setChecked(false);
                                                }
                                            }
                                        }
                                    } else {
                                        // Only unchecking the selected row clears isBoxChecked.
                                        // When the loop above unchecks row 0 after row 2 was
                                        // chosen, position 2 differs from tag 0, so isBoxChecked
                                        // stays true. goods_id keeps its last value either way.
                                        if (position == (Integer) p_product_checkbox.getTag()) {
                                            isBoxChecked = false;
                                        }
                                    }
                                }
                            });
                            //判断默认添加的商品
                            if(i==0){
                                // The listener is already attached, so this sets position to 0 and
                                // isBoxChecked to true; the row is not yet in layout, so the loop
                                // finds nothing to uncheck.
                                p_product_checkbox.setChecked(true);
                            }

                            view.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // A tap anywhere on the row toggles its checkbox and goes
                                    // through the same listener.
                                    p_product_checkbox.setChecked(
                                            !p_product_checkbox.isChecked());
                                }
                            });
                            layout.addView(view);
                        }
                    }
                } else {
                    // A status other than "0" closes the screen, but the server message is still
                    // shown by the toast below.
                    finish();
                }
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                // A null result means the request gave no entity; a generic error is shown and the
                // screen closes.
                Toast.makeText(context, "数据请求异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
