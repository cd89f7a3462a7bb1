/*
 * Plain holder read by TypeListAdapter to draw a row and by TypeItemClickListener, which passes
 * its type and name on.
 */
package info.torvevan.droid;

import android.graphics.drawable.Drawable;

/**
 * A row of TypeList: a point type with its icon, name, on/off state and alert summary.
 */
public class TypeItem {
	private Drawable icon;
	private String name;
	/**
	 * The numeric type id that TypeSettingsActivity receives as the extra "type".
	 */
	private int type;
	private String summary;
	private boolean enabled;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
