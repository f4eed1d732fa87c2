/*
 * Holds a hotel's profile (location, images, version settings, contract flag, contact details,
 * purchased items, social categories and a security code) and converts it to and from org.json
 * objects. The JSON constructor runs setJSon, which fills the scalar fields through the setters
 * and rebuilds the nested lists and the security code from JSON sub-structures. getJSon and
 * toString produce JSON with a subset of these keys. As an IListItem it uses searchResult as its
 * name and selectionImageId as its image, and it keeps a selection flag on each object.
 */
package com.galmero.core.model;

import com.galmero.modules.spa.IListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hotel implements IListItem {
	public int id;
	public int firmId;
	public String hotelCode;
	public String hotelName;
	public int regionId;
	public int cityId;
	public int countryId;
	public int langId;
	public int currencyId;
	public String latitude;
	public String longitude;
	public String mapAddress;
	public int hotelClassId;
	public String description;
	public int logoImageId;
	public int darkLogoImageId;
	public int backgroundImageId;
	public int selectionImageId;
	public int zoom;
	public int forceVersion;
	public String forceVersionUrl;
	public int version;
	public String searchResult;
	public int hasContract;
	/**
	 * Starts as an empty string, unlike the other String fields, which start null. So
	 * getHotelPhone returns "" when the object is built without JSON or when parsing stops before
	 * hotelPhone.
	 */
	public String hotelPhone = "";
	public String hotelEmail;
	/**
	 * Created empty with the object. setJSon clears and refills this same list, while
	 * setPurchasedItems replaces the reference.
	 */
	public ArrayList<PurchasedItems> purchasedItems = new ArrayList<PurchasedItems>();
	private boolean selected = false;
	public ArrayList<HotelSocialCategory> socialCategories = new ArrayList<HotelSocialCategory>();
    /**
     * setJSon replaces this with a fresh default instance before reading the JSON, so an absent
     * security code gives a default object.
     */
    public HotelSecurityCode hotelSecurityCode = new HotelSecurityCode();
	public int mobileLogoImageId;
	public String city;
	public Hotel() {

	}
	/**
	 * Every parse error is caught and printed inside setJSon, so this constructor returns a partly
	 * filled Hotel instead of throwing when keys are missing.
	 */
	public Hotel(JSONObject obj){
		setJSon(obj);
	}

	public int getMobileLogoImageId() {
		return mobileLogoImageId;
	}

	public void setMobileLogoImageId(int mobileLogoImageId) {
		this.mobileLogoImageId = mobileLogoImageId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

    public HotelSecurityCode getHotelSecurityCode() {
        return hotelSecurityCode;
    }

    public void setHotelSecurityCode(HotelSecurityCode hotelSecurityCode) {
        this.hotelSecurityCode = hotelSecurityCode;
    }

    public ArrayList<HotelSocialCategory> getSocialCategories() {
		return socialCategories;
	}

	public void setSocialCategories(ArrayList<HotelSocialCategory> socialCategories) {
		this.socialCategories = socialCategories;
	}

	public String getHotelPhone() {
		return hotelPhone;
	}

	public void setHotelPhone(String hotelPhone) {
		this.hotelPhone = hotelPhone;
	}

	public String getHotelEmail() {
		return hotelEmail;
	}

	public void setHotelEmail(String hotelEmail) {
		this.hotelEmail = hotelEmail;
	}

	public int getHasContract() {
		return hasContract;
	}

	public void setHasContract(int hasContract) {
		this.hasContract = hasContract;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSearchResult() {
		return searchResult;
	}
	public void setSearchResult(String searchResult) {
		this.searchResult = searchResult;
	}

	public int getFirmId() {
		return firmId;
	}
	public void setFirmId(int firmId) {
		this.firmId = firmId;
	}

	public int getDarkLogoImageId() {
		return darkLogoImageId;
	}

	public void setDarkLogoImageId(int darkLogoImageId) {
		this.darkLogoImageId = darkLogoImageId;
	}

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

	public String getHotelCode() {
		return hotelCode;
	}
	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public String getHotelName() {
		return hotelName;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public int getRegionId() {
		return regionId;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getMapAddress() {
		// wraps long addresses: the 16th character is replaced by a line break
		if (mapAddress != null && mapAddress.length() > 15)
			return mapAddress.substring(0, 15) + "\n" + mapAddress.substring(16);
		// Null, or any address of 15 characters or fewer, comes back unchanged. A 20-character
		// address comes back as characters 0 to 14, a newline, then characters 16 to 19.
		return mapAddress;
	}
	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}

	public int getHotelClassId() {
		return hotelClassId;
	}
	public void setHotelClassId(int hotelClassId) {
		this.hotelClassId = hotelClassId;
	}

	public int getZoom() {
		return zoom;
	}
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public int getLogoImageId() {
		return logoImageId;
	}
	public void setLogoImageId(int logoImageId) {
		this.logoImageId = logoImageId;
	}

	public int getSelectionImageId() {
		return selectionImageId;
	}
	public void setSelectionImageId(int selectionImageId) {
		this.selectionImageId = selectionImageId;
	}

	public int getBackgroundImageId() {
		return backgroundImageId;
	}
	public void setBackgroundImageId(int backgroundImageId) {
		this.backgroundImageId = backgroundImageId;
	}

	public int getLangId() {
		return langId;
	}

	public void setLangId(int langId) {
		this.langId = langId;
	}

	@Override
	public String getImageUrl(){
		// Appends this hotel's id and then its logoImageId to a fixed base path; for example, id 7
		// and logoImageId 42 give a URL ending in /7/42.
		return "http://10.0.0.100:8080/Galmero/ws/images/image/"+getId()+"/"+getLogoImageId();
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getForceVersion() {
		return forceVersion;
	}

	public void setForceVersion(int forceVersion) {
		this.forceVersion = forceVersion;
	}

	public String getForceVersionUrl() {
		return forceVersionUrl;
	}

	public void setForceVersionUrl(String forceVersionUrl) {
		this.forceVersionUrl = forceVersionUrl;
	}

	public ArrayList<PurchasedItems> getPurchasedItems() {
		return purchasedItems;
	}

	public void setPurchasedItems(ArrayList<PurchasedItems> purchasedItems) {
		this.purchasedItems = purchasedItems;
	}

	public JSONObject getJSon() {
		JSONObject jo = new JSONObject();
		// Null String fields are dropped from the output, because org.json removes keys put with
		// null.
		try {
			jo.put("id",id);
			jo.put("firmId", firmId);
			jo.put("hotelCode", hotelCode);
			jo.put("hotelName", hotelName);
			jo.put("regionId",regionId);
			jo.put("cityId",cityId);
			jo.put("city",city);
			jo.put("countryId",countryId);
			jo.put("langId",langId);
			jo.put("latitude",latitude);
			jo.put("longitude",longitude);
			jo.put("mapAddress",mapAddress);
			jo.put("hotelClassId",hotelClassId);
			jo.put("zoom",zoom);
			jo.put("description",description);
			jo.put("logoImageId",logoImageId);
			jo.put("backgroundImageId",backgroundImageId);
			jo.put("selectionImageId",selectionImageId);
			jo.put("currencyId",currencyId);
			jo.put("version",version);
			jo.put("forceVersion",forceVersion);
			jo.put("forceVersionUrl",forceVersionUrl);
			jo.put("hasContract",hasContract);
			// Each purchased item is written as the object from its own getJSon, in list order.
			// socialCategories, hotelPhone, hotelEmail, searchResult, darkLogoImageId,
			// mobileLogoImageId and hotelSecurityCode are not written.
			JSONArray ja = new JSONArray();
			 try {
				 for(int i = 0; i < purchasedItems.size(); i++){
					 ja.put(purchasedItems.get(i).getJSon());
				 }
				 jo.put("purchasedItems",ja);
			 }catch (Exception e) {
				 e.printStackTrace();
			 }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	private void setJSon(JSONObject obj){
		// Scalar keys are read in this order inside one try, so the first missing or mistyped key
		// stops everything after it. For example, JSON without zoom leaves zoom, description,
		// mapAddress and every later field, including the lists, untouched.
		try {
			setId(obj.getInt("id"));
			setFirmId(obj.getInt("firmId"));
			setHotelCode(obj.getString("hotelCode"));
			setHotelName(obj.getString("hotelName"));
			setRegionId(obj.getInt("regionId"));
			setCityId(obj.getInt("cityId"));
			setCity(obj.getString("city"));
			setCountryId(obj.getInt("countryId"));
			setLangId(obj.getInt("langId"));
			setLatitude(obj.getString("latitude"));
			setLongitude(obj.getString("longitude"));
			setHotelClassId(obj.getInt("hotelClassId"));
			setZoom(obj.getInt("zoom"));
			setDescription(obj.getString("description"));
			setMapAddress(obj.getString("mapAddress"));
			setLogoImageId(obj.getInt("logoImageId"));
				setDarkLogoImageId(obj.getInt("darkLogoImageId"));
			setBackgroundImageId(obj.getInt("backgroundImageId"));
			setSelectionImageId(obj.getInt("selectionImageId"));
			setCurrencyId(obj.getInt("currencyId"));
			setVersion(obj.getInt("version"));
			setForceVersion(obj.getInt("forceVersion"));
			setForceVersionUrl(obj.getString("forceVersionUrl"));
			setSearchResult(obj.getString("searchResult"));
			setHasContract(obj.getInt("hasContract"));
			setHotelEmail(obj.getString("hotelEmail"));
			// The list is cleared before it is refilled. The nested try means a missing or
			// malformed array keeps the items parsed so far and lets parsing go on to
			// socialCategories.
			purchasedItems.clear();
			JSONArray arr = null;
			 try {
				 arr = obj.getJSONArray("purchasedItems");
				 for(int i=0;i<arr.length();i++){
					 PurchasedItems purchase = new PurchasedItems(arr.getJSONObject(i));
					 purchasedItems.add(purchase);
				 }
			 }catch (Exception e) {
				 e.printStackTrace();
			 }

            // Same pattern for social categories, reusing the arr variable from the block above.
            socialCategories.clear();
			 try {
				 arr = obj.getJSONArray("socialCategories");
				 for(int i=0;i<arr.length();i++){
					 HotelSocialCategory purchase = new HotelSocialCategory(arr.getJSONObject(i));
					 socialCategories.add(purchase);
				 }
			 }catch (Exception e) {
				 e.printStackTrace();
			 }
			// hotelPhone is read outside the nested tries, so if it is missing, neither the
			// security code nor mobileLogoImageId is read.
			setHotelPhone(obj.getString("hotelPhone"));

            hotelSecurityCode = new HotelSecurityCode();
            try {
                // org.json's isNull is true both for an absent key and for an explicit null, and
                // in either case the default code set above is kept.
                if (obj.isNull("hotelSecurityCode")) {
                } else {
                    JSONObject temp = obj.getJSONObject("hotelSecurityCode");
                    hotelSecurityCode = new HotelSecurityCode(temp);
                }
            } catch (Exception aE) {
                aE.printStackTrace();
            }
			setMobileLogoImageId(obj.getInt("mobileLogoImageId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String toString(){
		return getJSon().toString();
	}

    @Override
    public String getName() {
        // The list label is searchResult, not hotelName.
        return searchResult;
    }

    @Override
	public String getText1() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

    @Override
	public String getText2() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

    @Override
	public void setSelected(boolean val) {
		selected = val;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

    @Override
	public int getImageId() {
		// The list image is selectionImageId, which is a separate field from the logoImageId used
		// by getImageUrl.
		return selectionImageId;
	}

    @Override
	public String getText3() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setChecked(boolean val) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isChecked() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
