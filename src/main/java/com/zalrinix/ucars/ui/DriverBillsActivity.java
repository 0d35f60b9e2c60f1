/*
 * Fills in the list screen's hooks for bills: load asks for page 1 of the driver's bills on the
 * worker thread, rows picks the bills out of the answer, and adapter draws them with the driver
 * bill row layout.
 */
package com.zalrinix.ucars.ui;

import android.widget.BaseAdapter;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverBillsAdapter;
import com.zalrinix.ucars.entity.Bill;
import com.zalrinix.ucars.entity.BillList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The driver's bills (账单): one row for each payment the driver received.
 */
public class DriverBillsActivity extends ListScreenActivity<Bill, BillList> {

	@Override
	protected BaseAdapter adapter(List<Bill> rows) {
		return new ListViewDriverBillsAdapter(this, rows, R.layout.listitem_driver_bill);
	}

	@Override
	protected ResultData<BillList> load(AppContext ac) throws AppException {
		return ac.drBills(1);
	}

	@Override
	protected List<Bill> rows(BillList data) {
		// The bills sit in the answer's second item; a null there would make the base screen's
		// addAll throw.
		return data.getItem2();
	}
}
