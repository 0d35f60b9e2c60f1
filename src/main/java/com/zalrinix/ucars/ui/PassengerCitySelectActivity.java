package com.zalrinix.ucars.ui;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The city picker of every screen. The caller names a result code in the extra
 * "result_code_extra_name"; the picked city is kept in AppGlobal under that code and the screen
 * finishes with the code as its result.
 */
public class PassengerCitySelectActivity extends ListSelectActivity<Position> {

	@Override
	protected ResultData<List<Position>> load(AppContext ac) throws AppException {
		return ac.positions(0, null);
	}

	@Override
	protected String nameOf(Position item) {
		return item.getName();
	}

	@Override
	protected void pick(Position item) {
		int code = getIntent().getIntExtra("result_code_extra_name", 0);
		AppGlobal global = AppGlobal.getInstance();
		switch (code) {
		case 1003:
			global.setDriverCarPoolingStart(item);
			break;
		case 1004:
			global.setDriverCarPoolingDestination(item);
			break;
		case 1005:
			global.setPassengerCarPoolingStart(item);
			break;
		case 1006:
			global.setPassengerCarPoolingDestination(item);
			break;
		case 1009:
			global.setPassengerRequestStart(item);
			break;
		case 1010:
			global.setPassengerRequestDestination(item);
			break;
		case 1011:
			global.setDriverCarRequestFilter(item);
			break;
		}
		setResult(code);
	}
}
