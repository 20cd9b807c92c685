/*
 * Full-screen dialog that shows either one zoomable bitmap or a pager of PhotoInfo pages. It adds
 * an exit button, up to four caller-defined action buttons, a remove-photo button, a button that
 * makes the current page the representative image, and a one-time tutorial layer. The constructor
 * inflates the layout and wires every view; callers then set the image, photo list and buttons and
 * open the dialog with show or showWithAnimation. Package-private fields such as photoInfos,
 * currentPosition, skipCount and pagerAdapter are the state shared with this package's listeners
 * and animation runnable.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.NoSwipeableViewPager;
import com.skt.prod.phonebook.activity.widget.zoom.DisplayType;
import com.skt.prod.phonebook.activity.widget.zoom.ImageViewTouch;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.photo.PhotoInfo;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

public class PhotoViewDialog extends BaseDialog {
	@SuppressWarnings("unused")
	private static final String TAG = PhotoViewDialog.class.getSimpleName();

	protected ViewGroup rootView;
	private CommonTopMenu topMenu;
	Activity hostActivity;
	ImageViewTouch zoomImageView;
	ImageView startAniImageView;
	View aniDestView;
	TextView infoText;

	protected View actionBtnsContainer;
	protected TextView actionBtn1;
	protected TextView actionBtn2;
	protected TextView actionBtn3;
	protected TextView actionBtn4;

	private View actionBtn2Divider;
	private View actionBtn3Divider;
	private View actionBtn4Divider;

	DialogInterface.OnClickListener actionBtn1Listener = null;
	DialogInterface.OnClickListener actionBtn2Listener = null;
	DialogInterface.OnClickListener actionBtn3Listener = null;
	DialogInterface.OnClickListener actionBtn4Listener = null;

	DialogInterface.OnDismissListener dismissListener;
	OnCloseListener closeListener;
	SingleClickListener removePhotoListener;

	TextView indicatorText;
	View moveLeftBtn;
	View moveRightBtn;

	private View removePhotoBtn;

	List<PhotoInfo> photoInfos;

	/**
	 * This is the page index to open on. ZoomAnimationListener jumps to it after the zoom-in
	 * animation, and skipped page callbacks refresh it.
	 */
	int currentPosition;

	ImagePagerAdapter pagerAdapter;

	NoSwipeableViewPager photoPager;

	/**
	 * This is the on-screen area the zoom-in animation starts from, read by
	 * ZoomInAnimationRunnable, so it must be set before showWithAnimation.
	 */
	Rect animationStartRect;

	/**
	 * This is the number of upcoming page callbacks that only refresh the page without counting a
	 * swipe. PhotoPageChangeListener decrements it and ZoomAnimationListener raises it by two.
	 */
	int skipCount = 1;

	/**
	 * When true, every action button click dismisses the dialog after its listener runs, even when
	 * no listener is set.
	 */
	boolean closeOnActionBtnClick = true;

	/**
	 * The constructor registers this listener through super, because this class's
	 * setOnDismissListener only stores the caller's listener for forwarding.
	 */
	private DialogInterface.OnDismissListener internalDismissListener = new DialogDismissListener(this);

	Animation.AnimationListener zoomAnimationListener = new ZoomAnimationListener(this);

	OnRepresentativeImageChangeListener representativeChangeListener;
	/**
	 * This is the source of the current representative image. A page with the same source shows a
	 * checked, disabled set button.
	 */
	ImageSource currentImageSource;
	/**
	 * Routes clicks from the representative button, the tutorial layer and the remove button by
	 * view id. The remove click goes to the caller's listener only if one is set.
	 */
	private com.skt.prod.comm.lib.common.SingleClickListener photoActionClickListener = new com.skt.prod.comm.lib.common.SingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			switch (view.getId()) {
			case R.id.photoViewRepresentativeSetBtn:
				// 현재 페이지의 사진을 대표 이미지로 설정
				changeRepresentativeImage();
				break;
			case R.id.photoViewRepresentativeImageTutorial:
				hideTutorial();
				break;
			case R.id.removePhotoBtn:
				if (removePhotoListener != null) {
					removePhotoListener.onSingleClick(view);
				}
				break;
			}
		}

	};

	void setPhotoInfos(List<PhotoInfo> infos) {
		photoInfos = infos;

		// 페이저는 처음 한 번만 초기화
		if (photoPager == null) {
			// The pager is built only on the first call; later calls only replace the list that
			// the pager's listeners and helpers read.
			photoPager = (NoSwipeableViewPager) rootView.findViewById(R.id.photoViewImagePager);
			PhoneBookUtils.removeOverScrollShadow(photoPager);
			photoPager.setEdgeSwipeEnabled(false);
			pagerAdapter = new ImagePagerAdapter(this);
			photoPager.setAdapter(pagerAdapter);
			photoPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
			// hasSettingImage is read here, so setHasSettingImage must come before the first
			// setPhotoInfos for the remove button to start right.
			updateRemovePhotoBtn(photoPager.getCurrentItem());
		}
	}

	void updateRemovePhotoBtn(int position) {
		// The empty-list check comes before get, so an empty or absent list shows the button
		// without indexing. Otherwise the button shows only on CONTACTS pages, and only when
		// hasSettingImage is true.
		if (hasSettingImage && (PhoneBookUtils.isEmptyList(photoInfos) || photoInfos.get(position).imageSource == ImageSource.CONTACTS)) {
			removePhotoBtn.setVisibility(View.VISIBLE);
		} else {
			removePhotoBtn.setVisibility(View.GONE);
		}
	}

	void updateRepresentativeState(final int position) {
		// A page whose source differs from the current representative is enabled with an unchecked
		// icon; the current one is disabled and checked.
		boolean isNew = pagerAdapter.getImageInfo(position).imageSource != currentImageSource;
		representativeSetBtn.setEnabled(isNew);

		if (isNew) {
			representativeSetBtnText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_check_off, 0, 0, 0);
		} else {
			representativeSetBtnText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_check_on, 0, 0, 0);
		}
	}

	/**
	 * which is 1 to 4, and any other value is ignored. Button 1 has no divider, so only its own
	 * visibility changes.
	 */
	public void setActionBtnVisibility(int which, int visibility) {
		switch (which) {
		case 1:
			setActionBtnVisible(actionBtn1, null, visibility);
			break;

		case 2:
			setActionBtnVisible(actionBtn2, actionBtn2Divider, visibility);
			break;

		case 3:
			setActionBtnVisible(actionBtn3, actionBtn3Divider, visibility);
			break;

		case 4:
			setActionBtnVisible(actionBtn4, actionBtn4Divider, visibility);
			break;
		}
	}

	private static void setActionBtnVisible(TextView actionBtn, View divider, int visibility) {
		actionBtn.setVisibility(visibility);

		if (divider != null) {
			divider.setVisibility(visibility);
		}
	}

	private com.skt.prod.comm.lib.common.SingleClickListener actionBtnListener = new com.skt.prod.comm.lib.common.SingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			// Every button is dispatched with which set to 0; the buttons are told apart by the
			// listener that was stored for each.
			if (view.getId() == R.id.photoViewActionBtn1) {
				if (actionBtn1Listener != null) {
					actionBtn1Listener.onClick(PhotoViewDialog.this, 0);
				}
			} else if (view.getId() == R.id.photoViewActionBtn2) {
				if (actionBtn2Listener != null) {
					actionBtn2Listener.onClick(PhotoViewDialog.this, 0);
				}
			} else if (view.getId() == R.id.photoViewActionBtn3) {
				if (actionBtn3Listener != null) {
					actionBtn3Listener.onClick(PhotoViewDialog.this, 0);
				}
			} else if (view.getId() == R.id.photoViewActionBtn4) {
				if (actionBtn4Listener != null) {
					actionBtn4Listener.onClick(PhotoViewDialog.this, 0);
				}
			}

			if (closeOnActionBtnClick) {
				dismiss();
			}
		}
	};

	private void applyActionBtn(TextView actionBtnView, View divider, DialogButton button) {
		actionBtnsContainer.setVisibility(View.VISIBLE);
		actionBtnView.setText(button.nameResId);
		actionBtnView.setCompoundDrawablesWithIntrinsicBounds(0, button.topIconResId, 0, 0);

		// A textColor of -1 keeps the layout's color; any other value is loaded as a color state
		// list resource.
		if (button.textColor != -1) {
			actionBtnView.setTextColor(hostActivity.getResources().getColorStateList(button.textColor));
		}

		actionBtnView.setVisibility(View.VISIBLE);

		if (divider != null) {
			divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each setter shows the container and the button, and it replaces any listener stored earlier
	 * for that slot.
	 */
	public void setActionBtn1(DialogButton button) {
		applyActionBtn(actionBtn1, null, button);
		actionBtn1Listener = button.onClickListener;
	}

	public void setActionBtn2(DialogButton button) {
		applyActionBtn(actionBtn2, actionBtn2Divider, button);
		actionBtn2Listener = button.onClickListener;
	}

	public void setActionBtn3(DialogButton button) {
		applyActionBtn(actionBtn3, actionBtn3Divider, button);
		actionBtn3Listener = button.onClickListener;
	}

	public void setActionBtn4(DialogButton button) {
		applyActionBtn(actionBtn4, actionBtn4Divider, button);
		actionBtn4Listener = button.onClickListener;
	}

	public PhotoViewDialog(Activity activity) {
		super(activity, R.style.DialogNonAnimation);
		hostActivity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		// super is used because the overridden setOnDismissListener only stores a listener for
		// forwarding.
		super.setOnDismissListener(internalDismissListener);

		// The layout is inflated without a parent and set as the content; the findViewById calls
		// on the dialog below depend on this step.
		rootView = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.common_extended_photoview, null);
		setContentView(rootView);

		topMenu = (CommonTopMenu) rootView.findViewById(R.id.photoViewCommonTopMenu);
		topMenu.setLeftButtonVisible(View.INVISIBLE);
		topMenu.setRightButtonTxt(hostActivity.getString(R.string.exit));
		topMenu.setRightButtonListener(new CloseButtonClickListener(this));

		zoomImageView = (ImageViewTouch) rootView.findViewById(R.id.photoViewZoomableImageView);
		zoomImageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		zoomImageView.setDoubleTapZoomInOutAniDuration(400);

		startAniImageView = (ImageView) rootView.findViewById(R.id.photoViewImageViewForStartAni);
		aniDestView = rootView.findViewById(R.id.photoViewImageViewAniDest);

		infoText = (TextView) rootView.findViewById(R.id.photoViewInfoText);

		actionBtnsContainer = rootView.findViewById(R.id.photoViewActionBtnsContainer);

		actionBtn1 = (TextView) actionBtnsContainer.findViewById(R.id.photoViewActionBtn1);
		actionBtn1.setOnClickListener(actionBtnListener);

		actionBtn2 = (TextView) actionBtnsContainer.findViewById(R.id.photoViewActionBtn2);
		actionBtn2.setOnClickListener(actionBtnListener);

		actionBtn3 = (TextView) actionBtnsContainer.findViewById(R.id.photoViewActionBtn3);
		actionBtn3.setOnClickListener(actionBtnListener);

		actionBtn4 = (TextView) actionBtnsContainer.findViewById(R.id.photoViewActionBtn4);
		actionBtn4.setOnClickListener(actionBtnListener);

		actionBtn2Divider = actionBtnsContainer.findViewById(R.id.photoViewActionBtn2Divider);
		actionBtn3Divider = actionBtnsContainer.findViewById(R.id.photoViewActionBtn3Divider);
		actionBtn4Divider = actionBtnsContainer.findViewById(R.id.photoViewActionBtn4Divider);

		indicatorText = (TextView) findViewById(R.id.photoViewIndicator);
		moveLeftBtn = findViewById(R.id.photoViewMoveLeftBtn);
		moveRightBtn = findViewById(R.id.photoViewMoveRightBtn);

		// 사진 삭제 보기
		removePhotoBtn = findViewById(R.id.removePhotoBtn);
		removePhotoBtn.setOnClickListener(photoActionClickListener);
		// Common Photo View 내 대표 이미지 설정
		representativeSetBtn = rootView.findViewById(R.id.photoViewRepresentativeSetBtn);
		representativeSetBtn.setOnClickListener(photoActionClickListener);
		representativeSetBtnText = (TextView) rootView.findViewById(R.id.photoViewRepresentativeSetBtnText);

		// tutorial 레이어
		representativeTutorialView = findViewById(R.id.photoViewRepresentativeImageTutorial);
		representativeTutorialView.setOnClickListener(photoActionClickListener);
	}

	public void setTopTitle(String title) {
		topMenu.setTitle(title);
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	public void setOnCloseButtonListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void setOnRemovePhotoButtonListener(SingleClickListener listener) {
		removePhotoListener = listener;
	}

	@Override
	public void onBackPressed() {
		if (closeListener != null) {
			closeListener.onClose();
		}

		// Back notifies the close listener first, then hands over to the default back handling;
		// the exit button does the same through CloseButtonClickListener.
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After onStop, the content tree has its children removed and its drawables cleared, so
		// the views held in fields are no longer attached.
		recycleViews(findViewById(android.R.id.content));
	}

	/**
	 * Works depth-first: children are cleared before their group is emptied. Each step swallows
	 * its own exceptions, so one failing view does not stop the rest.
	 */
	@SuppressWarnings("deprecation")
	private void recycleViews(View rootView) {
		if (rootView != null) {
			if (rootView instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) rootView;

				try {
					for (int i = 0, count = group.getChildCount(); i < count; i++) {
						recycleViews(group.getChildAt(i));
					}

					group.removeAllViews();
				} catch (Exception e) {
				}
			}

			try {
				rootView.setBackgroundDrawable(null);
			} catch (Exception e) {
			}

			// The cast throws for views that are not ImageViews and the catch ignores it, so only
			// ImageViews lose their drawable.
			try {
				((ImageView) rootView).setImageDrawable(null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void show() {
		// A plain show skips the animation views and opens straight to the zoomable image.
		startAniImageView.setVisibility(View.GONE);
		aniDestView.setVisibility(View.GONE);
		zoomImageView.setVisibility(View.VISIBLE);

		super.show();
	}

	public void showWithAnimation() {
		startAniImageView.setVisibility(View.VISIBLE);
		zoomImageView.setVisibility(View.GONE);

		// Posting delays the animation until after super.show() below has run, so the animation
		// starts once the dialog is up.
		startAniImageView.postDelayed(new ZoomInAnimationRunnable(this), 1L);

		super.show();
	}

	public void setImage(Bitmap bitmap) {
		zoomImageView.setImageBitmap(bitmap);
		// Both views get the same bitmap, so the zoom-in animation and the zoomable view show the
		// same picture.
		startAniImageView.setImageBitmap(bitmap);
	}

	private boolean hasSettingImage;

	public void setHasSettingImage(boolean hasSettingImage) {
		this.hasSettingImage = hasSettingImage;
	}

	public void setHtmlFormatInfoMsg(int resId) {
		infoText.setText(Html.fromHtml(hostActivity.getString(resId)));
		infoText.setVisibility(View.VISIBLE);
	}

	public void setAnimationStartPivorRect(Rect rect) {
		animationStartRect = rect;
	}

	public void setOnRepresentativeImageChangeListener(OnRepresentativeImageChangeListener listener) {
		representativeChangeListener = listener;
	}

	public void setActionBtnClickCloseEnabled(boolean autoClose) {
		closeOnActionBtnClick = autoClose;
	}

	private TextView representativeSetBtnText;

	View representativeSetBtn;

	View representativeTutorialView;

	void hideTutorial() {
		representativeTutorialView.setVisibility(View.GONE);
		// The stored flag makes updatePage keep the tutorial hidden from then on.
		AccountPreferences.getInstance().setRepresentativeImageTutorialShown(true);
	}

	void changeRepresentativeImage() {
		hideTutorial();
		int currentItem = photoPager.getCurrentItem();
		PhotoInfo imageInfo = pagerAdapter.getImageInfo(currentItem);
		// Recording the source first lets updateRepresentativeState below mark this page as
		// checked and disabled.
		currentImageSource = imageInfo.imageSource;
		if (representativeChangeListener != null) {
			representativeChangeListener.onRepresentativeImageChanged(imageInfo);
		}
		updateRepresentativeState(currentItem);
	}
}
