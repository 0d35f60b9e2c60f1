package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.ResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that lists what the server gives (cities, car brands, car models) and returns the one
 * the user picks; Back returns RESULT_CANCELED.
 */
public abstract class ListSelectActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {

	private final List<T> items = new ArrayList<T>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/** Asks the server for the list (on a worker thread). */
	protected abstract ResultData<List<T>> load(AppContext ac) throws AppException;

	protected abstract String nameOf(T item);

	/** Hands the picked item back (setResult); the screen then finishes. */
	protected abstract void pick(T item);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_city_select);

		adapter = new ArrayAdapter<String>(this, R.layout.listitem_common_position, R.id.name, names);
		ListView lv = (ListView) findViewById(R.id.listview_common_positions);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		loadItems();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pick(items.get(position));
		finish();
	}

	/**
	 * msg.what is 1 with the list, 0 with the server's message, -1 with an AppException.
	 */
	private void loadItems() {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					for (T item : (List<T>) msg.obj) {
						items.add(item);
						names.add(nameOf(item));
					}
					adapter.notifyDataSetChanged();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(ListSelectActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(ListSelectActivity.this);
				}
			}
		};
		progress.show("正在加载...");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ResultData<List<T>> result = load((AppContext) getApplication());
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getData() == null ? new ArrayList<T>() : result.getData();
					} else {
						msg.what = 0;
						msg.obj = result.getMessage();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
