package com.galmero.core.modelv2;

import org.json.JSONObject;

public class Weather {


    public double temp;
    public String weather_date;
    public String desc;
    public String icon_code;



    public double getTemp() {return temp;}

    public void setTemp(double temp) {this.temp = temp;}

    public String getWeather_date() { return weather_date;}

    public void setWeather_date(String weather_date) {this.weather_date = weather_date;}

    public String getDesc() {return desc;}

    public void setDesc(String desc) {this.desc = desc;}

    /**
     * Reads and writes the icon_code field.
     */
    public String getIcon() {return icon_code;}

    public void setIcon(String icon) {this.icon_code = icon;}

    public Weather(){}

    public Weather(JSONObject object)
    {
         setJSon(object);
    }

    /**
     * temp is read with getDouble, so a fractional value such as 21.7 is kept. The four
     * keys are read in order, and the first failure leaves the later fields null.
     */
    protected void setJSon(JSONObject object)
    {
        try {

            setTemp(object.getDouble("temp"));
            setWeather_date(object.getString("weather_date"));
            setDesc(object.getString("desc"));
            setIcon(object.getString("icon_code"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
