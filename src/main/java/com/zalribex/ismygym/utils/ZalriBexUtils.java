/*
 * A lazily created singleton that loads two Quicksand typefaces from assets once, through the
 * application context, and serves them by file name. A static helper also builds a colour-tinting
 * filter.
 */
package com.zalribex.ismygym.utils;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;

import com.zalribex.ismygym.application.ZalriBexApplication;

import java.util.HashMap;
import java.util.Map;

public class ZalriBexUtils {
	private static ZalriBexUtils singleton = null; 
	
	private Map<String,Typeface> fonts;
	
	private ZalriBexUtils(){
		this.init(ZalriBexApplication.getContext());
	}
	
	public static ZalriBexUtils getInstance() {
		if (singleton == null) {
			singleton = new ZalriBexUtils();
		}
		return singleton;
	}

	public void init(Context context) {
		fonts = new HashMap<String,Typeface>();
		fonts.put("Quicksand_Bold.ttf",Typeface.createFromAsset(context.getAssets(), "Quicksand_Bold.ttf"));
		fonts.put("Quicksand_Book.ttf",Typeface.createFromAsset(context.getAssets(), "Quicksand_Book.ttf"));
	}
	
	public Typeface getFont(String font){
		// Returns null for any name other than the two file names loaded in init.
		return fonts.get(font);
	}

	
	/**
	 * Scales each channel by its value over 255, so drawn pixels are multiplied by the colour. For
	 * example, r=255, g=128, b=0, a=255 gives factors 1, about 0.5, 0 and 1, turning white into
	 * orange at full opacity.
	 */
	public static ColorFilter getColor(int r,int g,
			int b,int a){
		 float red = (float) r / 255;
		 float green = (float) g / 255;
		 float blue = (float) b / 255;
		 float alpha = (float) a / 255;

		 float[] colorMatrix = new float[] {
		         red, 0, 0, 0, 0,
		         0, green, 0, 0, 0,
		         0, 0, blue, 0, 0,
		         0, 0, 0, alpha, 0
		 };

		 ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		 return colorFilter;
	}
}
