/*
 * Plain mutable holder for one three-level business category, each level a code plus a display
 * name. The category tasks create one instance per bizCategory XML element and fill it through the
 * setters before adding it to the list given to a listener. The fields are also public, so they
 * can be read or written directly.
 */
package com.a.route;

/** 비즈니스 분류 */
public final class BizCategory {
    
    public String upperBizCode; // 대분류 코드
    
    public String upperBizName; // 대분류명
    
    public String middleBizCode; // 중분류 코드
    
    public String middleBizName; // 중분류명
    
    /**
     * BizCategoryTask never sets the lower pair, so its results keep both fields null;
     * BizCategoryByCodeTask fills all six fields.
     */
    public String lowerBizCode; // 소분류 코드
    
    public String lowerBizName; // 소분류명
    
    /** @exclude */
    public final void setUpperBizCode(String upperBizCode) {
        // Setters store the value as given, with no null or format check.
        this.upperBizCode = upperBizCode;
    }
    
    /** 대분류 코드를 반환한다. */
    public final String getupperBizCode() {
        return this.upperBizCode;
    }
    
    /** @exclude */
    public final void setUpperBizName(String upperBizName) {
        this.upperBizName = upperBizName;
    }
    
    /** 대분류명을 반환한다. */
    public final String getUpperBizName() {
        return this.upperBizName;
    }
    
    /** @exclude */
    public final void setMiddleBizCode(String middleBizCode) {
        this.middleBizCode = middleBizCode;
    }
    
    /**
     * 중분류 코드를 반환한다.
     * 
     */
    public final String getMiddleBizCode() {
        return this.middleBizCode;
    }
    
    /** @exclude */
    public final void setMiddleBizName(String middleBizName) {
        this.middleBizName = middleBizName;
    }
    
    /**
     * 중분류명을 반환한다.
     * 
     */
    public final String getMiddleBizName() {
        return this.middleBizName;
    }
    
    /** @exclude */
    public final void setLowerBizCode(String lowerBizCode){
        this.lowerBizCode = lowerBizCode;
    }
    
    /**
     * 소분류 코드를 반환한다.
     * 
     */
    public final String getLowerBizCode(){
        return this.lowerBizCode;
    }
    
    /** @exclude */
    public final void setLowerBizName(String lowerBizName){
        this.lowerBizName = lowerBizName;
    }
    
    /**
     * 소분류명을 반환한다.
     * 
     */
    public final String getLowerBizName(){
        return this.lowerBizName;
    }
}
