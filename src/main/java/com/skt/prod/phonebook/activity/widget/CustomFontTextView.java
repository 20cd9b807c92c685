/*
 * A TextView with no behaviour of its own; the one- and two-argument constructors chain to the
 * three-argument one with the platform textViewStyle as the default style attribute.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView 
{
    public CustomFontTextView(Context context) 
    {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) 
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }
}
