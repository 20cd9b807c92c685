/*
 * Unchecked exception for failed API calls that carries an int error code, an optional message and
 * the API name and domain. Missing names and domains become "UNDEFINED". The message is kept in a
 * field of its own and never passed to Throwable, so getMessage() stays null while toString
 * reports all four fields.
 */
package com.skt.prod.phonebook.exception;

/*
 * Api 호출 에러시 사용
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 316226247802482115L;

    private int mErrorCode;
    private String mErrorMessage;
    private String mApiName;
    private String mApiDomain;

    /*
     * @param   errorCode   에러코드
     */
    public ApiException(int errorCode) {
        // Message is left null and both name and domain become "UNDEFINED".
        this(errorCode, null, null, null);
    }
    
    
    public ApiException(int errorCode, String errorMessage, String apiName, String apiDomain) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mApiName = apiName == null ? "UNDEFINED" : apiName;
        mApiDomain = apiDomain == null ? "UNDEFINED" : apiDomain;
    }


    public int getErrorCode() {
        return mErrorCode;
    }
    

    public String getErrorMessage() {
        return mErrorMessage;
    }

    
    public String getApiDomain() {
        return mApiDomain;
    }
    
    
    public String getApiName() {
        return mApiName;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // e.g. code 15000 with no other values prints "ApiException: mErrorCode [15000],
        // mErrorMessage [null], mApiDomain [UNDEFINED], mApiName [UNDEFINED]".
        sb.append("ApiException: ")
          .append("mErrorCode [").append(mErrorCode).append("]")
          .append(", mErrorMessage [").append(mErrorMessage).append("]")
          .append(", mApiDomain [").append(mApiDomain).append("]")
          .append(", mApiName [").append(mApiName).append("]");
        
        return sb.toString();
    } 
    
    
}
