/*
 * Models one comment on a product, with its author, as read from and written to JSON. It is shown
 * in lists through IListItem: getName gives the author's full name, getDescription and getTitle
 * give the comment text, and the other text and image getters return empty values. setJSon fills
 * the object from server data and getJSon writes it back, but the two do not cover the same keys:
 * creationDate is only written, never read.
 */
package com.galmero.modules.roomservices;

import com.galmero.core.model.User;
import com.galmero.modules.spa.IListItem;

import java.util.Date;

import org.json.JSONObject;

public class Comment implements IListItem {

    int id;
    int productId;
    String comments;
    Date creationDate;
    /**
     * Left null when the JSON has no "user" object, so code that reads it must allow for null, as
     * getName does.
     */
    User user;
    int userId;
    /**
     * Selection state used only by the list UI; it is not part of the JSON.
     */
    private boolean selected;

    public Comment() {
    }

    public Comment(JSONObject obj) {
        setJSon(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Keys are put in order, and the first exception ends the run. If creationDate is null,
     * getTime throws, so the result holds only id, productId and comments. A null user likewise
     * drops the "user" key. creationDate is written as epoch milliseconds.
     */
    public JSONObject getJSon() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("productId", productId);
            jo.put("comments", comments);
            jo.put("creationDate", creationDate.getTime());
            jo.put("userId", userId);
            jo.put("user", user.getJSon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Reads id, productId, comments and userId in that order. A missing or wrong-typed key throws,
     * and every field after it keeps its old value.
     */
    protected void setJSon(JSONObject obj) {
        try {
            setId(obj.getInt("id"));
            setProductId(obj.getInt("productId"));
            setComments(obj.getString("comments"));
            setUserId(obj.getInt("userId"));

            // isNull is true for a missing key as well as a JSON null, so user then keeps its
            // current value, which is null on a new object.
            if (!obj.isNull("user")) {
                setUser(new User(obj.getJSONObject("user")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is the comment text itself, so setTitle overwrites comments.
     */
    public String getTitle() {
        return comments;
    }

    public void setTitle(String title) {
        comments = title;
    }

    @Override
    public String getText1() {
        return "";
    }

    @Override
    public String getText2() {
        return "";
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
        return 0;
    }

    /**
     * For example, first name "Ana" and last name "Ruiz" give "Ana Ruiz"; with no user the result
     * is "".
     */
    @Override
    public String getName() {
        return user != null ? (user.getFirstname() + " " + user.getLastname()) : "";
    }

    @Override
    public String getDescription() {
        return comments;
    }

    @Override
    public String getText3() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    /**
     * The checked state is not supported here; both setChecked and isChecked throw, so list code
     * must not call them on comments.
     */
    @Override
    public void setChecked(boolean val) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isChecked() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
