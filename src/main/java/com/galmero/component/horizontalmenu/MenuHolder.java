/*
 * Holds the views of one menu row and the menu shown in it. The layout constructor looks up the
 * image button, the vertical title and the progress bar by id, and tags itself on the layout and
 * the image so code holding either view can get the holder back with getTag. setMenu starts a
 * Picasso load of the menu image into the button and hides the progress bar when the load ends.
 */
package com.galmero.component.horizontalmenu;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.core.modelv2.Menu;
import com.galmero.core.utils.Utils;
import com.galmero.core.utils.Utilsv2;
import com.galmero.crystal.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MenuHolder {
	Container container;

	RelativeLayout layout;
	ImageButton image;
	VerticalTextView label;
	int id;
	Menu menu;
	
	ProgressBar pbar;

	/**
	 * Leaves all views null; title and image methods need them set first.
	 */
	public MenuHolder()
	{
		
	}
	
	/**
	 * The layout must contain the rowtitle and rowprogressbar views, and rowtitle must be a
	 * VerticalTextView; the image is optional.
	 */
	public MenuHolder(RelativeLayout layout) {
		this.layout = layout;

		image = (ImageButton) layout.findViewById(R.id.rowimage);
		label = (VerticalTextView) layout.findViewById(R.id.rowtitle);
		pbar  =  (ProgressBar) layout.findViewById(R.id.rowprogressbar);
				
		if (image != null) {
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("holder", "click");
				}
			});
			image.setTag(this);
		}

		layout.setTag(this);

	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	

	public Menu getMenu() {
		return menu;
	}

	/**
	 * The progress bar is hidden on both success and error, so it does not keep spinning after a
	 * failed load; pbar and image must be present.
	 */
	public void setMenu(Menu menu) {
		this.menu = menu;
		Log.w("MENU HOLDER", "setMenu(Menu menu) Image: " + menu.getId());
		Picasso.with(Utils.context)
		.load(Utilsv2.imagePath(menu.getImage()))
		.into(image, new Callback() {
				
				@Override
				public void onSuccess() {
					pbar.setVisibility(View.GONE);
				}
				
				@Override
				public void onError() {
					pbar.setVisibility(View.GONE);
					Log.i("FAIL REASON", "Image Load Failed");
				}
			});
	}

	public String getTitle() {
		return label.getText().toString();
	}

	public void setTitle(String title) {
		label.setText(title);

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public TextView getLabel() {
		return label;
	}

	public void setLabel(VerticalTextView label) {
		this.label = label;
	}

	public ImageButton getImage() {
		return image;
	}

	public void setImage(ImageButton image) {
		this.image = image;
	}
}
