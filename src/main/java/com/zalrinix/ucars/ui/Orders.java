/*
 * Lists orders in a pull-to-refresh list with a paging footer, loading each page on a worker
 * thread through AppContext.getOrderList. onCreate builds the list and its handler, then starts
 * the first load. Pull-down refresh and scrolling to the footer start further loads with actions 2
 * and 3. Each worker posts the page size, the OrderList and the action to the handler. The handler
 * merges rows in handleLvData, sets the footer text and the list tag that holds the paging state,
 * and broadcasts any notice that came with the page. lvOrdersSumData totals the rows the server
 * reported and decides which page to load next.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewOrdersAdapter;
import com.zalrinix.ucars.bean.Notice;
import com.zalrinix.ucars.bean.OrderItem;
import com.zalrinix.ucars.bean.OrderList;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.widget.NewDataToast;
import com.zalrinix.ucars.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Orders extends BaseActivity implements View.OnClickListener {
    private View                     lvOrders_footer;
    private TextView                 lvOrders_foot_more;
    private ProgressBar              lvOrders_foot_progress;
    private Handler                  lvOrdersHandler;
    /**
     * Running total of the row counts the server reported. It is reset on the initial load or a
     * refresh and increased on each load-more. It can exceed lvOrdersData.size() when duplicate
     * rows are skipped, and the next page index is derived from it alone.
     */
    private int                      lvOrdersSumData;
    /**
     * Catalog passed with every request. A result is posted only if this still equals the catalog
     * it was loaded for, and this class sets it only in the constructor, to 0.
     */
    private int                      curOrdersCatalog;
    private ImageButton              mMyOrdersButton;

    private AppContext               appContext;                                        // 全局Context
    private PullToRefreshListView    lvOrders;
    private ListViewOrdersAdapter    lvOrdersAdapter;
    /**
     * Backing list for lvOrdersAdapter. handleLvData changes it in place, and the field is
     * assigned only in the constructor.
     */
    private List<OrderItem>          lvOrdersData;

    private double                   lat;
    private double                   lng;

    /**
     * Set before onCreate runs, so the list exists when initOrdersListView builds the adapter.
     */
    public Orders(){
        lvOrdersData = new ArrayList<OrderItem>();
        curOrdersCatalog = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        appContext = (AppContext) getApplication();
        mMyOrdersButton = (ImageButton) findViewById(R.id.driver_order_button);
        mMyOrdersButton.setOnClickListener(this);
        // The list view comes first, because initFrameListViewData passes lvOrders and the footer
        // views set here to the handler.
        initOrdersListView();
        initFrameListViewData();
    }

    // action: 1 初始加载, 2 下拉刷新, 3 滚动加载更多
    private void initFrameListViewData() {
        // The handler is created before the first load, because loadLvOrdersData takes it as an
        // argument and the worker posts to that handler object.
        lvOrdersHandler = getLvHandler(lvOrders, lvOrdersAdapter, lvOrders_foot_more, lvOrders_foot_progress, 20);
        // True on a new instance, since the constructor leaves the list empty.
        if (lvOrdersData.isEmpty()) {
            loadLvOrdersData(curOrdersCatalog, 0, lvOrdersHandler, 1);
        }
    }

    private void initOrdersListView() {
        lvOrdersAdapter = new ListViewOrdersAdapter(this, lvOrdersData, R.layout.listitem_order);
        lvOrders_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvOrders_foot_more = (TextView) lvOrders_footer.findViewById(R.id.listview_foot_more);
        lvOrders_foot_progress = (ProgressBar) lvOrders_footer.findViewById(R.id.listview_foot_progress);

        lvOrders = (PullToRefreshListView) findViewById(R.id.frame_listview_orders);
        lvOrders.addFooterView(lvOrders_footer); // 添加底部视图 必须在setAdapter前
        lvOrders.setAdapter(lvOrdersAdapter);
        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, the list header, and the footer row are ignored.
                if (position == 0 || view == lvOrders_footer)
                    return;

                // 点击头部、底部栏无效
                if (view instanceof TextView)
                    return;

            }
        });
        lvOrders.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                lvOrders.onScrollStateChanged(view, scrollState);

                // 数据为空--不用继续下面代码了
                if (lvOrdersData.isEmpty())
                    return;

                // 判断是否滚动到底部
                boolean scrollEnd = false;
                // Any exception while locating the footer counts as not being at the end.
                try {
                    if (view.getPositionForView(lvOrders_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // tag状态: 1 可加载更多, 2 加载中
                int lvDataState = StringUtils.toInt(lvOrders.getTag());
                // The tag 2 set below blocks further load-more requests until the handler sets a
                // new tag.
                if (scrollEnd && lvDataState == 1) {
                    lvOrders.setTag(2);
                    lvOrders_foot_more.setText(R.string.load_ing);
                    lvOrders_foot_progress.setVisibility(View.VISIBLE);
                    // 当前pageIndex, 每页20条
                    int pageIndex = lvOrdersSumData / 20;
                    // Action 3 appends to the current rows instead of replacing them.
                    loadLvOrdersData(curOrdersCatalog, pageIndex, lvOrdersHandler, 3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lvOrders.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        lvOrders.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page index 0 means server page 1. Action 2 replaces the rows and shows a toast
                // counting the new ones.
                loadLvOrdersData(curOrdersCatalog, 0, lvOrdersHandler, 2);
            }
        });
    }

    /**
     * Returns a handler created on the UI thread that applies a loader message. what is the page
     * size or -1, obj is the OrderList or AppException, arg1 is the action and arg2 is the object
     * type.
     */
    private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter, final TextView more,
            final ProgressBar progress, final int pageSize) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // tag状态: 1 可加载更多, 3 已全部加载, 4 无数据
                if (msg.what >= 0) {
                    // listview数据处理
                    Notice notice = handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);

                    // Fewer rows than pageSize means the last page was reached (tag 3, load_full).
                    // Exactly pageSize leaves load-more on (tag 1).
                    if (msg.what < pageSize) {
                        lv.setTag(3);
                        adapter.notifyDataSetChanged();
                        more.setText(R.string.load_full);
                    } else if (msg.what == pageSize) {
                        lv.setTag(1);
                        adapter.notifyDataSetChanged();
                        more.setText(R.string.load_more);
                    }

                    // 发送通知广播
                    if (notice != null) {
                        // The notice that came with the page is broadcast only after a successful
                        // load, and only when one was present.
                        UIHelper.sendBroadCast(lv.getContext(), notice);
                    }

                } else if (msg.what == -1) {
                    // 有异常--显示加载出错
                    lv.setTag(1);
                    // Tag 1 was set just above so that the next scroll to the footer retries the
                    // load.
                    more.setText(R.string.load_error);
                    ((AppException) msg.obj).makeToast(Orders.this);
                }

                // Overrides the tags set above whenever the adapter is empty, including after a
                // failed first load.
                if (adapter.getCount() == 0) {
                    lv.setTag(4);
                    more.setText(R.string.load_empty);
                }

                // The footer progress is hidden for every result. Only actions 2 and 4 end the
                // pull-to-refresh header and jump to the top, so a load-more keeps the scroll
                // position.
                progress.setVisibility(ProgressBar.GONE);
                if (msg.arg1 == 2) {
                    lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                    lv.setSelection(0);
                } else if (msg.arg1 == 4) {
                    lv.onRefreshComplete();
                    lv.setSelection(0);
                }

            }
        };
    }

    // 处理数据
    private Notice handleLvData(int what, Object obj, int objtype, int actiontype) {
        // Stays null, and is returned as null, unless objtype is 1 and the action is one of those
        // handled below.
        Notice notice = null;
        switch (actiontype) {
        case 1:
        case 2:
        case 4:
            int newdata = 0; // 新加载数据-只有刷新动作才会使用到
            switch (objtype) {
            case 1:
                OrderList nlist = (OrderList) obj;
                notice = nlist.getNotice();
                // The initial load and a refresh restart the running total at this page's size.
                lvOrdersSumData = what;
                // For a refresh, rows whose id is not yet shown are counted before the list is
                // replaced. Shown ids 1,2,3 and a page of 4,1,2 give newdata = 1. With nothing
                // shown, every reported row counts as new.
                if (actiontype == 2) {
                    if (lvOrdersData.size() > 0) {
                        for (OrderItem order : nlist.getOrders()) {
                            boolean shown = false;
                            for (OrderItem row : lvOrdersData) {
                                if (order.getId() == row.getId()) {
                                    shown = true;
                                    break;
                                }
                            }
                            if (!shown) {
                                newdata++;
                            }
                        }
                    } else {
                        newdata = what;
                    }
                }

                // The list is replaced for actions 1, 2 and 4 alike, after the new-row count has
                // been taken.
                lvOrdersData.clear();// 先清除原有数据
                lvOrdersData.addAll(nlist.getOrders());
                break;
            }
            // Only a refresh shows a toast, and the app sound setting applies only when there are
            // new rows.
            if (actiontype == 2) {
                if (newdata > 0) {
                    NewDataToast.makeText(this, getString(R.string.new_data_toast_message, newdata), appContext.isAppSound()).show();
                } else {
                    NewDataToast.makeText(this, getString(R.string.new_data_toast_none), false).show();
                }
            }
            break;
        case 3:
            switch (objtype) {
            case 1:
                OrderList list = (OrderList) obj;
                notice = list.getNotice();
                // Adds the reported size even when rows are skipped below as duplicates. With 20
                // shown and a page of 20 holding one duplicate, the list has 39 rows but the total
                // is 40, so the next load asks for server page 3.
                lvOrdersSumData += what;
                // Appends only orders whose id is not listed yet. With nothing shown, the whole
                // page is added.
                if (lvOrdersData.size() > 0) {
                    for (OrderItem order : list.getOrders()) {
                        boolean shown = false;
                        for (OrderItem row : lvOrdersData) {
                            if (order.getId() == row.getId()) {
                                shown = true;
                                break;
                            }
                        }
                        if (!shown) {
                            lvOrdersData.add(order);
                        }
                    }
                } else {
                    lvOrdersData.addAll(list.getOrders());
                }
                break;
            }
            break;
        }
        return notice;
    }

    // 线程加载订单数据
    private void loadLvOrdersData(final int catalog, final int pageIndex, final Handler handler, final int action) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                boolean isRefresh = false;
                // Actions 2 and 3 pass true to getOrderList, and the initial load passes false.
                if (action == 2 || action == 3)
                    isRefresh = true;
                try {
                    // Orders counts pages from 0, the server from 1.
                    OrderList list = appContext.getOrderList(catalog, pageIndex + 1, isRefresh);
                    // The handler compares this with its page size of 20 to decide whether more
                    // pages remain.
                    msg.what = list.getPageSize();
                    msg.obj = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    // the handler takes an AppException, so any other fault is wrapped in one
                    msg.obj = AppException.network(e);
                }
                msg.arg1 = action; // 告知handler当前action
                msg.arg2 = 1;// 标记当前请求的类型
                // Drops the result if the catalog changed while the page was loading.
                if (curOrdersCatalog == catalog)
                    handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.driver_order_button:
            // DriverOrders opens on top of this screen. Unlike Online, this activity is not
            // finished, so Back returns here.
            Intent intent = new Intent(this, DriverOrders.class);
            startActivity(intent);
            break;
        }
    }
}
