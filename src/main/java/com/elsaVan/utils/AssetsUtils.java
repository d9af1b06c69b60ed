/*
 * Copies bundled asset files into the app's external cache directory, running the whole copy in
 * the constructor on the calling thread. Top-level XML files land in the cache root, and the asset
 * folders airports1/2, foodstore1/2 and overviewMaps/1/2 go into their own subdirectories. The
 * zipped user data file is extracted only when its XML is absent. A "writeupdatedfiles" preference
 * decides overwriting: existing files are replaced only until a run completes and sets it. Static
 * getters give readers these paths, and parseFile reads a stored file.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AssetsUtils implements Runnable
{
	private Context mContext;
	
	public AssetsUtils(Context context) {
		mContext = context;
		run();
	}

	boolean Overwrite;
	@Override
	public void run() {
		AssetManager am = mContext.getAssets();
		InputStream is;
		try {
			String BASEURL, BASE;
			String filenames[] = { "airport-tips-resources.xml", "aol-airportsData-Lite.xml", "aol-parkingData.xml", "aol-airlinesData.xml", "aol-busesTrainsData.xml", 
					"aol-rentalCarsData.xml", "aol-shuttlesData.xml", "aol-taxisLimosData.xml", "aol-terminalsData.xml" };
			
			// Overwrite is true only while the preference key is absent. After the first completed
			// run, existing files are kept and only missing ones are copied.
			Overwrite = PreferenceManager.getDefaultSharedPreferences(mContext).contains("writeupdatedfiles") == false;
			
	        // An empty subdirectory makes getBaseURL return the cache root.
	        String thisVersion = "";
			for(int i = 0; i < filenames.length; i++) {
				try {
					is = am.open(filenames[i]);
					TransferFile(filenames[i], is, getBaseURL(mContext, thisVersion));					
					is.close();
				} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x1:"+e); }
			}
			try {
				BASEURL = getBaseURL(mContext, thisVersion);
				File fItem = new File(BASEURL + "/aol-ugcData.xml");
				// Runs only when the extracted XML is absent. The zip is copied, unpacked beside
				// itself, then deleted, and failures are logged and ignored.
				if(fItem.exists() == false) {
					is = am.open("aol-ugcData.xml.zip");
					TransferFile("aol-ugcData.xml.zip", is, BASEURL);
					is.close();
					Decompress d = new Decompress(BASEURL + "/" + "aol-ugcData.xml.zip", BASEURL + "/");
					d.unzip();
					new File(BASEURL + "/" + "aol-ugcData.xml.zip").delete(); 
				}
			} catch(Exception e1) { Debugger.debug("LOADAssets x123:"+e1); }
			
			//AIRPORTS
			BASE = "airports1";
			// Both numbered airport folders write to one directory. On an overwriting run a
			// same-named file from airports2 replaces the airports1 copy; later runs keep
			// whichever exists.
			String tfiles[] = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, airportsDir));					
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}
			BASE = "airports2";
			tfiles = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, airportsDir));					
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}
			//FOODSTOREs
			BASE = "foodstore1";
			tfiles = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, foodStoreDir));
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}		
			BASE = "foodstore2";
			tfiles = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, foodStoreDir));					
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}
			//OVERVIEW MAPs
			BASE = "overviewMaps";
			tfiles = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, overviewMapDir));					
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}
			//OVERVIEW MAPs
			BASE = "overviewMaps1";
			tfiles = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, overviewMapDir));					
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}
			//OVERVIEW MAPs
			BASE = "overviewMaps2";
			tfiles = am.list(BASE);
			if(tfiles != null)
				for(int i = 0; i < tfiles.length; i++) {
					try {
						is = am.open(BASE + "/" + tfiles[i]);
						TransferFile(tfiles[i], is, getBaseURL(mContext, overviewMapDir));					
						is.close();
					} catch (FileNotFoundException e) { Debugger.debug("LOADAssets x2:"+e); }
				}
		} catch (Exception e) { Debugger.debug("LOADAssets xx:"+e); }
		// Set even when the outer catch swallowed an error, so later runs stop overwriting
		// regardless.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("writeupdatedfiles", "yes").commit();
	}

	public static final String airportsDir = "airportXMLs";
	public static final String foodStoreDir = "foodstoresXMLs";
	public static final String overviewMapDir = ".overviewMaps";

	public static String getAirportBaseURL(Context mContext) {
		return getBaseURL(mContext, airportsDir);
	}
	public static String getFoodStoreBaseURL(Context mContext) {
		return getBaseURL(mContext, foodStoreDir);
	}
	public static String getOverViewMapBaseURL(Context mContext) {
		return getBaseURL(mContext, overviewMapDir);
	}
	/**
	 * Returns the cache root. getExternalCacheDir returns null when external storage is
	 * unavailable, which surfaces here as a NullPointerException.
	 */
	public static String getBaseURL(Context mContext) throws NullPointerException {
		return getBaseURL(mContext, "");
	}
	/** Parses a stored data file with the reader's handler, and closes the file whatever happens. */
	public static void parseFile(XMLReader xr, String path) throws IOException, SAXException {
		FileInputStream in = new FileInputStream(path);
		try {
			xr.parse(new InputSource(in));
		} finally {
			in.close();
		}
	}

	/**
	 * Appends sub after a slash unless it already starts with one; null or empty sub leaves the
	 * root. Example: "/c" and "airportXMLs" give "/c/airportXMLs". mkdir creates only that last
	 * level, and its result is ignored.
	 */
	private static String getBaseURL(Context mContext, String sub) {
		String BASEURL;
		{
			BASEURL = mContext.getExternalCacheDir().getAbsolutePath();
			if(sub != null && sub.equals("") == false) {
				if(sub.startsWith("/") == false)
					BASEURL += "/" + sub;
				else
					BASEURL += sub;
			}
			File f = new File(BASEURL);
			f.mkdir();
		}
		return BASEURL;
	}
	/**
	 * Copies only when the target is missing or Overwrite is set, in 4 KB chunks until read
	 * returns end of stream. The caller closes the input stream. After an IOException the partial
	 * file is deleted, so a truncated copy is not later skipped as existing.
	 */
	private void TransferFile(String filename, InputStream is, String BASEURL) 
	{
		Debugger.debug("LOADAssets : TransferFile "+filename);
		File file = new File(BASEURL + "/" + filename);
		try {
			if((file.exists() == false) || Overwrite) {
				OutputStream os;
				os = new FileOutputStream(file , false);
				byte[] buffer = new byte[1024*4];
				int len;
				while((len = is.read(buffer)) > 0)
					os.write(buffer,0,len);
				os.close();
			}
		} catch (FileNotFoundException e) { e.printStackTrace();
		} catch (IOException e) { e.printStackTrace(); file.delete();
		} catch (Exception e) { e.printStackTrace(); }
	}
}
