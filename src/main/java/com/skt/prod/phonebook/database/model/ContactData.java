/*
 * Represents one phonebook contact for the contact list cache. It extends Contact with raw contact
 * and profile photo keys, icon types, photo sync flags, a source id and display state. An instance
 * is filled in one of three ways: from a PhonebookEntry, by copying another contact, or from one
 * row of the cached contact cursor through fillDataFromCachedContactDBCursor. Cursor loading keeps
 * multi-value columns as backslash-separated strings. Each list getter parses its string once on
 * first use, passes the entries through the matching add method, and then clears the string.
 * getInstance returns the shared ContactCache object for a raw contact id when there is one.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.ContactCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ContactData extends Contact implements ContactItem
{
    /**
     * Log tag passed to Logger when a group id fails to parse in getGroupIdSet.
     */
    private static String tag = "";
    
    private long rawContactPhotoKey = 0;
    private int rawContactIconType = 0;

    private long profileId = 0;
    private long profilePhotoKey = 0;
    private int profileIconType = 0;
    
    private long profileUserId = 0;
    private boolean isProfileNew = false;
    /**
     * Changed only through setIsProfileNewForDisplay or the copy constructor; cursor loading fills
     * isProfileNew but never this flag.
     */
    private boolean isProfileNewForDisplay = false;
    private int profileChangeState;
    private long profileModifyTs;
    
    private long sourceId = 0;
    
    private int visibleState;
    private boolean isPrimaryPhoneNumberSKT = false;
    private String displayName2 = null;
    private CharSequence description;
    private int descriptionType;
    private boolean perfectMatching = false;

    /**
     * Raw backslash-separated values read from the cache cursor. A non-null value means the
     * matching list does not yet hold these entries, and each getter sets its field to null once
     * it has parsed it.
     */
    private String formattedGroupIds;
    private String formattedPhoneNumbers;
    private String formattedEmails;
    private String formattedAddress;
    private String formattedProfilePhoneNumbers;
    private String formattedProfileEmails;
    
    /**
     * addProfilePhoneNumber and addProfileEmail keep these lists free of empty and duplicate
     * values, and they recreate a list if it is null.
     */
    protected ArrayList<String> profilePhoneNumberList = new ArrayList<String>();
    /**
     * Normalized copy of profilePhoneNumberList. It stays null until
     * getProfilePhoneNumberList(true) first runs, and it is never rebuilt after that.
     */
    private ArrayList<String> normalizedProfilePhoneNumberList;
    protected ArrayList<String> profileEmailList = new ArrayList<String>();
    
    private int profilePhotoSync = 0;
    private int rawContactPhotoSync = 0;
    
    private int representativeImageSourceId;
    
    public ContactData()
    {
        super();
    }

    /**
     * Takes the display name along with the base copy, because this class's getDisplayName reads
     * displayName2. A null contact leaves displayName2 null.
     */
    public ContactData(Contact contact) {
    	super(contact);
    	if(contact != null) {
    		displayName2 = contact.getDisplayName();
    	}
    }

    
    /**
     * ContactCache 를 쓰기 위해 원본 PhonebookEntry 데이터를 ContactData 객체로 변환처리한다.
     */
    public ContactData(PhonebookEntry entry){
    	// Only ids, the name, the primary number (cleaned by TextUtils2.getValidPhoneNumber), and
    	// the photo and profile fields are taken. No list, favorite or version data is set here.
    	this.displayName2 = entry.getDisplayName();
        this.mPrimaryPhoneNumber = TextUtils2.getValidPhoneNumber(entry.getPrimaryPhoneNumber());
        this.mId = entry.getRawContactId();
        this.rawContactPhotoKey = entry.getRawContactPhotoKey();
        this.rawContactPhotoSync = entry.getRawContactPhotoSync();
        this.rawContactIconType = entry.getRawContactIconType();
        this.mIsExistPhotoByte = entry.isExistPhoto();
        this.profileId = entry.getProfileId();
        this.profileUserId = entry.getProfileUserId();
        this.profilePhotoKey = entry.getProfilePhotoKey();
        this.profilePhotoSync = entry.getProfilePhotoSync();
        this.profileIconType = entry.getProfileIconType();
        this.sourceId = entry.getSourceId();
        this.representativeImageSourceId = entry.getRepresentativeImageSourceId();
    }
    
    /**
     * Copies field by field. The profile number list, its normalized copy and the profile email
     * list are shared by reference, not cloned, so adding a profile number to the copy also
     * changes the source.
     */
    public ContactData(ContactData contact) {
    	super(contact);
    	if(contact != null) {
    		this.displayName2 = contact.displayName2;
    		this.rawContactPhotoKey = contact.rawContactPhotoKey;
    		this.rawContactIconType = contact.rawContactIconType;
    		this.profileId = contact.profileId;
    		this.profilePhotoKey = contact.profilePhotoKey;
    		this.profileIconType = contact.profileIconType;
    		this.profileUserId = contact.profileUserId;
    		this.isProfileNew = contact.isProfileNew;
    		this.isProfileNewForDisplay = contact.isProfileNewForDisplay;
    		this.profileChangeState = contact.profileChangeState;
    		this.profileModifyTs = contact.profileModifyTs;
    		this.sourceId = contact.sourceId;
    		this.visibleState = contact.visibleState;
    		this.isPrimaryPhoneNumberSKT = contact.isPrimaryPhoneNumberSKT;
    		this.descriptionType = contact.descriptionType;
    		this.description = contact.description;
    		this.perfectMatching = contact.perfectMatching;
    		this.formattedGroupIds = contact.formattedGroupIds;
    		this.formattedPhoneNumbers = contact.formattedPhoneNumbers;
    		this.formattedEmails = contact.formattedEmails;
    		this.formattedAddress = contact.formattedAddress;
    		this.profilePhoneNumberList = contact.profilePhoneNumberList;
    		this.normalizedProfilePhoneNumberList = contact.normalizedProfilePhoneNumberList;
    		this.profileEmailList = contact.profileEmailList;
    		this.formattedProfilePhoneNumbers = contact.formattedProfilePhoneNumbers;
    		this.formattedProfileEmails = contact.formattedProfileEmails;
    		this.profilePhotoSync = contact.profilePhotoSync;
    		this.rawContactPhotoSync = contact.rawContactPhotoSync;
    		this.representativeImageSourceId = contact.representativeImageSourceId;
        }
    }
    
    /**
     * mId is the raw contact id; getUID and isSavedContact read the same field.
     */
    @Override
    public long getRawContactId() { return mId; }
    
    @Override
    public long getRawContactPhotoKey() { return rawContactPhotoKey; }
    @Override
    public int getRawContactIconType() { return rawContactIconType; }
    
    @Override
    public long getProfileId() { return profileId; }    
    @Override
    public long getProfilePhotoKey() { return profilePhotoKey; }    
    /**
     * No profile photo key counts as an image key here. The matching setter ignores its argument,
     * so this always answers false.
     */
    @Override
    public boolean isImageProfilePhotoKey() { return false; }
    @Override
	public void setImageProfilePhotoKey(boolean imageProfilePhotoKey) {}
    @Override
    public int getProfileIconType() { return profileIconType; }
    
    @Override
    @Deprecated
    public String getOemPhotoUri() { return null; }
    
    @Override
    public String getDisplayName(){ 
    	// Stores an empty string in place of null, so this overload never returns null and later
    	// calls see the same empty value.
    	if (displayName2==null){
    		displayName2 = "";
    	}
    	return displayName2;
    }
    
    @Override
    public boolean isSavedContact(){
    	// A raw contact id of 0 marks a contact that has not been stored yet.
    	return (mId!=0);
    }
    
    @Override
    public boolean hasImage() {
		// Any non-zero photo key or icon type, on either the profile or the raw contact, counts as
		// having an image.
		return profilePhotoKey != 0 || profileIconType != 0 || rawContactPhotoKey != 0 || rawContactIconType != 0;
    }
    
    @Override
    public String getDisplayName(boolean getDefaultName) {
    	// With getDefaultName set, a name that TextUtils2.isTrimEmpty reports as empty becomes the
    	// localized noname string. Otherwise displayName2 is returned as it is and may be null.
    	if (getDefaultName && TextUtils2.isTrimEmpty(displayName2)) {
    		return CommApplication.getInstance().getString(R.string.noname);
    	}
    	return displayName2;
	}
    
    @Override
    public long getUID() {
    	return mId;
    }

    @Override
	public long getSourceId() {
		return sourceId;
	}
    
	/** 
	 * True when the contact has a sync source.
	 */
	public boolean isSynced() {
		return sourceId != 0;
	}
    
    @Override
    public long getProfileUserId() { return profileUserId; }
    
    @Override
    public boolean isPrimaryPhoneNumberSKT() {
    	return isPrimaryPhoneNumberSKT;
    }
    
    @Override
	public CharSequence getDescription() {
		return description;
	}
	public void setDescription(CharSequence description) {
		this.description = description;
	}
	@Override
	public int getDescriptionType(){
		return descriptionType;
	}
	public void setDescriptionType(int descriptionType){
		this.descriptionType = descriptionType;
	}
	@Override
	public boolean isPerfectMatching() {
		return perfectMatching;
	}
	public void setPerfectMatching(boolean perfectMatching) {
		this.perfectMatching = perfectMatching;
	}
	public void setRawContactId(long id) { mId = id; }
	
    public void setRawContactPhotoKey(long rawPhotoKey) {this.rawContactPhotoKey = rawPhotoKey;}
    public void setRawContactIconType(int rawIconType) {this.rawContactIconType = rawIconType;}
    
    public void setProfileId(long id) {this.profileId = id;}
    public void setProfilePhotoKey(long photoKey) { this.profilePhotoKey = photoKey;}
    public void setProfileIconType(int iconType) { this.profileIconType = iconType;}
    
    /**
     * Accepts and drops its argument; no field holds the URI.
     */
    @Deprecated
    public void setOemPhotoUri(String unusedOemPhotoUri) {}
    public void setDisplayName(String displayName) { this.displayName2 = displayName; }
    
    public void setSourceId( long source_id )
    {
        this.sourceId = source_id;
    }
    
    public void setProfileUserId( long profile_user_id )
    {
        this.profileUserId = profile_user_id;
    }
    
    @Deprecated
    public void setIsTContactData(boolean unusedIsTContactData) {}
    
    @Override
    public boolean isExistPhoto() {
        // Reports the base class photo-byte flag, which the cursor and PhonebookEntry paths set
        // through mIsExistPhotoByte.
        return super.isExistPhotoByte();
    }
    
   
    
    public boolean isProfileNew() {
    	return isProfileNew;
    }
    
    public void setIsProfileNew( boolean is_new )
    {
    	isProfileNew = is_new;
    }
    
    public int getProfileChangeState() {
    	return profileChangeState;
    }
    
    public void setProfileChangeState(int profileChangeState) {
    	this.profileChangeState = profileChangeState;
    }
    
    /**
     * The Profile Modify Timestamp getter. 
     */
    public long getProfileModifyTs() {
    	return profileModifyTs;
    }
    
    /**
     * The Profile Modify Timestamp setter. 
     */
    public void setProfileModifyTs(long modifyTs) {
    	profileModifyTs = modifyTs;
    }
    
    public int getFavorite() {
    	// Favorite as 1 or 0. setFavorite treats any non-zero value as true, so setFavorite(2)
    	// followed by getFavorite() gives 1.
    	return (isFavorite() ? 1:0);
    }
    
    public void setFavorite(int favorite) {
    	mIsFavorite = (favorite != 0);
    }
    
    public int getVisibleState() {
    	return visibleState;
    }
    
    public void setVisibleState(int visibleState) {
    	this.visibleState = visibleState;
    }

    /**
     * Column indices shared by every instance. They are resolved from the first cursor passed to
     * fillDataFromCachedContactDBCursor and never refreshed, so every later cursor must have the
     * same column layout.
     */
    private static CachedContactColumns columns = null;
    
    /**
     * Cursor 를 통한 객체복원시 호출하여 객체 필드값을 채운다.
     */
    public void fillDataFromCachedContactDBCursor(Cursor cursor) {
    	if(columns == null) {
    		columns = new CachedContactColumns(cursor);
    	}
    	
    	// Reads only the cursor's current row, so the caller positions the cursor first. Integer
    	// flags become booleans by testing for non-zero.
    	mId = cursor.getLong(columns.rawContactId);
    	mContactId = cursor.getLong(columns.contactId);
    	profileUserId = cursor.getLong(columns.userId);
        profileId = cursor.getLong(columns.profileId);
        sourceId = cursor.getLong(columns.sourceId);
        mVersion = cursor.getLong(columns.version);
        displayName2 = cursor.getString(columns.displayName);
        mName = cursor.getString(columns.name);
        mNickname = cursor.getString(columns.nickName);
        mPrimaryPhoneNumber = cursor.getString(columns.primaryPhoneNumber);
        mPrimaryNormalPhoneNumber = cursor.getString(columns.normalizedPrimaryPhoneNumber);
        mOrganization = cursor.getString(columns.organization);
        mNote = cursor.getString(columns.note);
        mIsFavorite = (cursor.getInt(columns.isFavorite)!=0);
        mIsExistPhotoByte = (cursor.getInt(columns.existPhotoByte)!=0);
        profilePhotoKey = cursor.getLong(columns.profilePhotoKey);
        profileIconType = cursor.getInt(columns.profileIconType);
        rawContactPhotoKey = cursor.getLong(columns.rawPhotoKey);
        rawContactIconType = cursor.getInt(columns.rawIconType);
        profileModifyTs = cursor.getLong(columns.modifyTs);
        isProfileNew = (cursor.getInt(columns.isNew)!=0);
        // List columns are stored raw here and parsed later by the list getters, so loading a row
        // stays limited to plain string reads.
        formattedGroupIds = cursor.getString(columns.groupIds);
        formattedPhoneNumbers = cursor.getString(columns.phoneNumbers);
        formattedEmails = cursor.getString(columns.emails);
        formattedAddress = cursor.getString(columns.addresses);
        rawContactPhotoSync = cursor.getInt(columns.photoSync);
        profilePhotoSync = cursor.getInt(columns.profilePhotoSync);
        representativeImageSourceId = cursor.getInt(columns.representativeImageSourceId);
        
        formattedProfilePhoneNumbers = cursor.getString(columns.profilePhoneNumbers);
        formattedProfileEmails = cursor.getString(columns.profileEmails);
    }
    
    public String getFormattedAddress() {
    	return formattedAddress;
    }

	public String getFormattedGroupIds() {
		return formattedGroupIds;
	}
	
	public String getFormattedPhoneNumbers() {
		return formattedPhoneNumbers;
	}

	public String getFormattedEmails() {
		return formattedEmails;
	}
	
	public String getFormattedProfilePhoneNumbers() {
		return formattedProfilePhoneNumbers;
	}

	public String getFormattedProfileEmails() {
		return formattedProfileEmails;
	}
	
	@Override
    public ArrayList<String> getAddressList() {
    	// Double-checked: the unlocked test skips locking once parsing is done, and the second
    	// test under the lock keeps two threads from adding the same entries twice. Clearing the
    	// string marks the addresses as parsed.
    	if(formattedAddress != null) {
    		synchronized (this) {
    			if(formattedAddress != null) {
    				List<String> addressList = parseList(formattedAddress);
            		if(addressList != null) {
            			for(String address : addressList) {
            				addAddress(address);
            			}
            		}
            		formattedAddress = null;
    			}
    		}
    	}
		return super.getAddressList();
    }
    
    @Override
    public HashSet<Long> getGroupIdSet() {
    	if(formattedGroupIds != null) {
    		synchronized (this) {
    			if(formattedGroupIds != null) {
    				List<String> groupIdList = parseList(formattedGroupIds);
            		if(groupIdList != null) {
            			for(String groupId : groupIdList) {
            				try {
            					// A non-numeric entry makes Long.valueOf throw; it is logged and
            					// skipped so the remaining ids still load. For example, 3\x\7
            					// yields ids 3 and 7.
            					addGroupId(Long.valueOf(groupId));
            				} catch(Exception e) {
            					Logger.e(tag, "fillDataFromCachedContactDBCursor getGroupIdSet Exception", e);
            				}
            			}
            		}
            		formattedGroupIds = null;
    			}
    		}
    	}
		return super.getGroupIdSet();
    }
    
    @Override
	public ArrayList<String> getPhoneNumberList() {
    	if(formattedPhoneNumbers != null) {
    		synchronized (this) {
    			if(formattedPhoneNumbers != null) {
    				// Same one-time parse as getAddressList; addPhoneNumber decides which entries
    				// are kept.
    				List<String> phoneNumberList = parseList(formattedPhoneNumbers);
            		if(phoneNumberList != null) {
            			for(String phoneNumber : phoneNumberList) {
            				addPhoneNumber(phoneNumber);
            			}
            		}
            		formattedPhoneNumbers = null;
    			}
    		}
    	}
		return getPhoneNumberList(false);
	}
    
    @Override
	public ArrayList<String> getEmailList() {
    	if(formattedEmails != null) {
    		synchronized (this) {
    			if(formattedEmails != null) {
    				List<String> emailList = parseList(formattedEmails);
            		if(emailList != null) {
            			for(String email : emailList) {
            				addEmail(email);
            			}
            		}
            		formattedEmails = null;
    			}
    		}
    	}
		return super.getEmailList();
	}
    
    public ArrayList<String> getProfilePhoneNumberList() {
    	// Parses the profile number string once and then returns the raw list. The normalized copy
    	// is not reset here, so a copy built before this parse lacks these numbers.
    	if(formattedProfilePhoneNumbers != null) {
    		synchronized (this) {
    			if(formattedProfilePhoneNumbers != null) {
    				List<String> phoneNumberList = parseList(formattedProfilePhoneNumbers);
    				if(phoneNumberList != null) {
            			for(String phoneNumber : phoneNumberList) {
            				addProfilePhoneNumber(phoneNumber);
            			}
            		}
    				formattedProfilePhoneNumbers = null;
    			}
    		}
    	}
		return getProfilePhoneNumberList(false);
    }
    
    public ArrayList<String> getProfilePhoneNumberList(boolean useNormalNumber) {
    	if (useNormalNumber) {
    		// Built on the first call and reused afterwards, even if numbers are added later. Each
    		// entry goes through PhoneNumberHelper.getNormalNumberWithoutDash, keeping the order
    		// of the raw list.
    		if (normalizedProfilePhoneNumberList == null) {
    			normalizedProfilePhoneNumberList = new ArrayList<String>(); 
    			if (profilePhoneNumberList != null) {
                    for (String number : profilePhoneNumberList) {
                        number = PhoneNumberHelper.getNormalNumberWithoutDash(number);
                        normalizedProfilePhoneNumberList.add(number);
                    }
                }
    		}
    		return normalizedProfilePhoneNumberList;
    	}
    	else {
    		return profilePhoneNumberList;
    	}
    }
    
    public void addProfilePhoneNumber(String newNumber) {
    	if(profilePhoneNumberList == null) {
    		profilePhoneNumberList = new ArrayList<String>();
    	}
    	
    	// Numbers are cleaned by TextUtils2.getValidPhoneNumber before the duplicate check, so
    	// cleaned values are compared, and an empty result is dropped.
    	newNumber = TextUtils2.getValidPhoneNumber(newNumber);
    	if(!TextUtils2.isEmpty(newNumber)) {
	        if (!profilePhoneNumberList.contains(newNumber)) {
	        	profilePhoneNumberList.add(newNumber);
	        }
	    }
    }
    
    public ArrayList<String> getProfileEmailList() {
    	if(formattedProfileEmails != null) {
    		synchronized (this) {
    			if(formattedProfileEmails != null) {
    				List<String> emailList = parseList(formattedProfileEmails);
    				if(emailList != null) {
            			for(String email : emailList) {
            				addProfileEmail(email);
            			}
            		}
    				formattedProfileEmails = null;
    			}
    		}
    	}
    	return profileEmailList;
    }
    
    public  void addProfileEmail(String addrString) {
    	if(profileEmailList == null) {
    		profileEmailList = new ArrayList<String>();
    	}
    	
    	if (addrString != null) {
	    	// Emails are trimmed before the empty and duplicate checks, so ' abc' and 'abc' are
	    	// stored only once.
	    	addrString = addrString.trim();
	    	if(!TextUtils2.isEmpty(addrString)) {
	            if (!profileEmailList.contains(addrString)) {
	            	profileEmailList.add(addrString);
	            }
	        }
    	}
    }
    
    public ArrayList<String> getMergedPhoneNumberList() {
    	ArrayList<String> mergedPhoneNumberList = new ArrayList<String>();
    	// Starts with the contact's own numbers in their stored form, then appends each profile
    	// number whose normalized form matches none of them. Both getters trigger their one-time
    	// parse.
    	mergedPhoneNumberList.addAll(getPhoneNumberList());
    	
    	ArrayList<String> profilePhoneNumberList = getProfilePhoneNumberList();
    	for(String profilePhoneNumber : profilePhoneNumberList) { 
    		if (!hasThisPhoneNumber(profilePhoneNumber)) {
    			mergedPhoneNumberList.add(profilePhoneNumber);
    		}
    	}
    	
    	return mergedPhoneNumberList;
    }
    
    public boolean hasThisPhoneNumber(String phoneNumber) {
        // Both sides are normalized with getNormalNumberWithoutDash before comparing, so
        // differences the helper strips out do not hide a match. equals is called on the
        // normalized argument.
        phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
        
        for (String number : getPhoneNumberList()) {
            if (phoneNumber.equals(PhoneNumberHelper.getNormalNumberWithoutDash(number)))
                return true;
        }
        
        return false;
    }
    
    private static List<String> parseList(String nTString) {
    	if(nTString != null && nTString.length() > 0) {
    		// The regex \\\\ matches one literal backslash. Limit 0 drops trailing empty strings,
    		// so a\b\ gives [a, b]. Null or empty input gives null, which callers treat as nothing
    		// to add. The list returned otherwise is fixed-size.
    		return Arrays.asList( nTString.split("\\\\", 0));
    	}
    	return null;
    }


    public boolean hasMobilePhoneNumber() {
        // getMobilePhoneNumberIndex returns -1 when no listed number is mobile, so the primary
        // number or any listed number is enough to make this true.
        return TextUtils2.isMobilePhoneNumber(getPrimaryPhoneNumber(true)) || 
                (getMobilePhoneNumberIndex() != -1);
    }
    
    public boolean hasMobilePhoneNumberInclProfileNumbers() {
        // Unlike hasMobilePhoneNumber, this skips the primary number. It checks the contact's list
        // and then the profile list with PhoneNumberHelper.isMobilePhoneNumber, stopping at the
        // first match.
        return containsMobilePhoneNumber(getPhoneNumberList())
                || containsMobilePhoneNumber(getProfilePhoneNumberList());
    }
    
    private static boolean containsMobilePhoneNumber(List<String> phoneNumbers) {
        for (String number : phoneNumbers) {
            if (PhoneNumberHelper.isMobilePhoneNumber(number)) {
                return true;
            }
        }
        return false;
    }
    
    
    public int getMobilePhoneNumberIndex() {
        return TextUtils2.getIndexOfMobilePhoneNumber(getPhoneNumberList());
    }
    
    @Override
    public boolean isProfileConnected() {
    	// A profile id of 0 means no profile is linked.
    	return getProfileId() != 0;
    }

    public boolean isProfileNewForDisplay() {
        return isProfileNewForDisplay;
    }

    public void setIsProfileNewForDisplay( boolean isNew ) {
        isProfileNewForDisplay = isNew;
    }
    
    public void toggleFavorite() {

    	if (isFavorite())
            mIsFavorite = false;
        else
        	mIsFavorite = true;
    }
    
    @Override
	public int getProfilePhotoSync() {
		return profilePhotoSync;
	}
	
	public void setProfilePhotoSync(int profilePhotoSync) {
		this.profilePhotoSync = profilePhotoSync;
	}
	
	@Override
	public int getRawContactPhotoSync() {
		return rawContactPhotoSync;
	}

	public void setRawContactPhotoSync(int rawContactPhotoSync) {
		this.rawContactPhotoSync = rawContactPhotoSync;
	}
	

	//################################################################################
	// ContactCache 를 위한 메소드.
	//################################################################################
	
	/**
	 * contact Cache 에서 entry에 해당하는 contact data를 찾아서 반환한다.
	 * 없는 경우엔 Entry에 저장된 원본값을 통해 새로 생성한다.
	 */
	public static ContactData getInstance(PhonebookEntry entry) {

		// Looks up the shared cache by raw contact id. On a miss, the object built from the entry
		// is returned without being stored in the cache, so each miss creates a new instance.
		final ContactData contact = ContactCache.getInstance().getContactById(entry.getRawContactId());
		if (contact == null) {
			return new  ContactData(entry);
		}
		
		return contact;
	}
	
	/**
	 * description 이 String 이 아닌 CharSequence 인 경우, description 을 String 으로 바꾼 복사본을 생성해 리턴한다.
	 * 그 외에는 전달받은 객체를 그대로 리턴한다.
	 */
	public static ContactData getSerializableInstance(ContactData contact){

		ContactData serializableCacheContact = contact;
		CharSequence des = serializableCacheContact.getDescription();
		// Copies only when the description is some other CharSequence, such as a styled span, and
		// replaces it with its plain text. A String or null description returns the same object.
		// contact must be non-null, and the copy shares the profile lists with the source.
		if (des != null && des instanceof String == false) {
			serializableCacheContact = new ContactData(contact);
			serializableCacheContact.setDescription(des.toString());
		}
		return serializableCacheContact;
	}
	

	@Override
	public ImageSource getRepresentativeImageSource() {
		return ImageSource.getInstance(representativeImageSourceId);
	}
	
	@Override
	public int getRepresentativeImageSourceId() {
		return representativeImageSourceId;
	}
	
	public void setRepresentativeImageSourceId(int sourceId) {
		this.representativeImageSourceId = sourceId;
	}
	
	public boolean containsPhoneNumber(String phoneNumber) {
		// phoneNumberList 와 profilePhoneNumberList를 합쳐 전화번호 비교.
		ArrayList<String> phoneList = getPhoneNumberList(true);
		for (String phone : phoneList) {
			if (phoneNumber.equals(phone))
				return true;
		}
		
		ArrayList<String> profilePhoneList = getProfilePhoneNumberList(true);
		for (String phone : profilePhoneList) {
			if (phoneNumber.equals(phone))
				return true;
		}
		
		return false;
	}
	
	public List<String> getNormalMobilePhoneNumberList() {
		List<String> filteredNumberList = new ArrayList<String>();
		
		// Empty unless hasMobilePhoneNumber is true. In that case the primary number, if it is
		// mobile, comes first, followed by each mobile entry of the list returned with the true
		// flag.
		if(hasMobilePhoneNumber()) {
			if(PhoneNumberHelper.isMobilePhoneNumber(getPrimaryPhoneNumber(true))) {
				filteredNumberList.add(getPrimaryPhoneNumber(true));
			}
			for(String number : getPhoneNumberList(true)) {
				if(PhoneNumberHelper.isMobilePhoneNumber(number)) {
					filteredNumberList.add(number);
				}
			}
		}
		return filteredNumberList;
	}
}
