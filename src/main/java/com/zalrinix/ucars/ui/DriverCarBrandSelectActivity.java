/*
 * Supplies the picker's three hooks for car brands: load fetches them, nameOf gives the text of
 * each row, and pick packs the tapped brand into the result before the base screen finishes.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.entity.CarBrand;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The car brand picker: result code 1 with the brand's "value_name" and "value_id".
 */
public class DriverCarBrandSelectActivity extends ListSelectActivity<CarBrand> {

	@Override
	protected ResultData<List<CarBrand>> load(AppContext ac) throws AppException {
		return ac.drCarBrands();
	}

	@Override
	protected String nameOf(CarBrand item) {
		return item.getName();
	}

	@Override
	protected void pick(CarBrand item) {
		Intent intent = new Intent();
		intent.putExtra("value_name", item.getName());
		intent.putExtra("value_id", item.getId());
		// Result code 1 tells this picker's answer apart from the model picker's, which answers
		// with 2.
		setResult(1, intent);
	}
}
