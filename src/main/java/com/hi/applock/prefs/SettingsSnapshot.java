/*
 * A plain mutable holder with public fields and no logic. Before anything is assigned,
 * includedApps is an empty array rather than null, serviceEnabled, secured and
 * relockScreenOffPolicy are true, the other flags are false, and relockTimeout is -1.
 */
package com.hi.applock.prefs;

/**
 * The lock settings as last read by {@link LockPreferences#loadSettings()}.
 */
public final class SettingsSnapshot {
	public String[] includedApps = new String[0];
	public boolean lockCalls;
	public boolean lockMarket;
	public boolean lockInstaller;
	public boolean lockSettings;
	public boolean lockContacts;
	public boolean lockMessages;
	public boolean lockControlPanel;
	public boolean lockSidekick;
	public boolean lockTaskCloser;
	public boolean serviceEnabled = true;
	public boolean secured = true;
	public boolean relockScreenOffPolicy = true;
	public int relockTimeout = -1;
}
