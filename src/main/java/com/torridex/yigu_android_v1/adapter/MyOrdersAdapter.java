/*
 * Binds each order to a row in one of three modes, chosen by the type string: "1" for unfinished
 * orders, "2" for orders awaiting receipt and "3" for completed orders. Each mode sets its own
 * button labels and click actions, which open the detail, payment, logistics, return or review
 * screens. Deleting an order and confirming receipt go through DataAsyncTask, and the review
 * lookup goes through PinlunAsyncTask, which then chooses one of two screens. A click records its
 * row in position_id before it creates a task, because each task copies that field (and the
 * progress view) when it is constructed. One shared receipt dialog is inflated once and laid over
 * main_frame.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.OrderPayActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LookLogisticsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyEvaluatesActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OrderDetailActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ReturnApplicationsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ToEvaluateActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.EvaluatedEntity;
import com.torridex.yigu_android_v1.entity.OrderEntity;
import com.torridex.yigu_android_v1.entity.SerilazeEntity;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的订单总适配器
public class MyOrdersAdapter extends BaseAdapter{
	/**
	 * Used to inflate layouts, read the saved m_id and m_name, and start screens.
	 */
	private Context context;
	private List<OrderEntity> data;
	/**
	 * Compared with equals in getView, so it must not be null; a value other than "1" to "3" sets
	 * no mode-specific buttons.
	 */
	private String type;
	/**
	 * Holds the receipt dialog and the review progress view as overlays.
	 */
	private FrameLayout main_frame;
	/**
	 * One dialog shared by all rows; a receipt click adds it, and cancel or a successful receipt
	 * removes it.
	 */
	private View dialogview;

	private EditText receiver_name;
	private EditText receiver_remark;
	private Button queding_btn;
	private Button cancle_btn;

	/**
	 * The row of the last delete, pay, receipt or review click. The dialog reads it when confirm is
	 * pressed; each task keeps the order (or row) it was started for.
	 */
	private int position_id;
	/**
	 * Written in doInBackground and read in onPostExecute to choose between handling a delete
	 * result and a receipt result.
	 */
	private String dataType;//判断操作数据的类型 0-删除，1-签收


	public MyOrdersAdapter(FrameLayout main_frame,String type,Context con,List<OrderEntity> list){
		context=con;
		data=list;
		this.type=type;
		this.main_frame=main_frame;

		dialogview= LayoutInflater.from(context).inflate(R.layout.queren_receipt_dialog, null);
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

	/**
	 * Reuses the holder kept on a recycled row, then resets the mode-dependent text, visibility
	 * and listeners so nothing stale from an earlier order stays.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrdersHolder holder;
		if(convertView==null){	
			convertView=LayoutInflater.from(context).inflate(R.layout.my_order_list_item, null);
			holder=new OrdersHolder();
			holder.mNumber=(TextView) convertView.findViewById(R.id.order_number);
			holder.mStatus=(TextView) convertView.findViewById(R.id.order_status);
			holder.mDelete=(Button) convertView.findViewById(R.id.order_delete);
			holder.mButton1=(Button) convertView.findViewById(R.id.order_button1);
			holder.mButton2=(Button) convertView.findViewById(R.id.order_button2);
			holder.mListView=(MyListView) convertView.findViewById(R.id.order_products_lv);		
			convertView.setTag(holder);
		}else{
			holder=(OrdersHolder) convertView.getTag();
		}
		// Fed to a fresh nested product list near the end of this method.
		List<ShopCarEntity> dataitem=data.get(position).getProducts();//一条订单的条目内容
		//type=1 我的订单 未完成订单   type="2" 待收货  type=3 已完成
		if(type.equals("1")){
			// The delete and status visibility is set in every mode, so a recycled row always
			// matches its current mode.
			holder.mDelete.setVisibility(View.VISIBLE);
			holder.mStatus.setVisibility(View.GONE);
			holder.mButton1.setText("订单详情");
			//查看订单详情
			holder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i=new Intent(context,OrderDetailActivity.class);
					// The pay-type text maps to a code, with balance checked first: text
					// containing "余额" gives "4", "货到付款" gives "1", and anything else gives "2".
					String pay_type;
					if(data.get(position).getPay_type().toString().contains("余额"))
						pay_type=4+"";
					else if(data.get(position).getPay_type().toString().contains("货到付款"))
						pay_type=1+"";
					else
						pay_type=2+"";

					// "who" tells the detail screen which list opened it.
					i.putExtra("who", 1+"");
					i.putExtra("pay_type", pay_type);
					i.putExtra("order_id", data.get(position).getOrder_id());
					context.startActivity(i);

				}
			});	

			//判断支付类型  货到付款  （去付款，待支付）
			if(data.get(position).getPay_type().toString().contains("货到付款")){
				holder.mButton2.setText("货到付款");
				holder.mButton2.setTextColor(Color.parseColor("#cccccc"));
				//复用的条目可能还带着去付款的监听
				holder.mButton2.setOnClickListener(null);
			}else{
				// Only non-cash orders can be paid here, so the code sent is just "4" or "2".
				holder.mButton2.setText("去付款");
				holder.mButton2.setTextColor(Color.parseColor("#333333"));
				//去付款
				holder.mButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						position_id=position;
						Intent i=new Intent(context,OrderPayActivity.class);
						i.putExtra("order_id", data.get(position).getOrder_id());
						String pay_type;
						if(data.get(position).getPay_type().toString().contains("余额"))
							pay_type=4+"";
						else
							pay_type=2+"";
						i.putExtra("pay_type", pay_type);
						context.startActivity(i);

					}
				});
			}
			//删除订单
			holder.mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must come before the task is constructed, because the task's field
					// initializer takes data.get(position_id) as the order to remove.
					position_id=position;
					DataAsyncTask dataAsyncTask=new DataAsyncTask();
					// The arguments are, in order: the operation code ("0" for delete), m_id,
					// m_name and order_id.
					dataAsyncTask.execute("0",
										  SharedPreferencesUtil.gainData(context, "m_id"),
										  SharedPreferencesUtil.gainData(context, "m_name"),
										  data.get(position).getOrder_id()
										 );

				}
			});


		}
		//以下是判断type2的内容---待收货
		if(type.equals("2")){
			holder.mDelete.setVisibility(View.GONE);
			holder.mStatus.setVisibility(View.VISIBLE);
			holder.mStatus.setText(data.get(position).getOrder_state());
			holder.mButton1.setText("确认收货");
			holder.mButton2.setText("查看物流");
			//确定签收	
			holder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog's confirm button reads position_id, so it must be set before the
					// dialog is shown.
					position_id=position;
					main_frame.addView(dialogview);				
				}
			});
			//查看物流
			holder.mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(context,LookLogisticsActivity.class);
					i.putExtra("order_id", data.get(position).getOrder_id());
					i.putExtra("order_status", data.get(position).getOrder_state());
					i.putExtra("send_type", data.get(position).getSend_type());
					context.startActivity(i);
				}
			});

		}
		//判断type为3 已完成
		if(type.equals("3")){
			holder.mDelete.setVisibility(View.GONE);
			holder.mStatus.setVisibility(View.VISIBLE);
			holder.mStatus.setText(data.get(position).getOrder_state());
			holder.mButton1.setText("发表评论");
			holder.mButton2.setText("申请退货");

			//申请退货逻辑
			if(data.get(position).getIs_refund().equals("0")){
				holder.mButton2.setTextColor(Color.parseColor("#333333"));
				holder.mButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(context, ReturnApplicationsActivity.class);
						// The product list is wrapped so it travels as one intent extra.
						SerilazeEntity s=new SerilazeEntity();
						s.setData(data.get(position).getProducts());
						i.putExtra("products", s);
						i.putExtra("order_id", data.get(position).getOrder_id());
						context.startActivity(i);
					}
				});		
			}else{
				holder.mButton2.setTextColor(Color.parseColor("#cccccc"));
				holder.mButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "订单已超出退货期限", Toast.LENGTH_SHORT).show();
					}
				});
			}

			holder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the view field and position_id must be set before the task is created,
					// since its fields copy them at construction.
					view=((BaseActivity)context).getProgressBarView("获取评价信息...");
					position_id=position;
					PinlunAsyncTask pinlunAsyncTask=new PinlunAsyncTask();
					// The arguments are m_id, then order_id, read as args[0] and args[1].
					pinlunAsyncTask.execute(SharedPreferencesUtil.gainData(context, "m_id"),

							data.get(position).getOrder_id()
							);

				}
			});
		}
		// A new nested adapter is made on every bind; the field keeps only the last one.
		adapter=new MyOrderItemAdapter(context,dataitem);
		holder.mListView.setAdapter(adapter);
		holder.mNumber.setText("订单号："+data.get(position).getOrder_id());

		// A tap on any product opens the order detail, with "who" equal to the mode and the same
		// pay-type mapping as button 1.
		holder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				Intent i=new Intent(context,OrderDetailActivity.class);
				String pay_type;
				if(data.get(position).getPay_type().toString().contains("余额"))
					pay_type=4+"";
				else if(data.get(position).getPay_type().toString().contains("货到付款"))
					pay_type=1+"";
				else
					pay_type=2+"";
				if(type.equals("1")){
					i.putExtra("who", 1+"");
					i.putExtra("pay_type", pay_type);
				}
				if(type.equals("2")){
					i.putExtra("who", 2+"");	
					i.putExtra("pay_type", pay_type);
				}
				if(type.equals("3")){
					i.putExtra("who", 3+"");
					i.putExtra("pay_type", pay_type);

				}

				i.putExtra("order_id", data.get(position).getOrder_id());
				context.startActivity(i);	
			}
		});

		//确定签收dialog	
		receiver_name=(EditText) dialogview.findViewById(R.id.receiver_name);
		receiver_remark=(EditText) dialogview.findViewById(R.id.receiver_remark);
		queding_btn=(Button) dialogview.findViewById(R.id.queding_btn);
		cancle_btn=(Button) dialogview.findViewById(R.id.cancle_btn);

		queding_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=receiver_name.getText().toString();
				String remark=receiver_remark.getText().toString();
				// An empty name only shows a toast and sends nothing; the remark may be empty.
				if(!name.equals("")){
					DataAsyncTask dataAsyncTask=new DataAsyncTask();
					// args[4] and args[5] carry the signer's name and remark into the receipt
					// query.
					dataAsyncTask.execute("1",
										  SharedPreferencesUtil.gainData(context, "m_id"),
										  SharedPreferencesUtil.gainData(context, "m_name"),
										  data.get(position_id).getOrder_id(),									  
										  name,
										  remark	);
				}else{
					Toast.makeText(context, "请签上您的姓名", Toast.LENGTH_SHORT).show();

				}
			}
		});
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entered text stays in the fields, because the same dialog view is shown
				// again next time.
				main_frame.removeView(dialogview);
			}
		});
		return convertView;
	}
	/**
	 * The progress view created by the last review click.
	 */
	private View view;
	//获取评论信息
	class PinlunAsyncTask extends AsyncTask<String, Integer, EvaluatedEntity>{
		// 每个任务记下自己的行和进度视图，后点的不会改掉它们
		private int position_id = MyOrdersAdapter.this.position_id;
		private View view = MyOrdersAdapter.this.view;
		/**
		 * Sends m_id and order_id to the comments service on a background thread.
		 */
		@Override
		protected EvaluatedEntity doInBackground(String... args) {
			Map<String, String> params=new HashMap<String, String>();
			params.put("m_id", args[0]);
			params.put("order_id", args[1]);

			return DataService.CommentsUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first ensures addView never gets a view that still has a parent, which
			// Android rejects.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(EvaluatedEntity result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A null result sends the user to the review form for the order at position_id, and so
			// does an answer without the overall grade (an empty evaluation).
			if(result!=null){
				// An overall grade counts as an existing review, so the whole result is shown;
				// otherwise the order is sent to the review form.
				if(result.getGrage1()!=null){
					Intent i=new Intent(context,MyEvaluatesActivity.class);
					i.putExtra("result", result);
					context.startActivity(i);
				}else{
					Intent i=new Intent(context,ToEvaluateActivity.class);
					i.putExtra("order_id", data.get(position_id).getOrder_id());
					context.startActivity(i);	
				}
			}else{
				Intent i=new Intent(context,ToEvaluateActivity.class);
				i.putExtra("order_id", data.get(position_id).getOrder_id());
				context.startActivity(i);	
			}

		}

	}








	/**
	 * Runs a delete (code "0") or a receipt (code "1") request. Names are passed through
	 * StringUtils.uCode before they go into the query string; any other code returns null and ends
	 * in the network-error toast.
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>>{
		// 每个任务记下自己的订单，后点的不会改掉它
		private OrderEntity order = data.get(position_id);

		@Override
		protected Map<String, String> doInBackground(String... args) {
			// This local map hides the adapter's order list for the rest of this method.
			Map<String, String> data = null;					
			if(args[0].equals("0")){
				dataType="0";
				String m_name=StringUtils.uCode(args[2]);
				// For example, m_id 5 and order 100 give "m_id=5&m_name=<coded>&order_id=100".
				String url="m_id="+args[1]+"&m_name="+m_name+"&order_id="+args[3];
				data=DataService.DeleteOrder(url);	
			}
			if(args[0].equals("1")){
				dataType="1";
				String signing_name=StringUtils.uCode(args[4]);
				String signing_remark=StringUtils.uCode(args[5]);
				String m_name=StringUtils.uCode(args[2]);
				String url="m_id="+args[1]+"&m_name="+m_name+"&order_id="+args[3]+"&signing_name="+signing_name+"&signing_remark="+signing_remark;
				data=DataService.OrderReceipt(url);	
			}

			return data;
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if(result!=null){
				if(dataType.equals("0")){//删除订单
					// A status of "0" means success. The order is removed by object, not index,
					// and the message is shown whatever the status.
					if(result.get("status").equals("0")){
						// Removes this task's order, wherever earlier removals have moved it.
						data.remove(order);
						notifyDataSetChanged();
					}	
					Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();	
				}
				if(dataType.equals("1")){//签收订单
					// A successful receipt only closes the dialog; the row stays in the list.
					if(result.get("status").equals("0")){
						main_frame.removeView(dialogview);
					}	
					Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();	
				}
			}else{
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();	
			}
		}
	}


	private MyOrderItemAdapter adapter;
}
