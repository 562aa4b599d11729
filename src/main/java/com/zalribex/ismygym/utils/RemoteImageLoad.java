/*
 * Fetches an image from a URL on a background AsyncTask and passes the Drawable, or a failure
 * call, to a RemoteImageInterface delegate. A static counter caps running downloads at eight.
 * Requests beyond that go into two parallel static queues of URLs and delegates, and each finished
 * task starts the next queued one with a new instance. Optionally, a decoded image is read from or
 * written back as a PNG file in the cache folder that init chooses, so init must run before
 * caching takes effect.
 */
package com.zalribex.ismygym.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.zalribex.ismygym.interfaces.RemoteImageInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Queue;

public class RemoteImageLoad extends AsyncTask<String,Void,Drawable>{
	
	/**
	 * Limit checked against peticionesEnCurso before a new task is executed; above it the request
	 * is queued instead.
	 */
	public static final int NUMERO_MAXIMO_PETICIONES_CONCURRENTES = 8;
	/**
	 * Cache limit in megabytes, compared in init after the folder size in bytes is divided by 1024
	 * twice.
	 */
	public static final int MAX_CACHE_SIZE = 10;
	public static final boolean FORCE_USE_SD_CARD = true;
	/**
	 * Shared by all instances: incremented in initLoad and decremented in onPostExecute, so a slot
	 * is held from execute until the result has been delivered.
	 */
	private static int peticionesEnCurso = 0;
	
	boolean useCache = false;
	/**
	 * Kept in step with colaDelegatesPeticiones: the n-th URL belongs to the n-th delegate, so
	 * both must always be added and polled together.
	 */
	private static Queue<String> colaUrlsPeticiones = new LinkedList<String>();
	private static Queue<RemoteImageInterface> colaDelegatesPeticiones = new LinkedList<RemoteImageInterface>();
	private RemoteImageInterface delegate;
    private static File cacheDir;
    
    private String url;

    public RemoteImageLoad(RemoteImageInterface delegate) {
       this.delegate = delegate;
       useCache = false;
    }
    
    public RemoteImageLoad(RemoteImageInterface delegate,boolean useCache) {
    	this.delegate = delegate;
    	this.useCache = useCache;
    }

    /**
     * Uses external storage when it is mounted, else the app cache dir, and creates the folder if
     * needed. It wipes the folder once it grows past MAX_CACHE_SIZE. The division is integer:
     * 11,500,000 bytes gives 11230 KB and then 10 MB, which is not over 10, so nothing is cleared;
     * 12,000,000 bytes gives 11 MB and clears it.
     */
    public static void init(Context context) {
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	        cacheDir = new File(Environment.getExternalStorageDirectory(), "gymapp-examplecenter");
	    else
	        cacheDir = context.getCacheDir();
	    if (!cacheDir.exists()) {
	        cacheDir.mkdirs();
	    }else{
	        long carpetaSize = folderSize(cacheDir);
	        long carpetaKB = carpetaSize / 1024;
			if((carpetaKB/1024) > MAX_CACHE_SIZE){
	        	RemoteImageLoad.clearCache();
	        }
	    }
    }
    
    /**
     * Runs on the main thread. It notifies the delegate first, then writes the cache, releases the
     * slot and only then starts the next queued request, so the counter is already below the limit
     * when siguienteImagen calls cargaImagenRemota.
     */
    protected void onPostExecute(Drawable result) {
    	if (delegate != null){
			if(result == null){
				delegate.cargaImagenRemotaKo();
			}else{
		    	delegate.cargaImagenRemotaOk(result);
			}
		}
		// url is set only by cargaImagenRemota; writeCacheImage itself skips a null result, so
		// failed loads write nothing.
		if(useCache && cacheDir != null && url != null){
			writeCacheImage(url,result);
		}
    	endLoad();
    	siguienteImagen();
    }

	@Override
	protected Drawable doInBackground(String... params) {
		Drawable drawable = null;
		try {
			URL imageUrl = new URL(params[0]);
		    URLConnection uc = imageUrl.openConnection();
		    uc.setUseCaches(useCache);
		    // Both connecting and reading may each take up to 30 seconds before the exception path
		    // leaves drawable null.
		    uc.setConnectTimeout(30000);
		    uc.setReadTimeout(30000);

		   	// The stream is closed in finally even when decoding throws.
		   	InputStream is = (InputStream)uc.getContent();
		   	try {
		   		drawable = Drawable.createFromStream(is, "src");
		   	} finally {
		   		is.close();
		   	}

		} catch (final Exception e) {
			// onPostExecute reports the failure and frees the slot
			Log.d("ismygym", "Error al cargar la imagen remota: "+e.getMessage());
		}
		return drawable;
	}

