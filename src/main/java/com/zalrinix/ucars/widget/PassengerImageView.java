/*
 * Square image view that shows a carpooling passenger's photo. setPassenger keeps the item and
 * either passes the photo URL to BitmapManager to load into this view or falls back to a default
 * drawable resource.
 */
package com.zalrinix.ucars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPoolingItem;

public class PassengerImageView extends ImageView {

	private CarPoolingItem passenger;
	
	public PassengerImageView(Context context) {
		super(context);
	}

	public PassengerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PassengerImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	// Keeps the view square, sized by its measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		// For example, a width spec that resolves to 120px gives an EXACTLY 120px spec for both
		// dimensions, so the height from the first measurement is not used.
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public CarPoolingItem getPassenger() {
		return passenger;
	}

	/**
	 * The default picture is used for a null item, an item with no passenger, or an empty photo
	 * URL; bmpManager is used only when a URL is present, so in those three cases it is never
	 * called.
	 */
	public void setPassenger(CarPoolingItem passenger, BitmapManager bmpManager, int defaultPic) {
		this.passenger = passenger;
		if (passenger == null) {
			setImageResource(defaultPic);
			return;
		}
		if (passenger.getPassenger() != null) {
			String faceURL = passenger.getPassenger().getUserPhoto();
			if (!StringUtils.isEmpty(faceURL)) {
				bmpManager.loadBitmap(faceURL, this);
			} else {
				setImageResource(defaultPic);
			}
		} else {
			setImageResource(defaultPic);
		}
		
	}
}
