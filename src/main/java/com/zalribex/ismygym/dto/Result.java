package com.zalribex.ismygym.dto;

import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.interfaces.ResultResponseInterface;
import com.zalribex.ismygym.utils.RemoteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Dto para manejar las respuestas de las llamadas a servicios que nos devuelven un "Resultado" para mostrar por pantalla (advertencia, mensaje, etc)
 * 
 * se debe indicar la clase que intancia Result.java en caso de carga prevista.
 * se implementa ese metodo @see finCargaResult
 *
 */
public class Result extends RemoteVO implements RemoteVOResponseInterface{

	/**
	 * Codigo de la respuesta.
	 */
	public int code;
	
	/**
	 * Parametro que indica la respuesta de la llamada.
	 */
	public int res;
	
	/**
	 * Mensaje o infrmacion relativa al resultado
	 */
	public String info;
	
	/**
	 * Lista de objetos que contiene la respuesta con datos de cualquier tipo
	 */
	public List<Object> responseData;
	
	/**
	 * interfaz de la clase que recoge el resultado
	 */
	public ResultResponseInterface elemento;
	
	public Result(){
		super();
		// code and res start at -1 and info starts empty until a response fills them.
		code = -1;
		res = -1;
		info = "";
		responseData = new LinkedList<Object>();
	}
	
	/**
	 * Metodo que carga los resultados mediante una llamada http via GET
	 * 
	 * @see RemoteVO.java
	 * 
	 * @param item -> recurso de peticion a consultar
	 * @param action -> action del recurso a consultar
	 * @param params -> parametros para enviar al servicio
	 * @param elemento -> interfaz de la clase que va a ejecutar la carga de resultados
	 */
	public void loadResultRequestGet(String item, String action, String params, ResultResponseInterface elemento){

		// The callback target is stored before the request starts, so finCargaDatos and
		// errorCargaDatos can reach it.
		this.elemento = elemento;
		this.loadRemoteUrlGet(item, action, params, this);
	}
	
	/**
	 * @see loadResultRequestGet
	 * Precarga de parametros al POST
	 * @param item -> recurso de peticion a consultar
	 * @param action -> action del recurso a consultar
	 * @param elemento -> interfaz de la clase que va a recoger la respuesta del servicio
	 */
	public void loadResultRequestPost(String item, String action, ResultResponseInterface elemento){
		
		// Delegates with an empty parameter map, so the POST carries no parameters.
		this.loadResultRequestPost(item, action, elemento, new HashMap<String, Object>());
	}
	
	/**
	 * Metodo que carga los resultados mediante una llamada http via POST
	 * 
	 * @see RemoteVO.java
	 * 
	 * @param item -> recurso de peticion a consultar
	 * @param action -> action del recurso a consultar
	 * @param params -> parametros para enviar al servicio por medio de un hashmap
	 * @param elemento -> interfaz de la clase que va a ejecutar la carga de resultados
	 */
	public void loadResultRequestPost(String item, String action, ResultResponseInterface elemento, Map<String,Object> params){

		// As with GET, elemento must be set before the request is sent.
		this.elemento = elemento;
		this.loadRemoteUrlPost(item, action, params, this);
	}

	/* (non-Javadoc)
	 * @see RemoteVO#finCargaDatos(RemoteVO)
	 */
	@Override
	public void finCargaDatos(RemoteVO peticion) {
		
		// Only a response parsed into exactly one element counts as success. Zero or several
		// elements are reported through errorCargaResult.
		if(peticion.getListado().size() == 1){
			
			if(this.elemento != null && this.elemento instanceof ResultResponseInterface){
				
				// The receiver gets the parsed Result from listado, not this object. item and
				// action are copied from the request so the receiver can tell which call it
				// answers.
				Result resp = (Result)peticion.getListado().get(0);
				resp.item = peticion.getItem();
				resp.action = peticion.getAction();
				this.elemento.finCargaResult(resp);
			}
		}else{
			
			if(this.elemento != null && this.elemento instanceof ResultResponseInterface){
				
				// On failure the requesting Result itself is passed, with its initial -1 codes
				// unless they were set elsewhere.
				this.elemento.errorCargaResult(this);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see RemoteVO#errorCargaDatos(RemoteVO)
	 */
	@Override
	public void errorCargaDatos(RemoteVO peticion) {

		// With no elemento set, load errors are dropped silently.
		if(this.elemento != null && this.elemento instanceof ResultResponseInterface){
			
			this.elemento.errorCargaResult(this);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		
		String result = "\nResponse={";
		result += "\tCode="+ this.code + "\n";
		result += "\tRes="+ this.res + "\n";
		result += "\tInfo="+ this.info + "\n";
		result += "\tResponseData={";
		
		for(Object o : this.responseData){
			
			result += "\t\t" + o.toString() + "\n";
		}
		
		result += "\t}\n";
		result += "}\n";
		
		return result;
	}
}
