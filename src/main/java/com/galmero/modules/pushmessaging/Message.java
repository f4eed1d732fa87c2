/*
 * Holds one push message as a list item: its ids, title, body, send time, sender, template id and
 * status. It also holds two UI flags, checked and selected, that are kept only in memory. It is
 * built from and turned back into a JSON object whose sendDate is in epoch milliseconds. It
 * answers the IListItem getters a list row reads, giving the title as name, the formatted send
 * time as description and the status as the first extra text.
 */
package com.galmero.modules.pushmessaging;

import com.galmero.core.utils.Utils;
import com.galmero.modules.spa.IListItem;

import java.util.Date;

import org.json.JSONObject;

public class Message implements IListItem {

  int id;
  int hotelId;
  String messageContent;
  String title;
  Date sendDate;
  String sender;
  int messageTemplateId;
  String messageStatus;
  private boolean checked;
  private boolean selected;

  public Message() {
  }

  /**
   * Parse errors are printed, never thrown, so this always yields an object, possibly partly
   * filled.
   */
  public Message(JSONObject obj) {
    setJSon(obj);
  }

  @Override
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getHotelId() {
    return hotelId;
  }

  public void setHotelId(int hotelId) {
    this.hotelId = hotelId;
  }

  public String getMessageContent() {
    return messageContent;
  }

  public void setMessageContent(String messageContent) {
    this.messageContent = messageContent;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Date getSendDate() {
    return sendDate;
  }

  public void setSendDate(Date sendDate) {
    this.sendDate = sendDate;
  }

  public String getSender() {
    return sender;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public int getMessageTemplateId() {
    return messageTemplateId;
  }

  public void setMessageTemplateId(int messageTemplateId) {
    this.messageTemplateId = messageTemplateId;
  }

  public String getMessageStatus() {
    return messageStatus;
  }

  public void setMessageStatus(String messageStatus) {
    this.messageStatus = messageStatus;
  }

  /**
   * The object carries no messageStatus, checked or selected entries; sendDate is written as
   * milliseconds since the epoch.
   */
  public JSONObject getJSon() {
    JSONObject jo = new JSONObject();
    try {
      jo.put("id", this.id);
      jo.put("hotelId", this.hotelId);
      jo.put("messageTemplateId", this.messageTemplateId);
      jo.put("messageContent", this.messageContent);
      jo.put("sendDate", this.sendDate.getTime());
      jo.put("title", this.title);
      jo.put("sender", this.sender);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jo;
  }

  /**
   * Keys are read in this order and the first missing or mistyped key ends parsing. For example, a
   * missing "hotelId" still sets id, title and content, but leaves hotelId, sendDate, sender and
   * template id at their previous values (0 or null on a fresh object).
   */
  protected void setJSon(JSONObject obj) {
    try {
      setId(obj.getInt("id"));
      setTitle(obj.getString("title"));
      setMessageContent(obj.getString("messageContent"));
      setHotelId(obj.getInt("hotelId"));
      setSendDate(new Date(obj.getLong("sendDate")));
      setSender(obj.getString("sender"));
      setMessageTemplateId(obj.getInt("messageTemplateId"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setSelected(boolean val) {
    this.selected = val;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public String getText3() {
    // An empty string rather than null, so a row can show it without a null check.
    return "";
  }

  @Override
  public String getImageUrl() {
    return "";
  }

  @Override
  public String getName() {
    return this.title;
  }

  @Override
  public String getDescription() {
    // The description is the formatted send time, so it depends on sendDate having been set.
    return Utils.formatDateTime(this.sendDate);
  }

  @Override
  public int getImageId() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public String getText1() {
    return this.messageStatus;
  }

  @Override
  public String getText2() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setChecked(boolean val) {
    this.checked = val;
  }

  @Override
  public boolean isChecked() {
    return this.checked;
  }
}
