/*
 * Lists BasketsEntity plans with price, delivery period in months and deliveries per month, each
 * row carrying a buy button. A click with no stored m_id shows a login prompt and opens
 * LoginActivity; otherwise PostOrderTask sends the member id, the plan id and a quantity of "1"
 * through DataService.AddBasketUrl while a progress view sits on main_frame. On status "0" the
 * task copies the clicked plan into a new BasketsEntity with the returned basket id and opens
 * MonthlyBuyActivity; the server message is then shown through ProductListActivity. The context
 * must be a BaseActivity when the adapter is built and a ProductListActivity when a task finishes.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.MonthlyBuyActivity;
import com.torridex.yigu_android_v1.activity.ProductListActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ProductsListAdapter extends BaseAdapter {
	private int position_id;
	private Context context;
	private List<BasketsEntity> data;
	/**
	 * One progress view, created in the constructor, shared by every PostOrderTask this adapter
	 * starts.
	 */
	private View view;
	private FrameLayout main_frame;
	private Animation animation;

	public ProductsListAdapter(Context context, FrameLayout main_frame,
			List<BasketsEntity> data) {
		this.context = context;
		this.data = data;
		this.main_frame = main_frame;
		// The cast makes construction throw ClassCastException unless the context is a
		// BaseActivity.
		view = ((BaseActivity) context).getProgressBarView("正在订购...");
		// Loaded once and shared by all rows.
		animation = AnimationUtils.loadAnimation(context,
				R.anim.image_alpha);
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
		ProductListHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_list_item, null);
			holder = new ProductListHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.product_icon);
			// The fade runs only when a row is first inflated; rebinding a recycled row does not
			// restart it.
			holder.mIcon.startAnimation(animation);
			holder.mName = (TextView) convertView.findViewById(R.id.product_name);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.mTimes = (TextView) convertView
					.findViewById(R.id.product_times);
			holder.mNums = (TextView) convertView.findViewById(R.id.product_nums);
			holder.mBtn = (Button) convertView.findViewById(R.id.product_buy_btn);
			convertView.setTag(holder);
		} else {
			holder = (ProductListHolder) convertView.getTag();
		}
		// Same rule as the order lists: "://" means a full address, otherwise the path is appended
		// to a fixed base address, here a different host.
		if (data.get(position).getBasket_icon().contains("://")) {
			ImageLoader.getInstance().displayImage(
					data.get(position).getBasket_icon(), holder.mIcon);
		} else {
			ImageLoader.getInstance().displayImage(
					"http://ws.store.example/"
							+ data.get(position).getBasket_icon(), holder.mIcon);
		}

		holder.mName.setText(data.get(position).getBasket_name());
		holder.mPrice.setText( "￥"
				+ data.get(position).getBasket_price());
		// Period is shown in months and frequency as times per month, e.g. basket_times "3" reads
		// "配送周期：3个月".
		holder.mTimes.setText("配送周期："
				+ data.get(position).getBasket_times() + "个月");
		holder.mNums.setText("配送频次：" + data.get(position).getBasket_no()
				+ "次/月");
		// The listener is replaced on every bind, so a recycled button always acts on the row now
		// shown, through the final position captured here.
		holder.mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The clicked row is kept in a shared field; each PostOrderTask copies it when it is
				// made, so its onPostExecute reads the row it was started for.
				position_id=position;
				// An empty stored m_id counts as not logged in, so no order request is sent.
				if (SharedPreferencesUtil.gainData(context, "m_id").equals("")) {
					Toast.makeText(context, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("balance", "balance");
					context.startActivity(intent);
				} else {
					// 开始订购
					new PostOrderTask().execute(
							SharedPreferencesUtil.gainData(context, "m_id"),
							data.get(position).getId(), "1");
				}

			}
		});
		return convertView;
	}

	/**
	 * Posts one order for a plan row and reacts to the reply on the UI thread; execute must get
	 * member id, plan id and quantity in that order.
	 */
	private class PostOrderTask extends
			AsyncTask<String, Void, Map<String, String>> {
		// 每个任务记下自己的行，后点的不会改掉它
		private int position_id = ProductsListAdapter.this.position_id;

		@Override
		protected Map<String, String> doInBackground(String... args) {
			// Arguments become a query such as "m_id=12&id=5&buy_num=1" for inputs "12", "5", "1".
			String addreUrl = "m_id=" + args[0] + "&id=" + args[1]
					+ "&buy_num=" + args[2];
			return DataService.AddBasketUrl(addreUrl);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps addView from throwing when the shared view is still attached
			// from an earlier task.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// The progress view is taken down before any branch, so it goes away on success, error
			// or null alike.
			main_frame.removeView(view);
			super.onPostExecute(result);
			// A null result is treated as a failed request and only the generic server error
			// message is shown.
			if (result != null) {

				// Only status "0" opens the monthly purchase screen; the server's msg is shown in
				// either case.
				if (result.get("status").toString().equals("0")) {
					Intent intent = new Intent(context,
							MonthlyBuyActivity.class);
					//另建一个实体类，集合中的保持不变
					BasketsEntity baskets = new BasketsEntity();
					// Fields come from the row this task recorded when it was made, not from the
					// shared field, which a later click may have changed.
					baskets.setBasket_icon(data.get(position_id).getBasket_icon());
					baskets.setBasket_name(data.get(position_id).getBasket_name());
					baskets.setBasket_price(data.get(position_id).getBasket_price());
					baskets.setBasket_no(data.get(position_id).getBasket_no());
					baskets.setBasket_times(data.get(position_id).getBasket_times());
					//设置一个数量
					baskets.setNumbers("1");
					//设置篮子ID
					baskets.setBasket_id(result.get("id"));
					intent.putExtra("BasketsEntity", baskets);
					context.startActivity(intent);
				}
				((ProductListActivity) context).showMsg(result.get("msg")
						.toString());

			} else {

				((ProductListActivity) context).showMsg("服务器请求异常");
			}

		}
	}
}
