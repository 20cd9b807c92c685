/*
 * Call-log list item that extends a contact model with log data: a unique id whose lowest bit
 * marks the log's source, a bit-packed type flag, the ids of merged and hidden log rows,
 * caller-info, spam and message fields, and voice and video durations. Most state is set through
 * plain setters. The display helpers read that state, format numbers, times, dates and durations
 * through app-wide utilities, and cache the time and section-date strings after first use. Every
 * constructor runs copyFrom so the three id lists exist before any add method is called, and
 * equality and hashing use only the unique id.
 */
package com.skt.prod.comm.lib.database.model;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.skt.prod.comm.lib.StringResourceIds;
import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CallLogModel extends ContactModel {
    public static final int LOG_SOURCE_DB  = 0;
    /**
     * Tested against the lowest bit of callLogUid by isOemLog.
     */
    public static final int LOG_SOURCE_OEM = 1;
    public static final int LOG_SOURCE_SHIFT_BIT = 1;
    
    /**
     * Values of the low four bits of the flag (LOG_MASK_TYPE), compared after masking.
     */
    public static final int LOG_TYPE_INCOM = 1;
    public static final int LOG_TYPE_OUTGO = 2;
    public static final int LOG_TYPE_MISS  = 3;
    public static final int LOG_TYPE_NOTI  = 4;

    /**
     * Sub-type values in bits 8 to 11 (LOG_MASK_CATEGORY_SUB_TYPE); the call, notification,
     * lost-phone and message sub types reuse the same values, for example 256 is HD voice,
     * request, owner or SMS, so they only mean something together with the category.
     */
    public static final int LOG_CALL_TYPE_NORMAL  = 0;
    public static final int LOG_CALL_TYPE_HDVOICE = 256;
    public static final int LOG_CALL_TYPE_VIDEO  = 512;
    
    public static final int LOG_NOTI_TYPE_REQUEST = 256;
    public static final int LOG_NOTI_TYPE_REQUEST_SEND = 512;
    public static final int LOG_NOTI_TYPE_ALARM = 768;

    /**
     * Category values in bits 4 to 7 (LOG_MASK_CATEGORY = 240); they are compared for equality
     * after masking, not tested as single bits, for example 7 << 4 = 112 is a group call while 4
     * << 4 = 64 is a notification.
     */
    public static final int LOG_CATEGORY_CALL = 0;
    public static final int LOG_CATEGORY_MISS_CALL = 1 << 4;
    public static final int LOG_CATEGORY_MESSAGE = 2 << 4;
    public static final int LOG_CATEGORY_GROUPON = 3 << 4;
    public static final int LOG_CATEGORY_LOST_PHONE = 5 << 4;
    public static final int LOG_CATEGORY_NOTI = 4 << 4;
    public static final int LOG_CATEGORY_UNKNOWN = 6 << 4;
    public static final int LOG_CATEGORY_GROUP_CALL = 7 << 4;
    

    public static final int LOG_LOST_PHONE_TYPE_OWNER = 1 << 8;
    public static final int LOG_LOST_PHONE_TYPE_CENTER = 1 << 9;
    
    /**
     * Independent flag bits 12 to 18 that can be combined with any category, each tested with a
     * non-zero AND.
     */
    public static final int LOG_ADD_INFO_BLOCK = 1 << 12;
    public static final int LOG_ADD_INFO_REJECT = 1 << 13;
    public static final int LOG_ADD_INFO_FAIL = 1 << 14;
    public static final int LOG_ADD_INFO_CMF = 1 << 15;
    public static final int LOG_ADD_INFO_MESSAGE_CALL = 1 << 16;
    public static final int LOG_ADD_INFO_CBS_MESSAGE = 1 << 17;
    public static final int LOG_ADD_INFO_CALL_MERGED_ITEM = 1 << 18;
    
    public static final int LOG_MESSAGE_TYPE_SMS = 1 << 8;
    public static final int LOG_MESSAGE_TYPE_MMS = 1 << 9;
    

    public static final String FORMAT_STRING_CALL_LOG_DAY = "yyyy.MM.dd EEEE";
    
    
    /**
     * Masks for the bit fields of the flag: 15 covers bits 0 to 3, 240 bits 4 to 7 and 3840 bits 8
     * to 11.
     */
    public static final int LOG_MASK_SOURCE = 1;
    /** type check [in/out/miss] */
    public static final int LOG_MASK_TYPE = 15; 
    public static final int LOG_MASK_CATEGORY= 240;
    public static final int LOG_MASK_CATEGORY_SUB_TYPE = 3840; 
    
    /**
     * Number type in bits 20 to 23; the values are compared after masking with
     * LOG_MASK_NUMBER_TYPE, so NO_NUMBER is 0x800000 and GROUP is 0x900000.
     */
    public static final int LOG_MASK_NUMBER_TYPE = 0xF << 20;
    public static final int LOG_NUMBER_TYPE_NORMAL = 0x1 << 20;
    public static final int LOG_NUMBER_TYPE_MOBILE = 0x2 << 20;
    public static final int LOG_NUMBER_TYPE_URGENT = 0x3 << 20;
    public static final int LOG_NUMBER_TYPE_LOST_CENTER = 0x4 << 20;
    public static final int LOG_NUMBER_TYPE_INTERNATIONAL = 0x5 << 20;
    public static final int LOG_NUMBER_TYPE_SYSTEM = 0x6 << 20;
    public static final int LOG_NUMBER_TYPE_NO_NUMBER = 0x8 << 20; // no number
    public static final int LOG_NUMBER_TYPE_TGROUP_ON =	0x7 << 20;
    public static final int LOG_NUMBER_TYPE_GROUP = 0x9 << 20;
    /** end of type check */
 
    public static final int SPAM_INFO_NONE = 0;
    public static final int SPAM_INFO_REGISTED = 1;
    
    /**
     * Bits of displayExceptionMask; the first one makes getDisplayPhoneNumber skip number
     * formatting.
     */
    public static final int MASK_CALL_LOG_DISPLAY_EXCEPTION_WITHOUT_NUMBER_FORMAT = 1;
    public static final int MASK_CALL_LOG_DISPLAY_EXCEPTION_CHANGE_DISPLAY_NUMBER = MASK_CALL_LOG_DISPLAY_EXCEPTION_WITHOUT_NUMBER_FORMAT<<1;
    
    /**
     * Unique log id; its lowest bit is the source (LOG_SOURCE_OEM), and it alone drives equals,
     * hashCode and getImageUniqueKey.
     */
    private long callLogUid = 0;
	private int elapsedDays;
	private String roamingCountry;
	private int logTypeFlag = 0;
	/**
	 * Ids of log rows merged into this item; toString reports its size as mergeCount.
	 */
	private ArrayList<Long> callLogIdList;
	private ArrayList<Long> callLogUidList;
	/**
	 * Ids kept apart from callLogIdList and returned only through getCallLogIdListWithHidden.
	 */
	private ArrayList<Long> hiddenCallLogIdList;
	
	private String cnapInfo;
	
	private String t114Name;
	private String t114PhotoKey;
	private String t114PhotoUrl;
	
	private int spamInfo;
	private String spamReportText;
	private int displayExceptionMask = 0;
	/**
	 * Set only by setSmsMmsQuried; nothing in this class clears it.
	 */
	private boolean smsMmsQueried;
    private boolean newCandidate = false;

    private String cnapName;
    private String cdnipName;
    private String number;
    private String type;
    private long date;
    private long voiceDuration;
    private long videoDuration;
   
    
    private long messageId;
    private long messageDate;
    private String messageText;
    /**
     * Shared by reference, not duplicated, when copyFrom copies another model.
     */
    private Message2 smsMmsModel = null;
    
	/**
	 * Lazily filled caches of formatted strings; null means not computed yet.
	 */
	private String displaySectionIndexDate = null;
	private String displayTime = null;
	
    /**
     * Stays -1 until setReportSecurityType is called.
     */
    private int reportSecurityType = -1;
    
	public void setSmsMmsQuried() {
		smsMmsQueried = true;
	}
	
	public boolean isSmsMmsQueried() {
		return smsMmsQueried;
	}
	
    private long oldRoomId;
    
    public CallLogModel() {
        super();
        copyFrom(null);
    }
    
    public CallLogModel(ContactInfo info) {
        super(info);
        copyFrom(null);
    }
    
    public CallLogModel(CallLogModel info) {
        super(info);
        copyFrom(info);
    }
    
    /**
     * With a source, copies its fields and makes new lists holding the same ids, so adding an id
     * to the copy does not touch the source, while the message model is shared; with null, only
     * creates the empty lists that the add methods rely on.
     */
    private void copyFrom(CallLogModel callLog) {
        if (callLog != null) {
            callLogUid = callLog.callLogUid;
            elapsedDays = callLog.elapsedDays;
            roamingCountry = callLog.roamingCountry;
            logTypeFlag = callLog.logTypeFlag;
            callLogIdList = new ArrayList<>(callLog.callLogIdList);
            callLogUidList = new ArrayList<>(callLog.callLogUidList);
            hiddenCallLogIdList = new ArrayList<>(callLog.hiddenCallLogIdList);
            cnapInfo = callLog.cnapInfo;
            t114Name = callLog.t114Name;
            t114PhotoKey = callLog.t114PhotoKey;
            t114PhotoUrl = callLog.t114PhotoUrl;
            spamInfo = callLog.spamInfo;
            spamReportText = callLog.spamReportText;
            displayExceptionMask = callLog.displayExceptionMask;
            newCandidate = callLog.newCandidate;
            
            cnapName= callLog.cnapName;
            number= callLog.number;
            type= callLog.type;
            date= callLog.date;
            voiceDuration= callLog.voiceDuration;
            videoDuration= callLog.videoDuration;
            
            messageId = callLog.messageId;
            messageDate = callLog.messageDate;
            messageText = callLog.messageText;
            smsMmsModel = callLog.smsMmsModel;
            displaySectionIndexDate = callLog.displaySectionIndexDate;
            displayTime = callLog.displayTime;
            oldRoomId = callLog.oldRoomId;
        } else {
            callLogIdList = new ArrayList<>();
            callLogUidList = new ArrayList<>();
            hiddenCallLogIdList = new ArrayList<>();
        }
    }

    public long getCallLogUid() {
        return callLogUid;
    }
    
    public void setCallLogUid(long callLogUid) {
        this.callLogUid = callLogUid;
    }
    
    public int getElapsedDays() {
        return elapsedDays;
    }
    
    public void setElapsedDays(int elapsedDays) {
        this.elapsedDays = elapsedDays;
    }
    
    public String getRoamingCountry() {
        return roamingCountry;
    }
    
    public void setRoamingCountry(String roamingCountry) {
        this.roamingCountry = roamingCountry;
    }

    public int getLogTypeFlag() {
        return logTypeFlag;
    }

    public void setLogTypeFlag(int logTypeFlag) {
        this.logTypeFlag = logTypeFlag;
    }
    
    /**
     * Returns the live list, so changes made by the caller change this model.
     */
    public ArrayList<Long> getCallLogIdList() {
        return callLogIdList;
    }
    
    public void addCallLogId(long callLogId) {
        this.callLogIdList.add(callLogId);
    }
    
    public ArrayList<Long> getCallLogUidList() {
        return callLogUidList;
    }
    
    public void addCallLogUid(long callLogUid) {
        this.callLogUidList.add(callLogUid);
    }
    /**
     * Builds a new list with the visible ids first and the hidden ids after; duplicates are kept
     * and the model's own lists are not changed.
     */
    public ArrayList<Long> getCallLogIdListWithHidden() {
        ArrayList<Long> callLogIdListWithHidden = new ArrayList<>();
        callLogIdListWithHidden.addAll(callLogIdList);
        callLogIdListWithHidden.addAll(hiddenCallLogIdList);
        return callLogIdListWithHidden;
    }
    
    public void addHiddenCallLogId(long callLogId) {
        this.hiddenCallLogIdList.add(callLogId);
    }
    
    public int getSpamInfo() {
        return spamInfo;
    }
    
    public void setSpamInfo(int spamInfo) {
        this.spamInfo = spamInfo;
    }
    
    public String getSpamReportText() {
        return spamReportText;
    }
    
    public void setSpamReportText(String spamReportText) {
        this.spamReportText = spamReportText;
    }
    
    public String getT114Name() {
        return t114Name;
    }
    
    public void setT114Name(String t114Name) {
        this.t114Name = t114Name;
    }
    
    public String getT114PhotoKey() {
        return t114PhotoKey;
    }
    
    public void setT114PhotoKey(String t114PhotoKey) {
        this.t114PhotoKey = t114PhotoKey;
    }
    
    public String getT114PhotoUrl() {
        return t114PhotoUrl;
    }
    
    public void setT114PhotoUrl(String t114PhotoUrl) {
        this.t114PhotoUrl = t114PhotoUrl;
    }
    
    public int getDisplayExceptionMask() {
        return displayExceptionMask;
    }
    
    /**
     * Bits are ORed in and no method clears them; adding 1 and then 2 leaves 3.
     */
    public void addDisplayExceptionMask(int addDisplayExceptionMask) {
        this.displayExceptionMask |= addDisplayExceptionMask;
    }
    
    public boolean isNewCandidate() {
        return newCandidate;
    }

    public void setNewCandidate(boolean newCandidate) {
        this.newCandidate = newCandidate;
    }

    public String getCnapInfo() {
        return cnapInfo;
    }
    public void setCnapInfo(String cnapInfo) {
        this.cnapInfo = cnapInfo;
    }

    public String getCnapName() {
        return cnapName;
    }

    public void setCnapName(String cnapName) {
        this.cnapName = cnapName;
    }
    
    public String getCdnipName() {
        return cdnipName;
    }
    
    public void setCdnipName(String cdnipName) {
        this.cdnipName = cdnipName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }
    
    public long getMessageId() {
        return messageId;
    }
    
    public void setMessageId(long id) {
        this.messageId = id;
    }
    public long getMessageDate() {
        return messageDate;
    }
    
    public void setMessageDate(long date) {
        this.messageDate = date;
    }
    
    public String getMessageText() {
        return messageText;
    }
    
    public void setSmsMmsModel(Message2 smsMmsModel) {
        this.smsMmsModel = smsMmsModel;
    }
    
    public Message2 getSmsMmsModel() {
        return smsMmsModel;
    }
    
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 음성 통화시간을 반환
     */
    public long getDuration() {
        return voiceDuration;
    }

    public void setDuration(long duration) {
        this.voiceDuration = duration;
    }
    
    /**
     * Sum of the voice and video durations, both in whatever unit the setters received.
     */
    public long getTotalDuration() {
        return voiceDuration + videoDuration;
    }

    public long getVideoDuration() {
        return videoDuration;
    }
    
    public void setVideoDuration(long videoDuration) {
        this.videoDuration=videoDuration;
    }
    
    public long getOldRoomId() {
        return oldRoomId;
    }

    public void setOldRoomId(long oldRoomId) {
        this.oldRoomId = oldRoomId;
    }
    
    @Override
    public String getPrimaryPhoneNumber() {
        // Returns an empty string when the number is null or empty, or when the number-type field
        // equals LOG_NUMBER_TYPE_NO_NUMBER; for example a flag of 0x800013 masks to 0x800000 and
        // hides the number.
        if (!TextUtils2.isEmpty(this.number)) {
            return ((logTypeFlag & LOG_MASK_NUMBER_TYPE) != LOG_NUMBER_TYPE_NO_NUMBER)? this.number : "";
        }
        return "";
    }
    
    /**
     * Picks the shown text in order: the localized no-number string when getPrimaryPhoneNumber is
     * empty, the contact display name for a group call, otherwise the number formatted by
     * PhoneNumberHelper unless the WITHOUT_NUMBER_FORMAT bit is set; a group call without a number
     * still shows the no-number string because that check comes first.
     */
    public String getDisplayPhoneNumber() {
        String displayNumber = getPrimaryPhoneNumber();
        if (TextUtils2.isEmpty(displayNumber)) {
            displayNumber = CommApplication.getInstance().getString(StringResourceIds.call_log_no_phonenumber);
        } else if (isGroupCall()) {
            displayNumber = super.getDisplayName();
        } else {
            if ((displayExceptionMask & MASK_CALL_LOG_DISPLAY_EXCEPTION_WITHOUT_NUMBER_FORMAT) == 0) {
                displayNumber = PhoneNumberHelper.formatNumber(displayNumber);
            }
        }
        
        return displayNumber;
    }
    
    public String getDisplayTime() {
        // Formatted once with the device time format and cached; a later setDate does not refresh
        // it.
        if (displayTime == null) {
            displayTime = DateFormat.getTimeFormat(CommApplication.getInstance()).format(new Date(date));
        }
        return displayTime;
    }
    
    public String getDisplayVideoDuration() {
        return CommonUtils.getDisplayDuration(videoDuration);
    }
    
    public String getDisplayVoiceDuration() {
        return CommonUtils.getDisplayDuration(voiceDuration);
    }
    
    public String getDisplayTotalDuration() {
        return CommonUtils.getDisplayDuration(voiceDuration+videoDuration);
    }
    
    public String getDisplaySectionIndexDate() {
        // Computed once against the current time of the first call and then cached, so neither
        // setDate nor a change of day updates it.
        if (displaySectionIndexDate == null) {
            displaySectionIndexDate = CommonUtils.getDisplaySectionIndexDate(Calendar.getInstance().getTimeInMillis(), FORMAT_STRING_CALL_LOG_DAY, date);
        }
        return displaySectionIndexDate;
    }
        
    public boolean isOemLog() {
        // True when the lowest bit of the uid is set; for example uid 7 is an OEM log and uid 6 is
        // a database log.
        return (callLogUid & LOG_SOURCE_OEM) == LOG_SOURCE_OEM;
    }

    public boolean isTgroupOn() {
        // Masks bits 4 to 7 and compares them with 48.
        return (logTypeFlag & LOG_MASK_CATEGORY) == LOG_CATEGORY_GROUPON;
    }
    
    public boolean isGroupCall() {
        return (logTypeFlag & LOG_MASK_CATEGORY) == LOG_CATEGORY_GROUP_CALL;
    }
    
    public boolean isMessage() {
        return isMessage(logTypeFlag);
    }
    
    public boolean isCbsMessage() {
        return (logTypeFlag & LOG_ADD_INFO_CBS_MESSAGE) != 0;
    }
    
    public boolean isNumberTypeLostCenter() {
        return (logTypeFlag & LOG_MASK_NUMBER_TYPE) == LOG_NUMBER_TYPE_LOST_CENTER;
    }
    
    /**
     * Static form so a raw flag can be tested without a model; true when the category bits equal
     * 32.
     */
    public static boolean isMessage(int logTypeFlag) {
        return (logTypeFlag & LOG_MASK_CATEGORY) == LOG_CATEGORY_MESSAGE;
    }
    
    @Override
    public String toString() {
        // Debug text; the flag is printed in hex so its bit fields can be read off digit by digit.
        StringBuffer buffer = new StringBuffer();
        buffer.append("  mCallLogUid : [" + callLogUid + "]\n");
        buffer.append("  getRawContactId : [" + getRawContactId() + "]\n");
        buffer.append("  isOemLog : [" + isOemLog() + "]\n");
        buffer.append(String.format("  mLogTypeFlag : [0x%X]\n", logTypeFlag));
        buffer.append("  displayName : [" + getDisplayName() + "]\n");
        buffer.append("  mCnapName : [" + cnapName + "]\n");
        buffer.append("  mNumber : [" + number + "]\n");
        buffer.append("  displaynumber : [" + getPrimaryPhoneNumber() + "]\n");
        buffer.append("  mType : [" + type + "]\n");
        buffer.append("  mDate : [" + date + "]\n");
        buffer.append("  displaySectionIndexDate : [" + displaySectionIndexDate + "]\n");
        buffer.append("  mRoamingCountry : [" + roamingCountry + "]\n");
        buffer.append("  mT114Name : [" + t114Name + "]\n");
        buffer.append("  mCnapInfo : [" + cnapInfo + "]\n");
        buffer.append("  mDuration : [" + voiceDuration + "]\n");
        buffer.append("  mVideoDuration : [" + videoDuration + "]\n");
        buffer.append("  mOldRoomId : [" + oldRoomId + "]\n");
        buffer.append("  mergeCount : [" + callLogIdList.size() + "]\n");
        
        return buffer.toString();
    }

    /**
     * The uid as a decimal string, so two models with the same uid share one image key.
     */
    public String getImageUniqueKey() {
        return String.valueOf(callLogUid);
    }
    
    public Bitmap getPhotoBitmap(boolean thumbnail, boolean isCircular) {
        return null;
    }
    
    public void setReportSecurityType(int reportSecurityType) {
        this.reportSecurityType = reportSecurityType;
    }
    
    public int getReportSecurityType() {
        return reportSecurityType;
    }
    
    @Override
    public boolean equals(Object o) {
        // Any CallLogModel, a subclass included, with the same uid is equal whatever its other
        // fields hold.
        if (o == null || !(o instanceof CallLogModel)) {
            return false;
        }
        
        final CallLogModel log = (CallLogModel)o;
        return this.callLogUid == log.getCallLogUid();
    }
    
    @Override
    public int hashCode() {
        // Uses only the uid, matching equals; uid 2 gives 31 + 34 = 65, and for large uids only
        // the low 32 bits of the result are kept.
        return (int) (31L + 17L * callLogUid);
    }

}
