/*
 * Shows the details of a card and lets a logged-in user activate it with a password. The card
 * number comes from the "card_no" extra when that is non-empty, and otherwise from the scan
 * result. onCreate checks the number with StringUtils.StringMatch and starts DataAsyncTask. That
 * task fills card_type, frequ, goods_id and the visible panels. The activate button then starts
 * MapAsyncTask, which reads the same card_type and card_no fields to pick the service call and the
 * next screen. Both tasks show the progress view held in the view field inside main_frame.
 */
package com.mellelor.zxing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.MCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.PCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.TycardUseActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.activity.usercenter.UserCenterActivity;
import com.torridex.yigu_android_v1.adapter.CarInProductAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.SerchCardInfoEntity;
import com.torridex.yigu_android_v1.entity.SerchCardProduct;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardResultActivity extends BaseActivity {
	/**
	 * Upper-cased type letter from a successful lookup, and null before one. The code handles "M",
	 * "P", "C" and "F".
	 */
	String card_type;

	private Button return_btn;
	private Button relation_card_btn;
	private MyListView m_product_lv;
	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place and then
	 * followed by notifyDataSetChanged.
	 */
	private List<SerchCardProduct> data = new ArrayList<SerchCardProduct>();
	private CarInProductAdapter adapter;
	private String name = null;
	private Bundle bundle;
	private TextView car_name;
	private TextView product_name;
	private TextView p_product_name;
	private LinearLayout m_cards_ll;
	private LinearLayout p_cards_ll;
	private TextView m_car_name;
	private TextView p_products;
	private FrameLayout main_frame;
	/**
	 * The overlay the tasks add to main_frame. It is replaced with a new labelled progress view
	 * before each task runs.
	 */
	private View view;
	private FrameLayout more_btn;
	private EditText card_password;
	/**
	 * Set only by an "M" lookup and passed on to MCardsSendFilActivity.
	 */
	private String frequ;
	/**
	 * Id of the first goods item of a "P" card. It stays null when the card has no goods.
	 */
	String goods_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		// initView must run before the task starts, because the task callbacks use main_frame,
		// view and the adapter it creates.
		initView();
		mGetIntentData();

		// A passed number takes priority. A null or "" extra falls back to the scanned
		// "resultString".
		if (passed_card_no != null && !passed_card_no.equals("")) {
			card_no = passed_card_no;
		} else {
			card_no = scanned_card_no;
		}

		// A number in the wrong format shows a toast and closes the screen without a network
		// request.
		if (StringUtils.StringMatch(card_no)) {
			new DataAsyncTask().execute(card_no);
		} else {
			Toast.makeText(context, "卡号格式不正确", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Instance field initializers run at construction, before onCreate, even though these fields
	 * are declared below it.
	 */
	String card_no = "";

	String scanned_card_no = "";
	String passed_card_no = "";

	private void mGetIntentData() {
		// The empty Bundle is replaced at once by the intent's extras, which supply
		// "resultString".
		bundle = new Bundle();
		Intent intent = getIntent();
		bundle = intent.getExtras();
		scanned_card_no = bundle.getString("resultString");
		passed_card_no = intent.getStringExtra("card_no");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		card_password = (EditText) findViewById(R.id.card_password);
		car_name = (TextView) findViewById(R.id.car_name);
		m_car_name = (TextView) findViewById(R.id.m_car_name);
		product_name = (TextView) findViewById(R.id.product_name);
		p_product_name = (TextView) findViewById(R.id.p_product_name);
		p_products = (TextView) findViewById(R.id.p_products);

		m_product_lv = (MyListView) findViewById(R.id.m_product_lv);
		adapter = new CarInProductAdapter(context, data);
		m_product_lv.setAdapter(adapter);
		m_cards_ll = (LinearLayout) findViewById(R.id.m_cards_ll);
		p_cards_ll = (LinearLayout) findViewById(R.id.p_cards_ll);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Only created here and not attached. DataAsyncTask.onPreExecute adds it.
		view = getProgressBarView("正在读取信息...");
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		relation_card_btn = (Button) findViewById(R.id.relation_card_btn);
		relation_card_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = card_password.getText().toString();
				// Checks run in this order: non-empty password, then a found card, then a stored
				// "m_id". An empty "m_id" means no login, so the login screen opens with a
				// "balance" extra.
				if (!password.equals("")) {
					// card_type stays null until a lookup returns status "0". This blocks
					// activation before a card has been found.
					if (card_type != null) {
						if (SharedPreferencesUtil.gainData(context, "m_id")
								.equals("")) {
							Toast.makeText(context, "您还未登陆，请登录后操作!",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context,
									LoginActivity.class);
							intent.putExtra("balance", "balance");
							context.startActivity(intent);
						} else {
							// The new view is assigned before execute, so onPreExecute attaches
							// the overlay with this label.
							view = getProgressBarView("正在激活...");
							new MapAsyncTask().execute(card_no, password);
						}
					} else {
						showMsg("该卡券不存在或已被使用");
					}
				} else {
					showMsg("激活密码不能为空");
				}
			}
		});
	}

	/**
	 * 返回扫描页面
	 * 
	 * @param view
	 */
	public void backCapture(View view) {
		runBack();
	}

	/**
	 * Finishing after starting CaptureActivity keeps this screen off the back stack.
	 */
	public void runBack() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 使用异步更新界面
	 * 
	 * @ClassName: DataAsyncTask
	 */
	class DataAsyncTask extends
			AsyncTask<String, Integer, SerchCardInfoEntity> {
		@Override
		protected SerchCardInfoEntity doInBackground(String... params) {
			// Builds the query from the stored m_id and the card number. It runs on the background
			// thread, so no views are touched here.
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id")
					+ "&card_no=" + params[0];
			return DataService.serchCardInfo(url);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Android throws if a view that already has a parent is added again. Removing it first
			// makes the add safe to repeat.
			main_frame.removeView(view);
			main_frame.addView(view);
		};

		@Override
		protected void onPostExecute(SerchCardInfoEntity result) {
			super.onPostExecute(result);
			// The overlay is removed before any branch, so it clears on success, on a failed
			// status and on null alike.
			main_frame.removeView(view);
			if (result != null) {
				// Any status other than "0" closes the screen, but the toast below still shows the
				// server's msg.
				if (result.getStatus().equals("0")) {// 判断返回码是否等于0
					// Upper-casing lets "m" and "M" select the same branch.
					card_type = result.getType().toUpperCase();
					List<SerchCardProduct> goods;
					if (card_type.equals("M")) {
						p_cards_ll.setVisibility(View.GONE);
						m_car_name.setVisibility(View.VISIBLE);
						m_cards_ll.setVisibility(View.VISIBLE);
						car_name.setText("月配卡        卡号：" + result.getCard_no());
						m_car_name.setText("周   期：" + result.getCard_period()
								+ "个月    频   次："
								+ result.getCard_frequ() + "次/月");
						frequ = result.getCard_frequ();

						// Clearing first stops goods from piling up if the lookup runs again.
						data.clear();
						goods = result.getGoods();
						if (goods != null) {
							for (int i = 0; i < goods.size(); i++) {
								data.add(goods.get(i));
							}
						}
						name = result.getCard_name();
						product_name.setText("内含商品        " + result.getCard_name());

						adapter.notifyDataSetChanged();
					}
					// For a "P" card each goods item becomes one text line. For example, name
					// Rice, num 2, unit kg gives "Rice    2（kg）" plus a newline.
					if (card_type.equals("P")) {

						if (result.getGoods() != null
								&& result.getGoods().size() > 0) {
							goods_id = result.getGoods().get(0).getGoods_id();
						}
						m_cards_ll.setVisibility(View.GONE);
						p_cards_ll.setVisibility(View.VISIBLE);
						m_car_name.setVisibility(View.GONE);
						car_name.setText("套餐卡    卡号：" + result.getCard_no());
						p_product_name.setText(result.getCard_name());
						String productsString = "";
						goods = result.getGoods();
						if (goods != null) {
							for (int i = 0; i < goods.size(); i++) {
								
								productsString = productsString
										+ goods.get(i).getGoods_name()+"    "+goods.get(i).getGoods_num() + "（"+goods.get(i).getGoods_unit() + "）"+"\n";
							}
						}

						name = result.getCard_name();
						product_name.setText("内含商品        " + result.getCard_name());
						p_products.setText(productsString);
					}
					// A "C" card shows only its type label and number, with both card panels
					// hidden.
					if (card_type.equals("C")) {
						m_cards_ll.setVisibility(View.GONE);
						p_cards_ll.setVisibility(View.GONE);
						m_car_name.setVisibility(View.GONE);
						product_name.setVisibility(View.VISIBLE);
						car_name.setText("类型：谷穗卡");
						product_name.setText("卡号：" + result.getCard_no());
					}
					// An "F" card hands its number to TycardUseActivity and closes this screen.
					// The msg toast below still shows.
					if (card_type.equals("F")) {
						m_cards_ll.setVisibility(View.GONE);
						p_cards_ll.setVisibility(View.GONE);
						m_car_name.setVisibility(View.GONE);
						product_name.setVisibility(View.VISIBLE);
						car_name.setText("类型：田园卡");
						product_name.setText("卡号：" + result.getCard_no());
						Intent intent = new Intent(context,TycardUseActivity.class);
						intent.putExtra("card_no",result.getCard_no());
						context.startActivity(intent);
						finish();
					}
				} else {
					finish();
				}
				// Shown on both a "0" and a non-zero status.
				Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "数据请求异常", Toast.LENGTH_SHORT).show();
				finish();
			}
		};

	}

	/**
	 * 处理请求异步
	 * 
	 * @ClassName: MapAsyncTask
	 */
	class MapAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				// The one-second sleep keeps the activation overlay on screen at least that long
				// before the request starts.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Map<String, String> data = null;
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id")
					+ "&card_no=" + params[0] + "&card_pwd=" + params[1];
			// "M" and "P" call cardRelation and "C" calls cardRechargeUrl. Any other type returns
			// null, which onPostExecute reports with the network toast.
			if (card_type.equals("M") || card_type.equals("P")) {
				data = DataService.cardRelation(url);
			}
			if (card_type.equals("C")) {
				data = DataService.cardRechargeUrl(url);
			}
			return data;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			main_frame.addView(view);
		};

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {

				/*** 弹框布局 */
				final View dialogview = LayoutInflater.from(context).inflate(
						R.layout.queren_receipt_dialog1, null);
				TextView dialog_hint = (TextView) dialogview
						.findViewById(R.id.dialog_hint);
				TextView dialog_msg = (TextView) dialogview
						.findViewById(R.id.dialog_msg);
				Button dialog_btn = (Button) dialogview
						.findViewById(R.id.dialog_btn);
				
				
				LinearLayout dialog_backgroud=(LinearLayout) dialogview.findViewById(R.id.dialog_backgroud);
				// An empty listener makes the background clickable, so taps on it are consumed and
				// do not reach the views underneath.
				dialog_backgroud.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

					}
				});

				// On status "0" the texts depend on the card type, and the button moves on to the
				// next step for that type.
				if (result.get("status").equals("0")) {
					dialog_msg.setVisibility(View.VISIBLE);
					if (card_type.equals("M") || card_type.equals("P")) {
						dialog_hint.setText("激活成功");
						dialog_msg.setText("请填写配送信息");
					}
					if (card_type.equals("C")) {
						dialog_hint.setText("充值成功");
						dialog_msg.setText("进入会员中心查看");
					}

					dialog_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 判断车卡进入收货信息
							if (card_type.equals("M")) {
								Intent intent = new Intent(context,
										MCardsSendFilActivity.class);
								// Delivery entry for an "M" card needs the monthly frequency saved
								// from the lookup.
								intent.putExtra("frequ", frequ);
								intent.putExtra("cardNo", card_no);
								context.startActivity(intent);
								main_frame.removeView(dialogview);
								finish();
							}
							// 判断车卡进入收货信息
							if (card_type.equals("P")) {
								Intent intent = new Intent(context,
										PCardsSendFilActivity.class);
								intent.putExtra("cardNo", card_no);
								// goods_id comes from the lookup and can be null if the card
								// listed no goods.
								intent.putExtra("goodsId", goods_id);
								context.startActivity(intent);
								finish();
							}
							if (card_type.equals("C")) {
								// A recharged "C" card leads to the user center, and this screen
								// closes.
								forward(UserCenterActivity.class);
								finish();
							}
						}
					});
				} else {
					// On failure the server's msg is shown. The button only removes the overlay,
					// so the user can try another password.
					dialog_hint.setVisibility(View.VISIBLE);
					dialog_msg.setVisibility(View.VISIBLE);
					dialog_hint.setText("提示");
					dialog_msg.setText(result.get("msg"));
					/*** 取消按钮触发事件 */
					dialog_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							main_frame.removeView(dialogview);
						}
					});
				}
				/***
				 * 弹框的布局和点击效果 */
				main_frame.removeView(dialogview);
				main_frame.addView(dialogview);
				Toast.makeText(context, result.get("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				// A null map arrives here. The progress overlay is already gone and the screen
				// stays open.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
