/*
 * Tests the driver's car-pooling flows against the server each test starts. They cover publishing
 * from the workplace through the city and point pickers and the date and time dialogs, and editing
 * seats (a passenger, a price, a removal). They also cover setting out, an offline payment and
 * arriving, and refusing a second pooling that has not set out. Every test starts with driver 1
 * logged in with a car. After each screen action the pooling is read back from the server's
 * workbench to check what was stored.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.ui.DriverAddCarPoolingActivity;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DriverCarPoolingTest extends AppTestBase {

	@Before
	public void driverWithACar() throws Exception {
		driverWithCar(1);
	}

	/**
	 * The pooling that has not set out yet, as the server's workbench reports it.
	 */
	private CarPooling notSetOut() throws AppException {
		return app.drPoolingWorkbench().getData().getNotDrivingCp();
	}

	private DriverWorkplaceActivity openWorkplace() throws InterruptedException {
		DriverWorkplaceActivity workplace = open(DriverWorkplaceActivity.class, null);
		// The workplace's first load is done once its progress stops; rows read before then may be
		// missing.
		await(() -> !workplace.progress.isRunning());
		return workplace;
	}

	/** Clicks the head of the seat at that place in the row's grid. */
	private void clickSeat(ListView list, int seat) throws InterruptedException {
		GridView seats = (GridView) row(list, 0).findViewById(R.id.sits);
		// The grid lays out its cells after the row, so the wait covers a seat cell that is not
		// there yet.
		await(() -> seats.getChildCount() > seat);
		click(seats.getChildAt(seat).findViewById(R.id.passenger));
	}

	@Test
	public void publishesFromTheWorkplaceWithPickedCitiesPointsAndPrice() throws Exception {
		DriverWorkplaceActivity workplace = openWorkplace();
		click(workplace, R.id.add_pooling);
		DriverAddCarPoolingActivity add = openStarted(workplace, DriverAddCarPoolingActivity.class);
		click(add, R.id.publish);
		// With nothing filled in, publishing stops at the first check, the start city.
		awaitToast("请选择出发地");

		pickCity(add, R.id.start, "北京");
		pickCity(add, R.id.destination, "天津");
		pickPoint(add, R.id.geton, "北京站", "39.9042", "116.4074");
		pickPoint(add, R.id.getoff, "天津站", "39.1422", "117.1767");
		// 107.4 km at 0.3 a km plus 5 (the Jetta's car type in the data file)
		await(() -> text(add, R.id.price).length() > 0);
		// 107.4 × 0.3 = 32.22, plus 5 makes 37.22, shown as 37.
		assertEquals("37", text(add, R.id.price));
		type(add, R.id.seat, "3");
		click(add, R.id.publish);
		// Seats and price are now set, so the next check to fail is the date.
		awaitToast("请选择出发日期");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		click(add, R.id.date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// `Calendar.MONTH` is zero-based, the same as `updateDate` expects, so it is passed on
		// unchanged.
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		click(add, R.id.time);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		click(time.getButton(DialogInterface.BUTTON_POSITIVE));
		click(add, R.id.publish);
		await(add::isFinishing);
		// The add screen finishes on success, and handing its result back makes the workplace show
		// the new pooling.
		handBack(workplace, add);

		ListView list = (ListView) workplace.findViewById(R.id.listview_driver_poolings);
		assertEquals("北京至天津", text(row(list, 0), R.id.line));
		CarPooling pooling = notSetOut();
		assertEquals(3, pooling.getSeatsCount());
		assertEquals(37, pooling.getPricePerSeat(), 0);
		assertEquals("北京站", pooling.getGetOnPosition().getAddressDetail());
		// The server's departure time ends with the time picked in the dialog.
		assertTrue(pooling.getDepartureTime().endsWith("T08:30:00"));
	}

	@Test
	public void seatsTakeAPassengerAPriceAndARemoval() throws Exception {
		publish(102, 0, "3");
		ListView first = (ListView) openWorkplace().findViewById(R.id.listview_driver_poolings);

		clickSeat(first, 0);
		click(row(first, 0), R.id.add_user);
		awaitToast("添加成功");
		CarPoolingItem added = notSetOut().getCarPoolingItems().get(0);
		// A seat added by the driver has no passenger account behind it.
		assertNull(added.getPassenger());

		// Such a seat is shown with the name 司机添加.
		await(() -> "司机添加".equals(text(shownRow(first, 0), R.id.user_name)));

		// a workplace opened afresh, so that the seat tapped above is not the grid's selection
		ListView list = (ListView) openWorkplace().findViewById(R.id.listview_driver_poolings);
		clickSeat(list, 0);
		click(row(list, 0), R.id.change_price);
		AlertDialog priceDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(priceDialog).getView()).setText("55");
		click(priceDialog.getButton(DialogInterface.BUTTON_POSITIVE));
		awaitToast("修改成功");
		assertEquals(55, notSetOut().getCarPoolingItems().get(0).getTotalPrice(), 0);

		// The seat selected for the price change is still selected, so remove acts on it.
		click(row(list, 0), R.id.remove);
		awaitToast("删除成功");
		assertTrue(notSetOut().getCarPoolingItems().isEmpty());
	}

	@Test
	public void setsOutTakesAnOfflinePaymentAndArrives() throws Exception {
		publish(102, 0, "3");
		// One passenger is added through a server call, so the row has a seat to take payment for.
		assertTrue(app.drPoolingAddPassenger().OK());
		DriverWorkplaceActivity workplace = openWorkplace();
		ListView list = (ListView) workplace.findViewById(R.id.listview_driver_poolings);

		click(row(list, 0), R.id.setout);
		await(() -> shownRow(list, 0) != null && shownRow(list, 0).findViewById(R.id.arrived).getVisibility() == View.VISIBLE);
		clickSeat(list, 0);
		click(row(list, 0), R.id.pay_offline);
		awaitToast("保存成功");
		// Once set out, the pooling is the workbench's driving one, and its first seat is marked
		// paid.
		assertTrue(app.drPoolingWorkbench().getData().getDrivingCp().getCarPoolingItems().get(0).isPaid());

		click(row(list, 0), R.id.arrived);
		await(() -> list.getAdapter().getCount() == 0);
		// Arriving empties the list, and the server then reports no driving pooling.
		assertNull(app.drPoolingWorkbench().getData().getDrivingCp());
	}

	@Test
	public void refusesASecondPoolingWithTheServersMessage() throws Exception {
		publish(102, 0, "3");
		DriverAddCarPoolingActivity add = open(DriverAddCarPoolingActivity.class, null);
		pickCity(add, R.id.start, "北京");
		pickCity(add, R.id.destination, "石家庄");
		pickPoint(add, R.id.geton, "北京西站", "39.8949", "116.3220");
		pickPoint(add, R.id.getoff, "石家庄站", "38.0094", "114.4799");
		await(() -> text(add, R.id.price).length() > 0);
		type(add, R.id.seat, "2");
		// The date is typed straight into its field instead of going through the dialog.
		type(add, R.id.date, "2030-01-02");
		click(add, R.id.publish);
		// Publishing with one pooling not yet set out fails with the server's message.
		awaitToast("您已有未出发的合乘");
	}
}
