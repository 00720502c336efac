/*
 * Shows the user's card orders, one row each, with two buttons whose text and actions depend on
 * the type string given to the constructor. Type "1" also shows a delete button, opens the detail
 * screen with state "0", and offers payment. Type "2" opens the detail screen with state "1" and
 * offers activation. Type "3" opens the detail screen with state "2" and overlays a shared phone
 * dialog on main_frame. Each row turns its order into a one-item BasketsEntity list shown by a
 * nested MyCardOrderItemAdapter. Deletes run in DataAsyncTask, which removes the order and
 * refreshes the list once the server reports status "0".
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.MCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.MonthlyBuyActivity;
import com.torridex.yigu_android_v1.activity.usercenter.CardOrderDetailActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.entity.BasketsOrderListItemEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物卡订单列表适配器
 */
public class MyCardOrdersAdapter extends BaseAdapter {
	private Context context;
	private List<BasketsOrderListItemEntity> data;
	/**
	 * This field is replaced on every getView call, so it only holds the nested adapter of the row
	 * bound most recently.
	 */
	private MyCardOrderItemAdapter adapter;
	/**
	 * DataAsyncTask sets dataType in doInBackground, and onPostExecute reads it to choose which
	 * result branch to run.
	 */
	private String type,dataType;
	/**
	 * These point into the single shared dialogview and get their listeners set again on every
	 * getView.
	 */
	private Button queding_btn,cancle_btn;
	/**
	 * Row index of the last pay or delete click; each DataAsyncTask keeps that row's order and
	 * removes it after a successful delete.
	 */
	private int position_id;
	private FrameLayout main_frame;
	/**
	 * One dialog view is inflated once and shared by all rows; adding it to main_frame shows it
	 * and removing it hides it.
	 */
	private View dialogview;
	
