/*
 * Mutable row model for the country lists. setInfo and setIso are aliases that write the same
 * status and code fields as setStatus and setCode.
 */
package info.torvevan.droid;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * A row of the country lists: flag, name, state of the country's data file, code and mark. The
 * older list calls the state its info and the code its iso.
 */
public class CountryItem {
	/**
	 * The flag bitmap is shown as the row's image.
	 */
	private Bitmap flag;
	private String name;
	/**
	 * status starts empty, so a row with no state shows blank text instead of null.
	 */
	private String status = "";
	private String code;
	private Date date;
	private Drawable icon;

	public Bitmap getFlag() {
		return flag;
	}

	public void setFlag(Bitmap flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * An alias used by the older list; it writes the same field as setStatus.
	 */
	public void setInfo(String info) {
		setStatus(info);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * An alias used by the older list; it writes the same field as setCode.
	 */
	public void setIso(String iso) {
		setCode(iso);
	}

	/** Last change of the data file; null when the country has none. */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
