package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.skt.prod.phonebook.business.photo.PhotoInfo;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.comm.lib.database.model.ImageSource;

import java.util.List;

/**
 *
 * Photo dialog builder class
 *
 */
public final class PhotoDialogBuilder {

    /**
     * Activity context
     */
    private Activity activity;

    /**
     * Action button 1
     */
    private DialogButton actionBtn1;

    /**
     * Action button 2
     */
    private DialogButton actionBtn2;

    /**
     * Action button 3
     */
    private DialogButton actionBtn3;

    /**
     * Action button 4
     */
    private DialogButton actionBtn4;

    /**
     * Close Action button
     */
    private OnCloseListener closeListener;

    /**
     * Photo dialog Top title
     */
    private String topTitle;

    /**
     * Image
     */
    private Bitmap image;

    /**
     * whether a setting image exists
     */
    private boolean hasSettingImage;

    /**
     * animation
     */
    private Rect animationStartRect;

    /**
     * Html formatted info message resource id
     */
    private int htmlInfoMessageResId;

    /**
     * PHOTO LISt
     */
    private List<PhotoInfo> images;

    /**
     * REPRESENTATIVE IMAGE SOURCE
     */
    private ImageSource imageSource;

    /**
     * representative image change listener
     */
    private OnRepresentativeImageChangeListener representativeImageListener;

    /**
     * unified photo's selected index
     */
    private int selectedImageIndex;

    /**
     * Close the dialog on action button click when this flag is true
     */
    private boolean actionBtnCloseEnabled = true;

    /**
     * R.id.removePhotoBtn click
     */
    private SingleClickListener removePhotoListener;

    /**
     * Dismiss listener
     */
    private DialogInterface.OnDismissListener dismissListener;


    /**
     * CONSTRUCTOR
     *
     * @param activity activity
     */
    public PhotoDialogBuilder(Activity activity) {
        // Starts empty so create() always has a rect to pass; it stays all zero unless
        // setAnimationStartPivotView is called.
        animationStartRect = new Rect();
        this.activity = activity;
    }

    /**
     * Defaults to true, so action buttons close the dialog unless this is turned off.
     */
    public final PhotoDialogBuilder setActionBtnClickCloseEnabled(boolean actionBtnCloseEnabled) {
        this.actionBtnCloseEnabled = actionBtnCloseEnabled;
        return this;
    }

    /**
     * SET New Title
     *
     * @param topTitle TITLE
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        return this;
    }

    public final PhotoDialogBuilder setAnimationStartPivotView(View view) {
        // Captures the view's on-screen bounds now, not at create(), so the view must already be
        // laid out. The boolean result is ignored.
        view.getGlobalVisibleRect(animationStartRect);
        return this;
    }

    /**
     * SET INFO BottomBar MESSAGE
     *
     * @param resId resource id
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setHtmlFormatInfoMessage(int resId) {
        // 0 means unset, and create() then skips the info message.
        this.htmlInfoMessageResId = resId;
        return this;
    }

    /**
     * SET 첫번째 액션버튼
     *
     * @param nameResId        int ResId
     * @param topIconResId     int ResId
     * @param onClickListener  onClick
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setActionBtn1(int nameResId, int topIconResId, DialogInterface.OnClickListener onClickListener) {
        // Each setActionBtnN call replaces the earlier button; buttons never set stay null and
        // create() skips them.
        this.actionBtn1 = new DialogButton(nameResId, topIconResId, onClickListener);
        return this;
    }

    /**
     * SET 두번째 액션버튼
     *
     * @param nameResId        int ResId
     * @param topIconResId     int ResId
     * @param onClickListener  onClickListener
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setActionBtn2(int nameResId, int topIconResId, DialogInterface.OnClickListener onClickListener) {
        this.actionBtn2 = new DialogButton(nameResId, topIconResId, onClickListener);
        return this;
    }

    /**
     * SET 세번째 액션버튼
     *
     * @param nameResId        int ResId
     * @param topIconResId     int ResId
     * @param onClickListener  onClickListener
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setActionBtn3(int nameResId, int topIconResId, DialogInterface.OnClickListener onClickListener) {
        this.actionBtn3 = new DialogButton(nameResId, topIconResId, onClickListener);
        return this;
    }

    /**
     * SET 네번째 액션버튼 (text color)
     *
     * @param nameResId        int ResId
     * @param topIconResId     int ResId
     * @param textColor        int textColor
     * @param onClickListener  onClickListener
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setActionBtn4(int nameResId, int topIconResId, int textColor, DialogInterface.OnClickListener onClickListener) {
        // Only the fourth button can carry an explicit text color; the other overload stores -1.
        this.actionBtn4 = new DialogButton(nameResId, topIconResId, textColor, onClickListener);
        return this;
    }

    /**
     * SET 네번째 액션버튼
     *
     * @param nameResId        int ResId
     * @param topIconResId     int ResId
     * @param onClickListener  onClickListener
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setActionBtn4(int nameResId, int topIconResId, DialogInterface.OnClickListener onClickListener) {
        this.actionBtn4 = new DialogButton(nameResId, topIconResId, onClickListener);
        return this;
    }

    /**
     * SET Dialog representative Image resource
     *
     * @param image image resource
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    /**
	 *
	 * <pre> 
	 * true: bitmap is setted
	 * false: bitmap isn't setted
	 * </pre>
	 * 
	 * @return PhotoDialogBuilder
	 */
    public final PhotoDialogBuilder setHasSettingImage(boolean isSetted) {
    	// Passed to the dialog as given; the builder does not compare it with the image field.
    	this.hasSettingImage = isSetted;
    	return this;
    }

