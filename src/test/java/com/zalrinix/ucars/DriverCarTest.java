/*
 * Tests car registration for driver 1, who starts with no car. The workplace sends such a driver
 * to the register screen with an empty car. The register screen saves a brand and model picked
 * from list screens, a date from a dialog and a licence photo returned by a chooser. An empty form
 * is refused. Saved values are read back from the server's workbench.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.ui.DriverCarBrandSelectActivity;
import com.zalrinix.ucars.ui.DriverCarModelSelectActivity;
import com.zalrinix.ucars.ui.DriverCarRegisterActivity;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DriverCarTest extends AppTestBase {

	private DriverCarRegisterActivity openRegister(Car car) {
		// The screen gets the car to edit in the "car" extra; a `new Car()` carries id 0.
		return open(DriverCarRegisterActivity.class, new Intent().putExtra("car", car));
	}

	private Car serverCar() throws AppException {
		return app.drPoolingWorkbench().getData().getCar();
	}

	@Test
	public void aDriverWithNoCarIsSentToRegisterAFirstCar() throws Exception {
		loginDriver("13900000001", "driver1");
		DriverWorkplaceActivity workplace = open(DriverWorkplaceActivity.class, null);

		// The workplace finishes itself when the driver has no car, then the intent it started is
		// checked.
		await(workplace::isFinishing);
		Intent next = shadowOf(workplace).getNextStartedActivity();
		assertEquals(DriverCarRegisterActivity.class.getName(), next.getComponent().getClassName());
		// Id 0 marks a car not yet on the server.
		assertEquals(0, ((Car) next.getSerializableExtra("car")).getId());
	}

	@Test
	public void registersTheFirstCarWithPickedBrandModelDateAndLicencePhoto() throws Exception {
		loginDriver("13900000001", "driver1");
		DriverCarRegisterActivity register = openRegister(new Car());

		click(register, R.id.car_brand);
		DriverCarBrandSelectActivity brands = openStarted(register, DriverCarBrandSelectActivity.class);
		clickRow((ListView) brands.findViewById(R.id.listview_common_positions), "大众");
		handBack(register, brands);
		click(register, R.id.car_model);
		DriverCarModelSelectActivity models = openStarted(register, DriverCarModelSelectActivity.class);
		clickRow((ListView) models.findViewById(R.id.listview_common_positions), "捷达");
		handBack(register, models);

		type(register, R.id.car_sits, "5");
		type(register, R.id.car_no, "京A12345");
		click(register, R.id.reg_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 5 is zero-based, so the date is 1 June 2015, shown as 2015-06-01.
		date.updateDate(2015, 5, 1);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2015-06-01", text(register, R.id.reg_date));

		click(register, R.id.driver_card);
		Intent chooser = shadowOf(register).getNextStartedActivityForResult().intent;
		// Answers the picker the screen started for a result with a JPEG file from `photo()`, as a
		// device's chooser would.
		shadowOf(register).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

		click(register, R.id.save);
		awaitToast("注册成功");
		// After a successful save the register screen moves on to the workplace.
		assertEquals(DriverWorkplaceActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		Car car = serverCar();
		assertEquals("捷达", car.getModel());
		assertEquals("大众", car.getBrand());
		assertEquals(5, car.getSeatsCount());
		assertEquals("京A12345", car.getCarNumber());
		// The one picked photo is stored with the car.
		assertEquals(1, car.getLicensePhotos().size());
	}

	@Test
	public void refusesAMissingSeatCount() throws Exception {
		loginDriver("13900000001", "driver1");
		DriverCarRegisterActivity empty = openRegister(new Car());
		click(empty, R.id.save);
		// An empty form fails first on the seat count.
		awaitToast("请输入座位数");
	}
}
