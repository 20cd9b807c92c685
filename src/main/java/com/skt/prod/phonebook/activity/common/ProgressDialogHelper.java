package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * progress 다이얼를 생성하고 보여주는 헬퍼 클래스
 */
public final class ProgressDialogHelper {
    
    /** The dialog. */
    private Dialog dialog;
    
    /**
     * Show hold.
     *
     * @param activity the activity
     * @param message the message
     */
    public void showHold(Activity activity, String message) {
        // Hold: no dim, and back cannot cancel.
        show(activity, message, false, false, null);
    }
    
    /**
     * Show hold.
     *
     * @param activity the activity
     * @param messageResId the message res id
     */
    public void showHold(Activity activity, int messageResId) {
        showHold(activity, activity.getString(messageResId));
    }
    
    /**
     * Show.
     *
     * @param activity the activity
     * @param message the message
     * @param cancelListener the cancel listener
     */
    public void show(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        // Back can cancel, and then cancelListener is called.
        show(activity, message, false, true, cancelListener);
    }
    
    /**
     * Show.
     *
     * @param activity the activity
     * @param messageResId the message res id
     * @param cancelListener the cancel listener
     */
    public void show(Activity activity, int messageResId, DialogInterface.OnCancelListener cancelListener) {
        show(activity, activity.getString(messageResId), cancelListener);
    }
    
    /**
     * Show dim hold.
     *
     * @param activity the activity
     * @param message the message
     */
    public void showDimHold(Activity activity, String message) {
        // Dimmed, and back cannot cancel.
        show(activity, message, true, false, null);
    }
    
    /**
     * Show dim hold.
     *
     * @param activity the activity
     * @param messageResId the message res id
     */
    public void showDimHold(Activity activity, int messageResId) {
        showDimHold(activity, activity.getString(messageResId));
    }
    
    /**
     * Show dim.
     *
     * @param activity the activity
     * @param message the message
     * @param cancelListener the cancel listener
     */
    public void showDim(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        // Dimmed, and back can cancel and call cancelListener.
        show(activity, message, true, true, cancelListener);
    }
    
    /**
     * Show dim.
     *
     * @param activity the activity
     * @param messageResId the message res id
     * @param cancelListener the cancel listener
     */
    public void showDim(Activity activity, int messageResId, DialogInterface.OnCancelListener cancelListener) {
        showDim(activity, activity.getString(messageResId), cancelListener);
    }
    
    /**
     * Gets the new instance.
     *
     * @param activity the activity
     * @param message the message
     * @param dim the dim
     * @param cancelable the cancelable
     * @param cancelListener the cancel listener
     * @return the new instance, or null if it could not be created
     */
    public static Dialog getNewInstance(Activity activity, String message, boolean dim, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Returns null if any step throws, for example inflation, so callers must check the
        // result.
        Dialog dialog = null;
        try {
            // dim picks both the style and the matching layout.
            int dialogStyle = dim ? R.style.ProgressDialogDim : R.style.ProgressDialog;
            dialog = new Dialog(activity, dialogStyle);
            ViewGroup layout;
            if (dim)
                layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.progress_dialog_dim, null);
            else
                layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.progress_dialog, null);
            TextView tvMessage = (TextView) layout.findViewById(R.id.tvMessage);
            // An empty message hides the text view so only the indicator shows.
            if (TextUtils2.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Touching outside never cancels, even when cancelable is true. Only the back key can
            // cancel.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(cancelListener);
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }
    
    /**
     * Show.
     *
     * @param activity the activity
     * @param message the message
     * @param dim the dim
     * @param cancelable the cancelable
     * @param cancelListener the cancel listener
     */
    public void show(Activity activity, String message, boolean dim, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Only one progress dialog is kept; any earlier one is dismissed first.
        hideProgressDialog();
        dialog = getNewInstance(activity, message, dim, cancelable, cancelListener);
        // If creation failed, nothing is shown and the field stays null.
        if (dialog != null)
            dialog.show();
    }
    
    /**
     * 프로그래스 다이얼를 화면에서 제거한다.
     */
    public void hideProgressDialog() {
        // The field is cleared so a later show starts fresh and a second hide passes null.
        PhoneBookUtils.dismissDialog(dialog);
        dialog = null;
    }

}
