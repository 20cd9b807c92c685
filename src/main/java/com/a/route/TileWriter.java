/*
 * A background thread that saves one tile bitmap as a file in the owner's tile directory and adds
 * its name to the owner's shared mTileFileNames list. If the list holds more than 30 names, it
 * first removes ten entries and deletes their files.
 */
package com.a.route;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

final class TileWriter extends Thread {

	final TileCache mOwner;
	final String mFileName;
	final Bitmap mBitmap;
	
	TileWriter(TileCache owner, String fileName, Bitmap bitmap) {
		super();
		mOwner = owner;
		mFileName = fileName;
		mBitmap = bitmap;
	}
	
	@Override
	public final void run() {
		
		try {
			sleep(40);
		} catch (InterruptedException e) {				
		}
		
		//최대 저장개수(30개)를 넘었을때 앞에서 부터 10개의 File과 ArrayList 삭제		
		if (mOwner.mTileFileNames.size() > 30) {

			int i =0;
			while(i < 10){
				try{
					new File(mOwner.TILES_PATH_HD + "/" + mOwner.mTileFileNames.get(i)).delete();
					mOwner.mTileFileNames.remove(i);	
					i = i + 1;
				}
				catch(Exception e){
					break;
				}
			}
		}
		
		if (!mOwner.mTileFileNames.contains(mFileName)) {
			//File 생성 및 Tile Image 내부 메모리저장소에 저장
			try {
				FileOutputStream out = new FileOutputStream(mOwner.TILES_PATH_HD + "/" + mFileName);	
				// PNG is lossless, so Bitmap.compress ignores the quality value of 60.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 60, out);								
				out.close();
				// The name is recorded only after the file has been written and closed. A checked
				// exception skips this step, while a RuntimeException is rethrown.
				mOwner.mTileFileNames.add(mFileName);
			} 
			catch(RuntimeException e) {
				throw e;
			}
			catch (Exception e) {
			}
		}	
		
		
	}
}
