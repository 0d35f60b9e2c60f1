/*
 * Lets a driver enter or edit one car (brand, model, seat count, plate, registration date and a
 * licence photo) and sends it to the server. onCreate reads the Car passed in the intent; an id of
 * 0 means a new car, and an id above 0 pre-fills the form. Brand, model and picture choices come
 * back through onActivityResult, and the date comes back through CustomDateSetListener. The save
 * button validates the form and runs upload, which then calls addCar or updateCar, or calls
 * updateCar directly. Each network call runs on its own Thread and posts a Message (what 1 for
 * success, 0 for a server message, -1 for an AppException) to a Handler that updates the UI.
 */
package com.zalrinix.ucars.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.URLs;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.FileUtils;
import com.zalrinix.ucars.common.ImageUtils;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.Picture;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.entity.ResultData;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DriverCarRegisterActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.car_brand) TextView carBrand;
	@Bind(R.id.car_model) TextView carModel;
	@Bind(R.id.car_sits) EditText carSits;
	@Bind(R.id.car_no) EditText carNo;
	@Bind(R.id.reg_date) EditText regDate;
	@Bind(R.id.driver_card) ImageView lisenceCard;
	@Bind(R.id.back) ImageView bback;
	/**
	 * The car being edited; its id chooses between adding (0) and updating (above 0) throughout
	 * the class.
	 */
	private Car car;
	/**
	 * The compressed licence image picked in this session; while it is null, save falls back to
	 * the id of the car's stored photo.
	 */
	private File licenceFile;
	/**
	 * Set for a car with id 0; after a successful add it sends the driver on to
	 * DriverWorkplaceActivity instead of returning a result.
	 */
	private boolean firstAdd = false;
	/**
	 * Path of the same compressed file as licenceFile, kept so the file can be deleted once the
	 * server accepts the car.
	 */
	private String carLicenseFile;
	private DatePickerDialog datePickerDialog = null;
	/**
	 * The last chosen date; month is 0-based, as in Calendar and DatePicker.
	 */
	private int year;
	private int month;
	private int day;
	private BitmapManager bmpManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_car_register);
		// Precondition: the extras must hold a Car under "car", because every later step reads car
		// directly.
		car = (Car)getIntent().getExtras().get("car");
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.pic_pick));
		// Binding has to come before the view fields below are touched.
		ButterKnife.bind(this);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The dialog opens on today's date, and CustomDateSetListener writes the picked date back
		// into regDate.
		datePickerDialog = new DatePickerDialog(this, new CustomDateSetListener(), year, month, day);

		if (car.getId() == 0) {
			//新增车辆，一定是第一个车辆
			bback.setVisibility(View.GONE);
			firstAdd = true;
		}
		// For an existing car, restoring brandId and modelId lets the model picker open and makes
		// save send the stored model unless it is changed.
		if (car.getId() > 0) {
			carBrand.setText(car.getBrand());
			brandId = car.getBrandId();
			carModel.setText(car.getModel());
			modelId = car.getModelId();
			carNo.setText(car.getCarNumber());
			regDate.setText(StringUtils.dateStringFormat(car.getRegTime(), "yyyy-MM-dd"));
			carSits.setText("" + car.getSeatsCount());
			// Only the first licence photo is shown, loaded from the URL that URLs.getPictureUrl
			// builds from its stored url.
			if (car.getLicensePhotos() != null && car.getLicensePhotos().size() > 0) {
				String url = car.getLicensePhotos().get(0).getUrl();
				if (!StringUtils.isEmpty(url)) {
					bmpManager.loadBitmap(URLs.getPictureUrl(url), lisenceCard);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_driver_car_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Both ids stay 0 until a brand or model is chosen or loaded, another brand sets the model id
	 * back to 0, and a brand id of 0 blocks the model picker.
	 */
	private int brandId;
	private int modelId;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code, not the request code, tells the pickers apart: brand and model screens
		// are both started with request code 1, and here result 1 is read as a brand and result 2
		// as a model, each carrying "value_name" and "value_id".
		if (resultCode == 1) {
			String name = data.getExtras().getString("value_name");
			carBrand.setText(name);
			// A model chosen for another brand does not belong to this one.
			if (brandId != data.getExtras().getInt("value_id")) {
				modelId = 0;
				carModel.setText("");
			}
			brandId = data.getExtras().getInt("value_id");
		}
		else if (resultCode == 2) {
			String name = data.getExtras().getString("value_name");
			carModel.setText(name);
			modelId = data.getExtras().getInt("value_id");
		}
		else if (resultCode == -1) {// 拍摄图片或者选取图片返回
			
			// 获取返回图片缩放bitmap
			Bitmap bitmap = null;
			// 获取返回文件真实地址，部分机型可能返回null
			String theLarge = null;
	
			// Request code 0 is the gallery pick started by goToSelectPicture. The real file path
			// is tried first, and when it cannot be resolved the image is decoded from the Uri
			// instead.
			if (requestCode == 0) {// 通过手机相册选取图片返回
				if (data == null)
					return;
	
				// 获取选中图片的路径
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					theLarge = ImageUtils.getImagePath(selectedImageUri, this);
				}
	
				if (theLarge != null) {
					bitmap = null;
				} else {
					// 解析指向图片的uri为图片源
					bitmap = ImageUtils.loadPicasaImageFromGalley(selectedImageUri, this);
				}
	
				// 部分机型，根据解析的bitmap无法获取源真实地址，需要再次进行判断
				if (AppContext.isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
					// When the compat check passes, a MediaStore micro thumbnail found by the file
					// name replaces the bitmap.
					String imaName = FileUtils.getFileName(theLarge);
					if (imaName != null)
						bitmap = ImageUtils.loadImgThumbnail(DriverCarRegisterActivity.this, imaName, MediaStore.Images.Thumbnails.MICRO_KIND);
				}
	
				// 解析获取图片真实源失败，并且bitmap不为空，此时需要将bitmap保存成文件
				if (bitmap == null && !StringUtils.isEmpty(theLarge))
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
	
			} else if (requestCode == 1) {

				if (bitmap == null && !StringUtils.isEmpty(theLarge))
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
	
			}
			
			// A bitmap means an image was obtained, so a compressed copy for upload is kept under
			// dazhilv/Camera on external storage.
			if (bitmap != null) {
	
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dazhilv/Camera/";
				File savedir = new File(path);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
	
				String largeFileName = FileUtils.getFileName(theLarge);
				String largeFilePath = path + largeFileName;
				String smallFilePath;
				// A file already named thumb_ that is present in the folder is used as it is;
				// otherwise a thumb_ copy is made once and reused while it exists. Example:
				// picking IMG_1.jpg gives .../dazhilv/Camera/thumb_IMG_1.jpg.
				if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
					smallFilePath = largeFilePath; 
				} else {
					String thumbFileName = "thumb_"+largeFileName;
					smallFilePath = path + thumbFileName;
					if (!new File(smallFilePath).exists()) {
						try {
							// createImageThumbnail writes the smaller file using 800 and 80; on
							// IOException the method returns before any field or the preview
							// changes.
							ImageUtils.createImageThumbnail(this, theLarge, smallFilePath, 800, 80);
						} catch (IOException e) {
							e.printStackTrace();
							UIHelper.ToastMessage(this, "图片处理失败");
							return;
						}
					}
				}
				
				// The path and the File both point at the compressed copy, while the preview shows
				// the decoded bitmap.
				carLicenseFile = smallFilePath;
				lisenceCard.setImageBitmap(bitmap);
				licenceFile = new File(smallFilePath);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void goToSelectPicture(){
		// Below API 19 a chooser over ACTION_GET_CONTENT is shown; from 19 on, ACTION_PICK on the
		// external image store is used. Both use request code 0, which onActivityResult treats as
		// a gallery pick.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
		}
	}
	
	@OnClick({R.id.back, R.id.save, R.id.car_brand, R.id.car_model, R.id.reg_date, R.id.driver_card}) @Override
	public void onClick(View v) {
		Intent intent;
		String sits;
		String scarno;
		String rdate;
		String dno;
		switch (v.getId()) {
		case R.id.back:
			intent = new Intent();
			// Back returns RESULT_CANCELED to the caller with an empty intent.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.save:
			sits = carSits.getText().toString();
			scarno = carNo.getText().toString();
			// No engine or driving number is collected, so an empty string is sent in its place.
			dno = "";
			rdate = regDate.getText().toString();
			// The checks stop at the first empty field and show the prompt for it.
			if (StringUtils.isEmpty(sits)) {
				UIHelper.ToastMessage(v.getContext(), "请输入座位数");
				return;
			}
			if (StringUtils.isEmpty(scarno)) {
				UIHelper.ToastMessage(v.getContext(), "请输入车牌号");
				return;
			}
			if (StringUtils.isEmpty(rdate)) {
				UIHelper.ToastMessage(v.getContext(), "请输入车辆注册日期");
				return;
			}
			
			// A new car must have a licence file picked in this session that still exists on disk.
			if (car.getId() == 0 && (licenceFile == null || !licenceFile.exists())) {
				UIHelper.ToastMessage(v.getContext(), "请选择行驶证图片");
				return;
			}
			// With a new picture, upload runs first and its handler feeds the server's picture id
			// to addCar or updateCar. Without one, an existing car reuses the id of its first
			// stored photo.
			if (licenceFile != null) {
				progress.show("正在上传图片...", v);
				upload(new File[] {licenceFile}, modelId, Integer.parseInt(sits), scarno, dno, rdate, "");
			} else {
				if (car.getLicensePhotos() != null && car.getLicensePhotos().size() > 0) {
					updateCar(car.getId(), modelId, Integer.parseInt(sits), scarno, dno, rdate, "" + car.getLicensePhotos().get(0).getId());
				} else {
					UIHelper.ToastMessage(v.getContext(), "请选择行驶证图片");
				}
			}
			break;
		case R.id.car_brand:
			intent = new Intent(this, DriverCarBrandSelectActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.car_model:
			// The model list depends on the brand, so it opens only once brandId is positive, and
			// brandId is passed along as "brandId".
			if (brandId <= 0) {
				UIHelper.ToastMessage(v.getContext(), "请先选择品牌");
				return;
			}

			intent = new Intent(this, DriverCarModelSelectActivity.class);
			intent.putExtra("brandId", brandId);
			startActivityForResult(intent, 1);
			break;
		case R.id.reg_date:
			datePickerDialog.show();
			break;
		case R.id.driver_card:
			goToSelectPicture();
			break;
		}
	}

	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/dazhilv/portrait/";	// 保存的确切位置
	/**
	 * Builds a path under dazhilv/portrait that is unique to the second. The folder is created
	 * when external storage is mounted; otherwise a toast is shown and null is returned. Example:
	 * a call at 14:05:09 gives dzl_crop_ followed by the day's yyyyMMdd and 140509, then .jpg.
	 */
	private String getUploadTempFile() {
		String fileName;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

		} else {
			UIHelper.ToastMessage(this, "无法保存上传的图片，请检查SD卡是否挂载");
			return null;
		}

		// 用日期作为文件名，确保唯一性
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		fileName = "dzl_crop_" + timeStamp + ".jpg";
		
		return FILE_SAVEPATH + fileName;
	}
	
	private void upload(final File[] files, final int modelId, final int seatsCount, final String carNumber, final String engineNumber, final String regDate, final String licensePhotos) {
		// This Handler is created on the thread that calls upload, the UI thread when reached from
		// onClick, so handleMessage runs there and may touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {//结果处理 
					List<Picture> pictures = (List<Picture>) msg.obj;
					// An empty picture list counts as failure. Otherwise only the first picture's
					// id is sent, as a string, and the car id decides between update and add.
					if (pictures.size() > 0) {
						if (car.getId() > 0) {
							progress.show("正在保存...");
							updateCar(car.getId(), modelId, seatsCount, carNumber, engineNumber, regDate, "" + pictures.get(0).getId());
						} else {
							progress.show("正在注册...");
							addCar(modelId, seatsCount, carNumber, engineNumber, regDate, "" + pictures.get(0).getId());
						}
					} else {
						UIHelper.ToastMessage(DriverCarRegisterActivity.this, "图片上传失败");
						progress.hide();
					}
				} else if (msg.what == 0) {
					progress.hide();
					UIHelper.ToastMessage(DriverCarRegisterActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					progress.hide();
					((AppException) msg.obj).makeToast(DriverCarRegisterActivity.this);
				}
			}
		};

		// The upload runs off the UI thread; success, a server failure and an AppException each
		// end in one message to the handler.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					AppContext ac = (AppContext) getApplication();

					//上传照片
					ResultData<List<Picture>> result = ac.uploadImage(files);
					if (result.OK())
					{
						msg.what = 1;// 成功
						msg.obj = result.getData();
					} else 
					{
						msg.what = 0;// 失败
						msg.obj = result.getMessage();
					}

				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;// 异常
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Registers a new car with the uploaded photo id on a worker thread. On success the local
	 * compressed file is deleted and the activity finishes, either opening DriverWorkplaceActivity
	 * for a first car or returning RESULT_OK.
	 */
	private void addCar(final int modelId, final int seatsCount, final String carNumber, final String driveNo, final String regDate, final String licensePhotos) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The progress dialog is hidden for every outcome before the result is shown.
				progress.hide();

				if (msg.what == 1) {//结果处理 
					UIHelper.ToastMessage(DriverCarRegisterActivity.this, "注册成功");
					// The compressed copy is only needed for the upload, so it is removed once the
					// server has the car.
					if (!StringUtils.isEmpty(carLicenseFile)) {
						File file = new File(carLicenseFile);
						if (file.exists()) {
							file.delete();
						}
					}
					if (firstAdd) {
						Intent rintent = new Intent(DriverCarRegisterActivity.this, DriverWorkplaceActivity.class);
						startActivity(rintent);
						finish();
					} else {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverCarRegisterActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverCarRegisterActivity.this);
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					AppContext ac = (AppContext) getApplication();

					//注册车辆
					ResultBase res = ac.drAddCar(modelId, seatsCount, carNumber, driveNo, regDate, licensePhotos);
					if (res.OK())
					{
						msg.what = 1;// 成功
						msg.obj = res;
					} else 
					{
						msg.what = 0;// 失败
						msg.obj = res.getMessage();
					}

				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;// 异常
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Follows the same flow as addCar but calls drUpdateCar with the car id, and on success always
	 * finishes with RESULT_OK.
	 */
	private void updateCar(final int carId, final int modelId, final int seatsCount, final String carNumber, final String driveNo, final String regDate, final String licensePhotos) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();

				if (msg.what == 1) {//结果处理 
					UIHelper.ToastMessage(DriverCarRegisterActivity.this, "注册成功");
					// The local compressed copy is deleted here too, once the update has been
					// accepted.
					if (!StringUtils.isEmpty(carLicenseFile)) {
						File file = new File(carLicenseFile);
						if (file.exists()) {
							file.delete();
						}
					}
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverCarRegisterActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverCarRegisterActivity.this);
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					AppContext ac = (AppContext) getApplication();

					//更新车辆
					ResultBase res = ac.drUpdateCar(carId, modelId, seatsCount, carNumber, driveNo, regDate, licensePhotos);
					if (res.OK())
					{
						msg.what = 1;// 成功
						msg.obj = res;
					} else 
					{
						msg.what = 0;// 失败
						msg.obj = res.getMessage();
					}

				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;// 异常
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	// 日期设置监听器
	public class CustomDateSetListener implements DatePickerDialog.OnDateSetListener {

		// 日期设置
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The pick is stored in the outer fields first, and the string is then built from
			// those fields, so month and day below refer to the outer fields, not the parameters.
			DriverCarRegisterActivity.this.year = year;
			DriverCarRegisterActivity.this.month = monthOfYear;
			DriverCarRegisterActivity.this.day = dayOfMonth;

			// 设置TextView显示最新日期
			String dateStr = (new StringBuilder()).append(year).append("-")
					.append((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)).append("-")
					.append((day < 10) ? ("0" + day) : day).toString();
			regDate.setText(dateStr);
		}
	}
}
