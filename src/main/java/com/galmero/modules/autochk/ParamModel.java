/*
 * Carries one web-service call's arguments, tagged by the constructor used: none, a boolean, one
 * int or two ints. AsyncCallWS reads getType to pick the matching WebService.invoke overload;
 * setType can retag without changing the stored values.
 */
package com.galmero.modules.autochk;

public class ParamModel {
	public static int TYPE_BOOLEAN = 0;
	public static int TYPE_ONE_PARAM = 1;
	public static int TYPE_TWO_PARAM = 2;
	public static int TYPE_NO_PARAM = -1;
	
	private int type;
	private boolean paramBool;
	private int param1;
	private int param2;
	
	public ParamModel(){
		type=TYPE_NO_PARAM;
	}
	
	public ParamModel(boolean param){
		this.paramBool=param;
		type=TYPE_BOOLEAN;
	}
	public ParamModel(int param1){
		this.param1=param1;
		type=TYPE_ONE_PARAM;
	}
	public ParamModel(int param1,int param2){
		this.param1=param1;
		this.param2=param2;
		type=TYPE_TWO_PARAM;
	}
	boolean getParamBool() {
		return paramBool;
	}
	void setParamBool(boolean param) {
		this.paramBool = param;
	}
	int getParam1() {
		return param1;
	}
	void setParam1(int param1) {
		this.param1 = param1;
	}
	int getParam2() {
		return param2;
	}
	void setParam2(int param2) {
		this.param2 = param2;
	}
	int getType() {
		return type;
	}
	void setType(int type) {
		this.type = type;
	}

}
