/*
 * Shows one direct message as a chat row whose layout depends on whether the logged-in user sent
 * it. setMessage stores the message and calls init, which inflates the matching layout, looks up
 * the child views and starts loading the avatar. refreshView then fills in the time, text and
 * sender name, so it must run after setMessage, because the text views are found only there. The
 * view reads the current user, hotel and orientation from shared Utils state.
 */
package com.galmero.modules.directmessaging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.components.menu.ImageDownloader;
import com.galmero.core.utils.Utils;
import com.galmero.crystal.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageView extends RelativeLayout implements View.OnClickListener{

	
	Context context;
	Message message;
	ImageView icon;
	TextView name;
	TextView title;
	TextView description;
	
	public MessageView(Context context) {
		super(context);
		this.context = context;
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public MessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	
	/**
	 * The current user's messages use the "me" layout and all others use the "you" layout. Each
	 * call replaces the layout inflated before, so a reused view shows only its new message.
	 */
	private void init() {
		removeAllViews();
		if(message.getUserId()==Utils.user.getId())
			View.inflate(context, R.layout.directmessaging_messageview_me, this);
		else
			View.inflate(context, R.layout.directmessaging_messageview_you, this);

		name = (TextView)findViewById(R.id.directmessaging_messageview_name);
		title = (TextView)findViewById(R.id.directmessaging_messageview_title);
		description = (TextView)findViewById(R.id.directmessaging_messageview_description);
		icon = (ImageView)findViewById(R.id.directmessaging_messageview_icon);
		// A layout may have no icon. For the user's own messages a placeholder shows while
		// ImageDownloader fetches the profile photo. For other messages the hotel's dark logo is
		// loaded, using the landscape or the mobile image URL depending on orientation.
		if(icon!=null){
			if(message.getUserId()==Utils.user.getId()) {
				icon.setImageResource(R.drawable.unknown);
				ImageDownloader id = new ImageDownloader(0, false);
				id.setImageIdString("userprofilephoto");
				id.execute(new ImageView[]{this.icon});
			} else {
				ImageLoader universalImageLoader = ImageLoader.getInstance();
				if(Utils.landscape){
					universalImageLoader.displayImage(Utils.imageUrl(Utils.hotel.darkLogoImageId, false), icon, Utils.mainActivity.options);
				}else{
					universalImageLoader.displayImage(Utils.mobileImageUrl(Utils.hotel.darkLogoImageId, false), icon, Utils.mainActivity.options);
				}
			}
		} 
	}
	
	public void refreshView() {
		// title and description are not null-checked, so both layouts must contain them; only name
		// is optional.
		title.setText(Utils.formatDateTime(message.getSendTime()));
		description.setText(message.getMessageContent());
		// The user's own messages are labeled with their first name, and every other sender is
		// shown as "Admin".
		if(name!=null){
			if(message.getUserId()==Utils.user.getId())
				name.setText(Utils.user.getFirstname());
			else
				name.setText("Admin");
		}
	}
	
	public void onClick(View v) {
		if(v instanceof ImageButton){
			
		}
	}
	
	
	public Message getMessage() {
		return message;
	}
	
	public void setMessage(Message message) {
		this.message = message;
		init();
	}
	
	public TextView getTitle() {
		return title;
	}
	
	public void setTitle(TextView title) {
		this.title = title;
	}
	
	public TextView getDescription() {
		return description;
	}
	
	public void setDescription(TextView description) {
		this.description = description;
	}
	
	public ImageView getIcon() {
		return icon;
	}
	
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
	
	public TextView getName() {
		return name;
	}

	public void setName(TextView name) {
		this.name = name;
	}
	
}
