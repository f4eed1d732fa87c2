package com.galmero.modules.searchhotel;

import org.json.JSONObject;

/**
 * HotelSearchMessage is a message with its e-mail and approval flags,
 * readable from and writable to JSON.
 *
 */

public class HotelSearchMessage {
    
	/**
	 * The message text. 
	 */
    public String message;
    
    /**
     * Flag for sending an e-mail. 
     */
    public int sendEmail;
    
    /**
     * Flag for asking for approval. 	
     */
    public int askForIt;
    
    /**
     * Creates new HotelSearchMessage object.
     */
    public HotelSearchMessage(){
        
    }
    
    /**
     * Creates new HotelSearchMessage object.
     * @param obj JSON Object for the HotelSearchMessage.
     */
    public HotelSearchMessage(JSONObject obj){
        // Reads the fields in order. The first missing or wrongly typed key stops parsing, so
        // later fields keep their defaults (null or 0).
        setJSon(obj);
    }
    
    /**
     * Returns the message of the HotelSearchMessage.
     * @return the message of the HotelSearchMessage. 
     */
    public String getMessage() {
        return message;
    }
    /**
     * Sets the message of the HotelSearchMessage.
     * @param message	the message text. 
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * Returns sendEmail of the HotelSearchMessage.
     * @return	the e-mail flag.
     */
    public int getSendEmail() {
        return sendEmail;
    }
    /**
     * Sets sendEmail of the HotelSearchMessage.
     * @param sendEmail	the e-mail flag.
     */
    public void setSendEmail(int sendEmail) {
        this.sendEmail = sendEmail;
    }
    
    /**
     * Returns askForIt of the HotelSearchMessage.
     * @return	the approval flag.
     */
    public int getAskForIt() {
        return askForIt;
    }
    
    /**
     * Sets askForIt of the HotelSearchMessage.
     * @param askForIt	the approval flag.
     */
    public void setAskForIt(int askForIt) {
        this.askForIt = askForIt;
    }
    
    /**
     * Returns JSON Object of the HotelSearchMessage.
     * @return 	JSON Object of the HotelSearchMessage.
     */
    public JSONObject getJSon(){
        JSONObject jo=new JSONObject();
        
        try {
            // A null message is dropped by put, so the JSON then carries only the two flags.
            jo.put("message",message);                
            jo.put("sendEmail",sendEmail);                
            jo.put("askForIt",askForIt);          
        } catch (Exception e) {
            e.printStackTrace();
        }            
        return jo;
    }
    
    /**
     * Sets JSON Object of the HotelSearchMessage.
     * @param obj sets JSON Object of the HotelSearchMessage.
     */
    private void setJSon(JSONObject obj){
		try{
			setMessage(obj.getString("message"));
			setSendEmail(obj.getInt("sendEmail"));
			setAskForIt(obj.getInt("askForIt"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	    
    @Override
    public String toString(){
        // The string form is the JSON text, with both flags written as integers.
        return getJSon().toString();
    }
}
