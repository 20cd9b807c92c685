package com.a.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Per-package tile store. It keeps memory LRU caches for base, bicycle road and bicycle facility
 * tiles, a small time-limited traffic map, and PNG files under TILES_PATH_HD.
 */
public final class TileCache {
	 static private String mBaseUrl =null;
	 static private String mRttiUrl =null;
	 static private String mTileCacheUrl =null;
	
	/**
	 * Called from MapUtils.setInitMap. It must run before the request methods below, which read
	 * these fields when building URLs.
	 */
	public static void setBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl;
		mRttiUrl = mBaseUrl + "/tmap/rtti/1.0.0/";
		mTileCacheUrl = mBaseUrl + "/tmap/tilecache.cgi/1.0.0/";
	}
	
	public String PackageName ="";
	public String TILES_PATH_HD = null;		//내부 저장소 타일 경로
	/**
	 * The traffic cache trims once it holds more than MaxTileNum + AddTileNum entries.
	 */
	public int MaxTileNum = 4;			//저장 타일 최대 개수
	public int AddTileNum = 2;			//타일 추가 가능 최대 개수
	
	private String mDataPath = "/data/data/";	//타일 저장공간 Path
	protected StringBuilder mTileIdBuilder = new StringBuilder(40);
	private LruCache<String, Bitmap> mTileCache = null; // Tile Image Cashe
	protected Map<String, TrafficTile> mTrafficCache = new LinkedHashMap<String, TrafficTile>();    // 교통정보 Cache
	private LruCache<String, Bitmap> mBicycleCache = null; // Bicycle track Image Cashe
	private LruCache<String, Bitmap> mBicycleFacilityCache = null; // Bicycle facility Image Cashe
	protected ArrayList<String> mTileFileNames = new ArrayList<String>();	//내부 저장소에 존재하는 타일 이름	
	public TileDownloader downloader=null; // 타일 다운로드 담당
	
	/**
	 * Construction deletes the tile files in TILES_PATH_HD, so files from an earlier run are not
	 * reused.
	 */
	public TileCache(Context context,String packageName,TileDownloader downLoader) {
		
		downloader=downLoader;
		PackageName = packageName;
		TILES_PATH_HD = mDataPath + PackageName + "/skptiles_hd";
		
		// Set total Tile & size need
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int maxLength = windowManager.getDefaultDisplay().getWidth();
		if (maxLength < windowManager.getDefaultDisplay().getHeight()) {
			maxLength = windowManager.getDefaultDisplay().getHeight();
		}
		// The size grows with the longer screen side: 1920 px gives maxTile 2 and (2*2+1)^2 * 1024
		// = 25600.
		int maxTile = (int) Math.ceil(maxLength / 1024d);
		int cacheSize = (int) ((maxTile + maxTile + 1.0d) * (maxTile + maxTile + 1.0d)) * 1024;

		// Tile cache 개수와 사이즈 초기화
		mTileCache = new TileImageCache(this, cacheSize);
		
		// 자전거 도로 폴리곤 Tile cache 개수와 사이즈 초기화
		mBicycleCache = new BicycleImageCache(this, cacheSize);
		
		// 자전거 도로시설 Tile cache 개수와 사이즈 초기화
		mBicycleFacilityCache = new BicycleFacilityImageCache(this, cacheSize);
	
		//내부 저장소 맨처음 로딩시 한는 작업...
		deleteCacheTile();	// 앱 처음 구동시 내부 저장소 File 초기화 
	}

	/**
	 * Empties the memory tile cache, deletes the files directly inside TILES_PATH_HD but not the
	 * directory, and forgets their names.
	 */
	public final void deleteCacheTile() {

		// Tile cache내 파일들 삭제
		removeTileImageFromCache();

		// Tile file들 삭제
		File fileforDelete = new File(TILES_PATH_HD);

		if (fileforDelete.isDirectory()) {
			if (fileforDelete.listFiles() != null && fileforDelete.listFiles().length > 0) {
				File filelist[] = fileforDelete.listFiles();
				for (File currentFile : filelist) {
					currentFile.delete();
				}
			}
		}

		mTileFileNames.clear(); // 파일이름 초기화

	}

	//타일 이미지 파일 삭제 후 저장소 파일 이름 목록 재구성
	public final void resetNameInFS(int key) {	 

		mTileFileNames.clear();

		// Tile file들 삭제
		File fileforDelete = new File(TILES_PATH_HD);

		if (fileforDelete.isDirectory()) {
			if (fileforDelete.listFiles() != null && fileforDelete.listFiles().length > 0) {
				File filelist[] = fileforDelete.listFiles();
				for (File currentFile : filelist) {
					currentFile.delete();
				}
			}
		}

		// Runs after the deletion, so the rebuilt list holds only entries that File.delete left
		// behind. A missing directory is created here.
		File dir = new File(TILES_PATH_HD);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		} else {
			if (dir.listFiles() != null && dir.listFiles().length > 0) {
				File filelist[] = dir.listFiles();
				for (File file : filelist) {
					mTileFileNames.add(file.getName());
				}
			}
		}
	}

	/**
	 * Synchronized because the builder is shared. The id is z_x_y plus the format suffix, e.g.
	 * "15_27934_12690.jpg" when tileSource is null.
	 */
	public synchronized final String calculateTileId(MapTileSource tileSource, int x, int y, int z) {
		mTileIdBuilder.setLength(0);
		mTileIdBuilder.append(z).append('_').append(x).append('_').append(y);
		mTileIdBuilder.append(tileSource == null ? ".jpg" : tileSource.getTileFormatData());		
		return mTileIdBuilder.toString();
	}
	

	/**
	 * Tile의 Bitmap을 불러오는 함수 (다운로드 요청 없음)
	 * @param key
	 * @param tileSource
	 * @param x
	 * @param y
	 * @param z
	 * @param isFileSave URL 생성 여부
	 * @return 메모리(캐시)에 해당되는 이미지 있으면 Bitmap Return
	 * 		null 메모리(캐시)에 해당되는 이미지 없는 경우 
	 */
	public final Bitmap getTileImageForMapAsync(String key, MapTileSource tileSource, int x, int y, int z,
			boolean isFileSave) {
		// Never queues a load; only reports what is already in memory.
		return resolveTileImage(key, tileSource, x, y, z, isFileSave,false);
	}


	/**
	 * 
	 * getTileImageForMapAsync, getTileImageForMapSync 처리함수
	 * @param key
	 * @param tileSource
	 * @param x
	 * @param y
	 * @param z
	 * @param tilePath URL 생성 여부
	 * @param isDownLoad 다운받을지 유무(true:다운 처리)
	 * @return getTileImage이미지
	 */
	private Bitmap resolveTileImage(String key, MapTileSource tileSource, int x, int y, int z,
			boolean tilePath, boolean isDownLoad) {
		return getTileImage(key, tileSource, x, y, z, tilePath, isDownLoad);
	}

	/**
	 * 
	 * 캐시에 없으면 LocalTile 생성 후 파일 또는 다운로드 요청
	 * @param key
	 * @param tileSource
	 * @param x
	 * @param y
	 * @param z
	 * @param tilePath URL 생성 여부
	 * @param isDownLoad 다운받을지 유무(true:다운 처리)
	 * @return null:캐시에 이미지가 없는 경우 
	 * 	 		캐시에 있는 경우 해당이미지 Bitmap Return
	 */
	private synchronized Bitmap getTileImage(String key, MapTileSource tileSource, int x, int y, int z, boolean tilePath,
			boolean isDownLoad) {
		Bitmap returnTileBitmap = null;
		if (key == null) {
			key = calculateTileId(tileSource, x, y, z);
		}
		// A miss always returns null, and the bitmap arrives later through the downloader.
		if (this.mTileCache.getCache(key) == null) {

			String tileurl = null;
			// When tilePath is true, tileSource must not be null.
			if (tilePath)
				tileurl = tileSource.getUrlLoadData(x, y, z);


			LocalTile tile = new LocalTile(downloader, null, tileurl,null, key, tileSource, x, y, z,0);
			
			//다운로드 요청(파일 저장요청)         
			if (isDownLoad) {
				if (tile.tileId != null) {
					// A name already on disk is loaded from its file. Otherwise the network is
					// used, and only when a URL exists.
					if (mTileFileNames.contains(tile.tileId)) {
						tile.filepath = TILES_PATH_HD + "/" + tile.tileId;
					    downloader.requestToFileDownload(tile);
					} else if (this.mTileCache.getCache(tile.tileId) == null && tile.url != null) {
					    downloader.downloadRequest(tile);
					}
					
				}
			}
		} else {
			returnTileBitmap = this.mTileCache.getCache(key);
		}
		
		return returnTileBitmap;

	}

	/**
	 * 교통정보 Tile 이미지 다운로드 요청
	 * @param x
	 * @param y
	 * @param z
	 */
	public final void requestTrafficImage(int x, int y, int z) {
		
		//타일에 대한 서버주소 정의
		String url = "";
		String baseUrl = mRttiUrl;

		// Zoom 17 and above share the LV17 folder. z=12 gives the rtti base plus
		// "LV12/12/x/y.png".
		if(z >=17)
		{
			url = baseUrl + "LV17" + "/" + Integer.toString(z) + "/" + Integer.toString(x)
					+ "/" + Integer.toString(y) + ".png";
		}
		else
		{
			url = baseUrl + "LV" + Integer.toString(z) + "/" + Integer.toString(z) + "/" + Integer.toString(x)
					+ "/" + Integer.toString(y) + ".png";
		}

		LocalTile tile = new LocalTile(downloader, null, url, null, "", null, x, y, z,1);
		if(tile.url != null) downloader.downloadRequest(tile);  //다운로드 요청
	}

	/**
	 * 자전거도로폴리곤 Tile 이미지 다운로드 요청
	 * @param x
	 * @param y
	 * @param z
	 */
	public final void requestBicycleImage(int x, int y, int z) {
		
		//타일에 대한 서버주소 정의
		String url = "";
		String baseUrl = mTileCacheUrl;

		if(z>=17) {
			url = baseUrl + "bicCompRoad_lv17/" + Integer.toString(z) + "/" + Integer.toString(x)
				+ "/" +  Integer.toString(y) + ".png";
		} else {
			url = baseUrl + "bicCompRoad_lv" + Integer.toString(z) + "/" + Integer.toString(z) + "/" + Integer.toString(x)
				+ "/" +  Integer.toString(y) + ".png";
		}

		LocalTile tile = new LocalTile(downloader, null, url, null, "", null, x, y, z,2);
		if(tile.url != null) downloader.downloadRequest(tile);  //다운로드 요청
	}
	
	public final void insertImage(String key, Bitmap image) {

		// Writes when the name is not on disk yet, or when more than 30 names are listed so the
		// writer trims old files. Each call starts a new thread.
		if(mTileFileNames.size() > 30 || !mTileFileNames.contains(key)) {
			TileWriter thread = new TileWriter(this, key, image);
			thread.start();	
		}
	}

	/**
	 * 메모리(캐시)에 Tile 정보 저장시 호출
	 */
	public final void setTileImageFromCache(String id, Bitmap bitmap) {
		try {

			// Locks the cache itself, not this object. The first bitmap stored for an id is kept.
			synchronized (mTileCache) {
				if (this.mTileCache.getCache(id) == null) {
					this.mTileCache.putCache(id, bitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 메모리(캐시)에 교통 Tile 정보 저장시 호출
	 */
	public final void setTafficFromCache(String sUrl, Bitmap btmTraffic) {
		 
		try {
			if(mTrafficCache.containsValue(sUrl)) return;
			// When there are 7 entries, the two oldest by insertion are dropped before adding, so
			// at most 7 are held. Errors are ignored.
			if (mTrafficCache.size() > this.MaxTileNum + this.AddTileNum) {

				 ArrayList<String> keys = new ArrayList<String>(mTrafficCache.keySet());
				 mTrafficCache.remove(keys.get(0));
			     mTrafficCache.remove(keys.get(1));
					 
			}
			long loadTime = System.currentTimeMillis();			
			TrafficTile traffic = new TrafficTile(this, btmTraffic, loadTime);
			mTrafficCache.put(sUrl, traffic);
		} catch (Exception e) {				 
		}			
	}		

	/**
	 * Tile Image Cache 초기화
	 */
	public final void removeTileImageFromCache() {	 
		if (this.mTileCache.getSize() > 0) {
			 mTileCache.allEvict();
		}
	}

	/**
	 * 교통정보 Cache 초기화
	 */
	public final void removeTafficFromCache() {
		try {
			
			 ArrayList<String> keys = new ArrayList<String>(mTrafficCache.keySet());
			 for(int i = 0;i < keys.size();i++) {
				 mTrafficCache.remove(keys.get(i));
			 }
			mTrafficCache.clear();
			mTrafficCache = null;
			mTrafficCache = new LinkedHashMap<String, TrafficTile>();			
		} catch (Exception e) {
		}		
	}

	//메모리(캐시)에서 Tile image 반환
	public final Bitmap getTileImageFromCache(String id) {
		
		Bitmap tileImage = null;

		try {
		tileImage = this.mTileCache.getCache(id);
		} catch (Exception e) {
		}
 
		return tileImage;
		
	}

	/**
	 * 메모리(캐시)에서 교통 Tile 이미지 반환 (5분 경과시 캐시에서 제거)
	 */
	public final Bitmap getTrafficImageFromCache(String sUrl) {
		
		Bitmap btmTraffic = null;

		try {
			TrafficTile traffic = mTrafficCache.get(sUrl);
			if(traffic ==null){
			
			}else{

				long loadTime = System.currentTimeMillis();
				// Age in whole minutes, truncated, so 4 min 59 s still counts as 4.
				long diffsec = (loadTime - traffic.getloadTime()) / 1000;
				long diffloadTime = diffsec / 60;

				// Expired entries are dropped and null is returned, so the caller must request the
				// tile again.
				if(diffloadTime >= 5) {				
					mTrafficCache.remove(sUrl);	
					traffic = null;
					System.gc();
				}
				else {
					btmTraffic = traffic.getTrafficeTile();		
				}
			}
		} catch (Exception e) {
		}
	 
		return btmTraffic;


	}

	/**
	 * Tile의 Bitmap을 불러오는 함수 (캐시에 없으면 파일 또는 다운로드 요청)
	 * @param key
	 * @param tileSource
	 * @param x
	 * @param y
	 * @param z
	 * @param isFileSave URL 생성 여부
	 * @return 캐시에 있으면 Bitmap, 없으면 null
	 */
	public final Bitmap getTileImageForMapSync(String key, MapTileSource tileSource, int x, int y, int z,
			boolean isFileSave) {
		// Same lookup, but a miss queues a file load or a download.
		return resolveTileImage(key, tileSource, x, y, z, isFileSave,true);
	}
	
	/**
	 * 메모리(캐시)에 자전거도로폴리곤 Tile 정보 저장시 호출
	 */
	public final void setBicycleFromCache(String sUrl, Bitmap btmBicycle) {
		try {
			// The first bitmap per key is kept; later ones are ignored.
			if (mBicycleCache.getCache(sUrl) == null) {
				mBicycleCache.putCache(sUrl, btmBicycle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 자전거도로폴리곤 Cache 초기화
	 */
	public final void removeBicycleFromCache() {
		if (this.mBicycleCache.getSize() > 0) {
			this.mBicycleCache.allEvict();
		}
	}

	/**
	 * 자전거도로폴리곤 Tile image 반환
	 */
	public final Bitmap getBicycleImageFromCache(String sUrl) {
		Bitmap btmBicycle = null;
		try {
			btmBicycle = this.mBicycleCache.getCache(sUrl);
		} catch (Exception e) {
		}
	 
		return btmBicycle;
	}

	/**
	 * 자전거도로시설 Tile 이미지 다운로드 요청
	 * @param x
	 * @param y
	 * @param z
	 */
	public final void requestBicyclefacilityImage(int x, int y, int z) {
		
		//타일에 대한 서버주소 정의
		String baseUrl = mTileCacheUrl;
		String url = baseUrl;

		if(z >= 17) {
			url = baseUrl + "facility_LV17" + "/" + Integer.toString(z) + "/" + Integer.toString(x)
				+ "/" + Integer.toString(y) + ".png";
		} else if(z >= 15) {
			url = baseUrl + "facility_LV" + Integer.toString(z) + "/" + Integer.toString(z) + "/" + Integer.toString(x)
				+ "/" + Integer.toString(y) + ".png";
		}

		LocalTile tile = new LocalTile(downloader, null, url, null, "", null, x, y, z,3);
		if(tile.url != null) downloader.downloadRequest(tile);  //다운로드 요청
	}
	
	/**
	 * 메모리(캐시)에 자전거시설 Tile 정보 저장시 호출
	 */
	public final void setBicyclefacilityFromCache(String sUrl, Bitmap btmBicyclefacility ) {
		try {
			if (mBicycleFacilityCache.getCache(sUrl) == null) {
				mBicycleFacilityCache.putCache(sUrl, btmBicyclefacility);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 자전거시설 Cache 초기화
	 */
	public final void removeBicyclefacilityFromCache() {
		if (this.mBicycleFacilityCache.getSize() > 0) {
			this.mBicycleFacilityCache.allEvict();
		}
	}

	/**
	 * 자전거시설 Tile image 반환
	 */
	public final Bitmap getBicyclefacilityFromCache(String sUrl) {
		Bitmap btmBicyclefacility = null;
		try {
			btmBicyclefacility = this.mBicycleFacilityCache.getCache(sUrl);
		} catch (Exception e) {
		}
	 
		return btmBicyclefacility;
	}
	
}
