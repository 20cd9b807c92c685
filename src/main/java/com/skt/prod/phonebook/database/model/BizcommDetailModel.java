/*
 * Holds the detail record of one business entry and moves it through an Android Parcel. The record
 * covers name, split address, coordinates, category, homepage, profile photo, phone, business
 * hours, parking and delivery text, and edit status. writeToParcel and the static readFromParcel
 * handle the same 23 fields in the same order, so the two must always change together.
 * getBizcommModel copies a subset onto a BizcommModel. getFullAddress and hasLogo derive display
 * values from the address and photo fields, and the is*Available checks turn stored text into
 * booleans by comparing it with AVAILABLE.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.prod.comm.lib.utils.TextUtils2;

/**
 * 비즈커뮤니케이션 단말 데이터 VO
 */
public class BizcommDetailModel implements Parcelable {
	/**
	 * Parking and delivery availability are kept as text, and only a value equal to AVAILABLE
	 * makes isParkingAvailable or isDeliveryAvailable return true.
	 */
	public static final String AVAILABLE = "가능";
	public static final String NOT_AVAILABLE = "불가능";

	//수정중 상태
	public static final int MODIFY_OK = 0;
	/**
	 * Values for the status field, which starts at MODIFY_OK. status is declared long, so these
	 * int constants widen when assigned.
	 */
	public static final int MODIFY_PROCESSING = 1;

    /**
     * Fields have package access, so readFromParcel and other code in this package assign them
     * directly without going through the setters.
     */
    long bizcommId = 0;
    String name = null;
    String address = null;
    String addressNumber = null;
    String addressDetail = null;
    /**
     * Coordinates stay 0 when never set, and a Parcel round trip keeps that 0.
     */
    double geoLatitude = 0;
    double geoLongitude = 0;
    String categoryId = null;
    String categoryName = null;
    String homepage = null;
    String profilePhotoUrl = null;
    String profilePhotoKey = null;

    
    String phoneNumber = null;
    String roadAddr = null;
    String etcRoadAddr = null;
    String businessStartTime = null;
    String businessEndTime = null;
    String businessDetailInfo = null;
    String parkingAvailable = null;
    String parkingDetailInfo = null;
    String deliveryAvailable = null;
    String deliveryDetailInfo = null;
    
    //수정중 상태 데이터 추가
    long status = MODIFY_OK;


    public BizcommDetailModel() {

    }

    // Parcel 데이터로 필드 복원 (writeToParcel 과 같은 순서)
    static void readFromParcel( BizcommDetailModel model, Parcel in ) {
		// Reads in exactly the order writeToParcel writes. A Parcel carries no field names, so
		// inserting, removing or reordering a read on one side shifts every later value into the
		// wrong field, for example a string read where the long status was written.
		model.bizcommId = in.readLong();
		model.name = in.readString();
		model.address = in.readString();
		model.addressNumber = in.readString();
		model.addressDetail = in.readString();
		model.geoLatitude = in.readDouble();
		model.geoLongitude = in.readDouble();
		model.categoryId = in.readString();
		model.categoryName = in.readString();
		model.homepage = in.readString();
		model.profilePhotoUrl = in.readString();
		model.profilePhotoKey = in.readString();
		model.phoneNumber = in.readString();
		model.roadAddr = in.readString();
		model.etcRoadAddr = in.readString();
		model.businessStartTime = in.readString();
		model.businessEndTime = in.readString();
		model.businessDetailInfo = in.readString();
		model.parkingAvailable = in.readString();
		model.parkingDetailInfo = in.readString();
		model.deliveryAvailable = in.readString();
		model.deliveryDetailInfo = in.readString();
		model.status = in.readLong();
    }

    /**
     * Builds a new BizcommModel on each call with only the id, name, the three address parts,
     * phone number, and photo URL and key. Coordinates, category, homepage, road addresses, hours,
     * parking, delivery and status are not carried over.
     */
    public BizcommModel getBizcommModel() {
    	BizcommModel model = new BizcommModel();
    	
		model.setBizcommId( bizcommId );
		model.setName( name );
		model.setAddress( address );
		model.setAddressNumber( addressNumber );
		model.setAddressDetail( addressDetail );	
		model.setPhoneNumber( phoneNumber );
		model.setProfilePhotoUrl( profilePhotoUrl );
		model.setProfilePhotoKey( profilePhotoKey );
		
    	return model;
    }
    
    
    public long getBizcommId() {
		return bizcommId;
	}

