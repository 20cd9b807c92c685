/*
 * Puts contact, profile, group and exchange photos, or built-in character icons, into Android
 * ImageViews. Each public entry point maps its own ids onto one PhotoLoader2 request of source,
 * photoKey, rawContactId, sourceId, id, size and sync. loadImage shows the bitmap at once when
 * load returns one; otherwise it applies a default-image rule and leaves the rest to the request's
 * callback. The full-image paths compare an ImageTag kept under imageview_tag_key_photo_meta to
 * skip reloads that would change nothing, may show a cached thumbnail first, and keep the pending
 * request on that tag. When there is no photo key, a drawable from getCharacterIconResId is shown
 * instead.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.photo.RawContactInfo;
import com.skt.prod.phonebook.business.photo.ProfileInfo;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.model.ContactItem;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.util.DownQualityImages;

public final class PhotoImageHelper {
	private static String emptyText = "";

	/**
	 * Package-private shared instance built with true; no method shown here reads it.
	 */
	static FadeScaleAnimationSet thumbnailCache = new FadeScaleAnimationSet(true);

	/**
	 * The four negative values below are sentinels passed as defaultImageResId in place of a real
	 * drawable id. loadImage and the methods that reach it interpret them before any
	 * setImageResource call.
	 */
	public static final int INVALID_RESOURCE = -1;
	/**
	 * The ImageView keeps whatever it already shows when no bitmap is available, for example while
	 * a request is still pending.
	 */
	public static final int CURRENT_IMAGE = -2;
	/**
	 * Like CURRENT_IMAGE, but a running animation on the view is cleared.
	 */
	public static final int CURRENT_IMAGE_WITHOUT_ANI = -3;
	/**
	 * Selects the round default for list rows: round cropping is turned off and
	 * profile_default_img_circle is shown.
	 */
	public static final int MAIN_LIST_PROFILE_IMAGE = -4;

	/**
	 * Contact의 Photo 썸네일 이미지를 설정한다.
	 */
	public static void setContactThumbnailImage(ImageView imageView, long photoKey, long rawContactId, long sourceId, int photoSync,
			int defaultImageResId) {
		// rawContactId is passed both as rawContactId and as the loader's id. Profile requests
		// instead pass 0, profileId and userId in those slots.
		loadImage(imageView, photoKey, rawContactId, sourceId, rawContactId, PhotoSource.CONTACT, PhotoType.THUMBNAIL, photoSync,
				defaultImageResId, null);
	}

	/**
	 * Profile의 Photo 썸네일 이미지를 설정한다.
	 */
	public static void setProfileThumbnailImage(ImageView imageView, long photoKey, long profileId, long userId, int photoSync,
			int defaultImageResId) {
		loadImage(imageView, photoKey, 0, profileId, userId, PhotoSource.PROFILE, PhotoType.THUMBNAIL, photoSync, defaultImageResId, null);
	}

	/**
	 * Group의 Full 이미지를 설정한다.
	 */
	public static void setGroupFullImage(ImageView imageView, long photoKey, long groupId, int photoSync, int defaultImageResId) {
		// A group has no raw contact or user id, so both of those slots are 0 and groupId travels
		// as sourceId.
		loadImage(imageView, photoKey, 0, groupId, 0, PhotoSource.GROUP, PhotoType.FULL, photoSync, defaultImageResId, null);
	}

	/**
	 * Contact의 Photo 이미지를 전달된 imageSize로 설정한다.
	 */
	public static void setContactThumbnailImage(ImageView imageView, long photoKey, long rawContactId, long sourceId,
			PhotoType imageSize, int photoSync, int defaultImageResId, ImageLoadListener2 listener) {
		loadImage(imageView, photoKey, rawContactId, sourceId, rawContactId, PhotoSource.CONTACT, imageSize, photoSync, defaultImageResId,
				listener);
	}

	public static void setProfileThumbnailImage(ImageView imageView, long photoKey, long profileId, long userId, PhotoType imageSize,
			int photoSync, int defaultImageResId, ImageLoadListener2 listener) {
		loadImage(imageView, photoKey, 0, profileId, userId, PhotoSource.PROFILE, imageSize, photoSync, defaultImageResId, listener);
	}

	/**
	 * iconType과 imageSize에 해당하는 CharacterIcon 리소스 id를 반환한다.
	 */
	public static int getCharacterIconResId(int iconType, PhotoType imageSize) {
		// This starting value is also the FULL result for any iconType that has no case below,
		// because the FULL switch has no default.
		int resId = R.drawable.profile_img_default_saved;
		if (imageSize == PhotoType.FULL) {
			switch (iconType) {
			case 0:
				resId = R.drawable.profile_img_default_saved;
				break;
			case 1:
				resId = R.drawable.profile_img_l_1;
				break;
			case 2:
				resId = R.drawable.profile_img_l_2;
				break;
			case 3:
				resId = R.drawable.profile_img_l_3;
				break;
			case 4:
				resId = R.drawable.profile_img_l_4;
				break;
			case 5:
				resId = R.drawable.profile_img_l_5;
				break;
			case 6:
				resId = R.drawable.profile_img_l_6;
				break;
			case 7:
				resId = R.drawable.profile_img_l_7;
				break;
			case 8:
				resId = R.drawable.profile_img_l_8;
				break;
			case 9:
				resId = R.drawable.profile_img_l_9;
				break;
			case 10:
				resId = R.drawable.profile_img_l_10;
				break;
			case 11:
				resId = R.drawable.profile_img_l_11;
				break;
			case 12:
				resId = R.drawable.profile_img_l_12;
				break;
			case 13:
				resId = R.drawable.profile_img_l_13;
				break;
			case 14:
				resId = R.drawable.profile_img_l_14;
				break;
			case 15:
				resId = R.drawable.profile_img_l_15;
				break;
			case 16:
				resId = R.drawable.profile_img_l_16;
				break;
			case 17:
				resId = R.drawable.profile_img_l_17;
				break;
			case 18:
				resId = R.drawable.profile_img_l_18;
				break;
			case 19:
				resId = R.drawable.profile_img_l_19;
				break;
			case 20:
				resId = R.drawable.profile_img_l_20;
				break;
			case 21:
				resId = R.drawable.profile_img_l_21;
				break;
			case 22:
				resId = R.drawable.profile_img_l_22;
				break;
			case 23:
				resId = R.drawable.profile_img_l_23;
				break;
			case 24:
				resId = R.drawable.profile_img_l_24;
				break;
			case 100:
				resId = R.drawable.profile_theme_img_01_2;
				break;
			case 101:
				resId = R.drawable.profile_theme_img_02_2;
				break;
			case 102:
				resId = R.drawable.profile_theme_img_03_2;
				break;
			case 103:
				resId = R.drawable.profile_theme_img_04_2;
				break;
			case 104:
				resId = R.drawable.profile_theme_img_05_2;
				break;
			case 105:
				resId = R.drawable.profile_theme_img_06_2;
				break;
			case 106:
				resId = R.drawable.profile_theme_img_07_2;
				break;
			case 107:
				resId = R.drawable.profile_theme_img_08_2;
				break;
			case 108:
				resId = R.drawable.profile_theme_img_09_2;
				break;
			}
		} else if (imageSize == PhotoType.THUMBNAIL_CIRCLE) {
			// Codes 0 to 24 and 100 to 108 have their own drawables, and any other code falls to
			// profile_default_img_circle. Codes 100 and 101 both map to
			// profile_theme_img_circle_02.
			switch (iconType) {
			case 0:
				resId = R.drawable.profile_default_img_circle;
				break;
			case 1:
				resId = R.drawable.profile_img_circle_01;
				break;
			case 2:
				resId = R.drawable.profile_img_circle_02;
				break;
			case 3:
				resId = R.drawable.profile_img_circle_03;
				break;
			case 4:
				resId = R.drawable.profile_img_circle_04;
				break;
			case 5:
				resId = R.drawable.profile_img_circle_05;
				break;
			case 6:
				resId = R.drawable.profile_img_circle_06;
				break;
			case 7:
				resId = R.drawable.profile_img_circle_07;
				break;
			case 8:
				resId = R.drawable.profile_img_circle_08;
				break;
			case 9:
				resId = R.drawable.profile_img_circle_09;
				break;
			case 10:
				resId = R.drawable.profile_img_circle_10;
				break;
			case 11:
				resId = R.drawable.profile_img_circle_11;
				break;
			case 12:
				resId = R.drawable.profile_img_circle_12;
				break;
			case 13:
				resId = R.drawable.profile_img_circle_13;
				break;
			case 14:
				resId = R.drawable.profile_img_circle_14;
				break;
			case 15:
				resId = R.drawable.profile_img_circle_15;
				break;
			case 16:
				resId = R.drawable.profile_img_circle_16;
				break;
			case 17:
				resId = R.drawable.profile_img_circle_17;
				break;
			case 18:
				resId = R.drawable.profile_img_circle_18;
				break;
			case 19:
				resId = R.drawable.profile_img_circle_19;
				break;
			case 20:
				resId = R.drawable.profile_img_circle_20;
				break;
			case 21:
				resId = R.drawable.profile_img_circle_21;
				break;
			case 22:
				resId = R.drawable.profile_img_circle_22;
				break;
			case 23:
				resId = R.drawable.profile_img_circle_23;
				break;
			case 24:
				resId = R.drawable.profile_img_circle_24;
				break;
			case 100:
				resId = R.drawable.profile_theme_img_circle_02;
				break;
			case 101:
				resId = R.drawable.profile_theme_img_circle_02;
				break;
			case 102:
				resId = R.drawable.profile_theme_img_circle_03;
				break;
			case 103:
				resId = R.drawable.profile_theme_img_circle_04;
				break;
			case 104:
				resId = R.drawable.profile_theme_img_circle_05;
				break;
			case 105:
				resId = R.drawable.profile_theme_img_circle_06;
				break;
			case 106:
				resId = R.drawable.profile_theme_img_circle_07;
				break;
			case 107:
				resId = R.drawable.profile_theme_img_circle_08;
				break;
			case 108:
				resId = R.drawable.profile_theme_img_circle_09;
				break;
			default:
				resId = R.drawable.profile_default_img_circle;
			}
		} else if (imageSize == PhotoType.THUMBNAIL) {
			// Same code layout as the circle table. Codes 100 and 101 both map to
			// profile_img_theme_c_01, and unknown codes fall to profile_default_img_c.
			switch (iconType) {
			case 0:
				resId = R.drawable.profile_default_img_c;
				break;
			case 1:
				resId = R.drawable.profile_img_c_1;
				break;
			case 2:
				resId = R.drawable.profile_img_c_2;
				break;
			case 3:
				resId = R.drawable.profile_img_c_3;
				break;
			case 4:
				resId = R.drawable.profile_img_c_4;
				break;
			case 5:
				resId = R.drawable.profile_img_c_5;
				break;
			case 6:
				resId = R.drawable.profile_img_c_6;
				break;
			case 7:
				resId = R.drawable.profile_img_c_7;
				break;
			case 8:
				resId = R.drawable.profile_img_c_8;
				break;
			case 9:
				resId = R.drawable.profile_img_c_9;
				break;
			case 10:
				resId = R.drawable.profile_img_c_10;
				break;
			case 11:
				resId = R.drawable.profile_img_c_11;
				break;
			case 12:
				resId = R.drawable.profile_img_c_12;
				break;
			case 13:
				resId = R.drawable.profile_img_c_13;
				break;
			case 14:
				resId = R.drawable.profile_img_c_14;
				break;
			case 15:
				resId = R.drawable.profile_img_c_15;
				break;
			case 16:
				resId = R.drawable.profile_img_c_16;
				break;
			case 17:
				resId = R.drawable.profile_img_c_17;
				break;
			case 18:
				resId = R.drawable.profile_img_c_18;
				break;
			case 19:
				resId = R.drawable.profile_img_c_19;
				break;
			case 20:
				resId = R.drawable.profile_img_c_20;
				break;
			case 21:
				resId = R.drawable.profile_img_c_21;
				break;
			case 22:
				resId = R.drawable.profile_img_c_22;
				break;
			case 23:
				resId = R.drawable.profile_img_c_23;
				break;
			case 24:
				resId = R.drawable.profile_img_c_24;
				break;
			case 100:
				resId = R.drawable.profile_img_theme_c_01;
				break;
			case 101:
				resId = R.drawable.profile_img_theme_c_01;
				break;
			case 102:
				resId = R.drawable.profile_img_theme_c_02;
				break;
			case 103:
				resId = R.drawable.profile_img_theme_c_03;
				break;
			case 104:
				resId = R.drawable.profile_img_theme_c_04;
				break;
			case 105:
				resId = R.drawable.profile_img_theme_c_05;
				break;
			case 106:
				resId = R.drawable.profile_img_theme_c_06;
				break;
			case 107:
				resId = R.drawable.profile_img_theme_c_07;
				break;
			case 108:
				resId = R.drawable.profile_img_theme_c_08;
				break;
			default:
				resId = R.drawable.profile_default_img_c;
			}
		} else {
			// Only FULL, THUMBNAIL_CIRCLE and THUMBNAIL have tables; any other PhotoType, and
			// null, ends here.
			throw new IllegalArgumentException("invalid imageSize");
		}
		return resId;
	}

	/**
	 * 기본 CharacterIcon을 원형 썸네일로 이미지뷰에 설정한다.
	 */
	public static void setDefaultRoundThumbnailCharacterIcon(ImageView imageview) {
		setCharacterIcon(imageview, 0, PhotoType.THUMBNAIL_CIRCLE);
	}

	/**
	 * CharacterIcon을 이미지뷰에 설정한다.
	 */
	public static void setCharacterIcon(ImageView imageview, int iconType, PhotoType imageSize) {
		setCharacterIcon(imageview, iconType, imageSize, null);
	}

	/**
	 * CharacterIcon을 이미지뷰에 설정한다. 
	 */
	public static void setCharacterIcon(ImageView imageview, int iconType, PhotoType imageSize, ImageLoadListener2 listener) {

		// A null view is ignored, and the listener is not called either.
		if ( imageview == null ) {
			return;
		}

		// tag에 storing
		ImageTag imageTag = new ImageTag(new IntKey(iconType));
		// The tag is marked loaded and keyed by the icon code, so the full-image paths compare
		// their new keys against an icon tag rather than a stale photo key. A FULL, THUMBNAIL or
		// THUMBNAIL_CIRCLE size is needed. With any other size the tag is already stored when the
		// resource lookup throws on the next line.
		imageTag.loaded = true;
		imageview.setTag(R.id.imageview_tag_key_photo_meta, imageTag);

		imageview.setImageResource(getCharacterIconResId(iconType, imageSize));
		if (listener != null) {
			listener.onComplete();
		}

	}

	/**
	 * 전달된 imageSize에 따라 썸네일 또는 풀 이미지를 로딩한다.
	 */
	private static void loadImage(ImageView imageView, long photoKey, long rawContactId, long sourceId, long id, PhotoSource source,
			PhotoType imageSize, int photoSync, int defaultImageResId, ImageLoadListener2 listener) {
		// Builds the request and its ImageViewLoadCallback before anything is drawn. The callback
		// gets the same sentinel defaultImageResId, so a late result follows the same rules as the
		// immediate one.
		Cancelable requestId = PhotoLoader2.getInstance().create(source, photoKey, rawContactId, sourceId, id, imageSize, photoSync,
				new ImageViewLoadCallback(imageView, source, defaultImageResId, imageSize, listener));
		// The request is kept on the view so setRoundThumbnailImage can cancel it when the view is
		// filled again.
		imageView.setTag(R.id.profile_co_photo, requestId);
		// A non-null result is shown right away; the comment in loadFullImage says null means the
		// bitmap was not in the cache.
		Bitmap bmp = PhotoLoader2.getInstance().load(requestId);

		if (bmp != null) {
			if (imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable) {
				Bitmap _bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
				// If the same Bitmap instance is already displayed, nothing is redrawn and
				// onCompleteThumbnail is not called.
				if (_bmp != bmp) {
					imageView.clearAnimation();
					imageView.setImageBitmap(bmp);
					if (listener != null) {
						listener.onCompleteThumbnail();
					}
				}
			} else {
				imageView.clearAnimation();
				imageView.setImageBitmap(bmp);
				if (listener != null) {
					listener.onCompleteThumbnail();
				}
			}
		} else {
			// Only when no bitmap is available does defaultImageResId decide the placeholder.
			// INVALID_RESOURCE empties the view, CURRENT_IMAGE leaves it untouched, and any other
			// non-sentinel value is used as a drawable id.
			if (defaultImageResId == INVALID_RESOURCE) { // 없음 처리
				imageView.clearAnimation();
				imageView.setImageDrawable(null);

			} else if (defaultImageResId != CURRENT_IMAGE) { // 현재 이미지 유지를 한다면 별도 처리 따로 안한다. (defaultImageResId
				// == CURRENT_IMAGE 인 경우)
				if ( defaultImageResId == CURRENT_IMAGE_WITHOUT_ANI ) {
					
					imageView.clearAnimation();
				} else if (defaultImageResId == MAIN_LIST_PROFILE_IMAGE) {
					 
					imageView.clearAnimation();
					// Round cropping is only switched off on a CircleImageView; other views just
					// get the circle drawable.
					if (imageView instanceof CircleImageView) {
						((CircleImageView)imageView).setRoundCrop(false);
					}
					imageView.setImageResource(R.drawable.profile_default_img_circle);
					
				} else {
					imageView.setImageResource(defaultImageResId);
				}
			}
		}
	}

	/**
	 * Profile의 Full 이미지를 설정한다.
	 */
	public static void setProfileFullImage(ImageView imageView, ContactProfile contactProfile, boolean isResizing, int defaultImageResId,
			ImageLoadListener2 listener) {
		// Unpacks the profile model; contactProfile must not be null.
		setProfileFullImage(imageView, contactProfile.getPhotoKey(), contactProfile.getId(), contactProfile.getUserId(),
				contactProfile.getPhotoSync(), isResizing, defaultImageResId, listener);
	}

	public static void setProfileFullImage(ImageView imageView, long photoKey, long profileId, long userId, int photoSync,
			boolean isResizing, int defaultImageResId, ImageLoadListener2 listener) {

		// refresh 회수를 줄이기 위해 해당 imageView의 태그를 확인하여 변경이 있을경우에만 refresh 한다.
		ImageTag oldTag = (ImageTag) imageView.getTag(R.id.imageview_tag_key_photo_meta);
		// The key is the photo key alone. Calling again with the same key on the same view returns
		// early unless needsReload reports a change.
		ImageTag newTag = new ImageTag(new LongKey(photoKey));

		if (!newTag.needsReload(oldTag)) { // 변경사항 없다.
			// Even when no reload is needed, an empty view still gets profile_img_default_saved,
			// so it is never left blank.
			if (imageView.getDrawable() == null) {
				imageView.setImageResource(R.drawable.profile_img_default_saved);
			}
			return;
		}

		// imageView의 이미지를 변경하기 때문에 tag를 업데이트 한다.
		imageView.setTag(R.id.imageview_tag_key_photo_meta, newTag);

		// 썸네일 이미지 처리
		Cancelable thumbnailrequestId = PhotoLoader2.getInstance().create(PhotoSource.PROFILE, photoKey, 0L, profileId, userId,
				PhotoType.THUMBNAIL, photoSync, null);
		// The thumbnail request has no callback, so it can only help if load returns a bitmap now.
		// Otherwise it is cancelled below.
		Bitmap bmp = PhotoLoader2.getInstance().load(thumbnailrequestId);

		boolean loadedThumbnail = false;
		// A cached thumbnail is shown only when the caller allows resizing; refreshProfileImage
		// passes false, so its path always cancels the thumbnail.
		if (bmp != null && isResizing == true) {
			if (isResizing) {
				imageView.setImageBitmap(bmp);
				loadedThumbnail = true;
				if (listener != null) {
					listener.onCompleteThumbnail();
				}
			}

		} else {
			// 썸네일 요청을 캔슬시켜준다.
			PhotoLoader2.getInstance().cancel(thumbnailrequestId);
		}

		// 원본 이미지 처리
		loadFullImage(imageView, photoKey, 0, profileId, userId, PhotoSource.PROFILE, photoSync, loadedThumbnail, defaultImageResId,
				listener);
	}

	private static void loadFullImage(ImageView imageView, long photoKey, long rawContactId, long sourceId, long id, PhotoSource source,
			int photoVersion, boolean isResizing, int defaultImageResId, ImageLoadListener2 listener) {

		// 풀 이미지를 요청한다.
		Cancelable requestId = PhotoLoader2.getInstance().create(source, photoKey, rawContactId, sourceId, id, PhotoType.FULL, photoVersion,
				new ImageViewTagCallback(imageView, isResizing, defaultImageResId, listener));
		// Both callers store a fresh ImageTag just before calling, so this reads the tag for the
		// current key.
		ImageTag imageTag = (ImageTag) imageView.getTag(R.id.imageview_tag_key_photo_meta);

		Bitmap bmp = PhotoLoader2.getInstance().load(requestId);
		if (bmp == null) { // 만약 캐시에 없다면 요청 객체를 저장해 놓는다.
			// The pending full request is kept on the tag only when load returns null; if load
			// returns a bitmap, this method does not draw it.
			imageTag.request = requestId;
		}

	}

	/**
	 * 연락처 항목의 원형 썸네일 이미지를 설정한다.
	 */
	public static void setRoundThumbnailImage(CircleImageView imageview, ContactItem contactItem) {

		// The earlier request for this view is removed and cancelled first, so its late result
		// cannot overwrite the image chosen for this item.
		final Cancelable previousRequestId = (Cancelable) imageview.getTag(R.id.profile_co_photo);
		imageview.setTag(R.id.profile_co_photo, null);
		if (previousRequestId != null) {
			PhotoLoader2.getInstance().cancel(previousRequestId);
		}

		// 현재 규칙에 따라서 표시할 이미지를 설정한다.
		ImageDisplayPolicy policy = ImageDisplayPolicy.getImageDisplayPolicy(contactItem);

		// Contact policies use the raw contact's photo or icon, and profile policies use the
		// connected profile or a cached lookup by phone number. Any other policy leaves the view
		// as it was, apart from the cancelled request.
		switch (policy) {
		case CONTACTS_ONLY:
		case MULTIPLE_CONTACTS_HIGH_PRIORITY:
			if (contactItem.isExistPhoto()) {
				// Round crop is enabled for real photos and disabled for icon drawables.
				// MAIN_LIST_PROFILE_IMAGE also disables it if no bitmap is available.
				imageview.setRoundCrop(true);
								
				// contact id, 디폴트 이미지
				PhotoImageHelper.setContactThumbnailImage(imageview, contactItem.getRawContactPhotoKey(), contactItem.getRawContactId(),
						contactItem.getSourceId(), contactItem.getRawContactPhotoSync(),MAIN_LIST_PROFILE_IMAGE);
			} else {
				imageview.setRoundCrop(false);
				PhotoImageHelper.setCharacterIcon(imageview, contactItem.getRawContactIconType(), PhotoType.THUMBNAIL_CIRCLE);
			}
			break;
		case PROFILE_ONLY:
		case MULTIPLE_PROFILE_HIGH_PRIORITY:
			if (contactItem.isProfileConnected()) {
				if (contactItem.getProfilePhotoKey() != 0) {
					imageview.setRoundCrop(true);
					
					// profile id, 디폴트 이미지
					PhotoImageHelper.setProfileThumbnailImage(imageview, contactItem.getProfilePhotoKey(), contactItem.getProfileId(),
							contactItem.getProfileUserId(), contactItem.getProfilePhotoSync(), MAIN_LIST_PROFILE_IMAGE);
				} else {
					imageview.setRoundCrop(false);
					PhotoImageHelper.setCharacterIcon(imageview, contactItem.getProfileIconType(), PhotoType.THUMBNAIL_CIRCLE);
				}
			} else {
				// With no connected profile, the image data comes from ImageProfileCache, keyed by
				// the primary phone number (getPrimaryPhoneNumber is called with true). The
				// returned model is dereferenced directly.
				ImageProfileModel tempInfo = ImageProfileCache.getInstance().getImageProfileModel(
						contactItem.getPrimaryPhoneNumber(true));

				if (tempInfo.photoKey != 0) {
					imageview.setRoundCrop(true);
					// profile id, 디폴트 이미지
					PhotoImageHelper.setProfileThumbnailImage(imageview, tempInfo.photoKey, tempInfo.profileId, tempInfo.userId,
							0, MAIN_LIST_PROFILE_IMAGE);
				} else {
					imageview.setRoundCrop(false);		
					PhotoImageHelper.setCharacterIcon(imageview, tempInfo.iconType, PhotoType.THUMBNAIL_CIRCLE);
				}
			}
			break;
			
			default:
			break;
		}
	}

	/**
	 * 나의 프로필 썸네일 이미지를 설정한다. 
	 */
	public static void setMyProfileThumbnailImage(CircleImageView imageView, ContactProfile contactProfile) {
		if (contactProfile != null) {

			if (contactProfile.getPhotoKey() != 0) {
				// CURRENT_IMAGE keeps the previous picture on screen until a loaded bitmap
				// replaces it, so nothing flashes while the request runs.
				setProfileThumbnailImage(imageView, contactProfile.getPhotoKey(), contactProfile.getId(), contactProfile.getUserId(),
						contactProfile.getPhotoSync(), CURRENT_IMAGE);
			} else {
				PhotoImageHelper.setCharacterIcon(imageView, contactProfile.getIconType(), PhotoType.THUMBNAIL);
			}
		} else {
			// With no profile, icon code 0 is used, which in the THUMBNAIL table is
			// profile_default_img_c.
			PhotoImageHelper.setCharacterIcon(imageView, 0, PhotoType.THUMBNAIL);
		}
	}

	public static void setThumbnailImage(CircleImageView imageView, ExchangeContactModel contactModel) {

		if (contactModel.getPhoto() != null) {
			imageView.setRoundCrop(true);
			// Inline photo bytes win over the loader: they are resized through DownQualityImages
			// with the size argument 120 while keeping the aspect ratio.
			imageView.setImageBitmap(DownQualityImages.resizePhotoWithSameRatio(TpdApplication.getInstance().getApplicationContext(), contactModel.getPhoto(), 120));
		} else {
			// Without inline bytes, the exchange contact's id serves as the photo key, and every
			// other id slot is 0.
			long photoKey = contactModel.getId();
			imageView.setRoundCrop(true);
			loadImage(imageView, photoKey, 0, 0, 0, PhotoSource.EXCHANGE, PhotoType.THUMBNAIL, 0, MAIN_LIST_PROFILE_IMAGE, null);
		}
	}

	public static void setFullImage(ImageView imageView, ExchangeContactModel contactModel) {

		long photoKey = contactModel.getId();

		// Inline bytes are used only when the id is 0. A model with a non-zero id always goes
		// through the loader, even if it also carries bytes.
		if (photoKey == 0 && contactModel.getPhoto() != null) {
			imageView.setImageBitmap(DownQualityImages.decodeByteArrayByDeviceDensity(TpdApplication.getInstance().getApplicationContext(), contactModel.getPhoto()));
		} else {
			loadImage(imageView, photoKey, 0, 0, 0, PhotoSource.EXCHANGE, PhotoType.FULL, 0, R.drawable.profile_img_default_nosaved, null);
		}
	}

	/**
	 * 프로필 이미지를 채워준다. 
	 */
	public static void refreshProfileImage(ImageView imageView, ProfileInfo profileInfo, ImageLoadListener2 listener) {

		// A valid photo key leads to a THUMBNAIL or FULL load. Any other imageSize with a valid
		// key, such as THUMBNAIL_CIRCLE, changes nothing.
		if (profileInfo.hasValidPhotoKey()) {

			if (profileInfo.imageSize == PhotoType.THUMBNAIL) {
				PhotoImageHelper.setProfileThumbnailImage(imageView, profileInfo.photoKey, profileInfo.profileId, profileInfo.profileUserId,
						profileInfo.imageSize, profileInfo.photoSync, profileInfo.defaultImageResId, listener);
			} else if (profileInfo.imageSize == PhotoType.FULL) {
				// 썸네일을 먼저 표시하지 않는다.
				PhotoImageHelper.setProfileFullImage(imageView, profileInfo.photoKey, profileInfo.profileId, profileInfo.profileUserId,
						profileInfo.photoSync, false, profileInfo.defaultImageResId, listener);
			}
		} else {
			if (profileInfo.hasValidIconType()) {
				PhotoImageHelper.setCharacterIcon(imageView, profileInfo.iconType, profileInfo.imageSize, listener);
			} else {
				// Neither a photo key nor an icon code: the default resource is set through
				// DownQualityImages, which gets the listener.
				DownQualityImages.setImageViewWithDownQualityInOOM(imageView, profileInfo.defaultImageResId, listener);
			}
		}

	}

	public static void refreshProfileImage(ImageView imageView, ProfileInfo profileInfo) {
		refreshProfileImage(imageView, profileInfo, null);
	}

	/**
	 * 연락처 이미지를 채워준다. 
	 */
	public static void refreshContactImage(ImageView imageView, RawContactInfo rawContactInfo, ImageLoadListener2 listener) {

		if (rawContactInfo.hasValidPhotoKey()) {
			if (rawContactInfo.imageSize == PhotoType.THUMBNAIL) {
				PhotoImageHelper.setContactThumbnailImage(imageView, rawContactInfo.photoKey, rawContactInfo.rawContactId, rawContactInfo.sourceId,
						rawContactInfo.imageSize, rawContactInfo.photoSync, rawContactInfo.defaultImageResId, listener);
			} else if (rawContactInfo.imageSize == PhotoType.FULL) {
				// 썸네일을 먼저 표시하지 않는다.
				final long photoKey = rawContactInfo.photoKey;
				final long rawContactId = rawContactInfo.rawContactId;
				final long sourceId = rawContactInfo.sourceId;
				final long rawContactVersion = rawContactInfo.rawContactVersion;
				final long photoVersion = rawContactInfo.photoVersion;
				final int photoSync = rawContactInfo.photoSync;
				final int defaultImageResId  = rawContactInfo.defaultImageResId;
				
				// refresh 회수를 줄이기 위해 해당 imageView의 태그를 확인하여 변경이 있을경우에만 refresh 한다.
				ImageTag oldTag = (ImageTag) imageView.getTag(R.id.imageview_tag_key_photo_meta);
				// All four values form the key, so a change in the raw contact version, the photo
				// version or the photo key triggers a reload. For example, a new photoVersion with
				// the same photoKey still reloads.
				ImageTag newTag = new ImageTag(new QuadLongKey(rawContactId, rawContactVersion, photoVersion, photoKey));
				
				if (!newTag.needsReload(oldTag)) { // 변경사항 없다.
					if (imageView.getDrawable() == null) {
						imageView.setImageResource(R.drawable.profile_img_default_saved);
					}
					return ;
				}

				// imageView의 이미지를 변경하기 때문에 tag를 업데이트 한다.
				imageView.setTag(R.id.imageview_tag_key_photo_meta, newTag);
				
				// 썸네일 이미지 처리
				Cancelable thumbnailrequestId = PhotoLoader2.getInstance().create(PhotoSource.CONTACT, photoKey, rawContactId, sourceId, rawContactId, PhotoType.THUMBNAIL, photoSync, null);
				// A cached thumbnail is not drawn on this path; the lookup only decides whether
				// the thumbnail request is cancelled. false is passed as isResizing below.
				Bitmap bmp = PhotoLoader2.getInstance().load(thumbnailrequestId);
				
				if ( bmp == null) {
					// 썸네일 요청을 캔슬시켜준다.
					PhotoLoader2.getInstance().cancel(thumbnailrequestId);
				} 
				
				// 원본 이미지 처리
				loadFullImage(imageView, photoKey, rawContactId, sourceId, rawContactId, PhotoSource.CONTACT, photoSync, false, defaultImageResId, listener);

			}
		} else {
			if (rawContactInfo.hasValidIconType()) {
				// The icon tag set by setCharacterIcon replaces any photo tag, so a later FULL
				// call with a photo key compares against the icon tag.
				PhotoImageHelper.setCharacterIcon(imageView, rawContactInfo.iconType, rawContactInfo.imageSize, listener);
			} else {
				DownQualityImages.setImageViewWithDownQualityInOOM(imageView, rawContactInfo.defaultImageResId, listener);
			}
		}
	}

	public static void refreshContactImage(ImageView imageView, RawContactInfo rawContactInfo) {
		refreshContactImage(imageView, rawContactInfo, null);
	}
}
