/*
 * Builds a MessageDialog from one inflated root layout whose title, body, footer and two-button
 * bar are set up by chained setters before create() or show(). The constructor inflates the phone
 * or tablet root, hides the title and its divider, and gives the left and right button layouts
 * click listener objects built around this builder. setDialogType must then run before any message
 * or body setter: type 100 inflates a message body, type 101 keeps the bare body for a custom
 * view, and any other value drops the body reference. Setters that don't match the chosen type
 * return null instead of the builder, so a chained call after them gets null.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/**
 *
 * Common dialog
 * Title is hidden until it is set
 *
 * TYPE_MESSAGE (100) -
 * title(O)
 * message(O)
 * negative(O)
 *
 * TYPE_CUSTOM (101) -
 * title(O)
 * view(O)
 * negative(O)
 *
 */
public final class CommonDialogBuilder {

    /**
     * System Dialog Builder context
     */
    private Context context;

    /**
     * CommonDialogBuilder property
     */
    public boolean mCancelable;

    /**
     * Common dialog inflater
     */
    private LayoutInflater inflater;

    /**
     * Rootview
     */
    private LinearLayout rootView;

    /**
     * body
     */
    private LinearLayout bodyLayout;

    /**
     * footer
     */
    private LinearLayout footerLayout;

    /**
     * title
     */
    private TextView titleText;

    /**
     * Dialog Type
     * Default value : 100 (message)
     */
    private int dialogType = 100;

    /**
     * title divide
     */
    private View titleDivider;

    /**
     * title message view
     */
    private TextView messageText;

    /**
     * sub title message view
     */
    private TextView messageSubText;

    /**
     * negativeButton layout
     */
    private LinearLayout negativeButtonLayout;

    /**
     * positiveButton layout
     */
    private LinearLayout positiveButtonLayout;

    /**
     * negativeButton
     */
    private TextView negativeButtonText;

    /**
     * positiveButton
     */
    private TextView positiveButtonText;

    /**
     * negativeButton ImageView
     */
    private ImageView negativeCheckedImage;

    /**
     * positiveButton ImageView
     */
    private ImageView positiveCheckedImage;


    /**
     * Negative and positive button listeners
     */
    DialogInterface.OnClickListener negativeListener = null;
    /**
     * Unlike most fields these listeners, cancelListener and dialog have package access, so the
     * listener objects created with this builder can reach them. positiveListener is filled only
     * while the right button layout still exists.
     */
    DialogInterface.OnClickListener positiveListener = null;

    /**
     * Cancel listener
     */
    DialogInterface.OnCancelListener cancelListener = null;

    /**
     * Dismiss listener
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    /**
     * Divider
     */
    private View divider;

    /**
     * Alert Dialog
     */
    MessageDialog dialog;

    /**
     * Animation enabled
     */
    private boolean animationEnabled = true;

    /**
     * Picks the tablet variants of the root and message layouts. It is read only by the
     * constructor and setDialogType, so it is fixed at construction.
     */
    private boolean tabletLayout = false;

    public final boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * Set dismiss listener
     *
     * @param dismissListener
     */
    public final CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Handed to the dialog only in create(), so it must be set before create() or show() to
        // take effect.
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Set dialog animation enabled or disabled. Default value is enabled.
     */
    public final void setAnimationEnabled(boolean animationEnabled) {
        // Checked only in create(), and only for message dialogs (type 100).
        this.animationEnabled = animationEnabled;
    }


    /**
     * System Dialog Builder Instance
     *
     * @param context
     */
    public CommonDialogBuilder(Context context) {
        // Delegates with the tablet layout turned off.
        this(context, false);
    }