	public void setBizcommId( long bizcommId ) {
		this.bizcommId = bizcommId;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress( String address ) {
		this.address = address;
	}

	public String getAddressNumber() {
		return this.addressNumber;
	}

	public void setAddressNumber( String addressNumber ) {
		this.addressNumber = addressNumber;
	}

	public String getAddressDetail() {
		return this.addressDetail;
	}

	public void setAddressDetail( String addressDetail ) {
		this.addressDetail = addressDetail;
	}

	public double getGeoLatitude() {
		return geoLatitude;
	}

	public void setGeoLatitude( double geoLatitude ) {
		this.geoLatitude = geoLatitude;
	}

	public double getGeoLongitude() {
		return geoLongitude;
	}

	public void setGeoLongitude( double geoLongitude ) {
		this.geoLongitude = geoLongitude;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId( String categoryId ) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName( String categoryName ) {
		this.categoryName = categoryName;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage( String homepage ) {
		this.homepage = homepage;
	}

	public String getProfilePhotoUrl() {
		return this.profilePhotoUrl;
	}

	public void setProfilePhotoUrl( String profilePhotoUrl ) {
		this.profilePhotoUrl = profilePhotoUrl;
	}

	public void setProfilePhotoKey( String profilePhotoKey ) {
		this.profilePhotoKey = profilePhotoKey;
	}

	public String getProfilePhotoKey() {
		return this.profilePhotoKey;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber( String phoneNumber ) {
		this.phoneNumber = phoneNumber;
	}

	public String getRoadAddr() {
		return roadAddr;
	}

	public void setRoadAddr( String roadAddr ) {
		this.roadAddr = roadAddr;
	}

	public String getEtcRoadAddr() {
		return etcRoadAddr;
	}

	public void setEtcRoadAddr( String etcRoadAddr ) {
		this.etcRoadAddr = etcRoadAddr;
	}

	public String getBusinessStartTime() {
		return businessStartTime;
	}

	public void setBusinessStartTime( String businessStartTime ) {
		this.businessStartTime = businessStartTime;
	}

	public String getBusinessEndTime() {
		return businessEndTime;
	}

	public void setBusinessEndTime( String businessEndTime ) {
		this.businessEndTime = businessEndTime;
	}

	public String getBusinessDetailInfo() {
		return businessDetailInfo;
	}

	public void setBusinessDetailInfo( String businessDetailInfo ) {
		this.businessDetailInfo = businessDetailInfo;
	}

	public String getParkingAvailable() {
		return parkingAvailable;
	}

	public void setParkingAvailable( String parkingAvailable ) {
		this.parkingAvailable = parkingAvailable;
	}

	/**
	 * Exact, case-sensitive match against AVAILABLE with no trimming. null, NOT_AVAILABLE, or the
	 * same word with surrounding spaces all give false.
	 */
	public boolean isParkingAvailable() {
		return AVAILABLE.equals( this.parkingAvailable );
	}
	
	public String getParkingDetailInfo() {
		return parkingDetailInfo;
	}

	public void setParkingDetailInfo( String parkingDetailInfo ) {
		this.parkingDetailInfo = parkingDetailInfo;
	}

	public String getDeliveryAvailable() {
		return deliveryAvailable;
	}
	
	public boolean isDeliveryAvailable() {
		return AVAILABLE.equals( this.deliveryAvailable );
	}

	public void setDeliveryAvailable( String deliveryAvailable ) {
		this.deliveryAvailable = deliveryAvailable;
	}

	
	public long getStatus() {
    	return status;
    }

    public void setStatus( long status ) {
    	this.status = status;
    }

    public String getDeliveryDetailInfo() {
		return deliveryDetailInfo;
	}

	public void setDeliveryDetailInfo( String deliveryDetailInfo ) {
		this.deliveryDetailInfo = deliveryDetailInfo;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields are file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format that readFromParcel reads back. status goes last, so
		// a field added here must be added at the same position there.
		dest.writeLong( this.bizcommId );
		dest.writeString( this.name );
		dest.writeString( this.address );
		dest.writeString( this.addressNumber );
		dest.writeString( this.addressDetail );
		dest.writeDouble( this.geoLatitude );
		dest.writeDouble( this.geoLongitude );
		dest.writeString( this.categoryId );
		dest.writeString( this.categoryName );		
		dest.writeString( this.homepage );
		dest.writeString( this.profilePhotoUrl );
		dest.writeString( this.profilePhotoKey );
		dest.writeString( this.phoneNumber );
		dest.writeString( this.roadAddr );
		dest.writeString( this.etcRoadAddr );
		dest.writeString( this.businessStartTime );
		dest.writeString( this.businessEndTime );
		dest.writeString( this.businessDetailInfo );
		dest.writeString( this.parkingAvailable );
		dest.writeString( this.parkingDetailInfo );
		dest.writeString( this.deliveryAvailable );
		dest.writeString( this.deliveryDetailInfo );
		dest.writeLong( this.status );
	}


	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<BizcommDetailModel> CREATOR = new BizcommDetailModelCreator();

	/**
	 * True only when TextUtils2.isTrimEmpty reports neither the photo key nor the photo URL as
	 * empty. One of the two alone is not enough.
	 */
	public boolean hasLogo() {
		return !TextUtils2.isTrimEmpty( this.profilePhotoKey ) && !TextUtils2.isTrimEmpty( this.profilePhotoUrl );
    }
	
	/**
	 * 주소, 번지, 상세주소를 합친 전체 주소 반환
	 *
	 * @return
	 */
	public String getFullAddress() {
		// Joins the parts with single spaces, but only when address itself is not empty. Address
		// "A-ro", number "12", detail "B-dong" gives "A-ro 12 B-dong". With the detail empty it
		// gives "A-ro 12". With address empty it gives "", even if number and detail are set.
		StringBuilder sb = new StringBuilder();

		if( !TextUtils2.isTrimEmpty( this.address  ) ) {
			sb.append( this.address );
			
			if( !TextUtils2.isTrimEmpty( this.addressNumber  ) ) {
				sb.append( " " + this.addressNumber );
			}
			if( !TextUtils2.isTrimEmpty( this.addressDetail  ) ) {
				sb.append( " " + this.addressDetail );
			}
			
		}

		// Trimming removes whitespace carried at the ends of the joined parts, such as a trailing
		// space inside addressDetail.
		return sb.toString().trim();
	}

}
