package com.galmero.core.modelv2;

import org.json.JSONObject;

/**
 * URL and target to open, as read from JSON.
 */
public class Browser {

    public String url;
    public String target;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }



    public Browser()
    {

    }

    public Browser(JSONObject obj)
    {
        setJSon(obj);
    }

    /**
     * Get the JSon object
     * @return The JSon Object
     */
    public JSONObject getJSon()
    {
        JSONObject jo=new JSONObject();
        try {


            // Null fields are left out of the resulting object.
            jo.put("url", url);
            jo.put("target", target);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of a Browser object
     */
    private void setJSon(JSONObject obj) {
        try {

            // url is read first, so a missing url leaves both fields null. A missing target keeps
            // the url.
            setUrl(obj.getString("url"));
            setTarget(obj.getString("target"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
