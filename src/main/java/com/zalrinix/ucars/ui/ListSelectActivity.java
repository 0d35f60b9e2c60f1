package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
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

	/** Loads the list and shows each item's name. */
	private void loadItems() {
		fetch(true, new Request<List<T>>() {
			public ResultData<List<T>> send(AppContext ac) throws AppException {
				return load(ac);
			}
		}, new Answer<List<T>>() {
			public void take(List<T> data) {
				if (data != null) {
					for (T item : data) {
						items.add(item);
						names.add(nameOf(item));
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
