/*
 * Shows the user's favourites: goods (type "1") with a shop price and a struck-through market
 * price, and recipes (type "2") with the price block hidden. Each row's cancel button records its
 * index and starts CancleTask, which sends the member id and favourite id through DataService off
 * the main thread. When the server answers with status "0", the task removes that entry and
 * refreshes the list. A toast then shows the server's message, or a network error when there is no
 * result.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.CollectEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏列表适配器
 */
public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list itself, and CancleTask edits it in place.
	 */
	private List<CollectEntity> data;
	/**
	 * Row index of the last cancel click; each CancleTask keeps that row's entry and removes it
	 * when the server reports success.
	 */
	private int positon_id;
	
	public MyCollectAdapter(Context context,List<CollectEntity> data){
		this.context = context;
		this.data = data;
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
		CollectHolder holder;
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_list_item, null);
			holder = new CollectHolder();
			holder.mIcon = (ImageView)convertView.findViewById(R.id.product_icon);
			holder.mName = (TextView)convertView.findViewById(R.id.collect_name);
			holder.mShopPrice = (TextView)convertView.findViewById(R.id.collect_shop_price);
			holder.mMarketPrice = (TextView)convertView.findViewById(R.id.market_price);
			holder.price_ll = (RelativeLayout)convertView.findViewById(R.id.price_ll);
			holder.cancle_btn = (Button)convertView.findViewById(R.id.cancle_btn);
			convertView.setTag(holder);
		}else{
			holder = (CollectHolder)convertView.getTag();
		}
		if(data.get(position).getImg() != null){
			// The image source is chosen as for the other adapters: an image containing "://" is
			// used as a full URL, and anything else is appended to the fixed host prefix.
			if(data.get(position).getImg().contains("://")){
				ImageLoader.getInstance().displayImage(data.get(position).getImg(), holder.mIcon);
			}else{
				ImageLoader.getInstance().displayImage("http://ws.shop.example/"+data.get(position).getImg(), holder.mIcon);
			}
			
		}
		// Type must be non-null. Only "1" and "2" set the name and price views.
		if(data.get(position).getType().equals("1")){
			holder.mName.setText(data.get(position).getName()+"(商品收藏)");
			holder.price_ll.setVisibility(View.VISIBLE);
			holder.mShopPrice.setText("￥"+data.get(position).getMall_price());
			holder.mMarketPrice.setText("市场价："+"￥"+data.get(position).getRetail_price());
			// Strike-through is added to the paint's flags, so its other flags stay.
			holder.mMarketPrice.getPaint().setFlags(
					holder.mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		if(data.get(position).getType().equals("2")){
			holder.mName.setText(data.get(position).getName()+"(菜谱收藏)");
			// INVISIBLE, unlike GONE, keeps the price block's space in the layout, so recipe rows
			// keep the same layout as goods rows.
			holder.price_ll.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on every bind, so a recycled view acts on the position it now
		// shows.
		holder.cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//m_id c_id
				// This must be set before the task is constructed, because CancleTask's field
				// initializer reads data at positon_id.
				positon_id = position;
				CancleTask task = new CancleTask();
				// The arguments are the member id and then the collect id, the same order
				// doInBackground reads them as m_id and c_id.
				task.execute(SharedPreferencesUtil.gainData(context, "m_id"),data.get(position).getCollect_id());
			}
		});
		return convertView;
	}
	/**
	 * 取消收藏异步调取方法
	 */
	private class CancleTask extends AsyncTask<String, Void, Map<String, String>>{
		// 每个任务记下自己要取消的那条收藏，后点的不会改掉它
		private CollectEntity collect = data.get(positon_id);
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			// The server request carries the two ids under the keys m_id and c_id.
			Map<String,String> params = new HashMap<String, String>();
			params.put("m_id", arg0[0]);
			params.put("c_id", arg0[1]);
			return DataService.CancleCollect(params);
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// A null result is reported as a network failure, and the list is left unchanged.
			if(result != null){
				if(result.get("status").equals("0")){
					// The entry is removed by object, not by index, so a cancel that finishes
					// earlier and shifts the list cannot make this task remove the wrong
					// favourite.
					data.remove(collect);
					notifyDataSetChanged();
				}
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
}