    public CommonDialogBuilder(Context context, boolean isTabletUI) {
        tabletLayout = isTabletUI;
        this.context = context;
        // This inflater is used only for the root. setDialogType, setBodyView and setFooterView
        // each fetch their own.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //===============================================
        // Set make root view
        //===============================================
        if (tabletLayout) {
            this.rootView = (LinearLayout) inflater.inflate(R.layout.common_dialog_main_tphone, null);
        } else {
            this.rootView = (LinearLayout) inflater.inflate(R.layout.common_dialog_main, null);
        }

        this.footerLayout = (LinearLayout) rootView.findViewById(R.id.llFooter);
        //===============================================
        // Set make title
        //===============================================
        this.titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        // The title and its divider stay hidden until setTitle shows both.
        titleText.setVisibility(View.GONE);

        //===============================================
        // Set make title divider
        //===============================================
        this.titleDivider = (View) rootView.findViewById(R.id.title_lower_divider);
        titleDivider.setVisibility(View.GONE);

        //===============================================
        // Init
        //===============================================
        this.negativeButtonLayout = (LinearLayout) rootView.findViewById(R.id.llBtnNegative);
        this.positiveButtonLayout = (LinearLayout) rootView.findViewById(R.id.llBtnPositive);

        this.negativeButtonText = (TextView) rootView.findViewById(R.id.btnNegative);
        this.positiveButtonText = (TextView) rootView.findViewById(R.id.btnPositive);

        this.negativeCheckedImage = (ImageView) rootView.findViewById(R.id.ivNegativeChecked);
        // The left check image starts hidden. setNeutralButton shows it for the confirm label, and
        // setNegativeButtonCheckedImage toggles it. The right one keeps the visibility from the
        // layout.
        negativeCheckedImage.setVisibility(View.GONE);

        this.positiveCheckedImage = (ImageView) rootView.findViewById(R.id.ivPositiveChecked);

        this.divider = (View) rootView.findViewById(R.id.vDivide);

        //===============================================
        // Add listener
        //===============================================
        // negative
        // Left button click
        this.negativeButtonLayout.setOnClickListener(new DialogNegativeClickListener(this));
        // positive
        // Right button click
        this.positiveButtonLayout.setOnClickListener(new PositiveDismissListener(this));

        //===============================================
        // Set gui style
        //===============================================
        negativeButtonLayout.setBackgroundResource(R.drawable.common_dialog_left_btn_selector);
        positiveButtonLayout.setBackgroundResource(R.drawable.common_dialog_right_btn_selector);
        // The divider between the two buttons starts visible. setNeutralButton hides it when the
        // bar collapses to a single button.
        divider.setVisibility(View.VISIBLE);

    }

    /**
     * Choice dialog type
     *
     * @param dialogType
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setDialogType(int dialogType) {
        // Each call adds views to the shared body, so calling it twice with 100 stacks a second
        // message layout. It should run once per builder.
        this.dialogType = dialogType;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bodyLayout = (LinearLayout) rootView.findViewById(R.id.llBody);

        // For example, setDialogType(100) on a phone inflates common_dialog_massage into llBody
        // and binds tvMessage and tvMessageSub, while setDialogType(101) leaves llBody empty for
        // setBodyView.
        switch (dialogType) {
            //===============================================
            // Common Message Dialog
            //===============================================
            case 100:

                // body
                if (tabletLayout) {
                    bodyLayout.addView(inflater.inflate(R.layout.common_dialog_massage_tphone, null));
                } else {
                    bodyLayout.addView(inflater.inflate(R.layout.common_dialog_massage, null));
                }

                // Message String
                this.messageText = (TextView) bodyLayout.findViewById(R.id.tvMessage);

                // Message subtext
                this.messageSubText = (TextView) bodyLayout.findViewById(R.id.tvMessageSub);
                // The sub message stays hidden until setMessageSub gives it text.
                messageSubText.setVisibility(View.GONE);

                break;
            //===============================================
            // Custom body Dialog
            //===============================================
            case 101:
                //do nothing
                break;
            default:
                // The type-checking setters then return null or do nothing, because they test for
                // 100 or 101.
                this.bodyLayout = null;
                break;
        }

        return this;
    }

    /**
     * Create dialog & setting
     *
     * @return Dialog
     */
    public final MessageDialog create() {
        // Each call makes a new MessageDialog around the same root view, and the dialog field
        // keeps only the latest one.
        this.dialog = new MessageDialog(context);

        // animation windows style for drop
        if (dialogType == 100 && animationEnabled == true) {
            // The drop animation is applied only to message dialogs with animation on. Custom
            // dialogs keep whatever window animation they already have.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DropDialogAnimation;
        }

        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The root is detached from any earlier parent before it is set, because a view can have
        // only one parent. This lets a second create() reuse it.
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        // The cancel listener object is given this builder rather than cancelListener itself.
        dialog.setOnCancelListener(new DialogCancelListener(this));
        // May be null, in which case the dialog gets no dismiss callback.
        dialog.setOnDismissListener(dismissListener);
        // Applied after setCanceledOnTouchOutside(true), which on Android also turns cancelable
        // on. So mCancelable, false by default, has the final say over back-key and outside-touch
        // cancelling.
        dialog.setCancelable(mCancelable);

        return dialog;
    }

