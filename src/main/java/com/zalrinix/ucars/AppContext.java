/*
 * Keeps the app's settings and the logged-in user in a private SharedPreferences file named
 * app_config, and passes the screens' server calls on to ApiClient with itself as the context.
 * onCreate opens that file and builds the main-thread handler, so the property methods and
 * getUnLoginHandler need onCreate to have run first. The login info is four user.* keys:
 * saveLoginInfo writes them, getLoginInfo and getLoginUid read them back, and cleanLoginInfo
 * removes them together. getAppId adds its own key the first time it is asked. The paged calls fix
 * the page size at 20, and getOrderList turns one page of requests into an OrderList.
 */
package com.zalrinix.ucars;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.bean.OrderList;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.BillList;
import com.zalrinix.ucars.entity.CalculatePrice;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarBrand;
import com.zalrinix.ucars.entity.CarModel;
import com.zalrinix.ucars.entity.CarPoolingList;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.DriverList;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.Payment;
import com.zalrinix.ucars.entity.Picture;
import com.zalrinix.ucars.entity.PoolingWorkbench;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.RequestWorkbench;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.SeatsAndCarTypes;
import com.zalrinix.ucars.entity.User;
import com.zalrinix.ucars.ui.Login;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The application: properties kept across restarts, the logged-in user, and the server calls that
 * the screens make (each one is the ApiClient method of the same name).
 */
public class AppContext extends Application {

	/**
	 * Keys in the app_config preferences; the login keys are written as literals in the login
	 * methods below.
	 */
	private static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
	private static final String CONF_HTTPS_LOGIN = "conf_https_login";
	private static final String CONF_VOICE = "conf_voice";

