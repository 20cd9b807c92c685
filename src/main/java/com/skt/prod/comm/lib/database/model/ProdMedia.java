/*
 * Carries a media file's path, derived file name, text content, rotation and crop rectangle, and
 * can be passed through a Parcel. The instance owns its crop Rect: constructors create a fresh one
 * and setters copy into it. getCropRange hands out that same instance, so changes to the returned
 * Rect change this object.
 */
package com.skt.prod.comm.lib.database.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ProdMedia implements Parcelable{

	/**
	 * Rotation value meaning no rotation has been set; the path constructor uses it as the
	 * default.
	 */
	public static final int IMAGE_ROTATE_NULL = -1;

	private String filepath;
	private String filename;
	private String content;
	private int rotate;
	private Rect cropRange;

	public ProdMedia(ProdMedia other) {
		this.filepath = other.filepath;
		this.filename = other.filename;
		this.content = other.content;
		this.rotate = other.rotate;
		// Copies the Rect so the two objects never share crop state. A null other throws
		// NullPointerException.
		this.cropRange = new Rect(other.cropRange);
	}

	public ProdMedia(Parcel in){
		this.filepath = in.readString();
		this.filename = in.readString();
		this.content = in.readString();
		this.rotate = in.readInt();
		// Java evaluates arguments left to right, so the four reads take left, top, right and
		// bottom in the order writeToParcel wrote them.
		this.cropRange = new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

	/**
	 * The file name starts as null and is derived from the path on the first getFilename call.
	 */
	public ProdMedia(String filepath) {
		this.filepath = filepath;
		this.content = "";
		this.rotate = IMAGE_ROTATE_NULL;
		this.cropRange = new Rect(0, 0, 0, 0);
	}

	public String getFilepath() {
		return this.filepath;
	}
	public void setFilepath(String filePath) {
		this.filepath = filePath;
	}
	public String getFilename() {
		if (this.filename == null && this.filepath != null) {
			// Derived lazily and cached: "/a/b/photo.jpg" gives "photo.jpg". A path with no slash
			// gives the whole path, because lastIndexOf returns -1 and the substring starts at 0.
			this.filename = this.filepath.substring(this.filepath.lastIndexOf("/")+1, this.filepath.length());
		}
		return this.filename;
	}
	public void setFilename(String fileName) {
		if (fileName != null) {
			// Keeps only the part after the last slash. A null name is ignored and the previous
			// name stays.
			this.filename = fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
		}
	}
	public String getContent() {
		return this.content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getRotate() {
		return this.rotate;
	}
	public void setRotate(int rotate) {
		this.rotate = rotate;
	}
	public Rect getCropRange() {
		return cropRange;
	}
	public void setCropRange(Rect cropRange) {
		// Copies the values into the owned Rect, so the caller's Rect is not kept.
		this.cropRange.set(cropRange);
	}
	public void setCropRange(int left, int top, int right, int bottom) {
		this.cropRange.set(left, top, right, bottom);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.filepath);
		dest.writeString(this.filename);
		dest.writeString(this.content);
		dest.writeInt(this.rotate);
		dest.writeInt(this.cropRange.left);
		dest.writeInt(this.cropRange.top);
		dest.writeInt(this.cropRange.right);
		dest.writeInt(this.cropRange.bottom);
	}

	public static final Creator<ProdMedia> CREATOR = new ProdMediaCreator();
}
