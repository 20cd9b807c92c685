/*
 * Builds the content of a list-style dialog from one inflated layout: a title area, a list, an
 * optional footer and a bottom bar with up to two buttons. The constructor inflates and wires the
 * views, then lets the subclass attach its list click handling. Setters adjust those views while
 * the builder is being filled. setupDialog then binds an adapter, installs the layout in a dialog,
 * and applies the row limit and the input-method flag. Button and item listeners hold this builder
 * and read its callback fields and dialog at click time, so callbacks set after construction still
 * take effect.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public abstract class BaseDialogBuilder {
    /**
     * The style picks the row layout in MenuAdapter and the click handler that the subclass
     * attaches in configureItems.
     */
    public static final int STYLE_DEFAULT = 0;
    
    public static final int STYLE_CHECKLIST = 1;
    
    public static final int STYLE_RADIOGROUP = 2;

    public static final int STYLE_ICON_CENTER = 3;

    public static final int STYLE_ICON = 4;
    
    /**
     * Both initViews and configureItems run inside this constructor, before any subclass field
     * initializers, so configureItems may rely only on the views and the fields set here.
     */
    public BaseDialogBuilder(Context context, int style) {
        this.context = context;
        this.style = style;
        initViews();
        configureItems();
    }
    
    protected void initViews() {
        inflater = LayoutInflater.from(context);

        rootLayout = (LinearLayout) inflater.inflate(R.layout.common_contextmenu_main, null);

        containerLayout = (LinearLayout) rootLayout.findViewById(R.id.main_container);

        listView = (ListView) rootLayout.findViewById(R.id.menu_list_view);

        bottomButtonBar = (LinearLayout) rootLayout.findViewById(R.id.dialog_bottom_btn_container);
        // The bar and both buttons start hidden; each button setter reveals the bar and its own
        // button.
        bottomButtonBar.setVisibility(View.GONE);

        positiveButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.llBtnPositive);
        positiveButtonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_dialog_right_btn_selector));
        positiveButtonLayout.setVisibility(View.GONE);
        // This listener is installed once and reads positiveListener only when clicked, so a
        // button setter only needs to store the callback; the negative button works the same way.
        positiveButtonLayout.setOnClickListener(new PositiveButtonListener(this));

        negativeButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.llBtnNegative);
        negativeButtonLayout.setVisibility(View.GONE);
        negativeButtonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_dialog_left_btn_selector));
        negativeButtonLayout.setOnClickListener(new NegativeButtonListener(this));

        divider = rootLayout.findViewById(R.id.vDivide);
        // Stays visible between the two buttons; only setNeutralButtonText hides it.
        divider.setVisibility(View.VISIBLE);
    }
    
    /**
     * Runs from the constructor right after initViews: listView and the other views are ready, but
     * subclass fields are not yet initialised.
     */
    protected abstract void configureItems();
    
    protected int style;

    protected Context context;

    protected LinearLayout rootLayout;

    protected LinearLayout containerLayout;

    protected LinearLayout bottomButtonBar;

    protected View divider;

    protected LinearLayout positiveButtonLayout;

    protected LinearLayout negativeButtonLayout;

    protected ListView listView;

    /**
     * Null until setupDialog runs, as is dialog, so refreshing the list needs setupDialog to have
     * run first.
     */
    protected BaseAdapter adapter;

    protected LayoutInflater inflater;

    protected OnDialogListItemClickListener itemClickListener;

    protected DialogInterface.OnDismissListener dismissListener;

    protected DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    protected Dialog dialog;

    protected DialogInterface.OnClickListener positiveListener;

    protected DialogInterface.OnClickListener negativeListener;

    /**
     * When true, setupDialog adds FLAG_ALT_FOCUSABLE_IM to the dialog window.
     */
    protected boolean preserveState;

    protected final void dismissDialog() {
        // The button listeners call this before they run their callbacks.
        PhoneBookUtils.dismissDialog(dialog);
    }
    
    protected final String getString(final int id) {
        return context.getString(id);
    }
    
    protected final void setTitleById(int titleId) {
        setTitleText(getString(titleId));
    }
    
    protected final void setTitleText(CharSequence title) {
        TextView txtTitle = (TextView) rootLayout.findViewById(R.id.title);
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        // The title and the divider below it are both made visible, so a title set by id and one
        // set by text look the same.
        rootLayout.findViewById(R.id.title_lower_divider).setVisibility(View.VISIBLE);
    }
    
    protected final void setCustomTitleView(View view) {
        // Hides the default title and inserts the view at index 0 of the upper area, so it comes
        // first; a second call adds a second view.
        rootLayout.findViewById(R.id.title).setVisibility(View.GONE);

        ViewGroup upper = (ViewGroup) rootLayout.findViewById(R.id.upper_layout);
        upper.addView(view, 0);
        rootLayout.findViewById(R.id.title_lower_divider).setVisibility(View.VISIBLE);
    }
    
    protected final void setNegativeButtonById(int buttonText, DialogInterface.OnClickListener listener) {
        setNegativeButtonText(getString(buttonText), listener);
    }
    
    protected final void setNegativeButtonText(CharSequence buttonText, DialogInterface.OnClickListener listener) {

        // This field becomes null once setNeutralButtonText has run, because that call takes over
        // the negative slot; this setter then does nothing.
        if (negativeButtonLayout == null) {
            return;
        }

        bottomButtonBar.setVisibility(View.VISIBLE);
        negativeButtonLayout.setVisibility(View.VISIBLE);
        ((TextView) rootLayout.findViewById(R.id.btnNegative)).setText(buttonText);

        // NegativeButtonListener reads this at click time; null means the button only dismisses
        // the dialog.
        negativeListener = listener;
    }

    protected final void setPositiveButtonById(int buttonText, DialogInterface.OnClickListener listener) {
        setPositiveButtonText(getString(buttonText), listener);
    }
    
    protected final void setPositiveButtonText(CharSequence buttonText, DialogInterface.OnClickListener listener) {
        // This field is also null after setNeutralButtonText, so a positive button cannot be added
        // once the neutral one is shown.
        if (positiveButtonLayout == null) {
            return;
        }

        bottomButtonBar.setVisibility(View.VISIBLE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
        ((TextView) rootLayout.findViewById(R.id.btnPositive)).setText(buttonText);

        // PositiveButtonListener reads this at click time; null means the click only dismisses.
        positiveListener = listener;
    }
    
    protected final void setNeutralButtonById(int buttonText, DialogInterface.OnClickListener listener) {
    	setNeutralButtonText(getString(buttonText), listener);
    }

    protected final void setNeutralButtonText(CharSequence buttonText, DialogInterface.OnClickListener listener) {

        // Both slots must still be free. The neutral button reuses the negative button's view with
        // a different selector and its own listener, hides the divider, then clears both fields so
        // that later positive, negative or neutral calls return early.
        if (positiveButtonLayout == null || negativeButtonLayout == null) {
            return;
        }

        bottomButtonBar.setVisibility(View.VISIBLE);
        negativeButtonLayout.setVisibility(View.VISIBLE);
        ((TextView) rootLayout.findViewById(R.id.btnNegative)).setText(buttonText);

        // Replaces the NegativeButtonListener set in initViews; the neutral callback is held by
        // the new listener, not in negativeListener.
        negativeButtonLayout.setOnClickListener(new NeutralButtonListener(this, listener));

        divider.setVisibility(View.GONE);

        negativeButtonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_dialog_btn_selector));
        negativeButtonLayout = null;
        positiveButtonLayout = null;
    }
    
    protected final void setMultiChoiceListener(DialogInterface.OnMultiChoiceClickListener multiChoice) {
        multiChoiceListener = multiChoice;
    }
    
    protected final void setItemClickListener(OnDialogListItemClickListener itemClick) {
        itemClickListener = itemClick;
    }
    
    protected final void attachFooter(View footer) {
        LinearLayout footerContainer = (LinearLayout) rootLayout.findViewById(R.id.footer_container);
        footerContainer.addView(footer);
        footerContainer.setVisibility(View.VISIBLE);
    }
    
    protected final void removeContainerMargins() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
        // The cast requires the container's parent to give it margin-capable layout params.
        // Setting the params back applies the zero margins, and the padding is cleared as well.
        mlp.setMargins(0, 0, 0, 0);
        containerLayout.setLayoutParams(mlp);
        containerLayout.setPadding(0, 0, 0, 0);
    }
    
    protected final void setPreserveState(boolean preserve) {
        preserveState = preserve;
    }

    protected final void setupDialog(Dialog dialog, BaseAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
        
        listView.setAdapter(this.adapter);

        this.dialog.setContentView(rootLayout);
        // Touches outside the window close the dialog; CancelOnOutsideTouchDialog also cancels
        // based on its own hit test.
        this.dialog.setCanceledOnTouchOutside(true);
        // This passes whatever dismissListener holds now, so setDismissListener must be called
        // before setupDialog.
        this.dialog.setOnDismissListener(dismissListener);

        // The height limit is scheduled only when a limit is set and the rows exceed it. For
        // example, maxVisibleItems 4 with 6 items schedules it, while 4 items or a limit of 0 keep
        // the natural height. The count is checked only here.
        if (maxVisibleItems != 0 && adapter.getCount() > maxVisibleItems) {
            final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
            // A dead observer cannot take listeners, so in that case the limit is skipped.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ListHeightLayoutListener(this));
            }
        }

        if (preserveState) {
            // Set on the window before it is shown; the flag inverts how the focusable window
            // relates to the input method.
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // Subclasses hook in here, after the content, adapter and listeners are in place.
        onDialogCreated();
    }
    
    /**
     * Prepares the list for rows that carry their own check boxes: the rows span the container
     * and keep the clicks themselves.
     */
    protected void initListView() {
        removeContainerMargins();
        listView.setItemsCanFocus(false);
    }

    /**
     * Called by setupDialog once the dialog holds the content. A list with no rows is hidden, so
     * the dialog then shows only its title and buttons.
     */
    protected void onDialogCreated() {
        listView.setVisibility((adapter != null && adapter.getCount() > 0) ? View.VISIBLE : View.GONE);
    }

    protected final void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Package-private limit on visible rows, where 0 disables it; setupDialog and
     * ListHeightLayoutListener read it.
     */
    int maxVisibleItems = 0;
}
