/*
 * A title bar view that inflates a layout named by an unprefixed "layout" attribute, defaulting to
 * topmenu_layout_type_sub_new. It then sets the title, the left and right buttons, the arrows, the
 * dividers and the background from plain string attributes on its XML tag. Values starting with
 * '@' are looked up by name as string, color or drawable resources. "visible" (case-insensitive)
 * shows a part, and any other value hides it. Each setter works through findViewById on the
 * inflated children, so that layout must contain every id they use. Any exception while building
 * is swallowed, which leaves the bar partly set up.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

public class CommonTopMenu extends LinearLayout {

	public CommonTopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null namespace reads the attribute without a prefix; 0 means it is absent or not a
			// resource reference, and then the default layout is used.
			int layoutResId = attrs.getAttributeResourceValue(null, "layout", 0);
			layoutResId = layoutResId == 0 ? R.layout.topmenu_layout_type_sub_new : layoutResId;
			// Inflating with this as parent but attachToRoot false gives the child proper layout
			// params; addView then makes it the only child.
			addView(layoutInflater.inflate(layoutResId, this, false));
			
			String title = attrs.getAttributeValue(null, "title");
			String titleColor = attrs.getAttributeValue(null, "title_color");
			String leftButtonImg = attrs.getAttributeValue(null, "left_button_img");
			String rightButtonImg = attrs.getAttributeValue(null, "right_button_img");
			String leftButtonTxt = attrs.getAttributeValue(null, "left_button_txt");
			String rightButtonTxt = attrs.getAttributeValue(null, "right_button_txt");
			String leftButtonArrow = attrs.getAttributeValue(null, "left_button_arrow");
			String rightButtonArrow = attrs.getAttributeValue(null, "right_button_arrow");
			String leftDivider = attrs.getAttributeValue(null, "left_divider");
			String backgroundColor = attrs.getAttributeValue(null, "background_color");
			String leftButtonDrawable = attrs.getAttributeValue(null, "left_button_drawable");
			String leftButtonPress = attrs.getAttributeValue(null, "left_button_press");
			
			// Order matters: the left button's visibility is set before setLeftDividerVisible,
			// which copies ll_left's visibility when no left_divider attribute is given.
			setTitle(resolveString(title));
			setTitleColor(titleColor);
			setLeftButtonTxt(leftButtonTxt);
			setRightButtonTxt(rightButtonTxt);
			setLeftButtonVisible(leftButtonImg);
			setLeftDividerVisible(leftDivider);
			setRightButtonVisible(rightButtonImg);
			setLeftArrowVisible(leftButtonArrow);
			setRightArrowVisible(rightButtonArrow);
			setBackground(backgroundColor);
			setLeftButtonDrawable(leftButtonDrawable);
			setLeftButtonPressVisible(leftButtonPress);
		} catch (Exception e) {
		}
	}
	

	public void setLeftButtonListener(View.OnClickListener l) {
		findViewById(R.id.ll_left).setOnClickListener(new TopMenuClickListenerOne(this,l));
	}
	
	public void setRightButtonListener(View.OnClickListener l) {
		findViewById(R.id.ll_right).setOnClickListener(new TopMenuClickListenerTwo(this,l));
	}
	
	public void setLeftButtonEnable(boolean b) {
		findViewById(R.id.ll_left).setEnabled(b);
	}
	
	/**
	 * Enabling also restores the normal text selector; disabling leaves the color alone, so the
	 * dim look needs setRightButtonDimEffect(true).
	 */
	public void setRightButtonEnable(boolean b) {
		findViewById(R.id.ll_right).setEnabled(b);
		if(b){
			setRightButtonDimEffect(false);
		}
	}
	
	public void setRightButtonDimEffect(boolean b) {		
		if(b){
			((TextView)findViewById(R.id.tv_right)).setTextColor(getResources().getColorStateList(R.drawable.toptitle_btn_text_selector_dim_effet));
		}else{
			((TextView)findViewById(R.id.tv_right)).setTextColor(getResources().getColorStateList(R.drawable.toptitle_btn_text_selector));
		}
	}	

	public void setTitle(CharSequence c) {
		((TextView)findViewById(R.id.tv_MainTitle)).setText(c);
	}
	
	public void setTitle(int c) {
		setTitle(getResources().getString(c));
	}

	/**
	 * Null or empty leaves the color untouched; resolveColor gives 0 for any value not starting
	 * with '@'.
	 */
	public void setTitleColor(String s) {
		TextView tv = ((TextView)findViewById(R.id.tv_MainTitle));
		if(!TextUtils2.isEmpty(s)){
			tv.setTextColor(resolveColor(s));
		}
	}
	
	/**
	 * Overrides the View method, so a listener set on the bar is attached to the title text only,
	 * wrapped with this bar.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener s) {
		((TextView)findViewById(R.id.tv_MainTitle)).setOnClickListener(new TopMenuClickListenerThree(this,s));
	}
	
	public void setLeftButtonTxt(String s) {
		TextView tv = ((TextView)findViewById(R.id.tv_left));
		if(s != null && !s.equals("")){
			tv.setText(resolveString(s));
		}
	}
	
	/**
	 * Non-empty text shows tv_right and hides img_right; null or empty leaves both as they were.
	 */
	public void setRightButtonTxt(String s) {
		TextView tv = ((TextView)findViewById(R.id.tv_right));
		
		
		if(s != null && !s.equals("")){
			tv.setVisibility(View.VISIBLE);
			tv.setText(resolveString(s));
//			아이콘과 텍스트 동시사용은 없다..
			View view = findViewById(R.id.img_right);
			if(view != null) {
				view.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * The int overloads take View visibility constants and apply them to the button and its
	 * divider together.
	 */
	public void setLeftButtonVisible(int i) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_left);
		ImageView iv = (ImageView)findViewById(R.id.iv_LeftDivider);
		ll.setVisibility(i);
		iv.setVisibility(i);
	}
	
	/**
	 * Null, empty or any value other than "visible" gives INVISIBLE, so the button keeps its
	 * space.
	 */
	public void setLeftButtonVisible(String s) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_left);
		ImageView iv = (ImageView)findViewById(R.id.iv_LeftDivider);
		if(s != null && !s.equals("")){
			if(s.equalsIgnoreCase("visible")) {
				ll.setVisibility(View.VISIBLE);
				iv.setVisibility(View.VISIBLE);
			}else{
				ll.setVisibility(View.INVISIBLE);
				iv.setVisibility(View.INVISIBLE);
			}
		}else{
			ll.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setRightButtonVisible(int i) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_right);
		ImageView iv = (ImageView)findViewById(R.id.iv_RightDivider);
		ll.setVisibility(i);
		iv.setVisibility(i);
	}
	
	public void setRightButtonVisible(String s) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_right);
		ImageView iv = (ImageView)findViewById(R.id.iv_RightDivider);
		if(s != null && !s.equals("")){
			if(s.equalsIgnoreCase("visible")) {
				ll.setVisibility(View.VISIBLE);
				iv.setVisibility(View.VISIBLE);
			}else{
				ll.setVisibility(View.INVISIBLE);
				iv.setVisibility(View.INVISIBLE);
			}
		}else{
			ll.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setLeftArrowVisible(int i) {
		((ImageView) findViewById(R.id.iv_left)).setVisibility(i);
	}
		
	/**
	 * Unlike the buttons, arrows use GONE when not "visible", so they take no space.
	 */
	public void setLeftArrowVisible(String s) {
		ImageView iv = (ImageView) findViewById(R.id.iv_left);
		if(s != null && !s.equals("")){
			if(s.equalsIgnoreCase("visible")) {
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.GONE);
			}
		}else{
			iv.setVisibility(View.GONE);
		}		
	}
	
	public void setRightArrowVisible(int i) {
		((ImageView) findViewById(R.id.iv_right)).setVisibility(i);
	}
	
	public void setRightArrowVisible(String s) {
		ImageView iv = (ImageView) findViewById(R.id.iv_right);
		if(s != null && !s.equals("")){
			if(s.equalsIgnoreCase("visible")) {
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.GONE);
			}
		}else{
			iv.setVisibility(View.GONE);
		}
		
	}

	/**
	 * With no value the bar uses color_1a1a1a; a value without '@' resolves to color 0.
	 */
	public void setBackground(String s) {
		if(s != null && !s.equals("")){
			findViewById(R.id.windowTitleLinearLayout).setBackgroundColor(resolveColor(s));
		}else{
			findViewById(R.id.windowTitleLinearLayout).setBackgroundColor(getResources().getColor(R.color.color_1a1a1a));
		}		
	}	
	
	public void setLeftButtonDrawable(String s) {
		if(s != null && !s.equals("")){
			findViewById(R.id.iv_left).setBackgroundResource(resolveDrawable(s));
		}		
	}

	/**
	 * With no value the divider mirrors ll_left's current visibility, which the constructor has
	 * already set.
	 */
	public void setLeftDividerVisible(String s) {
		ImageView iv = (ImageView)findViewById(R.id.iv_LeftDivider);
		if(s != null && !s.equals("")){
			if(s.equalsIgnoreCase("visible")) {
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
			}
		}else{
			iv.setVisibility(findViewById(R.id.ll_left).getVisibility());
		}	
	}
	
	/**
	 * "gone" removes the pressed background; other values are resolved as drawable names; null or
	 * empty keeps the layout's own background.
	 */
	public void setLeftButtonPressVisible(String s) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_left);
		if(s != null && !s.equals("")){
			if(s.equalsIgnoreCase("gone")) {
				ll.setBackgroundDrawable(null);
			}else{
				ll.setBackgroundDrawable(getResources().getDrawable(resolveDrawable(s)));
			}
		}	
	}

	/**
	 * Whitespace-only input gives "". A value starting with '@' is passed whole to getIdentifier,
	 * and a name not found gives "" rather than the raw text. Other values come back unchanged.
	 */
	private String resolveString(String s) {
		if(TextUtils2.isTrimEmpty(s)){
			return "";
		}
		if(s.charAt(0) == '@') {
			int resId = getResources().getIdentifier(s, "string", getContext().getPackageName());
			if(resId > 0) {
				s = getResources().getString(resId);
			}else{
				s = "";
			}
		}
		return s;
	}
	
	/**
	 * Returns 0 for empty input, for any value not starting with '@', and for a name not found, so
	 * literal color codes are not parsed here.
	 */
	private int resolveColor(String s) {
		int color = 0;

		if (!TextUtils2.isTrimEmpty(s)) {
			if (s.charAt(0) == '@') {
				int resId = getResources().getIdentifier(s, "color", getContext().getPackageName());
				if (resId > 0) {
					color = getResources().getColor(resId);
				}
			}
		}
		return color;
	}
	
	/**
	 * Same lookup for drawables; getIdentifier returns 0 when nothing matches, and any
	 * non-positive id is normalized to 0.
	 */
	private int resolveDrawable(String s){
		int resId = 0;
		if(!TextUtils2.isTrimEmpty(s)){
			if(s.charAt(0) == '@') {
				resId = getResources().getIdentifier(s, "drawable", getContext().getPackageName());
				if(resId <= 0) {
					resId = 0;
				}
			}
		}
		return resId;
	}

	/**
	 * Non-positive ids are ignored. Showing the image hides tv_right, the reverse of
	 * setRightButtonTxt.
	 */
	public void setRightButtonImage(int resId) {
		if(resId > 0) {
			ImageView view = (ImageView)findViewById(R.id.img_right);
			if(view != null){
				view.setImageResource(resId);
				view.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_right).setVisibility(View.GONE);
			}
		}
	}
}
