/*
 * Reads grouped theme values from the shared Properties. Each group getter returns a fresh Part,
 * or a CheckBox, that prepends its prefix to every key it is asked for. Parts hold a reference to
 * the same Properties object and no copies of its values, so they always read the current
 * contents.
 */
package com.hi.applock.theme2.model;

import java.util.Properties;

// The buttons', check boxes', list items', dialogs' and tabs' values of a theme's description, under
// "button.", "checkBox.", "listItem.", "dialog." and "tab." followed by the getter's name.
public final class ThemeSpec {
	private final Properties values;

	public ThemeSpec(Properties values) {
		this.values = values;
	}

	public Part getButton() {
		return new Part(values, "button.");
	}

	public CheckBox getCheckBox() {
		return new CheckBox(values, "checkBox.");
	}

	public Part getListItem() {
		return new Part(values, "listItem.");
	}

	public Part getDialog() {
		return new Part(values, "dialog.");
	}

	/**
	 * getTab().getTextColor() reads "tab.textColor", which ThemeStyle turns into its tabTextColor.
	 */
	public Part getTab() {
		return new Part(values, "tab.");
	}

	public static class Part {
		final Properties values;
		final String prefix;

		Part(Properties values, String prefix) {
			this.values = values;
			this.prefix = prefix;
		}

		/**
		 * A missing key gives null, since getProperty is called without a default.
		 */
		final String get(String name) {
			return values.getProperty(prefix + name);
		}

		public String getBackground() {
			return get("background");
		}

		public String getPressedBackground() {
			return get("pressedBackground");
		}

		public String getDisabledBackground() {
			return get("disabledBackground");
		}

		public String getTextColor() {
			return get("textColor");
		}
	}

	/**
	 * Inherits the four common getters, so "checkBox.background" and the like are readable too,
	 * beside the six state keys below.
	 */
	public static final class CheckBox extends Part {
		CheckBox(Properties values, String prefix) {
			super(values, prefix);
		}

		public String getChecked() {
			return get("checked");
		}

		public String getUnchecked() {
			return get("unchecked");
		}

		public String getCheckedPressed() {
			return get("checkedPressed");
		}

		public String getUncheckedPressed() {
			return get("uncheckedPressed");
		}

		public String getCheckedDisabled() {
			return get("checkedDisabled");
		}

		public String getUncheckedDisabled() {
			return get("uncheckedDisabled");
		}
	}
}
