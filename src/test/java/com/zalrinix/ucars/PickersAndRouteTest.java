/*
 * Tests RouteTask's distance and the two pickers that store a city or a point into the AppGlobal
 * singleton under a result code. Each picker is opened with "result_code_extra_name". It must
 * finish with that code as its result and keep the choice in the getter that the code maps to.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalrinix.ucars.entity.Location;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.ui.PassengerCitySelectActivity;
import com.zalrinix.ucars.ui.PassengerDestinationActivity;
import com.zalrinix.ucars.ui.PositionEntity;
import com.zalrinix.ucars.ui.RouteTask;

import java.util.function.Function;

import org.junit.Test;

public class PickersAndRouteTest extends AppTestBase {

	@Test
	public void routeDistanceIsTheGreatCircleBetweenThePoints() throws Exception {
		// Starts at -1 so the wait lasts until either callback runs: success writes the distance
		// and failure writes 0.
		float[] km = { -1 };
		RouteTask route = RouteTask.getInstance(app);
		route.addRouteCalculateListener(new RouteTask.OnRouteCalculateListener() {
			public void onRouteCalculate(float cost, float distance, int duration) {
				km[0] = distance;
			}

			public void onRouteCalculateFail() {
				km[0] = 0;
			}
		});
		route.setStartPoint(new PositionEntity(39.9042, 116.4074, "北京站", "北京"));
		route.setEndPoint(new PositionEntity(31.2304, 121.4737, "上海站", "上海"));
		route.search();
		await(() -> km[0] >= 0);
		// Beijing to Shanghai station along the great circle is about 1067.3 km, and the check
		// allows half a kilometre either way.
		assertEquals(1067.3, km[0], 0.5);

		km[0] = -1;
		// With no end point the search still answers through one of the callbacks, with 0.
		route.setEndPoint(null);
		route.search();
		await(() -> km[0] >= 0);
		assertEquals(0, km[0], 0);
	}

	@Test
	public void theCityPickerKeepsTheCityUnderEachCode() throws Exception {
		AppGlobal global = AppGlobal.getInstance();
		int[] codes = { 1003, 1004, 1005, 1006, 1009, 1010, 1011 };
		// Maps each code to the AppGlobal getter it should fill; any code not named, here 1011,
		// falls through to the driver's request filter.
		Function<Integer, Position> stored = code -> code == 1003 ? global.getDriverCarPoolingStart()
				: code == 1004 ? global.getDriverCarPoolingDestination() : code == 1005 ? global.getPassengerCarPoolingStart()
				: code == 1006 ? global.getPassengerCarPoolingDestination() : code == 1009 ? global.getPassengerRequestStart()
				: code == 1010 ? global.getPassengerRequestDestination() : global.getDriverCarRequestFilter();
		for (int code : codes) {
			PassengerCitySelectActivity cities = open(PassengerCitySelectActivity.class,
					new Intent().putExtra("result_code_extra_name", code));
			clickRow((ListView) cities.findViewById(R.id.listview_common_positions), "天津");
			assertEquals(code, shadowOf(cities).getResultCode());
			assertEquals("天津", stored.apply(code).getName());
		}
		PassengerCitySelectActivity cancelled = open(PassengerCitySelectActivity.class,
				new Intent().putExtra("result_code_extra_name", 1003));
		// Going back without a pick gives RESULT_CANCELED instead of the code.
		cancelled.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void thePointPickerShowsTheCityAndKeepsThePointUnderEachCode() {
		AppGlobal global = AppGlobal.getInstance();
		Position shijiazhuang = new Position();
		shijiazhuang.setName("石家庄");
		// The request destination is set to 石家庄, so only the request get-off picker (1008) shows
		// it, and the others show empty text.
		global.setPassengerRequestDestination(shijiazhuang);
		int[] codes = { 1001, 1002, 1007, 1008 };
		Function<Integer, Location> stored = code -> code == 1001 ? global.getDriverCarPoolingGetOn()
				: code == 1002 ? global.getDriverCarPoolingGetOff() : code == 1007 ? global.getPassengerRequestGetOn()
				: global.getPassengerRequestGetOff();
		for (int code : codes) {
			PassengerDestinationActivity point = open(PassengerDestinationActivity.class,
					new Intent().putExtra("result_code_extra_name", code));
			assertEquals(code == 1008 ? "石家庄" : "", text(point, R.id.destination_text));
			type(point, R.id.destination_edittext, "火车站");
			click(point, R.id.destination_comfirm);
			// A name without coordinates is not accepted, and nothing is stored yet.
			assertNull(stored.apply(code));
			type(point, R.id.latitude, "38.0094");
			type(point, R.id.longitude, "114.4799");
			click(point, R.id.destination_comfirm);
			// With latitude and longitude typed, confirm finishes the screen, and the stored
			// Location keeps the typed strings as given.
			assertTrue(point.isFinishing());
			assertEquals(code, shadowOf(point).getResultCode());
			assertEquals("火车站", stored.apply(code).getAddressDetail());
			assertEquals("38.0094", stored.apply(code).getLatitude());
		}
	}
}