    /**
     * Set dialog title
     *
     * @param text
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setTitle(CharSequence text) {
        this.titleText.setText(text);
        this.titleText.setVisibility(View.VISIBLE);
        // The divider is shown together with the title. setVisibleTitleLine can hide it again
        // afterwards.
        this.titleDivider.setVisibility(View.VISIBLE);
        return this;
    }

    public final CommonDialogBuilder setTitle(int resId) {
        // The resource id is resolved to text through the context, so the result matches a
        // setTitle(CharSequence) call.
        return this.setTitle(getString(resId));
    }

    /**
     * Set Dialog content body
     *
     * @param text
     * @return CommonDialogBuilder, or null if this is not a message dialog
     */
    public final CommonDialogBuilder setMessage(CharSequence text) {
        // Precondition: setDialogType(100) must have run first. The default type is already 100,
        // but messageText is bound only inside setDialogType.
        switch (dialogType) {
            case 100:
                this.messageText.setText(text);
                return this;
            default:
                return null;
        }
    }

    public final CommonDialogBuilder setMessage(int resId) {
        return this.setMessage(getString(resId));
    }

    /**
     * @param message
     * @return CommonDialogBuilder, or null if this is not a message dialog
     */
    public final CommonDialogBuilder setMessageSub(CharSequence message) {
        switch (dialogType) {
            case 100:
                this.messageSubText.setText(message);
                // The sub text becomes visible only once it has been given text here.
                this.messageSubText.setVisibility(View.VISIBLE);
                return this;
            default:
                return null;
        }
    }

    /**
     * @param resId
     * @return CommonDialogBuilder, or null if this is not a message dialog
     */
    public final CommonDialogBuilder setMessageSub(int resId) {
        return this.setMessageSub(getString(resId));
    }

