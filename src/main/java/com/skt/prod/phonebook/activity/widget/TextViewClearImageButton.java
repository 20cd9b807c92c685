/*
 * Image button tied to a TextView. It hides itself while the text is empty, swaps a backed-up hint
 * in and out, and forwards its touches to the text view. ClearTextClickListener and
 * ClearButtonTextWatcher each receive this button and supply the click and text-change behavior.
 * setHintBackup affects the initial binding only if it is called before setTextViewReference.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 검색창 하단의 x 표시 버튼, 입력된 텍스트를 삭제한다
 */
public class TextViewClearImageButton extends ImageButton {
	TextView textView;
	OnClearListener clearListener;
	String hintBackup = null;
	
	public TextViewClearImageButton(Context context) {
		// Every constructor chains to the three-argument one, so each instance gets the click
		// listener.
		this(context, null);
	}

	public TextViewClearImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}
	
	public TextViewClearImageButton(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);

		setOnClickListener(new ClearTextClickListener(this));
	}
	
	/**
	 * set TextView reference
	 * @param textView the reference
	 */
	public void setTextViewReference(TextView textView) {
		this.textView = textView;
		
		// Empty text hides the button and restores the backup hint; other text blanks the hint.
		// Each call adds another watcher, so binding twice registers two.
		if (this.textView!=null) {
			if (this.textView.getText().toString().equals("")) {
				this.setVisibility(GONE);
				if (hintBackup!=null)
					this.textView.setHint(hintBackup);
			} else {
				this.setVisibility(VISIBLE);
				if (hintBackup!=null)
					this.textView.setHint("");
			}
			
			this.textView.addTextChangedListener(new ClearButtonTextWatcher(this));
		}
	}
	
	/**
	 * setting hint string of TextView in here
	 */
	public void setHintBackup(String hint) {
		hintBackup = hint;
	}

    public void setOnClearListener(OnClearListener listener){
        this.clearListener = listener;
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (textView!=null) {
			// ACTION_DOWN goes only to the button. Other events are first given to the text view,
			// and UP also moves focus there.
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				return super.dispatchTouchEvent(event);
			} else if (event.getAction()==MotionEvent.ACTION_UP) {
				if (!textView.hasFocus()) {
					textView.requestFocus();
				} 
			}
			textView.onTouchEvent(event);
		}
		
		return super.dispatchTouchEvent(event);
	}
    
}
