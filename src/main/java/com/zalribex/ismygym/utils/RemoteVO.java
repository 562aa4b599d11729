/*
 * Fetches data from the gym API and turns a tagged JSON reply into Java objects. A load method
 * stores the URL, item, action and delegate, then runs CargaRemotaServer, which performs the GET
 * or POST off the main thread. Its onPostExecute hands the text to procesaRespuesta, which fills
 * listado and calls finCargaDatos or errorCargaDatos on the delegate. Each reply node keeps
 * attributes under "@a" (a type or a class name) and its value under "@v", and parseJsonObject and
 * parseJsonArray call each other to walk that tree. listado is never cleared, so repeated loads on
 * one instance append to the same list.
 */
package com.zalribex.ismygym.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class RemoteVO {
	/**
	 * Reserved keys in the map handed to CargaRemotaServer; every other key in that map becomes a
	 * request parameter.
	 */
	public static String FORM_METHOD = "FORM_METHOD";
	public static String FORM_METHOD_GET = "FORM_METHOD_GET";
	public static String FORM_METHOD_POST = "FORM_METHOD_POST";
	public static String FORM_URL = "FORM_URL";
	/**
	 * Parsed results: filled in procesaRespuesta and read by the delegate through getListado.
	 */
	protected List<Object> listado = new LinkedList<Object>();
	protected RemoteVOResponseInterface elemento;
	protected String url;
	protected String respuesta;
	protected String item;
	protected String action;
	public RemoteVO(){
		
	}
	
	public void loadRemoteUrlGet(String item,String action){
		loadRemoteUrlGet(item,action,"",null);
	}
	
	/**
	 * Here params is placed into the URL by UrlUtils.getUrlBase, so it must already be a query
	 * fragment such as a=1&b=2.
	 */
	public void loadRemoteUrlGet(String item,String action,String params,RemoteVOResponseInterface elemento){
		String url = completeUrl(action,item,params);
		this.item = item;
		this.action = action;
		loadRemoteUrlGet(url,params,elemento);
	}
	
	/**
	 * elemento is read back only when the reply arrives, so a second load on this instance before
	 * the first finishes sends both replies to the latest delegate.
	 */
	public void loadRemoteUrlGet(String urlBase,String params,RemoteVOResponseInterface elemento){
		url = urlBase;
		this.elemento = elemento;
		Map<String,Object> datos = new HashMap<String,Object>();
		CargaRemotaServer carga = new CargaRemotaServer();
		datos.put(FORM_URL, url);
		datos.put(FORM_METHOD, FORM_METHOD_GET);
		carga.execute(datos);
	}

	public void loadRemoteUrlPost(String item,String action){
		loadRemoteUrlPost(item,action,new HashMap<String,Object>(),null);
	}
	
	public void loadRemoteUrlPost(String item,String action,Map<String,Object> params,RemoteVOResponseInterface elemento){
		// Form values travel in the POST body rather than the URL, so completeUrl gets an empty
		// params string.
		String url = completeUrl(action,item,"");
		this.item = item;
		this.action = action;
		loadRemoteUrlPost(url,params,elemento);
	}
	
	public void loadRemoteUrlPost(String urlBase,Map<String,Object> params,RemoteVOResponseInterface elemento){
		url = urlBase;
		this.elemento = elemento;
		Map<String,Object> datos = new HashMap<String,Object>();
		CargaRemotaServer carga = new CargaRemotaServer();
		datos.put(FORM_URL, url);
		datos.put(FORM_METHOD, FORM_METHOD_POST);
		// Caller keys are merged after the reserved ones, so a caller key equal to FORM_URL or
		// FORM_METHOD would replace them.
		datos.putAll(params);
		carga.execute(datos);
	}
	
	private void procesaRespuesta(String contenido){

		if(contenido == null || contenido.equals("")){
			respuesta = "";
			if(elemento != null){
				if(elemento instanceof RemoteVOResponseInterface){
					elemento.errorCargaDatos(this);
				}
			}
			Log.d("ismygym", "Error al recuperar los datos remotos");
		}else{
			respuesta = contenido;
			try {
				JSONObject jsonObject = new JSONObject(respuesta);
				
				JSONObject jsonAttributes;
				if(jsonObject.optJSONObject("@a") == null){
					jsonAttributes = new JSONObject(); 
				}else{
					jsonAttributes = jsonObject.optJSONObject("@a");
				}
				// A missing "@a" gives an empty object, so type falls back to "string" and the
				// last branch is taken.
				String type = jsonAttributes.optString("type","string");
				
				JSONObject result = jsonObject.optJSONObject("result");
				JSONObject elementos = jsonObject.optJSONObject("elementos");
				if(type.equals("array")){
					listado.addAll(parseJsonArray(elementos.getJSONArray("@v")));
				}else if(type.equals("obj")){
					listado.add(parseJsonObject(jsonObject));
				}else{
					if(elementos != null){
						listado.addAll(parseJsonArray(elementos.getJSONArray("@v")));
					}else if(result == null){
						// take the first value that is an object
						Iterator<?> iter = jsonObject.keys();
						// JSONObject does not promise key order, so "first" means the first object
						// value its key iterator yields.
						while( iter.hasNext() ){
						    Object element = iter.next();
							if(jsonObject.get((String)element) instanceof JSONObject){
								listado.add(parseJsonObject(jsonObject.getJSONObject((String) element)));
								break;
							}
						}
					}else{
						listado.add(parseJsonObject(result));
					}
				}
				if(elemento != null){
					if(elemento instanceof RemoteVOResponseInterface){
						elemento.finCargaDatos(this);
					}
				}
				
			} catch (JSONException e) {
				// Reached for malformed text, and also for the JSONException parseJsonObject
				// throws when a class cannot be built; finCargaDatos is then skipped.
				Log.e("ismygym", "Error al parsear el json "+e.toString());
			
				if(elemento != null){
					if(elemento instanceof RemoteVOResponseInterface){
						elemento.errorCargaDatos(this);
					}
				}
			}
			
		}
	}
	
	private Object parseJsonObject(JSONObject json) throws JSONException{
		JSONObject jsonAttributes;
		if(json.optJSONObject("@a") == null){
			jsonAttributes = new JSONObject(); 
		}else{
			jsonAttributes = json.optJSONObject("@a");
		}
		String classObj = jsonAttributes.optString("class", "");
		Object res;
		if(!classObj.equals("")){
			try {
				Class<?> theClass = Class.forName(ZalriBexApplication.getInstance().getCurrentPackage()+".dto."+ucWords(classObj, true));
				JSONObject values = json.getJSONObject("@v");
				Iterator<?> iter = values.keys();
				// newInstance needs an accessible no-argument constructor. A field that is missing
				// or rejects the value is skipped with a stack trace, and the remaining fields are
				// still set.
				res = theClass.newInstance();
			    while( iter.hasNext() ){
			    	String nombrePropiedad = (String) iter.next();
					if(values.get(nombrePropiedad) instanceof JSONObject){
							try {
								JSONObject atributo = values.getJSONObject(nombrePropiedad);
								Field fld = theClass.getField(ucWords(nombrePropiedad,false));
								fld.set(res, this.parseJsonObject(atributo));
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
			    }
				return res;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			// A class that can't be made is a reply that can't be read
			throw new JSONException("No se puede crear la clase "+classObj);
		}else{
			JSONObject attrs;
			if(json.optJSONObject("@a") == null){
				attrs = new JSONObject(); 
			}else{
				attrs = json.optJSONObject("@a");
			}
			// Without a class, the node is a typed leaf or container. Unknown types, and an
			// "array" whose "@v" is not a JSON array, fall through to the string branch.
			String tipo = attrs.optString("type", "str");
			
			// Locale.ENGLISH makes zone names parse the same whatever the device language.
			SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z",Locale.ENGLISH);
			
			if(tipo.equals("array") && (json.get("@v") instanceof JSONArray)){
				res = parseJsonArray(json.getJSONArray("@v"));
			}else if(tipo.equals("obj")){
				res = parseJsonObject(json.getJSONObject("@v"));
			}else if(tipo.equals("bool")){
				String str = json.optString("@v", "false");
				// Only the text true, in any letter case, gives true; a missing value reads as
				// false.
				res = str.toLowerCase().equals("true");
			}else if(tipo.equals("int")){
				String str = json.optString("@v", "0");
				try{
					// Non-numeric or out-of-range text yields 0, as does a missing value through
					// the "0" default.
					res = Integer.parseInt(str);
				}catch(NumberFormatException e){
					res = 0;
				}
			}else if(tipo.equals("dt") || tipo.equals("datetime")){
				String strFecha = json.optString("@v", "");
				if(strFecha.equals("")){
					// Empty or unparsable dates become null, so date fields must accept null.
					res = null;
				}else{
					try {
						res = dt.parse(strFecha);
					} catch (ParseException e) {
						res = null;
					}
				}
			}else if(tipo.equals("img")){
				res = "";
			}else{
				res = json.optString("@v", "");
			}
		}
		return res;
	}
	
	/**
	 * Only object elements are parsed; plain values in the array are dropped. On a JSONException,
	 * the items parsed so far are returned.
	 */
	private List<Object> parseJsonArray(JSONArray jsonArray){
		List<Object> res = new LinkedList<Object>();
		try {
			for(int i=0; i< jsonArray.length(); i++){
				if(jsonArray.get(i) instanceof JSONObject){
					res.add(parseJsonObject(jsonArray.getJSONObject(i)));
				}
			}
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	private String completeUrl(String action,String item,String params){
		return UrlUtils.getInstance().getUrlBase(item,action,params);
	}
	
	/**
	 * Lowercases, splits on underscores and capitalises each word, capitalising the first word
	 * only when firstWord is true: "FECHA_ALTA" gives FechaAlta with true and fechaAlta with
	 * false.
	 */
	private static String ucWords(String str, boolean firstWord){
		if(str.length() > 0){
			String res = "";
			String[] palabras = str.toLowerCase().split("_");
			for(int i = 0;i<palabras.length ; i++){
				String palabra = palabras[i];
				if(firstWord || i != 0){
					res += Character.toUpperCase(palabra.charAt(0))+palabra.substring(1);
				}else{
					res += palabra;
				}
			}
			return res;
		}else{
			return "";
		}
	}
	
	private class CargaRemotaServer extends AsyncTask<Map<String,Object>,Void,String>{

		@Override
		protected String doInBackground(Map<String,Object>... params) {
			// Returns the body text, or "" on any failure. This includes the HttpResponseException
			// that BasicResponseHandler throws for status codes of 300 and above.
			String result="";
			HttpClient httpclient = new DefaultHttpClient();
			try {
				Map<String,Object> datos = params[0];
				String url = datos.get(FORM_URL).toString();
				String tipoPeticion;
				
				if(datos.containsKey(FORM_METHOD)){
					tipoPeticion = datos.get(FORM_METHOD).toString();
				}else{
					tipoPeticion = FORM_METHOD_GET;
				}
				
			    ResponseHandler<String> handler = new BasicResponseHandler();
		    	// A List value adds one pair per item under the same key, and a null value sends
		    	// the key with an empty value.
		    	List<NameValuePair> paramsRequest = new ArrayList<NameValuePair>(2);
		    	Set<String> keys = datos.keySet();
			    for (String key : keys) {
					Object valor = datos.get(key);
					if(!key.equals(FORM_URL) && !key.equals(FORM_METHOD)){
						if(valor instanceof List){
							List<String> lista = (List<String>) valor;
							for (String item : lista) {
								paramsRequest.add(new BasicNameValuePair(key,item));
							}
						}else if(valor != null){
					    	paramsRequest.add(new BasicNameValuePair(key,valor.toString()));
						}else{
					    	paramsRequest.add(new BasicNameValuePair(key,""));
						}
					}
				}
			    // Only the POST branch attaches paramsRequest, as a UTF-8 form body; a GET sends
			    // just the URL.
			    if(tipoPeticion.equals(FORM_METHOD_POST)){
			    	HttpPost request = new HttpPost(url);
			    	request.setEntity(new UrlEncodedFormEntity(paramsRequest, "UTF-8"));
					result = httpclient.execute(request, handler);
			    }else{
			    	HttpGet request = new HttpGet(url);
					result = httpclient.execute(request, handler);
			    }

			} catch (Exception e) {
				// The empty result makes onPostExecute report the error, once and on the main thread
				Log.e("ismygym", "Error al traer o convertir el contenido remoto "+e.toString());
			} finally {
			    // Shutting down the connection manager releases the connections of this one-off
			    // client, on success or failure.
			    httpclient.getConnectionManager().shutdown();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs back on the main thread, so the delegate callbacks reached from
			// procesaRespuesta run there too.
			procesaRespuesta(result);
		}

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
	}

	public String getUrl() {
		return url;
	}

	public String getItem() {
		return item;
	}

	public String getAction() {
		return action;
	}

	public List<Object> getListado() {
		return listado;
	}

	/**
	 * Returns the delegate passed to the latest load, typed as Object.
	 */
	public Object getElemento() {
		return elemento;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}
	

}
