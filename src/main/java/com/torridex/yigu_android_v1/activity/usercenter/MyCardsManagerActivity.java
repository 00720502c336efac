/*
 * Shows the user's cards in four tabbed pages held by a ViewPager, each page a pull-to-refresh
 * list with its own backing list, adapter and page counter. onCreate runs init to find and wire
 * every view, then starts a GetDataTask with code "4" for the first tab; the first selection of
 * each other tab starts codes "5" to "7", and every pull starts codes "0" to "3". Each task builds
 * a query string in doInBackground, fetches through DataService, and in onPostExecute fills the
 * matching list, swaps in a list or empty-data view, and clears that tab's first-load flag. The
 * page counters, flags, menu_id and CurrentMode are shared fields that tasks and listeners read
 * and write, so init must run before any task starts.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelor.zxing.CardResultActivity;
import com.mellelor.zxing.CardResultActivityExchange;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyCardsAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.MyCardsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的礼品页面
 */
public class MyCardsManagerActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The four pages come from the views list; both tab-label clicks and the page-change listener
     * drive this pager.
     */
    private ViewPager vpViewPager = null;// 页卡内容

    private List<View> views = null;// Tab页面列表
    /**
     * Index of the page that was selected before the current change; onPageSelected uses it as the
     * cursor animation's start slot and then stores the new page index here.
     */
    private int originalIndex = 0;// 当前页卡编号
    private ImageView cursor = null;// 动画图片
    /**
     * Rebuilt on every page change by onPageSelected and then started on the cursor.
     */
    private Animation animation = null;// 动画
    /**
     * Progress view from getProgressBarView; onPreExecute adds it to main_frame while a tab still
     * awaits its first result, and every onPostExecute removes it.
     */
    private View view;

    /**
     * One list per tab, each found inside hasview1 to hasview4; listViewN is refreshed by code
     * N-1, shown through adapterN and backed by datas(N-1).
     */
    private PullToRefreshListView listView1 = null;
    private PullToRefreshListView listView2 = null;
    private PullToRefreshListView listView3 = null;
    private PullToRefreshListView listView4 = null;

    private MyCardsAdapter adapter1;
    private MyCardsAdapter adapter2;
    private MyCardsAdapter adapter3;
    private MyCardsAdapter adapter4;

    /**
     * Rows shown by the four adapters, which are built over these same list objects; onPostExecute
     * clears or appends to them in place on the UI thread and then calls notifyDataSetChanged.
     */
    List<MyCardsEntity> datas0 = new ArrayList<MyCardsEntity>();
    List<MyCardsEntity> datas1 = new ArrayList<MyCardsEntity>();
    List<MyCardsEntity> datas2 = new ArrayList<MyCardsEntity>();
    List<MyCardsEntity> datas3 = new ArrayList<MyCardsEntity>();

    private Button return_btn;

    /**
     * Tab labels; a click selects the page with the same index, and that page change then runs the
     * load and the cursor animation.
     */
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvTag3;
    private TextView tvTag4;

    /**
     * Last page requested per tab. First loads and pulls from the start set it to 1, a pull from
     * the end adds one before the request, and onPostExecute takes one back when that pull returns
     * null or nothing. For example, page1 is 2, a pull up asks for page 3, it comes back empty, so
     * page1 returns to 2 and the next pull up asks for 3 again.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int page4 = 1;

    /**
     * Direction of the last pull, written by the refresh listener. Each task copies it when it is
     * created and reads its own copy.
     */
    private PullToRefreshBase.Mode CurrentMode;

    /**
     * Index of the selected tab as "0" to "3", set in onPageSelected; onPreExecute reads it to
     * decide whether to show the progress view.
     */
    private String menu_id = "0";

    /**
     * True until any task for that tab has finished, whether it was a first load or a pull; while
     * it stays true, onPreExecute shows the progress view if that tab is selected.
     */
    private boolean firstFlag1 = true;
    private boolean firstFlag2 = true;
    private boolean firstFlag3 = true;
    private boolean firstFlag4 = true;

    /**
     * onPageSelected reads firstPageload2 to firstPageload4 and clears each one as it starts that
     * tab's first load, so selecting the tab again does not reload it.
     */
    private boolean firstPageload1 = true;
    private boolean firstPageload2 = true;
    private boolean firstPageload3 = true;
    private boolean firstPageload4 = true;

    /**
     * flN is the content container of page N. The first load puts either hasviewN (the list) or
     * nonviewN (the no-data layout) into it, and only one of them.
     */
    FrameLayout fl1, fl2, fl3, fl4;
    View hasview1, hasview2, hasview3, hasview4, nonview1, nonview2, nonview3,
            nonview4;

    /**
     * main_frame hosts the progress view; more_btn is handed to showPopOne during init.
     */
    private FrameLayout main_frame, more_btn;

    /**
     * Value of the "type" Intent extra; when it is not null, the first task to finish moves the
     * pager to the second tab.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must come before the task: onPreExecute touches main_frame and view, and
        // onPostExecute touches the lists and containers, and init assigns all of them. Code "4"
        // loads page 1 of the first tab.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cards_manager);

        type = getIntent().getStringExtra("type");

        init();
        new GetDataTask().execute("4");
    }

    /**
     * Wires every view the tasks and listeners later use. The pager adapter is set before the page
     * roots are read back through it, and each list gets its refresh code and Mode.BOTH before its
     * adapter is attached.
     */
    public void init() {
        more_btn = (FrameLayout) findViewById(R.id.more_btn);
        showPopOne(more_btn);

        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        view = getProgressBarView("正在加载页面...");

        return_btn = (Button) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        tvTag1 = (TextView) findViewById(R.id.tvTag1);
        tvTag2 = (TextView) findViewById(R.id.tvTag2);
        tvTag3 = (TextView) findViewById(R.id.tvTag3);
        tvTag4 = (TextView) findViewById(R.id.tvTag4);
        tvTag1.setOnClickListener(this);
        tvTag2.setOnClickListener(this);
        tvTag3.setOnClickListener(this);
        tvTag4.setOnClickListener(this);

        /*Tab页面列表*/
        views = new ArrayList<View>();
        // The order of inflation fixes page indexes 0 to 3, and the tab labels, menu_id, refresh
        // codes and data lists all follow that order.
        views.add(LayoutInflater.from(this).inflate(R.layout.content_ke1, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.content_ke2, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.content_ke3, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.content_ke4, null));
        vpViewPager = (ViewPager) findViewById(R.id.viewpager);
        vpViewPager.setAdapter(new MyViewPagerAdapter(views));
        vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // One cursor slot per page, so with four pages the cursor moves in quarters of the screen
        // width.
        initCursor(views.size());

        MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager
                .getAdapter();

        // The page roots are read back from the adapter because each page layout carries its own
        // content_fl, found separately below.
        View v1 = myPagerAdapter.getItemAtPosition(0);
        View v2 = myPagerAdapter.getItemAtPosition(1);
        View v3 = myPagerAdapter.getItemAtPosition(2);
        View v4 = myPagerAdapter.getItemAtPosition(3);

        fl1 = (FrameLayout) v1.findViewById(R.id.content_fl);
        fl2 = (FrameLayout) v2.findViewById(R.id.content_fl);
        fl3 = (FrameLayout) v3.findViewById(R.id.content_fl);
        fl4 = (FrameLayout) v4.findViewById(R.id.content_fl);

        hasview1 = getView(R.layout.product_listview_page1);
        hasview2 = getView(R.layout.product_listview_page2);
        hasview3 = getView(R.layout.product_listview_page3);
        hasview4 = getView(R.layout.product_listview_page4);

        nonview1 = getView(R.layout.no_data_view1);
        nonview2 = getView(R.layout.no_data_view2);
        nonview3 = getView(R.layout.no_data_view3);
        nonview4 = getView(R.layout.no_data_view4);

        listView1 = (PullToRefreshListView) hasview1
                .findViewById(R.id.product_lv1);
        listView2 = (PullToRefreshListView) hasview2
                .findViewById(R.id.product_lv2);
        listView3 = (PullToRefreshListView) hasview3
                .findViewById(R.id.product_lv3);
        listView4 = (PullToRefreshListView) hasview4
                .findViewById(R.id.product_lv4);
        // Each listener carries the fixed code "0" to "3" of its tab, which GetDataTask decodes
        // into a tab and the refresh-or-append behaviour.
        setRefreshListener(listView1, "0");
        setRefreshListener(listView2, "1");
        setRefreshListener(listView3, "2");
        setRefreshListener(listView4, "3");

        ListView listview1 = listView1.getRefreshableView();
        ListView listview2 = listView2.getRefreshableView();
        ListView listview3 = listView3.getRefreshableView();
        ListView listview4 = listView4.getRefreshableView();
        /*这里获取listview以后拿去加载适配器*/

        adapter1 = new MyCardsAdapter("1", this, datas0);
        adapter2 = new MyCardsAdapter("2", this, datas1);
        adapter3 = new MyCardsAdapter("3", this, datas2);
        adapter4 = new MyCardsAdapter("4", this, datas3);

        // BOTH allows pulls from the start and from the end; the mode of each pull later decides
        // between replacing the rows and appending the next page.
        listView1.setMode(PullToRefreshBase.Mode.BOTH);
        listView2.setMode(PullToRefreshBase.Mode.BOTH);
        listView3.setMode(PullToRefreshBase.Mode.BOTH);
        listView4.setMode(PullToRefreshBase.Mode.BOTH);

        listview1.setAdapter(adapter1);
        listview2.setAdapter(adapter2);
        // Only the second tab's list reacts to item clicks; its rows come from datas1.
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = null;
                // position - 1 maps the clicked row to datas1, treating position 0 as not a data
                // row; position 1 reads datas1.get(0). The status chooses the target: "0" opens
                // CardResultActivityExchange and "1" opens CardResultActivity, both given the card
                // number, while "2" opens OrderDetailActivity.
                if (datas1.get(position - 1).getStatus().equals("0")) {
                    it = new Intent(context, CardResultActivityExchange.class);
                    it.putExtra("card_no", datas1.get(position - 1).getCard_no());
                }
                if (datas1.get(position - 1).getStatus().equals("1")) {
                    it = new Intent(context, CardResultActivity.class);
                    it.putExtra("card_no", datas1.get(position - 1).getCard_no());
                }
                if (datas1.get(position - 1).getStatus().equals("2")) {//状态为已生成订单状态
                    // A null or empty order id leaves it null and shows a toast instead of opening
                    // the order screen.
                    if (datas1.get(position - 1).getOrder_id() != null && !datas1.get(position - 1).getOrder_id().equals("")) {
                        it = new Intent(context, OrderDetailActivity.class);
                        it.putExtra("order_id", datas1.get(position - 1).getOrder_id());
                        it.putExtra("who", String.valueOf(2));
                    } else {
                        Toast.makeText(context, "没有生成订单哦", Toast.LENGTH_SHORT).show();
                    }

                }
                // it stays null for statuses other than "0", "1" and "2", and when status "2" has
                // no order id, so nothing starts in those cases.
                if (it != null) {
                    context.startActivity(it);
                }
            }
        });

        listview3.setAdapter(adapter3);
        listview4.setAdapter(adapter4);
    }

    @Override
    public void onClick(View arg0) {
        // Selecting a different page fires onPageSelected, which does the loading and moves the
        // cursor; the return button only finishes the activity.
        switch (arg0.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.tvTag1:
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

    /**
     * 初始化动画
     */
    private int offset = 0;// 动画图片偏移量
    private int cursorWidth;// 动画图片宽度

    /**
     * Computes the cursor width and the margin, then places the cursor in the first tab. For
     * example, on a screen 1080 px wide with 4 tabs and a cursor 100 px wide, offset = (270 - 100)
     * / 2 = 85, so the cursor starts at x = 85. The division is integer division.
     */
    public void initCursor(int tagNum) {
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.cursor).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        offset = (dm.widthPixels / tagNum - cursorWidth) / 2;

        cursor = (ImageView) findViewById(R.id.ivCursor);
        Matrix matrix = new Matrix();
        matrix.setTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * ViewPager页面切换监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Width of one tab slot, which is offset on both sides plus the cursor width. In the
            // 1080 px example, one = 270, two = 540 and three = 810, and these are the x positions
            // of slots 1 to 3 relative to slot 0.
            int one = offset * 2 + cursorWidth;
            int two = one * 2;
            int three = one * 3;

            // Branches on the old page and then on the new one. Each branch sets menu_id, starts a
            // first load with codes "5" to "7" the first time tab 2, 3 or 4 is selected, and
            // animates the cursor from the old slot to the new one. Tab 1 gets no load here
            // because onCreate already started it.
            switch (originalIndex) {
                case 0:
                    if (arg0 == 1) {
                        menu_id = "1";
                        if (firstPageload2) {
                            new GetDataTask().execute("5");
                            firstPageload2 = false;
                        }
                        animation = new TranslateAnimation(0, one, 0, 0);
                    }
                    if (arg0 == 2) {
                        menu_id = "2";
                        if (firstPageload3) {
                            new GetDataTask().execute("6");
                            firstPageload3 = false;
                        }
                        animation = new TranslateAnimation(0, two, 0, 0);
                    }
                    if (arg0 == 3) {
                        menu_id = "3";
                        if (firstPageload4) {
                            new GetDataTask().execute("7");
                            firstPageload4 = false;
                        }
                        animation = new TranslateAnimation(0, three, 0, 0);
                    }
                    break;
                case 1:
                    if (arg0 == 0) {
                        menu_id = "0";
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    if (arg0 == 2) {
                        menu_id = "2";
                        if (firstPageload3) {
                            new GetDataTask().execute("6");
                            firstPageload3 = false;
                        }
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    if (arg0 == 3) {
                        menu_id = "3";
                        if (firstPageload4) {
                            new GetDataTask().execute("7");
                            firstPageload4 = false;
                        }
                        animation = new TranslateAnimation(one, three, 0, 0);
                    }
                    break;
                case 2:
                    if (arg0 == 1) {
                        menu_id = "1";
                        if (firstPageload2) {
                            new GetDataTask().execute("5");
                            firstPageload2 = false;
                        }
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    if (arg0 == 0) {
                        menu_id = "0";
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    if (arg0 == 3) {
                        menu_id = "3";
                        if (firstPageload4) {
                            new GetDataTask().execute("7");
                            firstPageload4 = false;
                        }
                        animation = new TranslateAnimation(two, three, 0, 0);
                    }
                    break;
                case 3:
                    if (arg0 == 1) {
                        menu_id = "1";
                        if (firstPageload2) {
                            new GetDataTask().execute("5");
                            firstPageload2 = false;
                        }
                        animation = new TranslateAnimation(three, one, 0, 0);
                    }
                    if (arg0 == 2) {
                        menu_id = "2";
                        if (firstPageload3) {
                            new GetDataTask().execute("6");
                            firstPageload3 = false;
                        }
                        animation = new TranslateAnimation(three, two, 0, 0);
                    }
                    if (arg0 == 0) {
                        menu_id = "0";
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    }
                    break;
            }

            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            // The animation lasts 300 ms and keeps its end position, so the next animation has to
            // start from the old slot's offset, which originalIndex provides.
            cursor.startAnimation(animation);

            // Stored after the animation is built so that the next change starts from this page's
            // slot.
            originalIndex = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }


    /**
     * Attaches a refresh handler that starts a GetDataTask with this list's code on every pull
     * from either end.
     */
    public void setRefreshListener(PullToRefreshListView listview, final String type) {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                // 显示最后更新的时间
                String label;
                // Label showing the current date and time in abbreviated form, set as the
                // last-updated text of the pull header.
                label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Saved before the task is created: the task copies it, and its doInBackground and
                // onPostExecute read the copy to tell refresh from append.
                CurrentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // A new task is needed for every pull because an AsyncTask instance can be
                // executed only once.
                new GetDataTask().execute(type);
            }
        });
    }


    /*参数 0-3为各页卡的刷新或加载更多 4-7为各页卡的首次加载*/
    private class GetDataTask extends
            AsyncTask<String, Void, List<MyCardsEntity>> {
        // 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
        private String dataType;
        /**
         * Copied when the task is constructed. First-load codes "4" to "7" never read it, so it
         * matters only for codes "0" to "3", which always come from a pull that has just set it.
         */
        private PullToRefreshBase.Mode CurrentMode = MyCardsManagerActivity.this.CurrentMode;

        @Override
        protected List<MyCardsEntity> doInBackground(String... params) {
            // A query string, not a full URL: m_id from the stored preferences, a card_type letter
            // fixed for each tab, and the page number.
            String url = "";
            // Codes "0" to "3" are pulls on tabs 1 to 4. Each one waits one second, then either
            // resets the tab's counter to 1 for a pull from the start or advances it for a pull
            // from the end. With page1 at 1, a pull up on tab 1 builds "...&card_type=C&page=2".
            if (params[0].equals("0")) {
                dataType = "0";
                try {
                    // 模拟一些延时
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                if (CurrentMode
                        .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                    page1 = 1;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=C&page=" + page1;
                } else {
                    page1++;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=C&page=" + page1;
                }
            }
            if (params[0].equals("1")) {
                dataType = "1";
                try {
                    // 模拟一些延时
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                if (CurrentMode
                        .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                    page2 = 1;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=P&page=" + page2;
                } else {
                    page2++;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=P&page=" + page2;
                }
            }
            if (params[0].equals("2")) {
                dataType = "2";
                try {
                    // 模拟一些延时
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                if (CurrentMode
                        .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                    page3 = 1;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=F&page=" + page3;
                } else {
                    page3++;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=F&page=" + page3;
                }
            }
            if (params[0].equals("3")) {
                dataType = "3";
                try {
                    // 模拟一些延时
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                if (CurrentMode
                        .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                    page4 = 1;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=Q&page=" + page4;
                } else {
                    page4++;
                    url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=Q&page=" + page4;
                }
            }
            // Codes "4" to "7" are first loads for tabs 1 to 4. They always ask for page 1 and
            // reset the counter, so a later pull up continues from page 2.
            if (params[0].equals("4")) {
                dataType = "4";
                page1 = 1;
                url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=C&page=" + page1;
            }
            if (params[0].equals("5")) {
                dataType = "5";
                page2 = 1;
                url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=P&page=" + page2;
            }
            if (params[0].equals("6")) {
                dataType = "6";
                page3 = 1;
                url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=F&page=" + page3;
            }
            if (params[0].equals("7")) {
                dataType = "7";
                page4 = 1;
                url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_type=Q&page=" + page4;
            }
            // May return null; onPostExecute treats null as a failed load.
            return DataService.getMyCardsListUrl(url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (menu_id.equals("0")) {
                if (firstFlag1) {
                    main_frame.removeView(view);
                    main_frame.addView(view);
                }
            }
            if (menu_id.equals("1")) {
                if (firstFlag2) {
                    main_frame.removeView(view);
                    main_frame.addView(view);
                }
            }
            if (menu_id.equals("2")) {
                if (firstFlag3) {
                    main_frame.removeView(view);
                    main_frame.addView(view);
                }
            }
            if (menu_id.equals("3")) {
                if (firstFlag4) {
                    main_frame.removeView(view);
                    main_frame.addView(view);
                }
            }
        }

        @Override
        protected void onPostExecute(List<MyCardsEntity> result) {
            super.onPostExecute(result);
            // Removed on every completion, whichever tab the task served.
            main_frame.removeView(view);

            // Pull result for tab 1. A non-empty result replaces the rows after a pull from the
            // start or is appended after a pull from the end. An empty list only shows a message.
            // The adapter is notified whenever the result is not null.
            if (dataType.equals("0")) {
                if (result != null) {
                    if (result.size() != 0) {
                        if (CurrentMode
                                .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                            datas0.clear();
                            for (int i = 0; i < result.size(); i++) {
                                datas0.add(result.get(i));
                            }
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                datas0.add(result.get(i));
                            }
                        }
                    } else {
                        showMsg("没有更多数据");
                    }

                    adapter1.notifyDataSetChanged();
                }
                // 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
                    page1--;
                }
                // Ends the pull animation on every outcome, including null and empty results.
                listView1.onRefreshComplete();
            }
            // Same handling as tab 1, applied to datas1, adapter2, page2 and listView2.
            if (dataType.equals("1")) {
                if (result != null) {
                    if (result.size() != 0) {
                        if (CurrentMode
                                .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                            datas1.clear();
                            for (int i = 0; i < result.size(); i++) {
                                datas1.add(result.get(i));
                            }
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                datas1.add(result.get(i));
                            }
                        }
                    } else {
                        showMsg("没有更多数据");
                    }

                    adapter2.notifyDataSetChanged();
                }
                // 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
                    page2--;
                }
                listView2.onRefreshComplete();
            }
            // Same handling, applied to datas2, adapter3, page3 and listView3.
            if (dataType.equals("2")) {
                if (result != null) {
                    if (result.size() != 0) {
                        if (CurrentMode
                                .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                            datas2.clear();
                            for (int i = 0; i < result.size(); i++) {
                                datas2.add(result.get(i));
                            }
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                datas2.add(result.get(i));
                            }
                        }

                    } else {
                        showMsg("没有更多数据");
                    }
                    adapter3.notifyDataSetChanged();
                }
                // 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
                    page3--;
                }
                listView3.onRefreshComplete();
            }
            // Same handling, applied to datas3, adapter4, page4 and listView4.
            if (dataType.equals("3")) {
                if (result != null) {
                    if (result.size() != 0) {
                        if (CurrentMode
                                .compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
                            datas3.clear();
                            for (int i = 0; i < result.size(); i++) {
                                datas3.add(result.get(i));
                            }
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                datas3.add(result.get(i));
                            }
                        }
                    } else {
                        showMsg("没有更多数据");
                    }

                    adapter4.notifyDataSetChanged();
                }
                // 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
                if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
                    page4--;
                }
                listView4.onRefreshComplete();
            }

            // First-load result for tab 1. A non-empty result puts the list page into fl1 and
            // replaces datas0, while an empty or null result puts the no-data view there instead.
            // removeAllViews runs first so the container holds exactly one child.
            if (dataType.equals("4")) {
                if (result != null) {
                    if (result.size() != 0) {
                        fl1.removeAllViews();
                        fl1.addView(hasview1);
                        datas0.clear();
                        for (int i = 0; i < result.size(); i++) {
                            datas0.add(result.get(i));
                        }
                        adapter1.notifyDataSetChanged();
                    } else {
                        fl1.removeAllViews();
                        fl1.addView(nonview1);
                    }
                } else {
                    fl1.removeAllViews();
                    fl1.addView(nonview1);
                }
            }

            // Same first-load handling for tab 2, using fl2, datas1 and adapter2.
            if (dataType.equals("5")) {
                if (result != null) {
                    if (result.size() != 0) {
                        fl2.removeAllViews();
                        fl2.addView(hasview2);
                        datas1.clear();
                        for (int i = 0; i < result.size(); i++) {
                            datas1.add(result.get(i));
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        fl2.removeAllViews();
                        fl2.addView(nonview2);
                    }
                } else {
                    fl2.removeAllViews();
                    fl2.addView(nonview2);
                }
            }

            // Same first-load handling for tab 3, using fl3, datas2 and adapter3.
            if (dataType.equals("6")) {
                if (result != null) {
                    if (result.size() != 0) {
                        fl3.removeAllViews();
                        fl3.addView(hasview3);
                        datas2.clear();
                        for (int i = 0; i < result.size(); i++) {
                            datas2.add(result.get(i));
                        }
                        adapter3.notifyDataSetChanged();
                    } else {
                        fl3.removeAllViews();
                        fl3.addView(nonview3);
                    }
                } else {
                    fl3.removeAllViews();
                    fl3.addView(nonview3);
                }
            }

            // Same first-load handling for tab 4, using fl4, datas3 and adapter4.
            if (dataType.equals("7")) {
                if (result != null) {
                    if (result.size() != 0) {
                        fl4.removeAllViews();
                        fl4.addView(hasview4);
                        datas3.clear();
                        for (int i = 0; i < result.size(); i++) {
                            datas3.add(result.get(i));
                        }
                        adapter4.notifyDataSetChanged();
                    } else {
                        fl4.removeAllViews();
                        fl4.addView(nonview4);
                    }
                } else {
                    fl4.removeAllViews();
                    fl4.addView(nonview4);
                }

            }

            // Either code of a tab, pull or first load, clears its flag, so onPreExecute stops
            // showing the progress view for that tab once any result for it has arrived, even a
            // failed one.
            if (dataType.equals("0") || dataType.equals("4"))
                firstFlag1 = false;
            if (dataType.equals("1") || dataType.equals("5"))
                firstFlag2 = false;
            if (dataType.equals("2") || dataType.equals("6"))
                firstFlag3 = false;
            if (dataType.equals("3") || dataType.equals("7"))
                firstFlag4 = false;

            // A non-null "type" extra moves the pager to the second tab once, when the first task
            // finishes; later tasks leave the pager on the tab in use. That can in turn start the
            // second tab's first load.
            if (type != null) {
                // Selecting page 1 fires onPageSelected, which starts code "5" if the second tab
                // has not been loaded yet.
                vpViewPager.setCurrentItem(1);
                type = null;
            }
        }
    }
}
