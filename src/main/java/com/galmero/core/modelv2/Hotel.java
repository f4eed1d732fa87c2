/*
 * Holds a hotel's profile, including contact details, flags, main background, coordinates,
 * languages and two lists of BGSlide. A JSONObject is parsed in setJSon, and getJSon rebuilds a
 * JSONObject with the same scalar keys and the three lists as arrays of each child's own getJSon.
 * Both constructors create empty lists before anything else, so the lists are never null unless a
 * setter replaces them. Parsing is tolerant: a failure in a scalar key stops the remaining
 * parsing, while each list has its own try, so a bad list does not stop the others.
 */
package com.galmero.core.modelv2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hotel {

    public String hotel_name ;
    public String hotel_city ;
    public String hotel_country ;
    public String hotel_email ;
    public String hotel_address ;
    /**
     * Stored as a double and read with getDouble, so a phone value must be numeric in the JSON; a
     * string with spaces or a plus sign makes getDouble throw and ends parsing at that key.
     */
    public double hotel_phone ;
    public String hotel_logo ;
    public String hotel_currency ;

    public int hotelId;
    public int hasContract;
    public int forcePincode;
    public String mainBG;
    public String mainBG_type;
    /**
     * Boxed Double, unlike hotel_phone; the fields start null until setJSon or a setter assigns
     * them.
     */
    public Double geo_latitude;
    public Double geo_longitude;


    /**
     * These three lists are cleared and refilled by setJSon and iterated directly by getJSon,
     * which is why the constructors must create them first.
     */
    public ArrayList<Language> languages;
    public  ArrayList<BGSlide> bgslides;
    public  ArrayList<BGSlide> splashSlides;


    public ArrayList<BGSlide> getSplashSlides() {
        return splashSlides;
    }

    public void setSplashSlides(ArrayList<BGSlide> splashSlides) {
        this.splashSlides = splashSlides;
    }

    public ArrayList<BGSlide> getBgslides() {
        return bgslides;
    }

    public void setBgslides(ArrayList<BGSlide> bgslides) {
        this.bgslides = bgslides;
    }

    public Hotel()
    {
        // Starting with empty lists means getJSon on a fresh Hotel writes three empty arrays
        // instead of failing on size().
        languages=new ArrayList<>();
        bgslides=new ArrayList<>();
        splashSlides=new ArrayList<>();
    }

    public Hotel( JSONObject obj)
    {
        languages=new ArrayList<>();
        bgslides=new ArrayList<>();
        splashSlides=new ArrayList<>();

        // The lists must exist before setJSon, because it calls clear() on each of them.
        setJSon(obj);
    }



    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getHotel_logo() {
        return hotel_logo;
    }

    public void setHotel_logo(String hotel_logo) {
        this.hotel_logo = hotel_logo;
    }

    public String getHotel_city() {
        return hotel_city;
    }

    public void setHotel_city(String hotel_city) {
        this.hotel_city = hotel_city;
    }

    public String getHotel_country() {
        return hotel_country;
    }

    public void setHotel_country(String hotel_country) {
        this.hotel_country = hotel_country;
    }

    public double getHotel_phone() {
        return hotel_phone;
    }

    public void setHotel_phone(double hotel_phone) {
        this.hotel_phone = hotel_phone;
    }

    public String getHotel_email() {
        return hotel_email;
    }

    public void setHotel_email(String hotel_email) {
        this.hotel_email = hotel_email;
    }

    public String getHotel_address() {
        return hotel_address;
    }

    public void setHotel_address(String hotel_address) {
        this.hotel_address = hotel_address;
    }

    public String getHotel_currency() {
        return hotel_currency;
    }

    public void setHotel_currency(String hotel_currency) {
        this.hotel_currency = hotel_currency;
    }

    public int getHasContract() {
        return hasContract;
    }

    public void setHasContract(int hasContract) {
        this.hasContract = hasContract;
    }

    public int getForcePincode() {
        return forcePincode;
    }

    public void setForcePincode(int forcePincode) {
        this.forcePincode = forcePincode;
    }

    public String getMainBG_type() {
        return mainBG_type;
    }

    public void setMainBG_type(String mainBG_type) {
        this.mainBG_type = mainBG_type;
    }

    public String getMainBG() {
        return mainBG;
    }

    public void setMainBG(String mainBG) {
        this.mainBG = mainBG;
    }

    public Double getGeo_latitude() {
        return geo_latitude;
    }

    public void setGeo_latitude(Double geo_latitude) {
        this.geo_latitude = geo_latitude;
    }

    public Double getGeo_longitude() {
        return geo_longitude;
    }

    public void setGeo_longitude(Double geo_longitude) {
        this.geo_longitude = geo_longitude;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages( ArrayList<Language> languages) {
        this.languages = languages;
    }




    /**
     * Get the JSon object
     * @return The JSon Object
     */
    public JSONObject getJSon()
    {
        JSONObject jo=new JSONObject();
        try {

            jo.put("hotelId", this.hotelId);
            jo.put("hotel_name", this.hotel_name);
            jo.put("hotel_logo", this.hotel_logo);
            jo.put("hotel_city", this.hotel_city);
            jo.put("hotel_country", this.hotel_country);
            // The double phone value is written back as a JSON number, so the output contains a
            // number rather than the original text.
            jo.put("hotel_phone", this.hotel_phone);
            jo.put("hotel_email", this.hotel_email);
            jo.put("hotel_address", this.hotel_address);
            jo.put("hotel_currency", this.hotel_currency);

            jo.put("hasContract", this.hasContract);
            jo.put("forcePincode", this.forcePincode);

            jo.put("mainBG_type", this.mainBG_type);
            jo.put("mainBG", this.mainBG);

            jo.put("geo_latitude", this.geo_latitude);
            jo.put("geo_longitude", this.geo_longitude);

            // Each list is serialised in its own try, so a failure in one array still lets the
            // other arrays be written.
            try
            {
                JSONArray ja=new JSONArray();
                for(int i=0; i<languages.size(); i++)
                {
                    // Language.getJSon writes the display name under "name", and Language accepts
                    // that key when it is read back.
                    ja.put(languages.get(i).getJSon());
                }
                jo.put("languages", ja);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                JSONArray ja=new JSONArray();
                for(int i=0; i<bgslides.size(); i++)
                {
                    ja.put(bgslides.get(i).getJSon());
                }
                jo.put("bgslides", ja);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                JSONArray ja=new JSONArray();
                for(int i=0; i<splashSlides.size(); i++)
                {
                    ja.put(splashSlides.get(i).getJSon());
                }
                jo.put("splashSlides", ja);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Set the fields from the Json data
     * @param obj The JSONObject that contains the data of a Hotel object
     */
    private void setJSon(JSONObject obj) {
        try {




            // All scalar keys are required and read in this order. The first one missing, for
            // example hotel_currency, throws into the outer catch. That skips every later scalar
            // and all three lists, leaving them as they were before the call.
            setHotelId(obj.getInt("hotelId"));
            setHotel_name(obj.getString("hotel_name"));
            setHotel_logo(obj.getString("hotel_logo"));
            setHotel_city(obj.getString("hotel_city"));
            setHotel_country(obj.getString("hotel_country"));
            // getDouble accepts a numeric string or a number, so a value such as "5551234" becomes
            // 5551234.0.
            setHotel_phone(obj.getDouble("hotel_phone"));
            setHotel_email(obj.getString("hotel_email"));
            setHotel_address(obj.getString("hotel_address"));
            setHotel_currency(obj.getString("hotel_currency"));

            setHasContract(obj.getInt("hasContract"));
            setForcePincode(obj.getInt("forcePincode"));

            setMainBG_type(obj.getString("mainBG_type"));
            setMainBG(obj.getString("mainBG"));

            // getDouble returns a primitive that is boxed into the Double fields, so after a
            // successful parse the coordinates are never null.
            setGeo_latitude(obj.getDouble("geo_latitude"));
            setGeo_longitude(obj.getDouble("geo_longitude"));

            // Clearing first means a repeated parse replaces the old languages instead of
            // appending. Unlike the slide lists, "languages" is read without a has() check, so
            // when it is absent the exception is caught and the list stays empty.
            languages.clear();
            try
            {
                JSONArray arr=obj.getJSONArray("languages");
                for(int i=0; i<arr.length(); i++)
                {
                    languages.add(new Language(arr.getJSONObject(i)));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // bgslides is optional: with no key, the list is left empty after clear().
            bgslides.clear();
            if(obj.has("bgslides")) {

                try {
                    JSONArray arr = obj.getJSONArray("bgslides");
                    for (int i = 0; i < arr.length(); i++) {

                        // A BGSlide is added even if its own parse failed part way, because
                        // BGSlide swallows its errors. Such entries can have a null path or an
                        // order of 0.
                        bgslides.add(new BGSlide(arr.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            splashSlides.clear();
            if(obj.has("splashSlides")) {

                try {
                    JSONArray arr = obj.getJSONArray("splashSlides");
                    for (int i = 0; i < arr.length(); i++) {

                        // Splash slides use the same BGSlide type and the same optional,
                        // clear-then-fill handling as bgslides.
                        splashSlides.add(new BGSlide(arr.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
