/*
 * Lets the user choose items of one order to return or exchange, change each item's quantity and
 * submit the request. Quantities are edited in place on the ShopCarEntity items, while databeifeng
 * keeps each item's starting quantity as the upper bound. types holds "0" or "1" per row for
 * unselected or selected and is indexed like data. Plus and minus clicks set position_id and
 * addredunum and then call setNum; a row click flips that row's type. Each getView also rebinds
 * the activity's submit button, which builds the request and runs DataAsyncTask; on status "0" the
 * activity is finished.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.ReturnApplicationsActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReturnApplicationItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row last touched; click handlers set it just before setNum or the type toggle read it.
     */
    int position_id;
    private List<ShopCarEntity> data;
    /**
     * Either "add" or "reduce"; picks the branch setNum takes.
     */
    String addredunum;
    /**
     * Starting quantities in data order; the plus button may not raise a quantity above its entry
     * here.
     */
    private List<String> databeifeng = new ArrayList<String>();
    /**
     * Read at the same indexes as data, so it must have at least as many entries as data.
     */
    private List<String> types;
    private String order_id;
    private FrameLayout main_frame;
    private View view;

    public ReturnApplicationItemAdapter(FrameLayout main_frame, Context context, String order_id, List<ShopCarEntity> data, List<String> types) {
        this.context = context;
        this.data = data;
        this.types = types;
        // Taken before any edits, so later setmNumber calls on the items leave these strings
        // untouched.
        for (ShopCarEntity e : data) {
            databeifeng.add(e.getmNumber());
        }
        this.order_id = order_id;
        this.main_frame = main_frame;
        // Throws ClassCastException unless the context is a BaseActivity.
        view = ((BaseActivity) context).getProgressBarView("正在提交申请...");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReturnApplicationHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.return_application_item, null);
            holder = new ReturnApplicationHolder();
            holder.mCheck = (ImageView) convertView.findViewById(R.id.return_check);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.return_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.return_name);
            holder.mNumber = (TextView) convertView.findViewById(R.id.product_numbers);
            holder.mReducebtn = (Button) convertView.findViewById(R.id.productdetail_reducebtn);
            holder.mAddbtn = (Button) convertView.findViewById(R.id.productdetail_addbtn);
            holder.products_itemll = (LinearLayout) convertView.findViewById(R.id.products_itemll);
            convertView.setTag(holder);
        } else {
            holder = (ReturnApplicationHolder) convertView.getTag();
        }

        if (data.get(position).getmIcon().contains("://")) {
            ImageLoader.getInstance().displayImage(data.get(position).getmIcon(), holder.mIcon);
        } else {
            ImageLoader.getInstance().displayImage("http://www.store.example/" + data.get(position).getmIcon(), holder.mIcon);
        }
        // "0" draws the empty check mark; any other value draws the ticked one.
        if (types.get(position).equals("0")) {
            holder.mCheck.setBackgroundResource(R.drawable.hook_normal);
        } else {
            holder.mCheck.setBackgroundResource(R.drawable.hook_forcse);
        }
        holder.mName.setText(data.get(position).getmName());
        // Shows the current quantity, which plus and minus may already have changed from the
        // original.
        holder.mNumber.setText(data.get(position).getmNumber());
        holder.mReducebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // position is final per bind, so the field gets the row this button is bound to
                // right now.
                position_id = position;
                addredunum = "reduce";
                setNum();
            }
        });

        holder.mAddbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                position_id = position;
                addredunum = "add";
                setNum();
            }
        });

        holder.products_itemll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                position_id = position;
                // Flips only between "0" and "1"; notifyDataSetChanged redraws so the check mark
                // follows the new value.
                if (types.get(position_id).equals("0")) {
                    types.set(position_id, "1");
                } else {
                    types.set(position_id, "0");
                }
                notifyDataSetChanged();
            }
        });
        //退货
        final RadioButton tui_huo = (RadioButton) ((ReturnApplicationsActivity) context).findViewById(R.id.tui_huo);
        //换货
        final RadioButton huan_huo = (RadioButton) ((ReturnApplicationsActivity) context).findViewById(R.id.huan_huo);
        // 留言
        final EditText leave_words_content = (EditText) ((ReturnApplicationsActivity) context).findViewById(R.id.leave_words_content);
        //提交
        Button submmit_btn = (Button) ((ReturnApplicationsActivity) context).findViewById(R.id.submmit_btn);
        // The submit button belongs to the activity, so its listener is replaced on every row
        // bind; with an empty list getView never runs and this adapter attaches no handler.
        submmit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String refund_type = "";
                String goods_id = "";
                //获取选中的商品
                List<ShopCarEntity> selected = new ArrayList<ShopCarEntity>();
                // Walks types rather than data; a "1" at index i selects data item i.
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).equals("1")) {
                        selected.add(data.get(i));
                    }
                }
                // Entries are "id,quantity" joined by "#", e.g. items 7 with 2 and 9 with 1 give
                // "7,2#9,1"; no "#" follows the last.
                for (int j = 0; j < selected.size(); j++) {
                    if (j == selected.size() - 1) {
                        goods_id = goods_id + selected.get(j).getmId() + "," + selected.get(j).getmNumber();
                    } else {
                        goods_id = goods_id + selected.get(j).getmId() + "," + selected.get(j).getmNumber() + "#";
                    }
                }
                String refund_reason = leave_words_content.getText().toString();
                // Return sets "0" and exchange sets "1"; the exchange check comes second, so it
                // wins if both report checked.
                if (tui_huo.isChecked()) {
                    refund_type = "0";
                }

                if (huan_huo.isChecked()) {
                    refund_type = "1";
                }
                // The type is checked before the selection, so with neither chosen only the type
                // prompt appears.
                if (!refund_type.equals("")) {
                    if (selected.size() != 0) {
                        // Argument order m_id, m_name, order_id, refund_type, goods, reason
                        // matches the indexes DataAsyncTask reads.
                        new DataAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"), SharedPreferencesUtil.gainData(context, "m_name"),
                                order_id, refund_type, goods_id, refund_reason);
                    } else {
                        Toast.makeText(context, "请选择您要退换货的商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请选择退换货类型", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return convertView;
    }

    /**
     * Adjusts the quantity at position_id by one: adding stops at the starting quantity, reducing
     * stops at 1, and hitting a limit shows a toast without changing the value. Both stored
     * strings are parsed with Integer.parseInt, so a non-numeric quantity throws
     * NumberFormatException. For example, with a starting quantity of 3, a row at 3 refuses "add"
     * and a row at 1 refuses "reduce"; the list is redrawn either way.
     */
    public void setNum() {
        if (addredunum.equals("add")) {
            int number = Integer.parseInt(data.get(position_id).getmNumber());
            if (number < Integer.parseInt(databeifeng.get(position_id))) {
                data.get(position_id).setmNumber(++number + "");
            } else {
                Toast.makeText(context, "已是最大数量", Toast.LENGTH_SHORT).show();
            }
            notifyDataSetChanged();
        }

        if (addredunum.equals("reduce")) {
            int number = Integer.parseInt(data.get(position_id).getmNumber());
            if (number > 1) {
                data.get(position_id).setmNumber(--number + "");
            } else {
                Toast.makeText(context, "数量不得低于1件", Toast.LENGTH_SHORT).show();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends the return or exchange request through DataService.refund and reports the outcome on
     * the UI thread.
     */
    class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... arg0) {
            // The free-text reason and the member name pass through StringUtils.uCode; the other
            // values go into the query as given.
            String refundReason = StringUtils.uCode(arg0[5]);
            String mName = StringUtils.uCode(arg0[1]);
            // Builds e.g.
            // "m_id=12&m_name=…&order_id=88&refund_type=0&goods=7,2#9,1&refund_reason=…" for the
            // six arguments in order.
            String url = "m_id=" + arg0[0] + "&m_name=" + mName + "&order_id=" + arg0[2]
                    + "&refund_type=" + arg0[3] + "&goods=" + arg0[4] + "&refund_reason=" + refundReason;
            return DataService.refund(url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removing first keeps addView from throwing when the shared progress view is still
            // attached from an earlier submit.
            main_frame.removeView(view);
            main_frame.addView(view);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            super.onPostExecute(result);
            main_frame.removeView(view);
            if (result != null) {
                // Only status "0" closes the activity; the server's msg is toasted in both cases.
                if (result.get("status").equals("0")) {

                    ((ReturnApplicationsActivity) context).finish();
                }
                Toast.makeText(context, result.get("msg"), Toast.LENGTH_SHORT).show();

            } else {
                // A null result is reported as a network problem.
                Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            }

        }
    }


}
