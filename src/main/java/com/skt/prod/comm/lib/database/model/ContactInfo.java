package com.skt.prod.comm.lib.database.model;

/**
 * 가입자의 정보를 제공하기 위한 Interface.<br>
 *
 *
 */
public interface ContactInfo {
    /**
     * 이름 정보를 제공한다.
     *
     * @return 이름 정보
     */
    String getDisplayName();

    /**
     * 이름 정보 또는 번호를 제공한다.
     *
     * @param anonymousOrMyNumber 이름정보가 없을 경우 익명 또는 나의번호 설정값을 반영할 지 여부
     * @return 이름 또는 번호
     */
    String getDisplayName(boolean anonymousOrMyNumber);

    /**
     * 번호를 제공한다.
     *
     * @return 번호
     */
    String getPrimaryPhoneNumber();

    /**
     * OEM 주소록 사진 URI를 제공한다.
     *
     * @return 사진 URI
     */
    String getOemPhotoUri();

    /**
     * 주소록 이미지가 있는 지 여부를 제공한다.
     *
     * @return 이미지가 있으면 true, 없으면 false
     */
    boolean hasImage();

    /**
     * 주소록 아이콘의 형태를 제공한다.
     *
     * @return 아이콘 형태
     */
    int getProfileIconType();

    /**
     * 주소록 아이콘의 형태를 제공한다.
     *
     * @return 아이콘 형태
     */
    int getRawContactIconType();

    /**
     * 주소록 Profile Id를 제공한다.
     *
     * @return 주소록 Profile Id
     */
    long getProfileId();

    /**
     * 주소록 Raw Id를 제공한다.
     *
     * @return 주소록 Raw Id
     */
    long getRawContactId();

    /**
     * 주소록 Profile PhotoKey를 반환합니다.
     *
     * @return ID
     */
    long getProfilePhotoKey();

    /**
     * 주소록 Raw PhotoKey를 반환합니다.
     *
     * @return ID
     */
    long getRawContactPhotoKey();

    /**
     * 주소록 PhotoKey 여부를 반환합니다.
     *
     * @return PhotoKey 여부
     */
    boolean isImageProfilePhotoKey();
    
    /**
     * 주소록 PhotoKey 설정
     * 
     * @param isImage
     */
    public void setImageProfilePhotoKey(boolean isImage);

    /**
     * 주소록에 등록된 가입자 여부를 제공한다.
     *
     * @return 주소록에 등록된 가입자이면 true, 임시 주소인 경우 false
     */
    boolean isSavedContact();

    /**
     * 주소록과는 상관 없이 배경색과 Palatte 값을 함께 제공하기 위한 Icon Type 을 반환합니다.
     *
     * @return Icon Type
     */
    int getRepresentativeImageSourceId();

    /**
     * 주소록과는 상관 없이 배경색과 Palatte 값을 함께 제공하기 위한 데이터를 반환합니다.
     * 이미지의 Tone 색상에 따라 좀 다른 배경색을 가져야 할 경우 사용합니다. (화이트닝 시스템)
     *
     * @return ImageSource
     */
    ImageSource getRepresentativeImageSource();
}
