package com.a.route;

/**
 * Plain holder for one reverse geocoding answer. Every field is a String, numeric values included,
 * and starts as null.
 */
public final class ReverseGeocodeResult {

	public String strFullAddress = null;  				//전체주소
	public String strCity_do = null;       				//시도명
	public String strGu_gun = null;       				//시군구명
	public String strLegalDong = null;     				//법정동명
	public String strRi = null;						//리
	public String strBunji = null;					//번지
	public String strRoadName = null;				//도로명
	public String strBuildingName = null;   			//빌딩명
	public String strBuildingIndex = null;  			//빌딩번호
	public String strLegalDongCode = null; 			//법정동첨부코드
	public String strAddressType = null;    		//주소타입
	public String strMappingDistance = null;		//매핑거리
	public String strRoadCode = null;				//도로관리번호
}