	@Override
	protected void onPreExecute() {
	};

	@Override
	protected void onProgressUpdate(Void... values) {
	};
	
	public void setDelegate(RemoteImageInterface delegate){
		this.delegate = delegate;
	}
	
    /**
     * Entry point. A cache hit calls the delegate at once and never starts a task or takes a slot.
     * Otherwise the request either runs now or is queued with this instance's delegate. A queued
     * instance never executes itself; the new instance built in siguienteImagen does.
     */
    public void cargaImagenRemota(String url) {
    	this.url = url;
    	if(useCache && cacheDir != null){
    		Drawable drawable = getCacheImage(url);
    		if(drawable != null){
				if (delegate != null){
			    	delegate.cargaImagenRemotaOk(drawable);
				}
    			return;
    		}
    	}
    	if(peticionesEnCurso < NUMERO_MAXIMO_PETICIONES_CONCURRENTES){
    		initLoad(url);
    	}else{
    		colaUrlsPeticiones.add(url);
    		colaDelegatesPeticiones.add(delegate);
    	}
    }
    
    /**
     * An AsyncTask can execute only once, so each instance serves a single download.
     */
    private void initLoad(String url) {
    	peticionesEnCurso++;
    	this.execute(url);
    }
    
    private void endLoad() {
    	peticionesEnCurso--;
    }
    
    /**
     * Queued loads inherit the useCache flag of the instance that just finished, not the flag of
     * the instance that queued them.
     */
    private void siguienteImagen() {
    	if(colaUrlsPeticiones.size() > 0){
    		RemoteImageInterface siguienteDelegate = colaDelegatesPeticiones.poll();
    		if(siguienteDelegate == null){
    			// Nobody waits for this image: its url is dropped and the next one is tried
    			colaUrlsPeticiones.poll();
    	    	siguienteImagen();
    		}else{
	    		RemoteImageLoad nuevaCarga = new RemoteImageLoad(siguienteDelegate,useCache);
	    		nuevaCarga.cargaImagenRemota(colaUrlsPeticiones.poll());
    		}
    	}
    }
    
    public void removeCacheImage(String url){
    	// URLEncoder turns the URL into one flat file name, so slashes and colons do not create
    	// subfolders. getCacheImage and writeCacheImage use the same encoding, so all three find
    	// the same file.
    	String filename = URLEncoder.encode(url);
        File fichero = new File(cacheDir, filename);
        if(fichero.exists()){
        	fichero.delete();
        }
    }
	
    public Drawable getCacheImage(String url){
		Drawable drawable = null;
        if(url != null && !url.equals("")){
	        String filename = URLEncoder.encode(url);
	        File f = new File(cacheDir, filename);
	        if(f.exists()){
	        	// A file that does not decode (corrupt or partly written) counts as not cached
	        	Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
	        	if(bitmap != null){
	        		drawable = new BitmapDrawable(bitmap);
	        	}
	        }
        }
		return drawable;
    }
    
    public void writeCacheImage(String url,Drawable drawable){
        if(drawable != null && url != null && !url.equals("")){
	        try{
		        String filename = URLEncoder.encode(url);
		        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		        File fichero = new File(cacheDir, filename);
		        FileOutputStream stream = new FileOutputStream(fichero);
		        // PNG is lossless, so the quality argument of 100 has no effect.
		        bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);
		        stream.flush();
		        stream.close();
	        }catch(FileNotFoundException e){
	        	e.printStackTrace();
	        }catch(IOException e){
	        	e.printStackTrace();
	        }
        }
    }
    
    public static void clearCache(){
    	// Removes each entry directly inside cacheDir; listFiles returns null when the folder
    	// cannot be read, and that case is skipped.
    	File[] archivos = cacheDir.listFiles();
    	if(archivos != null){
	        for(File archivo : archivos){
	        	archivo.delete();
	        }
    	}
    }
    
    /**
     * Adds up file lengths, descending recursively into every subfolder.
     */
    public static long folderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }
}