    /**
     * @param sp text size in dip
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setMessageSubTextSize(final int sp) {
        // Unlike the message setters it doesn't check the type, and messageSubText exists only
        // after setDialogType(100). The value is taken as dip, so the user's font scale doesn't
        // apply.
        messageSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        return this;
    }

    /**
     * Set Dialog content body
     *
     * @param resId
     * @return body layout, or null if this is not a custom dialog
     */
    public final LinearLayout setBodyView(int resId) {
        if (dialogType == 101) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The resource is inflated without a parent, so the layout_ attributes on its root are
            // not applied. The view is appended, so repeated calls stack views in the body.
            this.bodyLayout.addView(inflater.inflate(resId, null));
            return this.bodyLayout;
        } else {
            return null;
        }
    }

    /**
     * Set Dialog content body
     *
     * @param customView
     * @return body layout, or null if this is not a custom dialog
     */
    public final LinearLayout setBodyView(View customView) {
        if (dialogType == 101) {
            // Appended like the resource variant. Android refuses a view that already has a
            // parent.
            this.bodyLayout.addView(customView);
            return this.bodyLayout;
        } else {
            return null;
        }
    }

    public final CommonDialogBuilder setBodyViewLayoutMargin(int left, int top, int right, int bottom) {
        if (dialogType == 101) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.bodyLayout.getLayoutParams();
            // Margins are in pixels, as setMargins takes them. For types other than 101 nothing
            // changes.
            params.setMargins(left, top, right, bottom);
            this.bodyLayout.setLayoutParams(params);
        }
        return this;
    }

    public final LinearLayout setFooterView(int resId) {
        // Each call appends another inflated footer and makes the footer visible.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.footerLayout.addView(inflater.inflate(resId, null));
        this.footerLayout.setVisibility(View.VISIBLE);
        return this.footerLayout;
    }

    /**
     * Set dialog neutral button
     *
     * @param text
     * @param neutralOnClickListener
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener neutralOnClickListener) {
        // Collapses the bar to the left button alone: the right layout is hidden, then both layout
        // fields are nulled. After that, button text, listener and enable setters and any further
        // neutral call do nothing.
        if (positiveButtonLayout != null && negativeButtonLayout != null) {
            this.negativeButtonText.setText(text);
            this.negativeButtonLayout.setOnClickListener(new NeutralDismissListener(this, neutralOnClickListener));
            this.divider.setVisibility(View.GONE);
            // A selector for a single full-width button replaces the left-only background set in
            // the constructor.
            this.negativeButtonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_dialog_btn_selector));
            this.negativeButtonLayout.setOnTouchListener(null);
            this.positiveButtonLayout.setVisibility(View.GONE);

            //====================================================================
            // Show check image for the confirm button
            //====================================================================
            if (text != null && context != null && text.equals(context.getString(R.string.confirm))) {
                negativeCheckedImage.setVisibility(View.VISIBLE);
            }
            //====================================================================

            positiveButtonLayout = null;
            // Nulling these is what turns later button setters into no-ops.
            negativeButtonLayout = null;
        }
        return this;
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    public final CommonDialogBuilder setNeutralButton(int resId, DialogInterface.OnClickListener neutralOnClickListener) {
        // The resource id is resolved to text through the context.
        return this.setNeutralButton(getString(resId), neutralOnClickListener);
    }

    /**
     * do not dismiss when button clicked
     *
     * @param text
     * @param clickNodismiss
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setNeutralButtonWithoutDismiss(CharSequence text, DialogInterface.OnClickListener clickNodismiss) {
        // Same as setNeutralButton, except the divider and the left button's background are left
        // unchanged and clicks go to NeutralClickListener.
        if (positiveButtonLayout != null && negativeButtonLayout != null) {
            this.negativeButtonText.setText(text);
            this.negativeButtonLayout.setOnClickListener(new NeutralClickListener(this, clickNodismiss));
            this.negativeButtonLayout.setOnTouchListener(null);
            this.positiveButtonLayout.setVisibility(View.GONE);

            //====================================================================
            // Show check image for the confirm button
            //====================================================================
            if (text != null && context != null && text.equals(context.getString(R.string.confirm))) {
                negativeCheckedImage.setVisibility(View.VISIBLE);
            }
            //====================================================================

            positiveButtonLayout = null;
            // As in setNeutralButton, nulling both fields disables later button setters and
            // neutral calls.
            negativeButtonLayout = null;
        }
        return this;
    }

    /**
     * Set dialog negative button
     *
     * @param text
     * @param negativeOnClickListener
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener negativeOnClickListener) {
        // Ignored once a neutral button has been set, because that nulls the layout field.
        if (this.negativeButtonLayout != null) {
            this.negativeButtonText.setText(text);
            // Stored for the left-button click listener the constructor installed. A null listener
            // is stored as is.
            this.negativeListener = negativeOnClickListener;
        }
        return this;
    }

    public final CommonDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener negativeOnClickListener) {
        return this.setNegativeButton(getString(resId), negativeOnClickListener);
    }

    public final CommonDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener positiveOnClickListener) {
        if (this.positiveButtonLayout != null) {
            this.positiveButtonText.setText(text);
            // Stored for the right-button click listener the constructor installed. It is ignored
            // after a neutral button has removed the right layout.
            this.positiveListener = positiveOnClickListener;
        }
        return this;
    }

    public final CommonDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener positiveOnClickListener) {
        return this.setPositiveButton(getString(resId), positiveOnClickListener);
    }

    /**
     * Set Right Button Text Color
     *
     * @param text                    button title
     * @param positiveOnClickListener listener
     * @param isHighLight             highlight text color
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener positiveOnClickListener, boolean isHighLight) {
        if (isHighLight) {
            // The color is applied even when a neutral button has already removed the right
            // layout. In that case the following call ignores the text and listener.
            positiveButtonText.setTextColor(context.getResources().getColorStateList(R.drawable.common_dialog_text_highlight_selector));
        }
        return setPositiveButton(text, positiveOnClickListener);
    }

    /**
     * @param enabled
     */
    public final void setNegativeButtonEnabled(boolean enabled) {
        if (negativeButtonLayout != null) {
            // Does nothing after a neutral button has nulled the layout.
            negativeButtonLayout.setEnabled(enabled);
        }
    }

    /**
     * @param checked
     */
    public final void setNegativeButtonCheckedImage(boolean checked) {
        if (negativeCheckedImage != null) {
            if (checked) {
                negativeCheckedImage.setVisibility(View.VISIBLE);
            } else {
                negativeCheckedImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Change positive button image Dinamically
     *
     * @param checked
     */
    public final CommonDialogBuilder setPositiveButtonCheckedImage(boolean checked) {
        if (positiveCheckedImage != null) {
            if (checked) {
                positiveCheckedImage.setVisibility(View.VISIBLE);
            } else {
                positiveCheckedImage.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public final CommonDialogBuilder setNeutralButtonCheckedImage(boolean checked) {
        // A neutral button occupies the left slot, so its check image is the negative one.
        setNegativeButtonCheckedImage(checked);
        return this;
    }

    /**
     * @param enabled
     */
    public final CommonDialogBuilder setPositiveButtonEnabled(boolean enabled) {
        if (positiveButtonLayout != null) {
            // Does nothing after a neutral button has nulled the layout.
            positiveButtonLayout.setEnabled(enabled);
        }
        return this;
    }


    /**
     * If you don't need the line below the title then you can use this method.
     *
     * @param visibility
     * @return CommonDialogBuilder
     */
    public final CommonDialogBuilder setVisibleTitleLine(int visibility) {
        if (titleDivider != null) {
            titleDivider.setVisibility(visibility);
        }
        return this;
    }

    /**
     * @param keyword
     * @param color
     * @return CommonDialogBuilder, or null if nothing was highlighted
     */
    public final CommonDialogBuilder setTextHighLight(String keyword, String color) {
        // Only the first match is wrapped. Example: message "Delete\nphoto?" with keyword "photo"
        // and color "#ff0000" becomes "Delete<br>photo?", and the keyword is found at index 10.
        // The result is "Delete<br><b><font color=#ff0000>photo</font></b>?" passed to
        // Html.fromHtml. The text is read back as a plain string, so a later call replaces any
        // earlier highlight. messageText must already be bound by setDialogType(100).
        String srcStr = messageText.getText().toString();

        if (keyword == null || keyword.equals("")) {
            return null;
        }
        if (color == null || color.equals("")) {
            return null;
        }

        if (srcStr.indexOf(keyword) != -1) {
            srcStr = srcStr.replaceAll("\n", "<br>");

            // The index is searched again after the replacement, because each <br> is three
            // characters longer than the newline it replaces.
            int index = srcStr.indexOf(keyword);

            String temp1 = srcStr.substring(0, index);
            String temp2 = "<b><font color=" + color.toString() + ">" + srcStr.substring(index, index + keyword.length()) + "</font></b>";
            String temp3 = srcStr.substring(index + keyword.length());

            messageText.setText(Html.fromHtml(temp1 + temp2 + temp3));
            return this;
        }
        return null;
    }

    /**
     * @param keyword
     * @param color
     * @return CommonDialogBuilder, or null if nothing was highlighted
     */
    public final CommonDialogBuilder setSubTextHighLight(String keyword, String color) {
        // Works like setTextHighLight on the sub text: only the first match is wrapped, and
        // newlines become <br>. messageSubText must already be bound by setDialogType(100).
        String srcStr = messageSubText.getText().toString();

        if (keyword == null || keyword.equals("")) {
            return null;
        }
        if (color == null || color.equals("")) {
            return null;
        }

        if (srcStr.indexOf(keyword) != -1) {
            srcStr = srcStr.replaceAll("\n", "<br>");

            int index = srcStr.indexOf(keyword);

            String temp1 = srcStr.substring(0, index);
            String temp2 = "<b><font color=" + color.toString() + ">" + srcStr.substring(index, index + keyword.length()) + "</font></b>";
            String temp3 = srcStr.substring(index + keyword.length());

            messageSubText.setText(Html.fromHtml(temp1 + temp2 + temp3));
            return this;
        }
        return null;
    }


    /**
     * OnCancelListener setter
     *
     * @param onCancelListener
     */
    public final CommonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // Stored on the builder. create() gives the dialog a listener object bound to this
        // builder, not this value directly.
        this.cancelListener = onCancelListener;
        return this;
    }

    public final MessageDialog show() {
        // Each call builds a fresh dialog through create().
        MessageDialog dialog = this.create();
        dialog.show();
        return dialog;
    }

    /**
     * @param b
     */
    public final CommonDialogBuilder setCancelable(boolean b) {
        // Read only in create(), so it must be set before create() or show().
        this.mCancelable = b;
        return this;
    }
}
