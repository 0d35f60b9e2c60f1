package com.zalrinix.ucars.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrinix.ucars.R;

/**
 * A row of star images showing a rating in half-star steps. Attributes (styleable RatingBar):
 * starCount (default 5), starEmpty, starFill, starHalf (default the app's star drawables),
 * starImageSize (default the images' own size) and clickable (default false). When clickable, a
 * tap on a star sets the rating to that star's number, 1 for the first.
 */
public class RatingBar extends LinearLayout {

	private int starCount = 5;
	private int starEmpty;
	private int starFill;
	private int starHalf;
	private int starImageSize;
	private boolean clickable;
	private float rating;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
		starEmpty = a.getResourceId(R.styleable.RatingBar_starEmpty, R.drawable.star_empty);
		starFill = a.getResourceId(R.styleable.RatingBar_starFill, R.drawable.star_fill);
		starHalf = a.getResourceId(R.styleable.RatingBar_starHalf, R.drawable.star_half);
		starImageSize = a.getDimensionPixelSize(R.styleable.RatingBar_starImageSize, 0);
		clickable = a.getBoolean(R.styleable.RatingBar_clickable, false);
		a.recycle();

		for (int i = 0; i < starCount; i++) {
			ImageView star = new ImageView(context);
			LayoutParams lp;
			if (starImageSize > 0) {
				lp = new LayoutParams(starImageSize, starImageSize);
			} else {
				lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			star.setLayoutParams(lp);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (clickable) {
				final int number = i + 1;
				star.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setRating(number);
					}
				});
			}
			addView(star);
		}
		setRating(0);
	}

	/**
	 * Kept between 0 and starCount. The stars show it rounded to the nearest half star, so 3.3
	 * shows three and a half stars and 3.8 shows four.
	 */
	public void setRating(float rating) {
		if (rating < 0) {
			rating = 0;
		} else if (rating > starCount) {
			rating = starCount;
		}
		this.rating = rating;
		int halves = Math.round(rating * 2);
		for (int i = 0; i < getChildCount(); i++) {
			ImageView star = (ImageView) getChildAt(i);
			if (i * 2 + 2 <= halves) {
				star.setImageResource(starFill);
			} else if (i * 2 + 1 == halves) {
				star.setImageResource(starHalf);
			} else {
				star.setImageResource(starEmpty);
			}
		}
	}

	public float getRating() {
		return rating;
	}
}
