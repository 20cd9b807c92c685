/*
 * Static helpers for files on device storage: making a timestamped image path, resolving a content
 * or file Uri to a readable path, deleting files or whole trees, and reading, copying, moving and
 * writing bytes and streams. Most failures are swallowed and reported as a null, false or zero
 * return rather than thrown. The stream helpers copy in fixed-size chunks until read returns -1.
 * The listener variant of writeStreamToFile reports each chunk through FileWriteListener and
 * deletes the partial file on failure.
 */
package com.skt.prod.comm.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.common.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private static String lastPath ="";
	
	/**
	 * Synchronized on the class, so concurrent callers run one at a time. It creates the watermark
	 * folder if needed and returns the folder's canonical path, a slash and a timestamped .jpg
	 * name; the file itself is not created. If the canonical path cannot be read, the name is
	 * appended to INVISIBLE_MEDIA_FOLDER_PATH instead.
	 */
	public synchronized static String generateImageFilePath() {
		String imagePath = "";
		
		final File dir = new File(StoragePaths.INVISIBLE_MEDIA_FOLDER_WATERMARK_PATH);
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		try {
			imagePath = dir.getCanonicalPath() + "/";	
		} catch (IOException e) {
			imagePath = StoragePaths.INVISIBLE_MEDIA_FOLDER_PATH;
		}
		
		imagePath += DateUtils.getFilenameWithTimeStamp("jpg");
		
		return imagePath;
	}
	
	/**
	 * A null, empty or blank path gives false without touching the file system.
	 */
	public static boolean isExistFile(final String filePath) {
		boolean isExist = false;
		
		if (!TextUtils2.isTrimEmpty(filePath)) {
			File file = new File(filePath);
			isExist = file.exists();
		}
		
		return isExist;
	}

	/**
	 * Returns true if the path is already a directory, otherwise the result of mkdirs, so a path
	 * that names an existing regular file yields false.
	 */
	public static boolean verifyDirectory(String fullDirPathString) {
		File dirFile = new File(fullDirPathString);
		if (!dirFile.isDirectory()){
			//創建文件夾
			 return dirFile.mkdirs();
		}
		return true;
	}
	
	public static String convertImageContentUriToFilePath(final Uri contentUri, String filePath) {
		
		String resultFilePath = null;
		ContentResolver cr = null;
		String imgPath = null;
		Cursor cursor = null;
		ParcelFileDescriptor dest = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		Context context = CommApplication.getInstance().getApplicationContext();
		cr = context.getContentResolver();
		if (contentUri.toString().startsWith("content:")) {
			try {
				String[] img_proj = {MediaStore.Images.Media.DATA};
				cursor = cr.query(contentUri, img_proj, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					imgPath = cursor.getString(columnIndex);
				} else {
					imgPath = null;
				}
			} catch (Exception e) {
				imgPath = null;
			} finally {
				if (cursor != null) { cursor.close(); }
			}

			// If the copy is skipped because filePath is null or external storage is unavailable,
			// the result stays null. If the copy throws, the unusable imgPath is returned, and it
			// may itself be null.
			if (imgPath == null || imgPath.startsWith("http") || !isExistFile(imgPath)) {
				try {
					dest = cr.openFileDescriptor(contentUri, "r");
					if (dest != null && filePath != null) {
						if (TextUtils2.isExternalStorageAvailable()) {
							fis = new FileInputStream(dest.getFileDescriptor());
							fos = new FileOutputStream(filePath);

							byte[] data = new byte[8192];
							int length = -1;
							while ((length = fis.read(data)) != -1) {
								fos.write(data, 0, length);
							}
							fos.flush();

							resultFilePath = filePath;
						}
					}
				} catch (Exception e) { 
					resultFilePath = imgPath;
				} finally {
					try { if (fos != null) fos.close(); } catch (IOException e) { }
					try { if (fis != null) fis.close(); } catch (IOException e) { }
				}
			} else {
				resultFilePath = imgPath;
			}
		} else if (contentUri.toString().startsWith("file:")) {
			resultFilePath = contentUri.toString().replace("file://", "");
		}

		return resultFilePath;
	}

	public static boolean deleteFile(String filePath) {
		boolean result = false;
		File file = null;

		if (!TextUtils2.isEmpty(filePath)) {
			file = new File(filePath);
			if (file.exists()) {
				result = file.delete();
			}
		}

		return result;
	}
	
	/**
	 * Does nothing unless external storage is available and the path is an existing directory.
	 */
	public static void deleteAllFilesInDirectory(String dirPath) {
		if (TextUtils2.isExternalStorageAvailable()) {
			File dirFile = new File(dirPath);
			
			if (dirFile.exists() && dirFile.isDirectory()) {
				deleteChildrenRecursively(dirFile, true);
			}
		}
	}
	
	/**
	 * Deletes every regular file below dirOrFile but never deletes a directory, so the folder tree
	 * stays in place with no files left in it. ignorSelf only spares dirOrFile when dirOrFile is
	 * itself a file; every recursive call passes false.
	 */
	private static void deleteChildrenRecursively( final File dirOrFile, final boolean ignorSelf) {
		if (dirOrFile != null && dirOrFile.exists()) {
			if (dirOrFile.isDirectory()) {
				File[] children = dirOrFile.listFiles();
				
				if (children != null) {
					final int size = children.length;
					for (int i = 0; i < size; i++) {
						deleteChildrenRecursively(children[i], false);
					}
				}
			} else {
				if (!ignorSelf) {
					dirOrFile.delete();
				}
			}			
		}
	}
	
	/**
	 * Works post-order: children are deleted first, so each directory is already empty when delete
	 * is called on it. The argument must not be null.
	 */
	public static void deleteAllFileAndDirectory(final File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isDirectory()) {
				File[] children = fileOrDirectory.listFiles();
				
				if (children != null) {
					final int size = children.length;
					for (int i = 0; i < size; i++) {
						deleteAllFileAndDirectory(children[i]);
					}
				}
			}
			
			fileOrDirectory.delete();
		}
	}

	/**
	 * 파일로 부터 바이트렬을 읽어내서 반환한다.
	 */
	public static byte[] getBytesArray(final String filePath) {
		// Returns null when the file cannot be opened or reading fails, and closes the stream it
		// opened.
		byte[] bytes = null;
		InputStream ins = null;

		try {
			ins = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
		} 

		if (ins != null) {
			try {
				bytes = getBytesArray(ins);
			} catch (IOException e) {
			} finally {
				if (ins != null) {
					try { ins.close(); } catch (IOException e) {}
				}
			} 
		}

		return bytes;
	}

	/**
	 * 스트림으로 부터 바이트렬을 읽어내서 반환한다. 
	 * @param ins 입력스트림
	 * @return 바이트렬
	 * @throws IOException
	 */
	public static byte[] getBytesArray(final InputStream ins) throws IOException {
		// Reads in 4096-byte chunks until the end of the stream, so an empty stream gives a
		// zero-length array. The stream is left open for the caller to close.
		final byte[] buffer = new byte[4096];
		int read = -1;

		ByteArrayOutputStream buffered;

		buffered = new ByteArrayOutputStream();

		while ((read = ins.read(buffer, 0, buffer.length)) != -1){
			buffered.write(buffer, 0, read);
		}

		return buffered.toByteArray();
	}
	
	/**
	 * 파일을 이동시킨다. 기존 파일은 삭제됩니다.
	 */
	public static boolean fileMove(String originalFilePath, String destFilePath) {
		boolean result = false;
		
		if (!TextUtils2.isEmpty(originalFilePath) && !TextUtils2.isEmpty(destFilePath)) {
			try {
				File originalFile = new File(originalFilePath);
				File destFile = new File(destFilePath);
				
				// The boolean returned by renameTo is not used; success is judged only by whether
				// destFile exists afterwards.
				originalFile.renameTo(destFile);
				
				result = destFile.exists();				
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		
		return result;
	}
	
	/**
	 * 파일복사. 기존 파일은 삭제되지 않고 내용이 복사됩니다.
	 */
	public static boolean fileCopy(String originalFilePath, String destFilePath) {
		boolean result = false;
		
		// Both paths must be non-empty. Any exception or error makes the result false, while a
		// completed copy returns true.
		if (!TextUtils2.isEmpty(originalFilePath) && !TextUtils2.isEmpty(destFilePath)) {
			try {
				File originalFile = new File(originalFilePath);
				File destFile = new File(destFilePath);
				
				FileInputStream in = new FileInputStream(originalFile);
				FileOutputStream out = new FileOutputStream(destFile);

				int read;
				byte[] buffer = new byte[8192];

				while ((read = in.read(buffer)) != -1){
					out.write(buffer, 0, read);
				}

				in.close();
				out.close();

				result = true;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		
		return result;
	}
	/**
	 * 바이트렬을 파일로 쓴다.
	 * @param filePath 바이트렬을 쓸 파일명 (전체 경로)
	 * @param bytes 실제 바이트렬
	 * @return 성공/실패여부
	 */
	public static boolean writeBytesToFile(final String filePath, final byte[] bytes) {
		boolean succeed = false;
		FileOutputStream fos = null;

		try {
			// FileOutputStream truncates an existing file. A null bytes array throws inside the
			// try block and yields false.
			fos = new FileOutputStream(filePath);
			fos.write(bytes, 0, bytes.length);

			fos.flush();
			succeed = true;
		} catch (Exception e) {
			succeed = false;
		} finally {
			if (fos != null) {
				try { fos.close(); } catch (IOException e) {};
			}
		}

		return succeed;
	}
	
	/**
	 * 스트림을 파일로 쓴다.
	 * @param filePath 파일 경로 (전체)
	 * @param in 입력 스트림
	 * @return 쓰여진바이트 개수 (실패시 0)
	 */
	public static int writeStreamToFile(final String filePath, final InputStream in) {
		// Counts the bytes written. The result is 0 both for an empty stream and for a failure, so
		// callers cannot tell the two apart by it. The input stream is closed in every case.
		int writenByteAmounts = 0;
		
		OutputStream out = null;
		
		try {
			out = new FileOutputStream(new File(filePath));
			
			byte[] buffer = new byte[4096];
			int count = 0;
			
			while((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				writenByteAmounts += count;
			}
		} catch (Exception e) {
			writenByteAmounts = 0;
		} catch (Error e) {
			writenByteAmounts = 0;
		} finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) {}
			}
			
			if (out != null) {
				try { out.flush(); out.close(); } catch (Exception e) {}
			}
		}
		
		return writenByteAmounts;
	}

	public static long writeStreamToFile(final String filePath, final InputStream in, final FileWriteListener listener) {
		File file = new File(filePath);

		// Creates any missing parent folders before the stream is opened.
		if(!file.exists()){
			File dir = file.getParentFile();
			if(!dir.exists()) dir.mkdirs();
		}

		long writenByteAmounts = 0;

		OutputStream out = null;

		try {
			out = new FileOutputStream(new File(filePath));

			if (listener != null) {
				// The listener receives the output stream before any byte is written.
				listener.onCreatedOutputStream(out);
			}

			byte[] buffer = new byte[4096];
			int count = 0;

			while((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				writenByteAmounts += count;

				if (listener != null) {
					// Reports the running total after each chunk. When every read fills the
					// buffer, a 10000-byte stream reports 4096, then 8192, then 10000.
					listener.onProgress(writenByteAmounts);
				}

			}
		} catch (Exception e) {
			writenByteAmounts = 0;
			// A failure discards the partial file and reports 0 bytes.
			file.delete();
		} catch (Error e) {
			writenByteAmounts = 0;
			file.delete();
		} finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) {}
			}

			if (out != null) {
				try { out.flush(); out.close(); } catch (Exception e) {}
			}
		}

		return writenByteAmounts;
	}
	
}