	public MyCardOrdersAdapter(FrameLayout main_frame,String type,Context context,List<BasketsOrderListItemEntity> data){
		this.context = context;
		this.data = data;
		this.type = type;
		this.main_frame = main_frame;
		dialogview = LayoutInflater.from(context).inflate(R.layout.phone_dialog, null);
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
		CardOrdersHolder holder;
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_order_list_item, null);
			holder = new CardOrdersHolder();
			holder.mNumber = (TextView)convertView.findViewById(R.id.order_number);
			holder.mStatus = (TextView)convertView.findViewById(R.id.order_status);
			holder.mDelete = (Button)convertView.findViewById(R.id.order_delete);
			holder.mButton1 = (Button)convertView.findViewById(R.id.order_button1);
			holder.mButton2 = (Button)convertView.findViewById(R.id.order_button2);
			holder.mListView = (MyListView)convertView.findViewById(R.id.order_products_lv);
			convertView.setTag(holder);
		}else{
			holder = (CardOrdersHolder)convertView.getTag();
		}
		// The nested list always holds exactly one entry: frequ maps to no, period to times, and
		// amount to price.
		List<BasketsEntity> dataitem = new ArrayList<BasketsEntity>();
		BasketsEntity baskets = new BasketsEntity();
		baskets.setBasket_icon(data.get(position).getCard_img());
		baskets.setBasket_name(data.get(position).getCard_name());
		baskets.setBasket_no(data.get(position).getCard_frequ());
		baskets.setBasket_times(data.get(position).getCard_period());
		baskets.setBasket_price(data.get(position).getCard_amount());
		dataitem.add(baskets);
		holder.mNumber.setText("卡号："+data.get(position).getCard_no());
		// The three type checks are independent ifs, and type must be non-null; any other value
		// sets no button text or listeners.
		if(type.equals("1")){
			holder.mDelete.setVisibility(View.VISIBLE);
			holder.mStatus.setVisibility(View.GONE);
			holder.mButton1.setText("月配卡详情");
			holder.mButton2.setText("去付款");
			holder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,CardOrderDetailActivity.class);
					intent.putExtra("state", "0");
					intent.putExtra("c_no", data.get(position).getCard_no());
					context.startActivity(intent);
				}
			});
			holder.mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					position_id = position;
					BasketsEntity baskets = new BasketsEntity();
					baskets.setBasket_id(data.get(position).getId());
					baskets.setBasket_icon(data.get(position).getCard_img());
					baskets.setBasket_name(data.get(position).getCard_name());
					baskets.setBasket_price(data.get(position).getCard_amount());
					baskets.setBasket_no(data.get(position).getCard_frequ());
					baskets.setBasket_times(data.get(position).getCard_period());
					baskets.setNumbers("1");//订单中只有一份商品
					Intent intent = new Intent(context,MonthlyBuyActivity.class);
					// Because this extra is put with putExtra, BasketsEntity must be Serializable
					// or Parcelable.
					intent.putExtra("BasketsEntity",baskets);
					context.startActivity(intent);
				}
			});
			holder.mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This must be set before the task is constructed, because the task's order
					// field reads data at position_id while it is being constructed.
					position_id = position;
					DataAsyncTask dataTask = new DataAsyncTask();
					// The arguments are the action code "0" (delete), then the member id read from
					// shared preferences, then the order id.
					dataTask.execute("0",
							SharedPreferencesUtil.gainData(context, "m_id"),
							data.get(position).getId());
				}
			});
		}
		if(type.equals("2")){
			holder.mDelete.setVisibility(View.GONE);
			holder.mStatus.setVisibility(View.GONE);
			holder.mButton1.setText("月配卡详情");
			//mButton2 去激活
			holder.mButton2.setText("去激活");
			holder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,CardOrderDetailActivity.class);
					intent.putExtra("state", "1");
					intent.putExtra("c_no", data.get(position).getCard_no());
					context.startActivity(intent);
				}
			});
			// A card number whose first letter is not M does nothing when clicked; an empty card
			// number would make substring throw.
			holder.mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//卡号首字母为M（不区分大小写）时才可激活
					if(data.get(position).getCard_no().substring(0, 1).toString().toUpperCase().equals("M")){
						Intent intent = new Intent(context,MCardsSendFilActivity.class);
						intent.putExtra("frequ", data.get(position).getCard_frequ());
						intent.putExtra("cardNo", data.get(position).getCard_no());
						context.startActivity(intent);
						
					}
					
				}
			});
		}
		if(type.equals("3")){
			holder.mDelete.setVisibility(View.GONE);
			holder.mStatus.setVisibility(View.GONE);
			holder.mButton1.setText("月配卡详情");
			holder.mButton2.setText("联系客服");
			holder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,CardOrderDetailActivity.class);
					intent.putExtra("state", "2");
					intent.putExtra("c_no", data.get(position).getCard_no());
					context.startActivity(intent);
				}
			});
			holder.mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is removed first because addView throws if the view already has a
					// parent, for example after a second tap while it is shown.
					main_frame.removeView(dialogview);
					main_frame.addView(dialogview);
				}
			});
		}
		// A new nested adapter is created on every bind, so a recycled row never shows a stale
		// item.
		adapter = new MyCardOrderItemAdapter(context,dataitem);
		holder.mListView.setAdapter(adapter);
		
		// The dialog buttons are bound again on each getView; the listeners do the same thing
		// every time, so rebinding just replaces them.
		queding_btn = (Button)dialogview.findViewById(R.id.dialog_btn);
		cancle_btn = (Button)dialogview.findViewById(R.id.cancle_btn);
        queding_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed. FLAG_ACTIVITY_NEW_TASK lets the start work when the
				// context is not an Activity.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
        cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_frame.removeView(dialogview);
			}
		});
		return convertView;
	}
	
	
	/**
	 * This is an inner, non-static class, so it can read and edit the adapter's data, dataType,
	 * context and main_frame.
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>>{
		// 每个任务记下自己的订单，后点的不会改掉它
		private BasketsOrderListItemEntity order = data.get(position_id);

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			// This local variable hides the adapter's list of the same name. It stays null when
			// the first argument is not "0", and onPostExecute reports that as a network error.
			Map<String,String> data = null;
			if(arg0[0].equals("0")){
				dataType = "0";
				// The body is form-style text built by plain concatenation, for example member 12
				// and order 34 give "m_id=12&id=34".
				String post = "m_id="+arg0[1]+"&id="+arg0[2];
				data = DataService.delCardOrder(post);
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// A null map from DataService is shown to the user as a network failure.
			if(result != null){				
				if(dataType.equals("0")){
					// Status "0" means success. The map is expected to hold both a status key and
					// a msg key.
					if(result.get("status").equals("0")){
						// The order is removed by object rather than by index, so a removal that
						// finishes earlier and shifts the indices cannot make this task remove the
						// wrong row.
						data.remove(order);
						notifyDataSetChanged();
					}
					Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
				if(dataType.equals("1")){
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
}
