package com.zalrinix.ucars.ui;

import android.content.Intent;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.entity.CarModel;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The car model picker for the brand in the extra "brandId": result code 2 with the model's
 * "value_name" and "value_id".
 */
public class DriverCarModelSelectActivity extends ListSelectActivity<CarModel> {

	@Override
	protected ResultData<List<CarModel>> load(AppContext ac) throws AppException {
		return ac.drCarModels(getIntent().getIntExtra("brandId", 0));
	}

	@Override
	protected String nameOf(CarModel item) {
		return item.getName();
	}

	@Override
	protected void pick(CarModel item) {
		Intent intent = new Intent();
		intent.putExtra("value_name", item.getName());
		intent.putExtra("value_id", item.getId());
		setResult(2, intent);
	}
}
