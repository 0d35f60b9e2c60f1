/*
 * Shows a driver's car requests in a pull-to-refresh list, loading pages of 20 on a worker thread.
 * The initial load, pull-down refresh and scrolling to the footer each call loadLvDatas with
 * action 1, 2 or 3. The thread posts the row count, the data and the action to the handler built
 * in initView. That handler merges the rows through handleLvData and updates the footer text and
 * the list tag. The tag holds the paging state, which the scroll listener checks before it starts
 * another load. Each request takes a new counter value, and only the newest request's result
 * reaches the handler.
 */
package com.zalrinix.ucars.ui;

import android.app.Fragment;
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

import butterknife.ButterKnife;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverOrdersAdapter;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriverWorkplaceOrdersFragment extends Fragment {
	private PullToRefreshListView lv;
	private ListViewDriverOrdersAdapter lvAdapter;
	/**
	 * Only changed in place by handleLvData. The field is never reassigned after the list is
	 * handed to the adapter.
	 */
	private List<CarRequest> lvDatas = new ArrayList<CarRequest>();
	private Handler lvHandler;
	private View lvFooter;
	private TextView lvMore;
	private ProgressBar lvProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_driver_workplace_orders,
				container, false);
		initView(view, inflater);

		// Runs after initView, so lvHandler already exists when the first load starts.
		loadData();

		return view;
	}

	private void initView(View view, LayoutInflater inflater) {
		ButterKnife.bind(this, view);

		lvAdapter = new ListViewDriverOrdersAdapter(getActivity(), lvDatas,
				R.layout.listitem_driver_workplace_order);
		lvFooter = inflater.inflate(R.layout.listview_footer, null);
		lvMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		lvProgress = (ProgressBar) lvFooter
				.findViewById(R.id.listview_foot_progress);

		lv = (PullToRefreshListView) view.findViewById(R.id.listview_orders);
		lv.addFooterView(lvFooter);// 添加底部视图 必须在setAdapter前
		lv.setAdapter(lvAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lv.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvDatas.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception while locating the footer counts as not being at the end.
				try {
					if (view.getPositionForView(lvFooter) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// tag状态: 1 可加载更多, 2 加载中
				int lvDataState = StringUtils.toInt(lv.getTag());
				// The tag 2 set below blocks further load-more requests until the handler sets a
				// new tag.
				if (scrollEnd && lvDataState == 1) {
					lv.setTag(2);
					lvMore.setText(R.string.load_ing);
					lvProgress.setVisibility(View.VISIBLE);
					// 下一页pageIndex (从1开始), 每页20条
					int pageIndex = lvDatas.size() / 20 + 1;
					// ++counter makes this the newest request, so a load still running from
					// earlier is dropped when it finishes.
					loadLvDatas(pageIndex, ++counter, lvHandler, 3);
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
				// A refresh always asks for page 1, and as action 2 it replaces all rows.
				loadLvDatas(1, ++counter, lvHandler, 2);
			}
		});

		// Built after the listeners. The listeners read the lvHandler field only when they fire,
		// so they use this handler.
		lvHandler = this.getLvHandler(lv, lvAdapter, lvMore, 20);
	}

	/**
	 * Raised on the UI thread for each request and read on worker threads, hence volatile. A
	 * worker posts its result only if this value still equals the one it was started with.
	 */
	private volatile int counter = 0;

	// action: 1 初始加载, 2 下拉刷新, 3 滚动加载更多
	private void loadData() {
		loadLvDatas(1, ++this.counter, lvHandler, 1);
	}

	/**
	 * Returns a handler created on the UI thread that applies a worker's message. msg.what is the
	 * row count or -1 on error, msg.obj is the CarRequestList or AppException, and msg.arg1 is the
	 * action.
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A fragment already replaced has no screen to show the result on.
				if (getActivity() == null)
					return;
				// tag状态: 1 可加载更多, 3 已全部加载, 4 无数据
				if (msg.what >= 0) {
					// listview数据处理
					handleLvData(msg.obj, msg.arg1);

					// A short page means no more rows, so load-more stops (tag 3). A full page of
					// 20 allows another load (tag 1).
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
					// 有异常--显示加载出错
					lv.setTag(1);
					// Tag 1 was set just above so that the next scroll to the footer retries the
					// load.
					more.setText(R.string.load_error);
					((AppException) msg.obj).makeToast(getActivity());
				}

				// Checked after both paths, so an empty list shows the empty text and gets tag 4,
				// which also stops load-more.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				lvProgress.setVisibility(ProgressBar.GONE);

				// This runs for every action, so a load-more result also ends the refresh state;
				// only a load-more result keeps the scroll position.
				lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				if (msg.arg1 != 3)
					lv.setSelection(0);

			}
		};
	}

	// 处理数据
	private void handleLvData(Object obj, int actiontype) {
		// Actions 1 and 2 replace all rows with the page. Action 3 appends only rows whose id is
		// not listed yet: with shown ids 1,2 and a page of 2,3, only 3 is appended.
		switch (actiontype) {
		case 1:
		case 2:
			CarRequestList nlist = (CarRequestList) obj;
			lvDatas.clear();// 先清除原有数据
			lvDatas.addAll(nlist.getList());
			break;
		case 3:
			CarRequestList list = (CarRequestList) obj;
			if (lvDatas.size() > 0) {
				for (CarRequest request : list.getList()) {
					boolean shown = false;
					for (CarRequest row : lvDatas) {
						if (request.getId() == row.getId()) {
							shown = true;
							break;
						}
					}
					if (!shown) {
						lvDatas.add(request);
					}
				}
			} else {
				lvDatas.addAll(list.getList());
			}
			break;
		}
	}

	// 线程加载数据
	private void loadLvDatas(final int pageIndex, final int requestCounter,
			final Handler handler, final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Any exception here, including the one thrown below for a result that is not OK,
				// reaches the handler as what = -1 with an AppException.
				try {
					AppContext ac = (AppContext)getActivity().getApplication();
					
					ResultData<CarRequestList>result = ac.drRequestList(0, false, pageIndex);
					
					if (!result.OK()){
						throw AppException.network(new Exception(result.getMessage()));
					}
					
					// A missing data object or list reports zero rows, as an empty page.
					msg.what = 0;
					msg.obj = new CarRequestList();
					((CarRequestList) msg.obj).setList(new ArrayList<CarRequest>());
					if(result.getData() != null && result.getData().getList() != null) {
						msg.what = result.getData().getList().size();
						msg.obj = result.getData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = AppException.network(e);
				}
				// Set after the try, so success and error messages both carry the action.
				msg.arg1 = action;

				// Drops the result when a newer request has started since this one.
				if (counter == requestCounter)
					handler.sendMessage(msg);
			}
		}.start();
	}
}
