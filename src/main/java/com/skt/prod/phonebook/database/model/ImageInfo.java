/*
 * Plain holder for one image request: its URL, requested width and height, a type string, an
 * authentication flag and a cookie domain.
 */
package com.skt.prod.phonebook.database.model;

public final class ImageInfo {
    /**
     * Every field starts empty (null, 0 or false) and changes only through its setter. Nothing is
     * checked, so negative sizes or null strings are stored as given.
     */
    private String url = null;
    private int width = 0;						// 요청한 width
    private int height = 0;						// 요청한 height
    private String type = null;
    private boolean isAuth = false;
    private String cookieDomain = null;

    public final void setUrl(String url) {
		this.url = url ;
	}

    public final String getUrl() {
		return url ;
	}
    
    public final void setWidth(int width) {
		this.width = width ;
	}

    public final int getWidth() {
		return width ;
	}

    public final void setHeight(int height) {
		this.height = height ;
	}

    public final int getHeight() {
		return height ;
	}

    public final void setType(String type) {
		this.type = type ;
	}

    public final String getType() {
		return type ;
	}

    public final void setIsAuth(boolean auth) {
		this.isAuth = auth ;
	}

    public final boolean getIsAuth() {
		return isAuth ;
	}

	public final void setCookieDomain(String cookieDomain) {
		this.cookieDomain = cookieDomain;
	}

	public final String getCookieDomain() {
		return cookieDomain;
	}
}
