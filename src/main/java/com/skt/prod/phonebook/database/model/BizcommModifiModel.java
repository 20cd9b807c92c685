/*
 * Extends the business detail record with the data of a registration or modification request. That
 * data covers which referer sent it, per-field check flags for the simple request, reporter
 * contact details, and the request id, auth code and SMS token. The class adds only getters and
 * setters and does not override writeToParcel. Parcelling an instance therefore carries just the
 * inherited fields and drops everything declared here.
 */
package com.skt.prod.phonebook.database.model;

/**
 * 수정중 비즈커뮤니케이션 단말 데이터 VO
 */
public class BizcommModifiModel extends BizcommDetailModel {
	/* 계정 등록 */
	public static final String REGISTER_REFERER = "Phonebook-Register-Profile";

	/* 수정요청 */
	public static final String MODIFICATION_REFERER = "Phonebook-Modification-Profile";

	/* 간편 수정요청 */
	public static final String MODIFICATIONSIMPLE_REFERER = "Phonebook-ModificationSimple-Profile";

    // 요청정보
	private String referer; //보고자 플랫폼

	//간편수정요청인경우
	private String simplePhoneNumberCheckYN;
	/**
	 * Like the other simple*CheckYN fields, this holds free text, and nothing here restricts its
	 * values.
	 */
	private String simpleNameCheckYN;
	private String simpleAddressCheckYN;
	private String simpleEtcCheckYN;

	// 보고자 정보
	private String reporterPhoneNumber = null;//보고자 전화번호
	/**
	 * Numeric reporter fields are 0 until set. requestId below also starts at 0 as a Java field
	 * default.
	 */
	private long reporterServiceType = 0;//서비스 타입
	private String reporterComment = null;//이유
	private String reporterEmail = null;
	private long reporterUserId = 0;
	private String feedbackYN = null;

    // 수정요청정보
    private long requestId;
    private String authCode = null; //고객수정 등록인증번호
    /**
     * Unlike the other fields, this one is protected, so subclasses can read and assign it without
     * the accessor.
     */
    protected String SMSCheckToken = null;// SMS 요청 식별자


	public String getReporterPhoneNumber() {
    	return reporterPhoneNumber;
    }

    public void setReporterPhoneNumber( String reporterPhoneNumber ) {
    	this.reporterPhoneNumber = reporterPhoneNumber;
    }

	public long getReporterServiceType() {
    	return reporterServiceType;
    }

    public void setReporterServiceType( long reporterServiceType ) {
    	this.reporterServiceType = reporterServiceType;
    }

    public String getReporterComment() {
    	return reporterComment;
    }

    public void setReporterComment( String reporterComment ) {
    	this.reporterComment = reporterComment;
    }

    public String getReporterEmail() {
    	return reporterEmail;
    }

    public void setReporterEmail( String reporterEmail ) {
    	this.reporterEmail = reporterEmail;
    }
    
	public long getReporterUserId() {
    	return reporterUserId;
    }

    public void setReporterUserId( long reporterUserId ) {
    	this.reporterUserId = reporterUserId;
    }

	/**
	 * Accepts any string; the three *_REFERER constants are not enforced here.
	 */
	public void setReferer( String referer ) {
		this.referer = referer;
	}

	public String getReferer() {
		return referer;
	}

	public String getFeedbackYN() {
		return feedbackYN;
	}

	public void setFeedbackYN(String feedbackYN) {
		this.feedbackYN = feedbackYN;
	}

	public String getSimplePhoneNumberCheckYN() {
		return simplePhoneNumberCheckYN;
	}

	public void setSimplePhoneNumberCheckYN(String simplePhoneNumberCheckYN) {
		this.simplePhoneNumberCheckYN = simplePhoneNumberCheckYN;
	}

	public String getSimpleNameCheckYN() {
		return simpleNameCheckYN;
	}

	public void setSimpleNameCheckYN(String simpleNameCheckYN) {
		this.simpleNameCheckYN = simpleNameCheckYN;
	}

	public String getSimpleAddressCheckYN() {
		return simpleAddressCheckYN;
	}

	public void setSimpleAddressCheckYN(String simpleAddressCheckYN) {
		this.simpleAddressCheckYN = simpleAddressCheckYN;
	}

	public String getSimpleEtcCheckYN() {
		return simpleEtcCheckYN;
	}

	public void setSimpleEtcCheckYN(String simpleEtcCheckYN) {
		this.simpleEtcCheckYN = simpleEtcCheckYN;
	}

	public String getAuthCode() {
		return this.authCode;
	}

	public void setAuthCode( String authCode ) {
		this.authCode = authCode;
	}

	public long getRequestId() {
		return this.requestId;
	}

	public void setRequestId( long requestId ) {
		this.requestId = requestId;
	}

	public String getSMSCheckToken() {
		return SMSCheckToken;
	}

	/**
	 * The parameter name differs from the field only in case, so the plain assignment targets the
	 * field without needing this.
	 */
	public void setSMSCheckToken( String sMSCheckToken ) {
		SMSCheckToken = sMSCheckToken;
	}
}
