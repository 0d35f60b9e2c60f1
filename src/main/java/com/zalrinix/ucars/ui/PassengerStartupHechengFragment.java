/*
 * Shows carpool listings between a chosen start point and destination for one of two trip types,
 * in a pull-to-refresh list with a load-more footer. The two points live in AppGlobal.
 * savePosition writes them to AppContext properties and getPosition restores them; they are edited
 * through a city-select screen or swapped in place. Each load passes through loadData or
 * refreshList into loadLvDatas, which fetches on a worker thread and posts to the handler from
 * getLvHandler. handleLvData then replaces or appends rows in lvDatas, and the list's tag holds
 * the load state that gates load-more.
 */
package com.zalrinix.ucars.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalrinix.ucars.adapter.ListViewPassengerHechengAdapter;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingList;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassengerStartupHechengFragment extends Fragment implements View.OnClickListener {
    /**
     * MANZOU and DINGSHI are the two trip types; the chosen one is kept in curType and sent as
     * typeId with each request.
     */
    private static int MANZOU = 0;
    private static int DINGSHI = 1;
    private View containerView;//视图容器

    private PullToRefreshListView lv;
    private ListViewPassengerHechengAdapter lvAdapter;
    private View lvFooter;
    private TextView lvMore;
    private ProgressBar lvProgress;
    private Handler lvHandler;
    /**
     * Rows on screen; the same list object is handed to the adapter, so edits show after
     * notifyDataSetChanged.
     */
    private List<CarPooling> lvDatas = new ArrayList<>();
    /**
     * Request generation: each load takes ++counter on the UI thread, and its worker posts only if
     * no newer load has bumped the counter since. This stops a slow older reply from overwriting
     * newer rows, and volatile lets the worker read the latest value.
     */
    private volatile int counter = 0;

    @Bind(R.id.manzou)
    TextView manzou;

    @Bind(R.id.dingshi)
    TextView dingshi;

    @Bind(R.id.start)
    TextView start;

    @Bind(R.id.destination)
    TextView destination;

    @Bind(R.id.start_p)
    TextView startp;

    @Bind(R.id.destination_p)
    TextView destinationp;


    /**
     * Starts at 0, equal to MANZOU, so initView's changeCar(DINGSHI) always differs and triggers
     * the first load.
     */
    private int curType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A view that is already built is returned as is, so binding and the initial load happen
        // once per fragment instance.
        if(containerView != null) { return containerView; }
        containerView = inflater.inflate(R.layout.fragment_passenger_startup_hecheng, container,false);
        initView(containerView, inflater);
        // Runs after initView has restored the saved points and takes a newer counter, so the
        // reply to changeCar's earlier load is posted only if it finished before this call.
        loadData();
        // Footer prompt until the first answer reaches the handler, which replaces this text.
        lvMore.setText("请选择行程起始点");
        lvProgress.setVisibility(View.GONE);
        return containerView;
    }

    private void initView(View view, LayoutInflater inflater){
        ButterKnife.bind(this, view);
        lvAdapter = new ListViewPassengerHechengAdapter(getActivity(), lvDatas, R.layout.listitem_passenger_workplace_hecheng);
        lvFooter = inflater.inflate(R.layout.listview_footer, null);
        lvFooter.setBackgroundResource(R.color.white);
        lvMore = (TextView)lvFooter.findViewById(R.id.listview_foot_more);
        lvProgress = (ProgressBar)lvFooter.findViewById(R.id.listview_foot_progress);
        lv = (PullToRefreshListView)view.findViewById(R.id.listview_line_cars);
        lv.getHeadView().setBackgroundResource(R.color.white);
        lv.addFooterView(lvFooter);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies the first row
                position -= 1;
                // Also skips the footer row, which maps to index lvDatas.size().
                if(position < 0 || position >= lvDatas.size()){
                    return;
                }
                CarPooling carPooling = lvDatas.get(position);
                Intent intent = new Intent(getActivity(), PassengerHechengActivity.class);
                intent.putExtra("carpooling", carPooling);
                getActivity().startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded first so the pull-to-refresh header keeps tracking scroll state.
                lv.onScrollStateChanged(view, scrollState);
                if (lvDatas.isEmpty()) {
                    return;
                }
                boolean isfoot = false;
                try {
                    // Any exception while locating the footer counts as not being at the bottom.
                    isfoot = (view.getPositionForView(lvFooter) == view.getLastVisiblePosition());
                } catch (Exception e){
                    isfoot = false;
                }
                int lvDataState = StringUtils.toInt(lv.getTag());
                // Loads more only in state 1 (a full page arrived or the last load failed).
                // Setting 2 first stops further scroll events from starting a second load before
                // the handler sets a new state.
                if (isfoot && lvDataState == 1) {
                    lv.setTag(2);
                    lvMore.setText(R.string.load_ing);
                    lvProgress.setVisibility(View.VISIBLE);
                    refreshList(3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(2);
            }
        });
        // Built before changeCar, whose refresh hands lvHandler to the worker thread that posts to
        // it.
        lvHandler = this.getLvHandler(lv, lvAdapter, lvMore, 20);
        this.changeCar(DINGSHI);
        // Saved points are restored after the first refresh and then shown; loadData reloads with
        // them afterwards.
        getPosition();
        displayPosition();
    }

    private void loadData(){
        // Asks for the stored points, as displayed; id 0 (any) for a point not chosen.
        Position s = AppGlobal.getInstance().getPassengerCarPoolingStart();
        Position d = AppGlobal.getInstance().getPassengerCarPoolingDestination();
        loadLvDatas(s != null ? s.getId() : 0, d != null ? d.getId() : 0, curType, 1, ++counter, lvHandler, 1);
    }
    /**
     * Writes each non-null point's id and name to the properties getPosition reads; a null point
     * leaves its stored entry unchanged.
     */
    private void savePosition(){
        Position s = AppGlobal.getInstance().getPassengerCarPoolingStart();
        Position d = AppGlobal.getInstance().getPassengerCarPoolingDestination();
        AppContext ac = (AppContext)getActivity().getApplication();
        if( s != null ) {
            ac.setProperty("passenger.hecheng.fromposition.id", "" + s.getId());
            ac.setProperty("passenger.hecheng.fromposition.name", s.getName());
        }
        if( d != null ){
            ac.setProperty("passenger.hecheng.toposition.id", "" + d.getId());
            ac.setProperty("passenger.hecheng.toposition.name", d.getName());
        }
    }
    /**
     * Rebuilds start and destination from the stored properties and skips a side whose id is
     * empty; the id is parsed from the decimal string savePosition wrote.
     */
    private void getPosition() {
        AppContext ac = (AppContext)getActivity().getApplication();
        String fpid = ac.getProperty("passenger.hecheng.fromposition.id");
        String fpname = ac.getProperty("passenger.hecheng.fromposition.name");
        if( !StringUtils.isEmpty(fpid) ){
            Position pos = new Position();
            pos.setId(Integer.parseInt(fpid));
            pos.setName(fpname);
            AppGlobal.getInstance().setPassengerCarPoolingStart(pos);
        }
        fpid = ac.getProperty("passenger.hecheng.toposition.id");
        fpname = ac.getProperty("passenger.hecheng.toposition.name");
        if( !StringUtils.isEmpty(fpid) ){
            Position pos = new Position();
            pos.setId(Integer.parseInt(fpid));
            pos.setName(fpname);
            AppGlobal.getInstance().setPassengerCarPoolingDestination(pos);
        }
    }
    /**
     * A repeat of the current type is ignored; otherwise the two tabs swap colours and page 1 is
     * reloaded as action 1.
     */
    private void changeCar(int type){
        if( curType != type ){
            curType = type;
            if(type == DINGSHI){
                manzou.setBackgroundResource(R.color.pblue);
                manzou.setTextColor(getResources().getColor(R.color.white));
                dingshi.setBackgroundResource(R.color.white);
                dingshi.setTextColor(getResources().getColor(R.color.pblue));
            }else if(type == MANZOU){
                manzou.setBackgroundResource(R.color.white);
                manzou.setTextColor(getResources().getColor(R.color.pblue));
                dingshi.setBackgroundResource(R.color.pblue);
                dingshi.setTextColor(getResources().getColor(R.color.white));
            }
            this.refreshList(1);
        }
    }
    @Override
    @OnClick({R.id.start, R.id.destination, R.id.huan, R.id.manzou, R.id.dingshi})
    public void onClick(View v) {
        switch (v.getId()){
            // Swaps the two points, persists and redraws them, then reloads page 1 for the
            // reversed trip.
            case R.id.huan:
                Position s = AppGlobal.getInstance().getPassengerCarPoolingStart();
                Position d = AppGlobal.getInstance().getPassengerCarPoolingDestination();
                AppGlobal.getInstance().setPassengerCarPoolingStart(d);
                AppGlobal.getInstance().setPassengerCarPoolingDestination(s);
                savePosition();
                displayPosition();
                refreshList(1);
                break;
            case R.id.start:
                Intent intent = new Intent(getActivity(), PassengerCitySelectActivity.class);
                // The extra tells the select screen which result code to return; onActivityResult
                // treats 1005 as a new start and 1006 as a new destination.
                intent.putExtra("result_code_extra_name", 1005);
                startActivityForResult(intent, 1);
                break;
            case R.id.destination:
                Intent destinationIntent = new Intent(getActivity(), PassengerCitySelectActivity.class);
                destinationIntent.putExtra("result_code_extra_name", 1006);
                startActivityForResult(destinationIntent, 1);
                break;
            // Clicking manzou selects DINGSHI and clicking dingshi selects MANZOU.
            case R.id.manzou:
                this.changeCar(DINGSHI);
                break;
            case R.id.dingshi:
                this.changeCar(MANZOU);
                break;
        }
    }
    /**
     * A missing point is drawn as the placeholder through displayCity with a null name.
     */
    private void displayPosition(){
        Position s = AppGlobal.getInstance().getPassengerCarPoolingStart();
        Position d = AppGlobal.getInstance().getPassengerCarPoolingDestination();
        if( s != null ) {
            displayCity(start, startp, s.getName());
        }else{
            displayCity(start, startp, null);
        }
        if( d != null ){
            displayCity(destination, destinationp, d.getName());
        }else{
            displayCity(destination, destinationp, null);
        }
    }
    /**
     * Action 1 is a type or point change, 2 a pull-to-refresh and 3 a load-more. The handler and
     * handleLvData use it to choose between replacing rows and appending them.
     */
    public void refreshList(int action){
        Position startP = AppGlobal.getInstance().getPassengerCarPoolingStart();
        Position destinationP = AppGlobal.getInstance().getPassengerCarPoolingDestination();
        // Without both points no request is sent; only the refresh spinner and footer progress are
        // closed, and the rows already shown stay.
        if( startP == null || destinationP == null ){
            lvProgress.setVisibility(View.GONE);
            lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            lv.setSelection(0);
        }else {
            // load more asks for the page after the rows shown; the others for the first page
            int pageIndex = action == 3 ? lvDatas.size() / 20 + 1 : 1;
            loadLvDatas(startP.getId(), destinationP.getId(), curType, pageIndex, ++counter, lvHandler, action);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, and reads the chosen point back from AppGlobal
        // rather than from data; any other code changes nothing.
        switch (resultCode) {
            case 1005:
                savePosition();
                String sstart = AppGlobal.getInstance().getPassengerCarPoolingStart().getName();
                displayCity(start, startp, sstart);
                this.refreshList(1);
                break;
            case 1006:
                savePosition();
                String sdestination = AppGlobal.getInstance().getPassengerCarPoolingDestination().getName();
                displayCity(destination, destinationp, sdestination);
                this.refreshList(1);
                break;
        }
    }
    /**
     * A name longer than three characters is split: the first three characters go to v and the
     * rest to subv, so a six-character name gives three and three. A null or empty name shows the
     * deep gray placeholder, and up to three characters hides subv.
     */
    private void displayCity(TextView v, TextView subv, String name){
        String p = null;
        if(!StringUtils.isEmpty(name) && name.length() > 3){
            p = name.substring(3);
            name = name.substring(0, 3);
        }
        if(!StringUtils.isEmpty(name)) {
            v.setTextColor(getResources().getColor(R.color.black));
            v.setText(name);
        }
        else{
            v.setTextColor(getResources().getColor(R.color.deep_gray));
            v.setText("请选择");
        }
        if(!StringUtils.isEmpty(p)){
            subv.setVisibility(View.VISIBLE);
            subv.setText(p);
        }else{
            subv.setVisibility(View.GONE);
        }
    }


    /**
     * msg.what carries the row count of the answer, or -1 for a failure with the exception in obj,
     * and arg1 carries the action. The tag becomes 3 after a short page, 1 after a full page or an
     * error, and 4 when the list is empty.
     */
    private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter, final TextView more, final int pageSize) {
        // Created in initView on the main thread, so handleMessage runs there and may touch views
        // and lvDatas.
        return new Handler() {
            public void handleMessage(Message msg) {
                // an answer that comes after the fragment left its activity has no screen to show on
                if (getActivity() == null) { return; }
                if (msg.what >= 0) {
                    handleLvData(msg.obj, msg.arg1);

                    // A short page, 0 rows included, marks the last page: 7 rows with pageSize 20
                    // gives tag 3 and the load_full text.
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
                    ((AppException) msg.obj).makeToast(PassengerStartupHechengFragment.this.getActivity());
                }
                // Checked after both branches, so an empty result, or an error with no rows shown,
                // ends in state 4 with load_empty.
                if (adapter.isEmpty()) {
                    // 没有数据--显示为空
                    lv.setTag(4);
                    more.setText(R.string.load_empty);
                }
                lvProgress.setVisibility(View.GONE);
                lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                // an append (action 3) keeps the scroll position; a replace scrolls back to the top
                if (msg.arg1 != 3)
                    lv.setSelection(0);
            }
        };
    }

    /**
     * Actions 1 and 2 replace lvDatas with the new page, and 3 appends only items whose id is not
     * already listed. Each path with data stores the reply's extra in AppGlobal.
     */
    private void handleLvData(Object obj, int actiontype){
        // an OK reply without data or without a list has no rows
        if( obj == null || ((CarPoolingList) obj).getList() == null ){
            // A replace with nothing clears the rows, while an append with nothing keeps them.
            if( actiontype != 3 ){ lvDatas.clear(); }
            return;
        }
        switch (actiontype)
        {
            case 1:
            case 2:
                CarPoolingList nlist = (CarPoolingList) obj;
                AppGlobal.getInstance().setCarPoolingExtra(nlist.getExtra());
                lvDatas.clear();
                lvDatas.addAll(nlist.getList());
                break;
            case 3:
                CarPoolingList list = (CarPoolingList) obj;
                AppGlobal.getInstance().setCarPoolingExtra(list.getExtra());
                if (lvDatas.size() > 0) {
                    // Each incoming item is checked against every shown row by id, so a repeated
                    // row from an overlapping page is not added twice.
                    for (CarPooling item : list.getList()) {
                        boolean shown = false;
                        for (CarPooling row : lvDatas) {
                            if (item.getId() == row.getId()) {
                                shown = true;
                                break;
                            }
                        }
                        if (!shown) lvDatas.add(item);
                    }
                } else {
                    lvDatas.addAll(list.getList());
                }
                break;
        }
    }

    /**
     * Makes the network call off the UI thread and packs each outcome into one Message for the
     * handler.
     */
    private void loadLvDatas(final int fromPositionId, final int toPositionId, final int typeId,  final int pageIndex, final int requestCounter,final Handler handler, final int action){
        new Thread(){
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext)getActivity().getApplication();
                    ResultData<CarPoolingList> result = ac.getCarPoolings(fromPositionId, toPositionId, typeId, pageIndex);
                    // A reply that is not OK becomes a network AppException, so it takes the same
                    // -1 path as a thrown error.
                    if( result.OK() == false ){
                        throw AppException.network(new Exception(result.getMessage()));
                    }
                    // what becomes the number of rows received, 0 when the data or its list is
                    // null, and the handler compares it with the page size.
                    msg.what = 0;
                    if(result.getData() != null && result.getData().getList() != null) {
                        msg.what = result.getData().getList().size();
                    }
                    msg.obj = result.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                msg.arg1 = action;// 告知handler当前请求的信息类型
                // drop results of requests superseded by a newer one
                if( counter != requestCounter ){
                    return;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }
}
