/*
 * Shows a driver a paged list of car requests, switchable between the getMyList view and all
 * requests, and limited by a city filter kept in app properties across launches. Every load goes
 * through loadLvDatas, which fetches one page on a new thread and posts the rows, or the
 * exception, to the handler from getLvHandler on the main thread. That handler merges rows through
 * handleLvData (actions 1 and 2 replace, 3 appends without duplicate ids), then sets the list's
 * tag state and footer text. Each load first bumps counter, and only a load that is still the
 * latest when it finishes posts its result.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverRequestsAdapter;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DriverBaocheActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Assigned by the view binder, which is why these fields are not private; they stay null until
     * ButterKnife.bind runs.
     */
    @Bind(R.id.s_baoche)
    TextView sbaoche;
    @Bind(R.id.q_baoche)
    TextView qbaoche;

    @Bind(R.id.filter_name)
    TextView filterName;

    private ListViewDriverRequestsAdapter lvAdapter;
    /**
     * Backing list shared with lvAdapter; it is changed only on the main thread, by the handler
     * and onActivityResult, and never by the worker threads.
     */
    private List<CarRequest> lvDatas = new ArrayList<>();
    private Handler lvHandler;
    /**
     * Incremented on the main thread before each load and read by each worker when it finishes;
     * volatile so that read sees the latest increment.
     */
    private volatile int counter = 0;

    private PullToRefreshListView lv;
    private View lvFooter;
    private TextView lvMore;
    private ProgressBar lvProgress;

    private boolean getMyList = false; //默认显示全部约车信息

    private int positionId = 0; //筛选限定城市，默认没有限定条件

    private HashMap<String, Boolean> payInfos = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_baoche);

        ButterKnife.bind(this);

        // initView must come first: it creates lvHandler, and setListType passes lvHandler to the
        // load, which would otherwise carry a null handler.
        initView();
        setListType(false);

        AppContext ac = (AppContext)getApplication();
        // Both values are written together in onActivityResult, the id as a decimal string, so
        // parseInt gets a number; the id alone decides whether a filter is restored.
        String fpid = ac.getProperty("diver.baoche.positionfilter.id");
        String fpname = ac.getProperty("diver.baoche.positionfilter.name");
        if(fpid!=null){
            positionId = Integer.parseInt(fpid);
            filterName.setText(fpname);
        } else {
            positionId = 0;
            filterName.setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_driver_baoche, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.back,R.id.filter,R.id.q_baoche,R.id.s_baoche })
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.filter:
                //进入城市选择画面
                Intent intent = new Intent(this,PassengerCitySelectActivity.class);
                intent.putExtra("result_code_extra_name",1011); //1011=DriverBaocheActivity
                // onActivityResult switches on the result code, not on this request code 1.
                startActivityForResult(intent,1);

                break;
            case R.id.s_baoche:
                setListType(true);
                break;
            case R.id.q_baoche:
                setListType(false);
                break;
            default:
                break;
        }
    }

    //切换查看列表
    private void setListType(boolean isMyList){
        // Stored before loading because the worker reads getMyList when it runs, not when the load
        // is started.
        this.getMyList = isMyList;
        if(isMyList){
            sbaoche.setBackgroundResource(R.color.orange);
            sbaoche.setTextColor(getResources().getColor(R.color.white));
            qbaoche.setBackgroundResource(R.color.white);
            qbaoche.setTextColor(getResources().getColor(R.color.pblue));
        } else {
            qbaoche.setBackgroundResource(R.color.orange);
            qbaoche.setTextColor(getResources().getColor(R.color.white));
            sbaoche.setBackgroundResource(R.color.white);
            sbaoche.setTextColor(getResources().getColor(R.color.pblue));
        }
        // Action 1 replaces the rows with page 1 of the chosen list.
        loadLvDatas(1,++counter,lvHandler,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1011://1011 DriverBaocheActivity--> PassengerCitySelectActivity 返回城市约束
                //刷新数据
                Position filterPos = AppGlobal.getInstance().getDriverCarRequestFilter();
                if(filterPos!=null){
                    positionId = filterPos.getId();

                    AppContext ac = (AppContext)getApplication();
                    // Persisted so the next onCreate restores the same filter.
                    ac.setProperty("diver.baoche.positionfilter.id",""+filterPos.getId());
                    ac.setProperty("diver.baoche.positionfilter.name",filterPos.getName());
                    filterName.setText(filterPos.getName());
                    // onResume follows at once and merges its page into the rows shown, so the
                    // rows of the old filter go now.
                    lvDatas.clear();
                    lvAdapter.notifyDataSetChanged();
                    loadLvDatas(1,++counter,lvHandler,2);
                }
                break;
            default:
                break;
        }
    }

    //画面初始化
    @Override
    protected void onResume() {
        // Action 3 appends only ids not already shown, so returning from a detail screen keeps the
        // rows and adds new ones from page 1; if the load setListType began in onCreate is still
        // running, its result is dropped because counter moves on here.
        loadLvDatas(1,++counter,lvHandler,3);
        super.onResume();
    }

    //初始化View
    private void initView(){
        lvAdapter = new ListViewDriverRequestsAdapter(this,
                lvDatas,
                R.layout.listitem_driver_request);
        lvFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
        lvProgress = (ProgressBar) lvFooter.findViewById(R.id.listview_foot_progress);
        lv = (PullToRefreshListView)findViewById(R.id.listview_driver_baoche);
        lv.addFooterView(lvFooter);// 添加底部视图 必须在setAdapter前
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // 点击头部、底部栏无效
                position = position - 1;
                if (position <0 || position >= lvDatas.size()) {
                    return;
                }
                CarRequest data = lvDatas.get(position );
                Intent intent = new Intent(DriverBaocheActivity.this,DriverBaocheDetailActivity.class);
                // The whole CarRequest goes into the Intent under the key carrequest, so
                // CarRequest is one of the Serializable or Parcelable types putExtra accepts.
                intent.putExtra("carrequest",data);
                startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded first so the PullToRefreshListView's own pull tracking still receives
                // scroll state changes.
                lv.onScrollStateChanged(view, scrollState);

                // 数据为空--不用继续下面代码了
                if (lvDatas.isEmpty())
                    return;

                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // The end is reached when the footer is the last visible item; if the lookup
                    // throws, the list is treated as not at the end.
                    if (view.getPositionForView(lvFooter) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // 列表状态：1=可加载更多 2=加载中
                int lvDataState = StringUtils.toInt(lv.getTag());
                if (scrollEnd && lvDataState == 1) {
                    lv.setTag(2);
                    lvMore.setText(R.string.load_ing);
                    lvProgress.setVisibility(View.VISIBLE);
                    // 下一页pageIndex (从1开始)
                    int pageIndex = lvDatas.size() / 20 + 1; //一页20
                    loadLvDatas(pageIndex, ++counter, lvHandler,
                            3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lv.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 with action 2, replacing the rows.
                loadLvDatas(1,++counter, lvHandler,
                        2);

            }
        });
        // The page size 20 here must match the 20 used to compute pageIndex in the scroll
        // listener.
        lvHandler = this.getLvHandler(lv, lvAdapter, lvMore,20);
    }

    //列表数据及错误处理
    private Handler getLvHandler(final PullToRefreshListView lv,
                                 final BaseAdapter adapter, final TextView more, final int pageSize) {
        // Created during onCreate on the main thread, so handleMessage runs on the main looper,
        // where views and lvDatas may be touched.
        return new Handler() {
            public void handleMessage(Message msg) {
                // msg.what carries the page's row count, or -1 when the load failed.
                if (msg.what >= 0) {
                    handleLvData(msg.obj, msg.arg1);

                    // A short page means no more data, so tag 3 stops further scroll loads; a full
                    // page of exactly 20 sets tag 1 so reaching the end loads the next page.
                    if (msg.what < pageSize) {
                        lv.setTag(3);
                        adapter.notifyDataSetChanged();
                        more.setText(R.string.load_full);
                    } else if (msg.what == pageSize) {
                        lv.setTag(1);
                        adapter.notifyDataSetChanged();
                        more.setText(R.string.load_more);
                    }
                } else if (msg.what == -1) {
                    // 有异常--显示加载出错 & 弹出错误消息
                    lv.setTag(1);
                    more.setText(R.string.load_error);
                    ((AppException) msg.obj).makeToast(DriverBaocheActivity.this);
                }
                // Checked after every message, so an empty list ends in tag 4 and this text even
                // after a failed load.
                if (adapter.getCount() == 0) {
                    lv.setTag(4);
                    more.setText("当前没有专车信息");
                }

                // The progress bar and the refresh header are closed on every message, success or
                // error.
                lvProgress.setVisibility(View.GONE);
                lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) // 刷新成功
                        + new Date().toLocaleString());
                // An append (action 3) keeps the scroll position; a replace scrolls back to the top.
                if (msg.arg1 != 3)
                    lv.setSelection(0);
            }
        };
    }

    //将查询结果合并到列表：1、2=替换，3=追加（去重）
    @SuppressWarnings("unchecked")
    private void handleLvData(Object obj, int actiontype) {
        // Any other action leaves the list unchanged.
        switch (actiontype) {
            case 1:
            case 2: {
                List<CarRequest> nlist = ((List<CarRequest>) obj);
                lvDatas.clear();
                lvDatas.addAll(nlist);
            }
            break;
            case 3: {
                List<CarRequest> list = ((List<CarRequest>) obj);
                // Each incoming row is compared against every shown row by id, so a page that
                // overlaps the shown rows adds only the new ones; shown ids 1 to 20 and incoming
                // 19 to 22 add just 21 and 22.
                if (lvDatas.size() > 0) {
                    for (CarRequest request : list) {
                        boolean shown = false;
                        for (CarRequest row : lvDatas) {
                            if (request.getId() == row.getId()) {
                                shown = true;
                                break;
                            }
                        }
                        if (!shown)
                            lvDatas.add(request);
                    }
                } else {
                    lvDatas.addAll(list);
                }
            }
            break;
        }
    }

    //连接线程方法
    private void loadLvDatas(final int pageIndex, final int curCounter, final Handler handler,
                             final int action) {
        // Each call starts its own thread with no cancellation; stale results are dropped by the
        // counter check instead.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext)getApplication();
                    // positionId and getMyList are read here, so the request uses the values
                    // current when the thread runs, not when the load was started.
                    ResultData<CarRequestList> result = ac.drRequestList(positionId,getMyList,pageIndex);
                    if (!result.OK()) {
                        throw AppException.network(
                                new Exception(result.getMessage()));
                    }
                    msg.what = 0;
                    // Defaults to an empty page when the data or its list is null, which the
                    // handler treats as a short page and marks full.
                    msg.obj = new ArrayList<CarRequest>();
                    if (result.getData()!=null && result.getData().getList()!=null ) {
                        msg.what = result.getData().getList().size();
                        msg.obj = result.getData().getList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 tells the handler to show the error; the handler casts msg.obj to
                    // AppException.
                    msg.what = -1;
                    msg.obj = e;
                }
                // The action rides in arg1 so the handler knows whether to replace or append, and
                // whether to scroll back to the top.
                msg.arg1 = action;
                // Posted only if no newer load has bumped counter since; a scroll load taken at
                // counter 5, followed by a pull refresh that makes it 6, has its page dropped.
                if (counter == curCounter)
                    handler.sendMessage(msg);
            }
        }.start();
    }

}
