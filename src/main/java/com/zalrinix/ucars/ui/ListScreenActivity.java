package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.entity.ResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * A small screen with a back button and a list: the first page of what the server gives, drawn by
 * the screen's adapter. A tapped row opens what the screen says; a screen started from it for a
 * result reloads the list when it answers (by default only RESULT_OK).
 */
public abstract class ListScreenActivity<T, D> extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected final List<T> lvDatas = new ArrayList<T>();
	private BaseAdapter lvAdapter;

	/** The adapter that draws the rows. */
	protected abstract BaseAdapter adapter(List<T> rows);

	/** Asks the server for page 1 (on a worker thread). */
	protected abstract ResultData<D> load(AppContext ac) throws AppException;

	/** The rows of what the server gave. */
	protected abstract List<T> rows(D data);

	/** Opens the tapped row; by default a tap opens nothing. */
	protected void open(T row) {
	}

	/** Whether a screen's answer reloads the list. */
	protected boolean reloadsOn(int resultCode) {
		return resultCode == RESULT_OK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		findViewById(R.id.back).setOnClickListener(this);

		lvAdapter = adapter(lvDatas);
		ListView lv = (ListView) findViewById(R.id.listview);
		lv.setAdapter(lvAdapter);
		lv.setOnItemClickListener(this);
		loadRows();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(lvDatas.get(position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (reloadsOn(resultCode)) {
			loadRows();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Loads page 1 and shows its rows. */
	protected void loadRows() {
		fetch(true, new Request<D>() {
			public ResultData<D> send(AppContext ac) throws AppException {
				return load(ac);
			}
		}, new Answer<D>() {
			public void take(D data) {
				lvDatas.clear();
				lvDatas.addAll(rows(data));
				lvAdapter.notifyDataSetChanged();
			}
		});
	}
}
