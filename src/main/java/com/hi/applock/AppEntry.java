/*
 * Holds one launchable app's label, activity class, package, optional category and lock and hidden
 * flags in public mutable fields, and orders entries so that locked ones come first.
 */
package com.hi.applock;

public final class AppEntry implements Comparable {

    public String appLabel;
    public String className;
    public String packageName;
    public String category;
    public boolean locked;
    public boolean hidden;
    
    public AppEntry(String label, String clsname, String pkgname,
            String category,boolean isLocked,boolean isHidden) {
        appLabel = label;
        className = clsname;
        packageName = pkgname;
        this.category = category;
        locked = isLocked;
        hidden = isHidden;
    }

    /**
     * Nulls every reference so the entry no longer keeps its strings alive; after this, compareTo
     * on the entry would throw because appLabel is null.
     */
    public final void clear(){
        this.appLabel = null;
        this.className = null;
        this.packageName = null;
        this.category = null;
        this.locked = false;
        this.hidden = false;
    }
    
    /**
     * Sorts locked entries before unlocked ones, then by label, so a locked "Zed" comes before an
     * unlocked "Alpha". The cast is unchecked, so other must be an AppEntry, and both labels must
     * be non-null.
     */
    @Override
    public final int compareTo(Object other) {
        if (locked && !((AppEntry)other).locked)
            return -1;
        if (!locked && ((AppEntry)other).locked)
            return 1;
        return appLabel.compareTo(((AppEntry)other).appLabel);
    }
}