	/**
	 * Set in onCreate and null before then, so no property method may be called before onCreate
	 * has run.
	 */
	private SharedPreferences properties;
	/**
	 * Runs on the main looper; a message whose what is 1 opens the Login screen, and any other
	 * what is ignored.
	 */
	private Handler unLoginHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// MODE_PRIVATE keeps the file readable only by this app; the same instance serves every
		// later read and write.
		properties = getSharedPreferences("app_config", Context.MODE_PRIVATE);
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		unLoginHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Intent intent = new Intent(AppContext.this, Login.class);
					// The application context is not an Activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		};
	}

	/**
	 * Compares against the running API level: on API 21, a check for 19 is true and a check for 23
	 * is false.
	 */
	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			// If the package can't be found, an empty PackageInfo is returned instead of an
			// exception, so callers read default fields such as versionCode 0 and a null
			// versionName.
			return new PackageInfo();
		}
	}

	/**
	 * Made at the first call and kept from then on.
	 */
	public String getAppId() {
		// A missing, empty or blank stored id counts as none; a fresh random UUID is then
		// committed, so later calls return that same value until the key is removed.
		String uniqueID = getProperty(CONF_APP_UNIQUEID);
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			setProperty(CONF_APP_UNIQUEID, uniqueID);
		}
		return uniqueID;
	}

	public boolean isHttpsLogin() {
		// parseBoolean is true only for "true" in any letter case, so a missing key (null) or any
		// other text means false.
		return Boolean.parseBoolean(getProperty(CONF_HTTPS_LOGIN));
	}

	public boolean isAppSound() {
		// Sound is on by default: only the exact text "false" turns it off, while null (never set)
		// or "FALSE" leaves it on.
		return !"false".equals(getProperty(CONF_VOICE));
	}

	public Handler getUnLoginHandler() {
		return unLoginHandler;
	}

	public boolean containsProperty(String key) {
		return properties.contains(key);
	}

	public String getProperty(String key) {
		// null when the key has never been set or has been removed.
		return properties.getString(key, null);
	}

	public void setProperty(String key, String value) {
		// Each call makes its own editor and commits at once, so a following getProperty sees the
		// new value.
		properties.edit().putString(key, value).commit();
	}

	/**
	 * All removals share one editor and one commit, so the keys go together; with no keys, the
	 * commit changes nothing.
	 */
	public void removeProperty(String... keys) {
		SharedPreferences.Editor editor = properties.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public void saveLoginInfo(User user) {
		// The id is stored as text, and the presence of user.uid is what getLoginInfo takes to
		// mean someone is logged in.
		setProperty("user.uid", String.valueOf(user.getId()));
		setProperty("user.name", user.getUserName());
		setProperty("user.mobile", user.getMobile());
		setProperty("user.face", user.getUserPhoto());
	}

	/**
	 * The logged-in user, or null when nobody is logged in.
	 */
	public User getLoginInfo() {
		// Only user.uid decides this; the name, mobile and photo may come back null if they were
		// never stored.
		if (!containsProperty("user.uid")) {
			return null;
		}
		User user = new User();
		user.setId(StringUtils.toInt(getProperty("user.uid")));
		user.setUserName(getProperty("user.name"));
		user.setMobile(getProperty("user.mobile"));
		user.setUserPhoto(getProperty("user.face"));
		return user;
	}

	/**
	 * Gives 0 when nobody is logged in, because StringUtils.toInt returns 0 for null or
	 * non-numeric text.
	 */
	public int getLoginUid() {
		return StringUtils.toInt(getProperty("user.uid"));
	}

	public void cleanLoginInfo() {
		removeProperty("user.uid", "user.name", "user.mobile", "user.face");
	}

	/**
	 * Logging out only clears the stored user keys here; no server call is made.
	 */
	public void Logout() {
		cleanLoginInfo();
	}

	public ResultData<User> login(String mobile, String pwd) throws AppException {
		return ApiClient.login(this, mobile, pwd);
	}

	public ResultData<Driver> drLogin(String mobile, String pwd) throws AppException {
		return ApiClient.drLogin(this, mobile, pwd);
	}

	public ResultBase phoneVerify(String phone) throws AppException {
		// The third argument is fixed at 0, so callers can't choose it.
		return ApiClient.phoneVerify(this, phone, 0);
	}

	public ResultData<User> register(String name, String phone, String pwd, String verify) throws AppException {
		return ApiClient.register(this, name, phone, pwd, verify);
	}

	public ResultBase drReset(String phone, String pwd, String verify) throws AppException {
		return ApiClient.drReset(this, phone, pwd, verify);
	}

	public ResultData<PoolingWorkbench> drPoolingWorkbench() throws AppException {
		return ApiClient.drPoolingWorkbench(this);
	}

	public ResultData<List<CarBrand>> drCarBrands() throws AppException {
		return ApiClient.drCarBrands(this);
	}

	public ResultData<List<CarModel>> drCarModels(int brandId) throws AppException {
		return ApiClient.drCarModels(this, brandId);
	}

	public ResultData<List<Position>> positions(int parentId, String parentName) throws AppException {
		return ApiClient.positions(this, parentId, parentName);
	}

	/**
	 * The files are passed through as given; the result lists the Picture entries for them.
	 */
	public ResultData<List<Picture>> uploadImage(File[] ufiles) throws AppException {
		return ApiClient.uploadImage(this, ufiles);
	}

	public ResultBase drAddCar(int modelId, int seatsCount, String carNumber, String driveNo, String regDate, String licensePhotos) throws AppException {
		return ApiClient.drAddCar(this, modelId, seatsCount, carNumber, driveNo, regDate, licensePhotos);
	}

	/**
	 * Takes the same fields as drAddCar, plus the id of the car to change.
	 */
	public ResultBase drUpdateCar(int carId, int modelId, int seatsCount, String carNumber, String driveNo, String regDate, String licensePhotos) throws AppException {
		return ApiClient.drUpdateCar(this, carId, modelId, seatsCount, carNumber, driveNo, regDate, licensePhotos);
	}

	/**
	 * Seat count, price and departure time are passed as text, while the positions, type and
	 * distance are numeric.
	 */
	public ResultBase drPublishCarPooling(int fromPositionId, int toPositionId, String getOnLong, String getOnLati, String getOnAddress, String getOffLong, String getOffLati, String getOffAddress, String seatsCount, String price, String departureTime, int type, float distanceKm) throws AppException {
		return ApiClient.drPublishCarPooling(this, fromPositionId, toPositionId, getOnLong, getOnLati, getOnAddress, getOffLong, getOffLati, getOffAddress, seatsCount, price, departureTime, type, distanceKm);
	}

	public ResultData<Double> drCarPoolingCalculatePrice(double distanceKm) throws AppException {
		return ApiClient.drCarPoolingCalculatePrice(this, distanceKm);
	}

	public ResultBase drPoolingAddPassenger() throws AppException {
		return ApiClient.drPoolingAddPassenger(this);
	}

	public ResultBase drPoolingSetPrice(int passengerId, String price) throws AppException {
		return ApiClient.drPoolingSetPrice(this, passengerId, price);
	}

	public ResultBase drPoolingPayOffline(int passengerId) throws AppException {
		return ApiClient.drPoolingPayOffline(this, passengerId);
	}

	public ResultBase drPoolingRemovePassenger(int passengerId) throws AppException {
		return ApiClient.drPoolingRemovePassenger(this, passengerId);
	}

	public ResultBase drPoolingStart() throws AppException {
		return ApiClient.drPoolingStart(this);
	}

	public ResultBase drPoolingFinish() throws AppException {
		return ApiClient.drPoolingFinish(this);
	}

	/**
	 * Unlike drPoolingStart and drPoolingFinish, which take no argument, an abort names the car
	 * pooling by id.
	 */
	public ResultBase drPoolingAbort(int carPoolingId) throws AppException {
		return ApiClient.drPoolingAbort(this, carPoolingId);
	}

	public ResultBase drLoveDriver(int driverId) throws AppException {
		return ApiClient.drLoveDriver(this, driverId);
	}

	public ResultBase drUnloveDriver(int driverId) throws AppException {
		return ApiClient.drUnloveDriver(this, driverId);
	}

	public ResultBase drRequestAccept(int requestId) throws AppException {
		return ApiClient.drRequestAccept(this, requestId);
	}

	public ResultBase drRequestCancel(int requestId) throws AppException {
		return ApiClient.drRequestCancel(this, requestId);
	}

	public ResultBase drRequestFinish(int requestId) throws AppException {
		return ApiClient.drRequestFinish(this, requestId);
	}

	public ResultBase drRequestStart(int requestId) throws AppException {
		return ApiClient.drRequestStart(this, requestId);
	}

	public ResultData<RequestWorkbench> drRequestWorkbench() throws AppException {
		return ApiClient.drRequestWorkbench(this);
	}

	public ResultData<Payment> getPaymentData(int tripId, String channel) throws AppException {
		return ApiClient.getPaymentData(this, tripId, channel);
	}

	public ResultData<SeatsAndCarTypes> getSeatsAndCarTypes() throws AppException {
		return ApiClient.getSeatsAndCarTypes(this);
	}

	public ResultBase paPoolingPayOffline(int poolingId) throws AppException {
		return ApiClient.paPoolingPayOffline(this, poolingId);
	}

	public ResultBase paRequestPayOffline(int requestId) throws AppException {
		return ApiClient.paRequestPayOffline(this, requestId);
	}

	public ResultBase passengerBook(int poolingId, int sits, String address, String contact, String mobile) throws AppException {
		return ApiClient.passengerBook(this, poolingId, sits, address, contact, mobile);
	}

	public ResultBase passengerRequest(int fromId, int toId, String getOn, String getOnLong, String getOnLati, String getOff, String getOffLong, String getOffLati, String price, int direction, int seatsCount, String departureTime, int carTypeId, double distanceKm, String contact, String contactMobile) throws AppException {
		return ApiClient.passengerRequest(this, fromId, toId, getOn, getOnLong, getOnLati, getOff, getOffLong, getOffLati, price, direction, seatsCount, departureTime, carTypeId, distanceKm, contact, contactMobile);
	}

	/**
	 * Takes the same fields as passengerRequest, in the same order, plus the id of the request to
	 * change as the first argument.
	 */
	public ResultBase passengerUpdateRequest(int id, int fromId, int toId, String getOn, String getOnLong, String getOnLati, String getOff, String getOffLong, String getOffLati, String price, int direction, int seatsCount, String departureTime, int carTypeId, double distanceKm, String contact, String contactMobile) throws AppException {
		return ApiClient.passengerUpdateRequest(this, id, fromId, toId, getOn, getOnLong, getOnLati, getOff, getOffLong, getOffLati, price, direction, seatsCount, departureTime, carTypeId, distanceKm, contact, contactMobile);
	}

	public ResultBase poolingCancel(int poolingId) throws AppException {
		return ApiClient.poolingCancel(this, poolingId);
	}

	public ResultData<List<CalculatePrice>> requestCalculatePrice(double distanceKm) throws AppException {
		return ApiClient.requestCalculatePrice(this, distanceKm);
	}

	public ResultBase requestCancel(int requestId) throws AppException {
		return ApiClient.requestCancel(this, requestId);
	}

	/**
	 * The star rating is a float and is passed through unchanged.
	 */
	public ResultBase requestGrade(int requestId, float stars) throws AppException {
		return ApiClient.requestGrade(this, requestId, stars);
	}

	public ResultData<CarPoolingList> getCarPoolings(int fromPositionId, int toPositionId, int typeId, int pageIndex) throws AppException {
		// Page size is fixed at 20 here and in each paged call below, and pageIndex is passed
		// through as given.
		return ApiClient.getCarPoolings(this, fromPositionId, toPositionId, typeId, pageIndex, 20);
	}

	public ResultData<PassengerTripList> getCurrentTrips(int pageIndex) throws AppException {
		return ApiClient.getCurrentTrips(this, pageIndex, 20);
	}

	public ResultData<PassengerTripList> getTrips(int pageIndex) throws AppException {
		return ApiClient.getTrips(this, pageIndex, 20);
	}

	public ResultData<DriverList> getLovingDrivers(int pageIndex) throws AppException {
		return ApiClient.getLovingDrivers(this, pageIndex, 20);
	}

	public ResultData<PassengerTripList> drTrips(int pageIndex) throws AppException {
		return ApiClient.drTrips(this, pageIndex, 20);
	}

	public ResultData<BillList> drBills(int pageIndex) throws AppException {
		return ApiClient.drBills(this, pageIndex, 20);
	}

	public ResultData<List<Car>> drCars(int pageIndex) throws AppException {
		return ApiClient.drCars(this, pageIndex, 20);
	}

	public ResultData<CarRequestList> drRequestList(int positionId, boolean my, int pageIndex) throws AppException {
		// positionId and my are passed straight to ApiClient; getOrderList calls this with 0 and
		// false.
		return ApiClient.drRequestList(this, positionId, my, pageIndex, 20);
	}

	/**
	 * The open chartered requests (drRequestList, not the driver's own), one page of 20 from page
	 * 1, as orders. There is one catalog and every call asks the server, so catalog and isRefresh
	 * change nothing. A refusal is thrown with the server's message.
	 */
	public OrderList getOrderList(int catalog, int pageIndex, boolean isRefresh) throws AppException {
		// pageIndex goes through unchanged, so the page numbering is whatever drRequestList uses.
		ResultData<CarRequestList> result = drRequestList(0, false, pageIndex);
		if (!result.OK()) {
			// The server's message is wrapped in a plain Exception, so AppException.makeToast
			// shows that text as it is instead of a generic network error.
			throw AppException.network(new Exception(result.getMessage()));
		}
		// Each request becomes one OrderItem, in server order, so the OrderList's page size equals
		// the number of requests returned.
		return new OrderList(result.getData().getList());
	}
}
