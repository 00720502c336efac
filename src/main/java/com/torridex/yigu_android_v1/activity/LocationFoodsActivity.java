/*
 * Shows one product screen with four tabs, each a ViewPager page holding a pull-to-refresh product
 * list with its own data list, adapter and page counter. On creation it starts GetLanMuTask, which
 * names the tabs from a category request, and a chain of GetDataTask runs with codes 5 to 8 that
 * load page 1 of each list in turn, each run starting the next from onPostExecute. Pulling a list
 * starts a task with code 1 to 4 that reloads page 1 or appends the next page, depending on the
 * pull direction kept in the shared CurrentMode field and copied into the task. Tapping a tab or
 * swiping changes the page and MyOnPageChangeListener recolours the old and new tab labels, while
 * rows open a product detail screen and the cart button opens the cart or the login screen.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.FreshFruitListAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.NextClassEntity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the return button, the cart button and all four tab labels, and
 * onClick tells them apart by view id.
 */
public class LocationFoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels in page order: tvTag1 selects page 0 and tvTag4 selects page 3. GetLanMuTask
     * replaces their text once the category names arrive.
     */
    private TextView tvTag1, tvTag2, tvTag3 ,tvTag4;

    private ViewPager vpViewPager = null;
    private List<View> views = null;
    /**
     * Page that MyOnPageChangeListener last marked as selected. It starts at 0 to match the
     * pager's first page, and it is read before it is overwritten on each change.
     */
    private int originalIndex = 0; // 初始位置为第一个画面
    private Button return_btn, car_num;
    private FrameLayout car_btn, more_btn;
    /**
     * Progress view built once in onCreate. GetDataTask adds it to main_frame only while firstFlag
     * is true and removes it after every result.
     */
    private View view = null;
    private FrameLayout main_frame; // 主布局（主内容区）
    private PullToRefreshListView listView1, listView2,listView3 ,listView4;
    /**
     * Written only in onRefresh, so it stays null until the first pull on any list.
     */
    private PullToRefreshBase.Mode CurrentMode; // 刷新模式

    /**
     * One adapter per list. Each gets main_frame, this activity and the matching data list, and
     * the tasks change data1 to data4 in place and then notify the matching adapter.
     */
    private FreshFruitListAdapter adapter1, adapter2, adapter3, adapter4;
    List<ProductsEntity> data1 = new ArrayList<ProductsEntity>(); // 数据源1
    List<ProductsEntity> data2 = new ArrayList<ProductsEntity>(); // 数据源2
    List<ProductsEntity> data3 = new ArrayList<ProductsEntity>(); // 数据源3
    List<ProductsEntity> data4 = new ArrayList<ProductsEntity>(); // 数据源4

    /**
     * Last page requested for each list. Codes 5 to 8 set a counter to 1, a pull from the start
     * resets it to 1, and a pull from the end raises it by one before the request.
     */
    private int page1 = 1, page2 = 1, page3 = 1, page4 = 1; // 加载更多时候的页数
    private boolean firstFlag = true; // 用于第一次加载进度条，以后不再加载（首次进入界面）
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_foods);// 先显示主布局，否则视图为空
        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        // The progress view must exist before any task starts, because execute runs
        // GetDataTask.onPreExecute at once and that method adds this view to main_frame.
        view = getProgressBarView("正在加载页面..."); // 初始化view
        // initUi runs before both tasks start because their callbacks use the tab labels, adapters
        // and list views that it assigns.
        initUi();
        // Tab names and the first-page chain load side by side. The chain begins with code 5 for
        // the first list and class 0301, then moves on through codes 6, 7 and 8 by itself.
        new GetLanMuTask().execute();
        new GetDataTask().execute("5", "0301"); // 执行异步更新数据任务
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so the label shows the stored value at that
        // moment. A null or empty value is shown as 0.
        if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null
                && !SharedPreferencesUtil.gainData(context, "shopcar_sum").equals("")) {
            car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
        } else {
            car_num.setText("0");
        }

    }

    public void initUi() {
        more_btn = (FrameLayout) findViewById(R.id.more_btn);
        showPop(more_btn);
        return_btn = (Button) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        car_btn = (FrameLayout) findViewById(R.id.car_btn);
        car_btn.setOnClickListener(this);
        car_num = (Button) findViewById(R.id.car_num);
        tvTag1 = (TextView) findViewById(R.id.tvTag1);
        tvTag2 = (TextView) findViewById(R.id.tvTag2);
        tvTag3 = (TextView) findViewById(R.id.tvTag3);
        tvTag4 = (TextView) findViewById(R.id.tvTag4);

        tvTag1.setOnClickListener(this);
        tvTag2.setOnClickListener(this);
        tvTag3.setOnClickListener(this);
        tvTag4.setOnClickListener(this);

        // The four pages are inflated from separate layouts with no parent. Their order in this
        // list sets the page index that the tabs and the page listener rely on.
        views = new ArrayList<View>();
        // 加载页面视图
        views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page1, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page2, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page3, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page4, null));

        vpViewPager = (ViewPager) findViewById(R.id.viewpager);
        vpViewPager.setAdapter(new MyViewPagerAdapter(views));
        vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 通过定义的适配器来获取各页面的视图对象
        MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager.getAdapter();
        // 获取某个份页面的视图对象
        View v1 = myPagerAdapter.getItemAtPosition(0);
        View v2 = myPagerAdapter.getItemAtPosition(1);
        View v3 = myPagerAdapter.getItemAtPosition(2);
        View v4 = myPagerAdapter.getItemAtPosition(3);

        // 加载页面的子视图对象
        listView1 = (PullToRefreshListView) v1.findViewById(R.id.product_lv1);
        listView2 = (PullToRefreshListView) v2.findViewById(R.id.product_lv2);
        listView3 = (PullToRefreshListView) v3.findViewById(R.id.product_lv3);
        listView4 = (PullToRefreshListView) v4.findViewById(R.id.product_lv4);

        // 设置刷新监听器
        setRefreshListener(listView1, "1");
        setRefreshListener(listView2, "2");
        setRefreshListener(listView3, "3");
        setRefreshListener(listView4, "4");

        // 获取系统自带listView(pull to refresh自定义的)
        ListView listView01 = listView1.getRefreshableView();
        ListView listView02 = listView2.getRefreshableView();
        ListView listView03 = listView3.getRefreshableView();
        ListView listView04 = listView4.getRefreshableView();

        adapter1 = new FreshFruitListAdapter(main_frame, this, data1);

        adapter2 = new FreshFruitListAdapter(main_frame, this, data2);

        adapter3 = new FreshFruitListAdapter(main_frame, this, data3);

        adapter4 = new FreshFruitListAdapter(main_frame, this, data4);

        // 设置刷新、加载模式
        listView1.setMode(PullToRefreshBase.Mode.BOTH);
        // BOTH lets each list be pulled from either end, so onRefresh sees a pull from the start
        // or from the end. The tasks reset the list on the first and page forward on the other.
        listView2.setMode(PullToRefreshBase.Mode.BOTH);
        listView3.setMode(PullToRefreshBase.Mode.BOTH);
        listView4.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置适配器
        listView01.setAdapter(adapter1);
        listView02.setAdapter(adapter2);
        listView03.setAdapter(adapter3);
        listView04.setAdapter(adapter4);

        // 设置item监听器
        listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // position counts rows of the refreshable ListView, so one is subtracted to index
                // data1, which assumes that one row comes before the data rows. The chosen
                // product's goods_id goes to the detail screen under the key goods_id.
                intent.putExtra("goods_id", data1.get(position - 1).getGoods_id());
                startActivity(intent);
            }
        });
        listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // Same row-to-index mapping as the first list, applied to data2; the two lists
                // below do the same with data3 and data4.
                intent.putExtra("goods_id", data2.get(position - 1).getGoods_id());
                startActivity(intent);
            }
        });
        listView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("goods_id", data3.get(position - 1).getGoods_id());
                startActivity(intent);
            }
        });
        listView04.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("goods_id", data4.get(position - 1).getGoods_id());
                startActivity(intent);
            }
        });

    }

    /**
     * 设置刷新监听器
     */
    public void setRefreshListener(PullToRefreshListView listview, final String type) {
        // Registers one listener per list. The pull stays in its refreshing state until the
        // started task's onPostExecute calls onRefreshComplete on the matching list.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新完成的时间
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // CurrentMode is one field for all four lists, so it holds the mode of the most
                // recent pull on any of them; each task copies it when it is created below.
                CurrentMode = refreshView.getCurrentMode();
                // The label records when this pull started, not when its data arrives, in
                // abbreviated date and time form.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // 从服务器获取下一页的数据
                if (type.equals("1")) {
                    // The type string doubles as the task code, so codes 1 to 4 pair with classes
                    // 0301 to 0304. Any other type starts no task, though the label and mode are
                    // still updated.
                    new GetDataTask().execute(type, "0301");
                }
                if (type.equals("2")) {
                    new GetDataTask().execute(type, "0302");
                }
                if (type.equals("3")) {
                    new GetDataTask().execute(type, "0303");
                }
                if (type.equals("4")) {
                    new GetDataTask().execute(type, "0304");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                this.finish();
                break;

            case R.id.car_btn:
                // A null m_id does nothing at all. An empty one counts as not logged in and opens
                // the login screen with the extra balance. Any other value opens the cart.
                if (SharedPreferencesUtil.gainData(this, "m_id") != null) {
                    if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
                        Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("balance", "balance");

                        startActivity(intent);

                        return;
                    } else {
                        Intent intent = new Intent(this, ShopCarActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.tvTag1:
                // Changing the item fires MyOnPageChangeListener.onPageSelected when the page
                // actually changes, and that call recolours the labels.
                vpViewPager.setCurrentItem(0);
                break;

            case R.id.tvTag2:
                vpViewPager.setCurrentItem(1);
                break;

            case R.id.tvTag3:
                vpViewPager.setCurrentItem(2);
                break;

            case R.id.tvTag4:
                vpViewPager.setCurrentItem(3);
                break;


            default:
                break;
        }
    }

    /****
     * 获取商品列表数据
     *
     */
    private class GetDataTask extends AsyncTask<String, Void, List<ProductsEntity>> {
        // 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
        private int dataType;
        /**
         * The field initialiser runs when the task object is constructed, which onRefresh does
         * right after writing the outer field, so codes 1 to 4 get that pull's mode.
         */
        private PullToRefreshBase.Mode CurrentMode = LocationFoodsActivity.this.CurrentMode;

        @Override
        protected List<ProductsEntity> doInBackground(String... params) {
            // params[0] is the task code and params[1] the class id. Each code from 1 to 8 matches
            // exactly one branch below, which fills classId and page.
            Map<String, String> map = new HashMap<String, String>();

            // 数据类型1,第一个列表分页
            if (params[0].equals("1")) {
                try {
                    // Each paging branch pauses the background thread for about one second. For
                    // code 1 the pause comes before the page is chosen, and for codes 2 to 4 it
                    // comes after.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }

                dataType = 1; // 数据类型为1
                // CurrentMode is set only in onRefresh, right before codes 1 to 4 are created and
                // copy it, so it is set whenever these branches run. Codes 5 to 8 never read it. A
                // pull from the start resets the page, and any other mode moves to the next page.
                if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉刷新列表
                    // 重置页数，否则一直增加
                    page1 = 1;
                } else {
                    // 此处要注意第一次进入的时候page=1,第一次上拉的时候page=2
                    page1++;
                }
                map.put("classId", params[1]);
                // Example: entering the screen loads page 1, two pulls from the end ask for pages
                // 2 and 3, and a pull from the start asks for page 1 again. The counter moves
                // before the request and is moved back in onPostExecute when a pull from the end
                // gets an empty or null result.
                map.put("page", page1 + "");
            }

            // 数据类型2,第二个列表分页
            if (params[0].equals("2")) {
                dataType = 2; // 数据类型为2
                if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉刷新列表
                    // 重置页数，否则一直增加
                    page2 = 1;
                } else {
                    // 此处要注意第一次进入的时候page=1,第一次上拉的时候page=2
                    page2++;
                }
                map.put("classId", params[1]);
                map.put("page", page2 + "");
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
            }

            // 数据类型3,第三个列表分页
            if (params[0].equals("3")) {
                dataType = 3; // 数据类型为3
                if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉刷新列表
                    // 重置页数，否则一直增加
                    page3 = 1;
                } else {
                    // 此处要注意第一次进入的时候page=1,第一次上拉的时候page=2
                    page3++;
                }
                map.put("classId", params[1]);
                map.put("page", page3 + "");
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
            }

            // 数据类型4,第四个列表分页
            if (params[0].equals("4")) {
                dataType = 4; // 数据类型为4
                if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉刷新列表
                    // 重置页数，否则一直增加
                    page4 = 1;
                } else {
                    // 此处要注意第一次进入的时候page=1,第一次上拉的时候page=2
                    page4++;
                }
                map.put("classId", params[1]);
                map.put("page", page4 + "");
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
            }

            // 数据类型5,第一个列表首页
            if (params[0].equals("5")) {
                // First-page codes set the counter to 1 without looking at any pull mode. Only
                // these codes trim the class id.
                dataType = 5; // 数据类型为5
                page1 = 1; // 首页固定为1
                map.put("classId", params[1].trim());
                map.put("page", page1 + "");

            }

            // 数据类型6,第二个列表首页
            if (params[0].equals("6")) {
                dataType = 6; // 数据类型为6
                page2 = 1; // 首页固定为1
                map.put("classId", params[1].trim());
                map.put("page", page2 + "");

            }

            // 数据类型7,第三个列表首页
            if (params[0].equals("7")) {
                dataType = 7; // 数据类型为7
                page3 = 1; // 首页固定为1
                map.put("classId", params[1].trim());
                map.put("page", page3 + "");

            }
            // 数据类型8,第四个列表首页
            if (params[0].equals("8")) {
                dataType = 8; // 数据类型为8
                page4 = 1; // 首页固定
                map.put("classId", params[1].trim());
                map.put("page", page4 + "");

            }

            // Every code uses the same service call. A code outside 1 to 8 leaves the map empty
            // and dataType at 0, so onPostExecute then only removes the progress view and clears
            // firstFlag.
            return DataService.getSpecialtyList(map);
        }

        /**
         * execute runs this method at once on the calling thread. Code 6 is started inside code
         * 5's onPostExecute before firstFlag is cleared, so it shows the progress view again; by
         * the time code 7 starts, the flag is false.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 第一次进入才加载动画（仅仅在页面中央转圈，没有显示页面内容）
            if (firstFlag) {
                // 加载动画(排除了重复添加的可能)
                main_frame.removeView(view);
                // addView throws if the view already has a parent, so it is removed first in case
                // an earlier task left it attached.
                main_frame.addView(view);
            }

        }

        @Override
        protected void onPostExecute(List<ProductsEntity> result) {
            // The progress view is removed for every result, including tasks that did not add it.
            super.onPostExecute(result);
            // 移除进度视图并开始通知适配器更改数据
            main_frame.removeView(view);

            // dataType=1的表示第一页
            if (dataType == 1) {
                // 结果不为空，添加数据
                if (result != null) {
                    // An empty page leaves data1 untouched and shows the no-more-data message for
                    // either pull direction. A null result shows no message.
                    if (result.size() != 0) {
                        // A pull from the start replaces the rows with page 1 and any other mode
                        // appends them. Example: with 20 rows shown, a pull from the end returning
                        // 10 rows makes 30, then a pull from the start returning 10 leaves 10.
                        if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉
                            data1.clear();
                            for (int i = 0; i < result.size(); i++) {
                                data1.add(result.get(i));
                            }

                        } else {// 上提
                            // 逐次增加
                            for (int i = 0; i < result.size(); i++) {
                                data1.add(result.get(i));
                            }
                        }
                        adapter1.notifyDataSetChanged();
                    } else {
                        showMsg("没有更多数据");
                    }
                }
                // 上拉没取到这一页，页码退回，下次还取这一页（首次加载已把它置回1的不再退）
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0 && page1 > 1) {
                    // Example: page1 is 3, a pull from the end raises it to 4 and gets nothing
                    // back, so it returns to 3 and the next pull asks for page 4 again.
                    page1--;
                }
                // 通知PullToRefreshListView刷新数据操作完成
                listView1.onRefreshComplete();
            }
            // dataType=2的表示第二页
            if (dataType == 2) {
                // 结果不为空，添加数据
                if (result != null) {
                    if (result.size() != 0) {
                        if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉
                            data2.clear();
                            for (int i = 0; i < result.size(); i++) {
                                data2.add(result.get(i));
                            }

                        } else {// 上提
                            // 逐次增加
                            for (int i = 0; i < result.size(); i++) {
                                data2.add(result.get(i));
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        showMsg("没有更多数据");
                    }
                }
                // Same rule as the first list. The page2 > 1 check keeps the counter from going
                // below 1.
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0 && page2 > 1) {
                    page2--;
                }
                // 通知PullToRefreshListView刷新数据操作完成
                listView2.onRefreshComplete();
            }
            // dataType=3的表示第三页
            if (dataType == 3) {

                if (result != null) {

                    if (result.size() != 0) {
                        if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉
                            data3.clear();
                            for (int i = 0; i < result.size(); i++) {
                                data3.add(result.get(i));
                            }

                        } else {// 上提
                            // 逐次增加
                            for (int i = 0; i < result.size(); i++) {
                                data3.add(result.get(i));
                            }
                        }
                        adapter3.notifyDataSetChanged();
                    } else {
                        showMsg("没有更多数据");
                    }
                }
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0 && page3 > 1) {
                    page3--;
                }
                // 通知PullToRefreshListView刷新数据操作完成
                listView3.onRefreshComplete();
            }

            // dataType=4的表示第四页
            if (dataType == 4) {

                if (result != null) {


                    if (result.size() != 0) {
                        if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {// 下拉
                            data4.clear();
                            for (int i = 0; i < result.size(); i++) {
                                data4.add(result.get(i));
                            }

                        } else {// 上提
                            // 逐次增加
                            for (int i = 0; i < result.size(); i++) {
                                data4.add(result.get(i));
                            }
                        }
                        adapter4.notifyDataSetChanged();
                    } else {

                        showMsg("没有更多数据");
                    }
                }
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0 && page4 > 1) {
                    page4--;
                }
                // 通知PullToRefreshListView刷新数据操作完成
                listView4.onRefreshComplete();
            }

            // 初始化各列表首页数据，依次加载下一个列表
            if (dataType == 5) {

                // Unlike codes 1 to 4, a first-page result replaces the rows even when it is
                // empty, and no message is shown. A null result keeps the current rows, and the
                // chain still goes on.
                if (result != null) {

                    data1.clear();
                    for (int i = 0; i < result.size(); i++) {
                        data1.add(result.get(i));
                    }

                    adapter1.notifyDataSetChanged();
                }
                // The first pages load one after another: code 5, then 6, 7 and 8. Each task is
                // started only after the previous one has posted its result. Each task has its own
                // dataType, so the task started here cannot change this one's; the later codes are
                // else-ifs all the same. The chain goes on even when a result is null.
                new GetDataTask().execute("6", "0302");
            } else if (dataType == 6) {

                if (result != null) {
                    data2.clear();
                    for (int i = 0; i < result.size(); i++) {
                        data2.add(result.get(i));
                    }

                    adapter2.notifyDataSetChanged();
                }
                new GetDataTask().execute("7", "0303");

            } else if (dataType == 7) {
                if (result != null) {

                    data3.clear();
                    for (int i = 0; i < result.size(); i++) {
                        data3.add(result.get(i));
                    }

                    adapter3.notifyDataSetChanged();


                }
                // Code 7 starts code 8 for the fourth list and class 0304. Code 8 starts nothing,
                // which ends the chain.
                new GetDataTask().execute("8", "0304");

            } else if (dataType == 8) {
                if (result != null) {

                    data4.clear();
                    for (int i = 0; i < result.size(); i++) {
                        data4.add(result.get(i));
                    }

                    adapter4.notifyDataSetChanged();
                }

            }
            // 置为false，不再显示加载进度条
            firstFlag = false;

        }

    }


    /****
     * 获取栏目名称
     *
     */
    private class GetLanMuTask extends AsyncTask<String, Void, List<NextClassEntity>> {
        /**
         * Requests the categories under parent 03. The task ignores its params.
         */
        @Override
        protected List<NextClassEntity> doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("parentId", "03");

            return DataService.getTuTeClass(map);
        }

        @Override
        protected void onPostExecute(List<NextClassEntity> result) {
            super.onPostExecute(result);
            // A null result leaves the labels as the layout set them, while an empty list sets all
            // four to the placeholder text.
            if (result != null) {
                if (result.size() != 0) {
                    // Labels are filled by list position, and only the first four items are used.
                    // Example: with two items, tabs 1 and 2 get their names and tabs 3 and 4 show
                    // the placeholder, while all four pages still load their own class ids.
                    if (result.size() >= 4) {
                        tvTag1.setText(result.get(0).getClass_name().toString());
                        tvTag2.setText(result.get(1).getClass_name().toString());
                        tvTag3.setText(result.get(2).getClass_name().toString());
                        tvTag4.setText(result.get(3).getClass_name().toString());
                    }
                    if (result.size() == 3) {
                        tvTag1.setText(result.get(0).getClass_name().toString());
                        tvTag2.setText(result.get(1).getClass_name().toString());
                        tvTag3.setText(result.get(2).getClass_name().toString());
                        tvTag4.setText("暂无地区");
                    }
                    if (result.size() == 2) {
                        tvTag1.setText(result.get(0).getClass_name().toString());
                        tvTag2.setText(result.get(1).getClass_name().toString());
                        tvTag3.setText("暂无地区");
                        tvTag4.setText("暂无地区");
                    }
                    if (result.size() == 1) {
                        tvTag1.setText(result.get(0).getClass_name().toString());
                        tvTag2.setText("暂无地区");
                        tvTag3.setText("暂无地区");
                        tvTag4.setText("暂无地区");
                    }

                }else{
                    tvTag1.setText("暂无地区");
                    tvTag2.setText("暂无地区");
                    tvTag3.setText("暂无地区");
                    tvTag4.setText("暂无地区");
                }
            }


        }
    }
    /*=============================================== 页面切换监听器 ===============================================================*/
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Only the previous tab and the new tab are recoloured: the first colour marks the new
            // tab and the second returns the old one to normal. Example: moving from page 0 to
            // page 2 recolours tvTag3 and then tvTag1. If position equals originalIndex, no branch
            // matches and nothing changes.
            switch (originalIndex) {
                case 0:
                    if (position == 1) {
                        tvTag2.setTextColor(Color.parseColor("#f39800"));
                        tvTag1.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 2) {
                        tvTag3.setTextColor(Color.parseColor("#f39800"));
                        tvTag1.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 3) {
                        tvTag4.setTextColor(Color.parseColor("#f39800"));
                        tvTag1.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    break;
                case 1:
                    if (position == 0) {
                        tvTag1.setTextColor(Color.parseColor("#f39800"));
                        tvTag2.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 2) {
                        tvTag3.setTextColor(Color.parseColor("#f39800"));
                        tvTag2.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 3) {
                        tvTag4.setTextColor(Color.parseColor("#f39800"));
                        tvTag2.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    break;
                case 2:
                    if (position == 0) {
                        tvTag1.setTextColor(Color.parseColor("#f39800"));
                        tvTag3.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 1) {
                        tvTag2.setTextColor(Color.parseColor("#f39800"));
                        tvTag3.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 3) {
                        tvTag4.setTextColor(Color.parseColor("#f39800"));
                        tvTag3.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    break;
                case 3:
                    if (position == 0) {
                        tvTag1.setTextColor(Color.parseColor("#f39800"));
                        tvTag4.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 1) {
                        tvTag2.setTextColor(Color.parseColor("#f39800"));
                        tvTag4.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    if (position == 2) {
                        tvTag3.setTextColor(Color.parseColor("#f39800"));
                        tvTag4.setTextColor(Color.parseColor("#8e8e93"));
                    }
                    break;
                default:
                    break;
            }
            // Storing the new page lets the next change find the label to reset. Without this
            // step, the old tab would keep its highlight.
            originalIndex = position;
        }

        /**
         * Scroll progress and scroll state are not used; only onPageSelected acts.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

}