    /**
     * set closeActionBtn listener
     *
     * @param onDismissListener OnCloseListener
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setOnCloseButtonListener(OnCloseListener onDismissListener) {
        // A null listener is passed through to the dialog unchanged.
        this.closeListener = onDismissListener;
        return this;
    }

    public final PhotoDialogBuilder setOnRemovePhotoButtonClickListener(SingleClickListener closeImageOnActionClicked) {
        removePhotoListener = closeImageOnActionClicked;
        return this;
    }

    public final PhotoDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Create dialog
     *
     * @return PhotoViewDialog
     */
    public final PhotoViewDialog create() {
        // Every call builds a new dialog from the builder's current state, so one builder can
        // produce several dialogs.
        PhotoViewDialog dialog = new PhotoViewDialog(activity);

        // setDismissListener
        dialog.setOnDismissListener(dismissListener);
        // Listeners are passed even when null.
        dialog.setOnCloseButtonListener(closeListener);
        dialog.setOnRemovePhotoButtonListener(removePhotoListener);

        // setBtn
        if (null != actionBtn1) {
            // Only buttons that were set are handed over.
            dialog.setActionBtn1(actionBtn1);
        }
        if (null != actionBtn2) {
            dialog.setActionBtn2(actionBtn2);
        }
        if (null != actionBtn3) {
            dialog.setActionBtn3(actionBtn3);
        }
        if (null != actionBtn4) {
            dialog.setActionBtn4(actionBtn4);
        }

        // title
        if (topTitle != null) {
            // Without a title the dialog keeps its own default.
            dialog.setTopTitle(topTitle);
        }

        // Always passed; an all-zero rect when no pivot view was given.
        dialog.setAnimationStartPivorRect(animationStartRect);

        if (htmlInfoMessageResId != 0) {
            dialog.setHtmlFormatInfoMsg(htmlInfoMessageResId);
        }

        // image
        dialog.setImage(image);
        // The image is passed even when null.
        dialog.setHasSettingImage(hasSettingImage);

        // CloseActionBtn Dismiss Enable...
        dialog.setActionBtnClickCloseEnabled(actionBtnCloseEnabled);

        // IMAGE LIST INFO
        dialog.setPhotoInfos(images);
        // Copied as given; it is 0 when setImages was never called.
        dialog.currentPosition = selectedImageIndex;

        // REPRESENTATIVE LISTENER
        dialog.setOnRepresentativeImageChangeListener(representativeImageListener);

        // REPRESENTATIVE_IMAGE_SOURCE
        dialog.currentImageSource = imageSource;

        // Not shown yet; show() or showWithAnimation() displays it.
        return dialog;
    }

    /**
     * Create dialog and show
     *
     * @return PhotoViewDialog
     */
    public final PhotoViewDialog show() {
        // Shows the dialog without the pivot animation.
        PhotoViewDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * w/ animation
     *
     * @return PhotoViewDialog
     */
    public final PhotoViewDialog showWithAnimation() {
        // The animation starts from the rect captured by setAnimationStartPivotView.
        PhotoViewDialog dialog = create();
        dialog.showWithAnimation();
        return dialog;
    }

    /**
     * @param images PhotoInfo List
     * @param selectedImageIndex int
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setImages(List<PhotoInfo> images, int selectedImageIndex) {
        // Keeps the caller's list reference, so changes made to the list before create() are seen.
        this.images = images;
        this.selectedImageIndex = selectedImageIndex;

        return this;
    }

    /**
     * @param representativeImageListener OnRepresentativeImageChangeListener
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setOnRepresentativeImageChangeListener(OnRepresentativeImageChangeListener representativeImageListener) {
        this.representativeImageListener = representativeImageListener;

        return this;
    }

    /**
     * @param imageSource ImageSource
     * @return PhotoDialogBuilder
     */
    public final PhotoDialogBuilder setRepresentativeImageSource(ImageSource imageSource) {
        // Applied to the dialog's currentImageSource field at create().
        this.imageSource = imageSource;

        return this;
    }
}
