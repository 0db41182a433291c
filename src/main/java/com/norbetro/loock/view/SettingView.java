/*
 * A settings row that inflates a fixed item layout into itself and fills its title, description,
 * description colour and a hint image from custom XML attributes read in the constructor. The
 * description text, its colour and the image visibility can be changed afterwards through the
 * public methods.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.loock.R;

public class SettingView extends RelativeLayout {
	private boolean mShowBottomLine = true;
	private String mItemTitle;
	private String mDescription;
	private String mDescriptionColor;
	private ImageView mHotPicture;
	private TextView tv_description;
	private boolean mShowHotPicture = true;

	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		// The shorter constructors chain into the three-argument one, so the attributes are read
		// in one place however the view is created.
		this(context, attrs, -1);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
		// 解析自定义命名空间全部内容
		mItemTitle = array.getString(R.styleable.SettingView_itemTitle);
		mDescription = array.getString(R.styleable.SettingView_description);
		mShowBottomLine = array.getBoolean(R.styleable.SettingView_showBottomLine, true);
		mShowHotPicture = array.getBoolean(R.styleable.SettingView_showHotPicture, true);
		mDescriptionColor = array.getString(R.styleable.SettingView_descriptionColor);
		// initView must run after the attributes are read, since it copies these fields into the
		// inflated views.
		initView();
	}


	private void initView() {
		// 1.将自定义好的布局文件设置给当前的SettingView
		View viewRoot = View.inflate(getContext(), R.layout.mysetting_item, null);
		this.addView(viewRoot);


		// 2.初始化自定义控件中的标题描述信息
		TextView tv_title = (TextView) viewRoot.findViewById(R.id.tv_mysetting_title);
		tv_title.setText(mItemTitle);
		tv_description = (TextView) viewRoot.findViewById(R.id.tv_mysetting_description);
		tv_description.setText(mDescription);
		// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
		// anything it does not recognise.
		if (mDescriptionColor != null && !TextUtils.isEmpty(mDescriptionColor)) {
			tv_description.setTextColor(Color.parseColor(mDescriptionColor));
		}

		mHotPicture = (ImageView) viewRoot.findViewById(R.id.iv_mysetting_hot_image);
		// The image shows only when a description exists and showHotPicture is true, which is its
		// default; an empty description hides it whatever the attribute says.
		if (!TextUtils.isEmpty(mDescription) && mShowHotPicture) {
			mHotPicture.setVisibility(View.VISIBLE);
		} else {
			mHotPicture.setVisibility(View.GONE);
		}

	}

	/**
	 * Changes the text only; the image visibility chosen in initView is not recomputed.
	 */
	public void updateView(String str) {
		tv_description.setText(str);
	}

	public void updateViewColor(String color) {
		tv_description.setTextColor(Color.parseColor(color));
	}

	public void showHotPicture(boolean isShow) {
		if (isShow) {
			mHotPicture.setVisibility(View.VISIBLE);
		} else {
			mHotPicture.setVisibility(View.GONE);
		}
	}
}
