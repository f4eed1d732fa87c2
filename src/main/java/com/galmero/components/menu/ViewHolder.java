/*
 * Holds the views of one list row and binds an IListItem to them, storing that item as each view's
 * tag so that handlers can read the bound item from the view. init(context) is meant to run once,
 * after the view fields are assigned. It applies fonts and attaches listeners that pass text
 * edits, header and description clicks and checkbox changes to the context when it implements the
 * matching interface. setListItem runs on every bind: it stores the item, and setValues copies its
 * fields into whichever views are non-null. For some edittext keys it turns the field into a
 * picker that calls openDialog or a date alert, and the chosen value is written back as text.
 */
package com.galmero.components.menu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmero.core.utils.AlertUtil;
import com.galmero.core.utils.Utils;
import com.galmero.modules.pushmessaging.ICheckBoxListener;
import com.galmero.modules.pushmessaging.ITextViewListener;
import com.galmero.modules.spa.IEditableListener;
import com.galmero.modules.spa.IListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewHolder {

	public TextView header, desc;
	public TextView editdesc;
	public ImageView image;
	public ImageView imagechangable;
	public Button buy;
	/**
	 * Only stored and read through its accessors here.
	 */
	boolean thumbnail = false;
	public TextView price, price_brut;
	public ImageButton delete;
	public EditText editnumber;
	public ImageButton editnumberMinus, editnumberPlus;
	public EditText edittext;
	public CheckBox checkbox;
	public IListItem listItem;
	public ProgressBar pbar;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Index chosen in the open choice dialog; openDialog resets it to 0 and all dialogs of this
	 * holder share it.
	 */
	private int myindex;

	
	public TextView getHeader() {
		return header;
	}

	public void setHeader(TextView header) {
		this.header = header;
	}

	public TextView getDesc() {
		return desc;
	}

	public void setDesc(TextView desc) {
		this.desc = desc;
	}

	public TextView getEditdesc() {
		return editdesc;
	}

	public void setEditdesc(TextView editdesc) {
		this.editdesc = editdesc;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public ImageView getImagechangable() {
		return imagechangable;
	}

	public void setImagechangable(ImageView imagechangable) {
		this.imagechangable = imagechangable;
	}

	public Button getBuy() {
		return buy;
	}

	public void setBuy(Button buy) {
		this.buy = buy;
	}

	public TextView getPrice() {
		return price;
	}

	public void setPrice(TextView price) {
		this.price = price;
	}

	public ImageButton getDelete() {
		return delete;
	}

	public void setDelete(ImageButton delete) {
		this.delete = delete;
	}

	public EditText getEditnumber() {
		return editnumber;
	}

	public void setEditnumber(EditText editnumber) {
		this.editnumber = editnumber;
	}

	public ImageButton getEditnumberMinus() {
		return editnumberMinus;
	}

	public void setEditnumberMinus(ImageButton editnumberMinus) {
		this.editnumberMinus = editnumberMinus;
	}

	public ImageButton getEditnumberPlus() {
		return editnumberPlus;
	}

	public void setEditnumberPlus(ImageButton editnumberPlus) {
		this.editnumberPlus = editnumberPlus;
	}

	public boolean isThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(boolean thumbnail) {
		this.thumbnail = thumbnail;
	}

	public EditText getEdittext() {
		return edittext;
	}

	public void setEdittext(EditText edittext) {
		this.edittext = edittext;
	}

	public CheckBox getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(CheckBox checkbox) {
		this.checkbox = checkbox;
	}

	public void init(final Context context) {
		if (header != null) {
			// The block is skipped only when the header already uses Utils.font; in portrait
			// opensansfont is applied instead.
			if (header.getTypeface() != Utils.font) {
				if (Utils.landscape) {
					header.setTypeface(Utils.font);
				} else {
					header.setTypeface(Utils.opensansfont);
				}
				// In module 38, header clicks go to the context's ITextViewListener, which can
				// reach the item through the tag set in setValues.
				if (Utils.activeModuleId == 38) {
					header.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context instanceof ITextViewListener) {
								((ITextViewListener) context)
										.onTextViewClicked(header);
							}
						}
					});
				}
			}
		}
		if (desc != null) {
			if (desc.getTypeface() != Utils.font) {
				if (Utils.landscape) {
					desc.setTypeface(Utils.font);
				} else {
					desc.setTypeface(Utils.opensansfont);
				}
				if (Utils.activeModuleId == 38) {
					desc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (context instanceof ITextViewListener) {
								((ITextViewListener) context).onTextViewClicked(desc);
							}
						}
					});
				}
			}
		}
		if (buy != null) {
			buy.setText(Utils.getModuleLanguageByKey("btnDetay"));
			if (buy.getTypeface() != Utils.font) {
				buy.setTypeface(Utils.font);
			}
		}
		if (price != null) {
			if (price.getTypeface() != Utils.font) {
				price.setTypeface(Utils.font);
			}
		}
		if (edittext != null) {
			// The watcher reports every change, including text set by setValues and by the
			// pickers, since setText also triggers afterTextChanged.
			edittext.setTypeface(Utils.font);
			edittext.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (context instanceof IEditableListener) {
						((IEditableListener) context)
								.onEditTextChanged(edittext);
					}
				}
			});
		}
		if (editnumber != null) {
			editnumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (context instanceof IEditableListener) {
						((IEditableListener) context)
								.onEditTextChanged(editnumber);
					}
				}
			});
		}
		if (editnumberMinus != null) {
			editnumberMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is read from the bound item's text2, not from the field, so text2
					// must parse as an integer; "3" writes "2", and "1" leaves the field
					// unchanged, keeping the minimum at 1.
					IListItem it = (IListItem) v.getTag();
					if (Integer.parseInt(it.getText2()) > 1) {
						editnumber.setText(""
								+ (Integer.parseInt(it.getText2()) - 1));
					}
				}
			});
		}
		if (editnumberPlus != null) {
			editnumberPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No upper bound: a text2 of "3" writes "4".
					IListItem it = (IListItem) v.getTag();
					editnumber.setText(""
							+ (Integer.parseInt(it.getText2()) + 1));
				}
			});
		}
		if (checkbox != null) {
			// Cleared before the listener is attached, so on the first call this reset reaches no
			// listener.
			checkbox.setChecked(false);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The checked state is written into the tagged item before the context is
					// told.
					final IListItem listItem = (IListItem) buttonView.getTag();
					listItem.setChecked(isChecked);
					if (context instanceof ICheckBoxListener) {
						((ICheckBoxListener) context)
								.onCheckBoxChanged(checkbox);
					}
				}
			});
		}
	}

	/**
	 * Stores the item without refreshing any view; setListItem does both.
	 */
	public void show(IListItem it) {
		listItem = it;
	}

	public IListItem getListItem() {
		return listItem;
	}

	public void setListItem(IListItem listItem) {
		this.listItem = listItem;
		setValues();
	}

	/**
	 * Requires listItem to be non-null; each view is optional and skipped when absent.
	 */
	public void setValues() {
		if (header != null) {
			header.setText(listItem.getName());
			if (Utils.activeModuleId == 38) {
				// In module 38, a text1 of "0" draws the header bold and any other value draws it
				// normal, using Utils.getFont().
				if (listItem.getText1().equals("0")) {
					header.setTypeface(Utils.getFont(), Typeface.BOLD);
				} else {
					header.setTypeface(Utils.getFont(), Typeface.NORMAL);
				}
			}
			header.setTag(listItem);
		}
		if (desc != null) {
			desc.setText(listItem.getDescription());
			if (Utils.activeModuleId == 38) {
				if (listItem.getText1().equals("0")) {
					desc.setTypeface(Utils.getFont(), Typeface.BOLD);
				} else {
					desc.setTypeface(Utils.getFont(), Typeface.NORMAL);
				}
			}
			// The description is made visible on every bind, then hidden again in portrait when
			// it is "0".
			desc.setVisibility(View.VISIBLE);
			if (!Utils.landscape) {
				if (listItem.getDescription().equals("0")) {
					desc.setVisibility(View.GONE);
				}
			}
			desc.setTag(listItem);
		}
		if (editdesc != null) {
			// text1 feeds both editdesc and price, and price_brut shows text3.
			editdesc.setText(listItem.getText1());
		}
		if (buy != null) {
			buy.setTag(listItem);
		}
		if (price != null) {
			price.setText(listItem.getText1());
			price.setTag(listItem);
		}
		if (price_brut != null) {
			price_brut.setText(listItem.getText3());
			price_brut.setTag(listItem);
		}
		if (delete != null) {
			delete.setTag(listItem);
		}
		if (edittext != null) {
			edittext.setText(listItem.getName());
			edittext.setTag(listItem);
			// The item description works as a field key. For the keys below, the field stops
			// taking focus and opens a picker instead. Each bind first restores a plain typable
			// field, so a holder later bound to another key does not keep the old picker.
			edittext.setFocusableInTouchMode(true);
			edittext.setOnClickListener(null);
			// Each key is checked separately by exact match; at most one matches, since they are
			// distinct strings.
			if (listItem.getDescription().equals("txtIdType")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> items = new ArrayList<String>();
						items.add("Pasaport");
						items.add("Kimlik Numarası");
						openDialog(edittext, items);
					}
				});
			}
			if (listItem.getDescription().equals("txtTimezone")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> items = new ArrayList<String>();
						items.add("EEST");
						items.add("UM12");
						openDialog(edittext, items);
					}
				});
			}
			if (listItem.getDescription().equals("txtGender")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> items = new ArrayList<String>();
						// The list is built at click time, so gender names loaded after the bind
						// still appear; an empty list falls back to two fixed entries.
						if (Utils.genders.isEmpty()) {
							items.add("Erkek");
							items.add("Kadın");
						} else {
							for (int i = 0; i < Utils.genders.size(); i++) {
								items.add(Utils.genders.get(i).getName());
							}
						}
						openDialog(edittext, items);
					}
				});
			}
			if (listItem.getDescription().equals("txtBirthDate")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Labels for the alert's two buttons, passed through to
						// AlertUtil.birthdateAlert.
						String[] buttons = new String[] { "Seç", "İptal" };
						AlertUtil.birthdateAlert(Utils.context,
										"Lütfen tarih seçiniz", null,
										new DatePickerDialog.OnDateSetListener() {
											@Override
											public void onDateSet(DatePicker view,
													int year, int monthOfYear,
													int dayOfMonth) {
												// DatePicker months start at 0, so day 5,
												// monthOfYear 0, year 1990 gives "05.01.1990".
												String day = dayOfMonth < 10 ? "0"
														+ dayOfMonth : ""
														+ dayOfMonth;
												String month = monthOfYear + 1 < 10 ? "0"
														+ (monthOfYear + 1) : ""
														+ (monthOfYear + 1);
												String datetime = day + "."
														+ month + "." + year;
												edittext.setText(datetime);
											}
										}, buttons);
					}
				});
			}
			if (listItem.getDescription().equals("txtNationality")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> items = new ArrayList<String>();
						items.add("TR");
						items.add("GB");
						openDialog(edittext, items);
					}
				});
			}
			if (listItem.getDescription().equals("txtCountry")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> items = new ArrayList<String>();
						// As with genders, Utils.countries is read at click time, with two fixed
						// fallback names when it is empty.
						if (Utils.countries.isEmpty()) {
							items.add("Türkiye");
							items.add("İngiltere");
						} else {
							for (int i = 0; i < Utils.countries.size(); i++) {
								items.add(Utils.countries.get(i).getName());
							}
						}
						openDialog(edittext, items);
					}
				});
			}
			if (listItem.getDescription().equals("txtCity")) {
				edittext.setFocusable(false);
				edittext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> items = new ArrayList<String>();
						// Utils.cities is read the same way, with two fixed fallback names when it
						// is empty.
						if (Utils.cities.isEmpty()) {
							items.add("Antalya");
							items.add("İstanbul");
						} else {
							for (int i = 0; i < Utils.cities.size(); i++) {
								items.add(Utils.cities.get(i).getName());
							}
						}
						openDialog(edittext, items);
					}
				});
			}
		}
		if (editnumber != null) {
			// The tag is set before the text, so the watcher fired by setText sees the new item
			// through the tag.
			editnumber.setTag(listItem);
			editnumber.setText(listItem.getText2());
		}
		if (editnumberMinus != null) {
			editnumberMinus.setTag(listItem);
		}
		if (editnumberPlus != null) {
			editnumberPlus.setTag(listItem);
		}
		if (checkbox != null) {
			checkbox.setTag(listItem);
			// setChecked fires the check listener only when the state changes; the listener writes
			// the same value back into the item and notifies the context.
			checkbox.setChecked(listItem.isChecked());
		}
	}

	/**
	 * Shows a single-choice list with the first entry preselected; tapping an entry only records
	 * its index, and "Seç" writes items.get(myindex) into the field, so with two items and the
	 * second tapped it writes entry 1. Cancelling leaves the text as it was.
	 */
	private void openDialog(final EditText v,
			final ArrayList<String> items) {
		myindex = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(Utils.context);
		builder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Seç", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				v.setText(items.get(myindex));
				dialog.dismiss();
			}
		});
		CharSequence[] itemsArr = items.toArray(new CharSequence[items
				.size()]);
		builder.setSingleChoiceItems(itemsArr, myindex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myindex = which;
					}
				});
		builder.setTitle("Lütfen seçiniz");
		AlertDialog dialog = builder.create();
		dialog.show();
		// Sizes the dialog window to its content rather than the default width.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
}
